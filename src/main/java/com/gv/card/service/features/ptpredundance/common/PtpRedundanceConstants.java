/*
 * Builds the fixed Key objects that the PTP redundancy feature uses to address per-interface
 * status values, its dashboard and its alarms, and defines status label strings. Each key is built
 * by a chain that starts from a filter, optionally adds an interface index, and ends with a token
 * from the enums in this package. Per-interface keys sit in arrays sized by the interface count,
 * so slot i always holds the key for interface i.
 */
package com.gv.card.service.features.ptpredundance.common;

import static com.gv.card.service.commons.key.KeyWorker.filter;
import static com.gv.card.service.features.ptpredundance.common.PtpRedundanceFilters.ALARM;
import static com.gv.card.service.features.ptpredundance.common.PtpRedundanceFilters.PTP_REDUNDANCE;
import static com.gv.card.service.features.ptpredundance.common.PtpRedundanceIndexes.INTERFACE;
import static com.gv.card.service.features.ptpredundance.common.PtpRedundanceTokens.ACTIVE_STATE;
import static com.gv.card.service.features.ptpredundance.common.PtpRedundanceTokens.CLOCK_ID_STRING;
import static com.gv.card.service.features.ptpredundance.common.PtpRedundanceTokens.DAEMON_STARTED;
import static com.gv.card.service.features.ptpredundance.common.PtpRedundanceTokens.DOMAIN_NUMBER_STRING;
import static com.gv.card.service.features.ptpredundance.common.PtpRedundanceTokens.GLOBAL_PTP_PRESENCE;
import static com.gv.card.service.features.ptpredundance.common.PtpRedundanceTokens.MASTER_ID_STRING;
import static com.gv.card.service.features.ptpredundance.common.PtpRedundanceTokens.PRIMARY_PTP;
import static com.gv.card.service.features.ptpredundance.common.PtpRedundanceTokens.SECONDARY_PTP;
import static com.gv.card.service.features.ptpredundance.common.PtpRedundanceTokens.STEP_STRING;

import com.gv.card.service.commons.key.Key;

public class PtpRedundanceConstants {

    /**
     * Sizes every per-interface array and bounds the fill loop. A value of 2 gives slots for
     * interface indexes 0 and 1.
     */
    public static final int NUMBER_OF_PTP_INTERFACES = 2;
    public static final String MISSING = "MISSING";
    public static final String ACTIVE = "ACTIVE";
    public static final String INACTIVE = "INACTIVE";
    
    /**
     * These array elements stay null until the static block below fills them when the class is
     * initialized.
     */
    public static final Key PTP_ACTIVE_STATE[] = new Key[NUMBER_OF_PTP_INTERFACES];
    public static final Key PTP_DAEMON_STARTED[] = new Key[NUMBER_OF_PTP_INTERFACES];
    public static final Key PTP_MASTER_ID_STRING[] = new Key[NUMBER_OF_PTP_INTERFACES];
    public static final Key PTP_CLOCK_ID_STRING[] = new Key[NUMBER_OF_PTP_INTERFACES];
    public static final Key PTP_STEP_STRING[] = new Key[NUMBER_OF_PTP_INTERFACES];
    public static final Key PTP_PRESENT[] = new Key[NUMBER_OF_PTP_INTERFACES];
    public static final Key PTP_LOCKED[] = new Key[NUMBER_OF_PTP_INTERFACES];
    public static final Key PTP_DOMAIN_NUMBER_STRING[] = new Key[NUMBER_OF_PTP_INTERFACES];
    /**
     * Has no interface index, so one dashboard key covers both interfaces.
     */
    public static final Key DASHBOARD = filter(PTP_REDUNDANCE, null).token(PtpRedundanceTokens.DASHBOARD);

    static {
        // Example: for i = 1, PTP_LOCKED[1] is filter PTP_REDUNDANCE, index INTERFACE 1, token
        // ptpLocked.
        for (int i = 0; i < NUMBER_OF_PTP_INTERFACES; i++) {
            PTP_ACTIVE_STATE[i] = filter(PTP_REDUNDANCE, null).index(INTERFACE, i).token(ACTIVE_STATE);
            PTP_DAEMON_STARTED[i] = filter(PTP_REDUNDANCE, null).index(INTERFACE, i).token(DAEMON_STARTED);
            PTP_MASTER_ID_STRING[i] = filter(PTP_REDUNDANCE, null).index(INTERFACE, i).token(MASTER_ID_STRING);
            PTP_CLOCK_ID_STRING[i] = filter(PTP_REDUNDANCE, null).index(INTERFACE, i).token(CLOCK_ID_STRING);
            PTP_STEP_STRING[i] = filter(PTP_REDUNDANCE, null).index(INTERFACE, i).token(STEP_STRING);
            // The token is fully qualified because this class's own PTP_PRESENT and PTP_LOCKED
            // arrays would shadow a statically imported token of the same simple name.
            PTP_PRESENT[i] = filter(PTP_REDUNDANCE, null).index(INTERFACE, i).token(PtpRedundanceTokens.PTP_PRESENT);
            PTP_LOCKED[i] = filter(PTP_REDUNDANCE, null).index(INTERFACE, i).token(PtpRedundanceTokens.PTP_LOCKED);
            PTP_DOMAIN_NUMBER_STRING[i] = filter(PTP_REDUNDANCE, null).index(INTERFACE, i).token(DOMAIN_NUMBER_STRING);
        }
    }

    /**
     * Alarm keys use the ALARM filter and carry no interface index: one for global PTP presence
     * and one each for primary and secondary.
     */
    public static final Key ALARM_FEATURE_GLOBAL_PTP_PRESENCE = filter(ALARM, null).token(GLOBAL_PTP_PRESENCE);
    public static final Key ALARM_FEATURE_PRIMARY_PTP = filter(ALARM, null).token(PRIMARY_PTP);
    public static final Key ALARM_FEATURE_SECONDARY_PTP = filter(ALARM, null).token(SECONDARY_PTP);
}
