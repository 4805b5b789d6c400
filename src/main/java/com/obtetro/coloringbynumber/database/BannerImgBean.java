package com.obtetro.coloringbynumber.database;

/**
 * A home banner of the legacy API: its start colour (hex without '#') and the picture for pads
 * and for phones.
 */
public class BannerImgBean {

    public String startColor;

    public String imageUrl_ipad;

    public String imageUrl_iphone;

    public String getImageUrl_ipad() {
        return imageUrl_ipad;
    }

    public String getImageUrl_iphone() {
        return imageUrl_iphone;
    }
}
