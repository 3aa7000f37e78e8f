/*
 * Lists every name a key can end in, each with its wire string. tokenName returns that string, and
 * equalsName tests an incoming string against it.
 */
package com.gv.card.service.features.ptpredundance.common;

import com.gv.card.service.commons.key.Token;

public enum PtpRedundanceTokens implements Token {
    DASHBOARD("Dashboard"),
    ACTIVE_STATE("activeState"),
    DAEMON_STARTED("daemonStarted"),
    MASTER_ID_STRING("masterIdString"),
    CLOCK_ID_STRING("clockIdString"),
    STEP_STRING("stepString"),
    PTP_PRESENT("ptpPresent"),
    PTP_LOCKED("ptpLocked"),
    STATUS_UI("statusUi"),
    DOMAIN_NUMBER_STRING("domainNumberString"),
    GLOBAL_PTP_PRESENCE("globalPTP"),
    PRIMARY_PTP("primaryPTP"),
    SECONDARY_PTP("secondaryPTP");
             
    
    private String token;

    private PtpRedundanceTokens(String token) {
        this.token = token;
    }

    @Override
    public String tokenName() {
        return token;
    }

    /**
     * String.equals is exact and case-sensitive, so "ActiveState" does not match ACTIVE_STATE, and
     * a null name gives false.
     */
    @Override
    public boolean equalsName(String name) {
        return token.equals(name);
    }
}
