package com.gv.card.service.commons.key;

/**
 * Stand-in for the card-service framework, which no registry serves: only the members this module
 * calls, written from its callers.
 */
public final class KeyUtils {

    private KeyUtils() {
    }

    /**
     * The inverse of Key.info(): gives back the name of the value parameter.
     */
    public static String getKeyFromInfo(String infoName) {
        return infoName.substring(0, infoName.length() - Key.INFO_SUFFIX.length());
    }
}
