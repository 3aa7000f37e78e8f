package com.gv.card.service.commons.key;

/**
 * Stand-in for the card-service framework, which no registry serves: only the members this module
 * calls, written from its callers.
 * A key names a value parameter; info() names the parameter that holds its UI info.
 */
public final class Key {

    static final String INFO_SUFFIX = ".info";

    private final String name;

    public Key(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }

    public String info() {
        return name + INFO_SUFFIX;
    }
}
