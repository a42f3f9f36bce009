/*
 * Starts or resumes coroutines through their interceptor, so they run on their dispatcher, and
 * resumes them with Unit in a cancellable way. If starting fails, the completion continuation is
 * resumed with the failure and the same throwable is then rethrown to the caller, whether checked
 * or not.
 */
package coroutines.bridge;

import listeners.AttachmentClickListener;
import listeners.ItemClickListener;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

public abstract class CoroutineUtils {
    /**
     * Completes the continuation with a failure Result first, then throws the exception. The catch
     * hands it to rethrow, so checked throwables escape without being declared.
     */
    private static final void resumeWithException(Continuation completion, Throwable exception) {
        try {
            Result.Companion companion = Result.Companion;
            completion.resumeWith(Result.constructorImpl(ResultKt.createFailure(exception)));
            throw exception;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static final void startCoroutine(AttachmentClickListener block,
                                            Object receiver,
                                            Continuation completion,
                                            ItemClickListener onCancellation) {
        try {
            Continuation intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion));
            Result.Companion companion = Result.Companion;
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Result.constructorImpl(Unit.INSTANCE), onCancellation);
        } catch (Throwable exception) {
            resumeWithException(completion, exception);
        }
    }

    public static final void resumeCancellable(Continuation continuation, Continuation completion) {
        try {
            Continuation intercepted = IntrinsicsKt.intercepted(continuation);
            Result.Companion companion = Result.Companion;
            // Uses the default-argument form, leaving the cancellation handler unset.
            DispatchedContinuationKt.resumeCancellableWith$default(intercepted, Result.constructorImpl(Unit.INSTANCE), null, 2, null);
        } catch (Throwable exception) {
            resumeWithException(completion, exception);
        }
    }

    public static void startCoroutine$default(AttachmentClickListener block,
                                              Object receiver,
                                              Continuation completion,
                                              ItemClickListener onCancellation, int mask, Object unused) {
        // Bit 4 of mask marks onCancellation as omitted: mask 4 passes null, and mask 0 passes the
        // given handler.
        ItemClickListener cancellation = (mask & 4) != 0 ? null : onCancellation;
        startCoroutine(block, receiver, completion, cancellation);
    }

    // throws a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable it) throws T {
        // The cast is unchecked, so the original throwable propagates unchanged. The
        // RuntimeException return type lets callers write throw rethrow(...).
        throw (T) it;
    }
}
