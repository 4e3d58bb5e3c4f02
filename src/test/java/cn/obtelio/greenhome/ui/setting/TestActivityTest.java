/*
 * Checks that the test page trims the typed address and opens it in CordovaActivity flagged as a
 * test page. It also checks that the page's WebView loads that exact URL.
 */
package cn.obtelio.greenhome.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.obtelio.gwh.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.obtelio.greenhome.AppHost;
import cn.obtelio.greenhome.ui.CordovaActivity;
import standin.StandInServer;
import unnamed.ExtraKey;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void theTestPageOpensTheTypedAddressAsACordovaPage() {
        AppHost.loggedIn();
        TestActivity test = AppHost.launch(TestActivity.class);
        ((TextView) test.findViewById(R.id.edit_address)).setText("  " + StandInServer.url() + "/h5/test  ");
        test.findViewById(R.id.btn_jump).performClick();
        CordovaActivity page = (CordovaActivity) AppHost.next();
        assertEquals(true, page.getIntent().getBooleanExtra(ExtraKey.TEST.getKey(), false));
        // The WebView loads its URL after the activity starts, so time is advanced before the last
        // loaded URL is read.
        AppHost.idle(300);
        assertEquals(StandInServer.url() + "/h5/test", shadowOf((WebView) page.cordovaWebView.getView()).getLastLoadedUrl());
    }
}
