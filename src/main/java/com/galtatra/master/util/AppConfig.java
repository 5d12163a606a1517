/*
 * Holds app-wide static settings: a country code taken from the SIM or the network, and a remote
 * value read from shared preferences or fetched on a background thread. init sets preferences
 * before it starts the fetch thread, which ConfigFetchRunnable needs because it writes through
 * that field. The class extends MessageDigest, but every digest operation throws
 * AbstractMethodError.
 */
package com.galtatra.master.util;

import static app.text.PackedStrings.decodeString;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.security.MessageDigest;
import java.util.Locale;

/**
 * Holds the remote configuration value and the device country code.
 */
public class AppConfig extends MessageDigest {

    public static boolean ready;

    static SharedPreferences preferences;

    /**
     * volatile because the fetch thread writes it while other threads may read it.
     */
    public static volatile String remoteValue = decodeString(437);
    
    public static String countryCode = decodeString(438);
    
    public static boolean isEnabled(Context context) {
        // Returns true whatever the context, so init always sets ready to true.
        return true;
    }
    
    public static void detectCountry(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(decodeString(436));
            String cc = tm.getSimCountryIso();
            // Only a two-letter code is accepted. It is lowercased with Locale.US so that locale
            // case rules don't change it.
            if (cc != null && cc.length() == 2) {
                countryCode = cc.toLowerCase(Locale.US);
                return;
            }
            // On CDMA phones the network country is not consulted, and the default code stays.
            if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                return;
            }
            cc = tm.getNetworkCountryIso();
            if (cc != null && cc.length() == 2) {
                countryCode = cc.toLowerCase(Locale.US);
                return;
            }
        } catch (Exception ex) {}
    }
    
    public static void init(Context context) {
        detectCountry(context);
        preferences = context.getSharedPreferences(decodeString(428), 0);
        String storedFlag = preferences.getString(decodeString(429), decodeString(430));
        // A stored flag equal to the fixed value means an earlier fetch saved a value;
        // ConfigFetchRunnable writes that flag after saving the value.
        if (storedFlag.equals(decodeString(431))) {
            remoteValue = preferences.getString(decodeString(432), decodeString(433));
        } else {
            // The fetch runs asynchronously, so remoteValue keeps its default until the thread
            // finishes.
            fetchRemoteConfig(context);
        }
        ready = isEnabled(context);
        Log.d(decodeString(434), ready + decodeString(435));
    }
    
    private static void fetchRemoteConfig(Context context) {
        final Thread thread = new Thread(new ConfigFetchRunnable());
        thread.start();
    }

    // The digest operations are not supported by this class.
    protected byte[] engineDigest() {
        throw new AbstractMethodError();
    }

    protected void engineReset() {
        throw new AbstractMethodError();
    }

    protected void engineUpdate(byte input) {
        throw new AbstractMethodError();
    }

    protected void engineUpdate(byte[] input, int offset, int len) {
        throw new AbstractMethodError();
    }

    protected AppConfig() {
        // No algorithm name is passed, since the digest engine is never used.
        super(null);
    }
    
}
