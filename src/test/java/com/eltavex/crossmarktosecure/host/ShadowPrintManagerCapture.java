/*
 * Records each print() call's job name and document adapter instead of starting a job, so a test
 * can take the adapter and drive onLayout and onWrite itself. Entry i of both static lists comes
 * from the same call, and all PrintManager instances share the lists.
 */
package com.eltavex.crossmarktosecure.host;

import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/** Robolectric has no ShadowPrintManager: capture what the app hands to PrintManager.print(). */
@Implements(PrintManager.class)
public class ShadowPrintManagerCapture {
    public static final List<PrintDocumentAdapter> adapters = new ArrayList<>();
    public static final List<String> jobNames = new ArrayList<>();

    @Implementation
    protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
        jobNames.add(printJobName);
        adapters.add(documentAdapter);
        return null;   // same as the real method when FEATURE_PRINTING is absent
    }

    @Resetter
    public static void reset() { adapters.clear(); jobNames.clear(); }
}
