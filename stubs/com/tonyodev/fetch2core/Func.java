// Stand-in for the Fetch 2 download library (no served package): a small working download manager.
package com.tonyodev.fetch2core;

public interface Func<R> {
    void call(R result);
}
