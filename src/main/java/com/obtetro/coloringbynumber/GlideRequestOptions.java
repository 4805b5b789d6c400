package com.obtetro.coloringbynumber;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import x.h_2;

/**
 * Request options whose chained calls all return this type.
 */
public final class GlideRequestOptions extends RequestOptions {
    /**
     * Every override here only narrows the return type, so chained calls stay typed as
     * GlideRequestOptions. Each cast holds as long as the base method returns this instance or a
     * clone of it, because both keep the runtime class.
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions format(@NonNull DecodeFormat decodeFormat) {
        return (GlideRequestOptions) super.format(decodeFormat);
    }

    @Override
    @NonNull
    public GlideRequestOptions P() {
        return (GlideRequestOptions) super.P();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions Q() {
        return (GlideRequestOptions) super.Q();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions R() {
        return (GlideRequestOptions) super.R();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions S() {
        return (GlideRequestOptions) super.S();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions override(int overrideWidth, int overrideHeight) {
        return (GlideRequestOptions) super.override(overrideWidth, overrideHeight);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions W(@DrawableRes int drawableRes) {
        return (GlideRequestOptions) super.W(drawableRes);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions priority(@NonNull Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> GlideRequestOptions b0(
            @NonNull x.d_2<Y> option, @NonNull Y value) {
        return (GlideRequestOptions) super.b0(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions c0(@NonNull x.b_2 signature) {
        return (GlideRequestOptions) super.c0(signature);
    }

    /**
     * The range annotation is checked only by lint, on constant arguments. At run time the value
     * goes to the base call unchecked here.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions sizeMultiplier(
            @FloatRange(from = 0, to = 1) float sizeMultiplier) {
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions e0(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.e0(skipMemoryCache);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions h0(@NonNull h_2<Bitmap> transformation) {
        return (GlideRequestOptions) super.h0(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    @SafeVarargs
    public final GlideRequestOptions j0(@NonNull h_2<Bitmap>... transformations) {
        return (GlideRequestOptions) super.j0(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions k0(boolean retrieveFromCache) {
        return (GlideRequestOptions) super.k0(retrieveFromCache);
    }

    /**
     * The result has this type even when the argument is a plain RequestOptions, because the cast
     * applies to what the base returns, not to the argument.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions apply(@NonNull BaseRequestOptions<?> o) {
        return (GlideRequestOptions) super.apply(o);
    }

    @NonNull
    @Override
    public GlideRequestOptions b() {
        return (GlideRequestOptions) super.b();
    }

    /**
     * The cast relies on clone keeping the runtime class, as Object.clone does, so a copy of a
     * GlideRequestOptions is again one.
     */
    @CheckResult
    @Override
    public GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions decode(@NonNull Class<?> clazz) {
        return (GlideRequestOptions) super.decode(clazz);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions f() {
        return (GlideRequestOptions) super.f();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions g() {
        return (GlideRequestOptions) super.g();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions i(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.i(resourceId);
    }
}
