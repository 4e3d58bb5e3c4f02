/*
 * Carries one URL string, set by the constructor, with a getter.
 */
package cn.obtelio.greenhome.cordova.event;

public class AlipayEvent {
    public String url;

    public AlipayEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
