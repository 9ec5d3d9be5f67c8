/*
 * Tests "Set as wallpaper" in every gallery's grid, through the thumbnail context menu, and in its
 * viewer, through the options item and the photo's context menu. With the write permission
 * granted, the photo asset must be copied byte for byte into Pictures/Cross Tattoos and a chooser
 * wrapping ACTION_ATTACH_DATA must start. Without it, a request starts and only a grant goes on,
 * and a due rationale dialog gates that request. When no app can take the chooser,
 * WallpaperManager must get the bitmap and one toast must follow. The tests share the external
 * folder and the static FeatureFlags switch, so copies are deleted before name checks and the
 * switch is reset after each test.
 */
package com.mivorio.dev542273.app686253;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * The only permission the tests grant, request or expect.
     */
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * The copies must land here under the exact names wallpaper.jpg, wallpaper1.jpg and
     * wallpaper2.jpg.
     */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Cross Tattoos");

    @After
    public void enableWallpaper() {
        // The flag is static, so a value set by one test would otherwise leak into the next.
        FeatureFlags.wallpaperDisabled = false;
    }

    @Test
    public void withPermissionThePhotoIsCopiedAndTheSetAsChooserOpens() throws Exception {
        // Granted up front, so no request or rationale path is taken.
        shadowOf(context).grantPermissions(WRITE);
        for (String id : TestScreens.GALLERY_IDS) {
            // In an emptied folder the first copy must be wallpaper.jpg and the next ones
            // wallpaper1.jpg and wallpaper2.jpg, so the folder is emptied for each gallery.
            deleteCopies();
            Activity gallery = TestScreens.startGallery(id);
            gallery.onContextItemSelected(TestScreens.contextMenuItem(TestScreens.thumbnail(gallery, 0), "Set as wallpaper"));
            assertSetAs(gallery, id, 0, "wallpaper.jpg");

            Activity viewer = TestScreens.viewer(id, 2).get();
            viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
            assertSetAs(viewer, id, 2, "wallpaper1.jpg");
            // The same action from the photo's context menu must make a third copy.
            viewer.onContextItemSelected(TestScreens.contextMenuItem(TestScreens.photoView(viewer, id, 2), "Set as wallpaper"));
            assertSetAs(viewer, id, 2, "wallpaper2.jpg");
        }
    }

    @Test
    public void withoutPermissionItIsRequestedAndAGrantGoesOn() throws Exception {
        // No grant here, so the permission check fails and every action must request it first.
        for (String id : TestScreens.GALLERY_IDS) {
            deleteCopies();
            Activity gallery = TestScreens.startGallery(id);
            gallery.onContextItemSelected(TestScreens.contextMenuItem(TestScreens.thumbnail(gallery, 1), "Set as wallpaper"));
            int requestCode = assertRequested(gallery);

            // A denial must neither start an activity nor write a file.
            gallery.onRequestPermissionsResult(requestCode, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
            assertNull(shadowOf(gallery).getNextStartedActivity());
            assertFalse(new File(folder, "wallpaper.jpg").exists());

            // A grant with the same code resumes the pending action, and the copy must be of
            // thumbnail 1, so the activity has to remember which photo was asked for.
            gallery.onRequestPermissionsResult(requestCode, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
            assertSetAs(gallery, id, 1, "wallpaper.jpg");

            // The viewer must request again: the grant above was only delivered as a callback and
            // was never recorded on the application. The gallery's copy is still there, so this
            // copy is wallpaper1.jpg.
            Activity viewer = TestScreens.viewer(id, 1).get();
            viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
            requestCode = assertRequested(viewer);
            viewer.onRequestPermissionsResult(requestCode, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
            assertSetAs(viewer, id, 1, "wallpaper1.jpg");
        }
    }

    @Test
    public void aDueRationaleIsShownAndOkRequestsThePermission() throws Exception {
        // Makes the app's rationale check true, so each action shows the dialog before any
        // request.
        shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        for (String id : TestScreens.GALLERY_IDS) {
            Activity gallery = TestScreens.startGallery(id);
            gallery.onContextItemSelected(TestScreens.contextMenuItem(TestScreens.thumbnail(gallery, 0), "Set as wallpaper"));
            answerRationale(gallery, DialogInterface.BUTTON_NEGATIVE);
            // Cancelling must drop the action without requesting.
            assertNull(shadowOf(gallery).getLastRequestedPermission());
            // The action is repeated because the cancelled one was dropped; the new dialog is the
            // latest one.
            gallery.onContextItemSelected(TestScreens.contextMenuItem(TestScreens.thumbnail(gallery, 0), "Set as wallpaper"));
            answerRationale(gallery, DialogInterface.BUTTON_POSITIVE);
            assertRequested(gallery);

            Activity viewer = TestScreens.viewer(id, 0).get();
            viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
            answerRationale(viewer, DialogInterface.BUTTON_POSITIVE);
            assertRequested(viewer);
        }
    }

    @Test
    public void withNoAppForTheChooserWallpaperManagerGetsThePhotoAndTheToastShowsOnce() throws Exception {
        shadowOf(context).grantPermissions(WRITE);
        // Robolectric now throws ActivityNotFoundException when no activity resolves an intent, so
        // the chooser cannot start and the fallback path runs.
        shadowOf(context).checkActivities(true);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        for (String id : TestScreens.GALLERY_IDS) {
            Activity viewer = TestScreens.viewer(id, 0).get();
            ShadowToast.reset();
            // A change broadcast before any set must not toast.
            wallpaperChanged();
            assertEquals(0, ShadowToast.shownToastCount());

            viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
            // The photo must have been set as the system wallpaper.
            assertNotNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));
            wallpaperChanged();
            // The second broadcast checks that only one toast follows the app's own set.
            wallpaperChanged();
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());

            Activity gallery = TestScreens.startGallery(id);
            ShadowToast.reset();
            gallery.onContextItemSelected(TestScreens.contextMenuItem(TestScreens.thumbnail(gallery, 0), "Set as wallpaper"));
            wallpaperChanged();
            // The grid path also gives exactly one toast per set.
            assertEquals(1, ShadowToast.shownToastCount());
        }
    }

    @Test
    public void withTheWallpaperSwitchOffItsMenuItemsAreGone() throws Exception {
        // Set before any menu is built; the @After method resets it.
        FeatureFlags.wallpaperDisabled = true;
        for (String id : TestScreens.GALLERY_IDS) {
            Activity gallery = TestScreens.startGallery(id);
            assertNull(TestScreens.contextMenuItem(TestScreens.thumbnail(gallery, 0), "Set as wallpaper"));
            // Share still appears, so a null result means only the wallpaper item was left out,
            // not that the menu was empty.
            assertNotNull(TestScreens.contextMenuItem(TestScreens.thumbnail(gallery, 0), "Share"));

            Activity viewer = TestScreens.viewer(id, 0).get();
            Menu menu = new RoboMenu(viewer);
            // Calling onCreateOptionsMenu directly fills the fake RoboMenu with the viewer's
            // items.
            viewer.onCreateOptionsMenu(menu);
            assertNull(menu.findItem(R.id.set_as_wallpaper));
            assertNotNull(menu.findItem(R.id.captions));
            assertNull(TestScreens.contextMenuItem(TestScreens.photoView(viewer, id, 0), "Set as wallpaper"));
        }
    }

    private void deleteCopies() {
        // listFiles gives null when the folder does not exist yet, for example before the first
        // copy.
        File[] copies = folder.listFiles();
        if (copies != null) {
            for (File copy : copies) {
                copy.delete();
            }
        }
    }

    private void wallpaperChanged() {
        context.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Receivers run on the main looper, so idling lets them act before toasts are counted.
        shadowOf(context.getMainLooper()).idle();
    }

    private static int assertRequested(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{WRITE}, request.requestedPermissions);
        // getNextStartedActivity removes the request activity from Robolectric's queue, so the
        // next call sees only what starts after it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        return request.requestCode;
    }

    private void answerRationale(Activity activity, int button) {
        // The latest dialog must be the rationale; the cast fails if the app shows another dialog
        // type.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        assertEquals(context.getString(R.string.file_save_permission_request), message.getText().toString());
        dialog.getButton(button).performClick();
        // Runs work posted by the click handler before the caller's asserts.
        shadowOf(activity.getMainLooper()).idle();
    }

    private void assertSetAs(Activity activity, String id, int position, String copyName) throws Exception {
        String photo = TestScreens.photoPath(id, position);
        File copy = new File(folder, copyName);
        // A missing copy throws FileNotFoundException; otherwise every byte must match the asset.
        assertArrayEquals(TestScreens.asset(context, photo), TestScreens.read(new FileInputStream(copy)));

        // Removes the chooser from the started queue, so each call checks one new start.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // The trailing "/" requires an item URI under the external images collection, not the bare
        // collection URI.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    }
}
