/*
 * Checks the interstitial flow under Robolectric: a thumbnail tap that passes through one
 * interstitial, when each ActionTiming runs the caller's action, the audio receiver's static
 * restore state, and Glide finding its module in the manifest. AdLoader.interstitialsHandled is
 * static and shared with other tests, so each test compares it against the value read at its
 * start.
 */
package com.mivorio.dev542273.app686253;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsAndModulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private int runs;
    /**
     * JUnit builds a new instance per test, so runs starts at zero in each.
     */
    private final Runnable action = () -> runs++;

    /** An interstitial whose ad is loaded, with a given timing. */
    private static final class LoadedInterstitial extends InterstitialHelperBase {
        private final int timing;

        LoadedInterstitial(int timing) {
            this.timing = timing;
        }

        @Override
        protected boolean isReady() {
            return true;
        }

        @Override
        protected boolean isLoaded() {
            return true;
        }

        @Override
        protected boolean canShow(Activity activity) {
            return true;
        }

        @Override
        protected int adType() {
            return timing;
        }
    }

    @Test
    public void openingAPhotoGoesThroughTheInterstitialAndStartsTheViewerOnce() throws Exception {
        int handled = AdLoader.interstitialsHandled;
        Activity gallery = TestScreens.startGallery("108583");

        TestScreens.thumbnail(gallery, 0).performClick();

        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery108583_Content.class.getName(), started.getComponent().getClassName());
        // A second started intent would mean the viewer was opened twice.
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertEquals(handled + 1, AdLoader.interstitialsHandled);
    }

    @Test
    public void theInterstitialRunsItsActionByItsTiming() {
        int handled = AdLoader.interstitialsHandled;
        // BEFORE_AD and WITH_AD both run the action inside show, and each counts one handled
        // interstitial.
        assertTrue(new LoadedInterstitial(ActionTiming.BEFORE_AD).show(action));
        assertEquals(1, runs);
        new LoadedInterstitial(ActionTiming.WITH_AD).show(action);
        assertEquals(2, runs);
        assertEquals(handled + 2, AdLoader.interstitialsHandled);

        LoadedInterstitial afterDismiss = new LoadedInterstitial(ActionTiming.AFTER_DISMISS);
        afterDismiss.show(action);
        // AFTER_DISMISS ignores a failure, runs on the first dismissal and does not run again on
        // the second, so runs goes from 2 to 3.
        afterDismiss.onFailed();
        assertEquals(2, runs);
        afterDismiss.onDismissed();
        afterDismiss.onDismissed();
        assertEquals(3, runs);

        LoadedInterstitial afterDismissOrFail = new LoadedInterstitial(ActionTiming.AFTER_DISMISS_OR_FAIL);
        afterDismissOrFail.show(action);
        assertEquals(3, runs);
        // AFTER_DISMISS_OR_FAIL runs on the failure, and the dismissal after it adds nothing, so
        // runs becomes 4.
        afterDismissOrFail.onFailed();
        afterDismissOrFail.onDismissed();
        assertEquals(4, runs);
        // Seven in all since the start, so any change in what show, onFailed or onDismissed counts
        // breaks this.
        assertEquals(handled + 7, AdLoader.interstitialsHandled);
    }

    @Test
    public void theAudioReceiverTakesAPausedBroadcastOnlyWhileARestoreIsPending() {
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        AudioItem kept = new AudioItem("content://audio/1");
        Intent paused = new Intent("").putExtra("", AudioServiceEvents.State.Paused.name());
        Intent playing = new Intent("").putExtra("", AudioServiceEvents.State.Playing.name());

        // The receiver's state lives in static fields, which are set directly here.
        InterstitialHelperBase.savedItem = kept;
        InterstitialHelperBase.restorePending = true;
        // A null intent and a Playing broadcast both leave the saved item and the pending flag as
        // they were.
        receiver.onReceive(context, null);
        receiver.onReceive(context, playing);
        assertSame(kept, InterstitialHelperBase.savedItem);
        assertTrue(InterstitialHelperBase.restorePending);

        receiver.onReceive(context, paused);
        assertFalse(InterstitialHelperBase.restorePending);
        // The broadcast carries its state under the item's key, so it brings no item.
        assertNull(InterstitialHelperBase.savedItem);

        InterstitialHelperBase.savedItem = kept;
        // With no restore pending, a Paused broadcast no longer touches the saved item.
        receiver.onReceive(context, paused);
        assertSame(kept, InterstitialHelperBase.savedItem);
    }

    @Test
    public void glideFindsTheModuleInTheManifestAndItPrefersArgb8888() throws Exception {
        // ManifestParser reads GlideModule entries from the manifest's meta-data; exactly one is
        // expected, the app's GlideConfiguration.
        List<GlideModule> modules = new ManifestParser(context).parse();
        assertEquals(1, modules.size());
        assertTrue(modules.get(0) instanceof GlideConfiguration);

        GlideBuilder builder = new GlideBuilder(context);
        modules.get(0).applyOptions(context, builder);
        // The builder's format is private, so the test reads the field by reflection after
        // applyOptions.
        Field decodeFormat = GlideBuilder.class.getDeclaredField("decodeFormat");
        decodeFormat.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.get(builder));
    }
}
