/* Stand-in for the document scanner library (not served): its request code. */
package com.scanlibrary;

public interface ScanConstants {
    int SCAN_REQUEST_CODE = 99;
}
