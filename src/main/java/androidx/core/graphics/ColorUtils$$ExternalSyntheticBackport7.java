package androidx.core.graphics;

/** Source form of the dex-time backport that zzp calls. */
public final class ColorUtils$$ExternalSyntheticBackport7 {
    public static void m(Throwable throwable, Throwable suppressed) {
        throwable.addSuppressed(suppressed);
    }
}
