/*
 * Builds the PTP redundance service on one shared StateTracker and, when run, feeds it the card's
 * values from standard input. start() creates three features, each of which takes its own
 * StateHandler by passing itself to tracker::handlerFor, and calls init() on them in list order.
 * main then gives the same tracker to a CardStandIn. The CardStandIn reads NAME=VALUE lines and
 * sets each value through its own handler, so the tracker reports every change to the features
 * watching that key. The public keys name the card parameters that the features and the
 * CardStandIn's lines share.
 */
package com.gv.card.service.features.ptpredundance;

import com.gv.card.service.behaviour.CardUiMetadata;
import com.gv.card.service.behaviour.api.UiMetadataProvider;
import com.gv.card.service.card.CardStandIn;
import com.gv.card.service.commons.key.Key;
import com.gv.card.service.features.common.AbstractFeature;
import com.gv.card.service.features.ptpredundance.common.PtpRedundanceConstants;
import com.gv.card.service.tracker.StateTracker;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Starts the PTP redundance service: the state tracker, the three features with the card's keys,
 * and then the card, whose values come as NAME=VALUE lines on standard input.
 */
public class PtpRedundanceService {

	/**
	 * Writes the "Starting <info>" lines, which the test looks for in the log.
	 */
	private static final Logger log = Logger.getLogger(PtpRedundanceService.class);

	// The card's keys, one per parameter it reports.
	public static final Key ACTIVE_INTERFACE_NAME = new Key("Card.ActiveInterfaceName");
	public static final Key ACTIVE_INTERFACE_STATUS = new Key("Card.ActiveInterfaceStatus");
	/**
	 * One key per PTP interface, each named with its interface number; for example,
	 * "Card.MasterId" gives "Card.MasterId0", "Card.MasterId1" and so on.
	 */
	public static final Key[] MASTER_ID = interfaceKeys("Card.MasterId");
	public static final Key[] CLOCK_ID = interfaceKeys("Card.ClockId");
	public static final Key[] STEP = interfaceKeys("Card.Step");
	public static final Key[] PTP_STATUS = interfaceKeys("Card.PtpStatus");
	public static final Key[] INTERFACE_NAME = interfaceKeys("Card.InterfaceName");
	public static final Key[] DOMAIN_NUMBER = interfaceKeys("Card.DomainNumber");
	public static final Key ALARM_GLOBAL_PTP_PRESENCE = new Key("Card.AlarmGlobalPtpPresence");
	public static final Key ALARM_PRIMARY_PTP = new Key("Card.AlarmPrimaryPtp");
	public static final Key ALARM_SECONDARY_PTP = new Key("Card.AlarmSecondaryPtp");
	public static final Key CARD_MODE = new Key("Card.CardMode");
	public static final Key CARD_OPTION_STATUS = new Key("Card.CardOptionStatus");

	/**
	 * The card modes passed to the status and alarm features; the test shows that "SDI" hides the
	 * dashboard and sets every alarm to DISABLED.
	 */
	public static final List<String> SUPPORTED_CARD_MODES = Arrays.asList("IP", "HYBRID");
	public static final String OPTION_ENABLED = "ENABLED";

	public static void main(String[] args) throws IOException {
		// run() blocks until the input ends, and main returns only after that.
		new CardStandIn(start()::handlerFor).run(System.in);
	}

	/**
	 * Creates the tracker and the three features, and starts each of them.
	 */
	public static StateTracker start() {
		final StateTracker tracker = new StateTracker();
		final UiMetadataProvider uiMetadataProvider = new CardUiMetadata();

		final PtpRedundanceStatusFeature statusFeature = new PtpRedundanceStatusFeature(tracker::handlerFor,
				uiMetadataProvider, ACTIVE_INTERFACE_NAME, ACTIVE_INTERFACE_STATUS, MASTER_ID, CLOCK_ID, STEP,
				PTP_STATUS, INTERFACE_NAME);
		// The mode and option keys are set here, before the init loop below starts any feature.
		statusFeature.setCardModeKey(CARD_MODE, SUPPORTED_CARD_MODES);
		statusFeature.setCardOptionStatusKey(CARD_OPTION_STATUS, OPTION_ENABLED);

		// CARD_MODE and CARD_OPTION_STATUS go to both the status feature and the alarm feature, so
		// one card value gates both of them.
		final List<AbstractFeature> features = Arrays.asList(statusFeature,
				new PtpRedundanceControlFeature(tracker::handlerFor, uiMetadataProvider, DOMAIN_NUMBER),
				new PtpRedundanceAlarmFeature(tracker::handlerFor, uiMetadataProvider, ALARM_GLOBAL_PTP_PRESENCE,
						ALARM_PRIMARY_PTP, ALARM_SECONDARY_PTP, CARD_OPTION_STATUS, OPTION_ENABLED, CARD_MODE,
						SUPPORTED_CARD_MODES));
		// Each feature is logged and then initialised, in the order of the list.
		for (AbstractFeature feature : features) {
			log.info("Starting " + feature.getInfo());
			feature.init();
		}
		// The tracker is returned so that callers can attach more observers, such as the card in
		// main or the test's card handler.
		return tracker;
	}

	/**
	 * The array length is the interface count, and index i becomes the name suffix.
	 */
	private static Key[] interfaceKeys(String name) {
		final Key[] keys = new Key[PtpRedundanceConstants.NUMBER_OF_PTP_INTERFACES];
		for (int i = 0; i < keys.length; i++) {
			keys[i] = new Key(name + i);
		}
		return keys;
	}
}
