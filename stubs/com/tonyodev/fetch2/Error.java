// Stand-in for the Fetch 2 download library (no served package): a small working download manager.
package com.tonyodev.fetch2;

/** Why a download failed. */
public enum Error {
    /**
     * Far fewer values than Fetch's own Error.
     */
    UNKNOWN(-1), NONE(0), HTTP_NOT_FOUND(4), REQUEST_NOT_SUCCESSFUL(13), CONNECTION_FAILED(14);

    private final int value;

    Error(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static Error valueOf(int value) {
        for (Error error : values()) {
            if (error.value == value) {
                return error;
            }
        }
        return UNKNOWN;
    }
}
