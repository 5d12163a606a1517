/*
 * Shows a long toast holding a fixed prefix and the JSONException message, using the application
 * context of the response listener's activity. Being a Runnable lets the caller post it to a
 * thread where toasts can be shown.
 */
package com.galtatra.master.activity;

import static app.text.PackedStrings.decodeString;

import android.widget.Toast;

import org.json.JSONException;

/**
 * Runnable displaying an error in a toast.
 */
class ToastErrorRunnable implements Runnable {
    
    final MainActivity.ResponseListener owner;
    
    final JSONException exception;
    
    ToastErrorRunnable(MainActivity.ResponseListener owner, JSONException exception) {
        this.owner = owner;
        this.exception = exception;
    }
    
    @Override
    public void run() {
        // A null exception message is concatenated as the text "null".
        Toast.makeText(owner.activity.getApplicationContext(), decodeString(209)
                + exception.getMessage(), Toast.LENGTH_LONG).show();
    }
}
