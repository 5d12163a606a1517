// Stand-in for the Fetch 2 download library (no served package): a small working download manager.
package com.tonyodev.fetch2;

/** What enqueueing a request whose id already exists does: here it always replaces the old download. */
public enum EnqueueAction {
    REPLACE_EXISTING;

    public int getValue() {
        return ordinal();
    }
}
