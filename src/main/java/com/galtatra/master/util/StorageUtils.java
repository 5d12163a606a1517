package com.galtatra.master.util;

import static app.text.PackedStrings.decodeString;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import com.galtatra.master.activity.HtmlAlertDialog;

import symmetric.thumbnail.master.R;

/**
 * A class containing functions that provide a response to storage state conditions.
 */
public class StorageUtils {
    
    /**
     * Checks if the device external storage media is usable and writable.
     * @param context a Context object for using dialogs.
     * @param silent whether it should suppress dialogs if a false state is
     *            returned.
     * @return true if the device external storage is usable and writable;
     *         false otherwise
     */
    public static boolean checkStorage(Context context, boolean silent) {
        String extargstateTxt = Environment.getExternalStorageState();
        File extargstate = Environment.getExternalStorageDirectory();
        // Storage counts as usable only when the state matches and the directory exists; write
        // access is then checked on its own.
        if (decodeString(405).equals(extargstateTxt) && extargstate != null) {
            if (extargstate.canWrite()) {
                return true;
            } else {
                // With silent set the result is just returned; otherwise one dialog explains the
                // failure.
                if (!silent) {
                	HtmlAlertDialog stor_denied = new HtmlAlertDialog(context);
                	stor_denied.setMessageHtml(context.getString(R.string.external_storage_permission_denied));
                    // Offers a button to the app settings screen, where access can be granted.
                    stor_denied.setPositiveButton(R.string.setting, new OpenSettingsListener(context));
                    stor_denied.setNegativeButton(android.R.string.cancel, null);
                    stor_denied.show();
                }
                return false;
            }
        } else {
            if (!silent) {
            	HtmlAlertDialog stor_denied = new HtmlAlertDialog(context);
            	stor_denied.setMessageHtml(context.getString(R.string.external_storage_not_usable));
                stor_denied.setPositiveButton(android.R.string.ok, null);
                stor_denied.show();
            }
            return false;
        }
    }
}
