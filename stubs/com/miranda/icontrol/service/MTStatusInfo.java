package com.miranda.icontrol.service;

import java.util.Arrays;

/**
 * Stand-in for the parameter-info library, which no registry serves: only the members this module
 * calls, written from its callers.
 * The UI description of a status parameter, with its statuses.
 */
public class MTStatusInfo extends MTParamInfo {

    public MTStatus[] status;

    public MTStatusInfo(String label, MTStatus[] status) {
        super(label);
        this.status = status;
    }

    @Override
    public String toString() {
        return super.toString() + " " + Arrays.toString(status);
    }
}
