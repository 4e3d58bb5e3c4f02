// Stand-in for the camera cloud SDK's constants (not served by any registry): Wi-Fi set-up states, PTZ commands
// and actions, talk capability and video levels, as the application uses them.
package com.videogo.openapi;

public class EZConstants {

    public enum EZWifiConfigStatus {
        DEVICE_WIFI_CONNECTING, DEVICE_WIFI_CONNECTED, DEVICE_PLATFORM_REGISTED, TIME_OUT
    }

    public enum EZPTZCommand {
        EZPTZCommandUp, EZPTZCommandDown, EZPTZCommandLeft, EZPTZCommandRight
    }

    public enum EZPTZAction {
        EZPTZActionSTART, EZPTZActionSTOP
    }

    public enum EZTalkbackCapability {
        EZTalkbackNoSupport, EZTalkbackFullDuplex
    }

    public enum EZVideoLevel {
        VIDEO_LEVEL_SMOOTH(0), VIDEO_LEVEL_BALANCED(1), VIDEO_LEVEL_HD(2);

        private final int videoLevel;

        EZVideoLevel(int videoLevel) {
            this.videoLevel = videoLevel;
        }

        public int getVideoLevel() {
            return videoLevel;
        }

        static EZVideoLevel of(int videoLevel) {
            for (EZVideoLevel level : values()) if (level.videoLevel == videoLevel) return level;
            return null;
        }
    }
}
