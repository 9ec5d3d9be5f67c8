/*
 * STAND-IN for the ad service, which is not rebuilt here. It serves no ads: banner slots stay
 * empty, and the interstitial's ad never loads, so InterstitialHelperBase.show() runs its action
 * at once by the base class's own rules.
 */
package com.mivorio.dev542273.app686253;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {
    /**
     * How many interstitials were handled; where the ad service would load the next one, the
     * stand-in only counts.
     */
    static int interstitialsHandled;

    private AdLoader() {
    }

    /**
     * Fills no ad: the slot is left empty.
     */
    public static void loadBanner(Activity activity, LinearLayout layout, AdConfig.AdPlacements placement) {
        layout.removeAllViews();
    }

    public static void onInterstitialHandled() {
        interstitialsHandled++;
    }

    /**
     * @return the interstitial for the activity; its ad never loads.
     */
    public static InterstitialHelperBase getInterstitial(Activity activity) {
        NoAdInterstitial interstitial = new NoAdInterstitial();
        interstitial.onAttach(activity);
        return interstitial;
    }

    private static final class NoAdInterstitial extends InterstitialHelperBase {
        @Override
        protected boolean isReady() {
            return false;
        }

        @Override
        protected boolean isLoaded() {
            return false;
        }

        @Override
        protected boolean canShow(Activity activity) {
            return false;
        }

        @Override
        protected int adType() {
            return ActionTiming.AFTER_DISMISS;
        }
    }
}
