// Stand-in for ThinkingData ThinkingAnalyticsSDK 2.x cn.thinkingdata.android.ThinkingAnalyticsSDK (not served).
// Called members only. Nothing is sent: each event and user property is written to the log
// under the tag "ThinkingAnalyticsSDK".
package cn.thinkingdata.android;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ThinkingAnalyticsSDK {

    public enum AutoTrackEventType {
        APP_INSTALL, APP_START, APP_END, APP_CRASH
    }

    private static final String TAG = "ThinkingAnalyticsSDK";
    private static final Map<String, ThinkingAnalyticsSDK> INSTANCES = new HashMap<>();
    private static boolean trackLog;

    private final String appId;
    private String distinctId = UUID.randomUUID().toString();
    private String accountId;
    private final JSONObject superProperties = new JSONObject();

    private ThinkingAnalyticsSDK(String appId) {
        this.appId = appId;
    }

    public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        ThinkingAnalyticsSDK sdk = INSTANCES.get(appId);
        if (sdk == null) {
            sdk = new ThinkingAnalyticsSDK(appId);
            INSTANCES.put(appId, sdk);
        }
        return sdk;
    }

    /**
     * Stored but read nowhere here: track logs every event whichever way this is set, unlike the
     * real SDK, which prints its logs only when this is enabled.
     */
    public static void enableTrackLog(boolean enable) {
        trackLog = enable;
    }

    public void enableAutoTrack(List<AutoTrackEventType> types) {
        Log.d(TAG, "enableAutoTrack " + types);
    }

    public void track(String eventName) {
        track(eventName, null);
    }

    /**
     * Super properties kept by setSuperProperties are not merged into the logged properties here,
     * unlike the real SDK, which adds them to every event.
     */
    public void track(String eventName, JSONObject properties) {
        Log.i(TAG, "track " + eventName + " " + (properties == null ? "{}" : properties.toString()));
    }

    public void timeEvent(String eventName) {
        Log.d(TAG, "timeEvent " + eventName);
    }

    public void user_set(JSONObject properties) {
        Log.i(TAG, "user_set " + properties);
    }

    public void user_setOnce(JSONObject properties) {
        Log.i(TAG, "user_setOnce " + properties);
    }

    public void user_add(JSONObject properties) {
        Log.i(TAG, "user_add " + properties);
    }

    public void user_delete() {
        Log.i(TAG, "user_delete");
    }

    public void login(String accountId) {
        this.accountId = accountId;
    }

    public void logout() {
        this.accountId = null;
    }

    public void identify(String distinctId) {
        this.distinctId = distinctId;
    }

    public String getDistinctId() {
        return distinctId;
    }

    public void setSuperProperties(JSONObject properties) {
        if (properties == null) {
            return;
        }
        try {
            for (java.util.Iterator<String> it = properties.keys(); it.hasNext(); ) {
                String key = it.next();
                superProperties.put(key, properties.get(key));
            }
        } catch (Exception e) {
            Log.e(TAG, "setSuperProperties " + e.getMessage());
        }
    }

    public void unsetSuperProperty(String key) {
        superProperties.remove(key);
    }
}
