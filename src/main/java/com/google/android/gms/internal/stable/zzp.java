package com.google.android.gms.internal.stable;

/**
 * Exception-linking variant that records suppression on the throwable itself.
 */
final class zzp extends zzl {
    @Override
    public final void zza(Throwable throwable, Throwable suppressed) {
        // Records the second throwable as suppressed by the first
        throwable.addSuppressed(suppressed);
    }
}
