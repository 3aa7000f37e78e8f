/*
 * Supplies the two filter names, one for the feature's own keys and one for alarms, returned
 * through filterName().
 */
package com.gv.card.service.features.ptpredundance.common;

import com.gv.card.service.commons.key.Filter;

public enum PtpRedundanceFilters implements Filter{
    PTP_REDUNDANCE("PtpRredundance"),
    ALARM("Alarm");    
    
    private String filter;

    private PtpRedundanceFilters(String filter) {
        this.filter = filter;
    }

    @Override
    public String filterName() {
        return filter;
    }
}
