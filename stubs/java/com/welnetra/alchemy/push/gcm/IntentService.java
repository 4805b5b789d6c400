// Stand-in for the Alchemy push SDK's com.welnetra.alchemy.push.gcm.IntentService (its copy of the framework's
// IntentService, not published): the framework's android.app.IntentService does the work.
package com.welnetra.alchemy.push.gcm;

public abstract class IntentService extends android.app.IntentService {
    public IntentService(String name) {
        super(name);
    }
}
