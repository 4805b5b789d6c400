/*
 * Sets up the Alchemy push SDK from AlchemyOptions. It first registers a one-shot listener that
 * registers the device for push once the SDK reports it is initialized. It then starts the push
 * service and initializes the SDK with the options' application ID, client key, channel and server
 * URL.
 */
package com.welnetra.alchemy.common;

import android.content.Context;

import com.welnetra.alchemy.core.AlchemySdk;
import com.welnetra.alchemy.core.Checks;
import com.welnetra.alchemy.core.Logger;
import com.welnetra.alchemy.push.gcm.PushRegistrar;
import com.welnetra.alchemy.push.gcm.PushService;

public class AlchemyApp {

    /**
     * Initializes the SDK.
     *
     * @param applicationContext Application context
     * @param alchemyOptions Options to configure your app
     */
    public static void initializeApp(final Context applicationContext, AlchemyOptions alchemyOptions) {
        // Sits outside the try, so a failure it raises reaches the caller rather than being
        // logged.
        Checks.checkNotNull(alchemyOptions, "alchemyOptions");
        AlchemySdk.SdkConfig.SdkConfigBuilder sdkConfigBuilder = new AlchemySdk.SdkConfig.SdkConfigBuilder(applicationContext);
        try {
            // Registered before AlchemySdk.initialize, so the listener is already in place when
            // initialization completes.
            registerInitCallback(new Runnable(){
                @Override
                public void run() {
                    PushRegistrar.register(applicationContext);
                }
            });
            PushService.initialize(applicationContext);
            AlchemySdk.initialize(sdkConfigBuilder
                    .applicationId(alchemyOptions.getApplicationId())
                    .clientKey(alchemyOptions.getClientKey())
                    .channel(alchemyOptions.getChannel())
                    .serverUrl(alchemyOptions.getServerUrl())
                    .build());
        } catch (Exception e) {
            // Setup failures are logged with the stack trace; the caller never receives an exception.
            Logger.e("AlchemyApp", e.getMessage(), e);
        }
    }

    private static void registerInitCallback(final Runnable runnable) {
        if (runnable != null) {
            AlchemySdk.registerInitListener(new AlchemySdk.ParseInitListener() {
                @Override
                public void onParseInitialized() {
                    runnable.run();
                    // The listener removes itself after its first call, so push registration runs
                    // once for each listener registered.
                    AlchemySdk.unregisterInitListener(this);
                }
            });
        }
    }
}
