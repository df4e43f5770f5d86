/* Stand-in for uCrop (not served): only the error result the app reads. */
package com.yalantis.ucrop;

import android.content.Intent;

public class UCrop {
    public static final int RESULT_ERROR = 96;
    public static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }
}
