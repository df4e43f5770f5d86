/* Stand-in for the Google Mobile Ads SDK (not served): the video controller behind an ad. */
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface m1 {
    void T1(t2 callbacks) throws RemoteException;
}
