// Stand-in for the GaldeNix creative SDK's com.galdenix.android.internal.data.DataManager (not published).
// Called members only. The SDK's creative server is an ad service, not rebuilt: the API handshake succeeds at once
// and a placement request is answered at once with one house creative, a small PNG of the host app
// (res/drawable-nodpi/galdenix_house_creative.png, as an android.resource URI) with no landing page. Images are opened from their URL (http(s) on a worker thread,
// android.resource/content/file through the ContentResolver).
package com.galdenix.android.internal.data;

import android.content.Context;
import android.net.Uri;

import com.galdenix.android.ActionCallback;
import com.galdenix.android.DataActionCallback;
import com.galdenix.android.creative.CreativeRequest;
import com.galdenix.android.creative.model.CreativeMaterial;
import com.galdenix.android.internal.data.model.PlacementResponse;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;

public final class DataManager {
    private static DataManager sInstance;
    private final Context context;
    private final String appKey;

    private DataManager(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    public static synchronized void init(Context context, String appKey) {
        sInstance = new DataManager(context.getApplicationContext(), appKey);
    }

    public static synchronized DataManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("DataManager.init was not called");
        }
        return sInstance;
    }

    public void requestApi(ActionCallback callback) {
        callback.onSucceed();
    }

    public void requestPlacement(CreativeRequest request, DataActionCallback<PlacementResponse> callback) {
        String image = "android.resource://" + context.getPackageName() + "/drawable/galdenix_house_creative";
        CreativeMaterial house = new CreativeMaterial(appKey + ":" + request.pid(), image, null);
        callback.onSucceed(new PlacementResponse(request.pid(), Collections.singletonList(house)));
    }

    public void requestImage(final String url, final DataActionCallback<InputStream> callback) {
        final Uri uri = Uri.parse(url);
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        callback.onSucceed(new URL(url).openStream());
                    } catch (Exception e) {
                        callback.onFailed(e);
                    }
                }
            }, "GaldeNixImage").start();
            return;
        }
        try {
            callback.onSucceed(context.getContentResolver().openInputStream(uri));
        } catch (Exception e) {
            callback.onFailed(e);
        }
    }
}
