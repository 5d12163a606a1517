package com.galtatra.master.util;

import static app.text.PackedStrings.decodeString;

import android.content.Context;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import symmetric.thumbnail.master.R;

/**
 * Provides formatting methods for the app.
 */
public final class FormatUtils {
    
    public static final FormatUtils INSTANCE = new FormatUtils();
    
    /**
     * Formats a string together with a number.
     * @param str the string to format.
     * @param length the number to format with it; negative values leave the string unchanged.
     * @return the formatted string, or null if the string is null.
     */
    public final String format(String str, int length) {
        if (str == null) {
            return null;
        }
        if (length < 0) {
            return str;
        }
        // A negative number returns the string unchanged instead of formatting it.
        return String.format(Locale.ENGLISH, decodeString(397), str, length);
    }
    
    /**
     * Gives the speed in a human friendly format.
     * @param context the Context object for getting resources.
     * @param bytesPerSec the download speed in bytes per second.
     * @return a formatted speed string.
     */
    public final String formatSpeed(Context context, long bytesPerSec) {
        if (bytesPerSec < 0) {
            return decodeString(398);
        }
        // Uses decimal units of 1000, not 1024; for example 1500000 bytes per second is 1.5
        // megabytes per second.
        double kiloBytesPerSec = (double) bytesPerSec / 1000.0;
        double megaBytesPerSec = kiloBytesPerSec / 1000.0;
        NumberFormat numberFormat = new DecimalFormat(decodeString(399));
        if (megaBytesPerSec >= 1) {
            return context.getString(R.string.download_speed_mb,
                    numberFormat.format(megaBytesPerSec));
        } else if (kiloBytesPerSec >= 1) {
            return context.getString(R.string.download_speed_kb,
                    numberFormat.format(kiloBytesPerSec));
        } else {
            // Below 1000 bytes per second the raw byte count is shown.
            return context.getString(R.string.download_speed_bytes, bytesPerSec);
        }
    }
    
    /**
     * Gives the time remaining in a human friendly format.
     * @param context the Context object for getting resources.
     * @param milli the ETA in milliseconds.
     * @return a formatted time remaining string.
     */
    public final String formatEta(Context context, long milli) {
        if (milli < 0) {
            return decodeString(400);
        }
        // Drops the milliseconds; for example 3725000 gives 1 hour, 2 minutes, 5 seconds. The int
        // cast overflows for values near 25 days or more.
        int numSeconds = (int) (milli / 1000);
        long hours = numSeconds / 3600;
        numSeconds -= hours * 3600;
        long mins = numSeconds / 60;
        numSeconds -= mins * 60;
        int seconds = numSeconds;
        // Leading zero units are left out: hours appear only when above zero, minutes only with
        // hours or when above zero.
        if (hours > 0) {
            return context.getString(R.string.download_eta_hrs, hours, mins, seconds);
        } else if (mins > 0) {
            return context.getString(R.string.download_eta_min, mins, seconds);
        } else {
            return context.getString(R.string.download_eta_sec, seconds);
        }
    }
}
