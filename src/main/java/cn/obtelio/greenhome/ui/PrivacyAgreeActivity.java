/*
 * Shows the information-protection policy in a WebView and lets the user continue to registration
 * only after scrolling through it. initView sets the title from a string resource, configures the
 * WebView and its two clients, then loads the policy page. The scroll listener enables the agree
 * button once the page bottom is near, and the button opens RegisterActivity. Pause, resume and
 * destroy are forwarded to the WebView.
 */
package cn.obtelio.greenhome.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import butterknife.BindView;

import cn.obtelio.greenhome.ui.account.RegisterActivity;
import cn.obtelio.greenhome.ui.base.NewBaseTopActivity;
import cn.obtelio.greenhome.ui.widget.ScrollChangeLisWebView;

import com.obtelio.gwh.pro.R;

/**
 * 登录页点击注册跳转到隐私策略协议页
 */
public class PrivacyAgreeActivity extends NewBaseTopActivity {

    @BindView(R.id.web_browser)
    public ScrollChangeLisWebView webBrowser;
    @BindView(R.id.btn_agree)
    public Button btnAgree;
    /**
     * Holds the title from the string resource; while it is non-empty, the page's own title is not
     * used.
     */
    public String title;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_privacy_agree;
    }

    public class PrivacyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView webView, String rul) {
            super.onPageFinished(webView, rul);
            // Turns image auto-loading on when a page finishes loading, if it was off at that
            // point.
            if (!webBrowser.getSettings().getLoadsImagesAutomatically()) {
                webBrowser.getSettings().setLoadsImagesAutomatically(true);
            }
        }

        @Override
        public void onPageStarted(WebView webView, String rul, Bitmap bitmap) {
            super.onPageStarted(webView, rul, bitmap);
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest,
                                    WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
            // Errors are only logged with their code; nothing is retried and the agree button is
            // left as it is.
            Log.i("apptest", "error:" + webResourceError.getErrorCode());
        }
    }

    public class PrivacyChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);

        }

        @Override
        public void onReceivedTitle(WebView webView, String pageTitle) {
            super.onReceivedTitle(webView, pageTitle);
            // initView sets title before loading, so the page title replaces it only when the
            // resource string is empty.
            if (TextUtils.isEmpty(title)) {
                setTitle(pageTitle);
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView() {
        WebSettings webSetting = webBrowser.getSettings();
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        // 启用内置缩放装置
        webSetting.setBuiltInZoomControls(true);
        //隐藏界面上的缩放按钮
        webSetting.setDisplayZoomControls(false);
        webSetting.setSupportZoom(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置Web视图是否允许访问文件数据
        webSetting.setAllowFileAccess(true);
        //启用javaScript
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setUseWideViewPort(true);
        PrivacyChromeClient webChromeClient = new PrivacyChromeClient();
        webBrowser.setWebChromeClient(webChromeClient);
        PrivacyWebViewClient webViewClient = new PrivacyWebViewClient();
        webBrowser.setWebViewClient(webViewClient);
        // 滚动到底部后才允许同意
        webBrowser.setOnCustomScrollChangeListener((i, i1, i2, i3) -> {
            // The bottom test works in view pixels: contentHeight is scaled by getScale and
            // compared with the visible bottom edge. For example, content of 2000 at scale 1.5 is
            // 3000, and a height of 1200 plus scrollY of 1795 is 2995. That gap of 5 is under 10,
            // so the button turns on. Nothing here disables it again.
            if (webBrowser.getContentHeight() * webBrowser.getScale() -
                    (webBrowser.getHeight() + webBrowser.getScrollY()) < 10) {
                btnAgree.setEnabled(true);
            }
        });
        // Each tap starts a new RegisterActivity; this page stays open beneath it.
        btnAgree.setOnClickListener((view)->{
            final Intent intent = new Intent(PrivacyAgreeActivity.this,
                    RegisterActivity.class);
            startActivity(intent);
        });
    }


    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);
        title = getString(R.string.information_protection_policy_title);
        setTitleText(title);
        initWebView();
        webBrowser.loadUrl("https://privacy.example/apps/privacy-policy.html");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the base class has done its teardown.
        webBrowser.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        webBrowser.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webBrowser.onResume();
    }
}
