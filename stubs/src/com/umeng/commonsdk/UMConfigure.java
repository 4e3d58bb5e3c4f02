// Stand-in for the Umeng analytics common SDK (not served by any registry): records its set-up in memory;
// nothing is sent anywhere.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean preInited;
    private static boolean inited;
    private static int deviceType;
    private static boolean processEvent;

    public static void preInit(Context context, String appKey, String channel) {
        preInited = true;
        Log.d("UMConfigure", "preInit");
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        UMConfigure.deviceType = deviceType;
        inited = true;
        Log.d("UMConfigure", "init deviceType=" + deviceType);
    }

    public static void setProcessEvent(boolean processEvent) {
        UMConfigure.processEvent = processEvent;
    }
}
