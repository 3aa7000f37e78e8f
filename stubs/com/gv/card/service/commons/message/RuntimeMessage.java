package com.gv.card.service.commons.message;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the card-service framework, which no registry serves: only the members this module
 * calls, written from its callers.
 * Named parameters in the order they were added. Each getter gives null for an absent parameter.
 */
public class RuntimeMessage {

    private final Map<String, Object> parameters = new LinkedHashMap<>();

    public RuntimeMessage() {
    }

    public RuntimeMessage(String name, Object value) {
        addParameter(name, value);
    }

    public void addParameter(String name, Object value) {
        parameters.put(name, value);
    }

    public Map<String, Object> getAllParameters() {
        return parameters;
    }

    public String getStringParameter(String name) {
        final Object value = parameters.get(name);
        return value == null ? null : value.toString();
    }

    /**
     * A number gives its int value, any other value is parsed from its text.
     */
    public Integer getIntParameter(String name) {
        final Object value = parameters.get(name);
        if (value == null) {
            return null;
        }
        return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(value.toString().trim());
    }

    @SuppressWarnings("unchecked")
    public List<Integer> getArrayParameterAsList(String name) {
        return (List<Integer>) parameters.get(name);
    }
}
