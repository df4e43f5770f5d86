/* Stand-in for aspect_ratio_layout (not served): a RelativeLayout whose height follows its width
 * by the ratio aspectRatioWidth:aspectRatioHeight given in the layout XML (namespace NS). */
package me.mattak.aspect_ratio_layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RelativeLayout extends android.widget.RelativeLayout {
    public static final String NS = "http://schemas.android.com/apk/lib/me.mattak.aspect_ratio_layout";
    private final int ratioWidth, ratioHeight;

    public RelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ratioWidth = attrs.getAttributeIntValue(NS, "aspectRatioWidth", 1);
        ratioHeight = attrs.getAttributeIntValue(NS, "aspectRatioHeight", 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = width * ratioHeight / ratioWidth;
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }
}
