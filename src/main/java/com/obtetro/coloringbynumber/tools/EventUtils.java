/*
 * Builds analytics events from alternating key/value argument arrays, turns them into a JSON
 * object and sends them through the QQSDKAnalytics singleton as a one-element JSON array string.
 * Builder helpers produce the standard picture properties for a template or a user work, and
 * appendProperties adds extra pairs after them. setClickSource stores the last clicked template or
 * work in static fields, and the reward tracking methods later read them to attach picture
 * properties. Errors are logged, not thrown, so a malformed event is dropped without the caller
 * noticing.
 */
package com.obtetro.coloringbynumber.tools;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.obtetro.coloringbynumber.database.TemplateInfo;
import com.obtetro.coloringbynumber.database.UserWorkInfo;
import com.qq.control.QQSDKAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventUtils {
    /**
     * Set only by setClickSource and never cleared here, so reward events keep reporting the most
     * recently clicked template until another template is clicked.
     */
    private static TemplateInfo lastTemplate;
    private static UserWorkInfo lastUserWork;
    private static ClickPosition clickPosition; // 0=模板页 1=作品页

    /** 调用ThinkingData接口 */
    public static void trackEvent(Context context, String event, Object... properties) {
        try {
            // With no properties the event is sent with an empty string instead of a JSON payload.
            if (properties == null || properties.length == 0) {
                logThinkingData(context, event, null);
                return;
            }
            // An odd count would leave a key without a value; the exception is caught below, so
            // the event is logged and dropped rather than sent.
            if (properties.length % 2 != 0) {
                throw new RuntimeException("property length must to be even");
            }
            JSONObject json = new JSONObject();
            // Keys sit at even indexes and values at odd ones: ("a",1,"b",2) gives {"a":1,"b":2}.
            // Keys go through toString, a repeated key overwrites the earlier value, and a null
            // value removes that key instead of storing it.
            for (int i = 0; i < properties.length / 2; i++) {
                json.put(properties[i * 2].toString(), properties[i * 2 + 1]);
            }
            logThinkingData(context, event, json);
        } catch (Exception e) {
            TraceLog.logDebug("TDEventUtils", event + "==" + e.getMessage());
        }
    }


    /** 追追加额外事件属性 */
    public static Object[] appendProperties(Object[] ori, String... others) {
        try {
            // others must hold whole pairs; on odd length or a null ori the exception is logged
            // and null is returned, which trackEvent then treats as an event with no properties.
            if (others.length % 2 != 0) {
                throw new RuntimeException("property length must to be even");
            }
            // The result keeps ori first and others after it, e.g. 10 template items plus
            // ("ad_rwd_location","x") gives 12 items.
            Object[] newArray = new Object[ori.length + others.length];
            System.arraycopy(ori, 0, newArray, 0, ori.length);
            System.arraycopy(others, 0, newArray, ori.length, others.length);
            return newArray;
        } catch (Exception e) {
            LogUtils2.log("CJY==think==exception==", e.getMessage());
        }
        return null;
    }


    /** 设置用户属性--性质同事件属性 */
    public static void setUserProperties(Context context, Object... properties) {
        try {
            // Null or odd-length input is ignored quietly here, while trackEvent throws and logs
            // for the odd case.
            if (properties == null || properties.length % 2 != 0) {
                return;
            }
            JSONObject json = new JSONObject();
            for (int i = 0; i < properties.length / 2; i++) {
                json.put(properties[i * 2].toString(), properties[i * 2 + 1]);
            }
            QQSDKAnalytics.instance().setUserProperty(json, false);
            TraceLog.logDebug("TDEventUtils", "user== " + json);
        } catch (Exception e) {
            TraceLog.logDebug("TDEventUtils", "user==exception== " + e.getMessage());
        }
    }


    /** 使用TD的事件属性接口， 可以统计到模板或作品的基础信息 */
    public static Object[] buildTemplateArgs(TemplateInfo template, Object... others) {
        List<Object> args = new ArrayList<>();
        // Caller pairs come before the picture fields; an odd-length others is dropped entirely,
        // not partially.
        if (others != null && others.length % 2 == 0) {
            for (int i = 0; i < others.length / 2; i++) {
                args.add(others[i*2]);
                args.add(others[i*2+1]);
            }
        }
        // template must be non-null; its five picture pairs always follow the extra pairs, so two
        // extra pairs give 14 items.
        args.add("pic_id");
        args.add(template.getName());
        args.add("pic_category");
        args.add(getPicCategory(template));
        args.add("pic_new");
        args.add(getPicNew(template));
        args.add("pic_lock");
        args.add(getPicLock(template));
        args.add("pic_time");
        // A missing activation time is replaced by a fixed placeholder timestamp, so pic_time is
        // never empty.
        args.add(TextUtils.isEmpty(template.getActiveTime()) ? "2000-01-01 00:00:00" : template.getActiveTime());
        return args.toArray();
    }


    /**
     * Uses the template keys plus status; pic_new and pic_lock are fixed to "no" and "free", and
     * pic_time is passed as stored, with no placeholder for an empty value.
     */
    public static Object[] buildUserWorkArgs(UserWorkInfo userWork, boolean isButtonClick) {
        List<Object> args = new ArrayList<>();
        args.add("pic_id");
        args.add(userWork.getSvgFileName());
        args.add("pic_category");
        args.add(getUserWorkCategory(userWork));
        args.add("pic_new");
        args.add("no");
        args.add("pic_lock");
        args.add("free");
        args.add("status");
        args.add(isButtonClick);
        args.add("pic_time");
        args.add(userWork.getActiveTime());
        return args.toArray();
    }


    /** 标准化模板分类编码 */
    private static String getPicCategory(TemplateInfo template) {
        // When the global real-category switch is on, the result is "n_" plus the real category,
        // e.g. a real category of 5 gives "n_5", and the type id is not consulted.
        if (AppUtils.useRealCategory()) {
            return "n_" + template.getRealCategory();
        }
        // Without a type id no category can be derived, so an empty string is sent.
        if (template.getTypeId() == null) {
            return "";
        }
        // An explicit category name wins; otherwise the name is looked up from the type id.
        return TextUtils.isEmpty(template.getCategoryName()) ? AppUtils.getCategoryByTypeId(template.getTypeId()) : template.getCategoryName();
    }

    private static String getUserWorkCategory(UserWorkInfo userWork) {
        return TextUtils.isEmpty(userWork.getCategoryName()) ? AppUtils.getCategoryByTypeId(userWork.getTypeId()) : userWork.getCategoryName();
    }

    /** 标准化模板是否加解锁 */
    private static String getPicLock(TemplateInfo template) {
        // Subscription use takes priority: such a template reports free even when its sale type is
        // a reward type.
        if (template.getIsSubscriptionUsed() == 1) {
            return "free";
        }
        // Both reward sale types map to "reward"; every other sale type reports "free".
        if (template.getSaleType() == SaleTypeConstants.SaleType.REWARD || template.getSaleType() == SaleTypeConstants.SaleType.REWARD_PLUS) {
            return "reward";
        }
        return "free";
    }

    private static String getPicNew(TemplateInfo template) {
        return template.getIsNew() == 1 ? "yes" : "no";
    }



    /**
     * Only the field matching the item's type is replaced, so clicking a work leaves lastTemplate
     * unchanged; the position is recorded for any item, even one of neither type.
     */
    public static void setClickSource(Object item, ClickPosition position) {
        if (item instanceof UserWorkInfo) {
            lastUserWork = (UserWorkInfo) item;
        } else if (item instanceof TemplateInfo) {
            lastTemplate = (TemplateInfo) item;
        }
        clickPosition = position;
    }


    public static void trackRewardLocation(String event, String rewardPosition) {
        // Both strings are required; if either is empty nothing is tracked.
        if (TextUtils.isEmpty(event) || TextUtils.isEmpty(rewardPosition)) {
            return;
        }
        // With a remembered template, the reward location is added after its picture properties;
        // otherwise only the location is sent.
        if (lastTemplate != null) {
            Object[] objects = buildTemplateArgs(lastTemplate);
            objects = appendProperties(objects, "ad_rwd_location", rewardPosition);
            trackEvent(AppUtils.getAppContext(), event, objects);
        } else {
            trackEvent(AppUtils.getAppContext(), event, "ad_rwd_location", rewardPosition);
        }
    }

    public static void trackRewardWithPic(String rewardEvent, String location, String picId) {
        if (TextUtils.isEmpty(rewardEvent) || TextUtils.isEmpty(location)) {
            return;
        }
        // picId is optional and adds a pic_id pair only when non-empty.
        if (!TextUtils.isEmpty(picId)) {
            trackEvent(AppUtils.getAppContext(), rewardEvent, "ad_rwd_location", location, "pic_id", picId);
        } else {
            trackEvent(AppUtils.getAppContext(), rewardEvent, "ad_rwd_location", location);
        }
    }



    public static void trackSimpleEvent(String event) {
        if (!TextUtils.isEmpty(event)) {
            trackEvent(AppUtils.getAppContext(), event);
        }
    }

    /**
     * Same flow as trackRewardLocation with a fixed event name, but rewardPosition is not checked
     * for emptiness.
     */
    public static void trackRewardTrigger(Context context, String rewardPosition) {
        if (lastTemplate != null) {
            Object[] objects = buildTemplateArgs(lastTemplate);
            objects = appendProperties(objects, "ad_rwd_location", rewardPosition);
            trackEvent(context, "reward_trigger", objects);
        } else {
            trackEvent(context, "reward_trigger", "ad_rwd_location", rewardPosition);
        }
    }


    /**
     * Uses the application context, so callers without a Context can still send events.
     */
    public static void trackEventWithArgs(String event, Object... properties) {
        trackEvent(AppUtils.getAppContext(), event, properties);
    }





    /** 标记点击模板还是作品 */
    public enum ClickPosition {
        TEMPLATE,  USER_WORK
    }


    /**
     * 调用ThinkingData的逻辑
     **/
    private static void logThinkingData(Context context, String event, @Nullable JSONObject properties) {
        // The properties object is wrapped in a one-element JSON array, so the SDK receives a
        // string such as [{"pic_id":"x"}].
        if (properties != null) {
            JSONArray pictureAraay = new JSONArray();
            pictureAraay.put(properties);
            QQSDKAnalytics.instance().logThinkingDataEventArgs(event, pictureAraay.toString());
        } else {
            QQSDKAnalytics.instance().logThinkingDataEventArgs(event, "");
        }
    }

}
