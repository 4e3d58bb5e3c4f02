package cn.obtelio.greenhome.ui.main.house;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.function.BooleanSupplier;

import cn.obtelio.greenhome.AppHost;
import cn.obtelio.greenhomelib.BaseApplication;
import cn.obtelio.greenhomelib.constant.Constants;
import cn.obtelio.greenhomelib.service.GHService;

/** Steps of the house tests: the state the launcher leaves, and tapping through lists and results. */
public final class HouseSteps {

    private HouseSteps() {
    }

    /** Stand-ins up, the app's services running, the seed account logged in through the service, as after the launcher. */
    public static GHService loggedIn() {
        AppHost.standIns();
        Constants.AppUtils.INSTANCE.setStatus(Constants.INSTANCE.getDefaultMode());
        AppHost.runServices();
        until(() -> ((BaseApplication) AppHost.app()).getGhService() != null);
        GHService service = ((BaseApplication) AppHost.app()).getGhService();
        boolean[] done = {false};
        service.login(AppHost.PHONE, AppHost.PASSWORD, false).subscribe(r -> { }, e -> { }, () -> done[0] = true);
        until(() -> done[0]);
        return service;
    }

    /** Runs the main looper, letting its time pass (views lay out), until the condition holds. */
    public static void until(BooleanSupplier condition) {
        AppHost.waitFor(() -> {
            AppHost.idle(50);
            return condition.getAsBoolean();
        });
    }

    /** Taps the list row that shows text (waits for it to appear); long taps it if long is true. */
    public static void clickItem(Activity activity, String text, boolean longClick) {
        View[] found = {null};
        until(() -> (found[0] = find(activity.getWindow().getDecorView(), text)) != null);
        View row = found[0];
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        if (longClick) {
            row.performLongClick();
        } else {
            row.performClick();
        }
    }

    public static void clickItem(Activity activity, String text) {
        clickItem(activity, text, false);
    }

    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Whether the next screen the app asked Android for (not yet started) is of this type. */
    public static boolean asked(Class<?> type) {
        Intent intent = shadowOf(AppHost.app()).peekNextStartedActivity();
        return intent != null && type.getName().equals(intent.getComponent().getClassName());
    }

    /** The child screen has finished: its result reaches the screen that started it, as Android would deliver it. */
    public static void returnTo(Activity parent, Activity child) {
        until(child::isFinishing);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppHost.idle(50);
    }
}
