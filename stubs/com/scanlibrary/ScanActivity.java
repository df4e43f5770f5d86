/* Stand-in for the document scanner library (not served). It takes the image Uri in the extra
 * "inputimage", puts a copy of that image in the media store as the scan, and returns that copy's
 * Uri in the extra "scannedResult". Edge detection and perspective correction are not done. */
package com.scanlibrary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.InputStream;

public class ScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri input = getIntent().getParcelableExtra("inputimage");
        try (InputStream in = getContentResolver().openInputStream(input)) {
            Bitmap scanned = BitmapFactory.decodeStream(in);
            String result = MediaStore.Images.Media.insertImage(getContentResolver(), scanned, "scanned", null);
            Intent data = new Intent();
            data.putExtra("scannedResult", Uri.parse(result));
            setResult(RESULT_OK, data);
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
