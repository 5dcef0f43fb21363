// Stand-in for Google Play services Wearable, so that zzh, zzk and zzl compile unchanged:
// the channel event callback.
package com.google.android.gms.wearable;

public interface zza {

	interface zza_2 {
		void zza(zzb channelEvent);
	}
}
