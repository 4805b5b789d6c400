// Stand-in for the GaldeNix creative SDK's com.galdenix.android.utils.CoreInitializer (not published).
// Called members only: initialises the SDK core in the web screen's process (the application context for the
// components) and keeps that across a saved instance state.
package com.galdenix.android.utils;

import android.content.Context;
import android.os.Bundle;

import com.welnetra.base.component.ComponentContext;

public final class CoreInitializer {
    private static final String KEY_INITIALIZED = "galdenix_core_initialized";
    private static volatile boolean sInitialized;

    private CoreInitializer() {}

    public static void init(Context context, Bundle savedInstanceState) {
        if (context != null) {
            ComponentContext.attach(context);
            sInitialized = true;
        } else if (savedInstanceState != null) {
            sInitialized = savedInstanceState.getBoolean(KEY_INITIALIZED) && ComponentContext.getContext() != null;
        }
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static void saveState(Bundle outState) {
        outState.putBoolean(KEY_INITIALIZED, sInitialized);
    }
}
