/*
 * Loads a saved template from /cniccross/templates/<name>.json into the activity's front and back
 * fields, then calls postCardData. The keys match what TemplateWriter writes: a side's text,
 * image, direction and colour are read only when that side's chk flag is true.
 */
package com.eltavex.crossmarktosecure.templates.io;

import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.eltavex.crossmarktosecure.cnic.activity.MainActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonTemplateReader {
    MainActivity activity;
    public JsonTemplateReader(MainActivity a){
        this.activity = a;
    }

    /**
     * getBoolean and the other getters throw JSONException when a key is missing. Images are
     * Base64-decoded with NO_PADDING, and decodeByteArray returns null if the bytes do not form an
     * image.
     */
    public void restoreTemplate(JSONObject jsonObject) throws JSONException {
        if(jsonObject.getBoolean("frontchk")){
            byte[] decodedString = Base64.decode(jsonObject.getString("frontimg"), Base64.NO_PADDING);
            activity.frontBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            activity.frontText = jsonObject.getString("fronttext");
            activity.frontAlign = jsonObject.getString("frontDirection");
            activity.frontColor = jsonObject.getInt("frontcolor");
            Log.d("cnic", jsonObject.getInt("frontcolor")+"frontcolor: "+activity.frontColor);
        }
        if(jsonObject.getBoolean("backchk")){
            byte[] decodedString = Base64.decode(jsonObject.getString("backimg"), Base64.NO_PADDING);
            activity.backBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            activity.backText = jsonObject.getString("backtext");
            activity.backAlign = jsonObject.getString("backDirection");
            activity.backColor = jsonObject.getInt("backcolor");
            Log.d("cnic", jsonObject.getInt("backcolor")+"backcolor: "+activity.backColor);
        }

        // Done flags are set after both blocks. A side whose flag is false keeps the activity's
        // earlier values but is marked not done.
        activity.frontDone = jsonObject.getBoolean("frontchk");
        activity.backDone = jsonObject.getBoolean("backchk");
        // Called last, so it sees every field assigned above.
        activity.postCardData();

    }

    public void loadTemplate(String templateName) throws JSONException {
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        final File templateDirectory = new File(externalStorageDirectory, "/cniccross/templates");
        final File templateFile = new File(templateDirectory, "/" + templateName + ".json");
        // The file is read inside runOnUiThread, so the read happens on the main thread. When
        // called from the main thread it runs at once.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder stringBuilder = new StringBuilder();
                    try {
                        // A missing or unreadable file raises IOException here, shows "Not Saved"
                        // and leaves the builder empty, so the else branch below only logs.
                        FileReader reader = new FileReader(templateFile);

                        BufferedReader bufferedReader = new BufferedReader(reader);

                        String line;


                        while ((line = bufferedReader.readLine()) != null) {
                            // readLine drops line breaks and lines are joined with nothing between
                            // them. TemplateWriter writes the whole object on one line.
                            stringBuilder.append(line);
                        }
                        bufferedReader.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        Toast.makeText(activity, "Not Saved", Toast.LENGTH_SHORT).show();
                    }

                    if(stringBuilder.length() != 0) {

                        JSONObject jsonObject = new JSONObject(stringBuilder.toString());
                        restoreTemplate(jsonObject);
                    } else {
                        Log.i("ReadingJson", "no json found");
                    }
                }catch (Exception e){
                    // Parse and restore errors are only logged and never reach loadTemplate's
                    // caller.
                    e.printStackTrace();
                }
            }
        });
    }
}
