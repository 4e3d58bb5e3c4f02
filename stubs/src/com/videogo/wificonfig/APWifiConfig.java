// Stand-in for the camera cloud SDK's hotspot (AP) set-up (not served by any registry): its callback, told of
// the set-up steps (onInfo with EZConfigWifiInfoEnum codes), success, or an error code (1 bad parameter,
// 4 hotspot not found).
package com.videogo.wificonfig;

public class APWifiConfig {

    public abstract static class APConfigCallback {
        public void onInfo(int code, String message) {
        }

        public abstract void onSuccess();

        public abstract void OnError(int code);
    }
}
