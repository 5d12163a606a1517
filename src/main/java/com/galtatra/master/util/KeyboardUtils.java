package com.galtatra.master.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.text.PackedStrings;
import com.galtatra.master.model.LayoutParamsException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class KeyboardUtils {
    public static final KeyboardUtils INSTANCE = new KeyboardUtils();

    /**
     * Only an Activity that is not finishing counts as alive; any other Context, including null,
     * gives false.
     */
    public final boolean isContextAlive(Context ctx) {
        boolean alive;
        if (ctx != null && ctx instanceof Activity && !((Activity)ctx).isFinishing()) {
            alive = true;
        } else {
            alive = false;
        }

        return alive;
    }

    public final int dpToPx(Context context, int dp) {
        Resources resources = context.getResources();
        // Adding 0.5 before the cast rounds to the nearest pixel, e.g. density 2.75 and 10 dp
        // gives 27.5 + 0.5 = 28 px.
        return (int)(resources.getDisplayMetrics().density * (float)dp + 0.5F);
    }

    /**
     * The view is made focusable and focused first because the input method only attaches to a
     * focused view.
     */
    public final void showKeyboard(Context context, View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        if (!view.isFocused()) {
            view.requestFocus();
        }

        Object systemService = context.getSystemService(PackedStrings.decodeString(401));
        if (systemService != null) {
            ((InputMethodManager)systemService).showSoftInput(view, 0);
        } else {
            // When the service is missing, the exception is thrown and caught at once just to log
            // a stack trace; the keyboard is not shown.
            try {
                throw new LayoutParamsException(PackedStrings.decodeString(402));
            } catch (LayoutParamsException exception) {
                exception.printStackTrace();
            }
        }
    }

    public final void hideKeyboard(Context context, View view) {
        // Needs the view to be attached, since the window token of a detached view is null.
        Object systemService = context.getSystemService(PackedStrings.decodeString(403));
        if (systemService != null) {
            ((InputMethodManager)systemService).hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else {
            try {
                throw new LayoutParamsException(PackedStrings.decodeString(404));
            } catch (LayoutParamsException exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Does nothing with any of its arguments, and onSuccess is never called.
     */
    public final void showPrompt(Context ctx, String title, String content, Function0<Unit> onSuccess) {
    }
}
