/*
 * Builds an alert dialog whose body is an inflated layout holding an HTML-rendered message and a
 * check box, on top of BlockingDialogBuilder. Callers chain the setters, which return this dialog,
 * and then call show. show picks the body: a custom view if one was set, otherwise the inflated
 * layout if the message or check box is visible, otherwise no body at all. isCheckBoxChecked reads
 * the box back from a shown dialog by its view id, so a button listener that only gets a
 * DialogInterface can still read it.
 */
package com.galtatra.master.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import symmetric.thumbnail.master.R;

public class HtmlAlertDialog extends BlockingDialogBuilder {

    public View contentView;

    public TextView messageView;

    public CheckBox checkBox;

    public View customView = null;

    public HtmlAlertDialog(Context context) {
        this(context, true);
    }

    public HtmlAlertDialog(Context context, boolean linkify) {
        super(context);
        // The layout is inflated with a null parent and is only attached to the dialog later, when
        // show passes it to setView.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_html_alert_dialog, null);
        messageView = (TextView) contentView.findViewById(R.id.message_text_view);
        checkBox = (CheckBox) contentView.findViewById(R.id.check_box);
        // make links clickable
        if (linkify) {
            // With linkify on, every pattern kind covered by Linkify.ALL in the message text
            // becomes clickable.
            messageView.setAutoLinkMask(Linkify.ALL);
        }
    }

    public HtmlAlertDialog setMessageHtml(CharSequence title) {
        // A null text hides the message view. If the check box is also hidden, show then leaves
        // the layout out.
        if (title != null) {
            messageView.setText(Html.fromHtml(title.toString()));
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
        }
        return this;
    }
    @Override
    public HtmlAlertDialog setMessage(int titleId) {
        // context is the field inherited from the builder; the resource text is then parsed as
        // HTML like any other message.
        return setMessageHtml(context.getString(titleId));
    }
    public HtmlAlertDialog setCustomView(View customView) {
        this.customView = customView;

        return this;
    }
    public HtmlAlertDialog setCheckBoxText(CharSequence message, boolean initialValue) {
        // A null label hides the box, and initialValue is ignored in that case.
        if (message != null) {
            checkBox.setText(message);
            checkBox.setChecked(initialValue);
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }

        return this;
    }
    public HtmlAlertDialog setCheckBoxResource(int titleId, boolean initialValue) {
        return setCheckBoxText(context.getString(titleId), initialValue);
    }

    /**
     * Returns false when the dialog has no view with the check box id, or when the dialog isn't a
     * Dialog; the exception from the cast is printed and swallowed.
     */
    public static boolean isCheckBoxChecked(DialogInterface dialog) {
        try {
            CheckBox checkBox = (CheckBox) ((Dialog)dialog).findViewById(R.id.check_box);
            return checkBox != null && checkBox.isChecked();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public AlertDialog show() {
        View view = customView;
        // A custom view always wins over the layout. With no custom view and neither the message
        // nor the box visible, setView gets null and only the title and buttons appear.
        if(view == null && (messageView.getVisibility() == View.VISIBLE || checkBox.getVisibility() == View.VISIBLE)){
            view = contentView;
        }
        // The view must be set before super.show builds the dialog, or it is not included.
        super.setView(view);
        return super.show();
    }

    @Override
    public HtmlAlertDialog setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }

    public HtmlAlertDialog setIconResource(int resId) {
        super.setIcon(resId);

        return this;
    }

    @Override
    public HtmlAlertDialog setIcon(Drawable icon) {
        super.setIcon(icon);
        return this;
    }

    @Override
    public HtmlAlertDialog setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(textId, listener);
        return this;
    }

    @Override
    public HtmlAlertDialog setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
        super.setNeutralButton(textId, listener);
        return this;
    }

    @Override
    public HtmlAlertDialog setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(textId, listener);
        return this;
    }

    @Override
    public HtmlAlertDialog setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    @Override
    public HtmlAlertDialog setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        super.setOnKeyListener(onKeyListener);
        return this;
    }


    @Override
    public HtmlAlertDialog setInverseBackgroundForced(boolean useInverseBackground) {
        super.setInverseBackgroundForced(useInverseBackground);
        return this;
    }
}
