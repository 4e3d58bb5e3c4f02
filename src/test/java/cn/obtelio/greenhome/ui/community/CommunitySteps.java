package cn.obtelio.greenhome.ui.community;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evideo.voip.sdk.EVVoipSdk;
import com.obtelio.gwh.pro.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.obtelio.greenhome.AppHost;
import cn.obtelio.greenhome.MainApplication;
import cn.obtelio.greenhome.ui.main.MainActivity;
import cn.obtelio.greenhome.ui.main.MainSteps;
import cn.obtelio.greenhomelib.service.GHService;

/** Steps of the community tests: the app as the launcher leaves it, and the screens it starts. */
final class CommunitySteps {

    private CommunitySteps() {
    }

    /**
     * Logged in (seed account, its house authenticated), privacy accepted (the app's VoIP set up, as
     * the launcher does on consent) and the call/camera/storage permissions granted.
     */
    static GHService loggedIn() {
        EVVoipSdk.reset();
        GHService service = AppHost.loggedIn();
        ((MainApplication) AppHost.app()).initUmeng();
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return service;
    }

    /** The main screen's services tab (a community whose services slot is the function list), tapping a function. */
    static <T extends Activity> T fromServices(String function, Class<T> type) throws Exception {
        MainSteps.noSmartHomeTab();
        MainActivity main = MainSteps.open();
        main.findViewById(R.id.button_service).performClick();
        AppHost.click(main, function);
        return next(type).get();
    }

    /** Starts the screen the app asks for (waits for the ask), as Android would, keeping its lifecycle at hand. */
    static <T extends Activity> ActivityController<T> next(Class<T> type) {
        AppHost.waitFor(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        Intent intent = null;
        for (Intent i; (i = shadowOf(AppHost.app()).getNextStartedActivity()) != null; ) {
            intent = i;
        }
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("not started: " + type.getSimpleName() + " (last: " + intent + ")");
        }
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Taps the row of a monitor list (a ListView) that shows text. */
    static void tapRow(Activity activity, String text) {
        View[] found = {null};
        AppHost.waitFor(() -> (found[0] = AppHost.find(activity.getWindow().getDecorView(), text)) != null);
        View row = found[0];
        while (!(row.getParent() instanceof android.widget.ListView)) {
            row = (View) row.getParent();
        }
        android.widget.ListView list = (android.widget.ListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }
}
