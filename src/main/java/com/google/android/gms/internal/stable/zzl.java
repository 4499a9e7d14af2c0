package com.google.android.gms.internal.stable;

/** The suppression strategy that zzp implements. */
abstract class zzl {
    public abstract void zza(Throwable throwable, Throwable suppressed);
}
