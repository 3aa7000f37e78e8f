package com.gv.card.service.commons.key;

/**
 * Stand-in for the card-service framework, which no registry serves: only the members this module
 * calls, written from its callers.
 */
public interface Token {
    String tokenName();

    boolean equalsName(String name);
}
