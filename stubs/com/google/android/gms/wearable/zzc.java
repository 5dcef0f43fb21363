// Stand-in for Google Play services Wearable, so that zzh, zzk and zzl compile unchanged:
// the data event callback.
package com.google.android.gms.wearable;

public interface zzc {

	interface zza {
		void zza(zzd event);
	}
}
