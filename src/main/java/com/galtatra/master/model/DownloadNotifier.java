/*
 * Relays download lifecycle events as broadcasts within the app and turns them back into callback
 * calls. Each send method builds an Intent whose action is one of the ten ACTION constants, adds
 * any event-specific extras, and passes it to sendIntent, which attaches the Download and limits
 * delivery to the app's own package. DownloadMonitor is the receiving side: registering adds a
 * filter for all ten actions, and onReceive reads the Download back, filters it by namespace and
 * calls the matching DownloadEventCallback method. A monitor sees no events until it is
 * registered, and unregister detaches it from the context stored at construction.
 */
package com.galtatra.master.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Parcelable;

import app.text.PackedStrings;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;

public class DownloadNotifier {

    /**
     * Each action is the package name of this class (com.galtatra.master.model) followed by a
     * suffix from PackedStrings, at indexes 17 through 26 in declaration order;
     * registerWithPriority and onReceive match against these exact strings.
     */
    public static final String ACTION_COMPLETED = DownloadNotifier.class.getPackage().getName() + PackedStrings.decodeString(17);
    public static final String ACTION_QUEUED = DownloadNotifier.class.getPackage().getName() + PackedStrings.decodeString(18);
    public static final String ACTION_PAUSED = DownloadNotifier.class.getPackage().getName() + PackedStrings.decodeString(19);
    public static final String ACTION_ERROR = DownloadNotifier.class.getPackage().getName() + PackedStrings.decodeString(20);
    public static final String ACTION_PROGRESS = DownloadNotifier.class.getPackage().getName() + PackedStrings.decodeString(21);
    public static final String ACTION_CANCELLED = DownloadNotifier.class.getPackage().getName() + PackedStrings.decodeString(22);
    public static final String ACTION_RESUMED = DownloadNotifier.class.getPackage().getName() + PackedStrings.decodeString(23);
    public static final String ACTION_REMOVED = DownloadNotifier.class.getPackage().getName() + PackedStrings.decodeString(24);
    public static final String ACTION_RETRY = DownloadNotifier.class.getPackage().getName() + PackedStrings.decodeString(25);
    public static final String ACTION_STARTED = DownloadNotifier.class.getPackage().getName() + PackedStrings.decodeString(26);

    public static void sendCompleted(Context context, Download download) {
        sendAction(context, ACTION_COMPLETED, download);
    }

    /**
     * Progress carries two long extras, the estimated remaining time in milliseconds and the byte
     * rate; onReceive reads two long extras back and uses 0 for any that is absent.
     */
    public static void sendProgress(Context context, Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
        Intent intent = new Intent(ACTION_PROGRESS);
        intent.putExtra(PackedStrings.decodeString(13), etaInMilliSeconds);
        intent.putExtra(PackedStrings.decodeString(14), downloadedBytesPerSecond);
        sendIntent(context, intent, download);
    }

    public static void sendError(Context context, Download download, Error error) {
        Intent intent = new Intent(ACTION_ERROR);
        // Only the numeric value of the Error is sent, and the receiver rebuilds the enum with
        // Error.valueOf.
        intent.putExtra(PackedStrings.decodeString(12), error.getValue());
        sendIntent(context, intent, download);
    }

    public static void sendQueued(Context context, Download download, boolean waitingOnNetwork) {
        Intent intent = new Intent(ACTION_QUEUED);
        // The receiving side reads a boolean back with false as the default when it is absent.
        intent.putExtra(PackedStrings.decodeString(15), waitingOnNetwork);
        sendIntent(context, intent, download);
    }

    public static void putDownload(Intent intent, Download download) {
        // The cast selects the Parcelable overload of putExtra, so the Download travels as a
        // Parcel rather than as a Serializable.
        intent.putExtra(PackedStrings.decodeString(16), (Parcelable) download);
    }

    /**
     * getParcelableExtra returns null when no extra exists under the key, and onReceive checks for
     * that before dispatching.
     */
    public static Download extractDownload(Intent intent) {
        return intent.getParcelableExtra(PackedStrings.decodeString(11));
    }

    public static void sendRemoved(Context context, Download download) {
        sendAction(context, ACTION_REMOVED, download);
    }

    public static void sendPaused(Context context, Download download) {
        sendAction(context, ACTION_PAUSED, download);
    }

    public static void sendStarted(Context context, Download download) {
        sendAction(context, ACTION_STARTED, download);
    }

    public static void sendCancelled(Context context, Download download) {
        sendAction(context, ACTION_CANCELLED, download);
    }

    public static void sendRetry(Context context, Download download) {
        sendAction(context, ACTION_RETRY, download);
    }

    public static void sendResumed(Context context, Download download) {
        sendAction(context, ACTION_RESUMED, download);
    }

    /**
     * The plain events carry no extra besides the Download itself.
     */
    public static void sendAction(Context context, final String action, Download download) {
        sendIntent(context, new Intent(action), download);
    }

    /**
     * Every send method ends here, either directly or through sendAction. setPackage limits
     * delivery to receivers inside this app's own package, so the broadcast is not delivered to
     * other apps.
     */
    public static void sendIntent(Context context, Intent intent, Download download) {
        putDownload(intent, download);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public interface DownloadEventCallback {
        void onCompleted(Context context, Download download);

        void onProgress(Context context, Download download, long etaInMilliSeconds, long downloadedBytesPerSecond);

        void onError(Context context, Download download, Error error);

        void onQueued(Context context, Download download, boolean waitingOnNetwork);

        void onRemoved(Context context, Download download);

        void onPaused(Context context, Download download);

        void onStarted(Context context, Download download);

        void onCancelled(Context context, Download download);

        void onRetry(Context context, Download download);

        void onResumed(Context context, Download download);
    }

    /**
     * onReceive calls listener without a null check, so the listener must be set before the first
     * matching event arrives.
     */
    public static class DownloadMonitor extends BroadcastReceiver {
        public DownloadEventCallback listener;
        public Context context;
        public String namespace;
        /**
         * Tracks whether the receiver is currently registered with context, so repeated register
         * or unregister calls do nothing.
         */
        public boolean registered = false;

        public DownloadMonitor(Context context, String namespace, DownloadEventCallback listener) {
            this.context = context;
            this.listener = listener;
            this.namespace = namespace;
        }

        public void register() {
            this.registerWithPriority(0);
        }

        /**
         * register passes priority 0; the value is set on the filter before any actions are added.
         */
        public void registerWithPriority(int priority) {
            if (!this.registered) {
                IntentFilter filter = new IntentFilter();
                filter.setPriority(priority);
                filter.addAction(DownloadNotifier.ACTION_COMPLETED);
                filter.addAction(DownloadNotifier.ACTION_QUEUED);
                filter.addAction(DownloadNotifier.ACTION_PAUSED);
                filter.addAction(DownloadNotifier.ACTION_ERROR);
                filter.addAction(DownloadNotifier.ACTION_PROGRESS);
                filter.addAction(DownloadNotifier.ACTION_CANCELLED);
                filter.addAction(DownloadNotifier.ACTION_RESUMED);
                filter.addAction(DownloadNotifier.ACTION_REMOVED);
                filter.addAction(DownloadNotifier.ACTION_RETRY);
                filter.addAction(DownloadNotifier.ACTION_STARTED);
                // From API level 33 the RECEIVER_NOT_EXPORTED flag is passed so the receiver does
                // not accept broadcasts from other apps; older versions use the call without
                // flags.
                if (Build.VERSION.SDK_INT >= 33) {
                    this.context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    this.context.registerReceiver(this, filter);
                }
                this.registered = true;
            }
        }

        /**
         * Uses the context stored at construction, not the one onReceive is given, because
         * registration was made on that stored context.
         */
        public void unregister() {
            if (this.registered) {
                this.context.unregisterReceiver(this);
                this.registered = false;
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The Download is read once here for the null and namespace checks, then read again
            // from the intent in whichever branch matches.
            Download download = DownloadNotifier.extractDownload(intent);
            if (download == null) {
                return;
            }
            // A null namespace accepts downloads from every namespace; otherwise the strings must
            // be equal. For example, a monitor with namespace "a" silently drops an event for a
            // download in namespace "b".
            if (namespace == null || namespace.equals(download.getNamespace())) {
                // At most one branch runs per intent; an action outside these ten reaches no
                // callback, although the filter admits only these ten.
                if (DownloadNotifier.ACTION_COMPLETED.equals(intent.getAction())) {
                    this.listener.onCompleted(context, DownloadNotifier.extractDownload(intent));
                } else if (DownloadNotifier.ACTION_QUEUED.equals(intent.getAction())) {
                    this.listener.onQueued(context, DownloadNotifier.extractDownload(intent), intent.getBooleanExtra(PackedStrings.decodeString(1), false));
                } else if (DownloadNotifier.ACTION_PAUSED.equals(intent.getAction())) {
                    this.listener.onPaused(context, DownloadNotifier.extractDownload(intent));
                } else if (DownloadNotifier.ACTION_ERROR.equals(intent.getAction())) {
                    // When the extra is missing, 0 is passed to Error.valueOf.
                    this.listener.onError(context, DownloadNotifier.extractDownload(intent), Error.valueOf(intent.getIntExtra(PackedStrings.decodeString(2), 0)));
                } else if (DownloadNotifier.ACTION_PROGRESS.equals(intent.getAction())) {
                    this.listener.onProgress(context, DownloadNotifier.extractDownload(intent), intent.getLongExtra(PackedStrings.decodeString(3), 0), intent.getLongExtra(PackedStrings.decodeString(4), 0));
                } else if (DownloadNotifier.ACTION_CANCELLED.equals(intent.getAction())) {
                    this.listener.onCancelled(context, DownloadNotifier.extractDownload(intent));
                } else if (DownloadNotifier.ACTION_RESUMED.equals(intent.getAction())) {
                    this.listener.onResumed(context, DownloadNotifier.extractDownload(intent));
                } else if (DownloadNotifier.ACTION_REMOVED.equals(intent.getAction())) {
                    this.listener.onRemoved(context, DownloadNotifier.extractDownload(intent));
                } else if (DownloadNotifier.ACTION_RETRY.equals(intent.getAction())) {
                    this.listener.onRetry(context, DownloadNotifier.extractDownload(intent));
                } else if (DownloadNotifier.ACTION_STARTED.equals(intent.getAction())) {
                    this.listener.onStarted(context, DownloadNotifier.extractDownload(intent));
                }
            }

        }
    }


}
