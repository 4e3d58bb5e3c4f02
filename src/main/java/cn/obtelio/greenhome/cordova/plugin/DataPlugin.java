/*
 * Cordova plugin that serves data requests from the web page. It switches apartments, refreshes
 * devices, stores message and air detector choices, fetches device properties, forwards actions
 * and conditions, checks whether two apps are installed and downloads invoices. Most actions parse
 * a JSON string from the first argument and then call the GHService held by MainApplication or
 * post sticky EventBus events for native screens. Results reach the page only through
 * callbackContext, and several actions never call it. Device properties go through
 * PropertyCallback, and for some products on to TemplateCallback, which send the reply.
 */
package cn.obtelio.greenhome.cordova.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import cn.obtelio.greenhome.MainApplication;
import cn.obtelio.greenhome.cordova.event.ChooseAirDetectorEvent;
import cn.obtelio.greenhome.cordova.event.LastMessageEvent;
import cn.obtelio.greenhome.cordova.event.NewConditionEvent;
import cn.obtelio.greenhome.util.ActivityStackManager;
import cn.obtelio.greenhome.util.ToastUtil;
import cn.obtelio.greenhomelib.gen.GHAttentionCommunity;
import cn.obtelio.greenhomelib.gen.GHUserApartment;
import cn.obtelio.greenhomelib.gen.Saas_homeKt;
import cn.obtelio.greenhomelib.model.ChangeApartmentEvent;
import cn.obtelio.greenhomelib.service.GHService;
import cn.obtelio.greenhomelib.utils.JsonUtil;
import cn.obtelio.greenhomelib.utils.JsonUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import kotlin.Unit;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionEvent;
import unnamed.AccountStore;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class DataPlugin extends CordovaPlugin {

    /**
     * True when any installed activity resolves a VIEW intent for this URI scheme; no package name
     * is checked.
     */
    public final boolean isAlipayInstalled(Context context) {

        Uri alipayUrl = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent("android.intent.action.VIEW", alipayUrl);
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public final boolean isWeChatInstalled(Context context) {
        // Linear scan over every installed package for an exact package name match; a null list
        // gives false.
        List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (installedPackages != null) {
            for (int i = 0; i < installedPackages.size(); i++) {
                String packageName = installedPackages.get(i).packageName;
                if (packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Each action reads args.opt(0) through String.valueOf, so a missing argument becomes the
        // text "null"; new JSONObject, getString and getInt throw JSONException on bad input,
        // which leaves execute unless caught, as only chooseAirDetector does.
        switch (action) {
            case "updateAppInfo":
                // Needs a "house" field holding the apartment JSON, which is decoded now and
                // selected only after the server call completes.
                JSONObject appInfo = new JSONObject(String.valueOf(args.opt(0)));
                String house = appInfo.getString("house");
                GHUserApartment apartment = Saas_homeKt.decodeGHUserApartment(JsonUtil.Companion, house);
                GHService ghService = ((MainApplication) cordova.getActivity().getApplication()).getGhService();
                // Without a service nothing is changed and the page gets no reply.
                if (ghService != null) {
                    // The local attention community is cleared and every attention community loses
                    // its default flag before the server call, so these local changes stay even if
                    // the call fails.
                    ghService.getAccountManager().setAttentionCommunity(null);
                    for (GHAttentionCommunity community : ghService.getAccountManager().getAttentionCommunities()) {
                        community.setDefault(false);
                    }
                    // The request runs on the io scheduler and its callbacks run on the main
                    // thread, where toasts and finish() are called.
                    ghService.modifyAuthCommunity(null)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Unit>() {

                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Unit unit) {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToastUtil.showToastText(cordova.getActivity(), e.getMessage());
                                    callbackContext.error(String.valueOf(e.getMessage()));
                                }

                                // The new apartment is added only after the leave completes.
                                // On failure none of this runs; the error is shown and sent to the
                                // page, which stays open.
                                @Override
                                public void onComplete() {
                                    // The event is posted sticky, so screens that register after
                                    // this activity finishes still receive it.
                                    ghService.selectApartment(apartment);
                                    EventBus.getDefault().postSticky(new ChangeApartmentEvent(true));
                                    cordova.getActivity().finish();
                                    ActivityStackManager.getInstance().finishServiceActivities();
                                }
                            });
                }
                // Returns at once; the result arrives later, and the page's callback is called
                // only when leaving the current community fails.
                return true;
            // Emits one signal on the device-changed subject for its subscribers; the page gets no
            // reply.
            case "refreshDevices":
                ((MainApplication) cordova.getActivity().getApplication()).getGhService().getDeviceChangedSubject().onNext(Unit.INSTANCE);
                return true;
            case "readLastMessage":
                LastMessageEvent event = JsonUtils.fromJson(String.valueOf(args.opt(0)), LastMessageEvent.class);
                // A null result from fromJson is ignored; neither path replies to the page.
                if (event == null) {
                    return true;
                }
                AccountStore.saveLastMessageId(event.getLastMessageId());
                return true;
            case "chooseAirDetector":
                // The try covers parsing and the whole chain to the current apartment id, so any
                // exception there, such as a null current apartment, is printed and the action
                // still returns true.
                try {
                    ChooseAirDetectorEvent chooseAirDetectorEvent = JsonUtils.fromJson(String.valueOf(args.opt(0)), ChooseAirDetectorEvent.class);
                    String apartmentId = ((MainApplication) cordova.getActivity().getApplication()).getGhService().getAccountManager().getCurrentApartment().getId();
                    // Nothing is stored without both a parsed event and an apartment id; the
                    // default id itself may still be null.
                    if (chooseAirDetectorEvent == null || apartmentId == null) {
                        return true;
                    }
                    // The id is stored per apartment and also set on the live session, so both hold
                    // the same value.
                    AccountStore.saveDefaultAirDetectorId(apartmentId, chooseAirDetectorEvent.getDefaultAirDetectorId());
                    ((MainApplication) cordova.getActivity().getApplication()).getGhService().getUserSession().setDefaultAirDetectorId(chooseAirDetectorEvent.getDefaultAirDetectorId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            case "getDeviceProperty":
                JSONObject propertyQuery = new JSONObject(String.valueOf(args.opt(0)));
                // accessMode later filters the properties returned to the page.
                String address = propertyQuery.getString("address");
                int accessMode = propertyQuery.getInt("accessMode");
                //查询云端数据
                GHService service = ((MainApplication) cordova.getActivity().getApplication()).getGhService();
                // No scheduler is set here, so PropertyCallback runs on whatever thread
                // getDeviceProperties emits on; without a service the page gets no reply.
                if (service != null) {
                    service.getDeviceProperties(address)
                            .subscribe(new PropertyCallback(this, service, address, accessMode, callbackContext));
                }
                return true;
            case "addAction":
                // addAction and addCondition wrap the raw argument string and post it sticky for
                // whichever screen subscribes; no reply is sent.
                ActionEvent actionEvent = new ActionEvent(String.valueOf(args.opt(0)));
                EventBus.getDefault().postSticky(actionEvent);
                return true;
            case "addCondition":
                NewConditionEvent conditionEvent = new NewConditionEvent(String.valueOf(args.opt(0)));
                EventBus.getDefault().postSticky(conditionEvent);
                return true;
            case "checkApp":
                JSONObject checkQuery = new JSONObject(String.valueOf(args.opt(0)));
                JSONObject reply = new JSONObject();
                int type = checkQuery.getInt("type");
                // type 2 checks isAlipayInstalled and type 1 checks isWeChatInstalled; any other
                // type replies "{}", while {"type":1} with the package present gives
                // {"isInstalled":true}.
                if (type == 2) {
                    reply.put("isInstalled", isAlipayInstalled(cordova.getContext()));
                } else if (type == 1) {
                    reply.put("isInstalled", isWeChatInstalled(cordova.getContext()));
                }
                callbackContext.success(reply.toString());
                return true;
            case "downloadFile":
                JSONObject downloadQuery = new JSONObject(String.valueOf(args.opt(0)));
                String url = downloadQuery.getString("url");
                String fileType = downloadQuery.getString("type");
                GHService downloader = ((MainApplication) cordova.getActivity().getApplication()).getGhService();
                // Only the "invoice" type is downloaded; other types return true with no download
                // and no reply.
                if (fileType.equals("invoice")) {
                    // The name is the current time in milliseconds plus .pdf, e.g. 1234.pdf, and
                    // the file goes in the app's external files subfolder named by the type.
                    String fileName = System.currentTimeMillis() + ".pdf";
                    String filePath = cordova.getActivity().getExternalFilesDir(fileType).getAbsolutePath() + File.separator + fileName;

                    // Progress values are ignored; the user sees a toast with the error message or
                    // with the saved path, and the page is never called back.
                    downloader.download(url, cordova.getActivity().getExternalFilesDir(fileType).getAbsolutePath(), fileName, false)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Float>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Float progress) {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToastUtil.showToastText(cordova.getActivity(), e.getMessage());
                                }

                                @Override
                                public void onComplete() {
                                    ToastUtil.showToastText(cordova.getActivity(), "已保存至" + filePath);
                                }
                            });
                }
                return true;
        }
        // Unknown actions return false, which Cordova reports to the page as an invalid action.
        return false;
    }

    @Override
    public Object onMessage(String id, Object data) {
        return super.onMessage(id, data);
    }
}
