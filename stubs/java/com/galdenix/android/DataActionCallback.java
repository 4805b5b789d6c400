// Stand-in for the GaldeNix creative SDK's com.galdenix.android.DataActionCallback (not published): result of an
// SDK action that yields data.
package com.galdenix.android;

public interface DataActionCallback<T> {
    void onSucceed(T result);

    void onFailed(Exception error);
}
