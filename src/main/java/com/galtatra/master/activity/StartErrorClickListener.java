/*
 * Dialog button handler that logs a Flurry event and commits a fixed preference value. It then
 * shows the splash activity's interstitial ad if one has loaded, starts ErrorActivity and finishes
 * the splash activity.
 */
package com.galtatra.master.activity;

import static app.text.PackedStrings.decodeString;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Listener for showing an error screen.
 */
class StartErrorClickListener implements DialogInterface.OnClickListener {
    
    final SharedPreferences preferences;
    
    final Splash.DelayedNavigation owner;
    
    StartErrorClickListener(Splash.DelayedNavigation owner, SharedPreferences preferences) {
        this.owner = owner;
        this.preferences = preferences;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        com.flurry.android.FlurryAgent.logEvent(decodeString(201));
        // commit writes synchronously, so the value is stored before the activity is finished.
        preferences.edit().putString(decodeString(202), decodeString(203)).commit();
        // The ad is shown only when already loaded; the next activity starts whether or not it was
        // shown.
        if (owner.activity.interstitialAd.isLoaded()) {
            owner.activity.interstitialAd.show();
        }
        Intent intent = new Intent(owner.activity.getApplicationContext(), ErrorActivity.class);
        owner.activity.startActivity(intent);
        owner.activity.finish();
    }
}
