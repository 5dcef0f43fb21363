// Stand-in for Google Play services Wearable, so that zzh, zzk and zzl compile unchanged:
// a channel event.
package com.google.android.gms.wearable;

public class zzb {
}
