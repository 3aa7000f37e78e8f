package com.miranda.icontrol.service;

/**
 * Stand-in for the parameter-info library, which no registry serves: only the members this module
 * calls, written from its callers.
 * The UI description of a parameter.
 */
public class MTParamInfo {

    private final String label;

    public MTParamInfo(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
