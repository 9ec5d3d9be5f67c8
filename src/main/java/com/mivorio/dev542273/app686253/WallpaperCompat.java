/*
 * Static answers the screens consult before setting a wallpaper: whether the ACTION_ATTACH_DATA
 * chooser applies, whether the system picker serves as a fallback, and a call that opens that
 * picker.
 */
package com.mivorio.dev542273.app686253;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * Choices between the ways of setting a wallpaper.
 */
public final class WallpaperCompat {
    private WallpaperCompat() {
    }

    /**
     * Whether the "Set as" chooser (ACTION_ATTACH_DATA) is used; the screens ask only below API 9.
     */
    public static boolean isChooserSupported() {
        // True from API 9 (Gingerbread) upward, false below.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * Whether the system wallpaper picker replaces the screens' own WallpaperManager path when no
     * app takes the chooser. It does not: the photo itself goes to WallpaperManager.
     */
    public static boolean hasFallback() {
        return false;
    }

    /**
     * Opens the system wallpaper picker.
     */
    public static void showFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
