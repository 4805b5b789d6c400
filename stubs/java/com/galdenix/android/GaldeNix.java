// Stand-in for the GaldeNix creative SDK's facade com.galdenix.android.GaldeNix (not published).
// Called members only: debug mode is on when the host app is debuggable.
package com.galdenix.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.welnetra.base.component.ComponentContext;

public final class GaldeNix {
    private GaldeNix() {}

    public static boolean isDebugEnabled() {
        Context context = ComponentContext.getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
