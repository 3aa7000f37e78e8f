package com.gv.card.service.behaviour;

import com.gv.card.service.behaviour.api.UiMetadataProvider;

/**
 * Stand-in for the card-service framework, which no registry serves: only the members this module
 * calls, written from its callers.
 * Stands in for the card's UI metadata: each key's label is its name.
 */
public class CardUiMetadata implements UiMetadataProvider {

    @Override
    public String getLabel(String keyName) {
        return keyName;
    }
}
