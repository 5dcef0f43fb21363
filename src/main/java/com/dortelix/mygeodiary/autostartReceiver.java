/*
 * Starts geoService on any broadcast delivered to this receiver, without checking the intent's
 * action, and shows a long toast announcing it.
 */
package com.dortelix.mygeodiary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class autostartReceiver extends BroadcastReceiver {

	
	@Override
	public void onReceive(Context context, Intent intent) {
		//start geoservice service onboot
		context.startService(new Intent(context, geoService.class));
		Toast.makeText(context, "starting geoservice" ,Toast.LENGTH_LONG).show();

	}

}
