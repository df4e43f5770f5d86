/*
 * Saves the activity's current card state as JSON in /cniccross/templates/<filename>.json, in the
 * key format JsonTemplateReader reads back.
 */
package com.eltavex.crossmarktosecure.templates.io;

import android.os.Environment;
import android.widget.Toast;

import com.eltavex.crossmarktosecure.cnic.activity.MainActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONObject;

public class TemplateWriter {
    MainActivity activity;
    /**
     * Holds the last file saveTemplate wrote to.
     */
    File file;
    public TemplateWriter(MainActivity activity){
        File dir = Environment.getExternalStorageDirectory();
        this.activity = activity;
    }

    public void saveTemplate(String filename) {
        try {
            JSONObject exportJson = new JSONObject();

            // A side's fields are written only when it is done, but both chk flags are always
            // written, so the reader knows which keys exist.
            if (activity.frontDone) {
                exportJson.put("fronttext", activity.frontText);
                exportJson.put("frontimg", activity.getFrontBase64());
                exportJson.put("frontDirection", activity.frontAlign);
                exportJson.put("frontcolor", activity.frontColor);
            }
            if (activity.backDone) {
                exportJson.put("backimg", activity.getBackBase64());
                exportJson.put("backtext", activity.backText);
                exportJson.put("backDirection", activity.backAlign);
                exportJson.put("backcolor", activity.backColor);
            }
            exportJson.put("frontchk", activity.frontDone);
            exportJson.put("backchk", activity.backDone);
            File directory = Environment.getExternalStorageDirectory();
            final File templateDirectory = new File(directory, "/cniccross/templates");
            if (!templateDirectory.exists()) {
                templateDirectory.mkdirs();
            }
            // FileWriter truncates an existing file, so saving under an existing name replaces
            // that template.
            file = new File(templateDirectory, "/" + filename + ".json");
            try {
                FileWriter writer = new FileWriter(file);

                BufferedWriter bufferedWriter = new BufferedWriter(writer);
                bufferedWriter.write(exportJson.toString());
                // Closing the buffered writer flushes the text to the file.
                bufferedWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(activity, "Not Saved", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            // Errors outside the file write are only logged and show no toast.
            e.printStackTrace();
        }
    }


}
