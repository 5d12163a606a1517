package com.galtatra.master.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.text.PackedStrings;

import com.flurry.android.FlurryAgent;

import com.google.android.gms.ads.AdRequest;
import com.galtatra.master.util.AppConfig;

import symmetric.thumbnail.master.R;

public class Splash extends AppCompatActivity {

    com.google.android.gms.ads.InterstitialAd interstitialAd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);   
		setTheme(R.style.AppTheme_Splash);
		setContentView(R.layout.splash);



        AppConfig.init(Splash.this);

        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_id2));
        AdRequest.Builder interstitialRequest = new AdRequest.Builder();
        interstitialAd.loadAd(interstitialRequest.build());


		// Navigation runs 5000 ms after the splash is created, which gives the interstitial time
		// to load.
		new Handler().postDelayed(new DelayedNavigation(), 5000);

	}


	class DelayedNavigation implements Runnable {
		final Splash activity = Splash.this;
		@Override
		public void run() {
		     // When the key and token do not both match, go straight to MainActivity without
		     // reading preferences.
		     if (!(PackedStrings.decodeString(271).equals(AppConfig.countryCode) && PackedStrings.decodeString(272).equals(AppConfig.remoteValue))) {
                 boolean keyMatch = (PackedStrings.decodeString(271).equals(AppConfig.countryCode) && PackedStrings.decodeString(272).equals(AppConfig.remoteValue));
                 boolean tokenMatch = (PackedStrings.decodeString(273).equals(AppConfig.remoteValue));
                 FlurryAgent.logEvent(PackedStrings.decodeString(279)+ keyMatch + PackedStrings.decodeString(280)  + tokenMatch  + PackedStrings.decodeString(281) + AppConfig.remoteValue);

                 // The interstitial is shown only if it has finished loading; otherwise navigation
                 // continues without it.
                 if (interstitialAd.isLoaded()) {
                     interstitialAd.show();
                 }

                 Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                 startActivity(intent);
                 // This branch and the disabled branch do not call finish(), so Splash stays on
                 // the back stack.
                 return;
             }

		    if (!AppConfig.ready) {
		        boolean keyMatch = (PackedStrings.decodeString(271).equals(AppConfig.countryCode) && PackedStrings.decodeString(272).equals(AppConfig.remoteValue));
                boolean tokenMatch = (PackedStrings.decodeString(273).equals(AppConfig.remoteValue));
                FlurryAgent.logEvent(PackedStrings.decodeString(279) + keyMatch + PackedStrings.decodeString(280)  + tokenMatch  + PackedStrings.decodeString(281) + AppConfig.remoteValue);
		        if (interstitialAd.isLoaded()) {
		            interstitialAd.show();
                }
		        startActivity(new Intent(getApplicationContext(), MainActivity.class));
				return;
			}
			// control falls back to the default when it has never been stored.
			SharedPreferences appData = getSharedPreferences(PackedStrings.decodeString(274), Context.MODE_PRIVATE);
			String control = appData.getString(PackedStrings.decodeString(275), PackedStrings.decodeString(276));

			// One stored value always routes to ErrorActivity and the other always to
			// MainActivity; any other value asks the user.
			if (PackedStrings.decodeString(277).equals(control)) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                startActivity(new Intent(getApplicationContext(), ErrorActivity.class));
				finish();
				return;
			}

			if (PackedStrings.decodeString(278).equals(control)) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
				finish();
				return;				
			}

			AlertDialog.Builder built = new AlertDialog.Builder(Splash.this);

			// The dialog cannot be cancelled, so one of the two buttons must be chosen; both
			// listeners get appData to record the answer.
			built.setCancelable(false).setPositiveButton(R.string.yes, new StartErrorClickListener(this, appData)).setNegativeButton(R.string.no, new StartMainClickListener(this, appData)).setMessage(R.string.quest);

			built.show();

		}
	}

}
