package com.gv.card.service.behaviour.api;

/**
 * Stand-in for the card-service framework, which no registry serves: only the members this module
 * calls, written from its callers.
 */
public interface UiMetadataProvider {
    String getLabel(String keyName);
}
