// Stand-in for the Fetch 2 download library (no served package): a small working download manager.
package com.tonyodev.fetch2core;

/** Like Func, but the result may be null. */
public interface Func2<R> {
    void call(R result);
}
