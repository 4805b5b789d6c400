// Stand-in for the GaldeNix creative SDK's com.galdenix.android.internal.SdkController (not published): the
// type of the SDK's controller (GaldeNixController); it declares no members the code calls.
package com.galdenix.android.internal;

public interface SdkController {
}
