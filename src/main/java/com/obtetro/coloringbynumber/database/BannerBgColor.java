package com.obtetro.coloringbynumber.database;

/**
 * Background colours of one home banner: the banner's start colour and the end colour.
 */
public class BannerBgColor {

    public String startColor;

    public String endColor;

    public BannerBgColor(String startColor, String endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }
}
