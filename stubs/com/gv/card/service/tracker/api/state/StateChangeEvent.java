package com.gv.card.service.tracker.api.state;

import com.gv.card.service.commons.message.RuntimeMessage;

/**
 * Stand-in for the card-service framework, which no registry serves: only the members this module
 * calls, written from its callers.
 */
public class StateChangeEvent {

    private final String id;
    private final RuntimeMessage state;

    public StateChangeEvent(String id, RuntimeMessage state) {
        this.id = id;
        this.state = state;
    }

    /**
     * The id of the unit this event is about.
     */
    public String getId() {
        return id;
    }

    /**
     * The unit's values.
     */
    public RuntimeMessage getState() {
        return state;
    }
}
