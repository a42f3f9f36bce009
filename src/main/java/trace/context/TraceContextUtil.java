/*
 * Stores an OpenCensus Span in a gRPC Context under one private key and reads it back. getSpan
 * returns BlankSpan when no span is set, so it never returns null.
 */
package trace.context;

import com.google.common.base.Preconditions;

import io.grpc.Context;
import io.opencensus.trace.BlankSpan;
import io.opencensus.trace.Span;

public abstract class TraceContextUtil {
    private static final Context.Key SPAN_KEY = Context.key("opencensus-trace-span-key");

    public static Span getSpan(Context context) {
        Preconditions.checkNotNull(context, "context");
        Span span = (Span) SPAN_KEY.get(context);
        return span == null ? BlankSpan.INSTANCE : span;
    }

    public static Context withSpan(Context context, Span span) {
        Preconditions.checkNotNull(context, "context");
        return context.withValue(SPAN_KEY, span);
    }
}
