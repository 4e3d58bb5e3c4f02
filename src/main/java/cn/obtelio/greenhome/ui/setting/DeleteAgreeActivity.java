/*
 * Shows an account-deletion notice page in a WebView and sends the user on to DeleteActivity once
 * they agree. initView sets the screen title from a string resource, configures the WebView and
 * its two clients, then loads the notice page. The scroll listener set up in initWebView enables
 * the agree button when the reader nears the bottom of the content, and tapping the button opens
 * DeleteActivity and closes this screen. The lifecycle overrides pass pause, resume and destroy on
 * to the WebView.
 */
package cn.obtelio.greenhome.ui.setting;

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
import android.widget.TextView;

import butterknife.BindView;

import cn.obtelio.greenhome.ui.base.NewBaseTopActivity;
import cn.obtelio.greenhome.ui.widget.ScrollChangeLisWebView;

import com.obtelio.gwh.pro.R;

public class DeleteAgreeActivity extends NewBaseTopActivity {


    @BindView(R.id.web_browser)
    public ScrollChangeLisWebView webBrowser;
    @BindView(R.id.btn_agree)
    public Button btnAgree;
    @BindView(R.id.text_tips)
    public TextView textTips;
    /**
     * Set in initView before the page loads; TitleChromeClient copies the page's own title into
     * the screen title only while this is empty.
     */
    public String title;//页面标题，为空时使用网页自身的标题

    @Override
    public int getMenuId() {
        return R.layout.activity_privacy_agree;
    }

    /**
     * Dereferences webBrowser and btnAgree, so both must already be bound; initView calls this
     * before loadUrl so both clients see the first page load.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView() {

        WebSettings settings = webBrowser.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        //使用该方法，允许WebView访问文件
        settings.setAllowFileAccess(true);
        //允许WebView加载JavaScript
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        //原先的http网页中包含的图片url不会显示，但是https包起来的url又有作用，为摆脱这尴尬的局面开启下面的代码
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        TitleChromeClient mTitleChromeClient = new TitleChromeClient();
        webBrowser.setWebChromeClient(mTitleChromeClient);
        PageLoadClient mPageLoadClient = new PageLoadClient();
        webBrowser.setWebViewClient(mPageLoadClient);

        webBrowser.setOnCustomScrollChangeListener((scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // getContentHeight is in CSS pixels, so it is multiplied by the current scale to
            // compare with on-screen pixels. Example: content 1000 at scale 2.0 gives 2000; a view
            // 800 high scrolled to 1195 gives 1995, a margin of 5, which is under 10 and enables
            // the button.
            float contentHeight = webBrowser.getContentHeight() * webBrowser.getScale();
            float currentHeight = webBrowser.getHeight() + webBrowser.getScrollY();
            float margin = contentHeight - currentHeight;
            if (margin < 10) { // 允许少量像素的误差
                // Nothing in this class disables the button again, so once the bottom is reached
                // it stays enabled.
                btnAgree.setEnabled(true);
            }
        });

        btnAgree.setOnClickListener(view -> {
            // finish removes this screen, so going back from DeleteActivity skips the notice.
            startActivity(new Intent(this, DeleteActivity.class));
            finish();
        });
    }

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; the WebView must not be used after this call.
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

    public class PageLoadClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // If automatic image loading was off, it is switched on once a page finishes, so
            // images still get loaded.
            if (!webBrowser.getSettings().getLoadsImagesAutomatically()) {
                webBrowser.getSettings().setLoadsImagesAutomatically(true);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only logs the error code under the "apptest" tag; the page is left as the WebView
            // shows it.
            Log.i("apptest", "error:" + error.getErrorCode());

        }
    }

    /**
     * 获得网页title
     */
    public class TitleChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Checks the outer field, not the parameter, so the page title replaces the screen
            // title only when the title set in initView is empty.
            if (TextUtils.isEmpty(DeleteAgreeActivity.this.title)) {
                setTitle(title);
            }
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        super.initView(savedInstanceState);
        title = getString(R.string.account_delete_need_to_know);
        setTitleText(title);
        initWebView();
        textTips.setText(R.string.read_delete_tips);
        webBrowser.loadUrl("https://oss.appservice.example/apps/account-cancel-protocol.html");
    }

}
