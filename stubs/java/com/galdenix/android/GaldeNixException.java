// Stand-in for the GaldeNix creative SDK's com.galdenix.android.GaldeNixException (not published).
package com.galdenix.android;

public class GaldeNixException extends Exception {
    public GaldeNixException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }
}
