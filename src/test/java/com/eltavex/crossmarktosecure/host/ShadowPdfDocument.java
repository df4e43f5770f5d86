/*
 * Gives PdfDocument working pages under Robolectric by shadowing its native hooks. startPage hands
 * out a Page whose Canvas draws into a white, page-sized bitmap; nativeFinishPage moves that
 * bitmap into pages; nativeWriteTo turns the list into a PDF; nativeClose drops it. PdfDocument's
 * own Java code still runs around these hooks, so startPage keeps the mCurrentPage field in step
 * by reflection. Calls must come in the platform's order: start a page, draw on it, finish it,
 * then write or close.
 */
package com.eltavex.crossmarktosecure.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * PdfDocument for Robolectric NATIVE graphics (Robolectric has no PdfDocument support).
 * Each page is a real Canvas over a page-sized ARGB bitmap (1 px = 1 pt); finishPage() JPEG-encodes
 * it and writeTo() emits a minimal PDF with one full-page /DCTDecode image per page.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    @RealObject private PdfDocument real;
    /**
     * Finished page bitmaps in order; page i becomes PDF objects 3+3i to 5+3i.
     */
    private final List<Bitmap> pages = new ArrayList<>();
    private Bitmap current;

    /**
     * The value becomes mNativeDocument. startPage reads 0 there as closed, and the other hooks
     * ignore their doc argument.
     */
    @Implementation
    protected long nativeCreateDocument() { return 1; }   // non-zero = "open"

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
        // mCurrentPage is set below, so calling startPage again before finishPage fails on the
        // second check.
        if (ReflectionHelpers.getField(real, "mNativeDocument").equals(0L)) throw new IllegalStateException("document is closed!");
        if (ReflectionHelpers.getField(real, "mCurrentPage") != null) throw new IllegalStateException("Current page not finished!");
        current = Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888);
        // A new ARGB bitmap is transparent black and JPEG keeps no alpha, so the page is filled
        // white first.
        current.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(current);
        Rect r = info.getContentRect();
        canvas.clipRect(r);
        // Clipping first and then translating makes drawing at (0,0) land at the content rect's
        // top-left and keeps it out of the margin; with a rect starting at (36,36), a dot at
        // (10,10) ends up at (46,46).
        canvas.translate(r.left, r.top);
        // Page's constructor is private, hence reflection; storing the page in mCurrentPage lets
        // the platform's finishPage accept it.
        PdfDocument.Page page = ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, canvas), ClassParameter.from(PdfDocument.PageInfo.class, info));
        ReflectionHelpers.setField(real, "mCurrentPage", page);
        return page;
    }

    @Implementation
    protected void nativeFinishPage(long doc) { pages.add(current); current = null; }

    @Implementation
    protected void nativeClose(long doc) { pages.clear(); }

    @Implementation
    protected void nativeWriteTo(long doc, OutputStream out, byte[] chunk) throws IOException {
        // The whole file is built in memory so that object byte offsets are known for the xref
        // table; chunk is not used.
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        // Two pages give Kids "3 0 R 6 0 R " and objects 1 to 8.
        for (int i = 0; i < pages.size(); i++) kids.append(3 + 3 * i).append(" 0 R ");
        ascii(pdf, "%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n");
        // offsets is filled in object-number order, which the xref entries below depend on.
        offsets.add(pdf.size()); ascii(pdf, "1 0 obj\n<< /Type /Catalog /Pages 2 0 R >>\nendobj\n");
        offsets.add(pdf.size()); ascii(pdf, "2 0 obj\n<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>\nendobj\n");
        for (int i = 0; i < pages.size(); i++) {
            Bitmap b = pages.get(i);
            int w = b.getWidth(), h = b.getHeight(), page = 3 + 3 * i;
            ByteArrayOutputStream jpg = new ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.JPEG, 90, jpg);
            // The cm operator scales the image's unit square to w by h points at the origin, so
            // the image fills the MediaBox.
            String content = "q " + w + " 0 0 " + h + " 0 0 cm /Im0 Do Q\n";
            offsets.add(pdf.size());
            ascii(pdf, page + " 0 obj\n<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + w + " " + h + "] /Resources << /XObject << /Im0 "
                    + (page + 2) + " 0 R >> >> /Contents " + (page + 1) + " 0 R >>\nendobj\n");
            offsets.add(pdf.size());
            ascii(pdf, (page + 1) + " 0 obj\n<< /Length " + content.length() + " >>\nstream\n" + content + "endstream\nendobj\n");
            offsets.add(pdf.size());
            ascii(pdf, (page + 2) + " 0 obj\n<< /Type /XObject /Subtype /Image /Width " + w + " /Height " + h
                    + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode /Length " + jpg.size() + " >>\nstream\n");
            jpg.writeTo(pdf);
            ascii(pdf, "\nendstream\nendobj\n");
        }
        int xref = pdf.size();
        // Entry 0 is the free-list head, so the count is objects + 1; every entry, this one
        // included, is exactly 20 bytes.
        StringBuilder sb = new StringBuilder("xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
        for (int off : offsets) sb.append(String.format("%010d 00000 n \n", off));
        sb.append("trailer\n<< /Size ").append(offsets.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        ascii(pdf, sb.toString());
        pdf.writeTo(out);
    }

    /**
     * Each char becomes one byte, so pdf.size() gives true byte offsets for the xref table.
     */
    private static void ascii(ByteArrayOutputStream o, String s) {
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        o.write(b, 0, b.length);
    }
}
