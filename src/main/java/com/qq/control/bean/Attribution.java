/*
 * Attribution section of the SDK config: an on/off flag and a list of attribution providers, both
 * set only by Gson.
 */
package com.qq.control.bean;

import java.util.List;

public class Attribution {
    private boolean isEnable;
    private List<AttributionList> list;

    public boolean getIsEnable() {
        return isEnable;
    }

    public List<AttributionList> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "Attribution{isEnable=" + isEnable + ", list=" + list + "}";
    }
}
