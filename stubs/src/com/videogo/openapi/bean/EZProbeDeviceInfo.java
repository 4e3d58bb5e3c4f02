// Stand-in for the camera cloud SDK's probe answer (not served by any registry): the set-up modes the camera
// takes (supportWifi 3 = smart Wi-Fi set-up, supportAP 2 = set-up through its hotspot).
package com.videogo.openapi.bean;

public class EZProbeDeviceInfo {
    private final int supportWifi, supportAP, supportSoundWave;

    public EZProbeDeviceInfo(int supportWifi, int supportAP, int supportSoundWave) {
        this.supportWifi = supportWifi;
        this.supportAP = supportAP;
        this.supportSoundWave = supportSoundWave;
    }

    public int getSupportWifi() {
        return supportWifi;
    }

    public int getSupportAP() {
        return supportAP;
    }

    public int getSupportSoundWave() {
        return supportSoundWave;
    }
}
