/*
 * Abstract hook that writes a SpanContext into a carrier through a caller-supplied Setter, with a
 * private no-op implementation.
 */
package tracing.propagation;

import io.opencensus.trace.SpanContext;

import com.google.common.base.Preconditions;

/**
 * Injects a span context into a carrier through a setter.
 */
public abstract class ContextPropagator {

    public abstract void inject(SpanContext spanContext, Object carrier, Setter setter);

    public static abstract class Setter {
        public abstract void put(Object carrier, String key, String value);
    }

    private static final NoopPropagator NOOP = new NoopPropagator();

    private static final class NoopPropagator extends ContextPropagator {
        @Override
        public void inject(SpanContext spanContext, Object carrier, Setter setter) {
            // The no-op version only checks that all three arguments are non-null and throws
            // NullPointerException otherwise; it writes nothing to the carrier.
            Preconditions.checkNotNull(spanContext, "spanContext");
            Preconditions.checkNotNull(carrier, "carrier");
            Preconditions.checkNotNull(setter, "setter");
        }
    }
}
