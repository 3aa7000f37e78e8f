package com.miranda.icontrol.service;

/**
 * Stand-in for the parameter-info library, which no registry serves: only the members this module
 * calls, written from its callers.
 * One status of a status parameter: the text shown and its status number. The stand-in keeps no
 * other text, since nothing here reads it.
 */
public class MTStatus {

    public String message;
    public int status;

    public MTStatus(String message, String shortMessage, String tooltip, int status) {
        this.message = message;
        this.status = status;
    }

    public MTStatus(String message, int status, String tooltip) {
        this.message = message;
        this.status = status;
    }

    @Override
    public String toString() {
        return "'" + message + "' " + status;
    }
}
