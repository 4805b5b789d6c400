/*
 * Ads section of the SDK config: an on/off flag and one entry per ad network, filled by Gson from
 * the JSON fields isEnable and list.
 */
package com.qq.control.bean;

import java.util.List;

public class Ads {
    private boolean isEnable;
    private List<AdsList> list;

    public boolean getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    public List<AdsList> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "Ads{isEnable=" + isEnable + ", list=" + list + "}";
    }
}
