/*
 * Closes a possibly null resource; when a prior failure is given, any close failure is attached to
 * it as suppressed instead of being thrown.
 */
package util.io;

import kotlin.ExceptionsKt;

public abstract class CloseableKt {
    public static final void closeSuppressed(AutoCloseable resource, Throwable cause) {
        try {
            if (resource != null) {
                if (cause == null) {
                    resource.close();
                    return;
                }
                try {
                    resource.close();
                } catch (Throwable closeException) {
                    // The close error is kept on cause, so the caller's original exception stays
                    // the primary one.
                    ExceptionsKt.addSuppressed(cause, closeException);
                }
            }
        } catch (Throwable thrown) {
            // Failures of close() are passed on unchecked
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the throwable is rethrown unchanged, without wrapping or a throws
        // declaration.
        throw (T) thrown;
    }
}
