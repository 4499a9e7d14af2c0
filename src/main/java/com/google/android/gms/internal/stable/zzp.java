package com.google.android.gms.internal.stable;

import androidx.core.graphics.ColorUtils$$ExternalSyntheticBackport7;

/**
 * Exception-linking variant that hands suppression to the backport helper.
 */
final class zzp extends zzl {
    @Override
    public final void zza(Throwable throwable, Throwable suppressed) {
        // Records the second throwable as suppressed by the first
        ColorUtils$$ExternalSyntheticBackport7.m(throwable, suppressed);
    }
}
