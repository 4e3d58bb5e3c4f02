package unnamed;

import android.app.Activity;
import android.view.WindowManager;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.LOG;

/**
 * Applies the Cordova settings of config.xml to an activity before its layout is set, as Cordova's
 * own activity does: the log level and the full-screen flag.
 */
public class ActivityInjector {

    public static void inject(Activity activity) {
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(activity);
        CordovaPreferences preferences = parser.getPreferences();
        preferences.setPreferencesBundle(activity.getIntent().getExtras());
        LOG.setLogLevel(preferences.getString("loglevel", "ERROR"));
        if (preferences.getBoolean("Fullscreen", false)) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
