package com.gv.card.service.tracker.api.state.client;

import com.gv.card.service.commons.message.RuntimeMessage;
import com.gv.card.service.tracker.api.state.UnitOfWork;

import java.util.Set;

/**
 * Stand-in for the card-service framework, which no registry serves: only the members this module
 * calls, written from its callers.
 * An observer's access to the state tracker.
 */
public interface StateHandler {

    enum PushStrategyType {
        /**
         * Every set of an owned parameter counts as a change, even when the value is the same.
         */
        FORCE_SET
    }

    void requestOwnership(UnitOfWork unit);

    void requestOwnership(Set<UnitOfWork> units, PushStrategyType pushStrategy);

    void addInterests(Set<UnitOfWork> units);

    void set(RuntimeMessage message);

    Object get(String name);
}
