package com.gv.card.service.features.common;

import com.gv.card.service.tracker.api.state.StateChangeEvent;
import com.gv.card.service.tracker.api.state.client.StateHandler;
import com.gv.card.service.tracker.api.state.client.StateObserver;

import java.util.function.Function;

/**
 * The base of every feature of the card service. The feature is the observer that the state
 * tracker reports to, and it gets its own StateHandler by handing itself to the given function.
 */
public abstract class AbstractFeature implements StateObserver {

	private final StateHandler stateHandler;

	protected AbstractFeature(Function<StateObserver, StateHandler> stateHandler) {
		this.stateHandler = stateHandler.apply(this);
	}

	public StateHandler getStateHandler() {
		return stateHandler;
	}

	public abstract void init();

	public abstract String getInfo();

	/**
	 * A request to change a parameter this feature owns is ignored unless the feature overrides
	 * this.
	 */
	@Override
	public void requested(StateChangeEvent event) {
	}
}
