package com.obtetro.coloringbynumber.database;

/**
 * An EventBus message; code 1000 is posted when a work has been saved, so the My Works lists
 * load again.
 */
public class MessageEvent<T> {

    private final int code;

    public MessageEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
