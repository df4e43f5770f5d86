/* Stand-in for lovely-dialog (not served): the standard dialog, an info dialog (LovelyInfoDialog)
 * with a positive and a negative button that run the given listeners and close it. */
package com.yarolegovich.lovelydialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class LovelyStandardDialog extends LovelyInfoDialog<LovelyStandardDialog> {

    /** How the buttons are laid out. */
    public enum ButtonLayout { HORIZONTAL, VERTICAL }

    private CharSequence positiveText, negativeText;
    private View.OnClickListener positiveListener, negativeListener;
    private int positiveColor, buttonsColorRes;

    /**
     * The orientation argument is ignored in this stub, so the buttons take AlertDialog's default
     * layout; the lovely-dialog class uses it to set its buttons side by side or stacked.
     */
    public LovelyStandardDialog(Context context, ButtonLayout orientation) {
        super(context);
    }

    public LovelyStandardDialog setTopTitleColor(int color) {
        titleColor = color;
        return this;
    }

    public LovelyStandardDialog setMessage(int messageRes) {
        return setMessage(context.getString(messageRes));
    }

    public LovelyStandardDialog setButtonsColorRes(int colorRes) {
        buttonsColorRes = colorRes;
        return this;
    }

    public LovelyStandardDialog setPositiveButtonColor(int color) {
        positiveColor = color;
        return this;
    }

    public LovelyStandardDialog setPositiveButton(int textRes, View.OnClickListener listener) {
        positiveText = context.getString(textRes);
        positiveListener = listener;
        return this;
    }

    public LovelyStandardDialog setNegativeButton(int textRes, View.OnClickListener listener) {
        negativeText = context.getString(textRes);
        negativeListener = listener;
        return this;
    }

    @Override
    protected void addButtons() {
        builder.setPositiveButton(positiveText, click(positiveListener));
        builder.setNegativeButton(negativeText, click(negativeListener));
    }

    private DialogInterface.OnClickListener click(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null)
                    listener.onClick(((AlertDialog) dialog).getButton(which));
            }
        };
    }

    @Override
    public AlertDialog show() {
        AlertDialog dialog = super.show();
        if (dialog != null && buttonsColorRes != 0) {
            int color = context.getResources().getColor(buttonsColorRes);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color);
        }
        if (dialog != null && positiveColor != 0)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(positiveColor);
        return dialog;
    }
}
