/*
 * Application subclass that sets up the Facebook SDK and Adjust attribution, then loads or creates
 * the single stored PainByNumberInfoBean record and reconciles its user type with the static
 * defaultUserType. It then starts a Firebase Remote Config fetch whose completion handler parses
 * three integers and hands them to FirebaseControlUtils. The Adjust attribution callback can
 * overwrite defaultUserType from the campaign string at any later time. onCreate fixes the order:
 * the instance is published first, Adjust is initialised before the database step, and remote
 * config is fetched last.
 */
package com.obtetro.coloringbynumber;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.facebook.FacebookSdk;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.obtetro.coloringbynumber.database.DBDaoUtils;
import com.obtetro.coloringbynumber.database.FirebaseControlUtils;
import com.obtetro.coloringbynumber.database.PainByNumberInfoBean;
import com.obtetro.coloringbynumber.i.FirebaseEventLogger;

public class PaintByNumberApplication extends Application {

    /**
     * Assigned only in onCreate, so getInstance returns null if called before the application has
     * been created.
     */
    private static PaintByNumberApplication instance;

    public static PaintByNumberApplication getInstance() {
        return instance;
    }

    private DBDaoUtils db;

    /**
     * Starts at 300 and can be replaced by the attribution callback. initAdjust resets any value
     * other than 100, 200 or 300 back to 300.
     */
    public static int defaultUserType = 300;
    public static int defaultNotWatchCount = 5;
    /**
     * The single persisted record with id 1, kept for the application's lifetime after onCreate.
     */
    private PainByNumberInfoBean painInfo;

    private FirebaseRemoteConfig remoteConfig;
    /**
     * Only written and read through its accessors; nothing in this class sets it.
     */
    private long lastFetchTime;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, before onCreate touches any class that may live in a
        // secondary dex file.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Published before any other initialisation so that code reached from the SDK setup can
        // use getInstance.
        instance = this;
        initFacebookSdk();
        initAdjust();
        db = new DBDaoUtils(getApplicationContext());
        painInfo = db.getPain();
        // First launch: no stored record, so one is created with id 1, both user types at the
        // default, 3 edit hints and the default not-watch count.
        if (painInfo == null) {
            painInfo = new PainByNumberInfoBean();
            painInfo.setId(1L);
            painInfo.setUserType(defaultUserType);
            painInfo.setUserTypeFromNet(defaultUserType);
            painInfo.setEditHintCount(3);
            painInfo.setNotWatchCountFromNet(defaultNotWatchCount);
            db.updatePain(painInfo);
        } else {
            // The stored user type is reset only when the network value differs from the default
            // and the user value still equals it. Example: stored net 200, user 200, default 300
            // gives both 300. With net 200 and user 100, nothing changes.
            if (defaultUserType != painInfo.getUserTypeFromNet()) {
                if (painInfo.getUserTypeFromNet() == painInfo.getUserType()) {
                    painInfo.setUserTypeFromNet(defaultUserType);
                    painInfo.setUserType(defaultUserType);
                }
            }
            // Saved on every launch, whether or not a field changed.
            db.updatePain(painInfo);
        }
        initRemoteConfig();
    }

    private void initAdjust() {
        AdjustConfig config = new AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", AdjustConfig.ENVIRONMENT_PRODUCTION);

        config.setOnAttributionChangedListener(this::handleAttribution);

        Adjust.onCreate(config);
        this.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());

        // This check runs once at start-up. Values set later by handleAttribution do not pass
        // through it.
        if (defaultUserType != 100 && defaultUserType != 200 && defaultUserType != 300){
            defaultUserType = 300;
        }
    }

    /**
     * Expects a campaign of the form "key=value". Any other number of '=' parts is ignored. A
     * non-numeric value is ignored, and the value is not range-checked here.
     */
    private void handleAttribution(AdjustAttribution adjustAttribution) {
        String campaign = adjustAttribution.campaign;
        if (!TextUtils.isEmpty(campaign)){
            String[] strings = campaign.split("=");
            if (strings.length == 2){
                try {
                    // Example: campaign "group=200" sets defaultUserType to 200 and logs the event
                    // get_usertype with "200".
                    defaultUserType = Integer.parseInt(strings[1]);
                } catch (NumberFormatException e) {
                    return;
                }

                Bundle mBundle = new Bundle();
                mBundle.putString("user_type_value", "" + defaultUserType);
                FirebaseEventLogger.logEvent(this, "get_usertype", mBundle);
            }
        }
    }

    private void initRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false).build();
        remoteConfig.setConfigSettings(configSettings);
        fetchRemoteConfig();
    }

    private void fetchRemoteConfig() {
        // 6 × 3600 = 21600 seconds. With the settings from initRemoteConfig developer mode is off,
        // so the zero-expiry branch is not taken.
        long cacheExpiration = 3600 * 6; //6 hours in seconds.
        if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }
        remoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(this::handleRemoteConfigFetch);
    }

    private void handleRemoteConfigFetch(Task<Void> task) {
        if (task.isSuccessful()) {
            try {
                // Activation comes before the reads so getString returns the freshly fetched
                // values. If any of the three strings is not a number, the exception skips
                // setFireBaseConfig entirely, so the three values are stored together or not at
                // all.
                remoteConfig.activateFetched();
                int rewardCheck = Integer.parseInt(remoteConfig.getString("an_rewardcheck"));
                int interstitialInterval = Integer.parseInt(remoteConfig.getString("an_InterstitialActiveInterval"));
                int interstitialInterval_100 = Integer.parseInt(remoteConfig.getString("an_InterstitialActiveInterval_100"));
                FirebaseControlUtils.setFireBaseConfig(this, rewardCheck,
                        interstitialInterval, interstitialInterval_100);
            } catch (Exception e) {
                Log.d("TAG==", "" + e.getMessage());
            }
        } else {
            Log.d("TAG==", "task fetch failed");
        }
    }

    private void initFacebookSdk() {
        FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");
        FacebookSdk.sdkInitialize(this);
    }

    public void setLastFetchTime(long lastFetchTime) {
        this.lastFetchTime = lastFetchTime;
    }

    public long getLastFetchTime() {
        return lastFetchTime;
    }

    /**
     * Forwards activity resume and pause to Adjust. The other lifecycle callbacks are deliberately
     * empty.
     */
    private static final class AdjustLifecycleCallbacks implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity,
                                                Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

}
