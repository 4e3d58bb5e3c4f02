/*
 * A Robolectric test of the picture viewer opened through ActivityUtil.showImages with two paths
 * and matching lists of times and areas. It checks that the title counts position over total and
 * that the time and area shown follow the current page as the pager moves.
 */
package cn.obtelio.greenhome.ui.image;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.obtelio.gwh.pro.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.obtelio.greenhome.AppHost;
import cn.obtelio.greenhome.util.ActivityUtil;

@RunWith(RobolectricTestRunner.class)
public class ImageShowActivityTest {

    /**
     * Reads a TextView's text by id as a String.
     */
    private static String text(ImageShowActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theViewerPagesThroughThePicturesWithTheirTimesAndAreas() {
        AppHost.loggedIn();
        // A bare Activity that has been set up serves only as the context that starts the viewer.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The three lists are matched by position: entry 0 is 08:00 at Gate 1 and entry 1 is 09:30
        // at Gate 2.
        ActivityUtil.showImages(screen, 1, new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg")),
                new ArrayList<>(Arrays.asList("08:00", "09:30")), new ArrayList<>(Arrays.asList("Gate 1", "Gate 2")), 1);
        ImageShowActivity viewer = (ImageShowActivity) AppHost.next();
        // The viewer opens on the second of two pictures, so the title reads "2/2" and the area
        // and time come from the second entries.
        assertEquals("2/2", text(viewer, R.id.text_title));
        assertEquals("Gate 2", text(viewer, R.id.text_area));
        assertEquals("09:30", text(viewer, R.id.text_time));
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.layout_time_area).getVisibility());
        // Moving to item 0 and idling lets the page-change handler update the labels to the first
        // entries.
        viewer.imgViewPager.setCurrentItem(0);
        AppHost.idle(100);
        assertEquals("Gate 1", text(viewer, R.id.text_area));
        assertEquals("08:00", text(viewer, R.id.text_time));
    }
}
