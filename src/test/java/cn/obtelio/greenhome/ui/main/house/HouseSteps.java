package cn.obtelio.greenhome.ui.main.house;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.obtelio.greenhome.AppHost;

/** Steps of the house tests that AppHost lacks: taps in a row, long taps, results handed back. */
public final class HouseSteps {

    private HouseSteps() {
    }

    /**
     * Taps the view, then lets the main looper run: ButterKnife's click listeners take one click until the looper
     * runs their re-enabling task, so taps in a row need it.
     */
    public static void tap(View view) {
        view.performClick();
        AppHost.idle(50);
    }

    /** The list row that shows the text (waits for it). */
    public static View row(Activity activity, String text) {
        View[] found = {null};
        AppHost.waitFor(() -> (found[0] = AppHost.find(activity.getWindow().getDecorView(), text)) != null);
        View row = found[0];
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Whether the next screen the app asked Android for (not yet started) is of this type. */
    public static boolean asked(Class<?> type) {
        Intent intent = shadowOf(AppHost.app()).peekNextStartedActivity();
        return intent != null && type.getName().equals(intent.getComponent().getClassName());
    }

    /** The child screen has finished: its result reaches the screen that started it, as Android would deliver it. */
    public static void returnTo(Activity parent, Activity child) {
        AppHost.waitFor(child::isFinishing);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppHost.idle(50);
    }
}
