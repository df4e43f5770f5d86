/*
 * Prints an existing file by streaming its bytes to the print framework. onLayout reports a
 * document with an unknown page count, and onWrite copies the file at filePath into the
 * destination descriptor, checking for cancellation between chunks.
 */
package com.eltavex.crossmarktosecure.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PagePrintAdapter extends PrintDocumentAdapter {

    /**
     * Path of the file whose bytes are printed as they are; set by the constructor.
     */
    String filePath = "";

    public PagePrintAdapter(Context context,String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                         CancellationSignal cancellationSignal, LayoutResultCallback callback,
                         Bundle metadata) {
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        // Create a PrintDocumentInfo to return as part of the callback.
        PrintDocumentInfo info = new PrintDocumentInfo
                .Builder(" file name")
                .setContentType(
                        PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .setPageCount(
                        PrintDocumentInfo.PAGE_COUNT_UNKNOWN).build();

        // The second argument tells the framework the layout changed whenever the new attributes
        // differ from the old ones.
        callback.onLayoutFinished(
                info, !newAttributes.equals(oldAttributes));
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                        CancellationSignal cancellationSignal, WriteResultCallback callback) {
        InputStream input = null;
        OutputStream output = null;

        try {
            input = new FileInputStream(new File(filePath));
            output = new FileOutputStream(destination.getFileDescriptor());

            // Copies in 16 KiB chunks; read returns -1 at end of file, which ends the loop.
            byte[] buf = new byte[16384];
            int bytesRead;

            // A cancel stops the copy after the current chunk; the check below then reports
            // cancellation instead of success.
            while ((bytesRead = input.read(buf)) >= 0 && !cancellationSignal.isCanceled()) {
                output.write(buf, 0, bytesRead);
            }

            if (cancellationSignal.isCanceled()) {
                callback.onWriteCancelled();
            } else {
                // The file is sent whole, so completion is reported for all pages.
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            }

        } catch (Exception e) {
            // Any open or copy error, such as a missing file, reports failure with the exception's
            // message.
            callback.onWriteFailed(e.getMessage());
        } finally {
            try {
                input.close();
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
