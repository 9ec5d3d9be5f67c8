/*
 * Helpers shared by the Robolectric tests. They load a gallery's grid and viewer activities by
 * class name from a gallery id and start them with the main looper drained. They also look up that
 * gallery's resources and asset files by names built from the same id. startGallery must run
 * before thumbnail, because thumbnail needs the forced layout. photoView finds the viewer's page
 * by a tag equal to photoPath.
 */
package com.mivorio.dev542273.app686253;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the galleries' ids, starting their screens, reading assets.
 */
final class TestScreens {
    /**
     * Every test loops over these ids, so each gallery's classes, resources and assets are
     * checked.
     */
    static final String[] GALLERY_IDS = {"108582", "108583", "108591", "108592", "108594"};
    static final String PACKAGE = "com.mivorio.dev542273.app686253";

    private TestScreens() {
    }

    static Class<? extends Activity> screen(String name) throws ClassNotFoundException {
        // Class.forName throws ClassNotFoundException for an unknown name, and asSubclass throws
        // ClassCastException if the class is not an Activity; "Gallery108582" loads
        // com.mivorio.dev542273.app686253.Gallery108582.
        return Class.forName(PACKAGE + "." + name).asSubclass(Activity.class);
    }

    /** Starts a gallery and lets its thumbnails load and lay out. */
    static <T extends Activity> T startGallery(String id) throws ClassNotFoundException {
        // The cast is unchecked, so a wrong T fails only where the caller uses the result.
        @SuppressWarnings("unchecked")
        T activity = (T) Robolectric.setupActivity(screen("Gallery" + id));
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        // An exact 320x470 measure and layout give the recycler a size so it binds its visible
        // cells; without them thumbnail's findViewHolderForAdapterPosition returns null.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 320, 470);
        // Runs the tasks posted to the main looper during setup and layout before the test
        // inspects views.
        shadowOf(activity.getMainLooper()).idle();
        return activity;
    }

    static ActivityController<? extends Activity> viewer(String id, int position) throws ClassNotFoundException {
        Intent intent = new Intent().putExtra("index_position", position);
        // setup drives the viewer through create, start and resume, with the photo index in the
        // "index_position" extra.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen("Gallery" + id + "_Content"), intent).setup();
        shadowOf(controller.get().getMainLooper()).idle();
        return controller;
    }

    /** Builds the context menu that a long press on the view shows, and picks the item titled so. */
    static MenuItem contextMenuItem(View view, String title) {
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        // Fills the menu through the view's context menu listeners, as a long press would.
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                return menu.getItem(i);
            }
        }
        // Returns null when no item has the title; tests use this to prove an item is absent.
        return null;
    }

    static String[] array(Context context, String id, String suffix) {
        // getIdentifier returns 0 for an unknown name, and getStringArray(0) then throws
        // Resources.NotFoundException; id "108582" with suffix "photo_files" looks up
        // "Gallery108582_photo_files".
        int resId = context.getResources().getIdentifier("Gallery" + id + "_" + suffix, "array", PACKAGE);
        return context.getResources().getStringArray(resId);
    }

    static String title(String id) {
        Context context = RuntimeEnvironment.getApplication();
        return context.getString(context.getResources().getIdentifier(
                "Gallery" + id + "_activity_title", "string", PACKAGE));
    }

    static String assetFolder(String id) {
        // For example, "108582" gives "Gallery108582/gallery_686253_542273_108582/".
        return "Gallery" + id + "/gallery_686253_542273_" + id + "/";
    }

    /** The asset path of a gallery's full photo. */
    static String photoPath(String id, int position) {
        // position indexes the photo_files array, so an index outside it throws
        // ArrayIndexOutOfBoundsException.
        return assetFolder(id) + array(RuntimeEnvironment.getApplication(), id, "photo_files")[position];
    }

    /** A gallery's grid cell. */
    static View thumbnail(Activity gallery, int position) {
        return ((RecyclerView) gallery.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The view that shows a viewer's photo. */
    static View photoView(Activity viewer, String id, int position) {
        // findViewWithTag compares with equals across the pager's subtree and gives null if that
        // page has no view yet.
        return viewer.findViewById(R.id.pager).findViewWithTag(photoPath(id, position));
    }

    /**
     * Reads until read returns -1 and always closes the stream, even on failure, so callers hand
     * over ownership.
     */
    static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    static byte[] asset(Context context, String path) throws IOException {
        return read(context.getAssets().open(path));
    }
}
