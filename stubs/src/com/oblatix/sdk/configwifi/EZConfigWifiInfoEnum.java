// Stand-in for the camera cloud SDK's Wi-Fi set-up step codes (not served by any registry), as reported to
// APWifiConfig.APConfigCallback.onInfo.
package com.oblatix.sdk.configwifi;

public enum EZConfigWifiInfoEnum {
    CONNECTED_TO_WIFI(2), CONNECTED_TO_PLATFORM(3);

    public final int code;

    EZConfigWifiInfoEnum(int code) {
        this.code = code;
    }
}
