// Stand-in for the GaldeNix creative SDK's com.galdenix.android.internal.data.DataResult (not published): the
// result of loading the SDK's stored core data (whether any was stored).
package com.galdenix.android.internal.data;

public class DataResult {
    public final boolean fromStore;

    public DataResult(boolean fromStore) {
        this.fromStore = fromStore;
    }
}
