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
        String storageState = Environment.getExternalStorageState();
        File storageDir = Environment.getExternalStorageDirectory();
        // Storage counts as usable only when the state matches and the directory exists; write
        // access is then checked on its own.
        if (decodeString(405).equals(storageState) && storageDir != null) {
            if (storageDir.canWrite()) {
                return true;
            } else {
                // With silent set the result is just returned; otherwise one dialog explains the
                // failure.
                if (!silent) {
                	HtmlAlertDialog dialog = new HtmlAlertDialog(context);
                	dialog.setMessageHtml(context.getString(R.string.external_storage_permission_denied));
                    // Offers a button to the app settings screen, where access can be granted.
                    dialog.setPositiveButton(R.string.setting, new OpenSettingsListener(context));
                    dialog.setNegativeButton(android.R.string.cancel, null);
                    dialog.show();
                }
                return false;
            }
        } else {
            if (!silent) {
            	HtmlAlertDialog dialog = new HtmlAlertDialog(context);
            	dialog.setMessageHtml(context.getString(R.string.external_storage_not_usable));
                dialog.setPositiveButton(android.R.string.ok, null);
                dialog.show();
            }
            return false;
        }
    }
}
