// Stand-in for the Flurry analytics agent (no served package): events are kept in memory, nothing is sent.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FlurryAgent {
    static final List<String> events = new ArrayList<>();
    static boolean logEnabled;

    public static synchronized void logEvent(String eventId) {
        events.add(eventId);
        if (logEnabled) {
            Log.d("FlurryAgent", "event " + eventId);
        }
    }

    public static final class Builder {
        private boolean logEnabled;

        public Builder withLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        /**
         * Context and apiKey are ignored here; the real agent starts a Flurry session with them.
         */
        public void build(Context context, String apiKey) {
            FlurryAgent.logEnabled = logEnabled;
        }
    }
}
