// Stand-in for the Alibaba cloud push SDK's Vivo channel (not served by any registry): that vendor's push
// service is not on this machine, so registering only records that the app asked for it.
package com.alibaba.sdk.android.push.register;

import android.content.Context;
import android.util.Log;

public class VivoRegister {
    private static boolean registered;

    public static boolean register(Context context) {
        registered = true;
        Log.i("VivoRegister", "Vivo channel registered (stand-in, no vendor push service here)");
        return registered;
    }
}
