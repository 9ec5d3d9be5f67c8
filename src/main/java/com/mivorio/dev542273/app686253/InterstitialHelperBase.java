/*
 * Runs a caller's action before, with, or after an interstitial ad, based on the timing code from
 * adType. show stores the action, and runPendingAction runs it at most once. Subclasses call
 * onDismissed or onFailed when the ad closes or fails, and each path notifies AdLoader. A nested
 * receiver records an audio item from a paused event into the shared static fields.
 */
package com.mivorio.dev542273.app686253;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    private Runnable pendingAction;
    boolean enabled = true;

    /**
     * Stores the given action and runs it now or later, depending on {@link #adType()}.
     *
     * @return true if the ad is loaded.
     */
    public final boolean show(final Runnable action) {
        // Replaces any action still pending from an earlier show.
        pendingAction = action;
        if (adType() == ActionTiming.BEFORE_AD) {
            runPendingAction();
            AdLoader.onInterstitialHandled();
        }

        boolean adLoaded = isLoaded();
        // For example, with AFTER_DISMISS and a loaded ad nothing runs here and true is returned,
        // so the action waits for onDismissed. With no ad loaded the action runs now and false is
        // returned.
        if (!adLoaded || adType() == ActionTiming.WITH_AD) {
            runPendingAction();
            AdLoader.onInterstitialHandled();
        }
        return adLoaded;
    }

    protected void onAttach(final Activity activity) {
        // Do nothing by default.
    }

    protected abstract boolean isReady();

    protected abstract boolean isLoaded();

    protected abstract boolean canShow(final Activity activity);

    protected final void onDismissed() {
        if (adType() == ActionTiming.AFTER_DISMISS || adType() == ActionTiming.AFTER_DISMISS_OR_FAIL) {
            runPendingAction();
        }

        AdLoader.onInterstitialHandled();
    }

    protected final void onFailed() {
        // With other timings the action stays pending until a dismiss or the next show replaces
        // it.
        if (adType() == ActionTiming.AFTER_DISMISS_OR_FAIL) {
            runPendingAction();
        }

        AdLoader.onInterstitialHandled();
    }

    protected abstract int adType();

    /**
     * Runs the pending action.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            // Cleared after running, so a second path does nothing. For example, BEFORE_AD with no
            // ad loaded reaches this twice, but the action runs once.
            pendingAction = null;
        }
    }
    public static class AudioServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, final Intent intent) {
            if (intent == null) {
                return;
            }

            final String action = intent.getAction();
            if ("".equals(action)) {
                final String serviceState = intent.getStringExtra("");
                final AudioServiceEvents.State event = AudioServiceEvents.State.valueOf(serviceState);
                switch (event) {
                    case Paused:
                        // Only the first Paused event after restorePending is set stores the item.
                        // Clearing the flag stops later pauses from overwriting it.
                        if (restorePending) {
                            savedItem = (AudioItem) intent.getParcelableExtra("");
                            restorePending = false;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    static AudioServiceReceiver audioServiceReceiver;
    static Context appContext;
    static AudioItem savedItem;
    static boolean restorePending;
}
