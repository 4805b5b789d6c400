// Stand-in for the GaldeNix creative SDK's com.galdenix.android.creative.model.CreativeMaterial (not published):
// one creative (id, image, landing page).
package com.galdenix.android.creative.model;

public class CreativeMaterial {
    private final String id;
    private final String imageUrl;
    private final String clickUrl;

    public CreativeMaterial(String id, String imageUrl, String clickUrl) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.clickUrl = clickUrl;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }
}
