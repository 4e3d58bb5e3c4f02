package cn.obtelio.greenhome.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own stack of live screens: BaseActivity pushes each one in onCreate and removes it in
 * onDestroy. Wizards are finished as a group by the common prefix of their class names.
 */
public class ActivityStackManager {

    private static final ActivityStackManager instance = new ActivityStackManager();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStackManager getInstance() {
        return instance;
    }

    public void push(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public boolean isTopActivity(Activity activity, String localClassName) {
        Activity top = getTopActivity();
        return top != null && top.getLocalClassName().equals(localClassName);
    }

    /** Brings the task of the top screen to the front. */
    public void bringTopActivityToFront() {
        Activity top = getTopActivity();
        if (top != null) {
            ActivityManager am = (ActivityManager) top.getSystemService(Context.ACTIVITY_SERVICE);
            am.moveTaskToFront(top.getTaskId(), 0);
        }
    }

    public void finishAll() {
        finishWhere("");
    }

    public void finishAddCameraActivities() {
        finishWhere("AddCamera");
    }

    public void finishResetCameraActivities() {
        finishWhere("ResetCamera");
    }

    public void finishAddDeviceActivities() {
        finishWhere("Add");
    }

    public void finishServiceActivities() {
        finishWhere("Service");
    }

    private void finishWhere(String classPrefix) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().getSimpleName().startsWith(classPrefix)) {
                activity.finish();
            }
        }
    }
}
