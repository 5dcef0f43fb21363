// Stand-in for the debug runtime of the AIDE IDE, which hands the app's log to that IDE on the
// phone. The IDE is a host program that is not here, so the activities' call does nothing.
package adrt;

import android.content.Context;

public class ADRTLogCatReader {

	public static void onContext(Context context, String idePackage) {
	}
}
