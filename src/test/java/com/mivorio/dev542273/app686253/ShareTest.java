/*
 * Checks photo sharing through the app's asset content provider: the chooser that wraps
 * ACTION_SEND from a gallery and from a viewer, nothing shared when a photo entry is empty, the
 * columns a query returns, and the message a missing asset fails with. assertSharesPhoto also
 * reads the shared URI back both ways the resolver offers and compares the bytes with the asset.
 */
package com.mivorio.dev542273.app686253;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import java.io.FileNotFoundException;
import java.lang.reflect.Field;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * A share URI is this prefix followed by the asset path.
     */
    private static final String AUTHORITY = "content://com.mivorio.dev542273.app686253.provider.FileAssetProvider/";

    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    @Test
    public void sharingFromAGalleryHandsOnThePhotoThroughTheProvider() throws Exception {
        for (String id : TestScreens.GALLERY_IDS) {
            Activity gallery = TestScreens.startGallery(id);
            // Shares thumbnail 1 through the context menu item titled Share.
            gallery.onContextItemSelected(TestScreens.contextMenuItem(TestScreens.thumbnail(gallery, 1), "Share"));

            assertSharesPhoto(shadowOf(gallery).getNextStartedActivity(), TestScreens.photoPath(id, 1));
        }
    }

    @Test
    public void anEmptyPhotoEntryIsNoPhotoAndNothingIsShared() throws Exception {
        for (String id : TestScreens.GALLERY_IDS) {
            Activity gallery = TestScreens.startGallery(id);
            // The replaced resources must be in place before the action, which reads the photo
            // entries when it runs.
            emptyPhotoEntries(gallery, id);
            gallery.onContextItemSelected(TestScreens.contextMenuItem(TestScreens.thumbnail(gallery, 1), "Share"));

            assertNull(shadowOf(gallery).getNextStartedActivity());

            Activity viewer = TestScreens.viewer(id, 1).get();
            emptyPhotoEntries(viewer, id);
            // The viewer's Share item must likewise start nothing.
            viewer.onOptionsItemSelected(new RoboMenuItem(R.id.share));
            assertNull(shadowOf(viewer).getNextStartedActivity());
        }
    }

    @Test
    public void sharingFromAViewerHandsOnThePhotoOnScreen() throws Exception {
        for (String id : TestScreens.GALLERY_IDS) {
            Activity viewer = TestScreens.viewer(id, 2).get();
            String photo = TestScreens.photoPath(id, 2);

            Menu menu = new RoboMenu(viewer);
            // Builds the real options menu, so the share item is checked for an icon before it is
            // used.
            viewer.onCreateOptionsMenu(menu);
            MenuItem share = menu.findItem(R.id.share);
            assertNotNull(share.getIcon());
            viewer.onOptionsItemSelected(share);
            assertSharesPhoto(shadowOf(viewer).getNextStartedActivity(), photo);

            // The photo view's context menu Share must give the same URI as the menu item.
            viewer.onContextItemSelected(TestScreens.contextMenuItem(TestScreens.photoView(viewer, id, 2), "Share"));
            assertSharesPhoto(shadowOf(viewer).getNextStartedActivity(), photo);
        }
    }

    @Test
    public void queryGivesNameTypeAndTheSizeWhereTheAssetHasOne() throws Exception {
        String photo = TestScreens.assetFolder("108592") + "photo_1.jpg";
        try (Cursor cursor = resolver.query(Uri.parse(AUTHORITY + photo), null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // The display name is the last path segment, the type is image/jpeg, and the size is
            // the asset's length in bytes.
            assertEquals("photo_1.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
            assertEquals(TestScreens.asset(context, photo).length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
        try (Cursor cursor = resolver.query(Uri.parse(AUTHORITY + "missing/none.jpg"), null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("none.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // A missing asset still yields a row with its name, but the SIZE column is left out
            // altogether rather than filled with null.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        }
    }

    @Test
    public void openingAMissingAssetFailsWithTheUnableToOpenMessage() throws Exception {
        Uri missing = Uri.parse(AUTHORITY + "missing/none.jpg");
        try {
            resolver.openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            // Both open paths fail with a FileNotFoundException whose message is Unable to open
            // followed by the URI.
            assertEquals("Unable to open " + missing, e.getMessage());
        }
        try {
            resolver.openTypedAssetFileDescriptor(missing, "image/*", null);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open " + missing, e.getMessage());
        }
    }

    /** Gives the screen resources whose photo_files entries are empty, as resources give them: not the "" literal. */
    private static void emptyPhotoEntries(Activity screen, String id) throws Exception {
        Resources real = screen.getResources();
        // The array id is looked up by its built name, Gallery plus the id plus _photo_files, in
        // the app package.
        final int photoFiles = real.getIdentifier("Gallery" + id + "_photo_files", "array", TestScreens.PACKAGE);
        Resources empty = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
            @Override
            public String[] getStringArray(int resId) {
                String[] array = super.getStringArray(resId);
                // The id test sits in the loop condition, so arrays other than photo_files come
                // back unchanged.
                for (int i = 0; resId == photoFiles && i < array.length; i++) {
                    array[i] = new String();
                }
                return array;
            }
        };
        // The test relies on AppCompatActivity answering getResources from this private field once
        // it is set.
        Field resources = AppCompatActivity.class.getDeclaredField("mResources");
        resources.setAccessible(true);
        resources.set(screen, empty);
    }

    private void assertSharesPhoto(Intent chooser, String photo) throws Exception {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The ACTION_SEND intent travels inside the chooser as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Uri.parse(AUTHORITY + photo), stream);
        // Reading through openInputStream and through a typed asset file descriptor must both give
        // the asset's exact bytes.
        assertArrayEquals(TestScreens.asset(context, photo), TestScreens.read(resolver.openInputStream(stream)));
        assertArrayEquals(TestScreens.asset(context, photo),
                TestScreens.read(resolver.openTypedAssetFileDescriptor(stream, "image/*", null).createInputStream()));
    }
}
