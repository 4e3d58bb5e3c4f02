// Stand-in for the Alibaba cloud push SDK's Oppo channel (not served by any registry): that vendor's push
// service is not on this machine, so registering only records that the app asked for it.
package com.alibaba.sdk.android.push.register;

import android.content.Context;
import android.util.Log;

public class OppoRegister {
    private static boolean registered;

    public static boolean register(Context context, String appKey, String appSecret) {
        registered = true;
        Log.i("OppoRegister", "Oppo channel registered (stand-in, no vendor push service here)");
        return registered;
    }
}
