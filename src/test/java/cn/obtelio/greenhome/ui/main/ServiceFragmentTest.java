package cn.obtelio.greenhome.ui.main;

import static cn.obtelio.greenhome.ui.main.house.HouseSteps.until;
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
import cn.obtelio.greenhome.ui.main.house.HouseSteps;
import standin.StandInServer;
import unnamed.ExtraKey;

@RunWith(RobolectricTestRunner.class)
public class ServiceFragmentTest {

    @Test
    public void theServicesTabGroupsTheFunctionsByCategoryAndOpensOne() {
        MainActivity main = MainSteps.main();
        main.findViewById(R.id.button_service).performClick();
        View services = MainSteps.tab(main, ServiceFragment.class).getView();
        // The user's own functions, then every function under its category.
        until(() -> HouseSteps.find(services, "Property service") != null);
        assertEquals("My services (3) ▲", ((TextView) services.findViewById(R.id.text_pack_up)).getText().toString());
        assertNotNull(HouseSteps.find(services, "Access"));
        services.findViewById(R.id.text_pack_up).performClick();
        assertEquals(View.GONE, services.findViewById(R.id.recycler_fun).getVisibility());

        // A function with a link opens it in the in-app browser.
        HouseSteps.clickItem(main, "Repairs");
        Intent browser = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals("cn.obtelio.greenhome.ui.BrowserActivity", browser.getComponent().getClassName());
        assertEquals(StandInServer.url() + "/h5/repair", browser.getStringExtra(ExtraKey.URL.getKey()));
    }
}
