/*
 * Shows an about dialog built with HtmlAlertDialog. The title is formatted with the app name, the
 * HTML message comes from a resource with three arguments, and there is an OK button plus a
 * contact button that opens a fixed URL through AppLauncher. The singleton holds no state.
 */
package com.galtatra.master.util;

import static app.text.PackedStrings.decodeString;

import android.content.Context;
import android.content.DialogInterface;

import com.galtatra.master.activity.HtmlAlertDialog;

import symmetric.thumbnail.master.R;

/**
 * Shows a dialog with information about the app.
 */

public final class AboutDialog {
    
    public static final AboutDialog INSTANCE = new AboutDialog();
    
    public final void show(Context context) {
        String value = decodeString(442);
        // FormatUtils.format returns null only for a null input, so the fallback applies only when
        // the first decoded string is null.
        if (FormatUtils.INSTANCE.format(value, 10) == null) {
            value = decodeString(443);
        }
        HtmlAlertDialog dia_about = new HtmlAlertDialog(context);
        dia_about.setTitle(context.getString(R.string.titlmoth, context.getString(R.string.app_name)));
        Object[] messageArgs = new Object[3];
        // Index 0 stays null, while indexes 1 and 2 get the same decoded string.
        messageArgs[2] = messageArgs[1] = decodeString(444);
        dia_about.setMessageHtml(context.getString(R.string.about_message, messageArgs));
        dia_about.setPositiveButton(android.R.string.ok, null);
        dia_about.setNeutralButton(R.string.contaccc, new OpenUrlListener(context));
        dia_about.show();
    }
    
    class OpenUrlListener implements DialogInterface.OnClickListener {

        final Context context;

        OpenUrlListener(Context context) {
            this.context = context;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // The stored Context lets the click open the URL after show has returned.
            AppLauncher.INSTANCE.openUrl(context, decodeString(445));
        }
    }
}
