/*
 * Drives the service that start() builds, acting both as the card and as the operator. Card values
 * are set through a handler of its own, and the values the features publish are read back from the
 * tracker's store. JUnit makes a new instance for each test method, so each test gets a fresh
 * tracker and fresh features. The helpers unwrap a published info parameter (MTParameter holding
 * MTStatusInfo) and read its first status entry. Tests set keys in a chosen order because a
 * feature reacts to each set at the time it happens.
 */
package com.gv.card.service.features.ptpredundance;

import static com.gv.card.service.features.ptpredundance.PtpRedundanceService.*;
import static com.gv.card.service.features.ptpredundance.common.PtpRedundanceConstants.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gv.card.service.alarm.api.ServiceAlarmStatus;
import com.gv.card.service.behaviour.CardUiMetadata;
import com.gv.card.service.commons.key.Key;
import com.gv.card.service.commons.message.RuntimeMessage;
import com.gv.card.service.tracker.StateTracker;
import com.gv.card.service.tracker.api.state.StateChangeEvent;
import com.gv.card.service.tracker.api.state.client.StateHandler;
import com.gv.card.service.tracker.api.state.client.StateObserver;
import com.miranda.icontrol.service.MTParameter;
import com.miranda.icontrol.service.MTStatus;
import com.miranda.icontrol.service.MTStatusInfo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

/**
 * Acts as the card and the operator, with a StateHandler of its own, on the service as start()
 * builds it.
 */
public class PtpRedundanceServiceTest {

	/**
	 * This observer ignores every event. It exists only as an identity separate from the features,
	 * because the tracker treats a set on a key owned by another observer as a request to that
	 * owner.
	 */
	private static final StateObserver CARD = new StateObserver() {
		@Override
		public void updated(StateChangeEvent event) {
		}

		@Override
		public void requested(StateChangeEvent event) {
		}
	};

	/**
	 * Runs once per test instance, so the features are already initialised when each test begins.
	 */
	private final StateHandler card = start().handlerFor(CARD);

	@Test
	public void mainStartsTheFeaturesAndFeedsThemTheCardsLines() throws Exception {
		// The "%m%n" pattern leaves only the messages, such as the tracker's "NAME = VALUE" lines
		// and the feature start lines.
		final StringWriter log = new StringWriter();
		final WriterAppender appender = new WriterAppender(new PatternLayout("%m%n"), log);
		final InputStream stdin = System.in;
		Logger.getRootLogger().addAppender(appender);
		try {
			// The input has a bracketed list, which becomes a List of Integer, and a line without
			// '=', which must be skipped with a warning.
			System.setIn(new ByteArrayInputStream(
					"Card.PtpStatus0=ST2059_LOCKED\nCard.MasterId0=[0,27,255]\nno value\nCard.DomainNumber0=5\n"
							.getBytes(StandardCharsets.UTF_8)));
			main(new String[0]);
		} finally {
			// Restored in finally, so that a failure inside main does not leave later tests
			// reading the replaced input or logging to this writer.
			System.setIn(stdin);
			Logger.getRootLogger().removeAppender(appender);
		}
		final String output = log.toString();
		for (String feature : Arrays.asList("PtpRedundanceStatusFeature", "PtpRedundanceControlFeature",
				"PtpRedundanceAlarmFeature")) {
			assertTrue(output, output.contains("Starting " + feature));
		}
		// The master id [0, 27, 255] is published as hex parts without leading zeros, joined by
		// ':': 0, 1B, FF.
		assertTrue(output, output.contains(PTP_MASTER_ID_STRING[0].name() + " = 0:1B:FF"));
		// The info, edited in place, is published again with its new status.
		assertTrue(output, output.contains(PTP_LOCKED[0].info() + " = " + PTP_LOCKED[0].name() + " ['ETH0' 1]"));
		assertTrue(output, output.contains("Skipped a line without '=': no value"));
		assertTrue(output, output.contains(PTP_DOMAIN_NUMBER_STRING[0].name() + " = 5"));
	}

	@Test
	public void statusStartUpPublishesEveryInfoPrimedToZero() {
		// The dashboard's status and its value both start at 0.
		assertEquals(0, status(DASHBOARD));
		assertEquals(0, card.get(DASHBOARD.name()));
		for (int i = 0; i < NUMBER_OF_PTP_INTERFACES; i++) {
			for (Key key : Arrays.asList(PTP_ACTIVE_STATE[i], PTP_MASTER_ID_STRING[i], PTP_CLOCK_ID_STRING[i],
					PTP_STEP_STRING[i])) {
				assertEquals(0, status(key));
			}
			for (Key key : Arrays.asList(PTP_DAEMON_STARTED[i], PTP_PRESENT[i], PTP_LOCKED[i])) {
				// Each interface's status infos carry the message "ETH" followed by the interface
				// number.
				assertEquals("ETH" + i, info(key).status[0].message);
				assertEquals(0, status(key));
				assertEquals(0, card.get(key.name()));
			}
		}
	}

	@Test
	public void interfaceStatusFollowsTheCardsPtpState() {
		set(MASTER_ID[1], Arrays.asList(0, 27, 33, 10, 255, 5));
		// Only the master id has been set so far, with no PTP status yet, so its text stays
		// MISSING.
		assertEquals("an interface that has not reported yet", MISSING, card.get(PTP_MASTER_ID_STRING[1].name()));
		set(CLOCK_ID[1], Arrays.asList(0, 27, 33, 10, 255, 6));
		set(STEP[1], "2");
		set(PTP_STATUS[1], "ST2059_LOCKED");
		assertEquals("0:1B:21:A:FF:5", card.get(PTP_MASTER_ID_STRING[1].name()));
		assertEquals("0:1B:21:A:FF:6", card.get(PTP_CLOCK_ID_STRING[1].name()));
		assertEquals("2", card.get(PTP_STEP_STRING[1].name()));
		// ST2059_LOCKED gives status 1 for daemon, present, locked and all three id texts.
		assertStatuses(1, 1, 1, 1);
		assertEquals("the other interface", 0, status(PTP_LOCKED[0]));

		set(PTP_STATUS[1], "APP_STARTED");
		assertEquals(MISSING, card.get(PTP_MASTER_ID_STRING[1].name()));
		assertEquals(MISSING, card.get(PTP_CLOCK_ID_STRING[1].name()));
		assertEquals(MISSING, card.get(PTP_STEP_STRING[1].name()));
		// APP_STARTED keeps daemon at 1, moves the rest to 3 and clears the id texts to MISSING.
		assertStatuses(1, 3, 3, 3);

		set(PTP_STATUS[1], "PTP_PRESENT");
		assertEquals("0:1B:21:A:FF:5", card.get(PTP_MASTER_ID_STRING[1].name()));
		// PTP_PRESENT brings back the stored master id text and sets only locked to 3.
		assertStatuses(1, 1, 3, 1);

		set(PTP_STATUS[1], "NO_SUCH_STATE");
		// A text that PtpRedundanceStatus.toEnum does not know becomes UNKNOWN, and every status
		// becomes 3.
		assertStatuses(3, 3, 3, 3);
	}

	@Test
	public void activeInterfaceMatchesTheCardsNames() {
		set(INTERFACE_NAME[0], "eth0");
		set(INTERFACE_NAME[1], "eth1");
		set(ACTIVE_INTERFACE_NAME, "eth1");
		assertEquals(INACTIVE, card.get(PTP_ACTIVE_STATE[0].name()));
		assertEquals(ACTIVE, card.get(PTP_ACTIVE_STATE[1].name()));

		set(ACTIVE_INTERFACE_NAME, "eth0");
		assertEquals(ACTIVE, card.get(PTP_ACTIVE_STATE[0].name()));
		assertEquals(INACTIVE, card.get(PTP_ACTIVE_STATE[1].name()));

		set(ACTIVE_INTERFACE_NAME, "eth9");
		// "eth9" matches neither interface name, and interface 0 is then reported ACTIVE.
		assertEquals(ACTIVE, card.get(PTP_ACTIVE_STATE[0].name()));
		assertEquals(INACTIVE, card.get(PTP_ACTIVE_STATE[1].name()));
	}

	@Test
	public void dashboardShowsTheActiveInterfaceOnlyWhileModeAndOptionAllow() {
		set(ACTIVE_INTERFACE_STATUS, "ST2059_LOCKED");
		set(ACTIVE_INTERFACE_NAME, "eth0");
		set(CARD_MODE, "IP");
		// Mode IP is in the supported list, but the option is not yet ENABLED, so the dashboard
		// still shows " Not available" with status 0.
		assertDashboard(" Not available", 0);

		set(CARD_OPTION_STATUS, OPTION_ENABLED);
		assertDashboard(" eth0, ST2059_LOCKED", 1);

		set(ACTIVE_INTERFACE_NAME, "eth1");
		set(ACTIVE_INTERFACE_STATUS, "PTP_PRESENT");
		// The dashboard text is the active name and status joined by ", ", and PTP_PRESENT gives
		// status 3.
		assertDashboard(" eth1, PTP_PRESENT", 3);

		set(CARD_MODE, "SDI");
		assertDashboard(" Not available", 0);

		set(CARD_MODE, "HYBRID");
		set(CARD_OPTION_STATUS, "DISABLED");
		// HYBRID is supported, but the DISABLED option alone closes the gate.
		assertDashboard(" Not available", 0);
	}

	@Test
	public void controlStartUpPublishesTheDomainNumberTexts() {
		for (int i = 0; i < NUMBER_OF_PTP_INTERFACES; i++) {
			// Each domain number text has its info published under its info() name.
			assertTrue(card.get(PTP_DOMAIN_NUMBER_STRING[i].info()) instanceof MTParameter);
		}
	}

	@Test
	public void domainNumberIsShownAsText() {
		set(DOMAIN_NUMBER[1], 127);
		assertEquals("127", card.get(PTP_DOMAIN_NUMBER_STRING[1].name()));
		// Interface 0 never received a domain number, so its text was never stored.
		assertEquals(null, card.get(PTP_DOMAIN_NUMBER_STRING[0].name()));
	}

	@Test
	public void domainNumberEditIsWrittenToTheCardOnlyWhenItIsANumber() {
		set(DOMAIN_NUMBER[0], 3);
		set(PTP_DOMAIN_NUMBER_STRING[0], " 42 ");
		// The edit " 42 " is trimmed and parsed, so the card's number becomes 42 and the text is
		// published again as "42".
		assertEquals(42, card.get(DOMAIN_NUMBER[0].name()));
		assertEquals("42", card.get(PTP_DOMAIN_NUMBER_STRING[0].name()));

		set(PTP_DOMAIN_NUMBER_STRING[0], "abc");
		// "abc" is not a number, so both the card value and the text keep 42, and the other
		// interface stays unset.
		assertEquals(42, card.get(DOMAIN_NUMBER[0].name()));
		assertEquals("42", card.get(PTP_DOMAIN_NUMBER_STRING[0].name()));
		assertEquals(null, card.get(DOMAIN_NUMBER[1].name()));
	}

	@Test
	public void alarmsFollowTheCardsTextsWhileTheGateIsOpen() {
		set(CARD_MODE, "IP");
		set(CARD_OPTION_STATUS, OPTION_ENABLED);
		set(ALARM_GLOBAL_PTP_PRESENCE, "ALARM_ON");
		set(ALARM_PRIMARY_PTP, "ALARM_OFF");
		set(ALARM_SECONDARY_PTP, "ALARM_ON");
		assertAlarms(ServiceAlarmStatus.CRITICAL, ServiceAlarmStatus.NORMAL, ServiceAlarmStatus.CRITICAL);

		set(ALARM_PRIMARY_PTP, "ALARM_DISABLED");
		set(ALARM_SECONDARY_PTP, "NO_SUCH_TEXT");
		// ALARM_ON gives CRITICAL and ALARM_OFF gives NORMAL, while ALARM_DISABLED and an unknown
		// text both give DISABLED.
		assertAlarms(ServiceAlarmStatus.CRITICAL, ServiceAlarmStatus.DISABLED, ServiceAlarmStatus.DISABLED);

		set(ALARM_PRIMARY_PTP, "ALARM_OFF");
		set(CARD_MODE, "SDI");
		assertAlarms(ServiceAlarmStatus.DISABLED, ServiceAlarmStatus.DISABLED, ServiceAlarmStatus.DISABLED);

		set(CARD_MODE, "HYBRID");
		// Reopening the gate recomputes from the stored texts, so the primary alarm, set to
		// ALARM_OFF while the mode was SDI, now shows NORMAL.
		assertAlarms(ServiceAlarmStatus.CRITICAL, ServiceAlarmStatus.NORMAL, ServiceAlarmStatus.DISABLED);

		set(CARD_OPTION_STATUS, "DISABLED");
		assertAlarms(ServiceAlarmStatus.DISABLED, ServiceAlarmStatus.DISABLED, ServiceAlarmStatus.DISABLED);

		// Without an option key and a mode key, the gate is always open.
		final StateTracker tracker = new StateTracker();
		// This uses a separate tracker, so these nulls do not touch the service that the test's
		// card handler drives.
		new PtpRedundanceAlarmFeature(tracker::handlerFor, new CardUiMetadata(), ALARM_GLOBAL_PTP_PRESENCE,
				ALARM_PRIMARY_PTP, ALARM_SECONDARY_PTP, null, OPTION_ENABLED, null, SUPPORTED_CARD_MODES).init();
		final StateHandler ungatedCard = tracker.handlerFor(CARD);
		ungatedCard.set(new RuntimeMessage(ALARM_GLOBAL_PTP_PRESENCE.name(), "ALARM_ON"));
		assertEquals(ServiceAlarmStatus.CRITICAL, ungatedCard.get(ALARM_FEATURE_GLOBAL_PTP_PRESENCE.name()));
	}

	private void set(Key key, Object value) {
		card.set(new RuntimeMessage(key.name(), value));
	}

	private MTStatusInfo info(Key key) {
		// Throws ClassCastException or NullPointerException if nothing has been published under
		// the key's info name.
		return (MTStatusInfo) ((MTParameter) card.get(key.info())).getValue();
	}

	private int status(Key key) {
		return info(key).status[0].status;
	}

	/**
	 * Checks interface 1 only, and one expected value covers all three id texts.
	 */
	private void assertStatuses(int daemon, int present, int locked, int idStatus) {
		assertEquals(Arrays.asList(daemon, present, locked, idStatus, idStatus, idStatus),
				Arrays.asList(status(PTP_DAEMON_STARTED[1]), status(PTP_PRESENT[1]), status(PTP_LOCKED[1]),
						status(PTP_MASTER_ID_STRING[1]), status(PTP_CLOCK_ID_STRING[1]), status(PTP_STEP_STRING[1])));
	}

	private void assertDashboard(String text, int status) {
		final MTStatus dashboard = info(DASHBOARD).status[0];
		assertEquals(text, dashboard.message);
		assertEquals(status, dashboard.status);
	}

	private void assertAlarms(ServiceAlarmStatus global, ServiceAlarmStatus primary, ServiceAlarmStatus secondary) {
		assertEquals(Arrays.asList(global, primary, secondary),
				Arrays.asList(card.get(ALARM_FEATURE_GLOBAL_PTP_PRESENCE.name()), card.get(ALARM_FEATURE_PRIMARY_PTP.name()),
						card.get(ALARM_FEATURE_SECONDARY_PTP.name())));
	}
}
