/*
 * Shows a paint-by-number SVG picture in a view and handles panning, pinch-zooming and
 * tap-to-fill. Touch handling edits one shared drawMatrix that maps SVG units to view pixels, and
 * keepInView clamps each edit. onDraw renders into an offscreen cache bitmap through that same
 * matrix, then copies the cache to the screen. A tap inside an unpainted path of the selected
 * color number records the path id and starts SelectAnimator, whose growing circle is clipped to
 * the path; when the animation ends, the path is marked painted. setSvgEntity must run before
 * setImgInfo, because restoring saved work looks paths up in the entity.
 */
package com.obtetro.coloringbynumber.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.google.gson.Gson;
import com.obtetro.coloringbynumber.activity.PathActivity;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.TemplateInfo;
import com.obtetro.coloringbynumber.database.UserWorkInfo;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.TraceLog;

import com.obtetro.coloringbynumber.TemplateConfig;

import svg.SvgEntity;
import svg.SvgPath;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PathView extends View {
    private static final String TAG = PathView.class.getSimpleName();
    private PathActivity activity;
    private PathActivity activityListener;
    /**
     * True from ACTION_DOWN until the finger moves more than 10 px or a pinch starts, so on
     * release it tells a tap apart from a drag.
     */
    private boolean dragging;
    private Paint pathPaint;
    private Paint strokePaint;
    private Paint bitmapPaint;
    private Paint selectPaint;
    private Bitmap backgroundBitmap;
    /**
     * Ratio of SVG width to decoded background width; it scales both the drawn background and the
     * shader so that bitmap pixels line up with SVG units.
     */
    private float backgroundScale;
    private Paint backgroundPaint;
    private Matrix shaderMatrix;
    private BitmapShader backgroundShader;
    private Paint overlayPaint;
    private Paint selectColorPaint;
    /**
     * Screen-sized offscreen layer; each frame it is cleared, drawn with drawMatrix and then
     * copied to the view at its origin.
     */
    private Bitmap cacheBitmap;
    private Canvas cacheCanvas;
    /**
     * Number of recorded painted paths that the share replay draws, in the order they were
     * painted.
     */
    private int drawCount;
    /**
     * 0 means idle, 1 means one-finger drag and 2 means pinch zoom.
     */
    private int touchMode = 0;
    private PointF lastTouchPoint;
    private float lastPinchDistance = 1.0F;
    private PointF pinchCenter;
    private SvgEntity svgEntity;
    private boolean showShareAnim;
    private boolean lockCanvas;
    private RectF svgBounds;
    private TemplateInfo templateInfo;
    /**
     * Ids of painted paths in the order they were filled; selection checks it for duplicates and
     * the share replay walks it in order.
     */
    private List<Integer> paintedPathIds;
    private HashMap<Integer, SvgPath> pathById;
    /**
     * Compared with getColorNumber(), so it holds the color number being painted; -1 matches no
     * path.
     */
    private int selectedPathId = -1;
    private float minScale;
    private float maxScale;
    private RectF viewBounds;
    private float fitScale;
    /**
     * Until the first zoom, the first tap zooms toward the tap point instead of filling a path.
     */
    private boolean zoomOnTap = true;
    private boolean useShaderBackground = false;
    private Matrix drawMatrix;
    private Matrix inverseMatrix;
    private Matrix targetMatrix;
    private Matrix tempMatrix;
    private PorterDuffXfermode srcInMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private SelectAnimator selectAnimator;
    private SvgPath selectedPath;
    private boolean selecting;
    /**
     * Radius of the reveal circle in SVG units; it is centred on touchX and touchY, which are also
     * stored in SVG units.
     */
    private float circleRadius;
    private float touchX;
    private float touchY;
    private float baseScale = 1.0F;
    private int sampleCount = 1;
    private float[] matrixValues;
    private boolean havePaint;
    private Bitmap watermarkBitmap;
    private RectF watermarkRect;
    private boolean userSubscribed;
    private boolean hasPaths;
    private boolean hasFramePaths;
    private boolean hasExtraPaths;
    private float frameLeft;
    private float frameTop;
    private float frameWidth;
    private float frameHeight;
    private String videoFileName = "colorByNumber";
    private int progressCount = 0;
    private int progressTotal = 0;
    private boolean finished = false;

    public PathView(Context context) {
        this(context, null);
    }

    public PathView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PathView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The hosting context must be a PathActivity, otherwise this cast throws
        // ClassCastException and the view cannot be created.
        this.activity = (PathActivity) context;
        this.activityListener = this.activity;
        this.pathPaint = new Paint();
        this.pathPaint.setDither(true);
        this.pathPaint.setStyle(Paint.Style.FILL);
        this.pathPaint.setAntiAlias(true);
        this.strokePaint = new Paint();
        this.strokePaint.setDither(true);
        this.strokePaint.setStrokeWidth(4.0F);
        // With FILL style, frame paths are filled shapes, so the stroke width does not decide how
        // they look.
        this.strokePaint.setStyle(Paint.Style.FILL);
        this.strokePaint.setAntiAlias(true);
        this.bitmapPaint = new Paint();
        this.bitmapPaint.setFilterBitmap(true);
        this.bitmapPaint.setDither(true);
        this.bitmapPaint.setAntiAlias(true);
        this.selectPaint = new Paint();
        this.selectPaint.setDither(true);
        this.selectPaint.setStyle(Paint.Style.FILL);
        this.selectColorPaint = new Paint();
        this.selectColorPaint.setStyle(Paint.Style.FILL);
        // Gray used for unpainted paths of the selected number and as the base shape for the
        // reveal layer.
        this.selectColorPaint.setColor(Color.parseColor("#bbbbbb"));
        this.lastTouchPoint = new PointF();
        this.pinchCenter = new PointF();
        this.svgBounds = new RectF();
        this.paintedPathIds = new ArrayList<>();
        this.pathById = new HashMap<>();
        this.viewBounds = new RectF();

        this.backgroundPaint = new Paint();
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        this.backgroundPaint.setFilterBitmap(true);
        this.backgroundPaint.setDither(true);
        this.backgroundPaint.setAntiAlias(true);
    }

    /**
     * Moves drawMatrix from a start matrix to an end matrix by interpolating all nine entries
     * linearly, and redraws on each frame.
     */
    private class MatrixAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener {
        private float[] startValues = new float[9];
        private float[] endValues = new float[9];
        private float[] currentValues = new float[9];

        private MatrixAnimator(Matrix startMatrix, Matrix endMatrix, long duration) {
            setDuration(duration);
            addUpdateListener(this);
            startMatrix.getValues(this.startValues);
            endMatrix.getValues(this.endValues);
            setFloatValues(0.0F, 1.0F);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The animated value runs from 0 to 1. For example, at 0.5 a scale entry going from 1
            // to 3 becomes 2.
            float factor = ((Float) animation.getAnimatedValue()).floatValue();
            for (int i = 0; i < 9; i++) {
                this.currentValues[i] = (this.startValues[i] + (this.endValues[i] - this.startValues[i]) * factor);
            }
            PathView.this.drawMatrix.setValues(this.currentValues);
            PathView.this.invalidate();
        }
    }

    /**
     * Disables zoom-on-tap so that later taps fill paths. The scale is a factor applied to the
     * current matrix, not an absolute zoom level.
     */
    public void animateZoom(float scale, float pivotX, float pivotY) {
        zoomOnTap = false;
        animateMatrix(scale, 0.0F, 0.0F, pivotX, pivotY, 200L);
    }

    /**
     * Builds the target by translating and then scaling the current matrix around (cx, cy). It
     * clamps the target against the frame rectangle and then animates toward it; clampScale is not
     * applied on this path.
     */
    public void animateMatrix(float scale, float dx, float dy, float cx, float cy, long duration) {
        if (targetMatrix == null) {
            targetMatrix = new Matrix();
        }
        targetMatrix.reset();
        targetMatrix.set(drawMatrix);
        targetMatrix.postTranslate(dx, dy);
        targetMatrix.postScale(scale, scale, cx, cy);
        keepFrameInBounds(targetMatrix);
        new MatrixAnimator(drawMatrix,targetMatrix, duration).start();
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Needs at least two pointers, because it reads index 1.
     */
    private PointF midpoint(MotionEvent event) {
        float centerX = (event.getX(0) + event.getX(1)) / 2.0F;
        float centerY = (event.getY(0) + event.getY(1)) / 2.0F;
        return new PointF(centerX, centerY);
    }

    public int getSelectPathId() {
        return this.selectedPathId;
    }

    public SvgEntity getSvgEntity() {
        return this.svgEntity;
    }

    /**
     * Maps each colorable path by its id; if two paths share an id, the later one wins. onDraw
     * calls this lazily while the map is empty.
     */
    private void indexPathsById() {
        for (int i = 0; i < this.svgEntity.getColorPaths().size(); i++) {
            this.pathById.put(Integer.valueOf(((SvgPath)this.svgEntity.getColorPaths().get(i)).getId()), (SvgPath)this.svgEntity.getColorPaths().get(i));
        }
    }

    // Shifts the matrix so the mapped SVG bounds do not leave gaps inside the view bounds.
    public void keepInView(Matrix matrix) {
        // An empty view rectangle is replaced by a single point at the screen centre, so the clamp
        // only keeps the picture covering that point.
        if ((this.viewBounds != null) && (this.viewBounds.isEmpty())) {
            this.viewBounds.set(TemplateConfig.screenWidth / 2.0F, TemplateConfig.screenHeight / 2.0F, TemplateConfig.screenWidth / 2.0F, TemplateConfig.screenHeight / 2.0F);
        }
        if (this.tempMatrix == null) {
            this.tempMatrix = new Matrix();
        }
        float offsetX = 0.0F;
        float offsetY = 0.0F;
        if (this.svgEntity != null) {
            this.svgBounds.set(0.0F, 0.0F, this.svgEntity.getWidth(), this.svgEntity.getHeight());
        }
        this.tempMatrix.set(matrix);
        // svgBounds now holds the picture's on-screen rectangle under the candidate matrix.
        this.tempMatrix.mapRect(this.svgBounds);
        if (this.svgBounds.left > this.viewBounds.left) {
            offsetX = -(this.svgBounds.left - this.viewBounds.left);
        }
        float translateX = offsetX;
        // When the picture is narrower than the bounds, both tests pass and this right-edge value
        // wins. For example, with view 0..1080 and picture 100..900, the shift is +180 rather than
        // -100.
        if (this.svgBounds.right < this.viewBounds.right) {
            translateX = this.viewBounds.right - this.svgBounds.right;
        }
        if (this.svgBounds.top > this.viewBounds.top) {
            offsetY = -(this.svgBounds.top - this.viewBounds.top);
        }
        float translateY = offsetY;
        if (this.svgBounds.bottom < this.viewBounds.bottom) {
            translateY = this.viewBounds.bottom - this.svgBounds.bottom;
        }
        // The matrix is changed in place; callers pass drawMatrix or an animation target.
        matrix.postTranslate(translateX, translateY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        try {
            // Nothing is drawn until both the entity and the matrix exist.
            if (this.svgEntity == null || this.drawMatrix == null) {
                return;
            }

            if (this.pathById == null || this.pathById.size() <= 0) {
                indexPathsById();
            }

            canvas.drawColor(Color.WHITE);

            if (this.showShareAnim) {
                // Share mode replays the painting through drawPaths and skips the normal layers
                // and the numbers.
                drawPaths(canvas); return;
            }

            if (this.useShaderBackground) {
                // In shader mode the photo is drawn straight onto the view under the SVG matrix,
                // and the cache drawn over it hides unpainted regions with white.
                if (this.backgroundBitmap != null) {
                    canvas.save();
                    canvas.setMatrix(this.drawMatrix);
                    canvas.scale(this.backgroundScale, this.backgroundScale);
                    canvas.drawBitmap(this.backgroundBitmap, 0.0F, 0.0F, this.backgroundPaint);
                    canvas.restore();
                }

                this.cacheCanvas.save();
                // The cache is cleared to transparent so that the previous frame, and in shader
                // mode the photo beneath, does not leak through.
                this.cacheCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                this.cacheCanvas.setMatrix(this.drawMatrix);

                drawSelectablePaths(this.cacheCanvas, this.selectColorPaint, this.pathPaint, false);

                drawSecondaryPaths(this.cacheCanvas, this.overlayPaint);
                // The reveal circle goes into the cache while drawMatrix is still set, so its
                // SVG-unit centre and radius line up. In this branch it lands above the secondary
                // paths, while the branch below draws it beneath them.
                startSelectAnimation();
                drawFramePaths(this.cacheCanvas, strokePaint);
                this.cacheCanvas.restore();

                canvas.drawBitmap(this.cacheBitmap, 0.0F, 0.0F, this.bitmapPaint);
            } else {
                this.cacheCanvas.save();
                this.cacheCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                this.cacheCanvas.setMatrix(this.drawMatrix);

                drawSelectablePaths(this.cacheCanvas, this.selectColorPaint, this.pathPaint, false);

                startSelectAnimation();
                drawSecondaryPaths(this.cacheCanvas, this.overlayPaint);
                drawFramePaths(this.cacheCanvas, strokePaint);

                this.cacheCanvas.restore();

                canvas.drawBitmap(this.cacheBitmap, 0.0F, 0.0F, this.bitmapPaint);
            }

            // Numbers appear only once the zoom reaches fitScale, so they stay hidden when zoomed
            // out.
            if (isAboveFitScale()) {
                drawPathNumbers(canvas);
            }
        } catch (Exception e) {
        }
    }

    private void drawPathNumbers(Canvas canvas) {
        canvas.save();
        canvas.setMatrix(this.drawMatrix);
        // After this 0.1 scale, text coordinates count in tenths of an SVG unit; for example, a
        // text x of 500 lands at SVG x 50.
        canvas.scale(0.1F, 0.1F);

        if (this.svgEntity.getColorPaths() != null) {
            for (int i = 0; i < this.svgEntity.getColorPaths().size(); i++) {
                SvgPath svgPath;
                if ((svgPath = (SvgPath) this.svgEntity.getColorPaths().get(i)) != null) {
                    // Only unpainted paths with a text paint and an unhidden number show their
                    // color number.
                    if ((!svgPath.isPainted()) &&
                            (!svgPath.isNumberHidden()) &&
                            (svgPath.getTextPaint() != null)) {
                        canvas.drawText("" + svgPath.getColorNumber(), svgPath.getTextX(),
                                svgPath.getTextY(), svgPath.getTextPaint());
                    }
                }
            }
        }
        canvas.restore();
    }

    // Shifts the matrix so the mapped SVG bounds do not leave gaps inside the frame rectangle.
    private void keepFrameInBounds(Matrix matrix) {
        // Same clamp as keepInView, but against the rectangle built from the frame fields;
        // animated zooms use it.
        RectF frameRect = new RectF();
        frameRect.set(this.frameLeft, this.frameTop, this.frameLeft + this.frameWidth, this.frameTop + this.frameHeight);

        if (this.tempMatrix == null) {
            this.tempMatrix = new Matrix();
        }

        float offsetX = 0.0F;
        float offsetY = 0.0F;

        if (this.svgEntity != null) {
            this.svgBounds.set(0.0F, 0.0F, this.svgEntity.getWidth(), this.svgEntity.getHeight());
        }

        this.tempMatrix.set(matrix);
        this.tempMatrix.mapRect(this.svgBounds);

        if (this.svgBounds.left > frameRect.left) {
            offsetX = -(this.svgBounds.left - frameRect.left);
        }

        float translateX = offsetX;
        if (this.svgBounds.right < frameRect.right) {
            translateX = frameRect.right - this.svgBounds.right;
        }

        if (this.svgBounds.top > frameRect.top) {
            offsetY = -(this.svgBounds.top - frameRect.top);
        }

        float translateY = offsetY;
        if (this.svgBounds.bottom < frameRect.bottom) {
            translateY = frameRect.bottom - this.svgBounds.bottom;
        }

        matrix.postTranslate(translateX, translateY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event is consumed, even before a picture is loaded, so touches never reach views
        // behind this one.
        if ((this.svgEntity == null) ||
                (this.svgEntity.getColorPaths() == null) ||
                (this.viewBounds == null) || (this.drawMatrix == null)) {
            return true;
        }

        // During the share replay the only touch handled is a tap on the watermark, which opens
        // the reward window for users without a subscription.
        if (this.showShareAnim) {
            if (!this.userSubscribed) {
                if ((this.watermarkRect != null) && (this.watermarkRect.contains(ev.getX(), ev.getY()))) {
                    PathActivity activity = this.activity;
                    if (activity != null) {
                        activity.showWaterMarkRewardWindow();
                    }
                }
            }
        } else if (!this.lockCanvas) {
            // The masked values are the MotionEvent constants: 0 DOWN, 1 UP, 2 MOVE, 5
            // POINTER_DOWN and 6 POINTER_UP. Any other action only calls performClick.
            int action = ev.getAction() & 0xFF;

            if (action != 0) {
                if (action != 1) {
                    if (action != 2) {
                        if (action != 5) {
                            if (action != 6) {
                                performClick();
                            } else {
                                // Lifting one finger of a pinch ends pinch mode without returning
                                // to drag, so the remaining finger does not pan until the next
                                // DOWN.
                                this.touchMode = 0;
                            }
                        } else {
                            // A pinch starts only when the two fingers are more than 10 px apart;
                            // with fewer pointers pointerDistance returns 1, which stays below
                            // that.
                            this.lastPinchDistance = pointerDistance(ev);
                            if (this.lastPinchDistance > 10.0F) {
                                this.pinchCenter = midpoint(ev);
                                this.touchMode = 2;
                            }
                        }
                    } else {
                        if (this.touchMode == 1) {
                            // The anchor point moves only after a jump larger than 10 px, so slow
                            // small moves add up until they cross the threshold and then pan all
                            // at once.
                            if ((Math.abs(ev.getX() - this.lastTouchPoint.x) > 10.0F) ||
                                    (Math.abs(ev.getY() - this.lastTouchPoint.y) > 10.0F)) {
                                this.dragging = false;
                                this.drawMatrix.postTranslate(ev.getX() - this.lastTouchPoint.x, ev.getY() - this.lastTouchPoint.y);
                                keepInView(this.drawMatrix);
                                this.lastTouchPoint.set(ev.getX(), ev.getY());
                            }
                        } else if (this.touchMode == 2) {
                            this.zoomOnTap = false;
                            float distance = pointerDistance(ev);
                            this.dragging = false;
                            if (distance > 10.0F) {
                                // The ratio of the new finger gap to the old one gives the
                                // incremental zoom for this move, limited so the total scale stays
                                // within minScale and maxScale.
                                float scale = clampScale(this.drawMatrix, distance / this.lastPinchDistance);
                                setMidpoint(this.pinchCenter, ev);
                                this.drawMatrix.postScale(scale, scale, this.pinchCenter.x, this.pinchCenter.y);
                                keepInView(this.drawMatrix);
                            }
                            // The gap is stored after every move, so the next factor is relative
                            // to this event rather than to the pinch start.
                            this.lastPinchDistance = pointerDistance(ev);
                        }
                    }
                } else {
                    this.touchMode = 0;
                    if (this.zoomOnTap) {
                        // While zoom-on-tap is active, a release zooms by fitScale around the
                        // finger and does not fill anything.
                        animateZoom(this.fitScale, ev.getX(), ev.getY());
                    } else if (this.dragging) {
                        this.dragging = false;
                        if (this.selectAnimator != null) {
                            // Ending the running reveal fires its end callback, so the previous
                            // path is marked painted before the next selection replaces
                            // selectedPath.
                            this.selectAnimator.end();
                        }
                        this.lastTouchPoint.set(ev.getX(), ev.getY());
                        selectPathAt(this.lastTouchPoint);
                    }
                }
            } else {
                this.lastTouchPoint.set(ev.getX(), ev.getY());
                this.dragging = true;
                this.touchMode = 1;
            }

            invalidate();
        }

        return true;
    }

    /**
     * Returns the factor to apply, not the resulting scale. For example, with the current scale at
     * 10, maxScale at 20 and a requested factor of 3, 30 exceeds the maximum, so the result is 2,
     * which lands exactly on 20.
     */
    private float clampScale(Matrix matrix, float scaleFactor) {
        float newScale = getMatrixScale(matrix) * scaleFactor;
        float adjustedFactor = scaleFactor;

        if (newScale > this.maxScale) {
            adjustedFactor = this.maxScale / getMatrixScale(matrix);
        } else {
            newScale = getMatrixScale(matrix) * scaleFactor;
            if (newScale < this.minScale) {
                adjustedFactor = this.minScale / getMatrixScale(matrix);
            }
        }

        return adjustedFactor;
    }

    private boolean isAboveFitScale() {
        float currentScale = getMatrixScale(this.drawMatrix);
        boolean isAboveFit = false;
        if (currentScale >= this.fitScale) {
            isAboveFit = true;
        }
        return isAboveFit;
    }

    /**
     * Returns 1 instead of a real distance with fewer than two pointers, keeping pinch checks
     * below their 10 px thresholds.
     */
    private float pointerDistance(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 1.0f;
        }

        float deltaX = event.getX(0) - event.getX(1);
        float deltaY = event.getY(0) - event.getY(1);

        return (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
    }

    /**
     * Painted paths are filled in their own color, or left transparent in shader mode so the photo
     * shows through. Unpainted paths of the selected number are drawn gray, and other unpainted
     * paths are drawn white only in shader mode or when showAll is set.
     */
    private void drawSelectablePaths(Canvas canvas, Paint p, Paint fillPaint, boolean showAll) {
        if (!this.hasPaths) {
            return;
        }

        if (this.svgEntity.getColorPaths() != null) {
            for (int i = 0; i < this.svgEntity.getColorPaths().size(); i++) {
                SvgPath currentPath;
                if ((currentPath = (SvgPath) this.svgEntity.getColorPaths().get(i)) != null) {
                    if (currentPath.isPainted()) {
                        if (this.useShaderBackground) {
                            // The color is set on pathPaint, which every caller here passes as
                            // fillPaint.
                            this.pathPaint.setColor(Color.TRANSPARENT);
                        } else {
                            this.pathPaint.setColor(currentPath.getColor());
                        }
                        canvas.drawPath(currentPath.getPath(), fillPaint);
                    } else {
                        if (showAll) {
                            pathPaint.setColor(Color.WHITE);
                            canvas.drawPath(currentPath.getPath(), fillPaint);
                        } else if (this.selectedPathId == currentPath.getColorNumber()) {
                            canvas.drawPath(currentPath.getPath(), p);
                        } else if (this.useShaderBackground) {
                            pathPaint.setColor(Color.WHITE);
                            canvas.drawPath(currentPath.getPath(), fillPaint);
                        }
                    }
                }
            }
        }
    }

    private void drawSecondaryPaths(Canvas canvas, Paint paint) {
        if (!this.hasExtraPaths) {
            return;
        }

        Paint currentPaint;
        // A null overlay paint is replaced with a fresh default Paint on each call, so the extra
        // paths still draw with their own colors.
        if (paint == null) {
            currentPaint = new Paint();
        } else {
            currentPaint = paint;
        }

        for (int i = 0; i < this.svgEntity.getExtraPaths().size(); i++) {
            currentPaint.setColor(((SvgPath) this.svgEntity.getExtraPaths().get(i)).getColor());
            canvas.drawPath(((SvgPath) this.svgEntity.getExtraPaths().get(i)).getPath(), currentPaint);
        }
    }

    private void drawFramePaths(Canvas canvas, Paint p) {
        if (!this.hasFramePaths) {
            return;
        }

        if ((this.svgEntity != null) &&
                (this.svgEntity.getFramePaths() != null)) {
            for (int i = 0; i < this.svgEntity.getFramePaths().size(); i++) {
                canvas.drawPath(((SvgPath) this.svgEntity.getFramePaths().get(i)).getPath(), p);
            }
        }
    }

    private void createCacheBitmap() {
        // ARGB_4444 keeps this full-screen layer at two bytes per pixel.
        this.cacheBitmap = Bitmap.createBitmap(TemplateConfig.screenWidth, TemplateConfig.screenHeight, Bitmap.Config.ARGB_4444);
        this.cacheCanvas = new Canvas(this.cacheBitmap);
    }

    private Bitmap loadBackgroundBitmap(Context context) {
        FileInputStream inputStream = null;
        try {
            inputStream = openBackgroundStream(context);
            if (inputStream == null) {
                return null;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_4444;

            if (Build.VERSION.SDK_INT >= 26) {
                // Sample size 2 halves each dimension, so it is used only on older and lower-rated
                // devices; API 26 and newer always decode at full size.
                options.inSampleSize = 1;
            } else if (AppUtils.getDevicePerformanceLevel() > 8) {
                options.inSampleSize = 1;
            } else {
                options.inSampleSize = 2;
            }

            Bitmap loadedBitmap = BitmapFactory.decodeStream(inputStream, null, options);
            if (loadedBitmap == null) {
                return null;
            }

            // For example, an SVG 1000 units wide with a 2000 px image gives 0.5, and the same
            // image sampled by 2 gives 1.0, so the scale follows the sampling. This needs
            // svgEntity to be set already.
            this.backgroundScale = (float) this.svgEntity.getWidth() / loadedBitmap.getWidth();
            return loadedBitmap;
        } catch (Exception e) {
            TraceLog.logError("XYZ==scale", e.getMessage());
            return null;
        } finally {
            // The stream is closed here on every path, including a failed decode.
            AppUtils.closeQuietly(inputStream);
        }
    }

    // Looks for the template image as jpg, then png, inside its own folder or directly in the files dir.
    private FileInputStream openBackgroundStream(Context context) {
        try {
            String folderName = this.activity.mSvgName;
            String path;

            path = context.getFilesDir() + File.separator + folderName + File.separator + folderName + ".jpg";
            File file = new File(path);
            if (file.exists()) {
                return new FileInputStream(file);
            }

            path = context.getFilesDir() + File.separator + folderName + ".jpg";
            file = new File(path);
            if (file.exists()) {
                return new FileInputStream(file);
            }

            path = context.getFilesDir() + File.separator + folderName + File.separator + folderName + ".png";
            file = new File(path);
            if (file.exists()) {
                return new FileInputStream(file);
            }

            path = context.getFilesDir() + File.separator + folderName + ".png";
            file = new File(path);
            if (file.exists()) {
                return new FileInputStream(file);
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Reads the x-scale entry of the matrix into a reused array, so it reports zoom only while the
     * matrix holds just scale and translation.
     */
    private float getMatrixScale(Matrix matrix) {
        if (this.matrixValues == null) {
            this.matrixValues = new float[9];
        }
        matrix.getValues(this.matrixValues);
        return this.matrixValues[0];
    }

    private void selectPathAt(PointF point) {
        if (this.inverseMatrix == null) {
            this.inverseMatrix = new Matrix();
        }
        this.inverseMatrix.reset();
        // The inverse maps the touch from view pixels back to SVG units, where path bounds are
        // stored.
        this.drawMatrix.invert(this.inverseMatrix);

        float[] point1 = new float[] { point.x, point.y };
        float[] transformedPoint = new float[2];

        this.inverseMatrix.mapPoints(transformedPoint, point1);

        if (this.svgEntity != null) {
            for (int i = 0; i < this.svgEntity.getColorPaths().size(); i++) {
                SvgPath currentPath;
                // Only the first path in list order that matches is taken. The hit test uses the
                // path's bounding rectangle, so a tap near a path but outside its shape can still
                // select it.
                if (((currentPath = (SvgPath) this.svgEntity.getColorPaths().get(i)) != null) &&
                        (currentPath.getColorNumber() == this.selectedPathId) &&
                        (!currentPath.isPainted()) &&
                        (currentPath.getBounds().contains(transformedPoint[0], transformedPoint[1])) &&
                        (!this.paintedPathIds.contains(currentPath.getId()))) {

                    currentPath.setFilling(true);
                    this.selectedPath = currentPath;
                    this.selecting = true;
                    this.touchX = transformedPoint[0];
                    this.touchY = transformedPoint[1];
                    // Recording the id here, before the animation finishes, blocks a second fill
                    // of the same path and fixes its place in the replay order.
                    this.paintedPathIds.add(currentPath.getId());
                    this.havePaint = true;

                    if (this.activityListener != null) {
                        this.activityListener.checkPathCount(this.selectedPathId);
                        this.activityListener.refreshTimeCount();
                    }
                    return;
                }
            }
        }
    }

    /**
     * Draws the reveal for the current frame and starts the animator only once per selection;
     * onAnimationEnd clears the animator so the next selection gets a new one.
     */
    private void startSelectAnimation() {
        if ((this.selectedPath == null) || (!selecting)) {
            return;
        }

        drawSelectHighlight(this.selectedPath, this.cacheCanvas);
        if (this.selectAnimator == null) {
            this.selectAnimator = new SelectAnimator(this.selectedPath);
            this.selectAnimator.start();
        }
    }

    private void drawPaths(Canvas canvas) {
        if (this.useShaderBackground) {
            if (this.backgroundBitmap != null) {
                canvas.save();
                canvas.setMatrix(this.drawMatrix);
                canvas.scale(this.backgroundScale, this.backgroundScale);
                canvas.drawBitmap(this.backgroundBitmap, 0.0F, 0.0F, this.backgroundPaint);
                canvas.restore();
            }

            this.cacheCanvas.save();
            this.cacheCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            this.cacheCanvas.setMatrix(this.drawMatrix);
            drawSecondaryPaths(this.cacheCanvas, this.overlayPaint);
            drawFramePaths(this.cacheCanvas, this.strokePaint);
            this.cacheCanvas.restore();

            canvas.drawBitmap(this.cacheBitmap, 0.0f, 0.0f, bitmapPaint);
        } else {
            // With nothing painted, the cache is shown as it stands, and this early return also
            // skips the watermark.
            if ((this.paintedPathIds == null) || (this.paintedPathIds.size() <= 0)) {
                canvas.drawBitmap(this.cacheBitmap, 0.0F, 0.0F, this.bitmapPaint);
                return;
            } else {
                this.cacheCanvas.save();
                this.cacheCanvas.drawColor(Color.WHITE);
                this.cacheCanvas.setMatrix(this.drawMatrix);

                // Replays the first drawCount recorded paths in painting order, skipping indexes
                // past the list and ids with no mapped path.
                for (int i = 0; i < this.drawCount; i++) {
                    if ((i < this.paintedPathIds.size()) &&
                            (this.pathById.get(this.paintedPathIds.get(i)) != null)) {
                        SvgPath currentSvgPath;
                        if ((currentSvgPath =  this.pathById.get(this.paintedPathIds.get(i))) != null) {
                            this.pathPaint.setColor(currentSvgPath.getColor());
                            cacheCanvas.drawPath(currentSvgPath.getPath(), this.pathPaint);
                        }
                    }
                }

                drawSecondaryPaths(this.cacheCanvas, this.overlayPaint);
                drawFramePaths(this.cacheCanvas, this.strokePaint);
                this.cacheCanvas.restore();

                canvas.drawBitmap(this.cacheBitmap, 0.0F, 0.0F, this.bitmapPaint);
            }
        }

        if ((!this.userSubscribed) && (this.watermarkBitmap != null)) {
            canvas.drawBitmap(this.watermarkBitmap, null, this.watermarkRect, null);
        }
    }

    private class SelectAnimator extends ValueAnimator
            implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
        private SvgPath path;

        private SelectAnimator(SvgPath p) {
            this.path = p;
            // The fill circle grows until it reaches the bounds corner farthest from the touch point.
            RectF pathBounds = p.getBounds();
            // Picks the horizontal and vertical bounds edges farther from the touch point. For
            // example, with bounds 0..100 by 0..50 and a touch at (30, 20), the edges are 70 and
            // 30 away, so the radius is about 76.2.
            float radiusX = Math.abs((Math.abs(pathBounds.left - PathView.this.touchX) > Math.abs(pathBounds.right - PathView.this.touchX) ? pathBounds.left : pathBounds.right) - PathView.this.touchX);
            float radiusY = Math.abs((Math.abs(pathBounds.top - PathView.this.touchY) > Math.abs(pathBounds.bottom - PathView.this.touchY) ? pathBounds.top : pathBounds.bottom) - PathView.this.touchY);
            PathView.this.circleRadius = ((float) Math.sqrt(Math.pow(radiusX, 2.0D) + Math.pow(radiusY, 2.0D)));
            // The radius runs from zero to the full corner distance over 300 ms, slowing down as
            // it grows, so the circle covers the whole bounds by the end.
            setFloatValues(new float[] { 0.0F, PathView.this.circleRadius });
            setInterpolator(new DecelerateInterpolator());
            setDuration(300L);
            addUpdateListener(this);
            addListener(this);
        }

        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // Uses the view's selectedPath rather than this animator's own path, which is why
            // callers end the animation before selecting a new path.
            PathView.this.circleRadius = 0.0F;
            PathView.this.selecting = false;
            PathView.this.selectedPath.setPainted(true);
            PathView.this.selectedPath.setFilling(false);
            PathView.this.selectAnimator = null;
            PathView.this.invalidate();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            PathView.this.circleRadius = ((Float) valueAnimator.getAnimatedValue()).floatValue();
            PathView.this.invalidate();
        }
    }

    private void drawSelectHighlight(SvgPath path, Canvas canvas) {
        if (canvas == null) {
            return;
        }

        // The offscreen layer lets SRC_IN keep the circle only where the path was just drawn, so
        // the reveal follows the path's shape.
        int saveCount = canvas.saveLayer(0.0F, 0.0F, getWidth(),getHeight(),null, Canvas.ALL_SAVE_FLAG);
        this.selectPaint.setColor(this.selectColorPaint.getColor());
        canvas.drawPath(path.getPath(), this.selectPaint);
        this.selectPaint.setShader(null);
        // Under SRC_IN the circle takes its color, or the photo shader, only inside pixels the
        // gray path already covers.
        this.selectPaint.setXfermode(this.srcInMode);

        if (!this.useShaderBackground) {
            this.selectPaint.setColor(this.selectedPath.getColor());
        } else {
            // The shader's local matrix already scales the photo to SVG units, so inside the path
            // it shows the same pixels as the background.
            this.selectPaint.setShader(this.backgroundShader);
        }

        canvas.drawCircle(this.touchX, this.touchY, this.circleRadius, this.selectPaint);
        this.selectPaint.setXfermode(null);
        this.selectPaint.setShader(null);
        // Restoring merges the clipped reveal back into the cache.
        canvas.restoreToCount(saveCount);
    }

    public void setHavePaint(boolean value) {
        this.havePaint = value;
    }

    public void setImgInfo(TemplateInfo info) {
        this.templateInfo = info;
        try {
            // Restores saved progress for the template name; any database, JSON or index error is
            // swallowed, leaving the earlier state.
            UserWorkInfo userWorkInfo = GreenDaoUtils.queryUserWorkByName(info.getName());
            if ((userWorkInfo != null) &&
                    (userWorkInfo.getPaintPathJson() != null)) {
                List pathIds = AppUtils.configureGson(new Gson()).fromJson(userWorkInfo.getPaintPathJson(), List.class);
                // The list is cleared only after parsing succeeds, so a missing record leaves
                // earlier ids in place.
                this.paintedPathIds.clear();
                this.paintedPathIds.addAll(pathIds);

                // Saved ids are used as indexes into the colorable path list.
                for (int i = 0; i < this.paintedPathIds.size(); i++) {
                    ((SvgPath) this.svgEntity.getColorPaths().get(((Integer) this.paintedPathIds.get(i)).intValue())).setPainted(true);
                }
            }
        } catch (Exception e) {
        }
    }

    public void setIsFinish(boolean finished) {
        this.finished = finished;
    }

    public void setLockCanvas(boolean lock) {
        this.lockCanvas = lock;
    }

    public void setSelectPathId(int pathId) {
        this.selectedPathId = pathId;
    }

    public void setShowShareAnim(boolean show) {
        this.showShareAnim = show;
    }

    public void setSvgEntity(SvgEntity entity) {
        this.svgEntity = entity;

        if (this.svgEntity != null) {
            // Each flag is set only when its list is non-empty, so the draw helpers can skip empty
            // or missing lists.
            if ((this.svgEntity.getFramePaths() != null) && (this.svgEntity.getFramePaths().size() > 0)) {
                this.hasFramePaths = true;
            }

            if ((this.svgEntity.getColorPaths() != null) && (this.svgEntity.getColorPaths().size() > 0)) {
                this.hasPaths = true;
            }

            if ((this.svgEntity.getExtraPaths() != null) && (this.svgEntity.getExtraPaths().size() > 0)) {
                this.hasExtraPaths = true;
            }
        }

        // Shader mode allows up to 20x zoom and loads the photo, building the shader only after
        // loadBackgroundBitmap has set backgroundScale; plain mode allows 50x.
        if (this.useShaderBackground) {
            this.maxScale = 20.0F;
            this.backgroundBitmap = loadBackgroundBitmap(getContext());

            if (this.backgroundBitmap != null) {
                this.backgroundShader = new BitmapShader(this.backgroundBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                this.shaderMatrix = new Matrix();
                this.shaderMatrix.postScale(this.backgroundScale, this.backgroundScale);
                this.backgroundShader.setLocalMatrix(this.shaderMatrix);
            }
        } else {
            this.maxScale = 50.0F;
        }

        // The cache layer is created once and reused for later entities.
        if (this.cacheCanvas == null) {
            createCacheBitmap();
        }
    }

    public void setUserSubscription(boolean status) {
        this.userSubscribed = status;
    }

    public void setVideoFileName(String fileName) {
        this.videoFileName = fileName;
    }

    /**
     * Writes the two-pointer midpoint into the given point and returns it; like midpoint, it needs
     * two pointers.
     */
    public PointF setMidpoint(PointF point, MotionEvent event) {
        float centerX = (event.getX(0) + event.getX(1)) / 2.0F;
        float centerY = (event.getY(0) + event.getY(1)) / 2.0F;
        point.set(centerX, centerY);
        return point;
    }
}
