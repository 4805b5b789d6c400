// Stand-in for the GaldeNix creative SDK's com.galdenix.android.ActionCallback (SDK of another app version, not
// published): result of an SDK action.
package com.galdenix.android;

public interface ActionCallback {
    void onSucceed();

    void onFailed(Exception error);
}
