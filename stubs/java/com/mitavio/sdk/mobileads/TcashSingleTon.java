// Stand-in for the mediation SDK's com.mitavio.sdk.mobileads.TcashSingleTon (absent with the rest of
// com.mitavio.sdk). In the SDK it passes the Tcash screens' click and close to the TcashAdapter that showed the ad,
// which reports them to the mediation SDK; that adapter and SDK are not in the build, so the events go to the log.
package com.mitavio.sdk.mobileads;

import android.util.Log;

public final class TcashSingleTon {
    private static final TcashSingleTon INSTANCE = new TcashSingleTon();

    private TcashSingleTon() {}

    public static TcashSingleTon getInstance() {
        return INSTANCE;
    }

    public void onAdClick() {
        Log.i("TcashSingleTon", "Tcash ad clicked");
    }

    public void onAdDestroy() {
        Log.i("TcashSingleTon", "Tcash ad closed");
    }
}
