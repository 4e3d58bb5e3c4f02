// Stand-in for the camera cloud SDK's device info (not served by any registry): a view of the stand-in camera
// (EZOpenSDK.Camera), so the encryption set here is the camera's own.
package com.videogo.openapi.bean;

import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;

import java.util.Collections;
import java.util.List;

public class EZDeviceInfo {
    private final EZOpenSDK.Camera camera;

    public EZDeviceInfo(EZOpenSDK.Camera camera) {
        this.camera = camera;
    }

    public List<EZCameraInfo> getCameraInfoList() {
        return Collections.singletonList(new EZCameraInfo(camera, 1));
    }

    public int getIsEncrypt() {
        return camera.isEncrypt;
    }

    public void setIsEncrypt(int isEncrypt) {
        camera.isEncrypt = isEncrypt;
    }

    public boolean isSupportMirrorCenter() {
        return true;
    }

    public EZConstants.EZTalkbackCapability isSupportTalk() {
        return EZConstants.EZTalkbackCapability.EZTalkbackFullDuplex;
    }

    public boolean isSupportPTZ() {
        return true;
    }
}
