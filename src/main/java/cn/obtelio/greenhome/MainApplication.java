/*
 * Application class that keeps a static application Context and turns push events into browser
 * screens. It also sets up VoIP and turns off WebView debugging, but only in one named process.
 * onCreate registers with EventBus and stores appContext, which onThirdPushEvent uses to start
 * intents or show toasts. A successful push opens BrowserActivity on the pushed URL. It starts
 * from the top tracked activity when there is one, and otherwise from the application context.
 */
package cn.obtelio.greenhome;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import cn.obtelio.greenhome.ui.BrowserActivity;
import cn.obtelio.greenhome.util.ActivityStackManager;
import cn.obtelio.greenhome.util.ToastUtil;
import cn.obtelio.greenhome.voip.VoipManager;
import cn.obtelio.greenhomelib.BaseApplication;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ExtraKey;
import unnamed.ThirdPushEvent;
import org.greenrobot.eventbus.Subscribe;

public class MainApplication extends BaseApplication {

    public static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 获取进程信息
     */
    public final String getProcessName(Context context, int pid) {
        // Returns the name of the running process with this pid, or null when the process list is
        // unavailable or no entry matches.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    @Override
    public void initUmeng() {
        super.initUmeng();
        // A null or empty name skips the block, so equals never runs on null; any other process
        // skips VoIP setup and the WebView setting.
        String name = getProcessName(this, android.os.Process.myPid());
        if (!TextUtils.isEmpty(name) && name.equals("com.obtelio.gwh.pro")) {
            VoipManager.getInstance().init(this);
            WebView.setWebContentsDebuggingEnabled(false);
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Delivery in MAIN mode makes an event posted from another thread wait for the main
        // thread, which by then has finished onCreate and set appContext.
        EventBus.getDefault().register(this);
        appContext = getApplicationContext();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThirdPushEvent(ThirdPushEvent event) {
        Log.i("PushEvent", event.getUrl());
        if (event.isSuccess()) {
            Intent intent = new Intent(appContext, BrowserActivity.class);
            intent.putExtra(ExtraKey.TITLE.getKey(),
                    "");
            intent.putExtra(ExtraKey.AUTH.getKey(), true);
            intent.putExtra(ExtraKey.URL.getKey(), event.getUrl());
            intent.putExtra(ExtraKey.THIRD_WEB.getKey(), true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Activity activity = ActivityStackManager.getInstance().getTopActivity();
            if (activity != null) {
                ActivityStackManager.getInstance().bringTopActivityToFront();
                activity.startActivity(intent);
            } else {
                // setFlags leaves only NEW_TASK, which starting an activity from the application
                // Context requires.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
            }
        } else {
            ToastUtil.showToastText(appContext, event.getMessage());
        }
    }

}
