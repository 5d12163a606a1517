/*
 * Dialog button handler that logs a Flurry event and commits two fixed preference values. It then
 * shows the splash activity's interstitial ad if it has loaded, starts MainActivity and finishes
 * the splash activity.
 */
package com.galtatra.master.activity;

import static app.text.PackedStrings.decodeString;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Stores the choice in the preferences and opens the main screen.
 */
class StartMainClickListener implements DialogInterface.OnClickListener {
    
    final SharedPreferences preferences;
    
    final Splash.DelayedNavigation owner;
    
    StartMainClickListener(Splash.DelayedNavigation owner, SharedPreferences preferences) {
        this.owner = owner;
        this.preferences = preferences;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        com.flurry.android.FlurryAgent.logEvent(decodeString(226));
        preferences.edit().putString(decodeString(227), decodeString(228)).commit();
        // Each edit is committed on its own, synchronously, so both values are stored before
        // navigation.
        preferences.edit().putString(decodeString(229), decodeString(230)).commit();
        // The ad is shown only if it already loaded; MainActivity starts either way.
        if (owner.activity.interstitialAd.isLoaded()) {
            owner.activity.interstitialAd.show();
        }
        Intent intent = new Intent(owner.activity.getApplicationContext(), MainActivity.class);
        owner.activity.startActivity(intent);
        owner.activity.finish();
    }
}
