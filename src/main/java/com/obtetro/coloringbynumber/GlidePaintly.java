/*
 * Registers an annotated Glide module that sets default options for every request: RGB_565
 * decoding, a size override taken from TemplateConfig, disk caching of decoded resources only, and
 * no animation or transformation.
 */
package com.obtetro.coloringbynumber;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

@GlideModule
public class GlidePaintly extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        // Manifest parsing is off, so Glide takes its configuration only from this annotated
        // module.
        return false;
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        super.applyOptions(context, builder);
        // The template size fields are read once, when Glide builds, so they must be set before
        // the first Glide call.
        builder.setDefaultRequestOptions(RequestOptions.formatOf(DecodeFormat.PREFER_RGB_565).format(DecodeFormat.PREFER_RGB_565).override(TemplateConfig.templateWidth, TemplateConfig.templateHeight).diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate().dontTransform());
    }
}
