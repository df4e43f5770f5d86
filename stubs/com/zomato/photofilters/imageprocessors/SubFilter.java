/* Stand-in for the photofilters library (not served): one step of a Filter. */
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public interface SubFilter {
    /** Changes the pixels of a mutable bitmap in place and returns it. */
    Bitmap process(Bitmap bitmap);
}
