/*
 * Static lookups of app-level settings through a Context.
 */
package com.mivorio.dev542273.app686253;

import android.content.Context;

public final class ConfigReader {
    private ConfigReader() {
    }

    /**
     * @return the resource id of the app's theme, as the manifest gives it.
     */
    public static int getStyleId(Context context) {
        // Reads the application-wide theme, not the theme of any single activity.
        return context.getApplicationInfo().theme;
    }
}
