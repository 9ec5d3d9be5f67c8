/*
 * Drives the gallery and viewer screens of every id in TestScreens.GALLERY_IDS and compares what
 * they show with the decoded assets. AsyncTask work runs at once on the calling thread, but
 * onPostExecute is still posted to the main looper, so tests idle that looper before reading
 * pages. The texture limits are static and are put back after each test.
 */
package com.mivorio.dev542273.app686253;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void loadImagesAtOnce() {
        // A direct executor makes each image load finish inside executeOnExecutor, so thumbnails
        // and photos have their drawables once the looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void restoreTextureSize() {
        // Restores the 2048 defaults that fullPhotoIsDecodedNoLargerThanTheMaximumTextureSize
        // lowers to 100.
        MaxTextureSize.width = 2048;
        MaxTextureSize.height = 2048;
    }

    @Test
    public void galleriesShowTheirThumbnails() throws Exception {
        for (String id : TestScreens.GALLERY_IDS) {
            Activity gallery = TestScreens.startGallery(id);
            String[] thumbnails = TestScreens.array(context, id, "photo_index_files");
            // One adapter item per entry of the gallery's photo_index_files array.
            assertEquals(thumbnails.length, ((RecyclerView) gallery.findViewById(R.id.recycler)).getAdapter().getItemCount());
            for (int i = 0; i < thumbnails.length; i++) {
                View cell = TestScreens.thumbnail(gallery, i);
                Bitmap shown = bitmap((ImageView) cell.findViewById(R.id.thumbnail));
                Bitmap asset = BitmapFactory.decodeStream(context.getAssets().open(TestScreens.assetFolder(id) + thumbnails[i]));
                // Equal width and an equal top-left pixel show that the thumbnail was decoded
                // unscaled from that very asset.
                assertEquals(asset.getWidth(), shown.getWidth());
                assertEquals(asset.getPixel(0, 0), shown.getPixel(0, 0));
            }
        }
    }

    @Test
    public void tappingAThumbnailOpensItsViewerOnThatPhoto() throws Exception {
        for (String id : TestScreens.GALLERY_IDS) {
            Activity gallery = TestScreens.startGallery(id);

            // Tapping position 2 must put 2 in index_position; a missing extra reads as -1.
            TestScreens.thumbnail(gallery, 2).performClick();

            Intent started = shadowOf(gallery).getNextStartedActivity();
            assertEquals(TestScreens.PACKAGE + ".Gallery" + id + "_Content", started.getComponent().getClassName());
            assertEquals(2, started.getIntExtra("index_position", -1));
            assertNull(shadowOf(gallery).getNextStartedActivity());
        }
    }

    @Test
    public void viewerShowsPhotoTitleAndCaptionAndSwipesToTheNext() throws Exception {
        for (String id : TestScreens.GALLERY_IDS) {
            Activity viewer = TestScreens.viewer(id, 0).get();
            assertPage(viewer, id, 0);

            // Idling the main looper runs the work that the page change and any photo load posted.
            pager(viewer).setCurrentItem(1);
            shadowOf(viewer.getMainLooper()).idle();

            assertEquals(1, pager(viewer).getCurrentItem());
            assertPage(viewer, id, 1);
        }
    }

    @Test
    public void captionsItemHidesAndShowsTheCaptionsOnEveryPage() throws Exception {
        for (String id : TestScreens.GALLERY_IDS) {
            Activity viewer = TestScreens.viewer(id, 1).get();
            // The captions item toggles: the first selection hides the captions on pages 0 to 2,
            // and the second shows them again.
            viewer.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
            for (int page = 0; page < 3; page++) {
                assertEquals(id, View.GONE, caption(viewer, page).getVisibility());
            }

            viewer.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
            for (int page = 0; page < 3; page++) {
                assertEquals(id, View.VISIBLE, caption(viewer, page).getVisibility());
            }
        }
    }

    @Test
    public void hiddenCaptionsStayHiddenWhenTheViewerIsRecreated() throws Exception {
        for (String id : TestScreens.GALLERY_IDS) {
            ActivityController<? extends Activity> controller = TestScreens.viewer(id, 0);
            // Hides the captions; after recreate, page 0 and page 2, reached by swiping, must both
            // keep them hidden.
            controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.captions));

            // recreate rebuilds the activity and its fragments from saved state, and idling lets
            // the restored pages lay out.
            controller.recreate();
            shadowOf(controller.get().getMainLooper()).idle();

            assertEquals(id, View.GONE, caption(controller.get(), 0).getVisibility());
            pager(controller.get()).setCurrentItem(2);
            shadowOf(controller.get().getMainLooper()).idle();
            assertEquals(id, View.GONE, caption(controller.get(), 2).getVisibility());
        }
    }

    @Test
    public void upOpensHomeFromAGalleryAndGoesBackFromAViewer() throws Exception {
        for (String id : TestScreens.GALLERY_IDS) {
            AppCompatActivity gallery = TestScreens.startGallery(id);
            ActionBar bar = gallery.getSupportActionBar();
            assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

            // Up from a gallery opens HomeActivity with CLEAR_TOP and finishes the gallery; from a
            // viewer it only finishes and starts nothing.
            gallery.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));

            Intent started = shadowOf(gallery).getNextStartedActivity();
            assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            assertTrue(gallery.isFinishing());

            Activity viewer = TestScreens.viewer(id, 0).get();
            viewer.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            assertTrue(viewer.isFinishing());
            assertNull(shadowOf(viewer).getNextStartedActivity());
        }
    }

    @Test
    public void fullPhotoIsDecodedNoLargerThanTheMaximumTextureSize() {
        // The lowered limits force sampling: a 300x200 photo would go through sample sizes 1, 2
        // and 4 and decode at about 75x50.
        MaxTextureSize.width = 100;
        MaxTextureSize.height = 100;
        String path = TestScreens.assetFolder("108594") + "photo_3.jpg";
        ImageView view = new ImageView(context);
        // Tagged with its own path, or onPostExecute would not set the drawable.
        view.setTag(path);

        new ImageLoadTask(view, path).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // The load ran inside executeOnExecutor, and idling delivers onPostExecute.
        shadowOf(context.getMainLooper()).idle();

        Bitmap shown = bitmap(view);
        assertTrue(shown.getWidth() <= 100 && shown.getHeight() <= 100);
    }

    @Test
    public void aStaleLoadDoesNotLandOnARecycledView() throws Exception {
        List<Runnable> pending = new ArrayList<>();
        // Capturing the runnables lets the test choose the order in which the two loads finish.
        ShadowPausedAsyncTask.overrideExecutor(pending::add);
        String folder = TestScreens.assetFolder("108591");
        ImageView cell = new ImageView(context);

        // The cell is bound to the first thumbnail, then recycled for the second before either loads.
        cell.setTag(folder + "thumb_1.jpg");
        new ImageLoadTask(cell, folder + "thumb_1.jpg").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        cell.setTag(folder + "thumb_2.jpg");
        new ImageLoadTask(cell, folder + "thumb_2.jpg").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // The second load finishes first; the first load's result arrives last, finds the tag
        // already on thumb_2.jpg and is dropped.
        pending.get(1).run();
        pending.get(0).run();
        shadowOf(context.getMainLooper()).idle();

        Bitmap second = BitmapFactory.decodeStream(context.getAssets().open(folder + "thumb_2.jpg"));
        // The top-left pixel of the second thumbnail proves that the stale result never replaced
        // it.
        assertEquals(second.getPixel(0, 0), bitmap(cell).getPixel(0, 0));
    }

    private static Bitmap bitmap(ImageView view) {
        // Fails with a cast or null error if the view has no BitmapDrawable yet.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static PhotoViewPager pager(Activity viewer) {
        return (PhotoViewPager) viewer.findViewById(R.id.pager);
    }

    private static View page(Activity viewer, int position) {
        PagerAdapter adapter = pager(viewer).getAdapter();
        // For a position the pager already holds, instantiateItem returns the existing fragment,
        // whose view is the one on screen.
        return ((Fragment) adapter.instantiateItem(pager(viewer), position)).getView();
    }

    private static View caption(Activity viewer, int position) {
        return page(viewer, position).findViewById(R.id.caption);
    }

    private void assertPage(Activity viewer, String id, int position) throws Exception {
        View page = page(viewer, position);
        // The title and caption come from the gallery's photo_titles and photo_captions arrays at
        // the same position.
        assertEquals(TestScreens.array(context, id, "photo_titles")[position], ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(TestScreens.array(context, id, "photo_captions")[position], ((TextView) page.findViewById(R.id.caption)).getText().toString());
        String photo = TestScreens.photoPath(id, position);
        Bitmap asset = BitmapFactory.decodeStream(context.getAssets().open(photo));
        Bitmap shown = bitmap((ImageView) page.findViewById(R.id.photo));
        assertEquals(asset.getWidth(), shown.getWidth());
        assertEquals(asset.getPixel(0, 0), shown.getPixel(0, 0));
    }
}
