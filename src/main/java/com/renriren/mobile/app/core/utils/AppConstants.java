package com.renriren.mobile.app.core.utils;

public final class AppConstants {

    /** Darkening factor of a screen's colour for its status bar. */
    public static final float FACTOR_VALUE = 0.8f;

    private AppConstants() {
    }
}
