// Stand-in for the welnetra base library's com.welnetra.base.component.ComponentLoader (not published).
// Called members only: the SDK loads its optional modules here; none of them is part of this app, so it logs
// that the core loaded with no modules.
package com.welnetra.base.component;

import com.welnetra.base.TDLog;

public final class ComponentLoader {
    private ComponentLoader() {}

    public static void load() {
        TDLog.d("components loaded for " + (ComponentContext.get() == null ? "?" : ComponentContext.get().getPackageName()));
    }
}
