/* Stand-in for the photofilters library (not served): contrast, scaling each channel away from
 * or towards mid grey (1.0 leaves the image as it is). */
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class ContrastSubFilter implements SubFilter {
    private final float contrast;

    public ContrastSubFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        return Filter.mapPixels(bitmap, rgb -> {
            for (int c = 0; c < 3; c++) rgb[c] = Math.round((rgb[c] - 128) * contrast + 128);
        });
    }
}
