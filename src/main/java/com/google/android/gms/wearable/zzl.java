/*
 * Empty interface that declares no methods, constants or nested types.
 */
package com.google.android.gms.wearable;

public interface zzl {
}
