/*
 * Forwards SDK events to Unity game objects through UnityPlayer.UnitySendMessage, but only after
 * setUnity(true), which ConfigurationList calls when the config's platform type is unity.
 * Otherwise each send logs and drops the data, and every send swallows any exception.
 */
package com.qq.control;

import com.google.gson.Gson;
import com.qq.tools.Loggers;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class AdsCallbackCenter {
    private static final String TAG = "AdsCallbackCenter";
    /**
     * False until setUnity(true); every send method reads it.
     */
    private static boolean isUnity = false;

    public enum MethodName {
        Callback,
        ImpressionCallback,
        GetIDCallback,
        RewardSecretKeyCallback,
        AttributionObject,
        SetLogLevel,
        IapCallback,
    }

    public static boolean isUnity() {
        return isUnity;
    }

    public static void sendMessageToEngine(String data) {
        try {
            if (isUnity) {
                UnityPlayer.UnitySendMessage("AdsManager", "Callback", data);
            } else {
                Loggers.LogE(TAG, "不是unity项目，不发送消息。");
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Serialises the map with Gson first, so the data reaches Unity as a JSON string nested inside
     * the envelope built by the other overload.
     */
    public static void sendMessageComm(String m, Map<String, Object> map) {
        sendMessageComm(m, new Gson().toJson(map));
    }

    /**
     * Wraps the method name and data as an "m"/"d" object. Example: m "IapCallback" with d "ok" is
     * sent to SDKManager.CommCallback as {"m":"IapCallback","d":"ok"}, with key order left to the
     * HashMap.
     */
    public static void sendMessageComm(String m, String d) {
        try {
            if (isUnity) {
                Gson gson = new Gson();
                Map<String, Object> map = new HashMap<>();
                map.put("m", m);
                map.put("d", d);
                UnityPlayer.UnitySendMessage("SDKManager", "CommCallback", gson.toJson(map));
            } else {
                Loggers.LogE(TAG, "不是unity项目，不发送消息。");
            }
        } catch (Exception ignored) {
        }
    }

    public static void sendRewardSecretBase64(String data) {
        try {
            if (isUnity) {
                UnityPlayer.UnitySendMessage("AdsManager", "RewardSecretKeyCallback", data);
            } else {
                Loggers.LogE(TAG, "不是unity项目，不发送消息。");
            }
        } catch (Exception ignored) {
        }
    }

    public static void sendGoogleId(String data) {
        try {
            if (isUnity) {
                UnityPlayer.UnitySendMessage("AdsManager", "GetIDCallback", data);
            } else {
                Loggers.LogE(TAG, "不是unity项目，不发送消息。");
            }
        } catch (Exception ignored) {
        }
    }

    public static void sendAdImpressionData(String data) {
        try {
            if (isUnity) {
                UnityPlayer.UnitySendMessage("AdsManager", "ImpressionCallback", data);
            } else {
                Loggers.LogE(TAG, "不是unity项目，不发送消息。");
            }
        } catch (Exception ignored) {
        }
    }

    public static void setUnity(boolean isUnity) {
        AdsCallbackCenter.isUnity = isUnity;
    }
}
