// Stand-in for the Alibaba cloud push SDK (not served by any registry): there is no push server here, so
// register answers with a device id made on this machine (kept in the app's preferences), the channel
// on/off state is recorded there too, and device tags are kept in memory.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class CloudPushService {
    public static final int DEVICE_TARGET = 1;

    private static final String PREFS = "cloud_push_standin";
    private final Context context;
    private final Set<String> deviceTags = new LinkedHashSet<>();
    private String deviceId;

    public CloudPushService(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void register(Context ctx, CommonCallback callback) {
        String id = prefs().getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs().edit().putString("device_id", id).apply();
        }
        deviceId = id;
        callback.onSuccess("success");
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void turnOnPushChannel(CommonCallback callback) {
        prefs().edit().putBoolean("channel_on", true).apply();
        callback.onSuccess("on");
    }

    public void turnOffPushChannel(CommonCallback callback) {
        prefs().edit().putBoolean("channel_on", false).apply();
        callback.onSuccess("off");
    }

    public void checkPushChannelStatus(CommonCallback callback) {
        callback.onSuccess(prefs().getBoolean("channel_on", true) ? "on" : "off");
    }

    public void listTags(int target, CommonCallback callback) {
        synchronized (deviceTags) {
            callback.onSuccess(TextUtils.join(",", deviceTags));
        }
    }

    public void bindTag(int target, String[] tags, String alias, CommonCallback callback) {
        synchronized (deviceTags) {
            deviceTags.addAll(Arrays.asList(tags));
        }
        callback.onSuccess(TextUtils.join(",", tags));
    }

    public void unbindTag(int target, String[] tags, String alias, CommonCallback callback) {
        synchronized (deviceTags) {
            deviceTags.removeAll(Arrays.asList(tags));
        }
        callback.onSuccess(TextUtils.join(",", tags));
    }
}
