package com.galtatra.master.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.appcompat.app.AlertDialog;

import app.text.PackedStrings;

import com.galtatra.master.util.KeyboardUtils;

/**
 * <p>Alert dialog builder with enhanced inbuilt ability to show dialog as blocking.
 * Example:</p>
 * <pre>
 * BlockingDialogBuilder builder = new BlockingDialogBuilder(context);
 * int result = builder.showBlocking();
 * switch(result) {
 *     case BlockingDialogBuilder.POSITIVE_CLICK: // handle positive reply
 *     ...
 *     case BlockingDialogBuilder.NEGATIVE_CLICK: // handle negative reply
 *     ...
 *     default: // handle cancel and dismiss
 *     ...
 * }
 * </pre>
 */
public class BlockingDialogBuilder extends AlertDialog.Builder {


    /**
     * Dialog result when positive button was clicked.
     */
    public static final int POSITIVE_CLICK = 1;

    /**
     * Dialog result when neutral button was clicked.
     */
    public static final int NEUTRAL_CLICK = 0;
    /**
     * Dialog result when negative button was clicked.
     */
    public static final int NEGATIVE_CLICK = 2;

    /**
     * Dialog result when cancel action was performed or dialog was dismissed.
     */
    public static final int CANCEL_OR_DISMISS = 3;

    /**
     * Button texts and listeners are stored here and applied to the superclass only in show().
     */
    public CharSequence positiveText;
    public CharSequence negativeText;
    public CharSequence neutralText;

    /**
     * Applied to the dialog in show() only when cancelOutsideSet is true, which is its default.
     */
    public boolean canceledOnTouchOutside = false;

    /**
     * True when loop is running and setting of result may be performed.
     */
    public boolean loopRunning = false;

    /**
     * True when canceledOnTouchOutside is applied to the created dialog.
     */
    public boolean cancelOutsideSet = true;

    /**
     * Handler used to quite loop.
     */
    public Handler handler = new LoopExitHandler();

    /**
     * Dialog result correspondingly to controller.
     */
    public int result = CANCEL_OR_DISMISS;

    public OnClickListener positiveListener = null;
    public OnClickListener negativeListener = null;
    public DialogInterface.OnCancelListener cancelListener = null;
    public DialogInterface.OnDismissListener dismissListener = null;
    public OnClickListener neutralListener = null;

    public Context context;



    /**
     * Constructor.
     *
     * @param context current context
     */
    public BlockingDialogBuilder(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Show the dialog if the context has not been destroyed
     *
     * @param dialog to show
     */
    public AlertDialog showIfAllowed(AlertDialog dialog){
        // When the context is no longer alive, show() is skipped but the dialog is still returned.
        if (KeyboardUtils.INSTANCE.isContextAlive(context)) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dialog;
    }

    public BlockingDialogBuilder setPositiveButton(int textId, OnClickListener listener) {
        positiveText = context.getText(textId);
        this.positiveListener = listener;
        return this;
    }

    public BlockingDialogBuilder setNeutralButton(int textId, OnClickListener listener) {
        neutralText = context.getText(textId);
        this.neutralListener = listener;
        return this;
    }

    public BlockingDialogBuilder setCancelableOnTouchOutside(boolean cancel) {
        cancelOutsideSet = true;
        this.canceledOnTouchOutside = cancel;
        return this;
    }

    public BlockingDialogBuilder setNegativeButton(int textId, OnClickListener listener) {
        negativeText = context.getText(textId);
        this.negativeListener = listener;
        return this;
    }




    @Override
    public AlertDialog show() {
        // Reset first, so clicks before loopForResult starts do not overwrite result.
        loopRunning = false;
        // initialize listeners
        super.setNeutralButton(neutralText, new BlockingDialogBuilder.NeutralClickListener());
        super.setPositiveButton(positiveText, new BlockingDialogBuilder.PositiveClickListener());
        super.setNegativeButton(negativeText, new BlockingDialogBuilder.NegativeClickListener());
        super.setOnCancelListener(new BlockingDialogBuilder.CancelListener());
        super.setOnDismissListener(new BlockingDialogBuilder.DismissListener());

        AlertDialog dialog = create();
        // cancelOutsideSet starts true, so canceledOnTouchOutside is always applied unless a
        // caller changes it.
        if (cancelOutsideSet) {
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
        showIfAllowed(dialog);
        return dialog;
    }

    /**
     * This method implements procedure blocking until user pressed one of the buttons,
     * pressed outside the dialog or pressed backward button. May be used instead default one {@link #show()}.
     */
    public int showBlocking() {
        // A dialog that could not be shown is never dismissed, so no loop would ever end.
        if (!show().isShowing()) {
            return CANCEL_OR_DISMISS;
        }
        return loopForResult();
    }

    /**
     * This method implements procedure blocking until user pressed one of the buttons,
     * pressed outside the dialog or pressed backward button. This method should be called
     * after method show() called.
     */

    public int loopForResult() {
        // Looper.loop runs a nested loop on the calling thread, so this must run on a thread with
        // a Looper; it returns only by exception.
        loopRunning = true;
        try {
            Looper.loop();
        } catch (RuntimeException e) {
            // Only an exception with LoopExitHandler's message yields the recorded result; any
            // other RuntimeException is swallowed and gives CANCEL_OR_DISMISS.
            if (PackedStrings.decodeString(205).equals(e.getMessage())) {
                return result;
            }
        }
        return CANCEL_OR_DISMISS;
    }

    /**
     * Listener called when positive button is clicked.
     */
    class PositiveClickListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int id) {
            if (positiveListener != null) {
                positiveListener.onClick(dialog, id);
            }
            // Clicks outside a running loop still reach the user listener but leave result
            // unchanged.
            if (loopRunning) {
                result = POSITIVE_CLICK;
            }
        }
    }

    class NeutralClickListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int id) {
            if (neutralListener != null) {
                neutralListener.onClick(dialog, id);
            }
            if (loopRunning) {
                result = NEUTRAL_CLICK;
            }
        }
    }

    /**
     * Listener called when negative button is clicked.
     */
    class NegativeClickListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int id) {
            if (negativeListener != null) {
                negativeListener.onClick(dialog, id);
            }
            if (loopRunning) {
                result = NEGATIVE_CLICK;
            }
        }
    }

    /**
     * Listener called when dialog is cancelled.
     */
    class CancelListener implements DialogInterface.OnCancelListener {
        public void onCancel(DialogInterface dialog) {
            if (cancelListener != null) {
                cancelListener.onCancel(dialog);
            }
            if (loopRunning) {
                result = CANCEL_OR_DISMISS;
            }
        }
    }

    /**
     * Listener called in dialog is dismissed.
     */
    class DismissListener implements DialogInterface.OnDismissListener {
        public void onDismiss(DialogInterface dialog) {
            if (dismissListener != null) {
                dismissListener.onDismiss(dialog);
            }
            if (loopRunning) {
                // Dismiss follows any button click or cancel, so the result is already set when
                // the loop is told to exit.
                handler.sendMessage(handler.obtainMessage());
            }
        }
    }

    /**
     * Handler needed to quite loop procedure.
     */
    public static class LoopExitHandler extends Handler {
        @Override

        public void handleMessage(Message mesg) {
            // This exception is what ends Looper.loop in loopForResult; its message is what
            // loopForResult checks for.
            throw new RuntimeException(PackedStrings.decodeString(205));
        }
    }
}
