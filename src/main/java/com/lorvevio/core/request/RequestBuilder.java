package com.lorvevio.core.request;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the rules (field, operator, value) that narrow or change a request.
 */
public class RequestBuilder {
    private final List<Object[]> rules = new ArrayList<>();

    protected void addRule(String field, String operator, Object value) {
        rules.add(new Object[]{field, operator, value});
    }

    public List<Object[]> getRules() {
        return rules;
    }
}
