package com.lorvevio.core.helper;

import java.util.ArrayList;

/**
 * A list of ids that a request sends as one parameter.
 */
public class StringifyArrayList<T> extends ArrayList<T> {
}
