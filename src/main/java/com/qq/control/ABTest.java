/*
 * Assigns the device to a group for each A/B test in HttpAbTestManager's config and reports new
 * assignments as analytics user properties. ABTest() passes each test to init, which checks it
 * with isOpen, reuses any stored group from getAB and otherwise buckets the device with clcABData.
 * Groups are kept in the static mABNumbers map and in CommPrefersUtils under the test's exName.
 * isOpen reads ConfigurationList's root bean, so that bean must be loaded before ABTest() runs.
 */
package com.qq.control;

import android.text.TextUtils;

import com.qq.control.configBean.AbTest;
import com.qq.control.http.HttpAbTestManager;
import com.qq.tools.CommPrefersUtils;
import com.qq.tools.CommonConstants;
import com.qq.tools.CommonUtils;
import com.qq.tools.GrayRuleUtils;
import com.qq.tools.Loggers;
import com.qq.tools.ToolsUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ABTest {
    private static final String TAG = "ABTest";
    /**
     * In-memory cache from exName to an ABNums constant name. getAB checks it before preferences,
     * and setAB fills it.
     */
    public static Map<String, String> mABNumbers = new HashMap<>();
    private static ABTest ABTestInstance;

    private String ab_StartWords = "ab_";

    /**
     * Compares GrayRuleUtils' rule id against consecutive ranges built from the comma-separated
     * values in arg, and the index of the matching range picks the ABNums constant. The result is
     * written to preferences under exName before returning, including noset.
     */
    private CommonConstants.ABNums clcABData(AbTest abTest) {
        if (abTest.getArg().length() > 0) {
            String[] arg = abTest.getArg().split(",");
            String[] groupRange = {};
            if (!TextUtils.isEmpty(abTest.getGroupName())) {
                groupRange = abTest.getGroupArg().split("-");
            }
            // With a two-part group range, the values are percentages of that range. Example:
            // groupArg "0-50" and arg "50,50" give lower 0 and span 50. Entry 0 adds 50*50/100 =
            // 25, giving [0,25), and entry 1 gives [25,50). A rule id of 30 selects index 1.
            if (groupRange.length == 2) {
                int gUserId = GrayRuleUtils.getRuleId(abTest.getRandom(),abTest.getExName());
                Loggers.LogE("setAB，进行abtest校验！！---clcABData gUserId===" + gUserId);
                int[][] ranges = new int[arg.length][2];
                int lower = Integer.valueOf(groupRange[0]).intValue();
                int span = Integer.valueOf(groupRange[1]).intValue() - lower;
                int index = 0;
                int upper = lower;
                while (index < arg.length) {
                    // each arg entry is a percentage share of the group range
                    int share = Integer.valueOf(arg[index]).intValue() * span;
                    // Each step truncates on its own. With span 10 and arg "33,33,34", the bounds
                    // are 3, 6 and 9, so an id of 9 matches no range.
                    upper+=share/100;
                    ranges[index][0] = lower;
                    ranges[index][1] = upper;
                    if (gUserId >= ranges[index][0] && gUserId < ranges[index][1]) {
                        // Position in arg maps onto ABNums declaration order. A match at an index
                        // past the last constant makes values()[index] throw.
                        CommonConstants.ABNums nums = CommonConstants.ABNums.values()[index];
                        CommPrefersUtils.putString(abTest.getExName(), nums.name());
                        Loggers.LogE("setAB，进行abtest校验！！-gUserId--clcABData===" + nums.name());
                        return nums;
                    }
                    lower = upper;
                    index++;
                }
            } else {
                // Without a group range, the values are raw widths starting at 0. Example: arg
                // "30,70" gives [0,30) and [30,100), so a rule id of 45 selects index 1.
                int userId = GrayRuleUtils.getRuleId(abTest.getRandom(),abTest.getExName());
                Loggers.LogE("setAB，进行abtest校验！！---clcABData userId===" + userId);
                int lower = 0;
                int index = 0;
                while (index < arg.length) {
                    int upper = lower + Integer.valueOf(arg[index]).intValue();
                    if (userId>=lower&&userId<upper) {
                        CommonConstants.ABNums nums = CommonConstants.ABNums.values()[index];
                        CommPrefersUtils.putString(abTest.getExName(), nums.name());
                        Loggers.LogE("setAB，进行abtest校验！！-userId--clcABData===" + nums.name());
                        return nums;
                    }
                    lower = upper;
                    index++;
                }
            }
        }
        // Reached when arg is empty or the id falls outside every range.
        Loggers.LogE("setAB，进行abtest校验！！---clcABData noset");
        CommPrefersUtils.putString(abTest.getExName(), CommonConstants.ABNums.noset.name());
        return CommonConstants.ABNums.noset;
    }

    /**
     * Computes a group only when isOpen allows it. A changed group is saved, and unless it is
     * noset it is added to the JSON object that ABTest() sends.
     */
    private void init(AbTest abTest, JSONObject object) {
        boolean isOpen = isOpen(abTest);
        Loggers.LogE("needChange，是否进行abtest校验！！" + isOpen);
        if (isOpen) {
            CommonConstants.ABNums oldNums = getAB(abTest.getExName());
            Loggers.LogE("setAB，进行abtest校验！！---init iOld===" + oldNums);
            // recover == 1 forces re-bucketing even when a group is already stored.
            if (CommonConstants.ABNums.noset.equals(oldNums) || abTest.getRecover() == 1) {
                CommonConstants.ABNums newNums = clcABData(abTest);
                if (oldNums != newNums) {
                    setAB(abTest.getExName(), newNums);
                    try {
                        if (!newNums.equals(CommonConstants.ABNums.noset)) {
                            object.put(this.ab_StartWords + abTest.getExName(), newNums.name());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static ABTest instance() {
        if (ABTestInstance == null) {
            ABTestInstance = new ABTest();
        }
        return ABTestInstance;
    }

    /**
     * Rules run in order, and the first failing one returns false. The version and channel rules
     * apply only when their fields are non-empty.
     */
    private boolean isOpen(AbTest abTest) throws NullPointerException {
        // A configured package name that does not contain this app's package name
        // (case-insensitive) makes throw null raise a NullPointerException, which init and
        // ABTest() do not catch.
        if (!ConfigurationList.getJsonRootBean().getPackageName().toLowerCase(Locale.ROOT).contains(ToolsUtil.getPackageName().toLowerCase(Locale.ROOT))) {
            Loggers.LogE("配置包名和获取包名不一致，崩沙卡拉卡！");
            throw null;
        }else if (abTest.getOpen() == 0) {
            return false;
        } else {
            // New-user tests pass only while NEW_USER_FOR_TEST is true (its default). ABTest()
            // clears that flag at the end of its first run.
            if (abTest.getNewUser() == 1) {
                if (!CommPrefersUtils.getBoolean("NEW_USER_FOR_TEST", true)) {
                    return false;
                }
            }
            if (!ConfigurationList.getJsonRootBean().getPlatform().toLowerCase(Locale.ROOT).contains("android")) {
                return false;
            }
            if (abTest.getVer().length() > 0) {
                String[] appVersion = ToolsUtil.getVersionName().split(Pattern.quote("."));
                if (appVersion.length >= 3) {
                    // Packs a version as major*1000000 + minor*1000 + patch, so "1.2.3" becomes
                    // 1002003. Ordering holds only while minor and patch stay below 1000. A
                    // non-numeric part throws NumberFormatException.
                    int appVersionCode = Integer.valueOf(appVersion[2]).intValue() + (Integer.valueOf(appVersion[1]).intValue()* 1000) + (Integer.valueOf(appVersion[0]).intValue() * 1000000);
                    if (abTest.getVerComparator().length() > 0) {
                        String[] testVersion = abTest.getVer().split(Pattern.quote("."));
                        if (testVersion.length >= 3) {
                            int testVersionCode = Integer.valueOf(testVersion[2]).intValue() + (Integer.valueOf(testVersion[1]).intValue()* 1000) + (Integer.valueOf(testVersion[0]).intValue() *1000000);
                            String verComparator = abTest.getVerComparator();
                            int comparatorIndex = -1;
                            // "all" or any unknown comparator string leaves the version
                            // unrestricted.
                            switch (verComparator) {
                                case "eq":
                                    comparatorIndex = 0;
                                    break;
                                case "ge":
                                    comparatorIndex = 1;
                                    break;
                                case "le":
                                    comparatorIndex = 2;
                                    break;
                                case "all":
                                    comparatorIndex = 3;
                                    break;
                                case "less":
                                    comparatorIndex = 4;
                                    break;
                                case "greater":
                                    comparatorIndex = 5;
                                    break;
                            }
                            switch (comparatorIndex) {
                                case 0:
                                    if (appVersionCode == testVersionCode) {
                                        break;
                                    }
                                    return false;
                                case 1:
                                    if (appVersionCode >= testVersionCode) {
                                        break;
                                    }
                                    return false;
                                case 2:
                                    if (appVersionCode<=testVersionCode) {
                                        break;
                                    }
                                    return false;
                                case 3:
                                    Loggers.LogE("ABTEST版本号不做限制");
                                    break;
                                case 4:
                                    if (appVersionCode<testVersionCode) {
                                        break;
                                    }
                                    return false;
                                case 5:
                                    if (appVersionCode > testVersionCode) {
                                        break;
                                    }
                                    return false;
                                default:
                                    Loggers.LogE("ABTEST版本号不做限制");
                                    break;
                            }
                        }
                    }
                }
            }
            // The test passes when the app's channel name contains the configured channel text.
            if (abTest.getChannel().length() > 0 && !ToolsUtil.getChannelName("CHANNEL_NAME").contains(abTest.getChannel())) {
                return false;
            }
            // && binds tighter than ||. With no start or end date the test is open; otherwise the
            // current time must lie between both yyyy-MM-dd dates, inclusive.
            return abTest.getSTime().length() <= 0 && abTest.getETime().length() <= 0 || (System.currentTimeMillis() >= CommonUtils.stringToLong(abTest.getSTime(), "yyyy-MM-dd") && System.currentTimeMillis() <= CommonUtils.stringToLong(abTest.getETime(), "yyyy-MM-dd"));
        }
    }

    private void setAB(String key, CommonConstants.ABNums nums) {
        if (mABNumbers != null) {
            mABNumbers.put(key, nums.name());
        }
        Loggers.LogE("setAB，进行abtest校验！！---" + mABNumbers.get(key) + key);
        CommPrefersUtils.putString(key, nums.name());
    }

    /**
     * Runs init on every configured test and sends the collected assignments once via
     * QQSDKAnalytics if any were added. The emptiness check is on the config bean's toString text.
     */
    public void ABTest() {
        if (!TextUtils.isEmpty(HttpAbTestManager.getTestConfigBean().toString())) {
            JSONObject object = new JSONObject();
            for (int i = 0; i < HttpAbTestManager.getTestConfigBean().getAbTest().size(); i++) {
                Loggers.LogE("ABTest，进行abtest校验！！---init");
                init(HttpAbTestManager.getTestConfigBean().getAbTest().get(i), object);
            }
            if (object.length() > 0) {
                QQSDKAnalytics.instance().setUserProperty(object, false);
            }
        } else {
            Loggers.LogE("获取配置为空，不进行abtest校验！！");
        }
        // Runs whether or not a config was present, which ends the new-user window used by isOpen.
        CommPrefersUtils.putBoolean("NEW_USER_FOR_TEST", false);
    }

    /**
     * Checks memory first, then preferences, and falls back to noset. A stored string that is not
     * an ABNums name makes valueOf throw IllegalArgumentException.
     */
    public CommonConstants.ABNums getAB(String key) {
        if (mABNumbers != null && mABNumbers.containsKey(key)) {
            return CommonConstants.ABNums.valueOf(mABNumbers.get(key));
        }
        if (!TextUtils.isEmpty(CommPrefersUtils.getStringByKey(key))) {
            return CommonConstants.ABNums.valueOf(CommPrefersUtils.getString(key, ""));
        }
        return CommonConstants.ABNums.noset;
    }


    /**
     * Passes HttpAbTestManager's API value to its getImage call and enables debug logging in
     * Loggers.
     */
    public void initAB() {
        Loggers.LogE("请求图片并保存数据");
        HttpAbTestManager.getSingleInstance().getImage(HttpAbTestManager.getSingleInstance().getApi());
        Loggers.enableDebug(true);
    }
}
