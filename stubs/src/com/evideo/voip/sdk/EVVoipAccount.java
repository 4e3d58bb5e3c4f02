// Stand-in for the door-station VoIP SDK (not served by any registry): the far end of a call (a door
// station or camera): its display name and the payload a door station sends with its call (device code,
// building group, community id).
package com.evideo.voip.sdk;

public class EVVoipAccount {

    /** Registration state of this app's SIP account. */
    public enum AccountState { OFFLINE, ONLINE }

    public static class PayLoad {
        private final String deviceCode;
        private final String group;
        private final int cid;

        public PayLoad(String deviceCode, String group, int cid) {
            this.deviceCode = deviceCode;
            this.group = group;
            this.cid = cid;
        }

        public String getDeviceCode() {
            return deviceCode;
        }

        public String getGroup() {
            return group;
        }

        public int getCid() {
            return cid;
        }
    }

    private final String displayName;
    private final PayLoad payLoad;

    public EVVoipAccount(String displayName, PayLoad payLoad) {
        this.displayName = displayName;
        this.payLoad = payLoad;
    }

    public String getDisplayName() {
        return displayName;
    }

    public PayLoad getPayLoad() {
        return payLoad;
    }
}
