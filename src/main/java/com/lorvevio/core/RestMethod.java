/*
 * HTTP methods a RestRequest can carry; GET is the only one defined.
 */
package com.lorvevio.core;

public enum RestMethod {
    GET
}
