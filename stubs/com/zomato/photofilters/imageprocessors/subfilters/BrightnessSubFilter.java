/* Stand-in for the photofilters library (not served): adds a value to each colour channel. */
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class BrightnessSubFilter implements SubFilter {
    private final int brightness;

    public BrightnessSubFilter(int brightness) {
        this.brightness = brightness;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        return Filter.mapPixels(bitmap, rgb -> {
            for (int c = 0; c < 3; c++) rgb[c] += brightness;
        });
    }
}
