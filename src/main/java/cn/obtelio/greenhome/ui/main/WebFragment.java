/*
 * Hosts a WebView page and answers its native requests through a JavaScript bridge registered
 * under the name "Android". The page link and its auth flag come from a GHCategoryItem argument,
 * and when auth is needed the instance token is appended as the gwhtoken query parameter.
 * JsBridge.gwhNativeRequest checks each request's token and whether the host activity is on top.
 * It then records the requestId under the request's capacity in pendingRequestIds and runs the
 * action that capacity selects. Replies reach the page as a gwhNativeResponse call with a JSON
 * object, sent at once or later from activity results, permission results, the location listener,
 * payHandler, Rx observers or EventBus events, which look the requestId up again by capacity.
 */
package cn.obtelio.greenhome.ui.main;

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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.obtelio.greenhome.ui.base.BaseMainFragment;
import cn.obtelio.greenhome.ui.dialog.ConfirmDialog;
import cn.obtelio.greenhome.util.ActivityStackManager;
import cn.obtelio.greenhome.util.FileStorageUtil;
import cn.obtelio.greenhome.util.ScreenUtil;
import cn.obtelio.greenhomelib.gen.GHApartment;
import cn.obtelio.greenhomelib.gen.GHBoolEnum;
import cn.obtelio.greenhomelib.gen.GHCategoryItem;
import cn.obtelio.greenhomelib.gen.GHHouseKeeper;
import cn.obtelio.greenhomelib.gen.GHUserApartment;
import cn.obtelio.greenhomelib.gen.GHUserInfo;
import cn.obtelio.greenhomelib.thirdService.aliLog.Logger;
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
import io.reactivex.rxjava3.disposables.Disposable;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ExtraKey;
import io.reactivex.rxjava3.core.Observer;
import unnamed.PayResult;
import unnamed.PermissionChecker;
import unnamed.WXPayResultEvent;

import zxing.activity.CaptureActivity;

/**
 * Fragment whose lifecycle drives the WebView: pause and resume are forwarded to it, and destroy
 * releases the view, the location-mode observer and any location listener still waiting for a fix.
 */
public class WebFragment extends BaseMainFragment {

    /**
     * Injected by ButterKnife from R.id.web_browser; the null checks in the pause, resume, destroy
     * and page-finished paths guard against it not being bound.
     */
    @BindView(R.id.web_browser)
    public WebView webBrowser;
    /**
     * Starts as the category link from initData; onViewCreated rewrites it with normalizeUrl and,
     * when needAuth is set, adds the gwhtoken parameter before loading it.
     */
    public String url;
    /**
     * Instance id from service, set in onViewCreated; each bridge request must carry an equal
     * gwhtoken or it is answered with code 10001.
     */
    public String token;
    /**
     * Written by every bridge call as soon as the request parses, before the token check, so it
     * holds the id of the latest request whether or not that request was accepted.
     */
    public String requestId;
    /**
     * Maps a capacity to the requestId of its latest accepted request, so replies sent later
     * (scan, location, payments) echo the right id. Only one id per capacity is kept, and a second
     * request of the same capacity replaces the first. A concurrent map because bridge calls
     * arrive on a WebView background thread while replies are built on the main thread. A capacity
     * never requested yields null, and JSONObject.put with null removes the key.
     */
    public final Map<Integer, String> pendingRequestIds = new ConcurrentHashMap<>();
    /**
     * True only when the category's isAuth is GHBoolEnum.Yes; a null isAuth counts as false.
     */
    public boolean needAuth;
    /**
     * Serialized argument under ExtraKey.DATA; url and needAuth are taken from it.
     */
    public GHCategoryItem category;
    /**
     * Last ConfirmDialog shown, either for the page's confirm request (capacity 4) or for the
     * location-off prompt; each new dialog replaces the reference.
     */
    public ConfirmDialog dialog;
    /**
     * Created once, on the first location-off prompt, and reused; it unregisters itself once
     * location mode turns on, and onDestroy unregisters it as well.
     */
    public ContentObserver locationObserver;
    /**
     * Set in initData only when a category is present; fetchLocation and onDestroy need it to be
     * set.
     */
    public LocationManager locationManager;
    /**
     * Holds the listener registered when no last-known fix exists, so onDestroy can remove it if
     * the fragment goes away before a fix arrives.
     */
    public LocationListener pendingLocationListener;

    /**
     * Receives the PayTask result map posted from the capacity 21 pay thread and builds the
     * capacity 21 reply on the main looper. resultStatus "9000" maps to errCode 0, "6001" to -2,
     * and any other status to -1. code is 0 in all three cases and errStr carries the result text.
     * Example: status "6001" gives capacity 21, code 0, errCode -2.
     */
    public final Handler payHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is the Map returned by payV2; PayResult reads its status and result entries.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            JSONObject json = new JSONObject();
            try {
                json.put("capacity", 21);
                json.put("code", 0);
                // Looks up the id stored when the capacity 21 request was accepted; if there is
                // none, the key is dropped.
                json.put("requestId", pendingRequestIds.get(21));
                json.put("errStr",resultInfo);
                if (TextUtils.equals(resultStatus, "9000")) {
                    json.put("errCode", 0);
                } else {
                    if (TextUtils.equals(resultStatus, "6001")) {
                        json.put("errCode", -2);
                    } else {
                        json.put("errCode", -1);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Sent even if a put failed, so the page still gets a reply built from whatever fields
            // were added.
            WebFragment.this.callJavascript("gwhNativeResponse", json.toString());
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    public int getContentLayoutId() {
        return super.getContentLayoutId();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Settings and both clients must be installed before the loadUrl below, so the first page
        // load already uses them.
        initWebSettings();

        // Read before the URL is built, so the value appended to the URL is the same one later
        // compared in gwhNativeRequest.
        token = service.getInstanceId();

        // Registered before loadUrl so the bridge object is present when the first page's scripts
        // run.
        webBrowser.addJavascriptInterface(new JsBridge(), "Android");
        url = normalizeUrl(url);
        if (needAuth) {
            if (url.contains("?"))
                url += "&gwhtoken=" + token;
            else {
                url += "?gwhtoken=" + token;
            }
        }
        // Masks the token in the log by replacing the exact text gwhtoken=token; when needAuth is
        // false, nothing matches and the URL is logged as is.
        Log.i("obtelio H5", "url:" + url.replace("gwhtoken=" + token, "gwhtoken=***"));
        webBrowser.loadUrl(url);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Without arguments or a category, url, needAuth and locationManager all stay unset;
        // onViewCreated relies on url being set.
        if (getArguments() == null) return;
        category = (GHCategoryItem) getArguments().getSerializable(ExtraKey.DATA.getKey());
        if (category == null) return;
        url = category.getLink();
        // Null-safe comparison: isAuth is checked for null before equals is called.
        needAuth = category.isAuth() != null && category.isAuth().equals(GHBoolEnum.Yes);
        // locationManager is obtained only on this path, after a category has been found.
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the fragment's pause so the WebView suspends its own processing; onResume
        // undoes this.
        if (webBrowser != null) webBrowser.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webBrowser != null) webBrowser.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webBrowser != null) {
            // Destroyed after super.onDestroy; no WebView call may follow this point.
            webBrowser.destroy();
        }
        if (locationObserver != null) {
            // Unregistered here in case location mode never turned on while the prompt's observer
            // was still active.
            getActivity().getContentResolver().unregisterContentObserver(locationObserver);
        }
        if (pendingLocationListener != null) {
            // Stops location updates that are still pending because no fix arrived.
            locationManager.removeUpdates(pendingLocationListener);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scan launched for capacity 6 is handled, identified by AddModeValue.WEB_SCAN as
        // the request code. A cancelled scan or a null intent sends no reply to the page.
        if (resultCode == Activity.RESULT_OK && requestCode == AddModeValue.WEB_SCAN.getValue() && data != null) {
            // The scanner returns its text under ExtraKey.VALUE, and that text is passed to the
            // page as data.
            String v = data.getStringExtra(ExtraKey.VALUE.getKey());
            JSONObject json = new JSONObject();
            try {
                json.put("capacity", 6);
                json.put("data", v);
                json.put("requestId", pendingRequestIds.get(6));
                json.put("code", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.callJavascript("gwhNativeResponse", json.toString());
        }
    }

    public final String normalizeUrl(String url) {
        if (!url.regionMatches(true, 0, "http://", 0, 7) && !url.regionMatches(true, 0, "https://", 0, 8)
                && !url.regionMatches(true, 0, "file:", 0, 5)) {
            url = "http://" + url;
        }
        return url;
    }

    /**
     * param is pasted unquoted between the parentheses, so it must be a JavaScript expression; the
     * JSON text of a JSONObject works as an object literal. Example: method gwhNativeResponse with
     * param {"code":0} gives javascript:gwhNativeResponse({"code":0}). Loading is posted to the UI
     * thread because callers include the bridge thread and pay and observer callbacks. If the
     * fragment has no activity, the call is dropped and no reply is sent.
     */
    public final void callJavascript(final String method, final String param) {
        final String call = "javascript:" + method + "(" + param + ")";
        // Logs only the method name, not the payload, which can carry account data.
        Log.i("obtelio H5", "javascript:" + method);
        if (getActivity() != null)
            getActivity().runOnUiThread(() -> webBrowser.loadUrl(call));
    }

    /**
     * Called from onViewCreated before the bridge is added and the first page loads; it configures
     * viewport, zoom, layout, storage and JavaScript, then installs both clients.
     */
    public final void initWebSettings() {
        WebSettings webSettings = webBrowser.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // File access lets file: URLs, which normalizeUrl leaves unchanged, load their content.
        webSettings.setAllowFileAccess(true);
        // JavaScript must be on for the page to reach the Android bridge at all.
        webSettings.setJavaScriptEnabled(true);
        // DOM storage on lets the page keep localStorage and sessionStorage state.
        webSettings.setDomStorageEnabled(true);
        // Compatibility mode lets some http content load inside https pages instead of being
        // blocked.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // ChromeClient and PageClient are inner classes, so they can reach webBrowser directly.
        WebChromeClient wvcc = new ChromeClient();
        webBrowser.setWebChromeClient(wvcc);
        WebViewClient viewClient = new PageClient();
        webBrowser.setWebViewClient(viewClient);
    }

    /**
     * Reached only from checkLocationPermission paths where both location permissions were already
     * seen as granted, which is why the lint warning is suppressed.
     */
    @SuppressLint("MissingPermission")
    public final void fetchLocation() {
        // Coarse, low-power criteria; getBestProvider with true considers only enabled providers.
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        String provider = locationManager.getBestProvider(criteria, true);
        // When no provider matches, it falls back to network, then GPS, among enabled providers.
        // With neither available, capacity 16 gets code 10014 and no listener is registered.
        if (provider == null) {
            List<String> providers = locationManager.getProviders(true);
            if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("capacity", 16);
                    json.put("requestId", pendingRequestIds.get(16));
                    json.put("code", 10014);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                WebFragment.this.callJavascript("gwhNativeResponse", json.toString());
                return;
            }
        }
        // Answers capacity 16 with longitude, latitude and code 0, then unregisters itself so a
        // registered listener replies only once.
        final LocationListener locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                locationManager.removeUpdates(this);
                JSONObject json = new JSONObject();
                try {
                    json.put("capacity", 16);
                    json.put("requestId", pendingRequestIds.get(16));
                    json.put("longitude", location.getLongitude());
                    json.put("latitude", location.getLatitude());
                    json.put("code", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                WebFragment.this.callJavascript("gwhNativeResponse", json.toString());
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        // A cached fix answers at once through the same listener, which is never registered on
        // this path.
        Location location = locationManager.getLastKnownLocation(provider);
        //无已知位置时请求位置更新，由 onLocationChanged 回复
        if (location == null) {
            // Minimum interval of 10 seconds and distance 0; the main looper delivers callbacks,
            // so the reply and removeUpdates run on the UI thread.
            locationManager.requestLocationUpdates(provider, 10 * 1000, 0, locationListener, Looper.getMainLooper());
            // Saved so onDestroy can cancel the request if the fragment goes away first.
            pendingLocationListener = locationListener;
            return;
        }
        locationListener.onLocationChanged(location);
    }

    /**
     * Only page finish and load errors add behavior here; onPageStarted just defers to the base
     * class.
     */
    public class PageClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (webBrowser != null) {
                // Turns automatic image loading back on at page finish if it is off; nothing in
                // this file turns it off.
                if (webBrowser != null && !webBrowser.getSettings().getLoadsImagesAutomatically()) {
                    webBrowser.getSettings().setLoadsImagesAutomatically(true);
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Logs the error description under the tag BrowserActivity; the page gets no bridge
            // reply for load errors.
            Logger.e("BrowserActivity", error.getDescription().toString());
        }
    }

    /**
     * Both overrides only call the base class, so progress and title changes have no effect here.
     */
    public class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    // Exposed to the page as "Android"; the request's capacity selects the action.
    public class JsBridge {

        /**
         * Entry point for every page request; it runs on a WebView background thread, not the UI
         * thread. Checks run in this order: parse, required fields (10002), token (10001), top
         * activity (10007). Only then is the id stored and the capacity's case run. A capacity
         * with no matching case gets no reply. Text that is not JSON at all throws from the
         * JSONObject constructor before any reply is sent.
         */
        @JavascriptInterface
        public void gwhNativeRequest(String request) throws JSONException, SettingNotFoundException {
            Log.i("obtelio H5", "ghNativeRequest");

            JSONObject json = new JSONObject(request);
            JSONObject jsonResponse = new JSONObject();
            String tmpToken;
            int capacity;
            // gwhtoken, requestId and capacity are all required. If one is missing, the reply
            // carries only code 10002, without capacity or requestId.
            try {
                tmpToken = json.getString("gwhtoken");
                requestId = json.getString("requestId");
                capacity = json.getInt("capacity");
            } catch (JSONException e) {
                e.printStackTrace();
                jsonResponse.put("code", 10002);
                WebFragment.this.callJavascript("gwhNativeResponse", jsonResponse.toString());
                return;
            }
            // Every later reply built from jsonResponse carries these two fields.
            jsonResponse.put("capacity", capacity);
            jsonResponse.put("requestId", requestId);

            // The token set in onViewCreated is compared here; an empty or different value gets
            // 10001, and nothing is stored in pendingRequestIds.
            if (TextUtils.isEmpty(tmpToken) || !token.equals(tmpToken)) {
                Log.i("obtelio H5", "token is incorrect:" + tmpToken);
                jsonResponse.put("code", 10001);
                WebFragment.this.callJavascript("gwhNativeResponse", jsonResponse.toString());
                return;
            }
            // Refused with 10007 unless ActivityStackManager reports the host activity, identified
            // by its local class name, as the top activity.
            if (!ActivityStackManager.getInstance().isTopActivity(getActivity(), getActivity().getLocalClassName())) {
                Log.i("obtelio H5", "go back!!");
                jsonResponse.put("code", 10007);
                WebFragment.this.callJavascript("gwhNativeResponse", jsonResponse.toString());
                return;
            }
            // Stored only after all checks pass, so later async replies for this capacity echo
            // this id; a repeat request for the same capacity replaces it.
            pendingRequestIds.put(capacity, requestId);
            // An alias, not a copy: callbacks that fill finalJsonResponse also change
            // jsonResponse.
            final JSONObject finalJsonResponse = jsonResponse;
            // A JSONException from any case, including a missing field, becomes a 10002 reply.
            // Callbacks that run later are outside this try and catch their own exceptions.
            try {
            switch (capacity) {
                // User profile fields from the account manager, answered at once with code 0.
                case 1:
                    GHUserInfo userInfo = service.getAccountManager().getUserInfo();
                    finalJsonResponse.put("userName", userInfo.getName());
                    finalJsonResponse.put("userCode", userInfo.getCode());
                    finalJsonResponse.put("avatar", userInfo.getAvatar());
                    finalJsonResponse.put("mobilePhone", userInfo.getMobilePhone());
                    finalJsonResponse.put("code", 0);
                    WebFragment.this.callJavascript("gwhNativeResponse", finalJsonResponse.toString());
                    break;
                case 2:
                    // Device model and OS release string, answered at once.
                    finalJsonResponse.put("machine", Build.MODEL);
                    finalJsonResponse.put("version", Build.VERSION.RELEASE);
                    finalJsonResponse.put("code", 0);
                    WebFragment.this.callJavascript("gwhNativeResponse", finalJsonResponse.toString());
                    break;
                case 3:
                    String title;
                    // title is required; the toast shows it and the reply follows immediately.
                    try {
                        title = json.getString("title");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        finalJsonResponse.put("code", 10002);
                        WebFragment.this.callJavascript("gwhNativeResponse", finalJsonResponse.toString());
                        return;
                    }
                    WebFragment.this.showToast(title);
                    finalJsonResponse.put("code", 0);
                    WebFragment.this.callJavascript("gwhNativeResponse", finalJsonResponse.toString());
                    break;
                case 4:
                    String msg;
                    try {
                        msg = json.getString("message");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        finalJsonResponse.put("code", 10002);
                        WebFragment.this.callJavascript("gwhNativeResponse", finalJsonResponse.toString());
                        return;
                    }
                    // The reply waits for the dialog callback, which casts its value to int and
                    // sends it as confirmed with code 0.
                    WebFragment.this.dialog = new ConfirmDialog(getActivity(), value -> {
                        int v = (int) value;
                        try {
                            finalJsonResponse.put("confirmed", v);
                            finalJsonResponse.put("code", 0);
                            WebFragment.this.callJavascript("gwhNativeResponse", finalJsonResponse.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    });
                    dialog.setMode(AddModeValue.WEB_POP);
                    dialog.show();
                    dialog.setMessage(msg);
                    dialog.setCancelable(false);
                    break;
                case 5:
                    // title, url and desc are required, and the launcher icon is used as the
                    // thumbnail. shareWebPage's boolean return chooses code 0 or 10003 right away.
                    String shareTitle = json.getString("title");
                    String shareUrl = json.getString("url");
                    String shareDescription = json.getString("desc");
                    Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                    boolean shareOk = TencentUtil.getInstance(getActivity()).shareWebPage(shareUrl, shareTitle, shareDescription, thumb);
                    if (shareOk)
                        finalJsonResponse.put("code", 0);
                    else
                        finalJsonResponse.put("code", 10003);
                    WebFragment.this.callJavascript("gwhNativeResponse", finalJsonResponse.toString());
                    break;
                case 6:
                    // Asks for camera and storage permissions. When granted is true, the scanner
                    // opens with WEB_SCAN as its request code and onActivityResult replies.
                    // Otherwise only a toast is shown and the page gets no reply.
                    new PermissionChecker((WebFragment.this)).request(
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(granted -> {
                                if (granted) {
                                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                                    intent.putExtra(ExtraKey.VALUE.getKey(), AddModeValue.WEB_SCAN.getValue());
                                    startActivityForResult(intent, AddModeValue.WEB_SCAN.getValue());
                                } else {
                                    WebFragment.this.showToast(R.string.get_camera_failed1);
                                }
                            });
                    break;
                case 7:
                    // The camera opens only when camera and write-storage are already held.
                    // Otherwise the permissions are requested and the page gets 10004 without
                    // waiting for the result, so the page has to send the request again.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        FunctionConfig.Builder builder = new FunctionConfig.Builder();
                        builder.setMutiSelect(false);
                        builder.setEnableCrop(true);
                        builder.setEnableEdit(true);
                        builder.setCropSquare(true);
                        builder.setEnableCamera(true);
                        builder.setEnablePreview(true);
                        builder.setEnableRotate(true);
                        // Request code 2 is checked again in onHanlderSuccess, so a success
                        // reported under another code sends no reply.
                        GalleryFinal.openCamera(2, builder.build(), new GalleryFinal.OnHanlderResultCallback() {
                            @Override
                            public void onHanlderSuccess(int i, List<PhotoInfo> list) {
                                if (i == 2) {
                                    // Only the first photo is used, and the file is sent as Base64
                                    // text in data.
                                    String filePath = list.get(0).getPhotoPath();
                                    try {
                                        String data = FileStorageUtil.encodeFileToBase64(filePath);
                                        finalJsonResponse.put("data", data);
                                        finalJsonResponse.put("code", 0);
                                        WebFragment.this.callJavascript("gwhNativeResponse", finalJsonResponse.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onHanlderFailure(int i, String s) {
                                try {
                                    finalJsonResponse.put("code", 10005);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                WebFragment.this.callJavascript("gwhNativeResponse", finalJsonResponse.toString());
                            }
                        });

                    } else {
                        // requestEach reports each permission separately. These results are only
                        // logged, and a toast is shown for refusals where no rationale should be
                        // shown: one message for camera, another for storage.
                        new PermissionChecker(getActivity()).requestEach(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(qPermission -> {
                                    if (qPermission.granted) {
                                        Log.i("test", "获取" + qPermission.name + "权限成功");
                                    } else {
                                        if (qPermission.shouldShowRequestPermissionRationale) {
                                            Log.i("test", "获取" + qPermission.name + "权限失败，可再次申请权限");
                                        } else {
                                            Log.i("test", "获取" + qPermission.name + "权限失败，凉凉");
                                            WebFragment.this.showToast(Manifest.permission.CAMERA.equals(qPermission.name)
                                                    ? R.string.get_camera_failed1 : R.string.get_camera_failed2);
                                        }
                                    }
                                });
                        finalJsonResponse.put("code", 10004);
                        WebFragment.this.callJavascript("gwhNativeResponse", finalJsonResponse.toString());
                    }
                    break;
                case 9:
                    // Always answered with 10008; no action runs.
                    finalJsonResponse.put("code", 10008);
                    WebFragment.this.callJavascript("gwhNativeResponse", finalJsonResponse.toString());
                    break;
                case 8:
                    // Same options as the camera path, but it picks one image from the gallery
                    // under request code 1 without a permission check here; failure gives 10006.
                    FunctionConfig.Builder builder = new FunctionConfig.Builder();
                    builder.setMutiSelect(false);
                    builder.setEnableCrop(true);
                    builder.setEnableEdit(true);
                    builder.setCropSquare(true);
                    builder.setEnableCamera(true);
                    builder.setEnablePreview(true);
                    builder.setEnableRotate(true);
                    GalleryFinal.openGallerySingle(1, builder.build(), new GalleryFinal.OnHanlderResultCallback() {
                        @Override
                        public void onHanlderSuccess(int i, List<PhotoInfo> list) {
                            if (i == 1) {
                                // As in capacity 7, the first picked file is read and sent as
                                // Base64 text.
                                String filePath = list.get(0).getPhotoPath();
                                try {
                                    String data = FileStorageUtil.encodeFileToBase64(filePath);
                                    finalJsonResponse.put("data", data);
                                    finalJsonResponse.put("code", 0);
                                    WebFragment.this.callJavascript("gwhNativeResponse", finalJsonResponse.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onHanlderFailure(int i, String s) {
                            try {
                                finalJsonResponse.put("code", 10006);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            WebFragment.this.callJavascript("gwhNativeResponse", finalJsonResponse.toString());
                        }
                    });
                    break;
                case 15:
                    // appId is read only so that its absence raises 10002; its value is not passed
                    // on. No reply is sent here, because onWXPayResultEvent answers when an event
                    // of type 5 arrives.
                    json.getString("appId");
                    String partnerid = json.getString("partnerId");
                    String prepayid = json.getString("prepayId");
                    String packageValue = json.getString("packageValue");
                    String noncestr = json.getString("nonceStr");
                    String timestamp = json.getString("timeStamp");
                    String sign = json.getString("sign");
                    TencentUtil.getInstance(getActivity()).wxPay(partnerid, prepayid, packageValue, noncestr, timestamp, sign);
                    break;
                case 10:
                    // A missing account manager, no login or no current apartment each give 10011
                    // at once.
                    if (service.getAccountManager() == null ||
                            !service.getAccountManager().isLoggedIn()) {
                        jsonResponse.put("code", 10011);
                        WebFragment.this.callJavascript("gwhNativeResponse", jsonResponse.toString());
                        return;
                    }
                    if (service.getAccountManager().getCurrentApartment() == null) {
                        jsonResponse.put("code", 10011);
                        WebFragment.this.callJavascript("gwhNativeResponse", jsonResponse.toString());
                        return;
                    }
                    // Loaded on the io scheduler and delivered on the main thread; each item sends
                    // a reply, and an error gives 10011.
                    service.getAccountManager().getCurrentApartment().getApartmentInfo()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<GHUserApartment>() {
                                @Override
                                public void onComplete() {

                                }

                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(GHUserApartment userApartment) {
                                    // With a null apartment, the reply holds only capacity and
                                    // requestId and no code. Community and area fields are added
                                    // only when present.
                                    GHApartment apartment = userApartment.getApartment();
                                    if (apartment != null) {
                                        try {
                                            if (apartment.getCommunity() != null) {
                                                finalJsonResponse.put("communityCode", apartment.getCommunity().getCode());
                                                finalJsonResponse.put("communityName", apartment.getCommunity().getName());
                                                if (apartment.getCommunity().getArea() != null) {
                                                    finalJsonResponse.put("areaCode", apartment.getCommunity().getArea().getCode());
                                                    finalJsonResponse.put("areaName", apartment.getCommunity().getArea().getName());
                                                }
                                            }
                                            finalJsonResponse.put("groupCode", apartment.getGroupCode());
                                            finalJsonResponse.put("groupName", apartment.getGroupName());
                                            finalJsonResponse.put("buildingCode", apartment.getBuildingCode());
                                            finalJsonResponse.put("buildingName", apartment.getBuildingName());
                                            finalJsonResponse.put("apartmentCode", apartment.getCode());
                                            finalJsonResponse.put("apartmentFullName", apartment.getFullName());
                                            finalJsonResponse.put("unit", apartment.getUnit());
                                            finalJsonResponse.put("floor", apartment.getFloor());
                                            finalJsonResponse.put("code", 0);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    WebFragment.this.callJavascript("gwhNativeResponse", finalJsonResponse.toString());
                                }

                                @Override
                                public void onError(Throwable e) {
                                    try {
                                        finalJsonResponse.put("code", 10011);
                                    } catch (JSONException ex) {
                                        ex.printStackTrace();
                                    }
                                    WebFragment.this.callJavascript("gwhNativeResponse", finalJsonResponse.toString());
                                }

                            });
                    break;
                case 11:
                    // Housekeeper name and phone, fetched and delivered the same way as capacity
                    // 10; an error gives 10011.
                    service.getHouseKeeper()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<GHHouseKeeper>() {
                                @Override
                                public void onNext(GHHouseKeeper houseKeeper) {
                                    try {
                                        finalJsonResponse.put("name", houseKeeper.getName());
                                        finalJsonResponse.put("phone", houseKeeper.getPhone());
                                        finalJsonResponse.put("code", 0);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    WebFragment.this.callJavascript("gwhNativeResponse", finalJsonResponse.toString());
                                }

                                @Override
                                public void onError(Throwable e) {
                                    try {
                                        finalJsonResponse.put("code", 10011);
                                    } catch (JSONException ex) {
                                        ex.printStackTrace();
                                    }
                                    WebFragment.this.callJavascript("gwhNativeResponse", finalJsonResponse.toString());
                                }

                                @Override
                                public void onComplete() {

                                }

                                @Override
                                public void onSubscribe(Disposable t) {

                                }
                            });
                    break;
                case 12:
                    // miniType defaults to 0, and title and trxamt are passed as the extInfo and
                    // prepay arguments. The reply comes from onWXPayResultEvent for an event of
                    // type 19, not from here.
                    String appId = json.getString("appId");
                    String wxPartnerId = json.getString("partnerId");
                    String reqSn = json.getString("reqSn");
                    int miniprogramType = json.has("miniType") ? json.getInt("miniType") : 0;
                    String extInfo = json.getString("title");
                    String wxPartnerPrepayId = json.getString("trxamt");
                    TencentUtil.getInstance(getActivity()).payByMiniProgram(appId, wxPartnerId, reqSn, extInfo, wxPartnerPrepayId, miniprogramType);
                    break;
                case 13:
                    // path defaults to an empty string, withShareTicket to false and miniType to
                    // 0; the other fields are required. No reply is sent for this capacity.
                    String webpageUrl = json.getString("webpageUrl");
                    String miniProgramUserName = json.getString("userName");
                    String miniProgramPath = json.has("path") ? json.getString("path") : "";
                    String miniProgramTitle = json.getString("title");
                    String miniProgramDescription = json.getString("description");
                    String miniProgramThumbData = json.getString("thumbData");
                    boolean miniProgramWithShareTicket = json.has("withShareTicket") && json.getBoolean("withShareTicket");
                    int miniProgramType = json.has("miniType") ? json.getInt("miniType") : 0;
                    byte[] thumbData = new byte[0];
                    try {
                        // Invalid Base64 makes decode throw, which leaves thumbData as the empty
                        // array instead of failing the request.
                        thumbData = Base64.decode(miniProgramThumbData, Base64.DEFAULT);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    TencentUtil.getInstance(getActivity()).shareMiniProgram(webpageUrl, miniProgramType, miniProgramUserName, miniProgramPath, miniProgramWithShareTicket, miniProgramTitle, miniProgramDescription, thumbData);
                    break;
                case 14:
                    // Same defaults for path and miniType as capacity 13; no reply is sent.
                    String launchUserName = json.getString("userName");
                    String launchPath = json.has("path") ? json.getString("path") : "";
                    int launchType = json.has("miniType") ? json.getInt("miniType") : 0;
                    TencentUtil.getInstance(getActivity()).launchMiniProgram(launchUserName, launchPath, launchType);
                    break;
                case 16:
                    // The reply comes later, from fetchLocation, onRequestPermissionsResult or the
                    // location-mode observer.
                    checkLocationPermission();
                    break;
                case 17:
                    jsonResponse.put("code", 0);
                    jsonResponse.put("statusBarHeight", ScreenUtil.getStatusBarHeight(getActivity()));
                    WebFragment.this.callJavascript("gwhNativeResponse", jsonResponse.toString());
                    break;
                case 18:
                    //存值
                    String K = json.getString("key");
                    String value = json.getString("value");
                    AccountStore.save(K, value);
                    jsonResponse.put("code", 0);
                    WebFragment.this.callJavascript("gwhNativeResponse", jsonResponse.toString());
                    break;
                case 19:
                    //取值
                    String ik = json.getString("key");
                    jsonResponse.put("code", 0);
                    jsonResponse.put("value", AccountStore.get(ik));
                    WebFragment.this.callJavascript("gwhNativeResponse", jsonResponse.toString());
                    break;
                case 20:
                    jsonResponse.put("code", 0);
                    // Fixed version name and code, not read from the installed package.
                    jsonResponse.put("versionName", "2.3.0");
                    jsonResponse.put("versionCode", 2211241);
                    WebFragment.this.callJavascript("gwhNativeResponse", jsonResponse.toString());
                    break;
                case 21:
                    // payInfo is required. payV2 runs on a new thread, and its result map is
                    // posted to payHandler, which sends the reply on the main looper.
                    String payInfo = json.getString("payInfo");
                    Runnable payRunnable = () -> {
                        PayTask alipay = new PayTask(getActivity());
                        Map<String, String> result = alipay.payV2(payInfo, true);
                        Message msg1 = new Message();
                        msg1.obj = result;
                        payHandler.sendMessage(msg1);
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                    break;
                case 22:
                    jsonResponse.put("code", 0);
                    jsonResponse.put("userToken", service.getAccountManager().getToken());
                    WebFragment.this.callJavascript("gwhNativeResponse", jsonResponse.toString());
                    break;
            }
            } catch (JSONException e) {
                e.printStackTrace();
                jsonResponse.put("code", 10002);
                WebFragment.this.callJavascript("gwhNativeResponse", jsonResponse.toString());
            }

        }
    }

    /**
     * Requires both fine and coarse location. With both granted, it fetches a fix, or, when
     * location mode is off, shows a prompt leading to location settings and watches for the mode
     * to change. Without them, it asks for both under request code 10, which
     * onRequestPermissionsResult answers. Settings.Secure.getInt throws SettingNotFoundException
     * if the mode setting is absent.
     */
    public final void checkLocationPermission() throws SettingNotFoundException {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (Settings.Secure.getInt(getActivity().getContentResolver(), Settings.Secure.LOCATION_MODE) == Settings.Secure.LOCATION_MODE_OFF) {
                // The dialog callback only opens settings; the fix is fetched by the observer once
                // the mode changes.
                dialog = new ConfirmDialog(getActivity(), view -> {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                });
                dialog.show();
                dialog.setMessageRes(R.string.switch_location_tips);
                if (locationObserver == null) {
                    // Created once and reused by later prompts. It reacts to any change of the
                    // mode but fetches only when the new mode is not off, then unregisters itself,
                    // so one enablement leads to one fetch.
                    locationObserver = new ContentObserver(null) {
                        public void onChange(boolean selfChange) {
                            super.onChange(selfChange);
                            try {
                                if (Settings.Secure.getInt(getActivity().getContentResolver(), Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_OFF) {
                                    WebFragment.this.fetchLocation();
                                    getActivity().getContentResolver().unregisterContentObserver(locationObserver);
                                }
                            } catch (SettingNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    };
                }
                // Registered each time the prompt is shown; onDestroy unregisters it if the mode
                // never turned on.
                getActivity().getContentResolver().registerContentObserver(Settings.Secure.getUriFor(Settings.Secure.LOCATION_MODE), false, locationObserver);
            } else {
                fetchLocation();
            }
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 10);
        }
    }

    /**
     * Only request code 10, from checkLocationPermission, is handled, and only the first result is
     * checked. On grant, the check runs again and re-tests both permissions; otherwise capacity 16
     * gets 10013. Example: results {GRANTED, DENIED} pass here, then checkLocationPermission finds
     * coarse missing and asks again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 10:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        checkLocationPermission();
                    } catch (SettingNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("capacity", 16);
                        json.put("requestId", pendingRequestIds.get(16));
                        json.put("code", 10013);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    WebFragment.this.callJavascript("gwhNativeResponse", json.toString());
                }
                break;
        }
    }

    /**
     * Sticky, so an event posted before this subscriber registered is still delivered; it is
     * removed at once so it is not delivered again. Type 19 answers capacity 12 with extMsg, and
     * type 5 answers capacity 15 with errCode and errStr, both with code 0. Any other type sends
     * an empty object.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onWXPayResultEvent(WXPayResultEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        JSONObject json = new JSONObject();
        if (event.getType() == 19) {
            try {
                json.put("capacity", 12);
                json.put("extMsg", event.getExtMsg());
                json.put("requestId", pendingRequestIds.get(12));
                json.put("code", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (event.getType() == 5) {
            try {
                json.put("capacity", 15);
                json.put("requestId", pendingRequestIds.get(15));
                json.put("code", 0);
                json.put("errCode", event.getErrCode());
                json.put("errStr", event.getErrStr());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        WebFragment.this.callJavascript("gwhNativeResponse", json.toString());
    }

}
