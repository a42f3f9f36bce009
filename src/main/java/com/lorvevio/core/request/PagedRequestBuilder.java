package com.lorvevio.core.request;

/**
 * Paging of a request that reads a list.
 */
public class PagedRequestBuilder extends RequestGetBuilder {
}
