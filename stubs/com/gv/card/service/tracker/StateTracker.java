package com.gv.card.service.tracker;

import com.gv.card.service.commons.message.RuntimeMessage;
import com.gv.card.service.tracker.api.state.StateChangeEvent;
import com.gv.card.service.tracker.api.state.UnitOfWork;
import com.gv.card.service.tracker.api.state.client.StateHandler;
import com.gv.card.service.tracker.api.state.client.StateObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Stand-in for the card-service framework, which no registry serves: only the members this module
 * calls, written from its callers.
 * Stands in for the state tracker: one store of values shared by all observers, each of which gets
 * its own StateHandler from handlerFor. A parameter that another observer owns is not stored by a
 * set; its owner is asked through requested() instead. Every stored change is logged as
 * "NAME = VALUE" and reported through updated() to the observers whose interest units hold it.
 */
public class StateTracker {

    private static final Logger log = Logger.getLogger(StateTracker.class);

    private final Map<String, Object> store = new HashMap<>();
    private final List<Registration> ownerships = new ArrayList<>();
    private final List<Registration> interests = new ArrayList<>();

    public StateHandler handlerFor(StateObserver observer) {
        return new Handler(observer);
    }

    private void set(StateObserver setter, RuntimeMessage message) {
        final Map<Registration, RuntimeMessage> requests = new LinkedHashMap<>();
        final Set<String> changed = new HashSet<>();
        for (Map.Entry<String, Object> parameter : message.getAllParameters().entrySet()) {
            final String name = parameter.getKey();
            final Object value = parameter.getValue();
            boolean ownedByOther = false;
            boolean forceSet = false;
            for (Registration ownership : ownerships) {
                if (ownership.unit.getKeys().contains(name)) {
                    if (ownership.observer != setter) {
                        ownedByOther = true;
                        requests.computeIfAbsent(ownership, owner -> new RuntimeMessage()).addParameter(name, value);
                    }
                    forceSet |= ownership.forceSet;
                }
            }
            if (!ownedByOther && (forceSet || !Objects.equals(store.get(name), value))) {
                store.put(name, value);
                changed.add(name);
                log.info(name + " = " + value);
            }
        }
        requests.forEach((ownership, state) -> ownership.observer.requested(new StateChangeEvent(ownership.unit.getId(), state)));
        // A copy, since an observer may add interests while it is told of a change.
        for (Registration interest : new ArrayList<>(interests)) {
            if (interest.unit.getKeys().stream().anyMatch(changed::contains)) {
                interest.observer.updated(new StateChangeEvent(interest.unit.getId(), valuesOf(interest.unit)));
            }
        }
    }

    private RuntimeMessage valuesOf(UnitOfWork unit) {
        final RuntimeMessage values = new RuntimeMessage();
        for (String name : unit.getKeys()) {
            if (store.containsKey(name)) {
                values.addParameter(name, store.get(name));
            }
        }
        return values;
    }

    private static final class Registration {
        private final StateObserver observer;
        private final UnitOfWork unit;
        private final boolean forceSet;

        private Registration(StateObserver observer, UnitOfWork unit, boolean forceSet) {
            this.observer = observer;
            this.unit = unit;
            this.forceSet = forceSet;
        }
    }

    private final class Handler implements StateHandler {
        private final StateObserver observer;

        private Handler(StateObserver observer) {
            this.observer = observer;
        }

        @Override
        public void requestOwnership(UnitOfWork unit) {
            ownerships.add(new Registration(observer, unit, false));
        }

        @Override
        public void requestOwnership(Set<UnitOfWork> units, PushStrategyType pushStrategy) {
            for (UnitOfWork unit : units) {
                ownerships.add(new Registration(observer, unit, pushStrategy == PushStrategyType.FORCE_SET));
            }
        }

        @Override
        public void addInterests(Set<UnitOfWork> units) {
            for (UnitOfWork unit : units) {
                interests.add(new Registration(observer, unit, false));
            }
        }

        @Override
        public void set(RuntimeMessage message) {
            StateTracker.this.set(observer, message);
        }

        @Override
        public Object get(String name) {
            return store.get(name);
        }
    }
}
