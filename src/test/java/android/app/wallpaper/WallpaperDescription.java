/*
 * STAND-IN, not app code: Robolectric 4.18.1's WallpaperManager shadow names this class, which the
 * SDK 35 android-all jar lacks. This empty class on the test class path lets
 * WallpaperManager.getInstance run.
 */
package android.app.wallpaper;

/**
 * Final, with no members and only the implicit constructor, so it only has to load.
 */
public final class WallpaperDescription {
}
