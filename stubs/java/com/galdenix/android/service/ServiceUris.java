// Stand-in for the GaldeNix creative SDK's com.galdenix.android.service.ServiceUris (not published).
// Called members only: content URIs of the SDK's service provider in the host app (authority
// "<package>.galdenix.service"). The provider is not part of this app, so updates through them fail and the
// controller reports that.
package com.galdenix.android.service;

import android.content.Context;
import android.net.Uri;

public final class ServiceUris {
    private ServiceUris() {}

    public static Uri getUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".galdenix.service/state");
    }

    public static Uri getWebUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".galdenix.service/web");
    }
}
