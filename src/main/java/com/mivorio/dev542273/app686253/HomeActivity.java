/*
 * Builds the home list from two parallel tables: GALLERIES holds the screen classes and
 * GALLERY_TITLES the title string ids at the same index, so a tapped row's position picks the
 * class to start. Titles are resolved once in onCreate into a plain string array for an
 * ArrayAdapter. The other overrides tell the base activity this is a top-level, non-detail screen
 * with a toolbar.
 */
package com.mivorio.dev542273.app686253;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The home screen (activity 000): lists the galleries and opens the one tapped.
 */
public class HomeActivity extends MivorioActivity {
    /**
     * Order must match GALLERY_TITLES entry for entry; adding a gallery means adding to both
     * arrays at the same index.
     */
    private static final Class<?>[] GALLERIES = {
            Gallery108582.class, Gallery108583.class, Gallery108591.class, Gallery108592.class, Gallery108594.class
    };
    private static final int[] GALLERY_TITLES = {
            R.string.Gallery108582_activity_title, R.string.Gallery108583_activity_title,
            R.string.Gallery108591_activity_title, R.string.Gallery108592_activity_title,
            R.string.Gallery108594_activity_title
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.app_name);

        // The row count comes from GALLERY_TITLES, so GALLERIES must be at least as long, or a tap
        // on a trailing row throws ArrayIndexOutOfBoundsException.
        String[] titles = new String[GALLERY_TITLES.length];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = getString(GALLERY_TITLES[i]);
        }
        ListView list = (ListView) findViewById(R.id.galleries);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position equals the array index because the adapter lists the titles in
                // table order.
                startActivity(new Intent(HomeActivity.this, GALLERIES[position]));
            }
        });
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.home);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.app_name);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Home";
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Returns no names, unlike the gallery screen, which returns the activity_000_classes
        // array here.
        return new String[0];
    }
}
