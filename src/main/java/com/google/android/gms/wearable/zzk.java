/*
 * Wearable listener service whose zza handlers do nothing, except the zzh overload, which at once
 * calls back with 0.
 */
package com.google.android.gms.wearable;

public abstract class zzk extends WearableListenerService implements LargeAssetApi.zza, com.google.android.gms.wearable.zza.zza_2, zzc.zza {
    public void zza(zzh callback) {
        callback.zzli(0);
    }

    @Override
    public void zza(LargeAssetApi.zzd message) {
    }

    @Override
    public void zza(zzb channelEventParcelable) {
    }

    @Override
    public void zza(zzd event) {
    }
}
