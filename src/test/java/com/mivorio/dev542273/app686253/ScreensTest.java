/*
 * Checks the launcher's gallery list, and that every gallery screen and its viewer open with the
 * gallery's title and an ad layout that holds no views.
 */
package com.mivorio.dev542273.app686253;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Test
    public void launcherListsTheGalleriesAndOpensTheOneTapped() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        ListView list = (ListView) home.findViewById(R.id.galleries);
        // Five galleries, listed so that position 2 is Gallery108591.
        assertEquals(5, list.getCount());
        assertEquals(home.getString(R.string.Gallery108591_activity_title), list.getItemAtPosition(2));

        // Clicks position 2 with id 2 and no view, and the started intent must name Gallery108591.
        list.performItemClick(null, 2, 2);

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(Gallery108591.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void everyScreenOpensWithItsTitleAndAnEmptyAdSlot() throws Exception {
        for (String id : TestScreens.GALLERY_IDS) {
            String title = TestScreens.title(id);
            Activity gallery = TestScreens.startGallery(id);
            assertEquals(title, gallery.getTitle().toString());
            // contentAdLayout exists on both screens, but no ad view is added to it during the
            // test.
            assertEquals(0, ((LinearLayout) gallery.findViewById(R.id.contentAdLayout)).getChildCount());

            Activity viewer = TestScreens.viewer(id, 1).get();
            assertEquals(title, viewer.getTitle().toString());
            assertNotNull(viewer.findViewById(R.id.pager));
            assertEquals(0, ((LinearLayout) viewer.findViewById(R.id.contentAdLayout)).getChildCount());
        }
    }
}
