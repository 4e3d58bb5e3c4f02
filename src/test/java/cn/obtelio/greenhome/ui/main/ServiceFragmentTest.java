package cn.obtelio.greenhome.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obtelio.gwh.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.obtelio.greenhome.AppHost;
import standin.StandInServer;
import unnamed.ExtraKey;

@RunWith(RobolectricTestRunner.class)
public class ServiceFragmentTest {

    @Test
    public void theServicesTabGroupsTheFunctionsByCategoryAndOpensOne() throws Exception {
        AppHost.loggedIn();
        MainSteps.noSmartHomeTab();
        MainActivity main = MainSteps.open();
        main.findViewById(R.id.button_service).performClick();
        View services = MainSteps.tab(main, ServiceFragment.class).getView();
        // The user's own functions, then every function under its category.
        AppHost.waitFor(() -> AppHost.find(services, "Property service") != null);
        assertEquals("My services (3) ▲", ((TextView) services.findViewById(R.id.text_pack_up)).getText().toString());
        assertNotNull(AppHost.find(services, "Access"));
        services.findViewById(R.id.text_pack_up).performClick();
        assertEquals(View.GONE, services.findViewById(R.id.recycler_fun).getVisibility());

        // A function with a link opens it in the in-app browser.
        AppHost.click(main, "Repairs");
        Intent browser = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals("cn.obtelio.greenhome.ui.BrowserActivity", browser.getComponent().getClassName());
        assertEquals(StandInServer.url() + "/h5/repair", browser.getStringExtra(ExtraKey.URL.getKey()));
    }
}
