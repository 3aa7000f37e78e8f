package com.gv.card.service.tracker.api.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the card-service framework, which no registry serves: only the members this module
 * calls, written from its callers.
 * A unit names a group of parameters that is owned or watched together.
 */
public class UnitOfWork {

    private final String id;
    private final List<String> keys;

    /**
     * A unit holding the one key of that name.
     */
    public UnitOfWork(String id) {
        this(id, Collections.singletonList(id));
    }

    public UnitOfWork(String id, Collection<String> keys) {
        this.id = id;
        this.keys = new ArrayList<>(keys);
    }

    public String getId() {
        return id;
    }

    public List<String> getKeys() {
        return keys;
    }
}
