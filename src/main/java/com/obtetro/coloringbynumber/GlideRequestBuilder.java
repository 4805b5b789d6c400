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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

import x.h_2;

/**
 * Request builder whose chained calls all return this type.
 *
 * @param <TranscodeType> The type of resource this request will attempt to obtain.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {
    /**
     * The constructor is package-private, so code outside this package cannot create builders
     * directly. GlideRequestManager.as creates them with its own context.
     */
    GlideRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager,
                        @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Like every override in this class, this only narrows the return type. The cast holds while
     * the base returns this builder or a clone of it.
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> l0(
            @Nullable RequestListener<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.l0(requestListener);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> options) {
        return (GlideRequestBuilder<TranscodeType>) super.apply(options);
    }

    /**
     * This relies on clone keeping the runtime class, so the copy is again a GlideRequestBuilder
     * with the same TranscodeType.
     */
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> clone() {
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
    public GlideRequestBuilder<TranscodeType> f() {
        return (GlideRequestBuilder<TranscodeType>) super.f();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> g() {
        return (GlideRequestBuilder<TranscodeType>) super.g();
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
    public GlideRequestBuilder<TranscodeType> i(@DrawableRes int strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.i(strategy);
    }

    /**
     * Each load overload returns this type, so options can still be chained after the model is
     * set.
     */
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
     * Java picks the overload by static type at compile time. A String or File held in an Object
     * variable lands here, not in the typed load overloads.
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
    public GlideRequestBuilder<TranscodeType> P() {
        return (GlideRequestBuilder<TranscodeType>) super.P();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> Q() {
        return (GlideRequestBuilder<TranscodeType>) super.Q();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> R() {
        return (GlideRequestBuilder<TranscodeType>) super.R();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> S() {
        return (GlideRequestBuilder<TranscodeType>) super.S();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> override(int overrideWidth, int overrideHeight) {
        return (GlideRequestBuilder<TranscodeType>) super.override(overrideWidth, overrideHeight);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> W(@DrawableRes int drawableRes) {
        return (GlideRequestBuilder<TranscodeType>) super.W(drawableRes);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
        return (GlideRequestBuilder<TranscodeType>) super.priority(priority);
    }

    /**
     * The shared type parameter Y ties the value's type to the option's type at compile time.
     */
    @NonNull
    @CheckResult
    @Override
    public <Y> GlideRequestBuilder<TranscodeType> b0(
            @NonNull x.d_2<Y> option, @NonNull Y value) {
        return (GlideRequestBuilder<TranscodeType>) super.b0(option, value);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> c0(
            @NonNull x.b_2 key) {
        return (GlideRequestBuilder<TranscodeType>) super.c0(key);
    }

    /**
     * The 0 to 1 range is enforced by lint only; an out-of-range value still reaches the base call
     * from here.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (GlideRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> e0(boolean skipMemoryCache) {
        return (GlideRequestBuilder<TranscodeType>) super.e0(skipMemoryCache);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> h0(
            @NonNull h_2<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.h0(transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> j0(
            @NonNull h_2<Bitmap>... transformations) {
        return (GlideRequestBuilder<TranscodeType>) super.j0(transformations);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> k0(boolean retrieveFromCache) {
        return (GlideRequestBuilder<TranscodeType>) super.k0(retrieveFromCache);
    }
}
