/*
 * Loads a URL taken from the launching Intent into a WebView and, when the third-web flag is set,
 * exposes a JavaScript bridge named "Android" through which the page asks for numbered native
 * capacities. Each request is JSON carrying a capacity, a requestId and the gwhtoken that initView
 * appended to the URL; the bridge checks the token, records the requestId per capacity in
 * pendingRequestIds, and answers by calling the page's gwhNativeResponse function with a JSON
 * result. Capacities that finish later (scan, payments, location) reply from onActivityResult,
 * payHandler, the EventBus subscriber or the location callbacks, which look the requestId up again
 * by capacity number. initData must run before initView, because initView reads the url, title and
 * flags that initData sets.
 */
package cn.obtelio.greenhome.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.obtelio.greenhome.ui.base.NewBaseTopActivity;
import cn.obtelio.greenhome.ui.dialog.ConfirmDialog;
import cn.obtelio.greenhome.util.ActivityStackManager;
import cn.obtelio.greenhome.util.ActivityUtil;
import cn.obtelio.greenhome.util.FileStorageUtil;
import cn.obtelio.greenhome.util.ScreenUtil;
import cn.obtelio.greenhomelib.gen.GHApartment;
import cn.obtelio.greenhomelib.gen.GHHouseKeeper;
import cn.obtelio.greenhomelib.gen.GHUserApartment;
import cn.obtelio.greenhomelib.gen.GHUserInfo;
import cn.obtelio.greenhomelib.thirdService.tencent.TencentUtil;

import com.alipay.sdk.app.PayTask;
import com.obtelio.gwh.pro.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountStore;
import unnamed.AddModeValue;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ExtraKey;
import unnamed.GalleryResultCallback;
import unnamed.PayResult;
import unnamed.PermissionChecker;
import unnamed.WXPayResultEvent;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import zxing.activity.CaptureActivity;

/**
 * 网页加载界面
 */

public class BrowserActivity extends NewBaseTopActivity {
    /**
     * Raw URL extra at first; initView rewrites it in place by adding a scheme when missing and,
     * for authenticated pages, the gwhtoken query parameter, before loading it.
     */
    private String url;
    private String title;
    /**
     * Instance id read from service in initView; it is appended to the URL as gwhtoken and every
     * bridge request past the capacity check must echo it back unchanged.
     */
    private String token;
    /**
     * Holds the requestId of the most recent bridge call; it is overwritten on every call that
     * gets past the capacity check, before the token is validated.
     */
    private String requestId;
    /**
     * Maps capacity number to the requestId of its latest request, so replies built later can echo
     * it; a second request for the same capacity replaces the first. Bridge methods run on a
     * WebView background thread while replies are built on the main thread, hence the concurrent
     * map.
     */
    private final Map<Integer, String> pendingRequestIds = new ConcurrentHashMap<>();
    /**
     * Set after the first runtime location request, so later requests re-prompt only when the
     * system says a rationale should be shown.
     */
    private boolean locationPermissionAsked;
    /**
     * When true, initView appends the token to the URL so the page can send it back in bridge
     * requests.
     */
    private boolean authRequired;
    /**
     * Gates the JavaScript bridge and the hidden top bar; without it the page gets no "Android"
     * object and no bridge request is ever handled.
     */
    private boolean thirdWebEnabled;
    @BindView(R.id.web_browser)
    WebView webBrowser;
    private ConfirmDialog confirmDialog;
    /**
     * Obtained in initData and used by fetchLocation and onDestroy.
     */
    LocationManager locationManager;
    /**
     * Set only when fetchLocation has to wait for a location update; onDestroy removes it so the
     * listener does not outlive the activity.
     */
    private LocationListener pendingLocationListener;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Every missing piece of launch data (no Intent, no URL extra, or a null URL value)
        // finishes the activity and returns before any other field is read.
        super.initData(savedInstanceState);
        if (null == getIntent()) {
            finish();
            return;
        }

        if (!getIntent().hasExtra(ExtraKey.URL.getKey())) {
            finish();
            return;
        }

        this.url = getIntent().getStringExtra(ExtraKey.URL.getKey());
        if (null == url) {
            finish();
            return;
        }
        // Title is optional; when it stays empty the page's own title is shown later by
        // BrowserChromeClient.
        if (getIntent().hasExtra(ExtraKey.TITLE.getKey())) {
            this.title = getIntent().getStringExtra(ExtraKey.TITLE.getKey());
        }

        // Both flags default to false when the extra is absent or not a boolean.
        if (getIntent().hasExtra(ExtraKey.AUTH.getKey())) {
            authRequired = getIntent().getBooleanExtra(ExtraKey.AUTH.getKey(), false);
        }
        if (getIntent().hasExtra(ExtraKey.THIRD_WEB.getKey())) {
            thirdWebEnabled = getIntent().getBooleanExtra(ExtraKey.THIRD_WEB.getKey(), false);
        }
        // Location service is fetched here so that fetchLocation can rely on a non-null manager.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Settings and clients are configured before loadUrl so the first page load already runs
        // with JavaScript enabled and the custom clients attached.
        super.initView(savedInstanceState);
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        }
        initWebView();
        // The token must be read before the URL is built, since it becomes part of the query
        // string.
        token = service.getInstanceId();
        String lowerUrl = url.regionMatches(true, 0, "http://", 0, 7) || url.regionMatches(true, 0, "https://", 0, 8) || url.regionMatches(true, 0, "file:", 0, 5) ? url : "http://" + url;
        url = lowerUrl;
        // The bridge is added before loadUrl so scripts of the first page already see
        // window.Android.
        if (thirdWebEnabled) {
            clearContainerBelowRule();
            hideTopBar();
            webBrowser.addJavascriptInterface(new JsBridge(), "Android");
        }
        if (authRequired) {
            // Chooses the query separator: a URL that already has "?" gets "&gwhtoken=T",
            // otherwise "?gwhtoken=T", so an existing query such as "?a=1" becomes
            // "?a=1&gwhtoken=T".
            if (url.contains("?")) {
                url += "&gwhtoken=" + token;
            } else {
                url += "?gwhtoken=" + token;
            }
        }
        // The logged URL replaces the token value with asterisks.
        Log.i("obtelio H5", "url:" + url.replace("gwhtoken=" + token, "gwhtoken=***"));
        webBrowser.loadUrl(url);
    }

    @Override
    public int getMenuId() {
        // The base activity inflates this layout, which must contain the web_browser view bound
        // above.
        return R.layout.activity_browser;
    }

    /**
     * 初始化webview
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Wide viewport plus overview mode fit the page to the screen width; built-in zoom stays
        // active while its on-screen buttons are hidden.
        WebSettings webSettings = webBrowser.getSettings();
        //设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        //缩放操作
        webSettings.setBuiltInZoomControls(true); //使用内置的缩放机制
        webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        webSettings.setSupportZoom(true); //支持缩放
        //其他细节操作
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //支持内容重新布局
        webSettings.setAllowFileAccess(true); //设置可以访问文件
        webSettings.setJavaScriptEnabled(true); //支持JS
        webSettings.setDomStorageEnabled(true); //开启DOM存储
        // Compatibility mode lets a secure page load some plain-HTTP subresources instead of
        // blocking all of them.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        // The chrome client supplies the page title when no title extra was given; the view client
        // re-enables automatic image loading when a page finishes.
        BrowserChromeClient chromeClient = new BrowserChromeClient();
        webBrowser.setWebChromeClient(chromeClient);
        BrowserWebViewClient webViewClient = new BrowserWebViewClient();
        webBrowser.setWebViewClient(webViewClient);
    }

    /**
     * 支持js
     */
    public class JsBridge {
        @JavascriptInterface
        public void gwhNativeRequest(String msg) throws JSONException, Settings.SettingNotFoundException {
            Log.i("obtelio H5", "ghNativeRequest");
            JSONObject gwhJson = new JSONObject(msg);
            final JSONObject responseJson = new JSONObject();
            int capacity;
            // A request without an integer capacity is answered with 10002 only, carrying neither
            // capacity nor requestId.
            try {
                capacity = gwhJson.getInt("capacity");
            } catch (JSONException e) {
                e.printStackTrace();
                responseJson.put("code", 10002);
                callJavascript("gwhNativeResponse", responseJson.toString());
                return;
            }
            responseJson.put("capacity", capacity);

            // Capacity 9 closes the page without a token check; finish only schedules the close,
            // so the reply below still reaches the page.
            if (capacity == 9) {
                finish();
                responseJson.put("code", 0);
                callJavascript("gwhNativeResponse", responseJson.toString());
            } else {
                String tokenBack;
                try {
                    // requestId and gwhtoken are both required; if either is missing the reply is
                    // 10002 and nothing is recorded.
                    requestId = gwhJson.getString("requestId");
                    tokenBack = gwhJson.getString("gwhtoken");
                } catch (JSONException e) {
                    e.printStackTrace();
                    responseJson.put("code", 10002);
                    callJavascript("gwhNativeResponse", responseJson.toString());
                    return;
                }
                responseJson.put("requestId", requestId);
                // An empty or different token yields 10001, so only a page that received the token
                // through its URL can use the remaining capacities.
                if (TextUtils.isEmpty(tokenBack) || !token.equals(tokenBack)) {
                    Log.i("obtelio H5", "token is incorrect:" + tokenBack);
                    responseJson.put("code", 10001);
                    callJavascript("gwhNativeResponse", responseJson.toString());
                } else {
                    // Requests arriving while another activity covers this one get 10007 and are
                    // not recorded, so no later async reply is produced for them.
                    if (!ActivityStackManager.getInstance().isTopActivity(BrowserActivity.this, getLocalClassName())) {
                        Log.i("obtelio H5", "go back!!");
                        responseJson.put("code", 10007);
                        callJavascript("gwhNativeResponse", responseJson.toString());
                        return;
                    }
                    // Recorded before dispatch, so callbacks that finish after this method returns
                    // can still find the requestId for this capacity.
                    pendingRequestIds.put(capacity, requestId);
                    int policy;
                    String message;
                    String title;
                    String url;
                    String desc;
                    Bitmap thumb;
                    // Any JSONException thrown by a case below, such as a missing required string
                    // in cases 5, 12, 13, 14, 18, 19 or 21, is answered with 10002.
                    try {
                    switch (capacity) {
                        case 1:
                            // Capacity 1 answers with the signed-in user's name, code, avatar and
                            // mobile phone.
                            GHUserInfo userInfo = service.getAccountManager().getUserInfo();
                            responseJson.put("userName", userInfo.getName());
                            responseJson.put("userCode", userInfo.getCode());
                            responseJson.put("avatar", userInfo.getAvatar());
                            responseJson.put("mobilePhone", userInfo.getMobilePhone());
                            responseJson.put("code", 0);
                            callJavascript("gwhNativeResponse", responseJson.toString());
                            break;
                        case 2:
                            // Capacity 2 reports the device model and the OS release string.
                            responseJson.put("machine", Build.MODEL);
                            responseJson.put("version", Build.VERSION.RELEASE);
                            responseJson.put("code", 0);
                            callJavascript("gwhNativeResponse", responseJson.toString());
                            break;
                        case 3:
                            // Capacity 3 shows the request's "title" field as a toast and answers
                            // 0 right away.
                            try {
                                message = gwhJson.getString("title");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                responseJson.put("code", 10002);
                                callJavascript("gwhNativeResponse", responseJson.toString());
                                return;
                            }
                            showToastMessage(message);
                            responseJson.put("code", 0);
                            callJavascript("gwhNativeResponse", responseJson.toString());
                            break;
                        case 4:
                            // 确认框
                            String promote;
                            try {
                                promote = gwhJson.getString("message");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                responseJson.put("code", 10002);
                                callJavascript("gwhNativeResponse", responseJson.toString());
                                return;
                            }
                            // Capacity 4 answers only when the dialog reports a click; the click
                            // type passed to the callback becomes the "confirmed" value next to
                            // code 0.
                            confirmDialog = new ConfirmDialog(BrowserActivity.this, obj -> {
                                int clickType = (Integer) obj;
                                try {
                                    responseJson.put("confirmed", clickType);
                                    responseJson.put("code", 0);
                                    callJavascript("gwhNativeResponse", responseJson.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            });
                            confirmDialog.setMode(AddModeValue.WEB_POP);
                            confirmDialog.show();
                            confirmDialog.setMessage(promote);
                            confirmDialog.setCancelable(false);
                            break;
                        case 5:

                            // Capacity 5 shares a web page using the launcher icon as thumbnail;
                            // the reply is 0 when shareWebPage returns true and 10003 otherwise.
                            title = gwhJson.getString("title");
                            url = gwhJson.getString("url");
                            desc = gwhJson.getString("desc");
                            thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                            boolean result = TencentUtil.getInstance(BrowserActivity.this).shareWebPage(url, title, desc, thumb);

                            responseJson.put("code", result ? 0 : 10003);
                            callJavascript("gwhNativeResponse", responseJson.toString());
                            break;
                        case 6:
                            // Capacity 6 sends no immediate reply; the scan result comes back
                            // through onActivityResult under the WEB_SCAN request code, which is
                            // why that value is used both as extra and as request code.
                            Intent intent = new Intent(BrowserActivity.this, CaptureActivity.class);
                            intent.putExtra(ExtraKey.VALUE.getKey(), AddModeValue.WEB_SCAN.getValue());
                            ActivityUtil.startIntentWithCameraPermission(BrowserActivity.this, intent, AddModeValue.WEB_SCAN.getValue());
                            break;
                        case 7:
                            PermissionChecker checker = new PermissionChecker(BrowserActivity.this);
                            // Capacity 7 needs camera and both storage permissions; a refusal
                            // answers 10004, while a grant opens the camera with request code 2
                            // and leaves the reply to GalleryResultCallback, which receives
                            // responseJson.
                            checker.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .subscribe(granted -> {
                                        if (granted) {
                                            FunctionConfig.Builder builder = new FunctionConfig.Builder();
                                            builder.setMutiSelect(false);
                                            builder.setEnableCrop(true);
                                            builder.setEnableEdit(true);
                                            builder.setCropSquare(true);
                                            builder.setEnableCamera(true);
                                            builder.setEnablePreview(true);
                                            builder.setEnableRotate(true);
                                            GalleryFinal.openCamera(2, builder.build(), new GalleryResultCallback(BrowserActivity.this, responseJson));
                                        } else {
                                            responseJson.put("code", 10004);
                                            callJavascript("gwhNativeResponse", responseJson.toString());
                                        }
                                    });
                            break;
                        case 8:
                            FunctionConfig.Builder builder = new FunctionConfig.Builder();
                            builder.setMutiSelect(false);
                            builder.setEnableCrop(true);
                            builder.setEnableEdit(true);
                            builder.setCropSquare(true);
                            builder.setEnableCamera(true);
                            builder.setEnablePreview(true);
                            builder.setEnableRotate(true);
                            // Capacity 8 opens a single-image gallery picker with request code 1;
                            // the chosen file is returned Base64-encoded under "data", and a
                            // picker failure answers 10006.
                            GalleryFinal.openGallerySingle(1, builder.build(), new GalleryFinal.OnHanlderResultCallback() {
                                @Override
                                public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                                    // Only results for request code 1 are answered, matching the
                                    // code passed to openGallerySingle above.
                                    if (reqeustCode == 1) {
                                        try {
                                            String resultStr = FileStorageUtil.encodeFileToBase64(resultList.get(0).getPhotoPath());
                                            responseJson.put("data", resultStr);
                                            responseJson.put("code", 0);
                                            callJavascript("gwhNativeResponse", responseJson.toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onHanlderFailure(int reqeustCode, String errorMsg) {
                                    try {
                                        responseJson.put("code", 10006);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    callJavascript("gwhNativeResponse", responseJson.toString());
                                }
                            });
                            break;
                        case 9:
                            BrowserActivity.this.finish();
                            responseJson.put("code", 0);
                            callJavascript("gwhNativeResponse", responseJson.toString());
                            break;
                        case 10:

                            // Capacity 10 needs a logged-in account with a current apartment;
                            // otherwise, or when the lookup fails, the reply is 10011.
                            if (service.getAccountManager() != null && service.getAccountManager().isLoggedIn() && service.getAccountManager().getCurrentApartment() != null) {
                                // The lookup runs on the IO scheduler and its result is delivered
                                // on the main thread, where the reply is built.
                                service.getAccountManager().getCurrentApartment().getApartmentInfo()
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<GHUserApartment>() {

                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            @Override
                                            public void onNext(GHUserApartment aptInfo) {
                                                GHApartment userApartment = aptInfo.getApartment();
                                                // When the apartment is null the reply carries only
                                                // capacity and requestId, without a code field;
                                                // community and area fields are added only when
                                                // those objects exist.
                                                if (null != userApartment) {
                                                    try {
                                                        if (null != userApartment.getCommunity()) {
                                                            responseJson.put("communityCode", userApartment.getCommunity().getCode());
                                                            responseJson.put("communityName", userApartment.getCommunity().getName());
                                                            if (userApartment.getCommunity().getArea() != null) {
                                                                responseJson.put("areaCode", userApartment.getCommunity().getArea().getCode());
                                                                responseJson.put("areaName", userApartment.getCommunity().getArea().getName());
                                                            }
                                                        }
                                                        responseJson.put("groupCode", userApartment.getGroupCode());
                                                        responseJson.put("groupName", userApartment.getGroupName());
                                                        responseJson.put("buildingCode", userApartment.getBuildingCode());
                                                        responseJson.put("buildingName", userApartment.getBuildingName());
                                                        responseJson.put("apartmentCode", userApartment.getCode());
                                                        responseJson.put("apartmentFullName", userApartment.getFullName());
                                                        responseJson.put("unit", userApartment.getUnit());
                                                        responseJson.put("floor", userApartment.getFloor());

                                                        responseJson.put("code", 0);

                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                callJavascript("gwhNativeResponse", responseJson.toString());
                                            }

                                            @Override
                                            public void onComplete() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                try {
                                                    responseJson.put("code", 10011);
                                                } catch (JSONException e1) {
                                                    e1.printStackTrace();
                                                }
                                                callJavascript("gwhNativeResponse", responseJson.toString());
                                            }
                                        });
                            } else {
                                responseJson.put("code", 10011);
                                callJavascript("gwhNativeResponse", responseJson.toString());
                            }
                            break;
                        case 11:
                            // Capacity 11 fetches the housekeeper's name and phone on the IO
                            // scheduler; an error in the stream answers 10011.
                            service.getHouseKeeper().subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<GHHouseKeeper>() {

                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(GHHouseKeeper ghHouseKeeper) {
                                            try {
                                                responseJson.put("name", ghHouseKeeper.getName());
                                                responseJson.put("phone", ghHouseKeeper.getPhone());
                                                responseJson.put("code", 0);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            callJavascript("gwhNativeResponse", responseJson.toString());
                                        }

                                        @Override
                                        public void onComplete() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            try {
                                                responseJson.put("code", 10011);
                                            } catch (JSONException e1) {
                                                e1.printStackTrace();
                                            }
                                            callJavascript("gwhNativeResponse", responseJson.toString());
                                        }
                                    });

                            break;
                        case 12:

                            // Capacity 12 starts a mini-program payment with miniType defaulting
                            // to 0; no reply is sent here, it arrives through onWXPayResultEvent
                            // as event type 19.
                            String appId = gwhJson.getString("appId");
                            String partnerId = gwhJson.getString("partnerId");
                            String reqSn = gwhJson.getString("reqSn");
                            title = gwhJson.getString("title");
                            String trxamt = gwhJson.getString("trxamt");
                            int miniType = 0;
                            if (gwhJson.has("miniType")) {
                                miniType = gwhJson.getInt("miniType");
                            }
                            TencentUtil.getInstance(BrowserActivity.this).payByMiniProgram(appId, partnerId, reqSn, title, trxamt, miniType);
                            break;
                        case 13:
                            // Capacity 13 shares a mini program and sends no reply; path,
                            // withShareTicket and miniType are optional, with defaults of empty,
                            // false and 0.
                            String webPageUrl = gwhJson.getString("webpageUrl");
                            String userName = gwhJson.getString("userName");
                            String path = "";
                            if (gwhJson.has("path")) {
                                path = gwhJson.getString("path");
                            }
                            title = gwhJson.getString("title");
                            desc = gwhJson.getString("description");
                            String thumbData = gwhJson.getString("thumbData");
                            boolean withShareTicket = false;
                            if (gwhJson.has("withShareTicket")) {
                                withShareTicket = gwhJson.getBoolean("withShareTicket");
                            }
                            policy = 0;
                            if (gwhJson.has("miniType")) {
                                policy = gwhJson.getInt("miniType");
                            }

                            // A thumbData value that fails Base64 decoding leaves an empty
                            // thumbnail instead of aborting the share.
                            byte[] thumb11 = new byte[0];
                            try {
                                thumb11 = Base64.decode(thumbData, Base64.DEFAULT);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            TencentUtil.getInstance(BrowserActivity.this).shareMiniProgram(webPageUrl, policy, userName, path, withShareTicket, title, desc, thumb11);
                            break;
                        case 14:
                            // Capacity 14 launches a mini program by user name with optional path
                            // and miniType, again without a reply.
                            userName = gwhJson.getString("userName");
                            path = "";
                            if (gwhJson.has("path")) {
                                path = gwhJson.getString("path");
                            }
                            policy = 0;
                            if (gwhJson.has("miniType")) {
                                policy = gwhJson.getInt("miniType");
                            }
                            TencentUtil.getInstance(BrowserActivity.this).launchMiniProgram(userName, path, policy);
                            break;
                        case 15:
                            // Capacity 15 starts a payment from six required strings; a missing
                            // one answers 10002 here, otherwise the outcome arrives as event type
                            // 5 in onWXPayResultEvent.
                            try {
                                partnerId = gwhJson.getString("partnerId");
                                String prepayId = gwhJson.getString("prepayId");
                                String packageValue = gwhJson.getString("packageValue");
                                String nonceStr = gwhJson.getString("nonceStr");
                                String timeStamp = gwhJson.getString("timeStamp");
                                String sign = gwhJson.getString("sign");
                                TencentUtil.getInstance(BrowserActivity.this).wxPay(partnerId, prepayId, packageValue, nonceStr, timeStamp, sign);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                responseJson.put("code", 10002);
                                callJavascript("gwhNativeResponse", responseJson.toString());
                            }
                            // Returning here instead of breaking leaves the outer try, so the
                            // catch below is never reached for this capacity.
                            return;
                        case 16:
                            // Capacity 16 replies later from the permission and location flow,
                            // using the requestId recorded under 16.
                            checkLocationPermission();
                            break;
                        case 17:
                            responseJson.put("code", 0);
                            // The status bar height is measured in pixels and converted to dp
                            // before being reported.
                            responseJson.put("statusBarHeight", ScreenUtil.px2dp(BrowserActivity.this, ScreenUtil.getStatusBarHeight(BrowserActivity.this)));
                            callJavascript("gwhNativeResponse", responseJson.toString());
                            break;
                        case 18:
                            // Capacities 18 and 19 store and read string values in AccountStore,
                            // so a value put under one key by capacity 18 is returned under
                            // "value" by capacity 19.
                            String key = gwhJson.getString("key");
                            String value = gwhJson.getString("value");
                            AccountStore.put(key, value);

                            responseJson.put("code", 0);
                            callJavascript("gwhNativeResponse", responseJson.toString());
                            break;
                        case 19:

                            key = gwhJson.getString("key");
                            responseJson.put("code", 0);
                            responseJson.put("value", AccountStore.get(key));
                            callJavascript("gwhNativeResponse", responseJson.toString());
                            break;
                        case 20:

                            responseJson.put("code", 0);

                            responseJson.put("versionName", "2.3.0");
                            responseJson.put("versionCode", 2211241);
                            callJavascript("gwhNativeResponse", responseJson.toString());
                            break;
                        case 21:
                            // Capacity 21 runs payV2 on a new thread, since it blocks until the
                            // payment flow ends, then hands the result map to payHandler on the
                            // main looper.
                            String payInfo = gwhJson.getString("payInfo");

                            Runnable payRunnable = () -> {
                                PayTask alipay = new PayTask(BrowserActivity.this);
                                Map<String, String> resultMap = alipay.payV2(payInfo, true);

                                Message msg1 = new Message();
                                msg1.obj = resultMap;
                                payHandler.sendMessage(msg1);
                            };

                            new Thread(payRunnable).start();
                            break;
                        case 22:
                            // Capacity 22 returns the account manager's token under "userToken".
                            responseJson.put("code", 0);
                            responseJson.put("userToken", service.getAccountManager().getToken());
                            callJavascript("gwhNativeResponse", responseJson.toString());
                            break;
                    }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        responseJson.put("code", 10002);
                        callJavascript("gwhNativeResponse", responseJson.toString());
                    }
                }
            }
        }
    }

    /**
     * Runs on the main looper and turns the payment result map into the capacity 21 reply. The
     * code is always 0 and the outcome goes into errCode: result status "9000" gives 0, "6001"
     * gives -2, and any other status, including null, gives -1.
     */
    private final Handler payHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            // 支付宝返回此次支付结果
            String resultInfo = payResult.getResult();

            String resultStatus = payResult.getResultStatus();

            JSONObject json = new JSONObject();
            try {
                json.put("capacity", 21);
                json.put("code", 0);
                // requestId comes from the capacity 21 entry recorded when the payment request
                // arrived.
                json.put("requestId", pendingRequestIds.get(21));
                json.put("errStr", resultInfo);
                if (TextUtils.equals(resultStatus, "9000")) {
                    json.put("errCode", 0);
                } else {
                    // 判断resultStatus 为非“9000”则代表可能支付失败
                    if (TextUtils.equals(resultStatus, "6001")) {
                        json.put("errCode", -2);
                    } else {
                        json.put("errCode", -1);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callJavascript("gwhNativeResponse", json.toString());
        }
    };

    /**
     * Js调用
     *
     * @param methodName
     * @param content
     */
    public void callJavascript(final String methodName, final String content) {
        Log.i("obtelio H5", "javascript:" + methodName);
        runOnUiThread(() -> webBrowser.evaluateJavascript(methodName + "(" + content + ")", null));
    }

    public class BrowserWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Turns automatic image loading back on if it is off when a page finishes; load errors
         * below are only logged with their error code.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!webBrowser.getSettings().getLoadsImagesAutomatically()) {
                webBrowser.getSettings().setLoadsImagesAutomatically(true);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.i("obtelio H5", "error:" + error.getErrorCode());
        }
    }

    public class BrowserChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        /**
         * The page title replaces the screen title only when no title extra was supplied.
         */
        @Override
        public void onReceivedTitle(WebView view, String tt) {
            super.onReceivedTitle(view, tt);
            if (TextUtils.isEmpty(title)) {
                setTitle(tt);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Pauses and resumes the WebView with the activity so page timers and media follow the
        // screen's lifecycle.
        webBrowser.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webBrowser.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != webBrowser) {
            webBrowser.destroy();
        }

        if (null != contentObserver) {
            getContentResolver().unregisterContentObserver(contentObserver);
        }
        if (null != pendingLocationListener) {
            locationManager.removeUpdates(pendingLocationListener);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == AddModeValue.WEB_SCAN.getValue()) {
                if (null != data) {
                    String result = data.getStringExtra(ExtraKey.VALUE.getKey());
                    JSONObject responseJson = new JSONObject();
                    try {
                        responseJson.put("capacity", 6);
                        responseJson.put("data", result);
                        responseJson.put("requestId", pendingRequestIds.get(6));
                        responseJson.put("code", 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callJavascript("gwhNativeResponse", responseJson.toString());
                }
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onWXPayResultEvent(WXPayResultEvent eventMessage) {
        EventBus.getDefault().removeStickyEvent(eventMessage);
        JSONObject responseJson = new JSONObject();
        if (eventMessage.getType() == 19) {
            try {
                responseJson.put("capacity", 12);
                responseJson.put("extMsg", eventMessage.getExtMsg());
                responseJson.put("requestId", pendingRequestIds.get(12));
                responseJson.put("code", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (eventMessage.getType() == 5) {
            //支付
            try {
                responseJson.put("capacity", 15);
                responseJson.put("requestId", pendingRequestIds.get(15));
                responseJson.put("code", 0);
                responseJson.put("errCode", eventMessage.getErrCode());
                responseJson.put("errStr", eventMessage.getErrStr());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        callJavascript("gwhNativeResponse", responseJson.toString());
    }

    //监听定位开关
    private ContentObserver contentObserver;

    @SuppressLint("MissingPermission")
    private void fetchLocation() {
        Criteria criteria = new Criteria();
        //粗略定位精度
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        //使用省电模式
        criteria.setPowerRequirement(Criteria.POWER_LOW);

        //获得当前的定位提供者
        String provider = locationManager.getBestProvider(criteria, true);
        JSONObject gpsResponse = new JSONObject();
        if (provider == null) {
            //获得可用的位置提供者
            List<String> providers = locationManager.getProviders(true);
            if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                //如果是网络定位
                provider = LocationManager.NETWORK_PROVIDER;

            } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
                //如果是GPS定位
                provider = LocationManager.GPS_PROVIDER;

            } else {

                try {
                    gpsResponse.put("capacity", 16);
                    gpsResponse.put("requestId", pendingRequestIds.get(16));
                    gpsResponse.put("code", 10014);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callJavascript("gwhNativeResponse", gpsResponse.toString());
                return;
            }
        }
        Location location = null;
        //创建位置监听器
        LocationListener locationListener = new LocationListener() {
            //位置发生改变时调用
            public void onLocationChanged(Location location) {
                // Updates are removed on the first fix, so each location request produces one
                // reply with longitude and latitude.
                locationManager.removeUpdates(this);
                try {
                    gpsResponse.put("capacity", 16);
                    gpsResponse.put("requestId", pendingRequestIds.get(16));
                    gpsResponse.put("longitude", location.getLongitude());
                    gpsResponse.put("latitude", location.getLatitude());
                    gpsResponse.put("code", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callJavascript("gwhNativeResponse", gpsResponse.toString());
            }

            //位置提供者状态发生改变时调用
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            //位置提供者可用时调用
            public void onProviderEnabled(String provider) {
            }

            //位置提供者不可用时调用
            public void onProviderDisabled(String provider) {
            }
        };

        // The last known location may be null, for example when the provider has produced no fix
        // yet.
        location = locationManager.getLastKnownLocation(provider);

        //获取位置信息
        if (location == null) {
            //每 10 秒请求一次位置更新
            locationManager.requestLocationUpdates(provider, 10000, 0, locationListener, Looper.getMainLooper());
            pendingLocationListener = locationListener;
            return;
        }
        // Feeding the cached location straight into the listener reuses its reply code, so both
        // paths send the same JSON shape.
        locationListener.onLocationChanged(location);
    }

    /**
     * Needs both fine and coarse location permission before checking the location switch. Throws
     * SettingNotFoundException when LOCATION_MODE cannot be read, which propagates out of the
     * bridge method without a reply.
     */
    private void checkLocationPermission() throws Settings.SettingNotFoundException {
        if (ContextCompat.checkSelfPermission(BrowserActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(BrowserActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (Settings.Secure.getInt(BrowserActivity.this.getContentResolver(),
                    Settings.Secure.LOCATION_MODE) == Settings.Secure.LOCATION_MODE_OFF) {
                // With location switched off, a dialog offers the location settings screen and the
                // observer below fetches the location once the switch is turned on.
                confirmDialog = new ConfirmDialog(BrowserActivity.this, view -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
                confirmDialog.show();
                confirmDialog.setMessageRes(R.string.switch_location_tips);
                if (contentObserver == null) {
                    contentObserver = new ContentObserver(null) {
                        @Override
                        public void onChange(boolean selfChange) {
                            super.onChange(selfChange);
                            try {
                                // Any mode other than off triggers one fetch, after which the
                                // observer unregisters itself so later setting changes do not
                                // fetch again.
                                if (Settings.Secure.getInt(BrowserActivity.this.getContentResolver(),
                                        Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_OFF) {
                                    fetchLocation();
                                    getContentResolver().unregisterContentObserver(contentObserver);
                                }
                            } catch (Settings.SettingNotFoundException e) {
                                e.printStackTrace();
                            }


                        }
                    };
                }
                this.getContentResolver().registerContentObserver(Settings.Secure.getUriFor(Settings.Secure.LOCATION_MODE),
                        false, contentObserver);
            } else {
                fetchLocation();
            }
        } else if (!locationPermissionAsked || shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
            locationPermissionAsked = true;
            // Request code 10 is the one handled in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(BrowserActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 10);
        } else {

            // Otherwise the permission counts as refused: the page gets 10013 and a dialog offers
            // the app's details settings page.
            JSONObject gpsResponse = new JSONObject();
            try {
                gpsResponse.put("capacity", 16);
                gpsResponse.put("requestId", pendingRequestIds.get(16));
                gpsResponse.put("code", 10013);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callJavascript("gwhNativeResponse", gpsResponse.toString());

            confirmDialog = new ConfirmDialog(BrowserActivity.this, view -> {
                Intent localIntent = new Intent();
                localIntent.addFlags(268435456);
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri localUri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                localIntent.setData(localUri);
                startActivity(localIntent);
            });
            confirmDialog.show();
            confirmDialog.setConfirmTextRes(R.string.go_to_set);
            confirmDialog.setMessageRes(R.string.permission_location_tips);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 10:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        checkLocationPermission();
                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    JSONObject gpsResponse = new JSONObject();
                    try {
                        gpsResponse.put("capacity", 16);
                        gpsResponse.put("requestId", pendingRequestIds.get(16));
                        gpsResponse.put("code", 10013);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callJavascript("gwhNativeResponse", gpsResponse.toString());
                }
                break;
            default:
                break;
        }
    }
}
