/*
 * Robolectric tests for the dialog that opens on a saved card in the album. @Before saves one card
 * through a fresh MainActivity, keeps its cardId in id and starts a second MainActivity with
 * isAlbum as album. Each test then opens the first grid item through openCard and clicks one
 * dialog action. Results are checked on the files under root (cniccross/thumbnails, templates and
 * pdfs, all named by id), on the started intent or on the SweetAlertDialog's type. The print tests
 * take the adapter caught by ShadowPrintManagerCapture, or build a PagePrintAdapter directly, and
 * drive it through print.
 */
package com.eltavex.crossmarktosecure;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavex.crossmarktosecure.cnic.activity.MainActivity;
import com.eltavex.crossmarktosecure.host.ShadowPrintManagerCapture;
import com.eltavex.crossmarktosecure.ui.adapter.PagePrintAdapter;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Edit, share, delete and print a saved card from My Cards. */
@RunWith(RobolectricTestRunner.class)
public class TemplateActionsTest {
    Harness harness = new Harness();
    /**
     * All card files are looked up below this directory, e.g. root/cniccross/pdfs/<id>.pdf for the
     * card's PDF.
     */
    File root = Environment.getExternalStorageDirectory();
    String id;
    MainActivity album;

    /** Saves a card with a green front, then opens My Cards in a new activity, as from the album. */
    @Before
    public void saveCardAndOpenAlbum() {
        MainActivity editor = harness.start(new Intent());
        SaveTest.finishSide(harness, editor, "Front Side", Color.rgb(0, 160, 0));
        harness.click(editor.saveButton);
        id = editor.cardId;
        album = harness.start(new Intent().putExtra("isAlbum", true));
    }

    /**
     * Taps the background image of the grid's first item and returns the newest dialog. This
     * relies on the tap showing the dialog synchronously and on the wanted card being at position
     * 0. It fails with a NullPointerException if that position has no bound view holder.
     */
    Dialog openCard() {
        RecyclerView grid = album.findViewById(R.id.recyclerViewGallery);
        harness.click(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.media_img_bck));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void editRestoresTheCardIntoTheEditor() {
        // The asserts read album itself, so Edit loads the card into the same MainActivity rather
        // than a new one.
        harness.click(openCard().findViewById(R.id.btn_editTemplate));
        assertTrue(album.frontDone);
        assertFalse(album.backDone);
        assertEquals(album.getString(R.string.app_name), album.titleView.getText().toString());
        assertEquals("tl", album.getFrontSide().placement);
        assertEquals(Color.RED, album.getFrontSide().textColor);
        ImageView holder = album.getFrontSide().getView().findViewById(R.id.image_holder);
        // near() is used instead of equality, so the green saved in @Before may drift slightly on
        // its way back.
        int pixel = ((BitmapDrawable) holder.getDrawable()).getBitmap().getPixel(300, 194);
        assertTrue(SaveTest.near(pixel, Color.rgb(0, 160, 0)));
    }

    /** The card fills the dialog's width above the actions, at most 70% of the screen high. */
    @Test
    public void dialogShowsTheCardAboveOneLineActions() throws Exception {
        Dialog dialog = openCard();
        ImageView image = dialog.findViewById(R.id.img_showTemplate);
        harness.awaitBitmap(image);
        assertEquals(dialog.findViewById(android.R.id.content).getWidth(), image.getWidth());
        // A bitmap at least as wide as the view means the shown card is not scaled up from a
        // smaller image.
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() >= image.getWidth());
        // Taller than wide and capped at 0.7 × heightPixels; on a 1920 px high screen that cap is
        // 1344 px.
        assertTrue(image.getHeight() > image.getWidth() && image.getHeight() <= 0.7f * album.getResources().getDisplayMetrics().heightPixels);
        for (int action : new int[] {R.id.btn_editTemplate, R.id.btn_shareTemplate, R.id.btn_deleteTemplate, R.id.btn_print}) {
            assertEquals(1, ((TextView) dialog.findViewById(action)).getLineCount());
        }
    }

    @Test
    public void shareSendsTheCardImage() throws Exception {
        harness.click(openCard().findViewById(R.id.btn_shareTemplate));
        Intent sent = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/*", sent.getType());
        Uri image = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());

        // Overwriting the thumbnail with three bytes that are no PNG makes the second share start
        // nothing, so sharing is built from this thumbnail file.
        Files.write(new File(root, "cniccross/thumbnails/" + id + ".png").toPath(), new byte[] {1, 2, 3});
        harness.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_shareTemplate));
        assertNull(shadowOf(album).getNextStartedActivity());
    }

    @Test
    public void deleteRemovesFilesOrReportsMissingOne() {
        harness.click(openCard().findViewById(R.id.btn_deleteTemplate));
        // Delete first asks for confirmation; the same SweetAlertDialog object then switches to
        // the success or error type, which the test reads.
        SweetAlertDialog confirm = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        harness.click(confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, confirm.getAlertType());
        assertFalse(new File(root, "cniccross/thumbnails/" + id + ".png").exists());
        assertFalse(new File(root, "cniccross/templates/" + id + ".json").exists());
        assertEquals(0, ((RecyclerView) album.findViewById(R.id.recyclerViewGallery)).getAdapter().getItemCount());

        MainActivity again = harness.start(new Intent());
        SaveTest.finishSide(harness, again, "Front Side", Color.BLUE);
        harness.click(again.saveButton);
        // The template JSON is removed by hand, and assertTrue makes sure it existed; the card
        // still appears at position 0 of the reopened album.
        assertTrue(new File(root, "cniccross/templates/" + again.cardId + ".json").delete());
        album = harness.start(new Intent().putExtra("isAlbum", true));
        harness.click(openCard().findViewById(R.id.btn_deleteTemplate));
        confirm = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        harness.click(confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        // Deleting a card whose template file is missing ends in the error type and leaves its
        // thumbnail on disk.
        assertEquals(SweetAlertDialog.ERROR_TYPE, confirm.getAlertType());
        assertTrue(new File(root, "cniccross/thumbnails/" + again.cardId + ".png").exists());
    }

    @Test
    public void printHandsTheCardPdfToThePrintFramework() throws Exception {
        harness.click(openCard().findViewById(R.id.btn_print));
        // Index 0 is the first adapter handed to PrintManager.print() since the capture lists were
        // last cleared.
        PrintDocumentAdapter adapter = ShadowPrintManagerCapture.adapters.get(0);
        File printed = new File(root, "printed.pdf");
        assertEquals("layout written", print(adapter, printed, new CancellationSignal()));
        // The adapter must copy the card's saved PDF byte for byte into the file it is given.
        assertArrayEquals(Files.readAllBytes(new File(root, "cniccross/pdfs/" + id + ".pdf").toPath()), Files.readAllBytes(printed.toPath()));
    }

    @Test
    public void printAdapterReportsCancelAndMissingFile() throws Exception {
        File out = new File(root, "out.pdf");
        CancellationSignal cancelled = new CancellationSignal();
        // Cancelled before use, so both onLayout and onWrite see a cancelled signal; the space
        // comes from the write callback's text.
        cancelled.cancel();
        String pdf = new File(root, "cniccross/pdfs/" + id + ".pdf").getPath();
        assertEquals("layoutCancelled writeCancelled", print(new PagePrintAdapter(album, pdf), out, cancelled));
        // Only the ending is checked: a PDF path that does not exist must fail the write, whatever
        // the layout reported.
        assertTrue(print(new PagePrintAdapter(album, new File(root, "none.pdf").getPath()), out, new CancellationSignal()).endsWith("writeFailed"));
    }

    /** Plays the print framework: layout, then write into a file. */
    static String print(PrintDocumentAdapter adapter, File out, CancellationSignal signal) throws Exception {
        // Each callback appends a word, so a full success reads "layout written".
        StringBuilder result = new StringBuilder();
        PrintAttributes a4 = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("pdf", "pdf", 300, 300))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
        // No previous attributes are passed. The result is read right after, so only callbacks
        // made before onLayout and onWrite return are counted.
        adapter.onLayout(null, a4, signal, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override public void onLayoutFinished(PrintDocumentInfo info, boolean changed) { result.append("layout"); }
            @Override public void onLayoutCancelled() { result.append("layoutCancelled"); }
        }, new Bundle());
        // The descriptor is closed when the try block ends, so the adapter must finish writing
        // before onWrite returns.
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_CREATE
                | ParcelFileDescriptor.MODE_TRUNCATE | ParcelFileDescriptor.MODE_WRITE_ONLY)) {
            adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, fd, signal, new PrintDocumentAdapter.WriteResultCallback() {
                @Override public void onWriteFinished(PageRange[] pages) { result.append(" written"); }
                @Override public void onWriteCancelled() { result.append(" writeCancelled"); }
                @Override public void onWriteFailed(CharSequence error) { result.append(" writeFailed"); }
            });
        }
        return result.toString();
    }
}
