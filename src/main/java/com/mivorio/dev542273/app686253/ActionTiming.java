/*
 * Four int codes, 0 through 3, for the point in an ad's life at which a helper runs its action;
 * the private constructor leaves only the constants usable.
 */
package com.mivorio.dev542273.app686253;

/**
 * When InterstitialHelperBase runs its action, relative to the interstitial ad.
 */
public final class ActionTiming {
    /** The action runs before the ad is shown. */
    public static final int BEFORE_AD = 0;
    /** The action runs as the ad is shown. */
    public static final int WITH_AD = 1;
    /** The action runs once the ad is dismissed. */
    public static final int AFTER_DISMISS = 2;
    /** The action runs once the ad is dismissed or fails. */
    public static final int AFTER_DISMISS_OR_FAIL = 3;

    private ActionTiming() {
    }
}
