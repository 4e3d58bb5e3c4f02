/*
 * Hosts a Cordova web view inside layoutBase and drives the web app from native code. initView
 * builds the web view once through createCordovaWebView, then handleJumpPage loads the page named
 * in the launching Intent, or finishes the activity if none was given. Lifecycle callbacks are
 * forwarded to the web view. App data is pushed to the page by updateAppInfo on the first
 * onPageFinished message and whenever the gateway local host subject emits. EventBus subscribers
 * open Alipay URLs, switch the status bar style and complete the stored callbackContext with
 * WeChat pay results.
 */
package cn.obtelio.greenhome.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.obtelio.greenhome.MainApplication;
import cn.obtelio.greenhome.cordova.event.AlipayEvent;
import cn.obtelio.greenhome.cordova.event.ChangeStatusBarEvent;
import cn.obtelio.greenhome.cordova.event.JumpPageEvent;
import cn.obtelio.greenhome.cordova.event.UpdateAppInfoEvent;
import cn.obtelio.greenhome.cordova.util.CordovaUtils;
import cn.obtelio.greenhome.ui.base.BaseActivity;
import cn.obtelio.greenhomelib.thirdService.aliLog.Logger;
import cn.obtelio.greenhomelib.utils.JsonUtils;

import com.obtelio.gwh.pro.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

import kotlin.Unit;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginEntry;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityCallbacks;
import unnamed.ActivityCordovaInterface;
import unnamed.ActivityInjector;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ExtraKey;
import unnamed.WXPayResultEvent;

/**
 * cordova的owner窗口(即负责管理CordovaWebView)
 */
public class CordovaActivity extends BaseActivity implements ActivityCallbacks {
    /**
     * Both are created together in initView; cordovaWebView stays null until then, which the
     * lifecycle callbacks check.
     */
    public ActivityCordovaInterface cordovaInterfaceImpl;
    public CordovaWebView cordovaWebView;

    /**
     * Set through setCallbackContext and completed by onWXPayResultEvent; null means there is no
     * pending caller.
     */
    public CallbackContext callbackContext;


    @BindView(R.id.layout_base)
    public RelativeLayout layoutBase;


    // 是否是第一次加载页面
    public boolean firstPageLoad = true;

    @Override
    public int getMenuId() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ActivityInjector.inject(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        layoutBase.setBackgroundColor(Color.TRANSPARENT);// 设置透明背景
        // The null check means the web view is built and added only once, even if initView runs
        // again.
        if (cordovaWebView == null) {
            // Create the Cordova Interface
            cordovaInterfaceImpl = new ActivityCordovaInterface(this);
            // Create the Cordova WebView
            cordovaWebView = createCordovaWebView(cordovaInterfaceImpl);
            // Add the Cordova WebView to the view
            addContainerView(cordovaWebView.getView());
        }
        // A missing page extra finishes the activity right after setup.
        handleJumpPage(getIntent());
        if (service != null) {
            // Each emission re-sends app info to the page. observeOn moves the work to the main
            // thread because updateAppInfo loads a URL into the web view, and bindToLifecycle ties
            // the subscription to the activity lifecycle.
            service.getGatewayLocalHostSubject().compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Unit unit) -> {
                        Logger.log("CordovaActivity", "H5 LocalHost Update !!!");
                        updateAppInfo();
                    });
        }
    }

    /**
     * 更新web页面的内存数据，注意保持数据同步
     */
    public final void updateAppInfo() {
        // onNewIntent here does not call setIntent, so testMode is read from the launching Intent.
        boolean testMode = getIntent().getBooleanExtra(ExtraKey.TEST.getKey(), false);
        UpdateAppInfoEvent updateAppInfoEvent = new UpdateAppInfoEvent((MainApplication) getApplication(), testMode);
        // Serialized text starting with { or [ reaches the page through JSON.parse in
        // executeJsAction.
        CordovaUtils.executeJsAction(cordovaWebView, "updateRequestArgs", JsonUtils.toJson(updateAppInfoEvent));
    }


    public final void handleJumpPage(Intent intent) {
        // The same key holds a serialized JumpPageEvent here but a plain string in onNewIntent.
        JumpPageEvent event = (JumpPageEvent) intent.getSerializableExtra(ExtraKey.WEB_PAGE.getKey());
        if (event != null) {
            // Removing the extra means a later call with this Intent object finds no page and
            // finishes, instead of loading the page twice. The load runs 100 ms later through a
            // Handler on the calling thread's looper.
            intent.removeExtra(ExtraKey.WEB_PAGE.getKey());
            new Handler().postDelayed(() -> cordovaWebView.loadUrl(event.getUrl()), 100);
        } else {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlipayEvent(AlipayEvent event) {
        try {
            // Any failure to start the view activity, such as no app handling the URL, shows the
            // install-Alipay toast.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(event.getUrl()));
            startActivity(intent);
        } catch (Exception e) {
            showToastMessage("未检测到支付宝客户端，请安装后重试。");
        }
    }

    /**
     * 修改状态栏的颜色
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeStatusBarEvent(ChangeStatusBarEvent event) {
        if (event.isWhite()) {
            initStatusBarLight();
        } else {
            initStatusBarDark();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // This override and the other lifecycle overrides pass the event on only when initView has
        // built the web view.
        if (cordovaWebView != null) {
            cordovaWebView.handleDestroy();
        }
    }

    @Override
    public void onMessage(String id, Object data) {
        // Only the first onPageFinished message pushes app info; later page loads in the same
        // instance do not.
        if (id.equals("onPageFinished") && firstPageLoad) {
            updateAppInfo();
            firstPageLoad = false;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A string under WEB_PAGE is sent to the page as an onRefresh action and then removed. An
        // extra of another type under that key reads as null here and is ignored.
        if (!TextUtils.isEmpty(intent.getStringExtra(ExtraKey.WEB_PAGE.getKey()))) {
            String str = intent.getStringExtra(ExtraKey.WEB_PAGE.getKey());
            CordovaUtils.executeJsAction(cordovaWebView, "onRefresh", str);
            intent.removeExtra(ExtraKey.WEB_PAGE.getKey());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cordovaWebView != null) {
            cordovaWebView.handlePause(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (cordovaWebView != null) {
            cordovaWebView.handleResume(true);
            // The null payload reaches the page as the string 'null'.
            CordovaUtils.executeJsAction(cordovaWebView, "onResume", null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (cordovaWebView != null) {
            cordovaWebView.handleStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (cordovaWebView != null) {
            cordovaWebView.handleStop();
        }
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onWXPayResultEvent(WXPayResultEvent event) {
        // Sticky delivery hands over a result posted before this subscriber registered, and
        // removing it stops later subscribers from receiving it again. Only type 19 completes the
        // stored callbackContext.
        EventBus.getDefault().removeStickyEvent(event);
        if (event.getType() == 19) {
            if (callbackContext != null) {
                callbackContext.success(event.getResult());
            }
        }
    }


    /**
     * Construct the default web view object.
     */
    public final CordovaWebView createCordovaWebView(ActivityCordovaInterface cordovaInterface) {
        // parse xml
        ConfigXmlParser parser = new ConfigXmlParser();
        // Reads the app's Cordova config.xml for preferences and plugin entries.
        parser.parse(getApplicationContext());
        CordovaPreferences preferences = parser.getPreferences();
        ArrayList<PluginEntry> pluginEntries = parser.getPluginEntries();

        // create Web View
        CordovaWebViewEngine engine = CordovaWebViewImpl.createEngine(this, preferences);
        CordovaWebView webView = new CordovaWebViewImpl(engine);
        webView.init(cordovaInterface, pluginEntries, preferences);
        // onCordovaInit needs the plugin manager that init sets up, so it must follow init.
        cordovaInterface.onCordovaInit(webView.getPluginManager());
        return webView;
    }



    /**
     * Stores the context that onWXPayResultEvent later answers, replacing any earlier one.
     */
    public void setCallbackContext(CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

}
