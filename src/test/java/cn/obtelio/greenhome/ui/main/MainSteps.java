package cn.obtelio.greenhome.ui.main;


import androidx.fragment.app.Fragment;

import cn.obtelio.greenhome.AppHost;
import standin.StandInServer;

/** Steps of the main-screen tests: the main screen as the launcher opens it, its tabs, the requests it sent. */
public final class MainSteps {

    private MainSteps() {
    }

    /** Logged in as after the launcher, then the main screen, once its tabs are built. */
    public static MainActivity main() {
        AppHost.loggedIn();
        return open();
    }

    /** The main screen (already logged in), once its tabs are built. */
    public static MainActivity open() {
        MainActivity main = AppHost.launch(MainActivity.class);
        AppHost.waitFor(() -> tab(main, MainFragment.class) != null && tab(main, UserFragment.class) != null);
        return main;
    }

    /**
     * The seed's community has its smart home in the services slot: without that category its services
     * tab is the function list (as in the other communities).
     */
    public static void noSmartHomeTab() throws Exception {
        org.json.JSONArray categories = StandInServer.categories();
        for (int i = categories.length() - 1; i >= 0; i--) {
            if ("FUN03007".equals(categories.getJSONObject(i).optString("functionCode"))) {
                categories.remove(i);
            }
        }
    }

    /** The tab fragment of that type whose view is made, or null. */
    public static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The dialog of that type shown last (other dialogs may have come after it), or null. */
    public static <T extends android.app.Dialog> T dialog(Class<T> type) {
        T found = null;
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d)) {
                found = type.cast(d);
            }
        }
        return found;
    }

    /** Whether the app sent a request starting with "METHOD /path" (the SaaS paths start with /api). */
    public static boolean requested(String start) {
        for (String r : StandInServer.requests()) {
            if (r.startsWith(start)) {
                return true;
            }
        }
        return false;
    }

    public static void waitRequest(String start) {
        AppHost.waitFor(() -> requested(start));
    }
}
