/*
 * Forwards analytics calls to an optional class, com.qq.analytics.ThinkingManager, which is found
 * and built through reflection, so this code runs whether or not that class is packaged.
 * checkAnalytics must run first. It builds the delegate, and it sets the static contentPackages
 * flag only when class lookup, constructor lookup and construction all succeed. Each wrapper then
 * checks that flag, looks up a public delegate method with the same name and exact parameter
 * types, and invokes it. When the flag is false a wrapper only logs. Failures from reflection or
 * the delegate are caught and logged, and the getters fall back to an empty string or zero.
 */
package com.qq.control;

import android.content.Context;

import com.qq.tools.Loggers;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 数据分析
 */
public class QQSDKAnalytics {

    /**
     * Created lazily by instance(); every later call returns this same object, so the delegate
     * built by checkAnalytics is shared by all callers.
     */
    private static QQSDKAnalytics QQSDKAnalyticsInstance;

    /**
     * Stays null until checkAnalytics loads the class. The wrappers use it without a null check
     * and rely on contentPackages being true only after this is set; if the flag is forced true
     * through the setter first, getMethod throws a NullPointerException inside the try, which is
     * caught and logged.
     */
    Class delegateClass = null;
    Constructor constructor = null;
    /**
     * A plain placeholder until checkAnalytics replaces it with the constructed delegate; invoking
     * a delegate method on this placeholder would fail with IllegalArgumentException.
     */
    Object delegate = new Object();

    /**
     * Static, so it is shared by all callers and starts false; only checkAnalytics and the public
     * setter change it, and nothing here sets it back to false.
     */
    private static boolean contentPackages;

    public static QQSDKAnalytics instance() {
        if (QQSDKAnalyticsInstance == null)
            QQSDKAnalyticsInstance = new QQSDKAnalytics();
        return QQSDKAnalyticsInstance;
    }

    public static boolean isContentPackages() {
        return contentPackages;
    }

    public static void setContentPackages(boolean contentPackages) {
        QQSDKAnalytics.contentPackages = contentPackages;
    }

    /**
     * Result is the configuration's enable switch, forced to false when the delegate could not be
     * built. Example: enabled and class present gives true; enabled but class absent prints a
     * ClassNotFoundException and gives false; disabled with class present gives false, yet the
     * flag is still true, so the wrappers keep forwarding.
     */
    public boolean checkAnalytics() {
        // Read before the try, so any exception thrown while reading the configuration reaches the
        // caller and the delegate is not built.
        boolean isAnalytics = ConfigurationList.getJsonRootBean().getThinking().getIsEnable();
        try {
            delegateClass = Class.forName("com.qq.analytics.ThinkingManager");
            constructor = delegateClass.getConstructor();
            delegate = constructor.newInstance();

            // Reached only when forName, getConstructor and newInstance have all succeeded, so the
            // flag is set only for a usable delegate.
            if (delegateClass != null) {
                Loggers.LogE(" logTaskEventWithPage Exception = " + delegateClass.getMethods());
                QQSDKAnalytics.setContentPackages(true);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

        // The flag may already be true from an earlier call, because a failed attempt does not
        // clear it.
        if (!QQSDKAnalytics.isContentPackages()) {
            isAnalytics = false;
        }
        return isAnalytics;
    }

    /**
     * All seven arguments, count and time included, are passed as strings, so the delegate must
     * declare seven String parameters for the lookup to match.
     */
    public void ThinkingTaskEvent(String eventName, String partId, String stepId, String stepName, String mapMessage, String count, String time) {
        if (isContentPackages()) {
            try {
                // getMethod finds only public methods, inherited ones included, whose parameter
                // types match exactly; the lookup is repeated on every call rather than cached.
                Method method = delegateClass.getMethod("ThinkingTaskEvent", String.class, String.class, String.class, String.class, String.class, String.class, String.class);
                method.invoke(delegate, eventName, partId, stepId, stepName, mapMessage, count, time);
            } catch (Exception e) {
                // When the delegate itself throws, invoke wraps the error in an
                // InvocationTargetException, whose own message may be null, so this line can log
                // null.
                Loggers.LogE(" ThinkingTaskEvent Exception = " + e.getMessage());
            }
        } else {
            Loggers.LogE("ThinkingTaskEvent contentPackages  = false");
        }
    }

    /**
     * Takes the JSONObject form; the String overload used by Unity callers is further down and
     * looks up a different delegate method.
     */
    public void addUserProperty(JSONObject jsonObject) {
        if (isContentPackages()) {
            try {
                Method method = delegateClass.getMethod("addUserProperty", JSONObject.class);
                method.invoke(delegate, jsonObject);
            } catch (Exception e) {
                Loggers.LogE(" addUserProperty Exception = " + e.getMessage());
            }
        } else {
            Loggers.LogE("addUserProperty contentPackages  = false");
        }
    }

    public void applicationDidBecomeActive() {
        if (isContentPackages()) {
            try {
                Method method = delegateClass.getMethod("applicationDidBecomeActive");
                method.invoke(delegate);
            } catch (Exception e) {
                Loggers.LogE(" applicationDidBecomeActive Exception = " + e.getMessage());
            }
        } else {
            Loggers.LogE("applicationDidBecomeActive contentPackages  = false");
        }
    }

    public void applicationDidEnterBackground() {
        if (isContentPackages()) {
            try {
                Method method = delegateClass.getMethod("applicationDidEnterBackground");
                method.invoke(delegate);
            } catch (Exception e) {
                Loggers.LogE(" applicationDidEnterBackground Exception = " + e.getMessage());
            }
        } else {
            Loggers.LogE("applicationDidEnterBackground contentPackages  = false");
        }
    }

    /**
     * Returns the delegate's string. A lookup failure, a delegate exception or a non-String result
     * (ClassCastException) is caught, and the method falls through to the empty string.
     */
    public String getAfId() {
        if (isContentPackages()) {
            try {
                Method method = delegateClass.getMethod("getAfId");
                return (String) method.invoke(delegate);
            } catch (Exception e) {
                Loggers.LogE(" getAfId Exception = " + e.getMessage());
            }
        } else {
            Loggers.LogE("getAfId contentPackages  = false");
        }
        return "";
    }

    public String getDistinctId() {
        if (isContentPackages()) {
            try {
                Method method = delegateClass.getMethod("getDistinctId");
                return (String) method.invoke(delegate);
            } catch (Exception e) {
                Loggers.LogE(" getDistinctId Exception = " + e.getMessage());
            }
        } else {
            Loggers.LogE("getDistinctId contentPackages  = false");
        }
        return "";
    }

    /**
     * Starts at zero so that a disabled or failed call returns 0. invoke boxes a primitive long
     * return into a Long, so the cast works whether the delegate declares long or Long.
     */
    public long getFirstInstallDate() {
        Long time = (long) 0;
        if (isContentPackages()) {
            try {
                Method method = delegateClass.getMethod("getFirstInstallDate");
                time = (Long) method.invoke(delegate);
            } catch (Exception e) {
                Loggers.LogE(" getFirstInstallDate Exception = " + e.getMessage());
            }
        } else {
            Loggers.LogE("getFirstInstallDate contentPackages  = false");
        }
        return time;
    }

    public String getGAdId() {
        if (isContentPackages()) {
            try {
                Method method = delegateClass.getMethod("getGAdId");
                return (String) method.invoke(delegate);
            } catch (Exception e) {
                Loggers.LogE(" getGAdId Exception = " + e.getMessage());
            }
        } else {
            Loggers.LogE("getGAdId contentPackages  = false");
        }
        return "";
    }

    /**
     * Like the other string getters, this returns an empty string when the delegate is absent or
     * the call fails.
     */
    public String getReYunId() {
        if (isContentPackages()) {
            try {
                Method method = delegateClass.getMethod("getReYunId");
                return (String) method.invoke(delegate);
            } catch (Exception e) {
                Loggers.LogE(" setReYunId Exception = " + e.getMessage());
            }
        } else {
            Loggers.LogE("setReYunId contentPackages  = false");
        }
        return "";
    }

    /**
     * Forwards initialization arguments unchanged; this class neither records nor checks whether
     * initialization has happened.
     */
    public void initThinkingData(Context context, String identify, String bigDataUrl, String userId) {
        if (isContentPackages()) {
            try {
                Method method = delegateClass.getMethod("initThinkingData", Context.class, String.class, String.class, String.class);
                method.invoke(delegate, context, identify, bigDataUrl, userId);
            } catch (Exception e) {
                Loggers.LogE(" initThinkingData Exception = " + e.getMessage());
            }
        } else {
            Loggers.LogE("initThinkingData contentPackages  = false");
        }
    }

    public void logClickEvent(String page, String detail) {
        if (isContentPackages()) {
            try {
                Method method = delegateClass.getMethod("logClickEvent", String.class, String.class);
                method.invoke(delegate, page, detail);
            } catch (Exception e) {
                Loggers.LogE(" logClickEvent Exception = " + e.getMessage());
            }
        } else {
            Loggers.LogE("logClickEvent contentPackages  = false");
        }
    }

    /**
     * Shares its four-string signature with logShowEventWithPage; only the delegate method name
     * looked up differs.
     */
    public void logClickEventWithPage(String page, String position, String name, String detail) {
        if (isContentPackages()) {
            try {
                Method method = delegateClass.getMethod("logClickEventWithPage", String.class, String.class, String.class, String.class);
                method.invoke(delegate, page, position, name, detail);
            } catch (Exception e) {
                Loggers.LogE(" logClickEventWithPage Exception = " + e.getMessage());
            }
        } else {
            Loggers.LogE("logClickEventWithPage contentPackages  = false");
        }
    }

    public void logLaunchEventWithType(String eventName, String type, String clickpos) {
        if (isContentPackages()) {
            try {
                Method method = delegateClass.getMethod("logLaunchEventWithType", String.class, String.class, String.class);
                method.invoke(delegate, eventName, type, clickpos);
            } catch (Exception e) {
                Loggers.LogE(" logLaunchEventWithType Exception = " + e.getMessage());
            }
        } else {
            Loggers.LogE("logLaunchEventWithType contentPackages  = false");
        }
    }

    /**
     * Several page-view wrappers share the (String, String) signature; each is routed only by the
     * method name passed to getMethod.
     */
    public void logPageViewBeginEvent(String eventId, String page) {
        if (isContentPackages()) {
            try {
                Method method = delegateClass.getMethod("logPageViewBeginEvent", String.class, String.class);
                method.invoke(delegate, eventId, page);
            } catch (Exception e) {
                Loggers.LogE(" logPageViewBeginEvent Exception = " + e.getMessage());
            }
        } else {
            Loggers.LogE("logPageViewBeginEvent contentPackages  = false");
        }
    }

    public void logPageViewBeginEventWithPage(String eventId, String page) {
        if (isContentPackages()) {
            try {
                Method method = delegateClass.getMethod("logPageViewBeginEventWithPage", String.class, String.class);
                method.invoke(delegate, eventId, page);
            } catch (Exception e) {
                Loggers.LogE(" logPageViewBeginEventWithPage Exception = " + e.getMessage());
            }
        } else {
            Loggers.LogE("logPageViewBeginEventWithPage contentPackages  = false");
        }
    }

    public void logPageViewEndEvent(String eventId, String page) {
        if (isContentPackages()) {
            try {
                Method method = delegateClass.getMethod("logPageViewEndEvent", String.class, String.class);
                method.invoke(delegate, eventId, page);
            } catch (Exception e) {
                Loggers.LogE(" logPageViewEndEvent Exception = " + e.getMessage());
            }
        } else {
            Loggers.LogE("logPageViewEndEvent contentPackages  = false");
        }
    }

    public void logPageViewEndEventWithPage(String eventId, String page) {
        if (isContentPackages()) {
            try {
                Method method = delegateClass.getMethod("logPageViewEndEventWithPage", String.class, String.class);
                method.invoke(delegate, eventId, page);
            } catch (Exception e) {
                Loggers.LogE(" logPageViewEndEventWithPage Exception = " + e.getMessage());
            }
        } else {
            Loggers.LogE("logPageViewEndEventWithPage contentPackages  = false");
        }
    }

    public void logShowEvent(String showmodel, String showpos) {
        if (isContentPackages()) {
            try {
                Method method = delegateClass.getMethod("logShowEvent", String.class, String.class);
                method.invoke(delegate, showmodel, showpos);
            } catch (Exception e) {
                Loggers.LogE(" logShowEvent Exception = " + e.getMessage());
            }
        } else {
            Loggers.LogE("logShowEvent contentPackages  = false");
        }
    }

    public void logShowEventWithPage(String page, String position, String name, String detail) {
        if (isContentPackages()) {
            try {
                Method method = delegateClass.getMethod("logShowEventWithPage", String.class, String.class, String.class, String.class);
                method.invoke(delegate, page, position, name, detail);
            } catch (Exception e) {
                Loggers.LogE(" logShowEventWithPage Exception = " + e.getMessage());
            }
        } else {
            Loggers.LogE("logShowEventWithPage contentPackages  = false");
        }
    }

    public void logTaskEvent(String eventName, String detail) {
        if (isContentPackages()) {
            try {
                Method method = delegateClass.getMethod("logTaskEvent", String.class, String.class);
                method.invoke(delegate, eventName, detail);
            } catch (Exception e) {
                Loggers.LogE(" logTaskEvent Exception = " + e.getMessage());
            }
        } else {
            Loggers.LogE("logTaskEvent contentPackages  = false");
        }
    }

    /**
     * boolean.class requires the delegate parameter to be primitive boolean; the autoboxed Boolean
     * argument is unwrapped by invoke.
     */
    public void logTaskEventWithPage(String page, String position, String name, boolean success, String detail) {
        if (isContentPackages()) {
            try {
                Method method = delegateClass.getMethod("logTaskEventWithPage", String.class, String.class, String.class, boolean.class, String.class);
                method.invoke(delegate, page, position, name, success, detail);
            } catch (Exception e) {
                Loggers.LogE(" logTaskEventWithPage Exception = " + e.getMessage());
            }
        } else {
            Loggers.LogE("logTaskEventWithPage contentPackages  = false");
        }
    }

    /**
     * Looks up the delegate's (String, JSONObject) overload; the Unity variant further down looks
     * up (String, String) under the same name.
     */
    public void logThinkingDataEvent(String eventName, JSONObject jsonObject) {
        if (isContentPackages()) {
            try {
                Method method = delegateClass.getMethod("logThinkingDataEvent", String.class, JSONObject.class);
                method.invoke(delegate, eventName, jsonObject);
            } catch (Exception e) {
                Loggers.LogE(" logThinkingDataEvent Exception = " + e.getMessage());
            }
        } else {
            Loggers.LogE("logThinkingDataEvent contentPackages  = false");
        }
    }

    /**
     * Takes the event data as a JSON string and calls a separately named delegate method, so it
     * does not clash with the String overload of logThinkingDataEvent.
     */
    public void logThinkingDataEventArgs(String eventName, String jsonObject) {
        if (isContentPackages()) {
            try {
                Method method = delegateClass.getMethod("logThinkingDataEventArgs", String.class, String.class);
                method.invoke(delegate, eventName, jsonObject);
            } catch (Exception e) {
                Loggers.LogE(" logThinkingDataEventArgs Unity用 Exception = " + e.getMessage());
            }
        } else {
            Loggers.LogE("logThinkingDataEventArgs Unity用 contentPackages  = false");
        }
    }

    /**
     * double.class requires a primitive double parameter on the delegate; the amount is boxed into
     * a Double for invoke and unwrapped again.
     */
    public void purchaseAppContent(String contentType, double amount, String currency, String productName) {
        if (isContentPackages()) {
            try {
                Method method = delegateClass.getMethod("purchaseAppContent", String.class, double.class, String.class, String.class);
                method.invoke(delegate, contentType, amount, currency, productName);
            } catch (Exception e) {
                Loggers.LogE(" purchaseAppContent Exception = " + e.getMessage());
            }
        } else {
            Loggers.LogE("purchaseAppContent contentPackages  = false");
        }
    }

    /**
     * Only a render name is passed; any counting is done by the delegate.
     */
    public void sdkAdShowCount(String renderName) {
        if (isContentPackages()) {
            try {
                Method method = delegateClass.getMethod("sdkAdShowCount", String.class);
                method.invoke(delegate, renderName);
            } catch (Exception e) {
                Loggers.LogE(" sdkAdShowCount Exception = " + e.getMessage());
            }
        } else {
            Loggers.LogE("sdkAdShowCount contentPackages  = false");
        }
    }

    public void setAfId(String id) {
        if (isContentPackages()) {
            try {
                Method method = delegateClass.getMethod("setAfId", String.class);
                method.invoke(delegate, id);
            } catch (Exception e) {
                Loggers.LogE(" setAfId Exception = " + e.getMessage());
            }
        } else {
            Loggers.LogE("setAfId contentPackages  = false");
        }
    }

    public void setAttributionType(String type) {
        if (isContentPackages()) {
            try {
                Method method = delegateClass.getMethod("setAttributionType", String.class);
                method.invoke(delegate, type);
            } catch (Exception e) {
                Loggers.LogE(" setAttributionType Exception = " + e.getMessage());
            }
        } else {
            Loggers.LogE("setAttributionType contentPackages  = false");
        }
    }

    public void setReYunId(String id) {
        if (isContentPackages()) {
            try {
                Method method = delegateClass.getMethod("setReYunId", String.class);
                method.invoke(delegate, id);
            } catch (Exception e) {
                Loggers.LogE(" setReYunId Exception = " + e.getMessage());
            }
        } else {
            Loggers.LogE("setReYunId contentPackages  = false");
        }
    }

    /**
     * Looks up the (JSONObject, boolean) overload; the flag is passed through unchanged.
     */
    public void setUserProperty(JSONObject jsonObject, boolean isOnece) {
        if (isContentPackages()) {
            try {
                Method method = delegateClass.getMethod("setUserProperty", JSONObject.class, boolean.class);
                method.invoke(delegate, jsonObject, isOnece);
            } catch (Exception e) {
                Loggers.LogE(" setUserProperty Exception = " + e.getMessage());
            }
        } else {
            Loggers.LogE("setUserProperty contentPackages  = false");
        }
    }

    /**
     * The parameter order differs from purchaseAppContent: transactionId comes second and amount
     * third, and the lookup types follow that order.
     */
    public void subscribeAppContent(String contentType, String transactionId, double amount, String currency, String productName) {
        if (isContentPackages()) {
            try {
                Method method = delegateClass.getMethod("subscribeAppContent", String.class, String.class, double.class, String.class, String.class);
                method.invoke(delegate, contentType, transactionId, amount, currency, productName);
            } catch (Exception e) {
                Loggers.LogE(" subscribeAppContent Exception = " + e.getMessage());
            }
        } else {
            Loggers.LogE("subscribeAppContent contentPackages  = false");
        }
    }

    /**
     * Forwards five strings in order; swapping the argument order would still match the lookup but
     * pass the wrong values.
     */
    public void updateTrackerNetwork(String ids, String server, String key, String current, String prev) {
        if (isContentPackages()) {
            try {
                Method method = delegateClass.getMethod("updateTrackerNetwork", String.class, String.class, String.class, String.class, String.class);
                method.invoke(delegate, ids, server, key, current, prev);
            } catch (Exception e) {
                Loggers.LogE(" updateTrackerNetwork Exception = " + e.getMessage());
            }
        } else {
            Loggers.LogE("updateTrackerNetwork contentPackages  = false");
        }
    }

//    Unity专用

    public void addUserProperty(String jsonObject) {
        // The String overload, chosen at compile time when a caller passes a String. A literal
        // null argument is ambiguous between this and the JSONObject version and will not compile.
        if (isContentPackages()) {
            try {
                Method method = delegateClass.getMethod("addUserProperty", String.class);
                method.invoke(delegate, jsonObject);
            } catch (Exception e) {
                Loggers.LogE(" addUserProperty Unity使用 Exception = " + e.getMessage());
            }
        } else {
            Loggers.LogE("addUserProperty Unity使用 contentPackages  = false");
        }
    }

    /**
     * Same name as the JSONObject version, but it asks the delegate for its (String, String)
     * overload, so the delegate must declare one.
     */
    public void logThinkingDataEvent(String eventName, String jsonObject) {
        if (isContentPackages()) {
            try {
                Method method = delegateClass.getMethod("logThinkingDataEvent", String.class, String.class);
                method.invoke(delegate, eventName, jsonObject);
            } catch (Exception e) {
                Loggers.LogE(" logThinkingDataEvent Unity用 Exception = " + e.getMessage());
            }
        } else {
            Loggers.LogE("logThinkingDataEvent Unity用 contentPackages  = false");
        }
    }

    public void setUserProperty(String jsonObject, boolean isOnece) {
        // Logged before the flag check, so the raw JSON is written to the log even when analytics
        // is absent.
        Loggers.LogE("jsonObject === " + jsonObject);
        if (isContentPackages()) {
            try {
                Method method = delegateClass.getMethod("setUserProperty", String.class, boolean.class);
                method.invoke(delegate, jsonObject, isOnece);
            } catch (Exception e) {
                Loggers.LogE(" setUserProperty Unity用 Exception = " + e.getMessage());
            }
        } else {
            Loggers.LogE("setUserProperty Unity用 contentPackages  = false");
        }
    }

}
