// Stand-in for the GaldeNix creative SDK's com.galdenix.android.exception.GaldeNixNotInitializedException.
package com.galdenix.android.exception;

import com.galdenix.android.GaldeNixException;

public class GaldeNixNotInitializedException extends GaldeNixException {
    public GaldeNixNotInitializedException() {
        super(new IllegalStateException("GaldeNix SDK is not initialized"));
    }
}
