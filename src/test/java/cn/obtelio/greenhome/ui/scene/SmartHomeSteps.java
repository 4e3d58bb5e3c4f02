package cn.obtelio.greenhome.ui.scene;

import static cn.obtelio.greenhome.AppHost.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.obtelio.gwh.pro.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import cn.obtelio.greenhome.AppHost;
import cn.obtelio.greenhome.cordova.event.JumpPageEvent;
import cn.obtelio.greenhome.cordova.plugin.DataPlugin;
import cn.obtelio.greenhome.ui.main.HomeFragment;
import cn.obtelio.greenhome.ui.main.MainActivity;
import standin.StandInServer;
import unnamed.ExtraKey;

/** Steps of the scene and automation tests: the smart-home tab, the pages the app opens, the H5 pages' answers. */
public final class SmartHomeSteps {

    private SmartHomeSteps() {
    }

    private static ActivityController<MainActivity> mainScreen;

    /** Logged in as the launcher leaves it, the main screen on its smart-home tab, its pages built. */
    public static HomeFragment home() {
        AppHost.loggedIn();
        mainScreen = Robolectric.buildActivity(MainActivity.class, new Intent(AppHost.app(), MainActivity.class)).setup();
        MainActivity main = mainScreen.get();
        HomeFragment[] home = {null};
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof HomeFragment && f.getView() != null) {
                    home[0] = (HomeFragment) f;
                }
            }
            return home[0] != null;
        });
        main.findViewById(R.id.button_service).performClick();
        waitFor(() -> !home[0].isHidden() && home[0].sceneFragment.getView() != null && home[0].linkageFragment.getView() != null);
        return home[0];
    }

    /** The smart-home tab on its automation page, once the page's load on being shown has landed. */
    public static HomeFragment automations() {
        HomeFragment home = home();
        home.mLinkageTab.performClick();
        waitFor(() -> StandInServer.requests().stream().filter(r -> r.startsWith("GET /api/smarthome/reactors")).count() >= 2);
        long answered = System.currentTimeMillis() + 500; // the answer's way back runs on a network thread
        waitFor(() -> System.currentTimeMillis() > answered);
        return home;
    }

    /** Back on the main screen from a screen it opened: it comes to the front again. */
    public static void backHome() {
        mainScreen.pause().stop().restart().resume();
        AppHost.idle(100);
    }

    /** The tile, row or button showing text inside view, once it shows; its nearest clickable ancestor. */
    public static View item(View root, String text) {
        View[] found = {null};
        waitFor(() -> (found[0] = AppHost.find(root, text)) != null && found[0].getWidth() >= 0);
        View v = found[0];
        while (!v.isClickable() && !v.isLongClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The URL of the H5 page the app asked to open last (the Cordova screen is not run). */
    public static String pageUrl() {
        String url = null;
        for (Intent i; (i = shadowOf(AppHost.app()).getNextStartedActivity()) != null; ) {
            if (i.hasExtra(ExtraKey.WEB_PAGE.getKey())) {
                url = ((JumpPageEvent) i.getSerializableExtra(ExtraKey.WEB_PAGE.getKey())).getUrl();
            }
        }
        return url;
    }

    /** What the H5 page does when the user has made a choice: it calls the app's data plugin. */
    public static void pageAnswers(String pluginAction, JSONObject choice) throws JSONException {
        new DataPlugin().execute(pluginAction, new JSONArray().put(choice.toString()), null);
        AppHost.idle(100);
    }

    /** A device action as the H5 action page sends it. */
    public static JSONObject deviceAction(String address, String identifier, String value) throws JSONException {
        return new JSONObject().put("action", "1").put("targetType", "1").put("target", address)
                .put("identifier", identifier).put("value", value);
    }

    /**
     * Starts the screen the activity asked for with startActivityForResult, lets the test work on it, and
     * hands its result back to the activity, as Android does when it finishes.
     */
    public static void forResult(Activity caller, java.util.function.Consumer<Activity> steps) {
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        Activity screen;
        try {
            screen = Robolectric.buildActivity(Class.forName(request.intent.getComponent().getClassName())
                    .asSubclass(Activity.class), request.intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        steps.accept(screen);
        waitFor(screen::isFinishing);
        shadowOf(caller).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The scene or automation of the seed home (ap-101) on the stand-in with that name, or null. */
    public static JSONObject named(String list, String name) {
        JSONArray items = StandInServer.home("ap-101").optJSONArray(list);
        for (int i = 0; i < items.length(); i++) {
            if (name.equals(items.optJSONObject(i).optString("name"))) {
                return items.optJSONObject(i);
            }
        }
        return null;
    }
}
