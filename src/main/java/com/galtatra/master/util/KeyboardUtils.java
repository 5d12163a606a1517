/*
 * Small UI helpers on a singleton: converting dp to pixels, showing or hiding the soft keyboard
 * for a view, and prompting the user. isContextAlive decides whether a context is an Activity
 * still running. showPrompt uses it to choose between a snackbar anchored in that activity's
 * content view and a plain toast. The keyboard methods look up the input method service by name
 * and, if it is missing, only print an exception.
 */
package com.galtatra.master.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import app.text.PackedStrings;
import kotlin.TypeCastException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class KeyboardUtils {
    public static final KeyboardUtils INSTANCE = new KeyboardUtils();

    public final boolean isContextAlive(Context ctx) {
        boolean alive;
        // An application or service context gives false even while the app runs, as does an
        // activity that has begun finishing.
        if (ctx != null && ctx instanceof Activity && !((Activity)ctx).isFinishing()) {
            alive = true;
        } else {
            alive = false;
        }

        return alive;
    }

    public final int dpToPx(Context context, int dp) {
        Resources resources = context.getResources();
        // Adding 0.5 before truncating rounds to the nearest pixel: density 1.5 and 5 dp give 7.5
        // + 0.5 = 8.0, so 8 pixels.
        return (int)(resources.getDisplayMetrics().density * (float)dp + 0.5F);
    }

    public final void showKeyboard(Context context, View view) {
        // Making the view focusable in touch mode first lets requestFocus succeed on views that
        // aren't focusable by default, since the keyboard attaches to the focused view.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        if (!view.isFocused()) {
            view.requestFocus();
        }

        Object systemService = context.getSystemService(PackedStrings.decodeString(401));
        if (systemService != null) {
            ((InputMethodManager)systemService).showSoftInput(view, 0);
        } else {
            try {
                // With no service there is nothing to cast, so an exception is created and
                // printed, no keyboard appears and nothing reaches the caller.
                throw new TypeCastException(PackedStrings.decodeString(402));
            } catch (TypeCastException exception) {
                exception.printStackTrace();
            }
        }
    }

    public final void hideKeyboard(Context context, View view) {
        Object systemService = context.getSystemService(PackedStrings.decodeString(403));
        // The view's window token tells the input method which window's keyboard to hide.
        if (systemService != null) {
            ((InputMethodManager)systemService).hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else {
            try {
                throw new TypeCastException(PackedStrings.decodeString(404));
            } catch (TypeCastException exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Shows title in a snackbar whose action, labelled content, calls onSuccess; a context that is
     * not a live activity has no view for it and gets a toast of the title instead.
     */
    public final void showPrompt(Context ctx, String title, String content, Function0<Unit> onSuccess) {
        if (!isContextAlive(ctx)) {
            Toast.makeText(ctx, title, Toast.LENGTH_LONG).show();
            return;
        }
        // android.R.id.content is the root of the activity's content, from which Snackbar finds a
        // parent to show in.
        Snackbar.make(((Activity) ctx).findViewById(android.R.id.content), title, Snackbar.LENGTH_LONG)
                .setAction(content, new PromptActionListener(onSuccess)).show();
    }

    /**
     * Runs the onSuccess function when the snackbar action is clicked; it is invoked without a
     * null check.
     */
    static final class PromptActionListener implements View.OnClickListener {
        final Function0<Unit> onSuccess;

        PromptActionListener(Function0<Unit> onSuccess) {
            this.onSuccess = onSuccess;
        }

        @Override
        public void onClick(View view) {
            onSuccess.invoke();
        }
    }
}
