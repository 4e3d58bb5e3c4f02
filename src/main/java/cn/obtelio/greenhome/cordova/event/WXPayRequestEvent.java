package cn.obtelio.greenhome.cordova.event;

/**
 * The payInfo of a page's payBill action: the mini program's app id and the merchant id.
 */
public class WXPayRequestEvent {
    public String appId;
    public String partnerId;

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }
}
