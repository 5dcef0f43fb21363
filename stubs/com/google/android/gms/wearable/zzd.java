// Stand-in for Google Play services Wearable, so that zzh, zzk and zzl compile unchanged:
// a data event.
package com.google.android.gms.wearable;

public class zzd {
}
