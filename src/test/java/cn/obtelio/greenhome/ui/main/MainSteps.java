package cn.obtelio.greenhome.ui.main;

import static cn.obtelio.greenhome.ui.main.house.HouseSteps.until;

import androidx.fragment.app.Fragment;

import cn.obtelio.greenhome.AppHost;
import cn.obtelio.greenhome.ui.main.house.HouseSteps;
import standin.StandInServer;

/** Steps of the main-screen tests: the main screen as the launcher opens it, its tabs, the requests it sent. */
public final class MainSteps {

    private MainSteps() {
    }

    /** Logged in as after the launcher, then the main screen, once its tabs are built. */
    public static MainActivity main() {
        HouseSteps.loggedIn();
        return open();
    }

    /** The main screen (already logged in), once its tabs are built. */
    public static MainActivity open() {
        MainActivity main = AppHost.launch(MainActivity.class);
        until(() -> tab(main, MainFragment.class) != null && tab(main, UserFragment.class) != null);
        return main;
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
        until(() -> requested(start));
    }
}
