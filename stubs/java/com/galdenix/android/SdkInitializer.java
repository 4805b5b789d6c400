// Stand-in for the GaldeNix creative SDK's com.galdenix.android.SdkInitializer (not published).
// Called members only: makes sure the SDK components hold the application context.
package com.galdenix.android;

import android.content.Context;

import com.welnetra.base.component.ComponentContext;

public final class SdkInitializer {
    private SdkInitializer() {}

    public static void initialize(Context context) {
        if (ComponentContext.getContext() == null) {
            ComponentContext.attach(context);
        }
    }
}
