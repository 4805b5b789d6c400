// Stand-in for the welnetra base library's com.welnetra.base.component.ComponentContext (not published).
// Called members only: holds the application context the SDK components use.
package com.welnetra.base.component;

import android.content.Context;

public final class ComponentContext {
    private static volatile Context sContext;

    private ComponentContext() {}

    public static void attach(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    static Context get() {
        return sContext;
    }

    public static Context getContext() {
        return sContext;
    }
}
