package com.galtatra.master;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import androidx.multidex.MultiDexApplication;

import com.flurry.android.FlurryAgent;

import com.google.android.gms.ads.MobileAds;
import com.galtatra.master.model.DownloadController;

import app.text.PackedStrings;

import symmetric.thumbnail.master.R;

/**
 * Application subclass that records itself in instance so Companion can hand out the application
 * and its context.
 */
public final class MyApplication extends MultiDexApplication {

    public static MyApplication instance;
    public static String tag;
    public static final MyApplication.Companion companion = new MyApplication.Companion();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else uses Companion, since getInstance fails while instance is still
        // null.
        instance = this;
        MobileAds.initialize(this, this.getString(R.string.admob_app_id));
        FlurryAgent.Builder args = new FlurryAgent.Builder();
        args.withLogEnabled(true);
        args.build(this, PackedStrings.decodeString(448));
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        DownloadController.INSTANCE.init(this);
    }

    @Override
    public void onTerminate() {
        // Shut the download controller down before the superclass finishes terminating.
        DownloadController.INSTANCE.release(this);
        super.onTerminate();
    }

     public static final class Companion {
        public final MyApplication getInstance() {
            MyApplication app = MyApplication.instance;
            if (app != null) {
                return app;
            }

            // Throws NullPointerException when called before onCreate has stored the instance.
            throw null;
        }

        public final MyApplication getApplication() {
            return this.getInstance();
        }

        public final Context getAppContext() {
            Application app = this.getApplication();
            Context ctx = app.getApplicationContext();
            return ctx;
        }
    }
}
