/*
 * Turns three incoming PTP alarm strings into three owned feature alarm statuses, and switches
 * them all off when an optional card option check or card mode check fails. init claims the three
 * output keys. It then registers one interest unit that covers the source alarms and any
 * configured gate keys. Each change to that unit arrives in updated, which works out the gate once
 * and writes all three outputs. A source value that is missing or not recognised always gives
 * DISABLED.
 */
package com.gv.card.service.features.ptpredundance;

import com.gv.card.service.alarm.api.ServiceAlarmStatus;
import com.gv.card.service.behaviour.api.UiMetadataProvider;
import com.gv.card.service.commons.key.Key;
import com.gv.card.service.commons.message.RuntimeMessage;
import com.gv.card.service.features.common.AbstractFeature;
import com.gv.card.service.features.ptpredundance.common.PtpRedundanceConstants;
import com.gv.card.service.tracker.api.state.StateChangeEvent;
import com.gv.card.service.tracker.api.state.UnitOfWork;
import com.gv.card.service.tracker.api.state.client.StateHandler;
import com.gv.card.service.tracker.api.state.client.StateObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import org.apache.log4j.Logger;

public class PtpRedundanceAlarmFeature extends AbstractFeature {

	private static final Logger log = Logger.getLogger(PtpRedundanceAlarmFeature.class);
	
	/**
	 * Id of the single interest unit registered in addInterests; updated rejects any other id.
	 */
	private static final String PTP_ALARMS_UNIT = "PTP_ALARMS_UNIT";
	
	private final UiMetadataProvider uiMetadataProvider;
	
	private final Key cardOptionStatusKey;
	/**
	 * Exact value the option status parameter must hold for the alarms to be active; null skips
	 * the option check.
	 */
	private final String optionEnabledState;
	private final Key cardModeKey;
	/**
	 * Card modes in which the alarms are active; null skips the mode check.
	 */
	private final List<String> supportedCardModes;
	
	/**
	 * Source keys whose string values ("ALARM_ON", "ALARM_OFF", "ALARM_DISABLED") are read on each
	 * update.
	 */
	private final Key alarmGlobalPtpPresenceKey;
	private final Key alarmPrimaryPtpKey;
	private final Key alarmSecondaryPtpKey;
	/**
	 * Output keys this feature owns and writes; they come from constants, not from the constructor
	 * arguments.
	 */
	private final Key alarmFeatureGlobalPtpPresenceKey;
	private final Key alarmFeaturePrimaryPtpKey;
	private final Key alarmFeatureSecondaryPtpKey;
	
	public PtpRedundanceAlarmFeature(Function<StateObserver, StateHandler> stateHandler,
			UiMetadataProvider uiMetadataProvider, Key alarmGlobalPtpPresenceKey, Key alarmPrimaryPtpKey,
			Key alarmSecondaryPtpKey, Key cardOptionStatusKey, String optionEnabledState, Key cardModeKey,
			List<String> supportedCardModes) {
		super(stateHandler);
		
		this.uiMetadataProvider = uiMetadataProvider;
		
		this.alarmGlobalPtpPresenceKey = alarmGlobalPtpPresenceKey;
		this.alarmPrimaryPtpKey = alarmPrimaryPtpKey;
		this.alarmSecondaryPtpKey = alarmSecondaryPtpKey;
		
		this.cardOptionStatusKey = cardOptionStatusKey;
		this.optionEnabledState = optionEnabledState;
		this.cardModeKey = cardModeKey;
		this.supportedCardModes = supportedCardModes;
		
		this.alarmFeatureGlobalPtpPresenceKey = PtpRedundanceConstants.ALARM_FEATURE_GLOBAL_PTP_PRESENCE;
		this.alarmFeaturePrimaryPtpKey = PtpRedundanceConstants.ALARM_FEATURE_PRIMARY_PTP;
		this.alarmFeatureSecondaryPtpKey = PtpRedundanceConstants.ALARM_FEATURE_SECONDARY_PTP;
		
	}

	@Override
	public void init() {
		requestOwnerships();
		addInterests();
		
	}
	
	private void requestOwnerships() {
		StateHandler stateHandler = getStateHandler();
		stateHandler.requestOwnership(new UnitOfWork(alarmFeatureGlobalPtpPresenceKey.name()));
		stateHandler.requestOwnership(new UnitOfWork(alarmFeaturePrimaryPtpKey.name()));
		stateHandler.requestOwnership(new UnitOfWork(alarmFeatureSecondaryPtpKey.name()));
	}

	private void addInterests() {
		Set<UnitOfWork> interests = new HashSet<>();
		// The alarm keys and the option and mode keys that are set share one unit, so a change to
		// any of them re-evaluates every alarm. This is needed because the option and mode gate
		// applies to all three alarms together.
		List<String> names = new ArrayList<>(Arrays.asList(
				alarmGlobalPtpPresenceKey.name(),
				alarmPrimaryPtpKey.name(),
				alarmSecondaryPtpKey.name()));
		// Gate keys are optional: a null key is left out of the unit, and isAlarmEnabled then
		// treats that check as passed.
		if (cardOptionStatusKey != null) {
			names.add(cardOptionStatusKey.name());
		}
		if (cardModeKey != null) {
			names.add(cardModeKey.name());
		}
		interests.add(new UnitOfWork(PTP_ALARMS_UNIT, names));
		
		getStateHandler().addInterests(interests);
	}
	
	@Override
	public void updated(StateChangeEvent workEvent) {
		String id = workEvent.getId();
		RuntimeMessage state = workEvent.getState();
		
		if (PTP_ALARMS_UNIT.equals(id)) {
			updateFeatureAlarms(state);
			return;
		}
		
		// Only PTP_ALARMS_UNIT is registered, so any other id means an event this feature never
		// asked for.
		throw new IllegalArgumentException("Don't know of unit of work with id " + id);
	}
	
	private void updateFeatureAlarms(RuntimeMessage state) {
		// The gate is worked out once per event and applied to all three alarms, so they open and
		// close together.
		boolean isAlarmEnabled = isAlarmEnabled(state);
		
		String globalPtpPresence = state.getStringParameter(alarmGlobalPtpPresenceKey.name());
		updateAlarmStatus(globalPtpPresence, isAlarmEnabled, alarmFeatureGlobalPtpPresenceKey);
				
		String primaryPtpPresence = state.getStringParameter(alarmPrimaryPtpKey.name());
		updateAlarmStatus(primaryPtpPresence, isAlarmEnabled, alarmFeaturePrimaryPtpKey);
		
		String secondaryPtpPresence = state.getStringParameter(alarmSecondaryPtpKey.name());
		updateAlarmStatus(secondaryPtpPresence, isAlarmEnabled, alarmFeatureSecondaryPtpKey);
		
	}

	private boolean isAlarmEnabled(RuntimeMessage state) {
		// A gate key that is not configured yields null here, which the helpers below ignore
		// because they test the key for null first.
		String currentCardMode = cardModeKey != null ? state.getStringParameter(cardModeKey.name()) : null;
		String currentOptionState = cardOptionStatusKey != null ? state.getStringParameter(cardOptionStatusKey.name()) : null;
		return isCardOptionEnabled(currentOptionState) &&
				 				 isCardModeSupported(currentCardMode);
	}
	
	private void updateAlarmStatus(String alarmStatus,
			boolean isEnabled, Key featureAlarmKey) {

		ServiceAlarmStatus newAlarmStatus = getAlarmStatus(alarmStatus, isEnabled);
		// Each output is written on every event, even when its status has not changed.
		getStateHandler().set(new RuntimeMessage(featureAlarmKey.name(), newAlarmStatus));
	}

	/**
	 * Worked mapping: "ALARM_ON" with the gate open gives CRITICAL, and with it closed gives
	 * DISABLED; "ALARM_OFF" with the gate open gives NORMAL; null or any other string gives
	 * DISABLED.
	 */
	private ServiceAlarmStatus getAlarmStatus(String alarmStatus,
			boolean isAlarmEnabled) {
		// A switch on a null String throws NullPointerException, so a missing source parameter is
		// handled here first.
		if ( alarmStatus == null ) {
			return ServiceAlarmStatus.DISABLED;
		}
		
		ServiceAlarmStatus status = ServiceAlarmStatus.DISABLED;
		switch (alarmStatus) {
		case "ALARM_DISABLED":
			status = ServiceAlarmStatus.DISABLED;
			break;
		case "ALARM_ON":
			status = isAlarmEnabled ? ServiceAlarmStatus.CRITICAL : ServiceAlarmStatus.DISABLED;
			break;
		case "ALARM_OFF":
			status = isAlarmEnabled ?  ServiceAlarmStatus.NORMAL : ServiceAlarmStatus.DISABLED;
			break;
		default:
			status = ServiceAlarmStatus.DISABLED;
		}
		
		return status;
	}
	
	/**
	 * Passes when no option key or no required value is configured; otherwise it needs an exact
	 * match, so a missing option parameter (null) fails.
	 */
	private boolean isCardOptionEnabled(String optionState) {
		return cardOptionStatusKey == null ||
			optionEnabledState == null ||
			optionEnabledState.equals(optionState);
	}
	
	/**
	 * Example: with supportedCardModes ["A", "B"] and a current mode of "C", this is false and all
	 * three outputs become DISABLED.
	 */
	private boolean isCardModeSupported(String cardMode) {
		return cardModeKey == null ||
				supportedCardModes == null ||
				supportedCardModes.contains(cardMode); 
	}
	
	@Override
	public String getInfo() {
		return PtpRedundanceAlarmFeature.class.getSimpleName();
	}
	
	@Override
	public String toString() {
		return PtpRedundanceAlarmFeature.class.getSimpleName();
	}
	
}
