package cn.obtelio.greenhome.util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * What phone the app runs on: MIUI (read from its system property) or any Xiaomi device.
 */
public class DeviceUtil {

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    public static boolean isXiaomiDevice() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
