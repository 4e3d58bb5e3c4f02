package cn.obtelio.greenhome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import cn.obtelio.greenhomelib.BaseApplication;
import cn.obtelio.greenhomelib.constant.Constants;
import cn.obtelio.greenhomelib.service.GHService;
import standin.StandInServer;

/**
 * The test side of the host: what Android and the outside world do around the app in a run. It
 * points the app's hosts at the stand-in server, creates the services the app starts and hands
 * their binders to its bindService calls, starts the screens the app asks for, and lets time pass.
 */
public final class AppHost {

    /** The seed account of stubs/data/seed.json. */
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "123456";

    private AppHost() {
    }

    /**
     * Starts the stand-in server (once per JVM, reset to its seed), points the app at it and gives
     * the device the id that every device has.
     */
    public static void standIns() {
        // Timers that an earlier test's screens left running (polls) stop here, before the server forgets their tokens.
        io.reactivex.rxjava3.schedulers.Schedulers.shutdown();
        io.reactivex.rxjava3.schedulers.Schedulers.start();
        StandInServer.start(0);
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // WebApi is made once per JVM: it must read this test's application (its ANDROID_ID), not the first test's.
        cn.obtelio.greenhomelib.http.WebApi.Companion.getOrCreate(app()).setContext(app());
        // Requests an earlier test left on their way end before the server forgets their tokens (a re-login
        // answer would log this test out).
        requestsEnded();
        StandInServer.reset();
        Constants.INSTANCE.setBaseUrl(StandInServer.url() + "/api");
        Constants.INSTANCE.setYsBaseUrl(StandInServer.url() + "/ys");
        Constants.INSTANCE.setWmBaseUrl(StandInServer.url() + "/wm");
    }

    /** Waits until the app's requests to the server, and those they chain, have had their answers. */
    public static void requestsEnded() {
        okhttp3.Dispatcher calls = cn.obtelio.greenhomelib.http.WebApi.Companion.getInstance().getHttpClient().dispatcher();
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets ms of the app's time pass on the main thread, running what falls due. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Runs the main thread, letting the app's time pass, until the condition holds, giving the
     * network threads real time; fails after thirty seconds (a loaded machine is slow).
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            idle(50);
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Does for each service the app has started what Android does: creates it, keeps its binder for
     * the app's bindService and delivers the start command.
     */
    @SuppressWarnings("unchecked")
    public static void runServices() {
        idle(200);
        Application app = app();
        Set<String> created = new HashSet<>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Robolectric also lists the app's bindService intents here: each service is made once.
            String name = app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
            if (!created.add(name)) {
                continue;
            }
            try {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(name);
                ServiceController<? extends Service> controller = Robolectric.buildService(type, intent).create();
                shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type),
                        controller.get().onBind(intent));
                controller.startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            idle(200);
        }
    }

    /**
     * The state the launcher leaves: stand-ins up, the app's services running and the seed account
     * logged in through the service's own login.
     */
    public static GHService loggedIn() {
        standIns();
        Constants.AppUtils.INSTANCE.setStatus(Constants.INSTANCE.getDefaultMode());
        runServices();
        waitFor(() -> service() != null);
        boolean[] done = {false};
        service().login(PHONE, PASSWORD, false).subscribe(r -> { }, e -> { throw new AssertionError(e); }, () -> done[0] = true);
        waitFor(() -> done[0]);
        return service();
    }

    public static GHService service() {
        return ((BaseApplication) app()).getGhService();
    }

    /** Starts the app as the launcher icon does, once the stand-ins are up. */
    public static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(app(), type));
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the screen that the app asked Android for last, as Android would; null if none. */
    public static Activity next() {
        Intent intent = null;
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            intent = i;
        }
        if (intent == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps what shows the text, as a finger would: its nearest clickable view (a list row too). */
    public static void click(Activity activity, String text) {
        View[] found = {null};
        waitFor(() -> (found[0] = find(activity.getWindow().getDecorView(), text)) != null);
        View view = found[0];
        while (!view.isClickable() && !(view.getParent() instanceof RecyclerView) && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The visible view that shows the text, or null. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts the screen shows: every visible TextView (buttons and edits included). */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
