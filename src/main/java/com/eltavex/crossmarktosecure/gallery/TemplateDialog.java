/*
 * Shows one saved template enlarged and offers edit, share, delete and print, all routed through
 * onClick by view id. Edit loads the template's JSON into the host and returns to the editor,
 * share copies the image into MediaStore and sends it with ACTION_SEND, and print hands a PDF path
 * to the host. Delete asks for confirmation first, then deleteTemplateFiles removes the image and
 * its JSON file and turns the alert into a success or error alert. Files are paired by base name,
 * so "Front.png" goes with "Front.json" and "Front.pdf".
 */
package com.eltavex.crossmarktosecure.gallery;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.eltavex.crossmarktosecure.R;
import com.eltavex.crossmarktosecure.cnic.activity.MainActivity;
import com.eltavex.crossmarktosecure.templates.io.JsonTemplateReader;

import java.io.File;

import org.json.JSONException;

public class TemplateDialog extends Dialog implements View.OnClickListener {
    MainActivity activity;
    TextView editButton, shareButton, deleteButton, printButton;
    TemplateInfo template;
    ImageView templateImage;

    public TemplateDialog(MainActivity activity, TemplateInfo item) {
        super(activity);
        this.activity = activity;
        this.template = item;
    }

    /**
     * Deletes only when both files exist; otherwise nothing is removed and a "File Not Found"
     * alert is shown. The checks and deletes are posted to the UI thread, and showAlbumFragment
     * runs right after execute without waiting for them.
     */
    public void deleteTemplateFiles(final String imagePath, String jsonPath, final SweetAlertDialog sweetDialog) {
        final File imageFile = new File(imagePath);
        final File jsonFile = new File(jsonPath);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (imageFile.exists() && jsonFile.exists()) {
                            // With short-circuit evaluation, a failed image delete leaves the JSON
                            // in place, while a failed JSON delete comes after the image is
                            // already gone; both cases show the error alert.
                            if (imageFile.delete() && jsonFile.delete()) {
                                // Closes this preview, since the template it shows no longer
                                // exists.
                                TemplateDialog.this.dismiss();
                                sweetDialog.setTitleText("Deleted!");
                                sweetDialog.setContentText("Successfully Removed Card");
                                sweetDialog.setConfirmText("OK");
                                sweetDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetDialog.dismissWithAnimation();
                                    }
                                });
                                // Turns the confirmation alert into the success alert in place
                                // instead of opening a new one.
                                sweetDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                Log.d("deleteop", "template Deleted :" + imagePath);
                                // Asks the media scanner to rescan the removed path, so MediaStore
                                // queries drop the entry.
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                intent.setData(Uri.fromFile(imageFile));
                                activity.sendBroadcast(intent);
                            } else {
                                Log.d("deleteop", "template not Deleted :" + imagePath);
                                sweetDialog.setTitleText("Error Deleting!");
                                sweetDialog.setContentText("An error occured while deleting! Kindly Restart the Application");
                                sweetDialog.setConfirmText("OK");
                                // Clears the confirm listener from the confirmation step, which
                                // would otherwise run the delete again on OK.
                                sweetDialog.setConfirmClickListener(null);
                                sweetDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                            }
                        } else {
                            sweetDialog.setTitleText("Error Deleting!");
                            sweetDialog.setContentText("File Not Found! Kindly Restart the Application");
                            sweetDialog.setConfirmText("OK");
                            sweetDialog.setConfirmClickListener(null);
                            sweetDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);

                        }
                    }
                });

                return null;
            }

            @Override
            protected void onPostExecute(
                    Void v) {
                super.onPostExecute(v);

            }
        }.execute();
        activity.showAlbumFragment();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_editTemplate:
                // Clears fromAlbum before the template is loaded into the editor.
                activity.fromAlbum = false;
                // The click arrives on the UI thread, so runOnUiThread runs the load at once,
                // before the back stack is popped.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JsonTemplateReader reader = new JsonTemplateReader(TemplateDialog.this.activity);
                        try {
                            // The template key is the file name without ".png" or ".jpg", so
                            // "Front.png" loads "Front". A JSONException is only printed, and the
                            // dialog still returns to the editor.
                            reader.loadTemplate(template.getName().replace(".png", "").replace(".jpg", ""));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Pops back to the editor and restores its toolbar buttons and title.
                activity.getSupportFragmentManager().popBackStack();
                activity.saveButton.setVisibility(View.VISIBLE);
                activity.helpButton.setVisibility(View.VISIBLE);
                activity.titleView.setText(activity.getResources().getString(R.string.app_name));
                this.dismiss();
                break;
            case R.id.btn_shareTemplate:
                BitmapFactory.Options options = new BitmapFactory.Options();

                Bitmap bitmap = BitmapFactory.decodeFile(template.getPath(), options);
                // Each share adds a new image titled "MyImage" to the device gallery and gets back
                // its content URI as a string.
                String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "MyImage", null);
                // insertImage gives null when the file does not decode or cannot be stored, and
                // then there is nothing to share.
                if (path == null)
                    break;
                Uri screenshotUri = Uri.parse(path);

                final Intent emailIntent = new Intent(
                        android.content.Intent.ACTION_SEND);
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "CNIC & ID Card Cross Marker");
                emailIntent
                        .putExtra(Intent.EXTRA_TEXT, "This document has been created by: \nhttp://share.example/app");
                emailIntent.setType("image/*");
                emailIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                activity.startActivity(emailIntent);

                break;
            case R.id.btn_deleteTemplate:
                final SweetAlertDialog sweetDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                sweetDialog.setTitleText("Are you sure you want to delete it?");
                sweetDialog.setContentText("You Would not be able to recover this file!");
                sweetDialog.setConfirmText("Yes,delete it!");
                sweetDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Builds the JSON path in the templates folder on external storage. A
                        // folder created here is empty, so deleteTemplateFiles then reports the
                        // file as not found.
                        File sdCard = Environment.getExternalStorageDirectory();
                        File directory = new File(sdCard, "/cniccross/templates");
                        if (!directory.exists()) {
                            directory.mkdirs();
                        }

                        File jsonFile = new File(directory, "/" + template.getName().replace(".png", "").replace(".jpg", "") + ".json");
                        deleteTemplateFiles(template.getPath(), jsonFile.getPath(), sweetAlertDialog);

                    }
                });
                sweetDialog.show();
                break;
            case R.id.btn_print:
                // path is the variable declared in the share case; a switch block shares one
                // scope, so here it is only assigned. "Front.png" prints
                // ".../cniccross/pdfs/Front.pdf".
                path = Environment.getExternalStorageDirectory() + "/cniccross/pdfs/" + template.getName().replace(".jpg", "").replace(".png", "") + ".pdf";
                activity.printDocument(path);
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features can only be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlig_template_show_single);
        editButton = (TextView) findViewById(R.id.btn_editTemplate);
        shareButton = (TextView) findViewById(R.id.btn_shareTemplate);
        deleteButton = (TextView) findViewById(R.id.btn_deleteTemplate);
        printButton = (TextView) findViewById(R.id.btn_print);
        templateImage = (ImageView) findViewById(R.id.img_showTemplate);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        // Caps the preview at 70% of screen height; on a 1920 px tall screen that is 1344 px.
        templateImage.setMaxHeight((int) (height * 0.7f));
        // SIZE_ORIGINAL makes Glide load the full-resolution image instead of sizing it to the
        // view, while the max height above limits how tall it is shown.
        Glide.with(activity).load(template.getPath()).placeholder(R.color.cardview_dark_background).override(Target.SIZE_ORIGINAL).into(templateImage);
        deleteButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        printButton.setOnClickListener(this);
    }


}
