/* Stand-in for Android-Image-Cropper (not served): only the result reading the app calls. */
package com.theartofdev.edmodo.cropper;

import android.content.Intent;

public class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    public static final String CROP_IMAGE_EXTRA_ERROR = "CROP_IMAGE_EXTRA_ERROR";

    /** The cropped image's Uri is the result's data; an error comes as a serializable extra. */
    public static CropImageView.CropResult getActivityResult(Intent data) {
        if (data == null)
            return null;
        // The library reads a parcelable result extra, not getData().
        return new CropImageView.CropResult(data.getData(), (Exception) data.getSerializableExtra(CROP_IMAGE_EXTRA_ERROR));
    }
}
