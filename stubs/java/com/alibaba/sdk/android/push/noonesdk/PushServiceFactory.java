// Stand-in for Alibaba Cloud push (not served here). There is no push server: registration gives this device a
// local id kept in preferences, and the account and tags are kept there too, so the app's register -> bind
// account -> sync tags chain runs as on a device; no message ever arrives.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public final class PushServiceFactory {
    private static LocalPushService service;

    public static void init(Context context) {
        service = new LocalPushService(context.getApplicationContext());
    }

    public static CloudPushService getCloudPushService() {
        return service;
    }

    private static final class LocalPushService implements CloudPushService {
        private final SharedPreferences prefs;

        LocalPushService(Context context) {
            prefs = context.getSharedPreferences("local_push_service", Context.MODE_PRIVATE);
        }

        /**
         * Empty in this stub: the level is ignored, unlike the real service, which sets its log
         * output by it.
         */
        @Override
        public void setLogLevel(int level) {
        }

        @Override
        public void register(Context context, CommonCallback callback) {
            if (!prefs.contains("device_id")) {
                prefs.edit().putString("device_id", UUID.randomUUID().toString().replace("-", "")).apply();
            }
            callback.onSuccess("success");
        }

        @Override
        public String getDeviceId() {
            return prefs.getString("device_id", null);
        }

        @Override
        public String getUTDeviceId() {
            return getDeviceId();
        }

        @Override
        public void bindAccount(String account, CommonCallback callback) {
            if (TextUtils.isEmpty(account)) {
                callback.onFailed("account_empty", "account is empty");
                return;
            }
            prefs.edit().putString("account", account).apply();
            callback.onSuccess(account);
        }

        @Override
        public void checkPushChannelStatus(CommonCallback callback) {
            callback.onSuccess(getDeviceId() != null ? "on" : "off");
        }

        @Override
        public void listTags(int target, CommonCallback callback) {
            callback.onSuccess(prefs.getString("tags", ""));
        }

        /**
         * target and alias are ignored here: tags always join this device's one stored set, unlike
         * the real service, where target picks device, account or alias binding.
         */
        @Override
        public void bindTag(int target, String[] tags, String alias, CommonCallback callback) {
            Set<String> all = tags();
            all.addAll(Arrays.asList(tags));
            saveTags(all, callback);
        }

        @Override
        public void unbindTag(int target, String[] tags, String alias, CommonCallback callback) {
            Set<String> all = tags();
            all.removeAll(Arrays.asList(tags));
            saveTags(all, callback);
        }

        private Set<String> tags() {
            String stored = prefs.getString("tags", "");
            return new LinkedHashSet<>(stored.isEmpty() ? Arrays.<String>asList() : Arrays.asList(stored.split(",")));
        }

        private void saveTags(Set<String> tags, CommonCallback callback) {
            String joined = TextUtils.join(",", tags);
            prefs.edit().putString("tags", joined).apply();
            if (callback != null) {
                callback.onSuccess(joined);
            }
        }
    }
}
