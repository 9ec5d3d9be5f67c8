/*
 * Namespace holding the ad placement enum; its private constructor prevents instances.
 */
package com.mivorio.dev542273.app686253;

public final class AdConfig {
    private AdConfig() {
    }

    /**
     * Where an ad is shown.
     */
    public enum AdPlacements {
        CONTENT
    }
}
