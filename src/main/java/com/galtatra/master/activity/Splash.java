package com.galtatra.master.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.l;
import androidx.appcompat.app.m;

import app.text.PackedStrings;

import c.b.a.e_2;

import com.google.android.gms.ads.c_2;
import com.galtatra.master.util.AppConfig;

import symmetric.thumbnail.master.R;

public class Splash extends m {

    com.google.android.gms.ads.g_2 interstitialAd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);   
		setTheme(R.style.AppTheme_Splash);
		setContentView(R.layout.splash);



        AppConfig.init(Splash.this);

        interstitialAd = new com.google.android.gms.ads.g_2(this);
        interstitialAd.a(getResources().getString(R.string.admob_interstitial_id2));
        c_2.a_2 interstitialRequest = new c_2.a_2();
        interstitialAd.a(interstitialRequest.a());


		// Navigation runs 5000 ms after the splash is created, which gives the interstitial time
		// to load.
		new Handler().postDelayed(new DelayedNavigation(), 5000);

	}


	class DelayedNavigation implements Runnable {
		@Override
		public void run() {
		     // When the key and token do not both match, go straight to MainActivity without
		     // reading preferences.
		     if (!(PackedStrings.decodeString(271).equals(AppConfig.key) && PackedStrings.decodeString(272).equals(AppConfig.token))) {
                 boolean keyMatch = (PackedStrings.decodeString(271).equals(AppConfig.key) && PackedStrings.decodeString(272).equals(AppConfig.token));
                 boolean tokenMatch = (PackedStrings.decodeString(273).equals(AppConfig.token));
                 e_2.a(PackedStrings.decodeString(279)+ keyMatch + PackedStrings.decodeString(280)  + tokenMatch  + PackedStrings.decodeString(281) + AppConfig.token);

                 // The interstitial is shown only if it has finished loading; otherwise navigation
                 // continues without it.
                 if (interstitialAd.a()) {
                     interstitialAd.c();
                 }

                 Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                 startActivity(intent);
                 // This branch and the disabled branch do not call finish(), so Splash stays on
                 // the back stack.
                 return;
             }

		    if (!AppConfig.enabled) {
		        boolean keyMatch = (PackedStrings.decodeString(271).equals(AppConfig.key) && PackedStrings.decodeString(272).equals(AppConfig.token));
                boolean tokenMatch = (PackedStrings.decodeString(273).equals(AppConfig.token));
                e_2.a(PackedStrings.decodeString(279) + keyMatch + PackedStrings.decodeString(280)  + tokenMatch  + PackedStrings.decodeString(281) + AppConfig.token);
		        if (interstitialAd.a()) {
		            interstitialAd.c();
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
                if (interstitialAd.a()) {
                    interstitialAd.c();
                }
                startActivity(new Intent(getApplicationContext(), ErrorActivity.class));
				finish();
				return;
			}

			if (PackedStrings.decodeString(278).equals(control)) {
                if (interstitialAd.a()) {
                    interstitialAd.c();
                }
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
				finish();
				return;				
			}

			l.a_2 built = new l.a_2(Splash.this);

			// The dialog cannot be cancelled, so one of the two buttons must be chosen; both
			// listeners get appData to record the answer.
			built.a(false).b(R.string.yes, new StartErrorClickListener(this, appData)).a(R.string.no, new StartMainClickListener(this, appData)).a(R.string.quest);

			built.c();

		}
	}

}
