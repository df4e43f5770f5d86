/*
 * Renders the card's front and back into one bitmap and writes it out as files. It saves a
 * single-page PDF in /cniccross/pdfs and, unless the activity's showGuide flag is set, a PNG
 * thumbnail in /cniccross/thumbnails. exportCard stores the file name and calls exportPdf.
 * exportPdf asks the activity to draw each side, merges them with composeCard, draws the result on
 * a PDF page and writes both files. composeCard draws onto a width by height bitmap that it caches
 * in the activity under "result" and reads back. Both files take the same base name, so a gallery
 * thumbnail matches its PDF.
 */
package com.eltavex.crossmarktosecure.templates.io;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfDocument;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.eltavex.crossmarktosecure.R;
import com.eltavex.crossmarktosecure.cnic.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class CardExporter {

    MainActivity activity;
    int width = 600;
    int height = 800;
    String fileName = "";
    String pdfFolder = "myPath";

    /**
     * width and height size both the composed bitmap and the PDF page, and every layout position
     * in composeCard is a fraction of them.
     */
    public CardExporter(MainActivity activity, int width, int height){
        new ArrayList<>();
        this.activity = activity;
        this.width = width;
        this.height = height;
    }

    private File exportPdf(){
        File file;
        WindowManager mWindowManager = (WindowManager) activity.getSystemService(activity.WINDOW_SERVICE);
        Display mDisplay = mWindowManager.getDefaultDisplay();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        PdfDocument document=new PdfDocument();

        // Each side is rendered by the activity from its text, colour, alignment, date stamp and
        // stored bitmap.
        Bitmap f = activity.drawCard(activity.frontText, activity.frontColor, activity.frontAlign, activity.getFrontSide().getDateStamp(), activity.frontBitmap);
        Bitmap b = activity.drawCard(activity.backText, activity.backColor, activity.backAlign, activity.getBackSide().getDateStamp(), activity.backBitmap);


        int pageWidth = width;
        int pageHeight = height;

        Bitmap comcard = composeCard(f, b);

        // The page is exactly width by height, and 1 is its page number.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create();
        PdfDocument.Page page = document.startPage(pageInfo);


        Canvas canvas = page.getCanvas();

        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#ffffff"));
        // Fills the whole page white before the card is drawn.
        canvas.drawPaint(paint);

        paint.setColor(Color.BLUE);
        // Scales the composed card to half size, offset 70 from the top-left corner. For 600 by
        // 800 the target rect is (70, 70, 370, 470).
        canvas.drawBitmap(comcard, null, new Rect(70, 70,((int)(width*0.5))+70 , ((int)(height*0.5))+70  ), null);
        document.finishPage(page);




        pdfFolder = "/cniccross/pdfs";

        File root = Environment.getExternalStorageDirectory();
        File dir = new File(root, pdfFolder);
        if (!dir.exists())
        {
            dir.mkdirs();
        }

        // The PDF name is fileName plus ".pdf", so a name already used overwrites the earlier PDF.
        String targetFileName = "/" + fileName + ".pdf";

        File pdffile = new File(dir, targetFileName);
        // try-with-resources closes the stream even when writeTo throws.
        try (FileOutputStream pdfOut = new FileOutputStream(pdffile)) {
            document.writeTo(pdfOut);


        } catch (IOException e){
            e.printStackTrace();
            // The caller gets null, not a File for a missing or partial PDF.
            pdffile = null;
        }

        // Closed only after writeTo, since writing needs the open document.
        document.close();

        File root2 = Environment.getExternalStorageDirectory();
        File dir2 = new File(root2, "/cniccross/thumbnails");
        if (!dir2.exists())
        {
            dir2.mkdirs();
        }

        // With showGuide set, only the PDF is written and no thumbnail appears in the gallery.
        if(!activity.showGuide) {
            try {
                String targetFileName2 = "/" + fileName + ".png";

                file = new File(dir2, targetFileName2);
                Log.d("cnic", file.getPath());
                FileOutputStream out = new FileOutputStream(file);
                // PNG is lossless, so the quality value 70 has no effect on the output.
                comcard.compress(Bitmap.CompressFormat.PNG, 70, out);
                out.flush();
                out.close();

                // Registers the new thumbnail with the media store; the callback only logs.
                MediaScannerConnection.scanFile(activity, new String[]{file.toString()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                                Log.i("ExternalStorage", "Scanned " + path + ":");
                                Log.i("ExternalStorage", "-> uri=" + uri);
                            }
                        });


            } catch (Exception e) {
                // Thumbnail failures are only logged and do not change the returned PDF file.
                e.printStackTrace();
            }
        }

        return pdffile;
    }


    /**
     * Rasterizes a drawable resource at its intrinsic size onto an ARGB_8888 bitmap. The drawable
     * needs a positive intrinsic width and height, because createBitmap rejects zero or negative
     * sizes.
     */
    private Bitmap loadDrawableBitmap(int id) {
        Drawable backgroundDrawable = ContextCompat.getDrawable(activity, id);
        Canvas backgroundCanvas = new Canvas();

        Bitmap bitmap = Bitmap.createBitmap(
                backgroundDrawable.getIntrinsicWidth(),
                backgroundDrawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        backgroundCanvas.setBitmap(bitmap);
        backgroundDrawable.setBounds(
                0, 0,
                backgroundDrawable.getIntrinsicWidth(),
                backgroundDrawable.getIntrinsicHeight());
        backgroundDrawable.draw(backgroundCanvas);

        return bitmap;
    }

    public Bitmap composeCard(Bitmap front, Bitmap back) {
        // The canvas draws into the bitmap read back from the cache, and the same cached bitmap is
        // returned at the end.
        activity.cacheBitmap("result", Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444));

        Bitmap bmp = activity.getCachedBitmap("result");

        Canvas canvas = new Canvas(bmp);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setColor(Color.WHITE);

        canvas.drawPaint(paint);

        paint.setColor(Color.BLACK);

        //front side
        paint.setTextSize((int)Math.round(height * 0.025));
        paint.setTextAlign(Paint.Align.CENTER);
        // Headings are centred at half the width. For 600 by 800 the text size is 20, and the
        // headings sit at y 40 and y 384.
        canvas.drawText("Front Side", ((int)Math.round(width * 0.5)), ((int)Math.round(height * 0.05)), paint);



        //back side
        canvas.drawText("Back Side", ((int)Math.round(width * 0.5)), ((int)Math.round(height * 0.48)), paint);

        // For 600 by 800 the front rect is (45, 48, 555, 348) and the back rect is (45, 392, 555,
        // 700). A side not marked done gets the dotted-outline drawable stretched into the same
        // rect instead.
        if(activity.frontDone){
            canvas.drawBitmap(front, null,new Rect(((int)Math.round(width * 0.075)), ((int)Math.round(height * 0.06)), ((int)Math.round(width * 0.925)),  ((int)Math.round(height * 0.435))), paint);
        }
        else{
            Bitmap tempfront = loadDrawableBitmap(R.drawable.drawable_dotted_outline);
            canvas.drawBitmap(tempfront, null,new Rect(((int)Math.round(width * 0.075)), ((int)Math.round(height * 0.06)), ((int)Math.round(width * 0.925)),  ((int)Math.round(height * 0.435))), paint);
        }

        if(activity.backDone){
            canvas.drawBitmap(back, null,new Rect(((int)Math.round(width * 0.075)), ((int)Math.round(height * 0.49)), ((int)Math.round(width * 0.925)), ((int)Math.round(height * 0.875))), paint);
        }
        else{
            Bitmap tempback = loadDrawableBitmap(R.drawable.drawable_dotted_outline);
            canvas.drawBitmap(tempback, null,new Rect(((int)Math.round(width * 0.075)), ((int)Math.round(height * 0.49)), ((int)Math.round(width * 0.925)), ((int)Math.round(height * 0.875))), paint);
        }


        // The footer holds a QR image at (46, 720, 117, 784) for 600 by 800, with left-aligned
        // lines of text starting at x 129.
        Bitmap myImage = BitmapFactory.decodeResource(activity.getResources(), R.drawable.shortlink_qr);

        canvas.drawBitmap(myImage, null,new Rect(((int)Math.round(width * 0.077)), ((int)Math.round(height * 0.9)), ((int)Math.round(width * 0.195)), ((int)Math.round(height * 0.98))), paint);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize((int)Math.round(height * 0.02));
        canvas.drawText("This document has been created by:", ((int)Math.round(width * 0.215)), ((int)Math.round(height * 0.91)), paint);
        paint.setTextSize((int)Math.round(height * 0.03));
        String appname = activity.getResources().getString(R.string.app_name);
        canvas.drawText(appname, ((int)Math.round(width * 0.215)), ((int)Math.round(height * 0.938)), paint);
        paint.setTextSize((int)Math.round(height * 0.02));
        canvas.drawText("http://shortlink.example/app", ((int)Math.round(width * 0.215)), ((int)Math.round(height * 0.96)), paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize((int)Math.round(height * 0.018));

        canvas.save();
        return activity.getCachedBitmap("result");
    }

    /**
     * Keeps fileName for exportPdf and returns the PDF's File, or null if the write failed.
     */
    public File exportCard(String fileName) {
        this.fileName = fileName;
        Log.d("myfilters", "File Name is -> " + this.fileName);

        File temppdf =  exportPdf();
        return temppdf;
    }
}
