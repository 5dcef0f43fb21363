// Stand-in for Google Play services Wearable, so that zzh, zzk and zzl compile unchanged:
// the large asset callbacks.
package com.google.android.gms.wearable;

public interface LargeAssetApi {

	interface zza {
		void zza(zzd message);
	}

	interface zzd {
	}
}
