package com.miranda.icontrol.service;

/**
 * Stand-in for the parameter-info library, which no registry serves: only the members this module
 * calls, written from its callers.
 * A parameter published to the UI: its value (a param info) with its type and access numbers,
 * which the stand-in does not keep since nothing here reads them.
 */
public class MTParameter {

    private final Object value;

    public MTParameter(Object value, int type, boolean readOnly, int access) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
