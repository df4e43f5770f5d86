/*
 * Builds TemplateInfo lists in two ways. listTemplates reads one folder's ".png" files, and
 * queryTemplates asks MediaStore for images whose path contains a session folder, newest first.
 * extractFileName and formatModifiedDate turn each MediaStore path into a name and a date string.
 */
package com.eltavex.crossmarktosecure.gallery;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TemplateScanner {
    List<TemplateInfo> templates;
    private Cursor cursor;
    private Context context;

    public TemplateScanner(Context context) {
        this.context = context;
    }

    /**
     * Formats the file's last-modified time as "HH:mm dd-MM-yyyy" in the device time zone; a
     * missing file has lastModified 0, so it yields the epoch in local time.
     */
    public static String formatModifiedDate(String fileName) {
        File file = new File(fileName);
        long currentTime = System.currentTimeMillis();
        long modifiedTime = file.lastModified();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm dd-MM-yyyy");
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(modifiedTime);
        return sdf.format(cal.getTime());

    }

    /**
     * Drops a query string after the last '?' and keeps the part after the last separator, so
     * "/x/cards/Front.png?v=2" becomes "Front.png". A '?' at index 0 is kept, and null or empty
     * input gives "".
     */
    public static String extractFileName(String uriString) {
        String result = uriString;
        if (result == null || result.length() == 0)
            return "";

        int queryIndex = result.lastIndexOf('?');
        if (queryIndex > 0) {
            result = result.substring(0, queryIndex);
        }

        int filenameIndex = result.lastIndexOf(File.separatorChar);
        if (filenameIndex >= 0) {
            result = result.substring(filenameIndex + 1);
        }
        return result;
    }

    /**
     * Lists only names ending in ".png", case-sensitive, in whatever order listFiles returns. A dir
     * that does not exist yet lists nothing.
     */
    public List<TemplateInfo> listTemplates(File dir) {
        // Reset on every call, so the field holds only the latest listing.
        templates = new ArrayList<>();
        if (!dir.isDirectory())
            return templates;
        for (File file : dir.listFiles()) {
            if (file.getName().endsWith(".png")) {
                TemplateInfo info = new TemplateInfo();
                info.setPath(file.getAbsolutePath());
                info.setName(file.getName());
                templates.add(info);
            }
        }
        return templates;
    }

    public List<TemplateInfo> queryTemplates(String session) {
        Log.d("myfilters", "Enter in query byilder");
        // Filters on the DATA file-path column with a LIKE pattern bound as an argument.
        String selectionMatchText = MediaStore.Images.ImageColumns.DATA + " like ? ";

        // "%" + session + "/%" matches any path containing the session name followed by a slash,
        // so files in its subfolders match too.
        cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null,
                selectionMatchText,
                new String[]{"%" + session + "/%"},
                "datetaken DESC");

        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        // A local list separate from the templates field, which this method leaves unchanged.
        List<TemplateInfo> templates = new ArrayList<>();
        TemplateInfo t;
        while (cursor.moveToNext()) {
            t = new TemplateInfo();
            t.setPath(cursor.getString(column_index));
            t.setDate(formatModifiedDate(cursor.getString(column_index)));
            t.setName(extractFileName(cursor.getString(column_index)));
            templates.add(t);
        }
        cursor.close();
        return templates;
    }
}
