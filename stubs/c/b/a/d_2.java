/* Stand-in for lovely-dialog (not served): the standard dialog, an info dialog (c_2) with a
 * positive and a negative button that run the given listeners and close it. */
package c.b.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class d_2 extends c_2<d_2> {

    /** How the buttons are laid out. */
    public enum a_2 { HORIZONTAL, VERTICAL }

    private CharSequence positiveText, negativeText;
    private View.OnClickListener positiveListener, negativeListener;
    private int positiveColor;

    public d_2(Context context, a_2 orientation) {
        super(context);
    }

    public d_2 r(int titleRes) {
        return n(titleRes);
    }

    public d_2 t(int color) {
        titleColor = color;
        return this;
    }

    public d_2 k(int messageRes) {
        return l(context.getString(messageRes));
    }

    public d_2 y(int color) {
        positiveColor = color;
        return this;
    }

    public d_2 z(int textRes, View.OnClickListener listener) {
        positiveText = context.getString(textRes);
        positiveListener = listener;
        return this;
    }

    public d_2 w(int textRes, View.OnClickListener listener) {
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
    public AlertDialog u() {
        AlertDialog dialog = super.u();
        if (dialog != null && positiveColor != 0)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(positiveColor);
        return dialog;
    }
}
