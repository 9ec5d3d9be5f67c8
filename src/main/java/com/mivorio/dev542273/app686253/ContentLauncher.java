/*
 * Starts a screen only through the interstitial: the startActivity call is wrapped in a Runnable
 * and handed to show, so when the screen opens depends on that ad object.
 */
package com.mivorio.dev542273.app686253;

import android.app.Activity;
import android.content.Intent;

public final class ContentLauncher {
    private ContentLauncher() {
    }

    /**
     * Starts a content screen through the interstitial ad, which runs the start by its timing.
     */
    public static void launch(final Activity activity, final Intent intent) {
        AdLoader.getInterstitial(activity).show(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
