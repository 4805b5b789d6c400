/*
 * Holds the SDK configuration as static state. readConfigJsonAssets parses the bundled sdk_config
 * raw resource into the JsonRootBean that ABTest.isOpen reads, and turns on Unity mode in
 * AdsCallbackCenter. getOnLineConfig parses an embedded ad JSON into Ads and merges it into the
 * root bean's ad list, choosing by the system country.
 */
package com.qq.control;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.qq.control.bean.Ads;
import com.qq.control.bean.AdsList;
import com.qq.control.bean.JsonRootBean;
import com.qq.tools.Loggers;
import com.qq.tools.ToolsUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class ConfigurationList {
    private static final String TAG = "ConfigurationList";
    private static final String KEY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "MD5withRSA";
    /**
     * Replaced wholesale by setJsonRootBean, so code still holding the previous reference keeps
     * the previous config.
     */
    public static JsonRootBean jsonRootBean=new JsonRootBean();
    public static Ads ads =new Ads();
    private static final String PUBLIC_KEY="MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCCPUuxLeKw7I6W87+2/nhEflIai6k/G58e/TObB+txNIyUaNMTRpGmcp2PkLOA4b3ytRc6lVv5V+hDsVOPmxnSaUMPoYbhb+91ROSfWXOpT/mr/YgX587yg914CNDhWtj2b/0YxOq3Y7H5Q34m3xWSzgnS5nze8eYAKWNkpo2UdwIDAQAB";
    private static final String PRIVATE_KEY="YOUR_RSA_PRIVATE_KEY";

    /**
     * Copies each non-empty field of the given entry onto entry 0 of the root bean's ad list. A
     * null or empty field leaves entry 0's value unchanged.
     */
    private static void checkDatas(AdsList adsListLocal) {
        if(!TextUtils.isEmpty(adsListLocal.getType())){
            ConfigurationList.getJsonRootBean().getAds().getList().get(0).setType(adsListLocal.getType());
        }
        if(!TextUtils.isEmpty(adsListLocal.getAppKey())){
            ConfigurationList.getJsonRootBean().getAds().getList().get(0).setAppKey(adsListLocal.getAppKey());
        }
        if(!TextUtils.isEmpty(adsListLocal.getBannerId())){
            ConfigurationList.getJsonRootBean().getAds().getList().get(0).setBannerId(adsListLocal.getBannerId());
        }
        if(!TextUtils.isEmpty(adsListLocal.getSplashId())){
            ConfigurationList.getJsonRootBean().getAds().getList().get(0).setSplashId(adsListLocal.getSplashId());
        }
        if(!TextUtils.isEmpty(adsListLocal.getInterId())){
            ConfigurationList.getJsonRootBean().getAds().getList().get(0).setInterId(adsListLocal.getInterId());
        }
        if(!TextUtils.isEmpty(adsListLocal.getRewardId())){
            ConfigurationList.getJsonRootBean().getAds().getList().get(0).setRewardId(adsListLocal.getRewardId());
        }
        if(!TextUtils.isEmpty(adsListLocal.getNativeId())){
            ConfigurationList.getJsonRootBean().getAds().getList().get(0).setNativeId(adsListLocal.getNativeId());
        }
        if(!TextUtils.isEmpty(adsListLocal.getRegion())){
            ConfigurationList.getJsonRootBean().getAds().getList().get(0).setRegion(adsListLocal.getRegion());
        }
    }

    public static Ads getAds() {
        return ads;
    }
    
    public static JsonRootBean getJsonRootBean() {
        return jsonRootBean;
    }

    private static void getOnLineConfig() {
        String json="{\"ads\":{\"isEnable\":true,\"list\":[{\"type\":\"Sigmob\",\"region\":\"\"},{\"type\":\"Topon\",\"appKey\":\"YOUR_TOPON_APP_KEY\",\"bannerId\":\"3\",\"splashId\":\"5\",\"interId\":\"2\",\"rewardId\":\"1\",\"nativeId\":\"4\",\"region\":\"zh,tw,cn,us,jp\"}]}}";
        Ads ads = new Gson().fromJson(json, Ads.class);
        setAds(ads);
        Loggers.LogE(TAG,ConfigurationList.ads.toString());
        String systemCountry=ToolsUtil.getSystemCountry();
        getJsonRootBean().getAds().setIsEnable(getAds().getIsEnable());
        // Region is matched as a substring, so "us" matches "zh,tw,cn,us,jp". On a match, the root
        // list drops its first entry and the matched Ads entry replaces the new first one.
        // Otherwise the root bean's own entry i is merged into its entry 0 through checkDatas, so
        // the root list needs an entry at each index i.
        for (int i = 0; i < getAds().getList().size(); i++) {
            if (!TextUtils.isEmpty(getAds().getList().get(i).getRegion())
                    && getAds().getList().get(i).getRegion().contains(systemCountry)) {
                getJsonRootBean().getAds().getList().remove(0);
                getJsonRootBean().getAds().getList().set(0, getAds().getList().get(i));
            } else {
                checkDatas(getJsonRootBean().getAds().getList().get(i));
            }
        }
    }


    /**
     * Reads the raw resource line by line and joins the lines without separators. An IOException
     * is printed, and whatever was read so far is still parsed. Returns false only when nothing
     * was read.
     */
    public static boolean readConfigJsonAssets() {
        Context context = ToolsUtil.getApplication();
        InputStream inputStream = context.getResources().openRawResource(R.raw.sdk_config);
        BufferedReader bf = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        String str = "";
        try {
            while ((line = bf.readLine()) != null) {
                str = str + line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        Gson gson = new Gson();
        setJsonRootBean(gson.fromJson(str, JsonRootBean.class));
        // Only ever turns Unity mode on; any other value leaves the earlier flag unchanged.
        if(getJsonRootBean().getAccessPlatFormType().toLowerCase(Locale.ROOT).equals("unity")){
            AdsCallbackCenter.setUnity(true);
        }
        Loggers.LogE(TAG,jsonRootBean.toString());
        return true;
    }

    public static void setAds(Ads ads1) {
        ads = ads1;
    }

    public static void setJsonRootBean(JsonRootBean jsonRootBean1) {
        jsonRootBean = jsonRootBean1;
    }
}
