// Stand-in for the mall web view SDK's web view (not served by any registry): a plain WebView that
// sends the SDK's login ticket (WebViewSdk.setAppTicket) with each page it loads.
package com.web.library.groups.webviewsdk.core;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public class SdkWebView extends WebView {

    public SdkWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    @Override
    public void loadUrl(String url) {
        Map<String, String> headers = new HashMap<>();
        String ticket = WebViewSdk.getInstance().getAppTicket();
        if (ticket != null) {
            headers.put("appTicket", ticket);
        }
        super.loadUrl(url, headers);
    }

    /**
     * The SDK's pages start no activities of their own in this stand-in, so results are not used.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
