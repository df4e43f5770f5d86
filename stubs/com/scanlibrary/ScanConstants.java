/* Stand-in for the document scanner library (not served): its request code. */
package com.scanlibrary;

public interface i {
    int a = 99;
}
