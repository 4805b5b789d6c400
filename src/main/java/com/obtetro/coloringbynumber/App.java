/*
 * Sets up the app process: it creates the notification channel and starts cloud push registration
 * in every process, then stops unless the current process name equals the package name. In the
 * main process it also sets the static instance, loads template sizes and the database, starts an
 * asynchronous remote-config fetch whose values are saved to preferences, registers the activity
 * lifecycle trackers, schedules the daily reminder and creates the subscription and ad LiveData.
 * Push setup runs as a callback chain: register, then bind an account named by the device id, then
 * sync device tags built from the time-zone offset and the current language.
 */
package com.obtetro.coloringbynumber;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.notification.BasicCustomPushNotification;
import com.alibaba.sdk.android.push.notification.CustomNotificationBuilder;
import com.alibaba.sdk.android.push.register.GcmRegister;
import com.obtetro.coloringbynumber.notificationComponent.ActivityTracker;
import com.obtetro.coloringbynumber.notificationComponent.NotificationAlarm;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.obtetro.coloringbynumber.activitystatus.ActivityLifecycleStatus;
import com.obtetro.coloringbynumber.bean.AfTdRuleBean;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.tools.LanguageUtils;
import com.obtetro.coloringbynumber.tools.LogUtils2;
import com.obtetro.coloringbynumber.tools.PreferenceUtils;
import com.obtetro.coloringbynumber.tools.RemoteConfigPrefs;
import com.obtetro.coloringbynumber.tools.TimeZoneUtils;
import com.obtetro.coloringbynumber.tools.UserPropertyStore;
import com.qq.tools.ToolsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class App extends MultiDexApplication {

    private static final String TAG = "PaintLyApplication";

    /**
     * Created only at the end of onCreate in the main process, so getSubStatus returns null before
     * then and in any other process; removeAdv behaves the same way.
     */
    private MutableLiveData<Boolean> subStatus;
    private long interstitialDisplayTime;
    /**
     * Kept in a field so the fetch completion lambda can read values after onCreate has returned.
     */
    private FirebaseRemoteConfig mFireBaseRemoteConfig;
    private MutableLiveData<Boolean> removeAdv;
    /**
     * Unlike subStatus and removeAdv, these two exist from construction, so their getters never
     * return null.
     */
    private final MutableLiveData<Integer> mPreviewTimes = new MutableLiveData<>();
    private final MutableLiveData<Integer> mRemoveAdvTimes = new MutableLiveData<>();

    public int count = 1;

    /**
     * Empty until the push account-binding step copies the push service's device id into it, which
     * happens asynchronously after a successful registration.
     */
    public static String deviceId = "";

    public final ArrayList<String> previewIdList = new ArrayList<>();
    /**
     * Id under which the custom push notification style is registered in initCloudChannel.
     */
    private final int BASIC_CUSTOM_NOTIF_ID = 3;

    /**
     * Assigned only after the main-process check in onCreate, so it stays null in any other
     * process of the app.
     */
    public static App _instance = null;

    public AfTdRuleBean afTdRuleBean = new AfTdRuleBean(2, 4, 5, 2, 15);

    /**
     * Returns the same field as getInstance, with the same null cases.
     */
    public static App _instance() {
        return _instance;
    }


    public MutableLiveData<Boolean> getRemoveAdv() {
        return removeAdv;
    }

    public MutableLiveData<Integer> getPreviewTimes() {
        return mPreviewTimes;
    }

    public MutableLiveData<Integer> getRemoveAdvTimes() {
        return mRemoveAdvTimes;
    }

    public MutableLiveData<Boolean> getSubStatus() {
        return subStatus;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files in attachBaseContext, which runs before onCreate, so
        // classes outside the primary dex can load when onCreate starts.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Can be null when the running-process list is unavailable or has no entry for this pid;
        // equalsIgnoreCase(null) is then false, and the process is treated as a non-main one.
        String name = getProcessName(this, android.os.Process.myPid());
        // These three calls come before the process check, so the channel and push registration
        // run in every process the app starts, not only the main one.
        createNotificationChannel();
        PushServiceFactory.init(this);
        initCloudChannel(this);
        // For example, a process named with the package name plus a ":suffix" fails this check and
        // returns here, leaving _instance and the LiveData fields null.
        if (!this.getPackageName().equalsIgnoreCase(name)) {
            return;
        }
        _instance = this;
        // Sizes are set here, before any activity can start, so the default size override in
        // GlidePaintly can read them when Glide is first built.
        TemplateConfig.initSizes(this);
        GreenDaoUtils.init(this);
        // Returns at once; the fetched values reach preferences later in the completion listener,
        // so reads made before then see whatever an earlier run stored.
        getRemoteConfigFromFireBase();

        registerActivityLifecycleCallbacks(new ActivityLifecycleStatus());
        registerActivityLifecycleCallbacks(new ActivityTracker());
        // The daily reminder's first run: a day after this start (each start moves it, see
        // NotificationAlarm); from then on each reminder queues the next. WorkManager is started by
        // androidx.startup (manifest) on a device; a host that runs no providers starts it here.
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(this, new Configuration.Builder().build());
        }
        NotificationAlarm.scheduleNotification(1, TimeUnit.DAYS);
        // Created after the reminder is scheduled and only on the main-process path.
        subStatus = new MutableLiveData<>();
        removeAdv = new MutableLiveData<>();
        ToolsUtil.init(this);

    }

    private void createNotificationChannel() {
        // On API levels below 26 nothing is created, because notification channels do not exist
        // there; with the same id on every start, an existing channel keeps its importance.
        String channelId = "channel_paintly_art_id";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = getString(R.string.art);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * 获取应用实例
     *
     * @return App
     */
    public static App getInstance() {
        return _instance;
    }

    public long getInterstitialDisplayTime() {
        return interstitialDisplayTime;
    }

    /**
     * Matches the pid against the running processes reported by ActivityManager and returns that
     * entry's name, or null if the list is null or no entry has the pid.
     */
    public static String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    private void getRemoteConfigFromFireBase() {
        mFireBaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Inside this one-hour interval, fetchAndActivate serves the cached values instead of
        // making a network request.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        mFireBaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // Defaults come from the XML resource, so a key the server does not send still returns its
        // default string to the getString calls below.
        mFireBaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        mFireBaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener((OnCompleteListener<Boolean>) task -> {
                    if (task.isSuccessful()) {
                        // All parsing shares one try block, so the first value that fails to parse
                        // stops the rest; saves already made stay. For example, if "ecpm_inter" is
                        // not a float, the commerce and main settings are stored, but the eCPM
                        // values and the two test-URL keys are not.
                        try {
                            final int reward = Integer.parseInt(mFireBaseRemoteConfig.getString("an_rewardcheck"));
                            final int interstial = Integer.parseInt(mFireBaseRemoteConfig.getString("an_InterstitialActiveInterval"));
                            final int interstial_100 = Integer.parseInt(mFireBaseRemoteConfig.getString("an_InterstitialActiveInterval_100"));
                            final int hintInterval = Integer.parseInt(mFireBaseRemoteConfig.getString("an_hint_interval"));
                            final int hintRightSlide = Integer.parseInt(mFireBaseRemoteConfig.getString("an_hint_slide"));
                            // Boolean.parseBoolean does not throw: any string other than "true",
                            // ignoring case, gives false.
                            final boolean hintNoPopUp = Boolean.parseBoolean(mFireBaseRemoteConfig.getString("an_hint_no_pupup"));
                            final String communityBanner = mFireBaseRemoteConfig.getString("an_cummunity_banner");
                            final int hintPopUpInterval = Integer.parseInt(mFireBaseRemoteConfig.getString("an_hint_pop_interval"));
                            final int appLoverActiveTime = Integer.parseInt(mFireBaseRemoteConfig.getString("an_applover_active_time"));
                            final int onesessionInIn = Integer.parseInt(mFireBaseRemoteConfig.getString("an_onesession_intersitial_in"));
                            final int colornumberBrightness = Integer.parseInt(mFireBaseRemoteConfig.getString("an_colornumber_brightness"));
                            final String newBanner = mFireBaseRemoteConfig.getString("and_new_banner");
                            final int hintToolPosition = Integer.parseInt(mFireBaseRemoteConfig.getString("an_hintool_position"));
                            final int popuptHintPosition = Integer.parseInt(mFireBaseRemoteConfig.getString("an_popuphint_position"));

                            final int entranceThreeShowTime = Integer.parseInt(mFireBaseRemoteConfig.getString("and_entranceThreeShowTime"));
                            final int entranceThreeHideTime = Integer.parseInt(mFireBaseRemoteConfig.getString("and_entranceThreeHideTime"));
                            final String entranceIcon1Url = mFireBaseRemoteConfig.getString("and_eCommerceIcon2Url");
                            final String entranceIcon2Url = mFireBaseRemoteConfig.getString("and_eCommerceIcon3Url");
                            final String entranceHtmlUrl1 = mFireBaseRemoteConfig.getString("and_eCommerceHtmlUrl2");
                            final String entranceHtmlUrl2 = mFireBaseRemoteConfig.getString("and_eCommerceHtmlUrl3");
                            final int top_commerce_interval = Integer.parseInt(mFireBaseRemoteConfig.getString("and_top_commerce_interval"));

                            RemoteConfigPrefs.saveCommerceConfig(this, entranceThreeShowTime, entranceThreeHideTime, entranceIcon1Url, entranceIcon2Url,
                                    entranceHtmlUrl1, entranceHtmlUrl2, top_commerce_interval);
                            String commerceEntryTag = mFireBaseRemoteConfig.getString("android_commerce_mms");
                            UserPropertyStore.updateCommerceEntry(this, commerceEntryTag);
                            RemoteConfigPrefs.saveRemoteConfig(this, reward, interstial, interstial_100, hintInterval,
                                    hintRightSlide, hintNoPopUp, communityBanner, hintPopUpInterval, appLoverActiveTime, onesessionInIn, colornumberBrightness,
                                    newBanner, hintToolPosition, popuptHintPosition);

                            final float ecpmInter = Float.parseFloat(mFireBaseRemoteConfig.getString("ecpm_inter"));
                            final float ecpmReward = Float.parseFloat(mFireBaseRemoteConfig.getString("ecpm_reward"));
                            final float ecpmNative = Float.parseFloat(mFireBaseRemoteConfig.getString("ecpm_native"));
                            final float ecpmBanner = Float.parseFloat(mFireBaseRemoteConfig.getString("ecpm_banner"));

                            RemoteConfigPrefs.saveAdEcpm(this, ecpmInter, ecpmReward, ecpmNative, ecpmBanner);
                            int isOpenUrl = Integer.parseInt(mFireBaseRemoteConfig.getString("open_test_pic_url"));
                            LogUtils2.log("CJY==firebase==open_test_pic_url", isOpenUrl);
                            // Only a non-zero value is written, so a zero from remote config
                            // leaves any value stored earlier in place.
                            if (isOpenUrl != 0)
                                PreferenceUtils.putValue(this, "open_test_pic_url", isOpenUrl);
                            String activeCountry = mFireBaseRemoteConfig.getString("pic_new_url_active_country");
                            LogUtils2.log("CJY==firebase==activeCountry", activeCountry);
                            // An empty country string likewise keeps the previously stored
                            // country.
                            if (!TextUtils.isEmpty(activeCountry))
                                PreferenceUtils.putValue(this, "new_url_active_country", activeCountry);
                        } catch (Exception e) {
                            LogUtils2.log("CJY==firebase", "" + e.getMessage());
                        }
                    } else {
                        // A failed fetch writes nothing, so the preferences keep the values from
                        // the last successful run.
                        LogUtils2.log("CJY==firebase", "task fetch failed");
                    }
                });
    }

    //推送相关
    /**
     * 初始化云推送通道
     */
    private void initCloudChannel(Context applicationContext) {
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.setLogLevel(-1);
        // Registration is asynchronous; only success continues the chain to account binding, and a
        // failure is just logged, which ends the chain for this start.
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d(TAG, "init cloudchannel success");
                aliPushBindAccount(pushService, applicationContext);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.d(TAG, "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
        // Called right after register is issued, without waiting for the register callback.
        GcmRegister.register(applicationContext, "YOUR_GCM_SENDER_ID",
                "YOUR_GCM_APPLICATION_ID", "YOUR_GCM_PROJECT_ID",
                "YOUR_GCM_API_KEY");
        BasicCustomPushNotification notification = new BasicCustomPushNotification();
        // The style is set not to build the notification while the app is in the foreground; the
        // boolean result is only logged.
        notification.setBuildWhenAppInForeground(false);
        boolean isSetSuccess = CustomNotificationBuilder.getInstance().setCustomNotification(BASIC_CUSTOM_NOTIF_ID, notification);
        Log.d(TAG, "setCustomNotification = " + isSetSuccess);
    }

    private void aliPushBindAccount(CloudPushService pushService, Context applicationContext) {
        // Written to the static field before binding, so other code can read it once this callback
        // has run.
        deviceId = pushService.getDeviceId();
        Log.d(TAG, "deviceId = " + deviceId);
        Log.d(TAG, "deviceUTId = " + pushService.getUTDeviceId());
        // The bound account name is the device id itself; only a successful bind goes on to the
        // tag sync.
        pushService.bindAccount(deviceId, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "bind account success");
                aliPushBindTarget(pushService, applicationContext);
            }

            @Override
            public void onFailed(String s, String s1) {
                Log.d(TAG, "bind account failed");
            }
        });
        // Runs alongside the account binding and does not depend on it; its result is only logged
        // and a failure is ignored.
        pushService.checkPushChannelStatus(new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                Log.d("WP==PUSH", "通道是否打开：" + s);
            }

            @Override
            public void onFailed(String s, String s1) {

            }
        });
    }

    private void aliPushBindTarget(CloudPushService pushService, Context applicationContext) {
        // The listTags response is a comma-separated string of the tags already on this device.
        pushService.listTags(CloudPushService.DEVICE_TARGET, new CommonCallback() {

            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "listTags success = " + s);
                // The current tag pair is positional: the time-zone offset as text first, the
                // language second.
                String[] currentTag = {TimeZoneUtils.INSTANCE.getTimeZoneOffset() + "",
                        LanguageUtils.instance.getCurrentLanguage()};
                // A device with no tags gets the current pair bound directly, with no unbind step.
                if (s.isEmpty()) {
                    pushService.bindTag(CloudPushService.DEVICE_TARGET, currentTag, null, new CommonCallback() {
                        @Override
                        public void onSuccess(String s) {
                            Log.d(TAG, "bindTag success = " + s);
                        }

                        @Override
                        public void onFailed(String s, String s1) {
                            Log.d(TAG, "bindTag failed");
                        }
                    });
                } else {
                    String[] oldTag = s.split(",");
                    // Rebinds unless there are exactly two old tags that equal the current pair in
                    // order. For example, old "8,zh" with current "8,en" rebinds; an old list of
                    // three tags always rebinds.
                    if (!(oldTag.length == 2 && oldTag[0].equals(currentTag[0]) && oldTag[1].equals(currentTag[1]))) {
                        aliPushUnBindTarget(pushService, oldTag, currentTag);
                    }
                }
            }

            @Override
            public void onFailed(String s, String s1) {
                Log.d(TAG, "listTags failed");
            }
        });
    }

    private void aliPushUnBindTarget(CloudPushService pushService, String[] oldTag, String[] currentTag) {
        // The bind is nested in the unbind success callback, so the new tags are added only after
        // the old ones are removed; if the unbind fails, the current tags are not bound on this
        // start.
        pushService.unbindTag(CloudPushService.DEVICE_TARGET, oldTag, null, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "unBind tag success");
                pushService.bindTag(CloudPushService.DEVICE_TARGET, currentTag, null, new CommonCallback() {
                    @Override
                    public void onSuccess(String s) {
                        Log.d(TAG, "bindTag success = " + s);
                    }

                    @Override
                    public void onFailed(String s, String s1) {
                        Log.d(TAG, "bindTag failed");
                    }
                });
            }

            @Override
            public void onFailed(String s, String s1) {
                Log.d(TAG, "unBind tag failed");
            }
        });
    }

}
