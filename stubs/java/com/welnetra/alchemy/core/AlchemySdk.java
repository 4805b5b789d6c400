// Stand-in for the Alchemy push SDK's com.welnetra.alchemy.core.AlchemySdk (Parse-like push SDK, not published).
// Called members only: isInitialized(). The SDK is started by AlchemySdk.initialize, which only
// com/welnetra/alchemy/common/AlchemyApp calls; that file stays out of the build (README), so here, as in the
// SDK before start-up, the receivers and services drop incoming pushes.
package com.welnetra.alchemy.core;

public final class AlchemySdk {
    private static volatile boolean sInitialized;

    private AlchemySdk() {}

    public static boolean isInitialized() {
        return sInitialized;
    }
}
