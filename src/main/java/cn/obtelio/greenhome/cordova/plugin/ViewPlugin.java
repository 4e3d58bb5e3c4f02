/*
 * Handles navigation, sharing, analytics and payment requests sent from the web page, turning each
 * action's first JSON argument into a native call. Most actions act at once and return true
 * without calling back. Status-bar changes are forwarded as EventBus events to whichever
 * subscriber listens for them. Payment is the only action that keeps its callback context: it
 * hands it to the host CordovaActivity, which can answer the page after the payment flow.
 */
package cn.obtelio.greenhome.cordova.plugin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.obtelio.greenhome.cordova.event.ChangeStatusBarEvent;
import cn.obtelio.greenhome.cordova.event.JumpPageEvent;
import cn.obtelio.greenhome.cordova.event.ShareEvent;
import cn.obtelio.greenhome.cordova.event.WXPayRequestEvent;
import cn.obtelio.greenhome.ui.CordovaActivity;
import cn.obtelio.greenhome.ui.auth.AuthenticateActivity;
import cn.obtelio.greenhome.util.ActivityUtil;
import cn.obtelio.greenhome.util.AuthenticateUtil;
import cn.obtelio.greenhomelib.thirdService.tencent.TencentUtil;
import cn.obtelio.greenhomelib.utils.JsonUtils;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.obtelio.gwh.pro.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class ViewPlugin extends CordovaPlugin {


    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        // A missing first argument becomes the text "null", which each branch then parses as its
        // own type.
        String actionArgs = String.valueOf(args.opt(0));
        switch (action) {
            case "finishView":
                // Only a CordovaActivity host is closed; under any other host the call does
                // nothing but still reports success.
                if (cordova.getActivity() instanceof CordovaActivity) {
                    cordova.getActivity().finish();
                }
                return true;
            case "jumpPage":
                JumpPageEvent pageEvent = JsonUtils.fromJson(actionArgs, JumpPageEvent.class);
                if (pageEvent == null) return true;
                // Unrecognised jump types fall through with no effect, and for "native" only the
                // name "authHouse" opens a screen.
                switch (pageEvent.getJumpType()) {
                    case "native":
                        if (pageEvent.getName().equals("authHouse")) {
                            Intent intent = new Intent(cordova.getActivity(), AuthenticateActivity.class);
                            cordova.getActivity().startActivity(intent);
                        }
                        break;
                    case "web":
                        ActivityUtil.startCordovaPage(cordova.getActivity(), pageEvent);
                        break;
                    case "browser":
                        ActivityUtil.openBrowserWithTitle(cordova.getActivity(), pageEvent.getUrl(), pageEvent.getTitle());
                        break;
                }
                return true;
            case "changeStatusBarColor":
                ChangeStatusBarEvent statusBarEvent = JsonUtils.fromJson(actionArgs, ChangeStatusBarEvent.class);
                // The parsed event, which may be null, is posted unchanged for subscribers.
                EventBus.getDefault().post(statusBarEvent);
                return true;
            case "share":
                ShareEvent shareEvent = JsonUtils.fromJson(actionArgs, ShareEvent.class);
                if (shareEvent == null) return true;
                // The app launcher icon serves as the share thumbnail.
                Bitmap thumbnail = BitmapFactory.decodeResource(cordova.getContext().getResources(), R.mipmap.ic_launcher);
                TencentUtil.getInstance(cordova.getContext())
                        .shareWebPage(shareEvent.getShareUrl(), shareEvent.getTitle(), shareEvent.getDesc(), thumbnail);
                return true;
            case "showAuthDialog":
                AuthenticateUtil.showAuthenticateDialogWithText(cordova.getActivity(), cordova.getActivity().getString(R.string.other));
                return true;
            case "reportToUmeng":
                try {
                    JSONObject report = new JSONObject(actionArgs);
                    // Missing keys become null instead of throwing, so a report without attributes
                    // still sends the bare event.
                    String event = report.has("event") ? report.getString("event") : null;
                    JSONObject attributes = report.has("attributes") ? report.getJSONObject("attributes") : null;
                    // An empty or absent event name sends nothing.
                    if (!TextUtils.isEmpty(event)) {
                        if (attributes != null) {
                            // Attributes are flattened into a string-to-string map, one entry per
                            // key in the attributes object.
                            HashMap<String, String> map = new HashMap<>();
                            Iterator<String> iterator = attributes.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                map.put(key, attributes.getString(key));
                            }
                            MobclickAgent.onEvent(cordova.getContext(), event, map);
                        } else {
                            MobclickAgent.onEvent(cordova.getContext(), event);
                        }
                    }
                } catch (Exception e) {
                    // Parse errors are logged and the action still returns true.
                    e.printStackTrace();
                }
                return true;
            case "payBill":
                try {
                    JSONObject bill = new JSONObject(actionArgs);
                    WXPayRequestEvent requestEvent = JsonUtils.fromJson(bill.getString("payInfo"), WXPayRequestEvent.class);
                    String reqSn = bill.getString("reqSn");
                    String title = bill.getString("title");
                    com.alibaba.fastjson.JSONArray payItems = JSON.parseArray(bill.getString("payItems"));
                    double total = 0;
                    // The total is the sum of every item's "summary"; for example, items of 12.5
                    // and 7.25 give 19.75, sent as "19.75".
                    for (com.alibaba.fastjson.JSONObject payItem : (Iterable<com.alibaba.fastjson.JSONObject>) (Iterable) payItems) {
                        total += payItem.getDouble("summary");
                    }
                    if (requestEvent != null) {
                        TencentUtil.getInstance(cordova.getContext())
                                .payByMiniProgram(requestEvent.getAppId(), requestEvent.getPartnerId(), reqSn, title, String.format(Locale.getDefault(), "%.2f", total), 0);
                        // The callback context is stored only when the pay info parsed and the
                        // host is a CordovaActivity, so that the activity can reply once the
                        // payment flow ends.
                        if (cordova.getActivity() instanceof CordovaActivity) {
                            ((CordovaActivity) cordova.getActivity()).setCallbackContext(callbackContext);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            default:
                // Returning false tells Cordova the action name is unknown.
                return false;
        }
    }

    @Override
    public Object onMessage(String id, Object data) {
        // Messages are passed to the base class without any handling here.
        return super.onMessage(id, data);
    }
}
