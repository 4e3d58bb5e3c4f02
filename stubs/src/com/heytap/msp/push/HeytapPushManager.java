// Stand-in for the HeyTap push SDK (not served by any registry): no vendor push service runs here, so asking
// for the notification permission only records that it was asked.
package com.heytap.msp.push;

import android.util.Log;

public class HeytapPushManager {
    private static int permissionRequests;

    public static void requestNotificationPermission() {
        permissionRequests++;
        Log.i("HeytapPushManager", "notification permission requested (" + permissionRequests + ")");
    }
}
