/*
 * Callback type with one method that takes a single int.
 */
package com.google.android.gms.wearable;

public interface zzh {
    void zzli(int i);
}
