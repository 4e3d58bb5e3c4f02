package unnamed;

/**
 * What an activity hosting Cordova pages hears from its Cordova interface: the messages the web
 * view and the plugins post (e.g. "onPageFinished").
 */
public interface ActivityCallbacks {
    void onMessage(String id, Object data);
}
