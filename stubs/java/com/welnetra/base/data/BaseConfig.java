// Stand-in for the welnetra base library's com.welnetra.base.data.BaseConfig (not published).
// Called members only: no SDK app key is configured in this app, so the key is the host's package name (from the
// context attached by ComponentContext), or null before one is attached.
package com.welnetra.base.data;

import android.content.Context;

import com.welnetra.base.component.ComponentContext;

public final class BaseConfig {
    private static final BaseConfig INSTANCE = new BaseConfig();

    private BaseConfig() {}

    public static BaseConfig getInstance() {
        return INSTANCE;
    }

    public String getAppKey() {
        Context context = ComponentContext.getContext();
        return context == null ? null : context.getPackageName();
    }
}
