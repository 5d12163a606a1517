package com.galtatra.master;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.o;

import b.n.b_2;

import c.b.a.e_2;

import com.google.android.gms.ads.h_2;
import com.galtatra.master.model.DownloadController;

import app.text.PackedStrings;

import symmetric.thumbnail.master.R;

/**
 * Application subclass that records itself in instance so Companion can hand out the application
 * and its context.
 */
public final class MyApplication extends b_2 {

    public static MyApplication instance;
    public static String stringValue;
    public static final MyApplication.Companion companion = new MyApplication.Companion();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else uses Companion, since getInstance fails while instance is still
        // null.
        instance = this;
        h_2.a(this, this.getString(R.string.admob_app_id));
        e_2.a_2 args = new e_2.a_2();
        args.a(true);
        args.a(this, PackedStrings.decodeString(448));
        o.a(true);
        DownloadController.INSTANCE.initialize(this);
    }

    @Override
    public void onTerminate() {
        // Shut the download controller down before the superclass finishes terminating.
        DownloadController.INSTANCE.shutdown(this);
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
