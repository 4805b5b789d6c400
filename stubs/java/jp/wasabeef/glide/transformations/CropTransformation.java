package jp.wasabeef.glide.transformations;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Stand-in for CropTransformation of wasabeef's glide-transformations 4.x (not served here), over the served
 * Glide: scales the picture to cover width x height and keeps the TOP, CENTER or BOTTOM part.
 */
public class CropTransformation extends BitmapTransformation {

    public enum CropType { TOP, CENTER, BOTTOM }

    private final int width;
    private final int height;
    private final CropType cropType;

    public CropTransformation(int width, int height, CropType cropType) {
        this.width = width;
        this.height = height;
        this.cropType = cropType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int w = width == 0 ? toTransform.getWidth() : width;
        int h = height == 0 ? toTransform.getHeight() : height;
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap bitmap = pool.get(w, h, config);
        bitmap.setHasAlpha(true);
        float scale = Math.max((float) w / toTransform.getWidth(), (float) h / toTransform.getHeight());
        float scaledWidth = scale * toTransform.getWidth();
        float scaledHeight = scale * toTransform.getHeight();
        float left = (w - scaledWidth) / 2;
        float top = cropType == CropType.TOP ? 0 : cropType == CropType.CENTER ? (h - scaledHeight) / 2 : h - scaledHeight;
        new Canvas(bitmap).drawBitmap(toTransform, null,
                new RectF(left, top, left + scaledWidth, top + scaledHeight), new Paint(Paint.FILTER_BITMAP_FLAG));
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CropTransformation && ((CropTransformation) o).width == width
                && ((CropTransformation) o).height == height && ((CropTransformation) o).cropType == cropType;
    }

    @Override
    public int hashCode() {
        return ("jp.wasabeef.glide.transformations.CropTransformation" + width + height + cropType).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(("jp.wasabeef.glide.transformations.CropTransformation" + width + height + cropType)
                .getBytes(StandardCharsets.UTF_8));
    }
}
