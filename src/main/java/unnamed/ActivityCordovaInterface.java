package unnamed;

import androidx.appcompat.app.AppCompatActivity;

import org.apache.cordova.CordovaInterfaceImpl;

/**
 * Cordova's interface for an app activity: messages from the web view and the plugins are also
 * passed to the activity when it implements ActivityCallbacks.
 */
public class ActivityCordovaInterface extends CordovaInterfaceImpl {

    public ActivityCordovaInterface(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public Object onMessage(String id, Object data) {
        if (activity instanceof ActivityCallbacks) {
            ((ActivityCallbacks) activity).onMessage(id, data);
        }
        return super.onMessage(id, data);
    }
}
