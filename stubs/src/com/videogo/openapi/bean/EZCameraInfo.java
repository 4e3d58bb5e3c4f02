// Stand-in for the camera cloud SDK's camera info (not served by any registry): one channel of the stand-in
// camera, its video levels and the level in use.
package com.videogo.openapi.bean;

import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;

import java.util.ArrayList;
import java.util.List;

public class EZCameraInfo {
    private static final String[] LEVEL_NAMES = {"Smooth", "Balanced", "HD"};

    private final EZOpenSDK.Camera camera;
    private final int cameraNo;

    public EZCameraInfo(EZOpenSDK.Camera camera, int cameraNo) {
        this.camera = camera;
        this.cameraNo = cameraNo;
    }

    public int getCameraNo() {
        return cameraNo;
    }

    public List<EZVideoQualityInfo> getVideoQualityInfos() {
        List<EZVideoQualityInfo> list = new ArrayList<>();
        for (EZConstants.EZVideoLevel level : EZConstants.EZVideoLevel.values()) {
            list.add(new EZVideoQualityInfo(level.getVideoLevel(), LEVEL_NAMES[level.getVideoLevel()]));
        }
        return list;
    }

    public EZConstants.EZVideoLevel getVideoLevel() {
        for (EZConstants.EZVideoLevel level : EZConstants.EZVideoLevel.values()) {
            if (level.getVideoLevel() == camera.videoLevel) return level;
        }
        return EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED;
    }
}
