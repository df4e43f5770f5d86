/*
 * Starts MainActivity and finishes at once, so pressing back in the editor does not return here;
 * none of this activity's own intent extras are passed on.
 */
package com.eltavex.crossmarktosecure.cnic.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher activity: opens the editor and closes itself.
 */
public class SplashScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
