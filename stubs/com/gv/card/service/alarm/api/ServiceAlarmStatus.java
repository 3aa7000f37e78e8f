package com.gv.card.service.alarm.api;

/**
 * Stand-in for the card-service framework, which no registry serves: only the members this module
 * calls, written from its callers.
 */
public enum ServiceAlarmStatus {
    DISABLED,
    NORMAL,
    CRITICAL
}
