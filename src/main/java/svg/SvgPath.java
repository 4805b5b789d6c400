package svg;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Region;

/**
 * One shape of a parsed SVG template (PathViewPro, PathView). A block has dbId = its index in
 * SvgEntity.getBlocks() and pathId = its colour number (1-based). Its number label is kept in
 * ten times SVG units (textX, textY, textRect, textPaint). getPath() starts in SVG units; the
 * canvas keeps that copy as originalPath and transforms getPath() to bitmap pixels.
 */
public class SvgPath extends SvgPathWrapper {
    private Path originalPath;
    private RectF bounds;
    private Region region;
    private boolean textHidden;
    private Paint textPaint;
    private RectF textRect;
    private float textX;
    private float textY;
    private String materialName;
    private int customColor;
    private int customOriginalColor;
    private boolean animating;

    public SvgPath(int dbId, int pathId, int fillColor, Path path) {
        this.id = dbId;
        this.pathId = pathId;
        this.color = fillColor;
        this.path = path;
    }

    public int getDbId() {
        return id;
    }

    public int getFillColor() {
        return color;
    }

    public boolean isPainted() {
        return filled;
    }

    public void setPainted(boolean painted) {
        this.filled = painted;
    }

    /** Stores a copy, so that transforming getPath() in place leaves the original alone. */
    public void setOriginalPath(Path source) {
        this.originalPath = new Path(source);
    }

    public Path getOriginalPath() {
        return originalPath != null ? originalPath : path;
    }

    public RectF getBounds() {
        return bounds;
    }

    public void setBounds(RectF bounds) {
        this.bounds = bounds;
    }

    public Region getRegion() {
        return region;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public boolean isTextHidden() {
        return textHidden;
    }

    public Paint getTextPaint() {
        return textPaint;
    }

    public RectF getTextRect() {
        return textRect;
    }

    public float getTextX() {
        return textX;
    }

    public float getTextY() {
        return textY;
    }

    /** Places the number label (ten times SVG units); a label with no room is hidden. */
    public void setLabel(Paint textPaint, RectF textRect, float textX, float textY, boolean hidden) {
        this.textPaint = textPaint;
        this.textRect = textRect;
        this.textX = textX;
        this.textY = textY;
        this.textHidden = hidden;
    }

    public PorterDuff.Mode getMaterialMode() {
        return blendMode;
    }

    public void setMaterialMode(PorterDuff.Mode mode) {
        this.blendMode = mode;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public void setCustomColor(int customColor) {
        this.customColor = customColor;
    }

    public void setCustomOriginalColor(int customOriginalColor) {
        this.customOriginalColor = customOriginalColor;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    // PathView's names
    public int getColorNumber() {
        return pathId;
    }

    public boolean isNumberHidden() {
        return textHidden;
    }

    public void setFilling(boolean filling) {
        this.animating = filling;
    }
}
