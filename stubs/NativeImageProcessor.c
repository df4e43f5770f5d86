/* Stand-in for the photofilters library's native part (not served): an empty library, so that
 * System.loadLibrary("NativeImageProcessor") finds something to load on the JVM. The filters
 * themselves are done in Java (stubs/com/zomato/photofilters). */
