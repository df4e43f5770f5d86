/* Stand-in for lovely-dialog (not served): an info dialog with a coloured top carrying an icon
 * and a top title, a title, a message, one confirm button, and an optional "don't show again"
 * box whose choice is remembered under the id given to setNotShowAgainOptionEnabled. */
package com.yarolegovich.lovelydialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class LovelyInfoDialog<T extends LovelyInfoDialog<T>> {
    static final String PREFS = "lovely_dialog_stand_in";

    protected final Context context;
    protected final AlertDialog.Builder builder;
    protected int topColorRes, iconRes, titleColor = Color.WHITE, confirmColorRes;
    protected CharSequence title, topTitle, message, confirmText = "OK";
    protected int notShowAgainId = -1;
    protected boolean notShowAgainChecked;
    protected CheckBox notShowAgain;

    public LovelyInfoDialog(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    @SuppressWarnings("unchecked")
    protected T self() {
        return (T) this;
    }

    public T setTopColorRes(int colorRes) {
        topColorRes = colorRes;
        return self();
    }

    public T setIcon(int iconRes) {
        this.iconRes = iconRes;
        return self();
    }

    public T setTitle(int titleRes) {
        title = context.getString(titleRes);
        return self();
    }

    public T setTopTitle(CharSequence topTitle) {
        this.topTitle = topTitle;
        return self();
    }

    public T setMessage(CharSequence message) {
        this.message = message;
        return self();
    }

    public T setConfirmButtonText(CharSequence confirmText) {
        this.confirmText = confirmText;
        return self();
    }

    public T setConfirmButtonColor(int colorRes) {
        confirmColorRes = colorRes;
        return self();
    }

    /** Offers the "don't show again" box, remembered under this id. */
    public T setNotShowAgainOptionEnabled(int id) {
        notShowAgainId = id;
        return self();
    }

    public T setNotShowAgainOptionChecked(boolean checked) {
        notShowAgainChecked = checked;
        return self();
    }

    /** The dialog keeps no state of its own across recreation, so there is nothing to restore. */
    public T setSavedInstanceState(Bundle savedInstanceState) {
        return self();
    }

    protected void addButtons() {
        builder.setPositiveButton(confirmText, null);
    }

    /** Shows the dialog, unless the user asked not to see it again; returns it, or null. */
    public AlertDialog show() {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        final String key = "dont_show_again_" + notShowAgainId;
        if (notShowAgainId != -1 && prefs.getBoolean(key, false))
            return null;

        TextView top = new TextView(context);
        top.setPadding(32, 32, 32, 32);
        top.setTextColor(titleColor);
        top.setTextSize(18);
        top.setText(topTitle != null ? topTitle : title);
        if (topColorRes != 0)
            top.setBackgroundColor(context.getResources().getColor(topColorRes));
        if (iconRes != 0)
            top.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0);
        builder.setCustomTitle(top);

        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(48, 24, 48, 0);
        if (topTitle != null && title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(18);
            body.addView(titleView);
        }
        TextView messageView = new TextView(context);
        messageView.setText(message);
        body.addView(messageView);
        if (notShowAgainId != -1) {
            notShowAgain = new CheckBox(context);
            notShowAgain.setText("Don't show again");
            notShowAgain.setChecked(notShowAgainChecked);
            body.addView(notShowAgain);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(body);
        builder.setView(scroll);
        addButtons();
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (notShowAgain != null)
                    prefs.edit().putBoolean(key, notShowAgain.isChecked()).apply();
            }
        });
        AlertDialog dialog = builder.show();
        if (confirmColorRes != 0)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(confirmColorRes));
        return dialog;
    }
}
