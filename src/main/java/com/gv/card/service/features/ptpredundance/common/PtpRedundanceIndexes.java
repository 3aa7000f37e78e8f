package com.gv.card.service.features.ptpredundance.common;

import com.gv.card.service.commons.key.Index;

public enum PtpRedundanceIndexes implements Index {
    /**
     * indexName() returns this exact string, which is followed by the interface number in a key.
     */
    INTERFACE("Interface");

    private String index;

    private PtpRedundanceIndexes(String index) {
        this.index = index;
    }

    @Override
    public String indexName() {
        return index;
    }
}
