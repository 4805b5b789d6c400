/*
 * Forwards attribution calls to an optional class, com.qq.attribution.Analytics, which is loaded
 * through reflection. checkAttribution must run first. It records in afEnable whether the first
 * configured attribution entry's type contains "af", and it sets the static contentPackages flag
 * once the delegate is built. Each forwarding method returns early with a log line unless both
 * flags are true. Otherwise it looks up the delegate method by exact parameter types, and lookup
 * or delegate failures are caught and logged.
 */
package com.qq.control;

import android.content.Context;

import com.qq.control.bean.AttributionList;
import com.qq.tools.Loggers;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 归因
 */
public class QQSDKAttribution {

    private static QQSDKAttribution QQSDKAttributionInstance;

    Class delegateClass = null;
    Constructor constructor = null;
    Object delegate = new Object();

    /**
     * Separate from the analytics wrapper's flag of the same name; the two are set independently.
     */
    private static boolean contentPackages;

    /**
     * False until checkAttribution runs, so each af method returns early if it is called before
     * that.
     */
    private static boolean afEnable;

    public static QQSDKAttribution instance() {
        if (QQSDKAttributionInstance == null)
            QQSDKAttributionInstance = new QQSDKAttribution();
        return QQSDKAttributionInstance;
    }

    public static boolean isContentPackages() {
        return contentPackages;
    }

    public static void setContentPackages(boolean contentPackages) {
        QQSDKAttribution.contentPackages = contentPackages;
    }

    /**
     * Returns true only when the configuration enables attribution and the delegate was built. For
     * example, configuration enabled but the class missing gives false.
     */
    public boolean checkAttribution() {
        boolean checkAttribution = ConfigurationList.getJsonRootBean().getAttribution().getIsEnable();
        List<AttributionList> list = ConfigurationList.getJsonRootBean().getAttribution().getList();
        // Only the first list entry is checked, before the try, so an empty list throws
        // IndexOutOfBoundsException to the caller. Locale.ROOT keeps the case mapping independent
        // of the device locale; a type of "AF" gives true and "Adjust" gives false.
        afEnable = list.get(0).getType().toLowerCase(Locale.ROOT).contains("af");
        try {
            delegateClass = Class.forName("com.qq.attribution.Analytics");
            constructor = delegateClass.getConstructor();
            delegate = constructor.newInstance();
            if (delegateClass != null) {
                QQSDKAttribution.setContentPackages(true);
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

        if (!QQSDKAttribution.isContentPackages() || !checkAttribution) {
            checkAttribution = false;
        } else {
            checkAttribution = true;
        }
        return checkAttribution;
    }

    public String getAfConversionData() {
        // Returns an empty string when either flag is false, when the call fails, or when the
        // result is not a String.
        if (!QQSDKAttribution.isContentPackages() || !afEnable) {
            Loggers.LogE("getAfConversionData failed ,归因依赖未接入！");
            return "";
        }
        String afIconversionData = "";
        try {
            Method method = delegateClass.getMethod("getAfConversionData");
            afIconversionData = (String) method.invoke(delegate);
        } catch (Exception e) {
            Loggers.LogE(" getAfConversionData Exception = " + e.getMessage());
        }
        return afIconversionData;
    }

    public void initAppsFlyer(Context context, String appId) {
        if (!QQSDKAttribution.isContentPackages() || !afEnable) {
            Loggers.LogE("initAppsFlyer failed ,归因依赖未接入！");
            return;
        }
        try {
            // ThinkingData first (the app's ThinkingData key), so INIT_AF and the attribution results are tracked.
            if (ConfigurationList.getJsonRootBean().getThinking() != null) {
                // This lookup shares the try with the initAppsFlyer call, so if it throws,
                // initAppsFlyer is not invoked.
                delegateClass.getMethod("initThinkingData", Context.class, String.class)
                        .invoke(delegate, context, ConfigurationList.getJsonRootBean().getThinking().getAppId());
            }
            Method method = delegateClass.getMethod("initAppsFlyer", Context.class, String.class);
            method.invoke(delegate, context, appId);
        } catch (Exception e) {
            Loggers.LogE(" initAppsFlyer Exception = " + e.getMessage());
        }
    }

    public void logAppFlyerEvent(String appId, String values) {
        if (!QQSDKAttribution.isContentPackages() || !afEnable) {
            Loggers.LogE("logAppFlyerEvent failed ,归因依赖未接入！");
            return;
        }
        try {
            Method method = delegateClass.getMethod("logAppFlyerEvent", String.class, String.class);
            method.invoke(delegate, appId, values);
        } catch (Exception e) {
            Loggers.LogE(" logAppFlyerEvent Exception = " + e.getMessage());
        }
    }

    public void logAppFlyerRevenue(String event, String currency, double amount, String values) {
        if (!QQSDKAttribution.isContentPackages() || !afEnable) {
            Loggers.LogE("logAppFlyerRevenue failed ,归因依赖未接入！");
            return;
        }
        try {
            Method method = delegateClass.getMethod("logAppFlyerRevenue", String.class, String.class, double.class, String.class);
            method.invoke(delegate, event, currency, amount, values);
        } catch (Exception e) {
            Loggers.LogE(" logAppFlyerRevenue Exception = " + e.getMessage());
        }
    }

    /**
     * The three logAppFlyerEvent overloads are told apart only by the parameter types passed to
     * getMethod; this one needs a delegate parameter declared exactly as Map.
     */
    public void logAppFlyerEvent(String eventName, Map<String, Object> eventValues) {
        if (!QQSDKAttribution.isContentPackages() || !afEnable) {
            Loggers.LogE("logAppFlyerEvent failed ,归因依赖未接入！");
            return;
        }
        try {
            Method method = delegateClass.getMethod("logAppFlyerEvent", String.class, Map.class);
            method.invoke(delegate, eventName, eventValues);
        } catch (Exception e) {
            Loggers.LogE(" logAppFlyerEvent Exception = " + e.getMessage());
        }
    }

    public void logAppFlyerEvent(String task) {
        if (!QQSDKAttribution.isContentPackages() || !afEnable) {
            Loggers.LogE("logAppFlyerEvent failed ,归因依赖未接入！");
            return;
        }
        try {
            Method method = delegateClass.getMethod("logAppFlyerEvent", String.class);
            method.invoke(delegate, task);
        } catch (Exception e) {
            Loggers.LogE(" logAppFlyerEvent Exception = " + e.getMessage());
        }
    }
}
