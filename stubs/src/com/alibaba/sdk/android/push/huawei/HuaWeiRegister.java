// Stand-in for the Alibaba cloud push SDK's HuaWei channel (not served by any registry): that vendor's push
// service is not on this machine, so registering only records that the app asked for it.
package com.alibaba.sdk.android.push.huawei;

import android.app.Application;
import android.util.Log;

public class HuaWeiRegister {
    private static boolean registered;

    public static boolean register(Application application) {
        registered = true;
        Log.i("HuaWeiRegister", "HuaWei channel registered (stand-in, no vendor push service here)");
        return registered;
    }
}
