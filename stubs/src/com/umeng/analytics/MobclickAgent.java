// Stand-in for the Umeng analytics SDK (not served by any registry): events are recorded in memory and
// logged; nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public enum PageMode { AUTO }

    private static PageMode pageMode;
    private static final List<Map<String, String>> events = new ArrayList<>();

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Map<String, String> event = new HashMap<>();
        if (map != null) event.putAll(map);
        event.put("event", eventId);
        synchronized (events) {
            events.add(event);
        }
        Log.d("MobclickAgent", "event " + eventId + " " + (map != null ? map : ""));
    }
}
