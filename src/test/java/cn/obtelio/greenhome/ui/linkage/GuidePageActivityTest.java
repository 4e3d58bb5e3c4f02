/*
 * A Robolectric test that the automation tab shows the guide icon, which is hidden on the home's
 * default tab. Tapping it opens the help screen, whose banner holds six pages, and the back icon
 * closes that screen.
 */
package cn.obtelio.greenhome.ui.linkage;

import static cn.obtelio.greenhome.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.obtelio.gwh.pro.R;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.obtelio.greenhome.AppHost;
import cn.obtelio.greenhome.ui.main.HomeFragment;
import cn.obtelio.greenhome.ui.scene.SmartHomeSteps;

@RunWith(RobolectricTestRunner.class)
public class GuidePageActivityTest {

    @Test
    public void theAutomationPageOpensSixHelpPages() {
        HomeFragment home = SmartHomeSteps.home();
        View guide = home.getView().findViewById(R.id.img_linkage_guide);
        // The guide icon keeps its space but stays hidden until the automation tab is selected.
        assertEquals(View.INVISIBLE, guide.getVisibility());
        home.mLinkageTab.performClick();
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.performClick();

        GuidePageActivity help = (GuidePageActivity) AppHost.next();
        // The help screen must show its title text among its visible texts.
        assertTrue(AppHost.texts(help).contains("帮助"));
        Banner<?, ?> banner = help.findViewById(R.id.banner_guide);
        // getRealCount counts the banner's pages, so the test checks six pages.
        assertEquals(6, banner.getRealCount());
        // The left icon acts as back and finishes the help screen.
        help.findViewById(R.id.image_left).performClick();
        waitFor(help::isFinishing);
    }
}
