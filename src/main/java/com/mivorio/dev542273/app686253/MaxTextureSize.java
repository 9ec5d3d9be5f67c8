/*
 * Mutable static limits, 2048 by default, that ImageLoadTask reads to choose its sample size.
 */
package com.mivorio.dev542273.app686253;

/**
 * The largest bitmap the screen can draw. MaxTextureSizeLinearLayout reads it from a hardware
 * canvas; a software canvas leaves the default.
 */
public final class MaxTextureSize {
    public static int width = 2048;
    public static int height = 2048;

    private MaxTextureSize() {
    }
}
