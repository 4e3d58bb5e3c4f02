package cn.obtelio.greenhome.ui.device;

import static cn.obtelio.greenhome.AppHost.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obtelio.gwh.pro.R;

import org.robolectric.shadows.ShadowDialog;

import cn.obtelio.greenhome.AppHost;
import cn.obtelio.greenhome.cordova.event.JumpPageEvent;
import cn.obtelio.greenhome.ui.main.aihome.AIHomeActivity;
import cn.obtelio.greenhome.ui.main.aihome.DeviceFragment;
import unnamed.ExtraKey;

/** Steps of the smart-home device tests: the device tab, a zone page, its cards, the pages the app opens. */
public final class DeviceSteps {

    private DeviceSteps() {
    }

    /** Logged in as the launcher leaves it, the smart-home screen open on its device tab. */
    public static AIHomeActivity deviceTab() {
        AppHost.loggedIn();
        AIHomeActivity home = AppHost.launch(AIHomeActivity.class);
        home.findViewById(R.id.tab_device).performClick();
        return home;
    }

    /** The device page of the zone named zoneName ("All" for every device), once its devices have loaded. */
    public static PageDeviceFragment page(AIHomeActivity home, String zoneName) {
        DeviceFragment devices = home.deviceFragment;
        PageDeviceFragment[] found = {null};
        waitFor(() -> {
            for (int i = 0; i < devices.zones.size(); i++) {
                if (zoneName.equals(devices.zones.get(i).getName()) && devices.pages != null && devices.pages[i] != null
                        && devices.pages[i].getView() != null && !devices.pages[i].devices.isEmpty()) {
                    found[0] = devices.pages[i];
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The card (item_layout) showing the device name on the page (scrolled to); waits for it. */
    public static View card(PageDeviceFragment page, String name) {
        View[] card = {null};
        waitFor(() -> {
            for (int i = 0; i < page.devices.size(); i++) {
                if (name.equals(page.devices.get(i).getName())) {
                    page.mRecyclerView.scrollToPosition(i);
                }
            }
            View text = AppHost.find(page.getView(), name);
            if (text == null) {
                return false;
            }
            View v = text;
            while (v.getId() != R.id.item_layout) {
                v = (View) v.getParent();
            }
            card[0] = v;
            return true;
        });
        return card[0];
    }

    public static String desc(View card) {
        return ((TextView) card.findViewById(R.id.item_desc)).getText().toString();
    }

    /** Waits for the condition up to 20 s of real time: the device polls run every 10 s (the seed's app config). */
    public static void waitForPoll(java.util.function.BooleanSupplier condition) {
        long half = System.currentTimeMillis() + 10000;
        waitFor(() -> condition.getAsBoolean() || System.currentTimeMillis() > half);
        waitFor(condition);
    }

    /** The URL of the Cordova page the app asked to open last. */
    public static String cordovaUrl() {
        Intent intent = org.robolectric.Shadows.shadowOf(AppHost.app()).getNextStartedActivity();
        while (intent != null && !intent.hasExtra(ExtraKey.WEB_PAGE.getKey())) {
            intent = org.robolectric.Shadows.shadowOf(AppHost.app()).getNextStartedActivity();
        }
        return intent == null ? null : ((JumpPageEvent) intent.getSerializableExtra(ExtraKey.WEB_PAGE.getKey())).getUrl();
    }

    /** Taps the view of the latest dialog that shows text. */
    public static void clickInDialog(String text) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppHost.find(dialog.getWindow().getDecorView(), text).performClick();
    }

    /** Types text into the scanner stand-in and confirms, as a scan would. */
    public static void scan(Activity capture, String text) {
        android.widget.EditText edit = findEdit(capture.getWindow().getDecorView());
        edit.setText(text);
        AppHost.find(capture.getWindow().getDecorView(), capture.getString(android.R.string.ok)).performClick();
    }

    private static android.widget.EditText findEdit(View view) {
        if (view instanceof android.widget.EditText) {
            return (android.widget.EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.EditText e = findEdit(((android.view.ViewGroup) view).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }
}
