package com.lorvevio.core.result;

/**
 * The outcome of a query, handed to its parser.
 */
public class Result<T> {
    private T entity;

    public T getEntity() {
        return entity;
    }

    public void setEntity(T entity) {
        this.entity = entity;
    }
}
