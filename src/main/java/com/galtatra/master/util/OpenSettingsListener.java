/*
 * Dialog button handler that opens a system screen for this app. The intent's action and Uri
 * scheme are fixed strings, and the Uri holds the app's package name. FLAG_ACTIVITY_NEW_TASK lets
 * startActivity work even when the context is not an activity.
 */
package com.galtatra.master.util;

import static app.text.PackedStrings.decodeString;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Listens for clicks on the open settings button.
 */
final class OpenSettingsListener implements DialogInterface.OnClickListener {

    final Context context;

    OpenSettingsListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent myIntent = new Intent();
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        myIntent.setAction(decodeString(446));
        myIntent.setData(Uri.fromParts(decodeString(447), context.getApplicationContext()
                .getPackageName(), null));
        context.startActivity(myIntent);
    }
}
