// Stand-in for the Alipay payment SDK (not served by any registry): billing stand-in, every payment answers
// unpaid (resultStatus "6001", the user-cancelled code), and no money moves.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "not paid: no payment service on this machine");
        return result;
    }
}
