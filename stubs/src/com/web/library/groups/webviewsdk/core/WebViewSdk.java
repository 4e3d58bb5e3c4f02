// Stand-in for the mall web view SDK (not served by any registry): keeps the mall host, the login ticket and
// the listener the app gives it; the mall page itself loads in the app's own web view.
package com.web.library.groups.webviewsdk.core;

public class WebViewSdk {
    public interface OnAuthExpiredListener {
        void onAuthExpired();
    }

    private static final WebViewSdk instance = new WebViewSdk();
    private String host;
    private String appTicket;
    private OnAuthExpiredListener onAuthExpiredListener;

    public static WebViewSdk getInstance() {
        return instance;
    }

    public void init(String host) {
        this.host = host;
    }

    public void setAppTicket(String appTicket) {
        this.appTicket = appTicket;
    }

    public String getAppTicket() {
        return appTicket;
    }

    public void setOnAuthExpiredListener(OnAuthExpiredListener listener) {
        this.onAuthExpiredListener = listener;
    }
}
