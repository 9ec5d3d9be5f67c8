/*
 * One package-writable static switch with a public reader; it starts false, so wallpaper setting
 * is allowed unless package code sets it.
 */
package com.mivorio.dev542273.app686253;

public final class FeatureFlags {
    /**
     * The switch that turns setting a photo as wallpaper off; screens read it when created.
     */
    static boolean wallpaperDisabled = false;

    private FeatureFlags() {
    }

    public static boolean isWallpaperDisabled() {
        return wallpaperDisabled;
    }
}
