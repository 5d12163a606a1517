// Stand-in for the Fetch 2 download library (no served package): a small working download manager.
package com.tonyodev.fetch2;

/** Receives every change of the downloads of one Fetch, on the main thread. */
public abstract class AbstractFetchListener {
    public void onAdded(Download download) {}

    public void onQueued(Download download, boolean waitingOnNetwork) {}

    public void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {}

    public void onCompleted(Download download) {}

    public void onError(Download download, Error error, Throwable throwable) {}

    public void onPaused(Download download) {}

    public void onResumed(Download download) {}

    public void onCancelled(Download download) {}

    public void onRemoved(Download download) {}

    public void onDeleted(Download download) {}
}
