package com.gv.card.service.features.ptpredundance.common;

/**
 * The PTP states the card reports for an interface. The name of each constant is the card's text.
 */
public enum PtpRedundanceStatus {
    APP_STARTED,
    PTP_PRESENT,
    ST2059_LOCKED,
    /**
     * An interface that has not reported yet, or a text the card should not send.
     */
    UNKNOWN;

    /**
     * Never returns null: a null or unknown text gives UNKNOWN.
     */
    public static PtpRedundanceStatus toEnum(String status) {
        for (PtpRedundanceStatus value : values()) {
            if (value.name().equals(status)) {
                return value;
            }
        }
        return UNKNOWN;
    }
}
