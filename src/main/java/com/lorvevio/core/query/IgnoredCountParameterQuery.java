package com.lorvevio.core.query;

/**
 * A limited query that asks for the entities themselves, never for their count.
 */
public abstract class IgnoredCountParameterQuery<T> extends LimitedQuery<T> {
}
