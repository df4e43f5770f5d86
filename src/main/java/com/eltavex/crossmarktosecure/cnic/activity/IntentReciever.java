/*
 * Receives ACTION_SEND shares and passes them on without showing a screen. When the MIME type
 * starts with image/ and a stream Uri is present, it starts MainActivity with dataType set to
 * image and the Uri under path.
 */
package com.eltavex.crossmarktosecure.cnic.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Receives an image that another app shares and hands its Uri on to MainActivity, which imports
 * it into the current side.
 */
public class IntentReciever extends AppCompatActivity {

    public static final String dataTypeKey = "dataType";
    public static final String imageKey = "image";
    public static final String pathKey = "path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String type = intent.getType();
        if (Intent.ACTION_SEND.equals(intent.getAction()) && type != null && type.startsWith("image/")) {
            Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (imageUri != null) {
                Intent main = new Intent(this, MainActivity.class);
                main.putExtra(dataTypeKey, imageKey);
                main.putExtra(pathKey, imageUri);
                startActivity(main);
            }
        }
        // Runs on every path, so a share that is not an image, has no type or has no Uri simply
        // closes with nothing started.
        finish();
    }
}
