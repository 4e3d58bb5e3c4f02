// Stand-in for the camera cloud SDK's listeners (not served by any registry): the smart Wi-Fi set-up callback.
package com.videogo.openapi;

public class EZOpenSDKListener {

    public abstract static class EZStartConfigWifiCallback {
        public abstract void onStartConfigWifiCallback(String deviceSerial, EZConstants.EZWifiConfigStatus status);
    }
}
