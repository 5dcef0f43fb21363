// Stand-in for Google Play services Wearable, so that zzh, zzk and zzl compile unchanged:
// the service that hears from a paired wearable.
package com.google.android.gms.wearable;

import android.app.Service;

public abstract class WearableListenerService extends Service {
}
