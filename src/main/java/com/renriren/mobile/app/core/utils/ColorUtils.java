package com.renriren.mobile.app.core.utils;

import android.graphics.Color;

public final class ColorUtils {

    private ColorUtils() {
    }

    /** The colour with its red, green and blue scaled by factor (0..1 darkens), alpha kept. */
    public static int getFactorColor(int color, float factor) {
        int red = Math.min(255, Math.round(Color.red(color) * factor));
        int green = Math.min(255, Math.round(Color.green(color) * factor));
        int blue = Math.min(255, Math.round(Color.blue(color) * factor));
        return Color.argb(Color.alpha(color), red, green, blue);
    }
}
