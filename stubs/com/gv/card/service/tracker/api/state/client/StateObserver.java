package com.gv.card.service.tracker.api.state.client;

import com.gv.card.service.tracker.api.state.StateChangeEvent;

/**
 * Stand-in for the card-service framework, which no registry serves: only the members this module
 * calls, written from its callers.
 */
public interface StateObserver {

    /**
     * A parameter of a unit this observer is interested in has changed.
     */
    void updated(StateChangeEvent event);

    /**
     * Another observer asks to set a parameter of a unit this observer owns.
     */
    void requested(StateChangeEvent event);
}
