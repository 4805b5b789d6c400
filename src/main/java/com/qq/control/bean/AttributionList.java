/*
 * One attribution provider: type and app key; toString shows only the type.
 */
package com.qq.control.bean;

public class AttributionList {
    private String type;
    private String appKey;

    public String getType() {
        return type;
    }

    public String getAppKey() {
        return appKey;
    }

    @Override
    public String toString() {
        return "AttributionList{type=" + type + "}";
    }
}
