/*
 * Wraps Glide's RequestBuilder so that each chained call overridden here hands back this subclass
 * instead of the parent type, which lets a caller keep chaining members of this class in one
 * expression. Each override only delegates to the parent method and casts the result, and no state
 * is added on top of what RequestBuilder holds. In the shown code, instances are made by
 * GlideRequestManager.as, which passes in the Glide instance, the owning manager, the class of
 * resource to produce and the context.
 */
package com.obtetro.coloringbynumber;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;


/**
 * Request builder whose chained calls all return this type.
 *
 * @param <TranscodeType> The type of resource this request will attempt to obtain.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {
    /**
     * Package-private, so builders are made by code in this package such as
     * GlideRequestManager.as; all four arguments go straight to RequestBuilder.
     */
    GlideRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager,
                        @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> listener(
            @Nullable RequestListener<TranscodeType> requestListener) {
        // The cast holds because the parent returns this same builder or a clone of it, and
        // cloning keeps the runtime class; the same reasoning covers every cast in this class.
        return (GlideRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> options) {
        // Merges the given options into this builder's options; settings present in the argument
        // replace the current ones, and the others stay as they were.
        return (GlideRequestBuilder<TranscodeType>) super.apply(options);
    }

    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> clone() {
        // Returns a separate copy, so further chained calls on the copy leave this builder's own
        // settings unchanged, which lets one base request be reused.
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> decode(@NonNull Class<?> clazz) {
        return (GlideRequestBuilder<TranscodeType>) super.decode(clazz);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> dontAnimate() {
        return (GlideRequestBuilder<TranscodeType>) super.dontAnimate();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> dontTransform() {
        return (GlideRequestBuilder<TranscodeType>) super.dontTransform();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> error(@DrawableRes int strategy) {
        // Takes a drawable resource id, checked by @DrawableRes, that is shown when the load
        // fails.
        return (GlideRequestBuilder<TranscodeType>) super.error(strategy);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> load(@Nullable Uri uri) {
        return (GlideRequestBuilder<TranscodeType>) super.load(uri);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> load(@Nullable File file) {
        return (GlideRequestBuilder<TranscodeType>) super.load(file);
    }

    /**
     * Catch-all model overload; when the argument's static type is Uri, File, String or byte[],
     * the compiler picks the matching typed overload instead.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> load(@Nullable Object object) {
        return (GlideRequestBuilder<TranscodeType>) super.load(object);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> load(@Nullable String string) {
        return (GlideRequestBuilder<TranscodeType>) super.load(string);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> load(@Nullable byte[] model) {
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> optionalCenterInside() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> optionalCircleCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCircleCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> optionalFitCenter() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> override(int overrideWidth, int overrideHeight) {
        // Fixes the target size in pixels rather than taking it from the view the request is
        // loaded into.
        return (GlideRequestBuilder<TranscodeType>) super.override(overrideWidth, overrideHeight);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> placeholder(@DrawableRes int drawableRes) {
        return (GlideRequestBuilder<TranscodeType>) super.placeholder(drawableRes);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
        return (GlideRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> GlideRequestBuilder<TranscodeType> set(
            @NonNull Option<Y> option, @NonNull Y value) {
        // The generic Y ties the value's type to the option, so a mismatched value is rejected at
        // compile time.
        return (GlideRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> signature(
            @NonNull Key key) {
        // The key becomes part of the cache key, so changing it makes the same model load fresh
        // instead of coming from cache.
        return (GlideRequestBuilder<TranscodeType>) super.signature(key);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // Annotated to the range 0 to 1; for example, 0.5 against a 400 by 400 target loads the
        // image at 200 by 200.
        return (GlideRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        // Passing true bypasses the memory cache for this request only.
        return (GlideRequestBuilder<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> transform(
            @NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> transform(
            @NonNull Transformation<Bitmap>... transformations) {
        // Several bitmap transformations are combined into one and applied in the order given.
        return (GlideRequestBuilder<TranscodeType>) super.transform(transformations);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> useAnimationPool(boolean useAnimationPool) {
        return (GlideRequestBuilder<TranscodeType>) super.useAnimationPool(useAnimationPool);
    }
}
