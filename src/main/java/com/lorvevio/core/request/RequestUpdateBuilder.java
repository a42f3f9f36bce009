package com.lorvevio.core.request;

/**
 * Changes a request makes to an entity.
 */
public class RequestUpdateBuilder extends RequestBuilder {
}
