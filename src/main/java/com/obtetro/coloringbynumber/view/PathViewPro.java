/*
 * Renders a paint-by-number picture in an Android view and lets the user fill its numbered blocks
 * by tapping or, in swipe mode, by rubbing over them. setSvgEntity scales the blocks, lines and
 * decorations into a bitmap space sized to the screen. The image-info setters restore painted ids
 * and per-block colours and materials into pendingPaths. initView then commits those paths to the
 * fill layer and builds zoom-level tiles that background tasks render. onDraw stacks the fill
 * layer, swipe layers, previews, highlights, number labels and line tiles, all through
 * currentMatrix, which touch gestures and the animators change. Progress goes to the database
 * through whichever host activity created the view, and the same layers feed the thumbnail, export
 * bitmap, share animation and video frames.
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
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.WorkerThread;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.obtetro.coloringbynumber.App;
import com.obtetro.coloringbynumber.TemplateConfig;
import com.obtetro.coloringbynumber.activity.ColoringActivity;
import com.obtetro.coloringbynumber.activity.PathActivity;
import com.obtetro.coloringbynumber.bean.ActWaterMaskInfoBean;
import com.obtetro.coloringbynumber.bean.BeanPathViewBitmapShader;
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM;
import com.obtetro.coloringbynumber.beanrelation.BeanResourceRelationTemplateInfo;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.TemplateInfo;
import com.obtetro.coloringbynumber.database.UserWorkInfo;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.BitmapSaver;
import com.obtetro.coloringbynumber.tools.FileUtils2Kt;
import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.ImageFileUtils;
import com.obtetro.coloringbynumber.tools.TraceLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Pair;

import com.obtetro.coloringbynumber.tools.SaleTypeConstants.SaleType;
import svg.SvgEntity;
import svg.SvgPath;
import swipe.RegionPoints;
import swipe.SwipePoint;
import video.VideoRecordListener;
import video.VideoRecorder;

public class PathViewPro extends View {

    private static final String TAG = PathViewPro.class.getSimpleName();
    private static final String LINK_TAG = "Link-" + PathViewPro.class.getSimpleName();
    /**
     * Tiled asset bitmap used as the unpainted-block pattern. It is loaded lazily by
     * settingPreviewPaint, which the constructor calls before it builds the fly background shader
     * from this same bitmap.
     */
    private Bitmap grayBlockBitmap;
    private VideoRecorder videoRecorder;
    /**
     * Scratch array shared by every matrix getter below. Each getter overwrites it, so a value
     * must be read before the next getter runs. onTouchEvent reads it straight after
     * getMatrixValues.
     */
    private float[] matrixValues;
    //是否为涂抹模式
    private boolean swipeMode;
    /**
     * End matrix for animateMatrixTo. It is reused and reset on each call rather than allocated.
     */
    private Matrix targetMatrix;
    //飞行动画的路径
    private SvgPath flyPath;
    /**
     * True from the moment a stroke starts inside a selected block until ACTION_UP. While it is
     * set, long presses are ignored and the up event runs a final swipe check.
     */
    private boolean swiping;
    private TransformAnimator transformAnimator;
    private Bitmap cacheBitmap;
    //是否订阅
    private boolean subscribed;
    //飞行动画的x,y
    private float flyX;
    private float flyY;
    // 边界的宽、高、x,y偏移量
    private float offsetX;
    public float offsetY;
    private float borderWidth;
    public float borderHeight;
    private ShineAnimator shineAnimator;
    //是否执行飞行动画
    private boolean flying;
    /**
     * Opaque RGB_565 layer, bitmapWidth by bitmapHeight, that holds every committed fill in bitmap
     * space. onDraw draws it through currentMatrix.
     */
    private Bitmap paintBitmap;
    private Canvas paintCanvas;
    /**
     * Canvas over swipeBitmap. It is recreated by ensureSwipeCanvases so that any clip left by an
     * earlier rebuild is dropped.
     */
    private Canvas swipeCanvas;
    private Bitmap shareIconBitmap;
    /**
     * How many painted ids, counted from the start of paintedIds, the share animation currently
     * shows. InvalidateThread advances it.
     */
    private int shareFrame;
    /**
     * Layer holding the unswiped pattern of the selected blocks plus the user's strokes.
     * checkSwipeProgress samples its pixels to measure coverage.
     */
    private Bitmap swipeBitmap;
    private RectF shareIconRect;
    private boolean sharing;
    /**
     * Canvas over swipeTraceBitmap, which holds the strokes of numbers other than the selected
     * one.
     */
    private Canvas swipeTraceCanvas;
    /**
     * Bottom edge, in view pixels, of the picture as fitted by layoutView. It is capped at 1460.
     */
    public Float animateOffset;
    private Bitmap swipeTraceBitmap;
    private HashMap<Integer, SvgPath> videoPathMap;
    private Paint videoPaint;
    private Paint videoLinePaint;
    private Bitmap videoTextureBitmap;
    /**
     * While true, every touch is consumed without effect. resetTransform sets it and setLockCanvas
     * clears it.
     */
    private boolean locked;
    private Matrix materialMatrix;
    private String applyToAllMaterial;
    /**
     * Size of the internal bitmap space. initSvgEntity scales the block paths into it, and the
     * fill, swipe and preview layers all share this size.
     */
    public int bitmapWidth;
    public int bitmapHeight;
    private BeanResourceRelationTemplateInfo resourceInfo;
    private TemplateInfo templateInfo;
    private float shineRadius;
    private SvgEntity svgEntity;
    /**
     * Set on ACTION_DOWN and cleared as soon as the canvas pans, zooms or the number is
     * reselected. ACTION_UP therefore only counts a tap when the finger did not move the picture.
     */
    private boolean tapPending;
    private Matrix videoMatrix;
    /**
     * Cached scale and translation of currentMatrix. updateViewTransform refreshes it before hit
     * tests and label drawing read it.
     */
    private ViewTransform viewTransform;
    private int videoWidth;
    private Bitmap previewBitmap;
    private int videoHeight;
    /**
     * Texture image of a texture picture, decoded in setSvgEntity. textureShader draws it in
     * bitmap space; patternShader draws it in svg units through textureMatrix.
     */
    private Bitmap textureBitmap;
    private Canvas previewCanvas;
    private Matrix textureMatrix;
    private BitmapShader textureShader;
    private Matrix bitmapMatrix;
    private Matrix baseMatrix;
    private Matrix textureLocalMatrix;
    private Bitmap watermarkBitmap;
    // 存放图片变换的矩阵
    private Matrix currentMatrix;
    private boolean longPressed;
    private boolean hasLines;
    private int shareFrameCount;
    private Matrix inverseMatrix;
    private boolean hasDecorations;
    /**
     * Scratch matrix for clampMatrix, so pan and zoom frames do not allocate.
     */
    private Matrix boundsMatrix;
    private Paint decorationPaint;
    /**
     * Texture shader whose local matrix maps the texture onto svg units. drawDecorations,
     * exportBitmap and the video use it.
     */
    private BitmapShader patternShader;
    /**
     * Ratio of bitmapWidth to the texture width. It scales textureShader so that one texture spans
     * the bitmap space.
     */
    private float textureScale;
    private boolean hasBlocks;
    /**
     * Tiles grouped by integer zoom level, inserted in ascending order from minTileScale to
     * maxScale. onDraw relies on that order so that higher levels are painted over lower ones.
     */
    private LinkedHashMap<Integer, List<Tile>> tileMap;
    private FlingAnimator flingAnimator;
    /**
     * Number of base-level tiles queued by buildTiles. onTileRendered compares tilesDone against
     * it to decide when loading has finished.
     */
    private int tileTotal;
    // 用于缩放动画对比
    private float initScale;
    private int tilesDone;
    private float maxScale;
    //是否绘制过
    private boolean hasPainted;
    /**
     * Number labels are drawn only while the view scale exceeds this value. initView sets it to
     * initScale + 0.3.
     */
    private float numberShowScale;
    /**
     * Scale that zoomToBlock tries to reach when the current scale is below it.
     */
    private float zoomScale;
    // 可点击块总块数, tap次数, 已完成多少块
    public int blockCount;
    /**
     * Set when the apply-to-all choice flips at a confirm. The next per-block confirm then turns
     * the old global material into per-block entries.
     */
    private boolean applyChanged;
    public int tapCount;
    // 屏幕中心点的x,y
    private float centerX;
    public int paintedCount;
    private float centerY;
    private boolean previewMode;
    private String previewMaterialName;
    private PorterDuff.Mode previewMaterialMode;
    /**
     * Gesture state as the handlers set it: 0 after the last finger lifts or a second finger
     * lifts, 3 after ACTION_DOWN, 1 while panning, 2 while pinching, and 4 while a swipe stroke is
     * under way.
     */
    private int touchMode = 0;
    /**
     * The last mode that was a tap-start or a pinch. onFling ignores flings that follow a pinch.
     */
    private int lastTouchMode = 0;
    /**
     * Pointer distance at the previous pinch step. The ratio of the new distance to it gives the
     * per-move scale factor.
     */
    private float lastSpacing = 1.0F;
    private final PointF animPoint = new PointF();
    //目前选中的交互对象
    private int selectedPathId = -1;
    /**
     * Blocks keyed by dbId. fillPathMap fills it lazily; resetView empties it.
     */
    private final HashMap<Integer, SvgPath> pathById = new HashMap<>();
    /**
     * Per-block fill override keyed by dbId. originalColors and materialNames are keyed the same
     * way, and a material entry takes the form "name_ordinal".
     */
    private final HashMap<Integer, Integer> customColors = new HashMap<>();
    private final HashMap<Integer, String> materialNames = new HashMap<>();
    private final HashMap<Integer, Integer> originalColors = new HashMap<>();
    /**
     * Blocks already committed to the fill layer. reloadPaths redraws them and the apply-all paths
     * repaint them.
     */
    private final ArrayList<SvgPath> paintedPaths = new ArrayList<>();
    /**
     * Decoded material shaders, one entry for each distinct pair of material name and mode.
     */
    private final ArrayList<BeanPathViewBitmapShader> shaderCache = new ArrayList<>();
    private boolean allowClick = true;
    private boolean zoomOnTap = false;
    private boolean textureMode = false;
    private final PorterDuffXfermode srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private final float touchSlop;
    private boolean flyAnimEnabled;
    private boolean gestureEnabled;
    private int lastSwipeX;
    private int lastSwipeY;
    private CanvasScaleListener controlListener;
    private final Path swipeAreaPath;
    private final Region swipeRegion;
    /**
     * Blocks of other numbers that already have recorded strokes. rebuildSwipeState draws them
     * onto the trace layer.
     */
    private final ArrayList<SvgPath> otherSwipedPaths;
    /**
     * Stroke points in bitmap space, keyed by number (pathId). A point flagged as a start begins a
     * new sub-path when the strokes are replayed.
     */
    private final HashMap<Integer, ArrayList<SwipePoint>> swipePointMap;
    /**
     * Pixel sets of selected blocks that are still unswiped, keyed by dbId. The cache keeps sets
     * from earlier selections so coverage survives a change of number.
     */
    private final HashMap<Integer, RegionPoints> regionPointMap;
    private final HashMap<Integer, RegionPoints> cachedRegionPointMap;
    private boolean previewApplyAll;
    private int minTileScale;
    private final Matrix tileMatrix;
    private final Matrix textMatrix;
    private final Path linePath;
    private float svgEntityScale;
    private HashMap<Integer, Path> pathCache;
    float decorationStrokeWidth;
    float paintStrokeWidth;
    private final RectF mappedRect;
    private boolean animPaintReady;
    private OnTouchAreaListener touchAreaListener;
    /**
     * Blocks that carry the selected number and are not yet painted. They are the only targets for
     * taps and swipes.
     */
    private List<SvgPath> selectedPaths;
    /**
     * Counts progress checks since the last large-block scan. Blocks of 50000 pixels or more are
     * only rescanned when this count is a multiple of 50.
     */
    private int swipeTimes;
    private final Path otherSwipePath;
    private final Path selectedSwipePath;
    private final Path currentSwipePath;
    /**
     * Picture height divided by width. initSvgEntity, layoutView and initView each overwrite it.
     */
    private float picAspectRatio;
    private float zoomThreshold;
    private RectF borderRect;
    private int videoProgressStep;
    /**
     * Blocks restored as painted by the image-info setters. initView moves them into paintedPaths
     * once the fill layer can be drawn.
     */
    private List<SvgPath> pendingPaths;
    private boolean applyToAll;
    private PorterDuff.Mode applyToAllMode;
    /**
     * Times the picture has been opened, taken from the stored model by setNewImageInfo.
     */
    private int finishTimes;
    private int videoProgress;
    private int videoFrameIndex;
    private String videoName;
    //是否完成
    private boolean finished;
    /**
     * Pool that runs the tile render tasks. Once releaseResources shuts it down, executeTask stops
     * queueing.
     */
    private ExecutorService executor;
    /**
     * Corner lists for setPolyToPoly: the tile bitmap's corners and their destination in view
     * pixels.
     */
    private float[] tileCornersSrc;
    private float[] tileCornersDst;
    /**
     * The constructor fills only the pair that matches the host activity type; the other pair
     * stays null. Every callback checks for null first.
     */
    private PathActivity pathActivity;
    private PathActivity pathActivityListener;
    private ColoringActivity coloringActivity;
    private ColoringActivity coloringActivityListener;
    private final Paint blockPaint;
    private final Paint swipePaint;
    private final Paint materialPaint;
    private final Paint linePaint;
    private final Paint bitmapPaint;
    private final Paint animPaint;
    private final Paint selectedPaint;
    private final Paint clearPaint;
    private final Paint debugPaint;
    private final Paint erasePaint;
    private final Paint flyBackgroundPaint;
    private final PointF lastPoint;
    private PointF midPoint;
    private final RectF contentRect;
    /**
     * dbIds in the order they were painted. The share animation and the video replay blocks in
     * this order, and it is saved as JSON.
     */
    private final List<Integer> paintedIds;
    /**
     * Zero-size point that clampMatrix keeps inside the picture, so the picture can never be
     * dragged fully off that point.
     */
    private final RectF limitRect;
    private final Paint shareBlockPaint;
    //手势识别
    private final GestureDetector gestureDetector;
    private RestoreAnimator restoreAnimator;

    public PathViewPro(Context context) {
        this(context, null);
    }

    /**
     * Creates the white fill layer once the bitmap size is known. While either dimension is 0 it
     * stays null, which is why tap and long-press handlers check isPaintBitmapReady first.
     */
    private void ensurePaintCanvas() {
        if (paintBitmap == null) {
            int width = bitmapWidth;
            if (width > 0) {
                int height = bitmapHeight;
                if (height > 0) {
                    (paintBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)).eraseColor(-1);
                    paintCanvas = new Canvas(paintBitmap);
                }
            }
        }
    }

    /**
     * Preview layer for colour and material previews. It starts transparent and uses ARGB_4444 so
     * that unfilled areas keep alpha 0 over the fill layer.
     */
    private void ensurePreviewCanvas() {
        if (previewBitmap == null) {
            (previewBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_4444)).eraseColor(0);
            previewCanvas = new Canvas(previewBitmap);
        }
    }

    /**
     * Builds patternShader once. If there is no texture bitmap it stays null and the next call
     * tries again.
     */
    private void ensurePatternShader() {
        if (patternShader == null && (patternShader = createPatternShader()) != null) {
            if (textureMatrix == null) {
                textureMatrix = createTextureMatrix();
            }
            patternShader.setLocalMatrix(textureMatrix);
        }
    }

    /**
     * Caches scale and translation for code that needs them repeatedly. Only the x scale is
     * stored, since gestures scale both axes equally.
     */
    private void updateViewTransform() {
        if (this.viewTransform == null) {
            this.viewTransform = new ViewTransform();
        }
        this.viewTransform.scale = getMatrixScaleX(currentMatrix);
        this.viewTransform.translateX = getMatrixTranslateX(currentMatrix);
        this.viewTransform.translateY = getMatrixTranslateY(currentMatrix);
    }

    /**
     * Called from setSvgEntity and on every swipe rebuild. The bitmaps are reused but cleared.
     * swipeCanvas is created anew so that the clipPath calls of the last rebuild no longer apply,
     * while swipeTraceCanvas is kept because it is never clipped persistently.
     */
    private void ensureSwipeCanvases() {
        if (swipeBitmap == null) {
            swipeBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_4444);
        }
        swipeBitmap.eraseColor(0);
        swipeCanvas = new Canvas(swipeBitmap);
        if (swipeTraceBitmap == null) {
            swipeTraceBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_4444);
        }
        swipeTraceBitmap.eraseColor(0);
        if (swipeTraceCanvas == null) {
            swipeTraceCanvas = new Canvas(swipeTraceBitmap);
        }
    }

    /**
     * Maps a material bitmap onto svg units, one scale per axis. Example: an svg 600 units wide
     * over a 300-pixel material gives a scale of 2.
     */
    private Matrix createBitmapMatrix(Bitmap bitmap, float scale) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postScale((float) svgEntity.getWidth() / bitmap.getWidth(), (float) svgEntity.getHeight() / bitmap.getHeight());
        return matrix;
    }

    /**
     * Distance between the first two pointers. With fewer than two it returns 1, so pinch ratios
     * stay defined. Example: pointers at (0,0) and (30,40) give 50.
     */
    private float spacing(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 1.0F;
        }
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Renders the whole picture in svg units onto canvas: a white background, blocks (painted ones
     * through a fresh pattern shader positioned by shaderMatrix, unpainted ones white), then
     * decorations and lines on top.
     */
    private void drawPaintLayers(Canvas canvas, Matrix matrix, Matrix shaderMatrix, float scale) {
        canvas.drawColor(-1);
        canvas.save();
        canvas.setMatrix(matrix);
        BitmapShader shader = createPatternShader();
        if (shader != null) {
            shader.setLocalMatrix(shaderMatrix);
        }
        drawBlockLayer(canvas, shareBlockPaint, shader, scale);
        drawDecorations(canvas, decorationPaint, patternShader);
        drawLines(canvas, linePaint);
        canvas.restore();
    }

    // 绘制其他编号已涂抹的轨迹
    private void drawSwipePath(SvgPath path) {
        // Strokes are replayed only when there are at least two points. The first point always
        // becomes moveTo, so the path never draws a line from the origin.
        ArrayList<SwipePoint> list = swipePointMap.get(path.getPathId());
        if (list != null) {
            int last = list.size() - 1;
            if (last > 0) {
                // Unpainted blocks show their strokes clipped to the block outline. A block that
                // is already painted is filled whole instead.
                if (!path.isPainted()) {
                    applyPaintStyle(path, swipePaint);
                    swipeTraceCanvas.save();
                    swipeTraceCanvas.clipPath(path.getPath());
                    otherSwipePath.reset();
                    for (int i = 0; i <= last; i++) {
                        SwipePoint point = list.get(i);
                        if (point.isStart()) {
                            otherSwipePath.moveTo(point.getX(), point.getY());
                        } else if (i != 0) {
                            otherSwipePath.lineTo(point.getX(), point.getY());
                        } else {
                            otherSwipePath.moveTo(point.getX(), point.getY());
                        }
                    }
                    swipeTraceCanvas.drawPath(otherSwipePath, swipePaint);
                    swipeTraceCanvas.restore();
                } else {
                    applyPaintStyle(path, materialPaint);
                    swipeTraceCanvas.drawPath(path.getPath(), materialPaint);
                }
            }
        }
    }

    /**
     * Runs on tile-task threads with a fresh paint per task. The tile canvas matrix maps bitmap
     * space scaled by the tile level, so it draws the bitmap-space paths. When a texture exists,
     * lines and decorations take its shader.
     */
    @WorkerThread
    private void drawTiledContent(Paint paint, Canvas canvas) {
        BitmapShader shader = this.textureShader;
        if (shader != null) {
            paint.setShader(shader);
        }
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(decorationStrokeWidth);
        if (hasDecorations) {
            for (int i = 0; i < svgEntity.getDecorations().size(); i++) {
                canvas.drawPath(((SvgPath) svgEntity.getDecorations().get(i)).getPath(), paint);
            }
        }
        if (hasLines) {
            canvas.drawPath(linePath, paint);
        }
    }

    /**
     * Saves a thumbnail named after videoName plus "paint". Its width is half of the screen width
     * minus 45dp. Example: 1080 px at density 3 gives (1080-135)/2 = 472 px, and an aspect of 1.5
     * gives 708 px of height; svg units are scaled by 472 / svg width.
     */
    private void savePaintImage() {
        LogUtils.log(TAG, "savePaintImg start save");
        Bitmap save = null;
        try {
            int width = (getResources().getDisplayMetrics().widthPixels - AppUtils.dp2px(getContext(), 45.0F)) / 2;
            float widthF = width;
            save = Bitmap.createBitmap(width, (int) (picAspectRatio * widthF), Bitmap.Config.RGB_565);
            save.eraseColor(-1);
            float scale = widthF / svgEntity.getWidth();
            LogUtils.log(LINK_TAG, "savePaintImg width = " + width + " height = " + widthF * picAspectRatio);
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            Canvas canvas = new Canvas(save);
            // Texture pictures render every block through drawPaintLayers. Other pictures draw
            // only the painted ids in fill order, using their svg-unit paths.
            if (svgEntity.isTexture()) {
                if (this.textureMatrix == null) {
                    this.textureMatrix = createTextureMatrix();
                }
                drawPaintLayers(canvas, matrix, this.textureMatrix, scale);
            } else {
                canvas.save();
                canvas.setMatrix(matrix);
                for (int i = 0; i < paintedIds.size(); i++) {
                    if (pathById.get(paintedIds.get(i)) != null) {
                        SvgPath path = pathById.get(paintedIds.get(i));
                        if (path != null) {
                            applyPaintStyle(path, blockPaint);
                            canvas.drawPath(path.getOriginalPath(), blockPaint);
                        }
                    }
                }
                drawDecorations(canvas, decorationPaint, patternShader);
                drawLines(canvas, linePaint);
                canvas.restore();
            }
            // Adds the swipe trace layer scaled to the thumbnail width, so partly swiped blocks
            // appear in the saved image.
            drawSwipeMask(canvas, matrix, width);
            File saveFile = new File(getContext().getFilesDir().getAbsolutePath() + "/" + videoName + "paint");
            if (saveFile.exists()) {
                saveFile.delete();
            }
            LogUtils.log(LINK_TAG, "save file = " + saveFile.getAbsolutePath());
            BitmapSaver.saveBitmapAsPng(getContext(), videoName + "paint", save);
        } catch (Exception e) {
            LogUtils.log(LINK_TAG, "save paint img failure" + e.getMessage());
        } finally {
            // The bitmap is recycled even when saving throws, so a failed save does not keep the
            // allocation.
            if (save != null && !save.isRecycled()) {
                save.recycle();
            }
        }
    }

    /**
     * Draws painted blocks with the svg-unit matrix mode. Because of the textureMode test inside
     * the loop, nothing is drawn for texture pictures, which exportBitmap handles separately.
     */
    private void drawPaintedBlocks(Canvas canvas, Paint paint, float scale) {
        if (!hasBlocks) {
            return;
        }
        if (svgEntity.getBlocks() != null) {
            for (int i = 0; i < svgEntity.getBlocks().size(); i++) {
                SvgPath path = (SvgPath) svgEntity.getBlocks().get(i);
                if (path != null && path.isPainted() && !textureMode) {
                    drawSvgPath(path, paint, canvas, null, 1, scale);
                }
            }
        }
    }

    // 收集块区域内的所有像素点, 用于判断涂抹是否完成
    private void buildRegionPoints(SvgPath path) {
        // A block seen in an earlier selection gets its cached set back, so pixels already cleared
        // stay cleared.
        if (cachedRegionPointMap.containsKey(path.getDbId())) {
            regionPointMap.put(path.getDbId(), cachedRegionPointMap.get(path.getDbId()));
            cachedRegionPointMap.remove(Integer.valueOf(path.getDbId()));
            return;
        }
        RegionPoints regionPoints = new RegionPoints();
        regionPoints.setDbId(path.getDbId());
        regionPoints.setPathId(path.getPathId());
        RegionIterator iterator = new RegionIterator(path.getRegion());
        Rect rect = new Rect();
        int maxX = swipeBitmap.getWidth() - 1;
        int maxY = swipeBitmap.getHeight() - 1;
        // Enumerates every pixel of each region rectangle within the swipe bitmap. A rectangle
        // whose left or top edge is negative adds nothing, since its loop condition fails on the
        // first value. Example: a 10 by 20 rectangle adds 200 points.
        while (iterator.next(rect)) {
            for (int left = rect.left; left < rect.right && left <= maxX && left >= 0; left++) {
                for (int top = rect.top; top < rect.bottom && top <= maxY && top >= 0; top++) {
                    regionPoints.getPoints().add(new Point(left, top));
                }
            }
        }
        // The starting size is stored as both the current and the total count; checkSwipeProgress
        // later shrinks only the point list.
        regionPoints.setPointCount(regionPoints.getPoints().size());
        regionPoints.setTotalCount(regionPoints.getPointCount());
        LogUtils.log(LINK_TAG,
                "dbId = " + path.getDbId() + " pathId = " + path.getPathId() + " allPointSize = " + regionPoints.getPointCount());
        regionPointMap.put(path.getDbId(), regionPoints);
    }

    /**
     * Draws decorations with the svg-unit paths. Texture pictures paint them through the pattern
     * shader; other pictures use each decoration's own fill colour. A null paint is replaced by a
     * new anti-aliased fill-and-stroke paint.
     */
    private void drawDecorations(Canvas canvas, Paint paint, BitmapShader shader) {
        if (!hasDecorations) {
            return;
        }
        if (shader == null) {
            ensurePatternShader();
            shader = patternShader;
        }
        if (paint == null) {
            paint = new Paint();
            paint.setDither(true);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(decorationStrokeWidth);
        }
        if (textureMode && shader != null) {
            paint.setShader(shader);
        }
        for (int i = 0; i < svgEntity.getDecorations().size(); i++) {
            if (!textureMode) {
                paint.setColor(((SvgPath) svgEntity.getDecorations().get(i)).getFillColor());
            }
            canvas.drawPath(((SvgPath) svgEntity.getDecorations().get(i)).getOriginalPath(), paint);
        }
        if (textureMode && textureShader != null) {
            paint.setShader(null);
        }
    }

    /**
     * Writes a user-work row for a PathActivity host, storing the painted ids as JSON together
     * with the template's type and category. Any failure is only logged.
     */
    private void saveUserProgress(float progress) {
        try {
            String paintPathJson = new Gson().toJson(paintedIds);
            UserWorkInfo userWorkBox = new UserWorkInfo();
            userWorkBox.setPaintPathJson(paintPathJson);
            userWorkBox.setSvgFileName(videoName);
            userWorkBox.setTypeName(templateInfo.getTypeName());
            userWorkBox.setTypeId(templateInfo.getTypeId());
            userWorkBox.setPaintTime(System.currentTimeMillis());
            userWorkBox.setIsFinished(finished ? 1 : 0);
            userWorkBox.setImgInfoId(templateInfo.getId());
            userWorkBox.setPaintProgress(progress);
            userWorkBox.setCategoryId(templateInfo.getCategoryId());
            userWorkBox.setCategoryName(templateInfo.getCategoryName());
            // An empty active time is replaced by a fixed default string so the column is never
            // empty.
            userWorkBox.setActiveTime(TextUtils.isEmpty(templateInfo.getActiveTime()) ? "2000-01-01 00:00:00" : templateInfo.getActiveTime());
            // Reuses the id of any existing row with the same file name, so the insert replaces
            // that row rather than adding another. Exceptions are logged.
            UserWorkInfo userWorkInfo = GreenDaoUtils.queryUserWorkByName(videoName);
            userWorkBox.setSignature("" + System.currentTimeMillis());
            if (userWorkInfo != null) {
                userWorkBox.setId(userWorkInfo.getId());
            }
            GreenDaoUtils.insertUserWorkInfo(userWorkBox);
        } catch (Exception e) {
            TraceLog.logError("PathView", "save user work failure " + e.getMessage());
        }
    }

    /**
     * Draws line paths in svg units, so the caller's canvas matrix must map svg units.
     */
    private void drawLines(Canvas canvas, Paint paint) {
        if (!hasLines) {
            return;
        }
        SvgEntity entity = svgEntity;
        if (entity != null && entity.getLines() != null) {
            for (int i = 0; i < svgEntity.getLines().size(); i++) {
                canvas.drawPath(((SvgPath) svgEntity.getLines().get(i)).getOriginalPath(), paint);
            }
        }
    }

    /**
     * Draws in bitmap space on its own layer. The block is filled with the gray pattern first; the
     * circle, drawn with the SRC_IN mode set by settingAnimPaint, then only keeps pixels where the
     * block was drawn. The fill colour therefore grows from the tap point inside the block
     * outline.
     */
    private void drawFlyingPath(SvgPath flySvgPath, Canvas canvas) {
        if (canvas != null) {
            int saveCount = canvas.saveLayer(0.0F, 0.0F, getWidth(), getHeight(), null, 31);
            canvas.setMatrix(currentMatrix);
            canvas.drawPath(flySvgPath.getPath(), flyBackgroundPaint);
            settingAnimPaint(flySvgPath);
            canvas.drawCircle(flyX, flyY, shineRadius, animPaint);
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * Label positions are in units that 0.1 times svgEntityScale maps into bitmap space, so the
     * same factor times the view scale converts label rectangles to view pixels. Example:
     * svgEntityScale 2 at view scale 1.5 gives 0.3, so a 100-unit label rect is 30 px wide.
     */
    private void drawNumberLabels(Canvas canvas) {
        canvas.save();
        this.textMatrix.reset();
        this.textMatrix.set(currentMatrix);
        this.textMatrix.preScale(0.1F, 0.1F);
        this.textMatrix.preScale(svgEntityScale, svgEntityScale);
        canvas.setMatrix(this.textMatrix);
        float scale = this.svgEntityScale * 0.1F * this.viewTransform.scale;
        if (svgEntity.getBlocks() != null) {
            for (int i = 0; i < svgEntity.getBlocks().size(); i++) {
                SvgPath path = (SvgPath) svgEntity.getBlocks().get(i);
                if (path != null && !path.isPainted() && !path.isTextHidden() && path.getTextPaint() != null
                        && isRectVisible(path.getTextRect(), scale)) {
                    canvas.drawText("" + path.getPathId(), path.getTextX(), path.getTextY(), path.getTextPaint());
                }
            }
        }
        canvas.restore();
    }

    /**
     * Used by the share-style renderings. Painted blocks go through drawSvgPath with the material
     * mapped to svg units; unpainted blocks are filled white with the same paint, so they appear
     * blank.
     */
    private void drawBlockLayer(Canvas canvas, Paint paint, BitmapShader fillShader, float scale) {
        if (!hasBlocks) {
            return;
        }
        if (svgEntity.getBlocks() != null) {
            for (int i = 0; i < svgEntity.getBlocks().size(); i++) {
                SvgPath path = (SvgPath) svgEntity.getBlocks().get(i);
                if (path != null) {
                    if (path.isPainted()) {
                        drawSvgPath(path, paint, canvas, fillShader, 3, scale);
                    } else {
                        paint.setColor(-1);
                        canvas.drawPath(path.getOriginalPath(), paint);
                    }
                }
            }
        }
    }

    /**
     * Only non-subscribers get the watermark. The matrix is cleared so it sits 5 canvas pixels
     * from the bottom-right corner. Errors are swallowed so that an export never fails over the
     * watermark.
     */
    private void drawWatermark(Canvas canvas) {
        try {
            if (!subscribed) {
                Bitmap watermark = this.watermarkBitmap;
                // The watermark is sized to the first canvas that needs it and then reused as long
                // as it is not recycled, so later canvases of another width get the same size.
                if (watermark == null || watermark.isRecycled()) {
                    loadWatermark(canvas);
                }
                canvas.setMatrix(null);
                canvas.drawBitmap(this.watermarkBitmap, canvas.getWidth() - this.watermarkBitmap.getWidth() - 5,
                        canvas.getHeight() - this.watermarkBitmap.getHeight() - 5, null);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Fills an 8-float quad. onDraw passes the corners as top-left, top-right, bottom-right,
     * bottom-left for both source and destination, as setPolyToPoly with 4 points expects.
     */
    private void setQuadPoints(float[] quad, float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        quad[0] = x1;
        quad[1] = y1;
        quad[2] = x2;
        quad[3] = y2;
        quad[4] = x3;
        quad[5] = y3;
        quad[6] = x4;
        quad[7] = y4;
    }

    /**
     * Once the pool is shut down, tasks are dropped without running. A rejection or other launch
     * error is logged rather than thrown.
     */
    private void executeTask(AsyncTask<Void, Void, ?> task) {
        try {
            if (!executor.isShutdown()) {
                task.executeOnExecutor(executor, new Void[0]);
            }
        } catch (Exception e) {
            TraceLog.logError("CJY==executor", e.getMessage());
        }
    }

    /**
     * Decodes the texture at full size in ARGB_8888 and records textureScale = bitmapWidth /
     * texture width. Example: 1080 over 2160 gives 0.5. The stream is closed in every case.
     */
    private Bitmap loadTextureBitmap(Context context) {
        FileInputStream inputStream = null;
        try {
            inputStream = openTextureStream(context);
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (inputStream == null) {
                return null;
            }
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inSampleSize = 1;
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            if (bitmap == null) {
                return null;
            }
            textureScale = (float) bitmapWidth / bitmap.getWidth();
            return bitmap;
        } catch (Exception scaleError) {
            TraceLog.logError("CJY==scale", scaleError.getMessage());
            return null;
        } finally {
            AppUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Styles a paint with no explicit material and no colour override, so getShaderFor falls back
     * to the apply-all or per-block material and the fill colour comes from customColors.
     */
    private void applyPaintStyle(SvgPath path, Paint paint) {
        applyPathPaint(path, null, null, 0, false, paint);
    }

    private String getMaterialPath(String materialName) {
        return ImageFileUtils.getFilesDirPath(getContext(), "material") + "/" + materialName + ".jpg";
    }

    /**
     * Shared paints carry a filter or shader from the previous block, so both are cleared first. A
     * flat gradient, with both stops at the fill colour, turns the colour into a shader because
     * ComposeShader needs two shaders. Texture pictures combine the texture with the tint and/or
     * the material; an unchanged colour without a material shows the bare texture.
     */
    private void applyPathPaint(SvgPath path, String materialName, PorterDuff.Mode mode, int customColor, boolean useCustomColor, Paint paint) {
        if (paint == null) {
            return;
        }
        BeanPathViewBitmapShader shader = getShaderFor(materialName, mode, path.getDbId());
        int fillColor = useCustomColor ? customColor : getFillColor(path);
        paint.setColorFilter(null);
        paint.setShader(null);
        PorterDuff.Mode blendMode = chooseBlendMode(path.getFillColor());
        if (!textureMode) {
            if (shader != null) {
                LinearGradient themeGradient = new LinearGradient(0.0F, 0.0F, path.getBounds().right, path.getBounds().bottom, fillColor, fillColor, Shader.TileMode.REPEAT);
                ComposeShader composeShader = new ComposeShader(themeGradient, shader.getBitmapShader(), shader.getMode());
                paint.setShader(composeShader);
            } else {
                paint.setColor(fillColor);
            }
        } else {
            boolean colorChanged = (fillColor != path.getFillColor());
            if (!colorChanged && shader == null) {
                paint.setShader(textureShader);
            } else if (shader != null && colorChanged) {
                LinearGradient themeGradient = new LinearGradient(0.0F, 0.0F, path.getBounds().right, path.getBounds().bottom, fillColor, fillColor, Shader.TileMode.REPEAT);
                ComposeShader gradientOverlay = new ComposeShader(textureShader, themeGradient, blendMode);
                ComposeShader finalShader = new ComposeShader(gradientOverlay, shader.getBitmapShader(), shader.getMode());
                paint.setShader(finalShader);
            } else if (shader != null) {
                ComposeShader combinedShader = new ComposeShader(textureShader, shader.getBitmapShader(), shader.getMode());
                paint.setShader(combinedShader);
            } else {
                LinearGradient gradientShader = new LinearGradient(0.0F, 0.0F, path.getBounds().right, path.getBounds().bottom, fillColor, fillColor, Shader.TileMode.REPEAT);
                ComposeShader combinedShader = new ComposeShader(textureShader, gradientShader, blendMode);
                paint.setShader(combinedShader);
            }
        }
    }

    /**
     * Each getter reads one entry of the shared value array: 0 is the x scale, 4 the y scale, 2
     * the x translation and 5 the y translation.
     */
    private float getMatrixScaleX(Matrix m) {
        if (matrixValues == null) {
            matrixValues = new float[9];
        }
        m.getValues(matrixValues);
        return matrixValues[0];
    }

    /**
     * Shows the first shareFrame painted blocks in fill order, in bitmap space through
     * currentMatrix, then draws decorations and black lines over them. Texture pictures give
     * decorations the texture shader and remove it afterwards. The share icon is drawn after
     * restore, in view pixels, for non-subscribers only.
     */
    private void drawShareAnimation(Canvas canvas) {
        canvas.save();
        int i = 0;
        if (textureMode) {
            canvas.setMatrix(currentMatrix);
            for (int index = 0; index < shareFrame; index++) {
                if (index < paintedIds.size() && pathById.get(paintedIds.get(index)) != null) {
                    SvgPath svgPath = pathById.get(paintedIds.get(index));
                    if (svgPath != null) {
                        drawPathWithColor(svgPath, shareBlockPaint, canvas);
                    }
                }
            }
            if (hasDecorations) {
                if (textureShader != null) {
                    linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    linePaint.setStrokeWidth(decorationStrokeWidth);
                    linePaint.setShader(textureShader);
                }
                for (; i < svgEntity.getDecorations().size(); i++) {
                    canvas.drawPath(((SvgPath) svgEntity.getDecorations().get(i)).getPath(), linePaint);
                }
                if (textureShader != null) {
                    linePaint.setShader(null);
                }
            }
            if (hasLines) {
                linePaint.setColor(-16777216);
                canvas.drawPath(linePath, linePaint);
            }
        } else {
            canvas.setMatrix(currentMatrix);
            for (int index = 0; index < shareFrame; index++) {
                if (index < paintedIds.size() && pathById.get(paintedIds.get(index)) != null) {
                    SvgPath svgPath = pathById.get(paintedIds.get(index));
                    if (svgPath != null) {
                        drawPathWithColor(svgPath, blockPaint, canvas);
                    }
                }
            }
            if (hasDecorations) {
                for (; i < svgEntity.getDecorations().size(); i++) {
                    linePaint.setColor(((SvgPath) svgEntity.getDecorations().get(i)).getFillColor());
                    canvas.drawPath(((SvgPath) svgEntity.getDecorations().get(i)).getPath(), linePaint);
                }
            }
            if (hasLines) {
                linePaint.setColor(-16777216);
                canvas.drawPath(linePath, linePaint);
            }
        }
        canvas.restore();
        if (!subscribed) {
            Bitmap bitmap = shareIconBitmap;
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, shareIconRect, null);
            }
        }
    }

    private float getMatrixScaleY(Matrix m) {
        if (matrixValues == null) {
            matrixValues = new float[9];
        }
        m.getValues(matrixValues);
        return matrixValues[4];
    }

    private float getMatrixTranslateX(Matrix m) {
        if (matrixValues == null) {
            matrixValues = new float[9];
        }
        m.getValues(matrixValues);
        return matrixValues[2];
    }

    private float getMatrixTranslateY(Matrix m) {
        if (matrixValues == null) {
            matrixValues = new float[9];
        }
        m.getValues(matrixValues);
        return matrixValues[5];
    }

    /**
     * Tile source rects are in bitmap space times tile.scale, so each edge is divided by the level
     * and then mapped through currentMatrix. Example: level 2 with left 1024 gives bitmap x 512,
     * which becomes 512 times scale plus translation.
     */
    private void mapTileRect(Tile tile) {
        tile.dstRect.set(toViewX(Float.valueOf((float) tile.srcRect.left / tile.scale)).intValue(),
                toViewY(Float.valueOf((float) tile.srcRect.top / tile.scale)).intValue(),
                toViewX(Float.valueOf((float) tile.srcRect.right / tile.scale)).intValue(),
                toViewY(Float.valueOf((float) tile.srcRect.bottom / tile.scale)).intValue());
    }

    private float[] getMatrixValues(Matrix m) {
        if (matrixValues == null) {
            matrixValues = new float[9];
        }
        m.getValues(matrixValues);
        return matrixValues;
    }

    /**
     * Maps a bitmap-space x to view pixels with the current scale and translation. toViewY does
     * the same vertically.
     */
    private Float toViewX(Float x) {
        return x * getMatrixScaleX(currentMatrix) + getMatrixTranslateX(currentMatrix);
    }

    /**
     * The tint's blend mode depends on the brightness (HSV value) of the block's base colour:
     * above 0.6, for example white at 1.0, it returns DARKEN; at or below, for example a value of
     * 0.3, it returns SCREEN.
     */
    private PorterDuff.Mode chooseBlendMode(int fillColor) {
        float[] hsv = new float[3];
        Color.colorToHSV(fillColor, hsv);
        if (hsv[2] > 0.6F) {
            return PorterDuff.Mode.DARKEN;
        }
        return PorterDuff.Mode.SCREEN;
    }

    private Float toViewY(Float y) {
        return y * getMatrixScaleY(currentMatrix) + getMatrixTranslateY(currentMatrix);
    }

    /**
     * Maps the view edges back into bitmap space and multiplies by the tile level, so they can be
     * compared with srcRect. Tiles that touch an edge count as visible.
     */
    private boolean isTileVisible(Tile tile) {
        float viewLeft = toSvgX(0.0F) * tile.scale;
        float viewRight = toSvgX(getWidth()) * tile.scale;
        float viewTop = toSvgY(0.0F) * tile.scale;
        float viewBottom = toSvgY(getHeight()) * tile.scale;
        Rect rect = tile.srcRect;
        return !(viewLeft > rect.right) && !(rect.left > viewRight) && !(viewTop > rect.bottom) && !(rect.top > viewBottom);
    }

    /**
     * The file name comes from whichever host activity exists, or is empty without one. Four files
     * under the files directory are tried in turn: name/name.jpg, name.jpg, name/name.png,
     * name.png. The first that exists is opened; null is returned when none exists or on error.
     * The caller closes the stream.
     */
    private FileInputStream openTextureStream(Context context) {
        try {
            PathActivity activity = this.pathActivity;
            String name;
            if (activity != null) {
                name = activity.mSvgName;
            } else {
                ColoringActivity coloring = this.coloringActivity;
                if (coloring != null) {
                    name = coloring.getMSvgName();
                } else {
                    name = "";
                }
            }
            String separator = File.separator;
            File file = new File(context.getFilesDir() + separator + name + separator + name + ".jpg");
            if (file.exists()) {
                return new FileInputStream(file);
            }
            File file1 = new File(context.getFilesDir() + separator + name + ".jpg");
            if (file1.exists()) {
                return new FileInputStream(file1);
            }
            File file2 = new File(context.getFilesDir() + separator + name + separator + name + ".png");
            if (file2.exists()) {
                return new FileInputStream(file2);
            }
            File file3 = new File(context.getFilesDir() + separator + name + ".png");
            if (file3.exists()) {
                return new FileInputStream(file3);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Redraws every committed path onto the fill layer, then either rebuilds the swipe layers for
     * the selected number or, outside swipe mode or once finished, drops all stroke data.
     */
    private void reloadPaths(boolean smooth) {
        ensurePaintCanvas();
        ArrayList<SvgPath> list = paintedPaths;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < paintedPaths.size(); i++) {
                SvgPath path = paintedPaths.get(i);
                applyPaintStyle(path, blockPaint);
                paintCanvas.drawPath(path.getPath(), blockPaint);
            }
        }
        if (swipeMode && !finished) {
            rebuildSwipeState();
        } else {
            clearSwipeState();
        }
        invalidate();
    }

    /**
     * The containsKey test is followed by a null check because maps parsed from JSON can hold null
     * values; a null falls back to the default colour.
     */
    private int getCustomColor(int dbId, int defaultColor) {
        if (customColors.containsKey(dbId)) {
            Integer value = customColors.get(dbId);
            if (value != null) {
                return value;
            }
        }
        return defaultColor;
    }

    /**
     * Highlights the unpainted blocks of the selected number with the selection paint, in bitmap
     * space.
     */
    private void drawSelectedPaths(Canvas canvas, Paint paint) {
        if (!selectedPaths.isEmpty()) {
            canvas.save();
            canvas.setMatrix(currentMatrix);
            for (int i = 0; i < selectedPaths.size(); i++) {
                if (!selectedPaths.get(i).isPainted()) {
                    canvas.drawPath(selectedPaths.get(i).getPath(), paint);
                }
            }
            canvas.restore();
        }
    }

    private int getFillColor(SvgPath path) {
        return getCustomColor(path.getDbId(), path.getFillColor());
    }

    /**
     * Marks the template as started (painted value 1) or finished (2) and clears its new flag.
     * Templates whose sale type is not subscription also get their subscription-used flag set.
     */
    private void saveTemplateProgress(float progress) {
        TemplateInfo info = this.templateInfo;
        if (info != null) {
            if (info.getSaleType() != SaleType.SUBSCRIPTION) {
                this.templateInfo.setIsSubscriptionUsed(1);
            }
            this.templateInfo.setSignature("" + System.currentTimeMillis());
            this.templateInfo.setPaintProgress(progress);
            this.templateInfo.setIsNew(0);
            this.templateInfo.setIsPainted(finished ? 2 : 1);
            GreenDaoUtils.updateTemplateInfo(this.templateInfo);
        }
    }

    /**
     * Saves nothing when nothing is painted. In swipe mode, a picture with only partial strokes
     * still counts if some region reports a positive filled count.
     */
    private void saveDatabaseProgress(float progress) {
        if (!swipeMode) {
            List<Integer> list = paintedIds;
            if (list == null || list.isEmpty()) {
                return;
            }
        } else {
            List<Integer> list = paintedIds;
            if (list == null || list.isEmpty()) {
                if (swipePointMap.isEmpty()) {
                    return;
                }
                boolean hasSwiped = false;
                for (Map.Entry<Integer, RegionPoints> entry : regionPointMap.entrySet()) {
                    if (entry.getValue().getFilledCount() > 0) {
                        hasSwiped = true;
                        break;
                    }
                }
                if (!hasSwiped) {
                    return;
                }
            }
        }
        BeanResourceRelationTemplateInfo bean = resourceInfo;
        if (bean != null) {
            BeanTemplateInfoDBM model = bean.getBeanTemplateInfo();
            if (model != null) {
                model.setPainted(finished ? 2 : 1);
                model.setPaintProgress(progress);
                model.setUpdateTime(System.currentTimeMillis());
                Gson gson = new Gson();
                // Strokes are stored as JSON in a file under SwipeRecord, named after the resource
                // id or else a random UUID, and only the path goes into the model. Without
                // strokes, or outside swipe mode, any old file is deleted and the path is cleared.
                if (swipeMode && !swipePointMap.isEmpty()) {
                    String filePath = model.getSwipePointRecordFilePath();
                    File parentFolder = new File(App.getInstance().getExternalFilesDir("") + File.separator + "SwipeRecord");
                    if (!parentFolder.exists()) {
                        parentFolder.mkdirs();
                    }
                    if (filePath == null || filePath.isEmpty()) {
                        String name = !resourceInfo.getBeanResourceContents().getId().isEmpty()
                                ? resourceInfo.getBeanResourceContents().getId() + ".json"
                                : UUID.randomUUID().toString() + ".json";
                        filePath = parentFolder.getAbsolutePath() + File.separator + name;
                    }
                    File recordFile = new File(filePath);
                    if (!recordFile.exists()) {
                        try {
                            recordFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    writeTextFile(recordFile.getAbsolutePath(), gson.toJson(swipePointMap));
                    model.setSwipePointRecordFilePath(filePath);
                } else {
                    String filePath = model.getSwipePointRecordFilePath();
                    if (filePath != null && !filePath.isEmpty()) {
                        File recordFile = new File(filePath);
                        if (recordFile.exists()) {
                            recordFile.delete();
                        }
                        model.setSwipePointRecordFilePath(null);
                    }
                }
                // Empty maps are stored as null rather than "{}".
                if (!customColors.isEmpty()) {
                    String jsonStr = gson.toJson(customColors);
                    TraceLog.log("PathView", "save Db hashMap value = " + jsonStr);
                    model.setBlockAboutCustomColor(jsonStr);
                } else {
                    model.setBlockAboutCustomColor(null);
                }
                if (!materialNames.isEmpty()) {
                    model.setBlockAboutMaterialNameList(new Gson().toJson(materialNames));
                } else {
                    model.setBlockAboutMaterialNameList(null);
                }
                if (!originalColors.isEmpty()) {
                    model.setBlockAboutCustomOriginalColor(new Gson().toJson(originalColors));
                } else {
                    model.setBlockAboutCustomOriginalColor(null);
                }
                model.setApplyToAllMaterial(applyToAll ? 1 : 0);
                if (applyToAll) {
                    model.setApplyToAllMaterialName(applyToAllMaterial);
                    // The mode is stored as its enum ordinal, which setNewImageInfo turns back
                    // into a mode by indexing values().
                    model.setApplyToAllMaterialMode(applyToAllMode.ordinal());
                } else {
                    model.setApplyToAllMaterialName(null);
                }
                model.setPaintPathJson(gson.toJson(paintedIds));
                // Only a ColoringActivity host persists the model.
                ColoringActivity activity = this.coloringActivity;
                if (activity != null) {
                    activity.insertTemplate(model);
                }
            }
        }
    }

    /**
     * Moves restored blocks into paintedPaths and empties the pending list, so repeated calls do
     * not add them twice.
     */
    private void refreshPaintedPaths() {
        paintedPaths.clear();
        if (!pendingPaths.isEmpty()) {
            paintedPaths.addAll(pendingPaths);
        }
        pendingPaths.clear();
    }

    /**
     * Inverse of toViewX: turns a view x into bitmap space. toSvgY does the same vertically.
     */
    private float toSvgX(float x) {
        return (x - getMatrixTranslateX(currentMatrix)) / getMatrixScaleX(currentMatrix);
    }

    /**
     * Maps the texture onto svg units. The height uses svg width times the aspect ratio. Example:
     * svg width 800 with aspect 1.5 over a 400 by 600 texture gives scales of 2 and 2.
     */
    private Matrix createTextureMatrix() {
        Matrix matrix = new Matrix();
        if (textureBitmap != null) {
            float scaleX = (float) svgEntity.getWidth() / textureBitmap.getWidth();
            float scaleY = svgEntity.getWidth() * picAspectRatio / textureBitmap.getHeight();
            TraceLog.log("PathView",
                    "savePaintImg scaleX = " + scaleX + "  scaleY = " + scaleY + "  mTextureBitmap width = " + textureBitmap.getWidth()
                    + " height = " + textureBitmap.getHeight());
            matrix.postScale(scaleX, scaleY);
        }
        return matrix;
    }

    private float toSvgY(float y) {
        return (y - getMatrixTranslateY(currentMatrix)) / getMatrixScaleY(currentMatrix);
    }

    /**
     * Scales the watermark to 0.20772947 of the canvas width and 1.2674419 times that height.
     * Example: a 1024-pixel canvas gives about 212.7 by 269.6.
     */
    private void loadWatermark(Canvas canvas) {
        Bitmap decodeResource = BitmapFactory.decodeResource(getResources(), 2131231590);
        int width = decodeResource.getWidth();
        int height = decodeResource.getHeight();
        float size = canvas.getWidth() * 0.20772947F;
        Matrix matrix = new Matrix();
        matrix.postScale(size / width, 1.2674419F * size / height);
        watermarkBitmap = Bitmap.createBitmap(decodeResource, 0, 0, width, height, matrix, true);
    }

    /**
     * Writes UTF-8 text, replacing any existing content. IO errors are printed and not rethrown.
     */
    private void writeTextFile(String filePath, String content) {
        try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(filePath), StandardCharsets.UTF_8)) {
            writer.write(content);
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initSvgEntity(SvgEntity entity) {
        if (entity != null && entity.getWidth() != 0 && entity.getHeight() != 0) {
            TraceLog.log("PathView", "initSvgEntityInfo  start");
            // Bitmap height is the smaller of 1.5 times the screen width and twice the svg height,
            // capped at 2048; the width follows from the aspect ratio. Example: a 1080 px screen
            // and a 600 by 900 svg give min(1620, 1800) = 1620 high, 1080 wide, and svgEntityScale
            // 1.8.
            picAspectRatio = (float) entity.getHeight() / entity.getWidth();
            if ((bitmapHeight = Math.min((int) (getResources().getDisplayMetrics().widthPixels * 1.5), entity.getHeight() * 2)) > 2048) {
                bitmapHeight = 2048;
            }
            bitmapWidth = (int) (bitmapHeight / picAspectRatio);
            LogUtils.log(TAG,
                    "initSvgEntityInfo  picAspectRadio = " + picAspectRatio + " bH = " + bitmapHeight + " bW= " + bitmapWidth);
            if (entity.getLines() != null && entity.getLines().size() > 0) {
                hasLines = true;
            }
            if (entity.getBlocks() != null && entity.getBlocks().size() > 0) {
                hasBlocks = true;
            }
            if (entity.getDecorations() != null && entity.getDecorations().size() > 0) {
                hasDecorations = true;
            }
            LogUtils.log(TAG, "initSvgEntityInfo  line Size = " + entity.getLines().size());
            LogUtils.log(TAG, "initSvgEntityInfo  block Size = " + entity.getBlocks().size());
            LogUtils.log(TAG, "initSvgEntityInfo  Decoration Size = " + entity.getDecorations().size());
            Matrix matrix = new Matrix();
            this.svgEntityScale = (float) bitmapWidth / entity.getWidth();
            LogUtils.log(TAG, "initSvgEntityInfo  svgEntityScale  = " + this.svgEntityScale);
            matrix.postScale(svgEntityScale, svgEntityScale);
            // After each transform, getPath is in bitmap space. Drawing code uses it with
            // bitmap-space matrices and uses getOriginalPath with svg-unit matrices.
            if (hasDecorations) {
                for (int i = 0; i < entity.getDecorations().size(); i++) {
                    SvgPath path = (SvgPath) entity.getDecorations().get(i);
                    path.setOriginalPath(path.getPath());
                    path.getOriginalPath().transform(matrix, path.getPath());
                }
            }
            if (hasLines) {
                for (int i = 0; i < entity.getLines().size(); i++) {
                    SvgPath path = (SvgPath) entity.getLines().get(i);
                    path.setOriginalPath(path.getPath());
                    linePath.addPath(path.getPath());
                }
                linePath.transform(matrix);
            }
            for (int i = 0; i < entity.getBlocks().size(); i++) {
                SvgPath path = (SvgPath) entity.getBlocks().get(i);
                path.setOriginalPath(path.getPath());
                RectF bounds = new RectF();
                path.getOriginalPath().transform(matrix, path.getPath());
                path.getPath().computeBounds(bounds, false);
                path.setBounds(bounds);
                Path regionPath = new Path(path.getPath());
                RectF regionBounds = new RectF();
                regionPath.computeBounds(regionBounds, false);
                // Each block's region is clipped to its integer bounds. Hit tests and swipe pixel
                // collection use this region.
                Region region = new Region();
                region.setPath(regionPath, new Region((int) regionBounds.left, (int) regionBounds.top, (int) regionBounds.right, (int) regionBounds.bottom));
                path.setRegion(region);
            }
            blockCount = entity.getBlocks().size();
            tapCount = 0;
            paintedCount = 0;
            LogUtils.log(TAG, "initSvgEntityInfo  end  blockCount = " + blockCount);
        }
    }

    /**
     * Picks the tile level for the current zoom: view scale times bitmapWidth over view width,
     * clamped to the range minTileScale to maxScale and truncated. Example: scale 0.9 with equal
     * widths gives level 1; scale 3.4 gives 3.
     */
    private int getSuitableScale() {
        return (int) Math.max(minTileScale, Math.min(maxScale, getMatrixScaleX(currentMatrix) * bitmapWidth / getWidth()));
    }

    /**
     * Fills the map only when it is empty. resetView clears it, so the next onDraw rebuilds it
     * from the new entity.
     */
    private void fillPathMap() {
        if (pathById.isEmpty()) {
            for (int i = 0; i < svgEntity.getBlocks().size(); i++) {
                pathById.put(((SvgPath) svgEntity.getBlocks().get(i)).getDbId(), (SvgPath) svgEntity.getBlocks().get(i));
            }
        }
    }

    /**
     * Repaints every committed block with the given material, or with its own material when the
     * name is null.
     */
    private void drawMaterialPaths(String materialName, PorterDuff.Mode mode, Canvas canvas) {
        if (!paintedPaths.isEmpty()) {
            for (int i = 0; i < paintedPaths.size(); i++) {
                applyPathPaint(paintedPaths.get(i), materialName, mode, 0, false, materialPaint);
                canvas.drawPath(paintedPaths.get(i).getPath(), materialPaint);
            }
        }
    }

    private void notifyPaintFinished() {
        PathActivity activity = this.pathActivity;
        if (activity != null) {
            activity.hideProgressBar();
        }
        ColoringActivity coloring = this.coloringActivity;
        if (coloring != null) {
            coloring.hideLoadingView();
        }
    }

    /**
     * Runs on every touch event, so putting a finger down stops a fling or restore animation in
     * place.
     */
    private void cancelAnimators() {
        ValueAnimator fling = this.flingAnimator;
        if (fling != null && fling.isRunning()) {
            this.flingAnimator.cancel();
        }
        ValueAnimator restore = this.restoreAnimator;
        if (restore != null && restore.isRunning()) {
            this.restoreAnimator.cancel();
        }
    }

    // 按缩放级别把画面切成若干块, 分块异步渲染
    private void buildTiles(PointF tileSize) {
        // Example for the grid: bitmap 1080 by 1620 with tile size 270 by 405 gives 4 by 4 tiles
        // at level 1 and 8 by 8 at level 2. The last column or row is clipped to the scaled size.
        tileMap = new LinkedHashMap<>();
        int scale = this.minTileScale;
        while (true) {
            int scaledWidth = bitmapWidth * scale;
            int scaledHeight = bitmapHeight * scale;
            int columnWidth = scaledWidth / 1;
            int rowHeight = scaledHeight / 1;
            int numColumns = 1;
            for (; columnWidth > tileSize.x; columnWidth = scaledWidth / numColumns) {
                numColumns++;
            }
            int numRows = 1;
            for (; rowHeight > tileSize.y; rowHeight = scaledHeight / numRows) {
                numRows++;
            }
            List<Tile> tiles = new ArrayList<>();
            for (int col = 0; col < numColumns; col++) {
                for (int row = 0; row < numRows; row++) {
                    Tile tile = new Tile();
                    tile.scale = scale;
                    // Only base-level tiles start visible and are rendered at once; other levels
                    // are rendered later by updateTileStates as the zoom reaches them.
                    tile.visible = scale == this.minTileScale;
                    int left = col * columnWidth;
                    int top = row * rowHeight;
                    tile.srcRect = new Rect(left, top, Math.min(left + columnWidth, scaledWidth), Math.min(top + rowHeight, scaledHeight));
                    tile.dstRect = new Rect();
                    tiles.add(tile);
                }
            }
            tileMap.put(scale, tiles);
            // The loop ends at the level equal to maxScale, which setSvgEntity sets to 8.
            if (scale == maxScale) {
                List<Tile> baseTiles = tileMap.get(this.minTileScale);
                if (baseTiles != null) {
                    tileTotal = baseTiles.size();
                    tilesDone = 0;
                    for (int i = 0; i < baseTiles.size(); i++) {
                        executeTask(new TileRenderTask(this, baseTiles.get(i)));
                    }
                }
                return;
            }
            scale++;
        }
    }

    /**
     * Draws the svg-unit path, onto canvas or, when canvas is null, onto the fill layer. It is
     * synchronized because the video thread calls it too. shaderMode 0 positions the material in
     * bitmap space; other values use the svg-unit material matrix. Texture pictures use the given
     * fallback shader or the view's texture as the background.
     */
    private synchronized void drawSvgPath(SvgPath path, Paint paint, Canvas canvas, BitmapShader fallbackShader, int shaderMode, float scale) {
        BeanPathViewBitmapShader shaderData = getShaderFor(null, path.getMaterialMode(), path.getDbId());
        int fillColor = getFillColor(path);
        TraceLog.log("PathView",
                "svgPathWrapper shader = null == " + shaderData + "  showColor = " + fillColor);
        PorterDuff.Mode blendMode = chooseBlendMode(path.getFillColor());
        if (shaderData != null) {
            configureShader(shaderData, shaderMode, scale);
            TraceLog.log("PathView", "svgPathWrapper bounds = " + path.getBounds().toString());
            LinearGradient fillGradient = new LinearGradient(0.0F, 0.0F, path.getBounds().right, path.getBounds().bottom, fillColor, fillColor,
                    Shader.TileMode.REPEAT);
            PorterDuff.Mode materialMode = shaderData.getMode();
            if (textureMode) {
                BitmapShader backgroundShader = fallbackShader == null ? this.textureShader : fallbackShader;
                if (backgroundShader != null) {
                    ComposeShader finalShader;
                    if (fillColor == path.getFillColor()) {
                        finalShader = new ComposeShader(backgroundShader, shaderData.getBitmapShader(), shaderData.getMode());
                    } else {
                        ComposeShader composed = new ComposeShader(backgroundShader, fillGradient, blendMode);
                        finalShader = new ComposeShader(composed, shaderData.getBitmapShader(), shaderData.getMode());
                    }
                    paint.setShader(finalShader);
                }
            } else {
                paint.setShader(new ComposeShader(fillGradient, shaderData.getBitmapShader(), materialMode));
            }
            if (canvas != null) {
                canvas.drawPath(path.getOriginalPath(), paint);
            } else {
                paintCanvas.drawPath(path.getOriginalPath(), paint);
            }
            // The shader is cleared after drawing because the same paint is reused for the next
            // block.
            paint.setShader(null);
            return;
        }
        if (textureMode) {
            if (fillColor == path.getFillColor()) {
                paint.setShader(fallbackShader == null ? this.textureShader : fallbackShader);
            } else {
                LinearGradient fillGradient = new LinearGradient(0.0F, 0.0F, path.getBounds().right, path.getBounds().bottom, fillColor, fillColor,
                        Shader.TileMode.REPEAT);
                BitmapShader backgroundShader = fallbackShader == null ? this.textureShader : fallbackShader;
                if (backgroundShader != null) {
                    paint.setShader(new ComposeShader(backgroundShader, fillGradient, blendMode));
                } else {
                    paint.setShader(fillGradient);
                }
            }
            if (canvas != null) {
                canvas.drawPath(path.getOriginalPath(), paint);
            } else {
                paintCanvas.drawPath(path.getOriginalPath(), paint);
            }
            paint.setShader(null);
        } else {
            paint.setColor(fillColor);
            if (canvas != null) {
                canvas.drawPath(path.getOriginalPath(), paint);
            } else {
                paintCanvas.drawPath(path.getOriginalPath(), paint);
            }
        }
    }

    /**
     * Like drawSvgPath, but it draws bitmap-space paths, always uses the view's texture shader,
     * and lets a non-null mode override the material's compose mode outside texture mode. With a
     * null canvas it commits to the fill layer.
     */
    private synchronized void drawPathWithShader(BeanPathViewBitmapShader shader, PorterDuff.Mode mode, int showColor, SvgPath path, Paint paint,
            Canvas canvas) {
        PorterDuff.Mode blendMode = chooseBlendMode(path.getFillColor());
        if (shader != null) {
            configureShader(shader, 0, 1.0F);
            LinearGradient gradient = new LinearGradient(0.0F, 0.0F, path.getBounds().right, path.getBounds().bottom, showColor, showColor,
                    Shader.TileMode.REPEAT);
            PorterDuff.Mode composeMode;
            if (mode == null) {
                composeMode = shader.getMode();
            } else {
                composeMode = mode;
            }
            if (textureMode) {
                if (textureShader != null) {
                    ComposeShader finalShader;
                    if (showColor == path.getFillColor()) {
                        finalShader = new ComposeShader(textureShader, shader.getBitmapShader(), shader.getMode());
                    } else {
                        ComposeShader overlay = new ComposeShader(textureShader, gradient, blendMode);
                        finalShader = new ComposeShader(overlay, shader.getBitmapShader(), shader.getMode());
                    }
                    paint.setShader(finalShader);
                }
            } else {
                paint.setShader(new ComposeShader(gradient, shader.getBitmapShader(), composeMode));
            }
            TraceLog.log("PathView",
                    "canvasPathAboutPaint composeShader mode = " + composeMode.name());
            if (canvas != null) {
                canvas.drawPath(path.getPath(), paint);
            } else {
                paintCanvas.drawPath(path.getPath(), paint);
            }
            paint.setShader(null);
            return;
        }
        if (textureMode) {
            TraceLog.log("PathView",
                    "canvasPathAboutPaint showColor = " + showColor + "  fillColor = " + path.getFillColor());
            if (showColor == path.getFillColor()) {
                paint.setShader(textureShader);
            } else {
                LinearGradient gradient = new LinearGradient(0.0F, 0.0F, path.getBounds().right, path.getBounds().bottom, showColor, showColor,
                        Shader.TileMode.REPEAT);
                paint.setShader(new ComposeShader(textureShader, gradient, blendMode));
            }
            if (canvas != null) {
                canvas.drawPath(path.getPath(), paint);
            } else {
                paintCanvas.drawPath(path.getPath(), paint);
            }
            paint.setShader(null);
        } else {
            paint.setColor(showColor);
            if (canvas != null) {
                canvas.drawPath(path.getPath(), paint);
            } else {
                paintCanvas.drawPath(path.getPath(), paint);
            }
        }
    }

    /**
     * Draws a block with its saved material and colour override; with a null canvas, onto the fill
     * layer.
     */
    private void drawPathWithColor(SvgPath path, Paint paint, Canvas canvas) {
        drawPathWithShader(getShaderFor(null, path.getMaterialMode(), path.getDbId()), null, getFillColor(path), path, paint, canvas);
    }

    private BeanPathViewBitmapShader loadBitmapShader(String materialName, PorterDuff.Mode mode) {
        BeanPathViewBitmapShader shaderInfo = null;
        boolean found = false;
        // The cache is looked up by name and mode, so each mode of a name gets its own entry.
        if (shaderCache.size() > 0) {
            for (BeanPathViewBitmapShader cached : shaderCache) {
                if (cached.getName().equals(materialName) && cached.getMode() == mode) {
                    shaderInfo = cached;
                    found = true;
                    break;
                }
            }
        }
        if (found) {
            return shaderInfo;
        }
        FileInputStream inputStream = null;
        try {
            // Materials load from the material folder as "<name>.jpg" and are stretched per axis
            // to cover the bitmap space. Example: a 512 by 512 image over 1080 by 1620 gives 2.109
            // by 3.164. A failed load returns null, is not cached, and is tried again on the next
            // request.
            String materialPath = getMaterialPath(materialName);
            inputStream = new FileInputStream(materialPath);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            if (materialMatrix == null) {
                materialMatrix = new Matrix();
            }
            float scaleX = (float) bitmapWidth / bitmap.getWidth();
            float scaleY = (float) bitmapHeight / bitmap.getHeight();
            Math.max(scaleX, scaleY);
            materialMatrix.setScale(scaleX, scaleY);
            bitmapShader.setLocalMatrix(materialMatrix);
            shaderInfo = new BeanPathViewBitmapShader(bitmap, bitmapShader, materialName, mode, bitmapShader, false);
            shaderCache.add(shaderInfo);
        } catch (Exception e) {
            TraceLog.log("PathView", "error create BitmapShader error msg = " + e.getMessage());
        } finally {
            AppUtils.closeQuietly(inputStream);
        }
        return shaderInfo;
    }

    // 颜色/素材面板回调: 预览或确认填充
    private void applyPaintResult(SvgPath path, int colorIndex, boolean useCustomColor, int customColor, int originalColor,
            boolean changeMaterial, boolean applyAll, String materialName, PorterDuff.Mode mode,
            boolean isPreview, boolean isConfirm) {
        int i = 0;
        // A preview draws only on the preview layer. With apply-all it also repaints every
        // committed block with the previewed material; turning apply-all back off repaints them
        // with their own materials.
        if (isPreview) {
            ensurePreviewCanvas();
            previewMode = true;
            applyPathPaint(path, materialName, mode, customColor, useCustomColor, materialPaint);
            previewCanvas.drawPath(path.getPath(), materialPaint);
            if (applyAll) {
                previewApplyAll = true;
                drawMaterialPaths(materialName, mode, previewCanvas);
                this.previewMaterialName = materialName;
                this.previewMaterialMode = mode;
                invalidate();
                return;
            }
            if (previewApplyAll) {
                previewApplyAll = false;
                drawMaterialPaths(null, mode, previewCanvas);
            }
            invalidate();
            return;
        }
        // confirming or closing the panel ends the preview; the next one starts on a clear layer
        previewMode = false;
        if (previewBitmap != null) previewBitmap.eraseColor(0);
        if (isConfirm) {
            hasPainted = true;
            // When apply-all is turned off after being on, each committed block is given the old
            // global material as its own entry, so turning it off keeps their look.
            if (applyAll != applyToAll) {
                applyChanged = true;
            }
            applyToAll = applyAll;
            if (applyAll) {
                applyToAllMaterial = materialName;
                applyToAllMode = mode;
                materialNames.clear();
                drawMaterialPaths(applyToAllMaterial, applyToAllMode, paintCanvas);
            } else {
                if (applyChanged) {
                    applyChanged = false;
                    if (!paintedPaths.isEmpty()) {
                        for (; i < paintedPaths.size(); i++) {
                            materialNames.put(paintedPaths.get(i).getDbId(), applyToAllMaterial + "_" + applyToAllMode.ordinal());
                        }
                    }
                }
                applyToAllMaterial = null;
            }
            if (changeMaterial) {
                if (materialName != null && !materialName.equals("None")) {
                    materialNames.put(path.getDbId(), materialName + "_" + mode.ordinal());
                } else {
                    materialNames.remove(Integer.valueOf(path.getDbId()));
                }
            }
            if (useCustomColor) {
                // An original colour of 0 means the override is being reset, so both the custom
                // and the original entry are removed.
                if (originalColor == 0) {
                    customColors.remove(Integer.valueOf(path.getDbId()));
                    originalColors.remove(Integer.valueOf(path.getDbId()));
                } else {
                    customColors.put(path.getDbId(), customColor);
                    originalColors.put(path.getDbId(), originalColor);
                }
            }
            // The confirmed block is repainted on the fill layer straight away so it shows without
            // a full reload.
            applyPathPaint(path, materialName, mode, customColor, useCustomColor, materialPaint);
            paintCanvas.drawPath(path.getPath(), materialPaint);
        }
        invalidate();
        TraceLog.log("PathView", "dbMarkId = " + path.getDbId() + "  color = " + customColor);
    }

    /**
     * Midpoint of the first two pointers. The caller must make sure there are two, since it does
     * not check.
     */
    private PointF getMidPoint(MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        return new PointF(x / 2.0F, y / 2.0F);
    }

    /**
     * Inverts currentMatrix to map the tap into bitmap space. Only the first unpainted block with
     * the selected number whose region lies within the hit tolerance gets painted, so one tap
     * fills at most one block.
     */
    private synchronized void clickPosition(PointF point) {
        if (!isPaintBitmapReady()) {
            return;
        }
        updateViewTransform();
        if (inverseMatrix == null) {
            inverseMatrix = new Matrix();
        }
        inverseMatrix.reset();
        currentMatrix.invert(inverseMatrix);
        float[] src = {point.x, point.y};
        float[] dst = new float[2];
        inverseMatrix.mapPoints(dst, src);
        int x = (int) dst[0];
        int y = (int) dst[1];
        if (svgEntity != null) {
            for (int i = 0; i < selectedPaths.size(); i++) {
                SvgPath path = selectedPaths.get(i);
                if (path.getRegion() != null && path.getPathId() == selectedPathId && !paintedIds.contains(path.getDbId()) && !path.isPainted()
                        && hitTestRegion(path.getRegion(), x, y, path.getBounds().width(), path.getBounds().height(), this.viewTransform.scale)) {
                    paintPath(path, dst, false);
                    return;
                }
            }
        }
    }

    private boolean isPaintBitmapReady() {
        Bitmap bitmap = paintBitmap;
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * Draws the trace layer scaled to the thumbnail width. When the selected number has at least
     * two stroke points, the trace bitmap is then cleared, refilled with only those strokes
     * clipped to each unpainted selected block, and drawn again. Afterwards it holds only the
     * selected number's strokes.
     */
    private void drawSwipeMask(Canvas canvas, Matrix matrix, int width) {
        if (swipeMode && swipeTraceBitmap != null && swipeTraceCanvas != null) {
            matrix.reset();
            float scale = (float) width / swipeTraceBitmap.getWidth();
            matrix.postScale(scale, scale);
            canvas.save();
            canvas.setMatrix(matrix);
            canvas.drawBitmap(swipeTraceBitmap, 0.0F, 0.0F, bitmapPaint);
            ArrayList<SwipePoint> list = swipePointMap.get(selectedPathId);
            if (list != null) {
                int last = list.size() - 1;
                if (last > 0) {
                    swipeTraceBitmap.eraseColor(0);
                    for (int i = 0; i < selectedPaths.size(); i++) {
                        SvgPath path = selectedPaths.get(i);
                        if (!path.isPainted()) {
                            applyPaintStyle(path, swipePaint);
                            otherSwipePath.reset();
                            swipeTraceCanvas.save();
                            swipeTraceCanvas.clipPath(path.getPath());
                            for (int j = 0; j <= last; j++) {
                                SwipePoint point = list.get(j);
                                if (point.isStart()) {
                                    otherSwipePath.moveTo(point.getX(), point.getY());
                                } else if (j != 0) {
                                    otherSwipePath.lineTo(point.getX(), point.getY());
                                } else {
                                    otherSwipePath.moveTo(point.getX(), point.getY());
                                }
                            }
                            swipeTraceCanvas.drawPath(otherSwipePath, swipePaint);
                            swipeTraceCanvas.restore();
                        }
                    }
                    canvas.drawBitmap(swipeTraceBitmap, 0.0F, 0.0F, bitmapPaint);
                }
            }
            canvas.restore();
        }
    }

    // 长按已填色块, 弹出改色面板
    private synchronized void longPressPosition(PointF point) {
        if (!isPaintBitmapReady()) {
            return;
        }
        // Same mapping as clickPosition. The first pass looks for a painted block under the finger
        // and opens the colour picker with its current overrides, 0 meaning none; the picker
        // reports back through applyPaintResult. The second pass reports the number of an
        // unpainted block of another number. A locked activity stops both.
        updateViewTransform();
        if (inverseMatrix == null) {
            inverseMatrix = new Matrix();
        }
        inverseMatrix.reset();
        currentMatrix.invert(inverseMatrix);
        float[] src = {point.x, point.y};
        float[] dst = new float[2];
        inverseMatrix.mapPoints(dst, src);
        int x = (int) dst[0];
        int y = (int) dst[1];
        if (svgEntity != null) {
            ColoringActivity activity = this.coloringActivity;
            if (activity != null) {
                if (activity.isLocked()) {
                    return;
                }
                boolean handled = false;
                for (int index = 0; index < paintedPaths.size(); index++) {
                    SvgPath path = paintedPaths.get(index);
                    if (path.getRegion() == null || !paintedIds.contains(path.getDbId()) || !path.isPainted()
                            || !hitTestRegion(path.getRegion(), x, y, path.getBounds().width(), path.getBounds().height(), this.viewTransform.scale)) {
                        continue;
                    }
                    if (this.coloringActivity != null) {
                        Integer customValue;
                        int customColor;
                        if (customColors.containsKey(path.getDbId()) && (customValue = customColors.get(path.getDbId())) != null) {
                            customColor = customValue;
                        } else {
                            customColor = 0;
                        }
                        String materialInfo;
                        if (!materialNames.containsKey(path.getDbId()) || (materialInfo = materialNames.get(path.getDbId())) == null) {
                            materialInfo = null;
                        }
                        Integer originalValue;
                        int originalColor;
                        if (originalColors.containsKey(path.getDbId()) && (originalValue = originalColors.get(path.getDbId())) != null) {
                            originalColor = originalValue;
                        } else {
                            originalColor = 0;
                        }
                        TraceLog.log("PathView", "");
                        this.coloringActivity.hideTips();
                        this.coloringActivity.showColorPicker(path.getDbId(), path.getFillColor(), customColor, originalColor, materialInfo, 3,
                                (colorIndex, useCustomColor, color, original, changeMaterial, applyAll, materialName, mode, isPreview, isConfirm) ->
                                        applyPaintResult(path, colorIndex, useCustomColor, color, original, changeMaterial, applyAll,
                                                materialName, mode, isPreview, isConfirm));
                        handled = true;
                    }
                    break;
                }
                if (handled) {
                    return;
                }
                for (int i = 0; i < svgEntity.getBlocks().size(); i++) {
                    SvgPath path = (SvgPath) svgEntity.getBlocks().get(i);
                    if (path != null && path.getRegion() != null && path.getPathId() != selectedPathId && !path.isPainted()
                            && hitTestRegion(path.getRegion(), x, y, path.getBounds().width(), path.getBounds().height(), this.viewTransform.scale)) {
                        ColoringActivity coloring = this.coloringActivity;
                        if (coloring != null) {
                            coloring.onColorPicked(path.getPathId());
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Order of precedence: an explicit name ("None" meaning no material), then the apply-all
     * material, then the block's own "name_ordinal" entry. Example: "paper_3" gives name "paper"
     * and values()[3]. An entry whose name contains another underscore splits into more than two
     * parts and yields no material.
     */
    private BeanPathViewBitmapShader getShaderFor(String materialName, PorterDuff.Mode mode, int dbId) {
        if (materialName != null && !materialName.equals("")) {
            if (materialName.equals("None")) {
                return null;
            }
            return loadBitmapShader(materialName, mode);
        }
        if (applyToAll) {
            String allMaterial = applyToAllMaterial;
            if (allMaterial != null && !allMaterial.equals("")) {
                if (applyToAllMaterial.equals("None")) {
                    return null;
                }
                return loadBitmapShader(applyToAllMaterial, applyToAllMode);
            }
        }
        if (materialNames.containsKey(dbId)) {
            String materialInfo = materialNames.get(dbId);
            if (materialInfo != null && materialInfo.contains("_")) {
                String[] parts = materialInfo.split("_");
                if (parts.length == 2) {
                    return loadBitmapShader(parts[0], PorterDuff.Mode.values()[Integer.parseInt(parts[1])]);
                }
            }
        }
        return null;
    }

    /**
     * The shine animator starts on the first frame that draws the fly, so its radius is measured
     * from the tap point stored by paintPath.
     */
    private void drawFlyAnimation(Canvas canvas) {
        SvgPath path = flyPath;
        if (path != null && flying) {
            drawFlyingPath(path, canvas);
            if (shineAnimator == null) {
                (shineAnimator = new ShineAnimator(flyPath)).start();
            }
        }
    }

    /**
     * Configured once per fly. The flag is cleared when ShineAnimator ends, so the next block gets
     * its own colour.
     */
    private void settingAnimPaint(SvgPath flySvgPath) {
        if (!animPaintReady) {
            animPaintReady = true;
            animPaint.setShader(null);
            animPaint.setXfermode(srcInXfermode);
            applyPaintStyle(flySvgPath, animPaint);
        }
    }

    /**
     * Texture pictures highlight selected blocks in plain white. Other pictures use the tiled gray
     * asset, decoded once and kept for later calls.
     */
    private void settingPreviewPaint(boolean isTexture) {
        Paint paint = selectedPaint;
        if (paint != null) {
            if (isTexture) {
                if (paint.getShader() != null) {
                    selectedPaint.setShader(null);
                    selectedPaint.setColor(-1);
                }
            } else {
                try {
                    if (paint.getShader() == null) {
                        if (grayBlockBitmap == null) {
                            try (InputStream assetStream = getContext().getAssets().open("grayblock2.png")) {
                                grayBlockBitmap = BitmapFactory.decodeStream(assetStream);
                            }
                        }
                        BitmapShader shader = new BitmapShader(grayBlockBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        selectedPaint.setShader(shader);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the largest factor that keeps the x scale at or below maxScale. Example: scale 6
     * with a request of 1.5 would reach 9, so it returns 8/6, about 1.333. There is no lower
     * bound; ACTION_UP animates back when the scale falls below initScale.
     */
    private float clampScale(Matrix matrix, float scale) {
        float target = getMatrixScaleX(matrix) * scale;
        float max = this.maxScale;
        return target > max ? max / getMatrixScaleX(matrix) : scale;
    }

    private void rebuildSwipeState() {
        if (swipeMode) {
            ensureSwipeCanvases();
            if (swipeCanvas != null) {
                HashMap<Integer, RegionPoints> map = regionPointMap;
                if (map != null && map.size() > 0) {
                    // Region sets are cached before the map is cleared, so a number selected again
                    // resumes from its earlier coverage.
                    cachedRegionPointMap.putAll(regionPointMap);
                }
                selectedPaths.clear();
                regionPointMap.clear();
                if (svgEntity != null) {
                    swipeAreaPath.reset();
                    otherSwipedPaths.clear();
                    SvgPath targetPath = null;
                    int i = 0;
                    for (int index = 0; index < svgEntity.getBlocks().size(); index++) {
                        SvgPath path = (SvgPath) svgEntity.getBlocks().get(index);
                        if (path.getPathId() != selectedPathId && swipePointMap.containsKey(path.getPathId())) {
                            otherSwipedPaths.add(path);
                        }
                        // Blocks with the selected number that are still unpainted form the swipe
                        // area, and each gets a stroke list and a pixel set.
                        if (path.getPathId() == selectedPathId && !((SvgPath) svgEntity.getBlocks().get(index)).isPainted() && !paintedIds.contains(path.getDbId())) {
                            if (!swipePointMap.containsKey(selectedPathId)) {
                                swipePointMap.put(selectedPathId, new ArrayList<>());
                            }
                            selectedPaths.add(path);
                            swipeAreaPath.addPath(path.getPath());
                            buildRegionPoints(path);
                            if (targetPath == null) {
                                targetPath = path;
                            }
                        }
                    }
                    if (!swipeAreaPath.isEmpty()) {
                        if (!otherSwipedPaths.isEmpty()) {
                            for (int index = 0; index < otherSwipedPaths.size(); index++) {
                                drawSwipePath(otherSwipedPaths.get(index));
                            }
                        }
                        applyPaintStyle(targetPath, swipePaint);
                        // The area is filled with the selection pattern; checkSwipeProgress counts
                        // pixels still showing the pattern colours as unswiped. The canvas is then
                        // clipped to the area so strokes cannot leave it.
                        swipeCanvas.drawPath(swipeAreaPath, selectedPaint);
                        RectF bounds = new RectF();
                        swipeRegion.setEmpty();
                        swipeAreaPath.computeBounds(bounds, true);
                        swipeRegion.setPath(swipeAreaPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
                        swipeCanvas.clipPath(swipeAreaPath);
                        if (swipePointMap.containsKey(selectedPathId)) {
                            ArrayList<SwipePoint> points = swipePointMap.get(selectedPathId);
                            if (points != null) {
                                int last = points.size() - 1;
                                if (last > 0) {
                                    selectedSwipePath.reset();
                                    for (; i <= last; i++) {
                                        SwipePoint point = points.get(i);
                                        if (point.isStart()) {
                                            selectedSwipePath.moveTo(point.getX(), point.getY());
                                        } else if (i != 0) {
                                            selectedSwipePath.lineTo(point.getX(), point.getY());
                                        } else {
                                            selectedSwipePath.moveTo(point.getX(), point.getY());
                                        }
                                    }
                                    swipeCanvas.drawPath(selectedSwipePath, swipePaint);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps the touch into bitmap space. During a stroke, each move extends the current path and
     * records a point. A stroke only starts when the finger is within the hit tolerance of a
     * selected block; that first point is recorded as a start point.
     */
    private synchronized void handleSwipeMove(PointF point) {
        if (swipeCanvas == null) {
            return;
        }
        hasPainted = true;
        lastSwipeX = (int) point.x;
        lastSwipeY = (int) point.y;
        updateViewTransform();
        if (inverseMatrix == null) {
            inverseMatrix = new Matrix();
        }
        inverseMatrix.reset();
        currentMatrix.invert(inverseMatrix);
        float[] src = {point.x, point.y};
        float[] dst = new float[2];
        inverseMatrix.mapPoints(dst, src);
        int x = (int) dst[0];
        int y = (int) dst[1];
        if (touchMode == 4 && swiping) {
            currentSwipePath.lineTo(x, y);
            if (swipePointMap.get(selectedPathId) == null) {
                swipePointMap.put(selectedPathId, new ArrayList<>());
            }
            swipePointMap.get(selectedPathId).add(new SwipePoint(x, y, false));
        }
        if (svgEntity != null) {
            for (int i = 0; i < selectedPaths.size(); i++) {
                SvgPath path = selectedPaths.get(i);
                if (path.getRegion() != null && path.getPathId() == selectedPathId && !paintedIds.contains(path.getDbId()) && !path.isPainted()
                        && hitTestRegion(path.getRegion(), x, y, path.getBounds().width(), path.getBounds().height(), this.viewTransform.scale)) {
                    if (!swiping) {
                        swiping = true;
                        touchMode = 4;
                        currentSwipePath.reset();
                        currentSwipePath.moveTo(x, y);
                        if (swipePointMap.get(selectedPathId) == null) {
                            swipePointMap.put(selectedPathId, new ArrayList<>());
                        }
                        swipePointMap.get(selectedPathId).add(new SwipePoint(x, y, true));
                    }
                    if (!swipePointMap.containsKey(selectedPathId)) {
                        swipePointMap.put(selectedPathId, new ArrayList<>());
                    }
                    applyPaintStyle(path, swipePaint);
                    // The whole current stroke is redrawn on each move and coverage is rechecked,
                    // so the last segment counts at once.
                    swipeCanvas.drawPath(currentSwipePath, swipePaint);
                    checkSwipeProgress();
                }
            }
        }
    }

    /**
     * Outside swipe mode, gathers the unpainted blocks of the selected number as tap targets and
     * highlight targets.
     */
    private void refreshSelectedPaths() {
        ensurePaintCanvas();
        if (paintCanvas != null) {
            selectedPaths.clear();
            if (svgEntity != null) {
                for (int i = 0; i < svgEntity.getBlocks().size(); i++) {
                    if (((SvgPath) svgEntity.getBlocks().get(i)).getPathId() == selectedPathId && !((SvgPath) svgEntity.getBlocks().get(i)).isPainted()) {
                        selectedPaths.add((SvgPath) svgEntity.getBlocks().get(i));
                    }
                }
            }
        }
    }

    // 在触点周围一定范围内判断是否命中块区域, 小块的范围更大
    private boolean hitTestRegion(Region region, int x, int y, float width, float height, float scale) {
        // The tolerance is 22 view pixels when both block sides are 44 units or less, otherwise
        // 11, divided by the view scale to get bitmap units. Example: a 30 by 100 block at scale 2
        // gives 11/2, truncated to 5, so a square 11 pixels wide is searched. The search is
        // clamped to the bitmap.
        int threshold = (int) (Math.min(width > 44.0F ? 11 : 22, !(height > 44.0F) ? 22 : 11) / scale);
        int startX = Math.max(x - threshold, 0);
        int startY = Math.max(y - threshold, 0);
        int endX = Math.min(x + threshold, bitmapWidth);
        int endY = Math.min(y + threshold, bitmapHeight);
        for (; startX <= endX; startX++) {
            for (int j = startY; j <= endY; j++) {
                if (region.contains(startX, j)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Mode 0 sets the bitmap-space material matrix. Any other mode sets the svg-unit matrix, which
     * is built from the first material bitmap that needs it and reused for every later material.
     */
    private BeanPathViewBitmapShader configureShader(BeanPathViewBitmapShader shader, int mode, float scale) {
        if (shader.getBitmapShader() != null) {
            if (mode == 0) {
                if (materialMatrix != null) {
                    shader.getBitmapShader().setLocalMatrix(materialMatrix);
                }
            } else {
                if (bitmapMatrix == null) {
                    bitmapMatrix = createBitmapMatrix(shader.getBitmap(), scale);
                }
                shader.getBitmapShader().setLocalMatrix(bitmapMatrix);
            }
        }
        return shader;
    }

    /**
     * A label is shown only when it lies fully inside the view and is either wider or taller than
     * 20 px, or the view is zoomed to at least half of maxScale. Example: with maxScale 8, every
     * fully visible label shows from scale 4 up.
     */
    private boolean isRectVisible(RectF rect, float scale) {
        this.mappedRect.set(rect.left * scale + this.viewTransform.translateX, rect.top * scale + this.viewTransform.translateY,
                rect.right * scale + this.viewTransform.translateX, rect.bottom * scale + this.viewTransform.translateY);
        if ((this.viewTransform.scale >= maxScale / 2.0F || this.mappedRect.width() > 20.0F || this.mappedRect.height() > 20.0F)
                && !(this.mappedRect.right > getWidth())) {
            RectF mapped = this.mappedRect;
            if (!(mapped.left < 0.0F) && !(mapped.bottom > getHeight()) && !(this.mappedRect.top < 0.0F)) {
                return true;
            }
        }
        return false;
    }

    /**
     * On the level matching the zoom, visible tiles are queued for rendering when render is true,
     * and tiles that left the view lose their bitmaps. Other levels above the base lose all
     * bitmaps. Base tiles only change visibility and keep their bitmaps as the fallback layer.
     * Gesture frames pass false so that tasks are started only when motion ends.
     */
    private synchronized void updateTileStates(boolean render) {
        if (tileMap == null) {
            return;
        }
        int suitableScale = getSuitableScale();
        for (Map.Entry<Integer, List<Tile>> entry : tileMap.entrySet()) {
            List<Tile> tiles = entry.getValue();
            for (int i = 0; i < tiles.size(); i++) {
                Tile tile = tiles.get(i);
                int scale = tile.scale;
                if (scale == suitableScale) {
                    if (isTileVisible(tile)) {
                        tile.visible = true;
                        if (!tile.rendering && tile.bitmap == null && render) {
                            executeTask(new TileRenderTask(this, tile));
                        }
                    } else if (tile.scale != minTileScale) {
                        tile.visible = false;
                        Bitmap bitmap = tile.bitmap;
                        if (bitmap != null) {
                            bitmap.recycle();
                            tile.bitmap = null;
                        }
                    }
                } else if (scale != minTileScale) {
                    tile.visible = false;
                    Bitmap bitmap = tile.bitmap;
                    if (bitmap != null) {
                        bitmap.recycle();
                        tile.bitmap = null;
                    }
                } else {
                    tile.visible = isTileVisible(tile);
                }
            }
        }
    }

    /**
     * Drops all strokes and coverage data, including the cache, and empties the three stroke
     * paths.
     */
    private void clearSwipeState() {
        swipePointMap.clear();
        regionPointMap.clear();
        cachedRegionPointMap.clear();
        currentSwipePath.reset();
        selectedSwipePath.reset();
        otherSwipePath.reset();
    }

    // 检查涂抹进度, 块内未涂抹的像素全部消失后视为完成
    private void checkSwipeProgress() {
        Iterator<Map.Entry<Integer, RegionPoints>> iterator = regionPointMap.entrySet().iterator();
        while (iterator.hasNext()) {
            RegionPoints value = iterator.next().getValue();
            // Blocks under 50000 pixels are rescanned on every call; larger ones only when
            // swipeTimes is a multiple of 50. ACTION_UP sets the count to 0 before calling, which
            // forces a full scan when the finger lifts.
            if (value.getTotalCount() < 50000) {
                Iterator<Point> pointIterator = value.getPoints().iterator();
                while (pointIterator.hasNext()) {
                    Point point = pointIterator.next();
                    int pixel = swipeBitmap.getPixel(point.x, point.y);
                    // A point is dropped once its pixel shows neither colour of the unswiped
                    // pattern, meaning a stroke covered it.
                    if (pixel != -2565928 && pixel != -6513508) {
                        pointIterator.remove();
                    }
                }
            } else {
                if (swipeTimes % 50 != 0) {
                    continue;
                }
                swipeTimes = 0;
                Iterator<Point> pointIterator = value.getPoints().iterator();
                while (pointIterator.hasNext()) {
                    Point point = pointIterator.next();
                    int pixel = swipeBitmap.getPixel(point.x, point.y);
                    if (pixel != -2565928 && pixel != -6513508) {
                        pointIterator.remove();
                    }
                }
            }
            // A finished block is committed like a tap: it is recorded, painted on the fill layer,
            // erased from the swipe layer, and excluded from later strokes by a DIFFERENCE clip.
            if (value.isFinished()) {
                SvgPath path = pathById.get(value.getDbId());
                if (path != null) {
                    iterator.remove();
                    paintedIds.add(Integer.valueOf(path.getDbId()));
                    path.setPainted(true);
                    applyPaintStyle(path, blockPaint);
                    paintCanvas.drawPath(path.getPath(), blockPaint);
                    swipeCanvas.drawPath(path.getPath(), erasePaint);
                    swipeCanvas.clipPath(path.getPath(), Region.Op.DIFFERENCE);
                    paintedPaths.add(path);
                    ColoringActivity activity = coloringActivityListener;
                    if (activity != null) {
                        int dismissId = activity.checkPathIdFinished(selectedPathId);
                        LogUtils.log(LINK_TAG, "dismissId = " + dismissId);
                        // The activity returns Integer.MIN_VALUE unless the whole number is done.
                        // Any other value sends the block centre, mapped to view pixels, to the
                        // touch listener and drops the strokes of that number.
                        if (dismissId != Integer.MIN_VALUE) {
                            if (touchAreaListener != null) {
                                this.animPoint.set(path.getBounds().centerX(), path.getBounds().centerY());
                                float[] src = {animPoint.x, animPoint.y};
                                float[] dst = new float[2];
                                currentMatrix.mapPoints(dst, src);
                                this.animPoint.set(dst[0], dst[1]);
                                touchAreaListener.onTouchArea(this.animPoint, Boolean.TRUE);
                            }
                            LogUtils.log(LINK_TAG, "dismissId dismissId = " + dismissId);
                            tapPending = false;
                            currentSwipePath.reset();
                            removeSwipePath(dismissId);
                        }
                    }
                }
            }
        }
        swipeTimes++;
        LogUtils.log(LINK_TAG, "swipeTimes = " + swipeTimes);
    }

    /**
     * point is the tap in bitmap space. With the fly animation, the block reaches the fill layer
     * when ShineAnimator ends; otherwise it is drawn onto the fill layer right away. silent skips
     * the host's completion checks and timer updates.
     */
    private void paintPath(SvgPath path, float[] point, boolean silent) {
        paintedIds.add(Integer.valueOf(path.getDbId()));
        hasPainted = true;
        paintedCount++;
        if (flyAnimEnabled) {
            flying = true;
            flyPath = path;
            path.setAnimating(true);
            flyX = point[0];
            flyY = point[1];
            path.setPainted(true);
        } else {
            path.setPainted(true);
            drawPathWithColor(path, blockPaint, null);
        }
        path.setCustomColor(0);
        path.setCustomOriginalColor(0);
        paintedPaths.add(path);
        if (!silent) {
            PathActivity activity = pathActivityListener;
            if (activity != null) {
                activity.checkPathCount(selectedPathId);
                pathActivityListener.refreshTimeCount();
            }
            ColoringActivity coloring = coloringActivityListener;
            if (coloring != null) {
                coloring.checkPathIdFinished(selectedPathId);
                coloringActivityListener.resetIdleTimer();
            }
        }
    }

    /**
     * Returns a new shader on each call, so callers such as drawPaintLayers can set their own
     * local matrix without touching patternShader.
     */
    private BitmapShader createPatternShader() {
        if (textureBitmap != null) {
            return new BitmapShader(textureBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
        return null;
    }

    /**
     * Clears picture-specific state so a new entity can be set on the same view. The executor
     * and the gray block bitmap, which the selected and fly paints' shaders hold, stay live.
     */
    public void resetView() {
        this.linePath.reset();
        svgEntity = null;
        textureMode = false;
        sharing = false;
        hasDecorations = false;
        hasBlocks = false;
        hasLines = false;
        selectedPaths.clear();
        pendingPaths.clear();
        customColors.clear();
        materialNames.clear();
        originalColors.clear();
        applyToAll = false;
        applyToAllMaterial = null;
        Bitmap texture = this.textureBitmap;
        if (texture != null) {
            texture.recycle();
            this.textureBitmap = null;
        }
        this.textureShader = null;
        this.patternShader = null;
        Bitmap preview = this.previewBitmap;
        if (preview != null) {
            preview.recycle();
            this.previewBitmap = null;
        }
        if (shaderCache.size() > 0) {
            for (BeanPathViewBitmapShader shader : shaderCache) {
                if (shader.getBitmap() != null) {
                    shader.getBitmap().recycle();
                    shader.setBitmap(null);
                }
            }
            shaderCache.clear();
        }
        Bitmap paint = paintBitmap;
        if (paint != null) {
            paint.recycle();
            paintBitmap = null;
        }
        HashMap<Integer, SvgPath> map = pathById;
        if (map != null) {
            map.clear();
        }
        List<Integer> list = paintedIds;
        if (list != null) {
            list.clear();
        }
        // Tile bitmaps are recycled before the map is cleared. initView must build tiles again
        // before onDraw draws anything.
        LinkedHashMap<Integer, List<Tile>> tiles = this.tileMap;
        if (tiles != null) {
            Iterator<Map.Entry<Integer, List<Tile>>> iterator = tiles.entrySet().iterator();
            while (iterator.hasNext()) {
                for (Tile tile : iterator.next().getValue()) {
                    tile.visible = false;
                    Bitmap bitmap = tile.bitmap;
                    if (bitmap != null) {
                        bitmap.recycle();
                        tile.bitmap = null;
                    }
                }
            }
            this.tileMap.clear();
        }
        invalidate();
    }

    /**
     * Fits the picture inside the view with 10dp side padding and the given margins, then centres
     * it. Example: view 1080 wide at density 3, bitmapWidth 1080, aspect 1.5 and borderHeight 1500
     * give scale min(1020/1080, 1500/1620) = 0.926, a picture 1000 by 1500, and offsetX 30 + 10 =
     * 40. Any exception, such as a missing entity, is swallowed.
     */
    public void layoutView(float bottomMargin, float marginTop) {
        try {
            if (currentMatrix == null) {
                currentMatrix = new Matrix();
            }
            currentMatrix.reset();
            int w = svgEntity.getWidth();
            int h = svgEntity.getHeight();
            int dw = getWidth();
            int dh = getHeight();
            Log.d("dcx--", "w:" + w + "h:" + h + "dw:" + dw + "dh:" + dh);
            picAspectRatio = (float) h / w;
            float padding = offsetX = AppUtils.dp2px(getContext(), 10.0F);
            float viewWidth = dw;
            borderWidth = viewWidth - padding * 2.0F;
            borderHeight = dh - bottomMargin - marginTop;
            Log.d("dcx == tag",
                    "picAspectRadio:" + picAspectRatio + "xOffset:" + offsetX + "xBorderLength:" + borderWidth + "yBorderLength:" + borderHeight);
            float scaleTmp = Math.min(borderWidth / bitmapWidth, borderHeight / (bitmapWidth * picAspectRatio));
            offsetX = offsetX + (borderWidth - bitmapWidth * scaleTmp) / 2.0F;
            animateOffset = (offsetY = marginTop + (borderHeight - bitmapWidth * scaleTmp * picAspectRatio) / 2.0F) + bitmapWidth * scaleTmp * picAspectRatio;
            TraceLog.log("PathViewPro",
                    "animateOffset = " + animateOffset + "  height = " + bitmapWidth * scaleTmp * picAspectRatio);
            if (animateOffset > 1460.0F) {
                animateOffset = 1460.0F;
            }
            borderRect.set(offsetX, offsetY, offsetX + viewWidth - offsetX * 2.0F, (viewWidth - offsetX * 2.0F) * picAspectRatio + offsetY);
            currentMatrix.postScale(scaleTmp, scaleTmp);
            currentMatrix.postTranslate(offsetX, offsetY);
            // The share icon is loaded once, for non-subscribers only, and anchored to the
            // bottom-right corner of the picture's border.
            if (!subscribed && shareIconBitmap == null) {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inSampleSize = 1;
                shareIconBitmap = BitmapFactory.decodeResource(getResources(), 2131231150, opt);
                float realRight = offsetX + viewWidth - offsetX * 2.0F;
                float realBottom = offsetY + (viewWidth - offsetX * 2.0F) * picAspectRatio;
                shareIconRect = new RectF(realRight - shareIconBitmap.getWidth(), realBottom - shareIconBitmap.getHeight(), realRight, realBottom);
            }
            invalidate();
        } catch (Exception e) {
        }
    }

    /**
     * Always saves a thumbnail. A PathActivity host also writes the user-work and template rows; a
     * ColoringActivity host writes its template model.
     */
    public void saveProgress(float progress) {
        savePaintImage();
        if (pathActivity != null) {
            saveUserProgress(progress);
            saveTemplateProgress(progress);
        }
        if (coloringActivity != null) {
            saveDatabaseProgress(progress);
        }
    }

    public void zoomTo(float scale, float focusX, float focusY) {
        zoomOnTap = false;
        animateMatrixTo(scale, 0.0F, 0.0F, focusX, focusY, 200L);
    }

    /**
     * Any running transform animation is cancelled first, so only one animator writes
     * currentMatrix at a time. The target is the current matrix translated first and then scaled
     * about the focus point.
     */
    public void animateMatrixTo(float scale, float translateX, float translateY, float focusX, float focusY, long duration) {
        cancelTransformAnimation();
        if (targetMatrix == null) {
            targetMatrix = new Matrix();
        }
        targetMatrix.reset();
        targetMatrix.set(this.currentMatrix);
        targetMatrix.postTranslate(translateX, translateY);
        targetMatrix.postScale(scale, scale, focusX, focusY);
        (transformAnimator = new TransformAnimator(this.currentMatrix, targetMatrix, duration)).start();
    }

    /**
     * Finds the first unpainted block of the selected number that has a label. If the scale is
     * below zoomScale it zooms enough to reach it, otherwise it keeps the scale, and it moves the
     * label centre to the view centre. Example: at scale 2 the factor is 2; a label centred at
     * (300,500) in a view centred at (540,960) is shifted by (240,460) and then scaled about the
     * centre.
     */
    public void zoomToBlock() {
        if (currentMatrix == null) {
            return;
        }
        int i = 0;
        zoomOnTap = false;
        SvgEntity entity = svgEntity;
        if (entity != null && entity.getBlocks() != null) {
            for (; i < svgEntity.getBlocks().size(); i++) {
                SvgPath path = (SvgPath) svgEntity.getBlocks().get(i);
                if (path != null && path.getPathId() == selectedPathId && !path.isPainted() && path.getTextRect() != null) {
                    float scaleX = getMatrixScaleX(currentMatrix);
                    float elementScale = scaleX < zoomScale ? zoomScale / getMatrixScaleX(currentMatrix) : 1.0F;
                    if (path.getTextRect() != null) {
                        this.textMatrix.reset();
                        this.textMatrix.set(currentMatrix);
                        this.textMatrix.preScale(0.1F, 0.1F);
                        this.textMatrix.preScale(svgEntityScale, svgEntityScale);
                        RectF zone = new RectF();
                        this.textMatrix.mapRect(zone, path.getTextRect());
                        animateMatrixTo(elementScale, centerX - zone.centerX(), centerY - zone.centerY(), centerX, centerY, 200L);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Needs a measured view (for the centre point), an entity, and any restored image info. It
     * sets currentMatrix and baseMatrix to the same fit, derives label and zoom thresholds,
     * commits the restored paths and builds tiles a quarter of the base bitmap per side.
     */
    public void initView(float aspectRatio, float scale, float offsetX, float offsetY, float borderWidth, float borderHeight, boolean swipeMode) {
        if (currentMatrix == null) {
            currentMatrix = new Matrix();
        }
        if (baseMatrix == null) {
            baseMatrix = new Matrix();
        }
        currentMatrix.reset();
        baseMatrix.reset();
        picAspectRatio = aspectRatio;
        this.initScale = scale;
        centerX = getWidth() / 2.0F;
        centerY = getHeight() / 2.0F;
        numberShowScale = this.initScale + 0.3F;
        zoomScale = 4.0F;
        currentMatrix.postScale(scale, scale);
        currentMatrix.postTranslate(offsetX, offsetY);
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate(offsetX, offsetY);
        zoomThreshold = this.initScale * 2.5F;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.borderWidth = borderWidth;
        this.borderHeight = borderHeight;
        limitRect.set(TemplateConfig.screenWidth / 2.0F, TemplateConfig.screenHeight / 2.0F, TemplateConfig.screenWidth / 2.0F, TemplateConfig.screenHeight / 2.0F);
        refreshPaintedPaths();
        setSwipeMode(swipeMode, true);
        buildTiles(new PointF(bitmapWidth * minTileScale / 4.0F, bitmapHeight * minTileScale / 4.0F));
    }

    public void setTexturePic(boolean isTexture, Context context) {
        this.textureMode = isTexture;
    }

    public void cancelTransformAnimation() {
        ValueAnimator animator = transformAnimator;
        if (animator != null) {
            animator.cancel();
            transformAnimator = null;
        }
    }

    public void setSwipeMode(boolean swipeMode, boolean smooth) {
        this.swipeMode = swipeMode;
        reloadPaths(smooth);
    }

    /**
     * Animates back to the fitted scale and offsets and leaves touch locked until
     * setLockCanvas(false). Example: at scale 2 with the origin at (-300,-400), initScale 0.9 and
     * offsets (40,200), it translates by (340,600) and then scales by 0.45 about (40,200).
     */
    public void resetTransform(long durationMs) {
        locked = true;
        Matrix matrix = this.currentMatrix;
        if (matrix != null) {
            animateMatrixTo(initScale / getMatrixScaleX(matrix), offsetX - getMatrixTranslateX(this.currentMatrix),
                    offsetY - getMatrixTranslateY(this.currentMatrix), offsetX, offsetY, durationMs);
        }
    }

    /**
     * Turns on share mode and starts the thread that steps the share animation.
     */
    public void startAnimationThread() {
        sharing = true;
        new InvalidateThread().start();
    }

    /**
     * Renders a 1024-pixel-wide image in svg units. Texture pictures draw every block through
     * drawSvgPath with the pattern shader; other pictures draw only painted blocks and then lines.
     * Decorations are always drawn, the watermark unless hidden, and an optional overlay bitmap in
     * pixel coordinates. Returns null without a usable entity.
     */
    public Bitmap exportBitmap(boolean hideWatermark, ActWaterMaskInfoBean model) {
        SvgEntity entity = svgEntity;
        if (entity != null && entity.getWidth() != 0) {
            Bitmap bitmap = Bitmap.createBitmap(1024, (int) (picAspectRatio * 1024.0F), Bitmap.Config.RGB_565);
            Matrix matrix = new Matrix();
            float scale = 1024.0F / svgEntity.getWidth();
            matrix.postScale(scale, scale);
            bitmap.eraseColor(-1);
            Canvas canvas = new Canvas(bitmap);
            canvas.setMatrix(matrix);
            if (textureBitmap != null) {
                ensurePatternShader();
            }
            if (textureMode && textureBitmap != null && svgEntity.getBlocks() != null) {
                for (int i = 0; i < svgEntity.getBlocks().size(); i++) {
                    SvgPath svgPath = (SvgPath) svgEntity.getBlocks().get(i);
                    if (svgPath != null) {
                        drawSvgPath(svgPath, blockPaint, canvas, patternShader, 1, scale);
                    }
                }
            }
            if (!textureMode) {
                drawPaintedBlocks(canvas, blockPaint, scale);
            }
            drawDecorations(canvas, decorationPaint, patternShader);
            if (!textureMode) {
                drawLines(canvas, linePaint);
            }
            if (!hideWatermark) {
                drawWatermark(canvas);
            }
            if (model != null && model.getBitmap() != null && model.getDstRect() != null) {
                canvas.setMatrix(null);
                canvas.drawBitmap(model.getBitmap(), null, model.getDstRect(), null);
            }
            return bitmap;
        }
        return null;
    }

    /**
     * Video frames are 1000 pixels wide, with the height rounded up to an even number. Example: an
     * aspect of 1.333 gives 1333, stored as 1334.
     */
    public void exportVideo() {
        videoPaint = new Paint();
        videoPaint.setDither(true);
        videoPaint.setAntiAlias(true);
        videoLinePaint = new Paint();
        videoLinePaint.setDither(true);
        videoLinePaint.setAntiAlias(true);
        (videoPathMap = new HashMap<>()).putAll(pathById);
        videoProgress = 0;
        videoProgressStep = 1;
        videoFrameIndex = 0;
        this.videoWidth = 1000;
        this.videoHeight = (int) (1000 * picAspectRatio);
        if (patternShader == null) {
            ensurePatternShader();
        }
        int height = this.videoHeight;
        if (height % 2 != 0) {
            this.videoHeight = height + height % 2;
        }
        // The video matrix and texture paint are set up only the first time; later exports on the
        // same view reuse them.
        if (videoMatrix == null) {
            videoMatrix = new Matrix();
            float scale = (float) this.videoWidth / svgEntity.getWidth();
            videoMatrix.postScale(scale, scale);
            if (textureMode) {
                videoPaint.reset();
                if (this.textureBitmap != null) {
                    Matrix matrix = new Matrix();
                    float scaleValue = 1000.0F / this.textureBitmap.getWidth();
                    matrix.postScale(scaleValue, scaleValue);
                    Bitmap texture = this.textureBitmap;
                    videoTextureBitmap = Bitmap.createBitmap(texture, 0, 0, texture.getWidth(), this.textureBitmap.getHeight(), matrix, true);
                    matrix.reset();
                    float inverseScale = 1.0F / scale;
                    matrix.postScale(inverseScale, inverseScale);
                    BitmapShader shader = new BitmapShader(videoTextureBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                    shader.setLocalMatrix(matrix);
                    videoPaint.setShader(shader);
                }
            }
        }
        new VideoThread().start();
    }

    /**
     * Returns the same 1024-wide size that exportBitmap produces.
     */
    public Pair<Integer, Integer> getCanvasSize() {
        SvgEntity entity = svgEntity;
        if (entity == null) {
            return null;
        }
        float aspect = (float) entity.getHeight() / svgEntity.getWidth();
        return new Pair<>(1024, (int) (aspect * 1024.0F));
    }

    public int getFinishTimes() {
        return finishTimes;
    }

    public int getSelectPathId() {
        return selectedPathId;
    }

    public SvgEntity getSvgEntity() {
        return svgEntity;
    }

    public boolean isFinish() {
        return finished;
    }

    public boolean isHavePaint() {
        return hasPainted;
    }

    public boolean isApplyToAll() {
        return applyToAll;
    }

    public boolean isUserSubscription() {
        return subscribed;
    }

    // 限制画面不超出边界
    public void clampMatrix(Matrix matrix) {
        // A zero-size rect always counts as empty, so this branch recentres limitRect on the view
        // every time.
        RectF limit = limitRect;
        if (limit != null && limit.isEmpty()) {
            limitRect.set(getWidth() / 2.0F, getHeight() / 2.0F, getWidth() / 2.0F, getHeight() / 2.0F);
        }
        if (boundsMatrix == null) {
            boundsMatrix = new Matrix();
        }
        if (svgEntity != null) {
            contentRect.set(0.0F, 0.0F, bitmapWidth, bitmapWidth * picAspectRatio);
        }
        boundsMatrix.set(matrix);
        boundsMatrix.mapRect(contentRect);
        // Any picture edge that has crossed the limit point is pulled back to it; a right-edge or
        // bottom-edge correction overrides the left or top one. Example: a left edge at 600 with
        // the point at 540 gives dx of -60.
        float dxLeft = contentRect.left > limitRect.left ? -(contentRect.left - limitRect.left) : 0.0F;
        float dx = contentRect.right < limitRect.right ? limitRect.right - contentRect.right : dxLeft;
        float dyTop = contentRect.top > limitRect.top ? -(contentRect.top - limitRect.top) : 0.0F;
        matrix.postTranslate(dx, contentRect.bottom < limitRect.bottom ? limitRect.bottom - contentRect.bottom : dyTop);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // Nothing can be drawn until an entity and a matrix exist and the view has been
            // measured.
            if (svgEntity == null || currentMatrix == null || getWidth() == 0 || getHeight() == 0) {
                return;
            }
            updateViewTransform();
            if (svgEntity != null) {
                fillPathMap();
                // Share mode replaces the whole frame with the step-by-step replay.
                if (sharing) {
                    canvas.drawColor(-1);
                    drawShareAnimation(canvas);
                    return;
                }
                // Tiles come from initView, so nothing is drawn before it has run.
                if (tileMap == null) {
                    return;
                }
                Bitmap bitmap = paintBitmap;
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, currentMatrix, bitmapPaint);
                }
                if (swipeMode && !finished) {
                    canvas.drawBitmap(swipeBitmap, currentMatrix, bitmapPaint);
                    canvas.drawBitmap(swipeTraceBitmap, currentMatrix, bitmapPaint);
                    if (previewMode) {
                        Bitmap preview = this.previewBitmap;
                        if (preview != null) {
                            canvas.drawBitmap(preview, currentMatrix, bitmapPaint);
                        }
                    }
                } else {
                    Bitmap preview;
                    if (previewMode && (preview = this.previewBitmap) != null) {
                        canvas.drawBitmap(preview, currentMatrix, bitmapPaint);
                    } else {
                        drawSelectedPaths(canvas, selectedPaint);
                    }
                    if (flying) {
                        drawFlyAnimation(canvas);
                    }
                }
                ViewTransform transform = this.viewTransform;
                if (transform != null && transform.scale > numberShowScale) {
                    drawNumberLabels(canvas);
                }
                // If any visible tile of the current level is missing or still rendering, every
                // level is drawn in ascending order, so lower levels fill the gaps underneath.
                // updateTileStates removes the bitmaps of other levels above the base, so this
                // mainly adds the base level.
                int suitableScale = getSuitableScale();
                Iterator<Map.Entry<Integer, List<Tile>>> iterator = tileMap.entrySet().iterator();
                boolean needLowResBackground = false;
                while (iterator.hasNext()) {
                    Map.Entry<Integer, List<Tile>> entry = iterator.next();
                    if (entry.getKey().intValue() == suitableScale) {
                        List<Tile> tiles = entry.getValue();
                        for (int i = 0; i < tiles.size(); i++) {
                            if (tiles.get(i).visible && (tiles.get(i).rendering || tiles.get(i).bitmap == null)) {
                                needLowResBackground = true;
                                break;
                            }
                        }
                    }
                }
                for (Map.Entry<Integer, List<Tile>> entry : tileMap.entrySet()) {
                    if (entry.getKey().intValue() != suitableScale && !needLowResBackground) {
                        continue;
                    }
                    List<Tile> tiles = entry.getValue();
                    for (int i = 0; i < tiles.size(); i++) {
                        Tile tile = tiles.get(i);
                        if (tile.visible && !tile.rendering && tile.bitmap != null) {
                            mapTileRect(tile);
                            tileMatrix.reset();
                            setQuadPoints(tileCornersSrc, 0.0F, 0.0F, tile.bitmap.getWidth(), 0.0F, tile.bitmap.getWidth(), tile.bitmap.getHeight(), 0.0F,
                                    tile.bitmap.getHeight());
                            Rect dst = tile.dstRect;
                            int left = dst.left;
                            int top = dst.top;
                            int right = dst.right;
                            int bottom = dst.bottom;
                            setQuadPoints(tileCornersDst, left, top, right, top, right, bottom, left, bottom);
                            // Maps the tile bitmap's corners onto its view rectangle, which
                            // stretches the lower-resolution base tiles to fit.
                            tileMatrix.setPolyToPoly(tileCornersSrc, 0, tileCornersDst, 0, 4);
                            canvas.drawBitmap(tile.bitmap, tileMatrix, bitmapPaint);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Exceptions are logged so that a bad frame does not crash the view.
            TraceLog.logError("CJY==pathDraw", ex.getMessage());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        SvgEntity entity = svgEntity;
        if (entity != null && entity.getBlocks() != null && limitRect != null && this.currentMatrix != null) {
            // Any touch ends the shine animation at once, which commits the flying block to the
            // fill layer.
            if (flyPath != null) {
                ValueAnimator animator = shineAnimator;
                if (animator != null) {
                    animator.end();
                }
            }
            // In share mode touches are consumed; only a tap on the share icon, for
            // non-subscribers, reaches the activity.
            if (sharing) {
                if (!subscribed) {
                    RectF rect = shareIconRect;
                    if (rect != null && rect.contains(event.getX(), event.getY())) {
                        ColoringActivity activity = this.coloringActivity;
                        if (activity != null) {
                            activity.onWatermarkClick();
                        }
                    }
                }
                return true;
            }
            if (locked) {
                return true;
            }
            cancelAnimators();
            switch (event.getAction() & 0xff) {
                case MotionEvent.ACTION_DOWN:
                    this.lastPoint.set(event.getX(), event.getY());
                    tapPending = true;
                    touchMode = 3;
                    lastTouchMode = 3;
                    if (allowClick && swipeMode) {
                        handleSwipeMove(this.lastPoint);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Forces a full coverage check when the finger lifts, including the large
                    // blocks that are checked less often.
                    if (swipeMode && swiping && swipeTimes > 0) {
                        swipeTimes = 0;
                        checkSwipeProgress();
                    }
                    LogUtils.log(TAG, "ACTION_UP scaleX " + getMatrixScaleX(this.currentMatrix));
                    // A zoom below the fitted scale springs back to baseMatrix.
                    if (getMatrixScaleX(this.currentMatrix) < initScale) {
                        ValueAnimator restore = this.restoreAnimator;
                        if (restore != null) {
                            if (restore.isRunning()) {
                                this.restoreAnimator.cancel();
                            }
                            if (this.coloringActivity != null) {
                                this.coloringActivity.hideTips();
                            }
                            this.restoreAnimator.setMatrices(this.currentMatrix, baseMatrix);
                            this.restoreAnimator.start();
                        }
                    }
                    swiping = false;
                    // The up event that ends a long press is not counted as a tap.
                    if (longPressed) {
                        longPressed = false;
                    } else {
                        touchMode = 0;
                        updateTileStates(true);
                        if (zoomOnTap) {
                            zoomTo(1.2F / getMatrixScaleX(this.currentMatrix), event.getX(), event.getY());
                            return true;
                        }
                        if (tapPending && allowClick) {
                            tapCount++;
                            tapPending = false;
                            this.lastPoint.set(event.getX(), event.getY());
                            OnTouchAreaListener listener = this.touchAreaListener;
                            if (listener != null && !swipeMode) {
                                listener.onTouchArea(this.lastPoint, Boolean.FALSE);
                            }
                            if (!swipeMode) {
                                clickPosition(this.lastPoint);
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    int mode = touchMode;
                    if (mode == 1) {
                        tapPending = false;
                        if (event.getPointerCount() < 2) {
                            this.currentMatrix.postTranslate(event.getX() - this.lastPoint.x, event.getY() - this.lastPoint.y);
                            clampMatrix(this.currentMatrix);
                            this.lastPoint.set(event.getX(), event.getY());
                            updateTileStates(false);
                        } else {
                            // With two fingers, the pan follows their midpoint. The (-1,-1) marker
                            // set on POINTER_DOWN skips the first move so that the picture does
                            // not jump.
                            fillMidpoint(this.midPoint, event);
                            float lastX = this.lastPoint.x;
                            if (lastX > -1.0F) {
                                float lastY = this.lastPoint.y;
                                if (lastY > -1.0F) {
                                    this.currentMatrix.postTranslate(this.midPoint.x - lastX, this.midPoint.y - lastY);
                                }
                            }
                            clampMatrix(this.currentMatrix);
                            this.lastPoint.set(this.midPoint.x, this.midPoint.y);
                            updateTileStates(false);
                            float scale = spacing(event) / this.lastSpacing;
                            float clamped = clampScale(this.currentMatrix, scale);
                            // Switches to pinching when the spacing ratio differs from 1 by more
                            // than 2%.
                            if (this.lastSpacing > 0.0F && Math.abs(1.0F - clamped) > 0.02) {
                                touchMode = 2;
                                this.lastSpacing = spacing(event);
                            }
                        }
                    } else if (mode == 2) {
                        lastTouchMode = 2;
                        zoomOnTap = false;
                        float spacing = spacing(event);
                        tapPending = false;
                        float last = this.lastSpacing;
                        if (last > 0.0F) {
                            float scale = spacing / last;
                            LogUtils.log(LINK_TAG, "scale = " + scale);
                            float clamped = clampScale(this.currentMatrix, scale);
                            fillMidpoint(this.midPoint, event);
                            this.currentMatrix.postScale(clamped, clamped, this.midPoint.x, this.midPoint.y);
                            clampMatrix(this.currentMatrix);
                            getMatrixValues(this.currentMatrix);
                            CanvasScaleListener listener = controlListener;
                            if (listener != null) {
                                float[] values = matrixValues;
                                listener.onCanvasScaleChange(values[0], values[4], Math.min(values[0], values[4]) >= zoomThreshold);
                            }
                            updateTileStates(false);
                            this.lastSpacing = spacing(event);
                            // When the change per step falls below 2%, the gesture returns to
                            // panning from the current midpoint.
                            if (Math.abs(1.0F - clamped) < 0.02) {
                                touchMode = 1;
                                this.lastPoint.set(this.midPoint.x, this.midPoint.y);
                            }
                        }
                    } else if (mode == 4) {
                        this.lastPoint.set(event.getX(), event.getY());
                        handleSwipeMove(this.lastPoint);
                    } else if (mode != 0 && (Math.abs(event.getX() - this.lastPoint.x) > 20.0F
                            || Math.abs(event.getY() - this.lastPoint.y) > 20.0F)) {
                        touchMode = 1;
                        tapPending = false;
                        this.currentMatrix.postTranslate(event.getX() - this.lastPoint.x, event.getY() - this.lastPoint.y);
                        clampMatrix(this.currentMatrix);
                        this.lastPoint.set(event.getX(), event.getY());
                        updateTileStates(false);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    this.lastSpacing = spacing(event);
                    this.midPoint = getMidPoint(event);
                    this.lastPoint.set(-1.0F, -1.0F);
                    touchMode = 2;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    touchMode = 0;
                    break;
                default:
                    performClick();
                    break;
            }
            // The gesture detector sees the event after the handling above, so fling and
            // long-press can read state that this event has already updated.
            GestureDetector detector = this.gestureDetector;
            if (detector != null && this.gestureEnabled) {
                detector.onTouchEvent(event);
            }
            invalidate();
        }
        return true;
    }

    /**
     * With fewer than two pointers the point is returned unchanged.
     */
    public PointF fillMidpoint(PointF point, MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return point;
        }
        point.set((event.getX(0) + event.getX(1)) / 2.0F, (event.getY(0) + event.getY(1)) / 2.0F);
        return point;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Each finished tile task increments the counter. Loading is reported once, when it first
     * equals the base tile count; later completions only redraw.
     */
    void onTileRendered() {
        int done = tilesDone + 1;
        tilesDone = done;
        int total = this.tileTotal;
        if (done < total) {
            return;
        }
        if (done == total) {
            notifyPaintFinished();
        }
        invalidate();
    }

    public void setHavePaint(boolean hasPainted) {
        this.hasPainted = hasPainted;
    }

    /**
     * Painted ids stored under the template name are used as indices into the block list. Each
     * such block is marked painted and queued for initView. Any error is ignored, which can leave
     * the restore partly done.
     */
    public void setImgInfo(TemplateInfo templateInfo) {
        this.templateInfo = templateInfo;
        try {
            UserWorkInfo userWorkBox = GreenDaoUtils.queryUserWorkByName(templateInfo.getName());
            if (userWorkBox != null && userWorkBox.getPaintPathJson() != null) {
                List tmpList = AppUtils.configureGson(new Gson()).fromJson(userWorkBox.getPaintPathJson(), List.class);
                paintedIds.clear();
                paintedIds.addAll(tmpList);
                for (int i = 0; i < paintedIds.size(); i++) {
                    ((SvgPath) svgEntity.getBlocks().get(paintedIds.get(i).intValue())).setPainted(true);
                    pendingPaths.add((SvgPath) svgEntity.getBlocks().get(paintedIds.get(i).intValue()));
                }
            }
        } catch (Exception ignored) {
        }
    }

    public void setIsAllowClick(boolean allowClick) {
        this.allowClick = allowClick;
    }

    public void setIsFinish(boolean finished) {
        this.finished = finished;
    }

    public void setLockCanvas(boolean flag) {
        locked = flag;
    }

    public void setNewImageInfo(BeanResourceRelationTemplateInfo info) {
        resourceInfo = info;
        try {
            if (info.getBeanTemplateInfo() != null) {
                if (info.getBeanTemplateInfo().getPaintPathJson() != null) {
                    // A stored painted list raises a finish count of 0 to 1 before the increment
                    // below.
                    if (info.getBeanTemplateInfo().getFinishTimes() == 0) {
                        info.getBeanTemplateInfo().setFinishTimes(1);
                    }
                    Gson gson = AppUtils.configureGson(new Gson());
                    List list = gson.fromJson(info.getBeanTemplateInfo().getPaintPathJson(), List.class);
                    applyToAll = info.getBeanTemplateInfo().isApplyToAllMaterial() != 0;
                    if (applyToAll) {
                        applyToAllMaterial = info.getBeanTemplateInfo().getApplyToAllMaterialName();
                        applyToAllMode = PorterDuff.Mode.values()[info.getBeanTemplateInfo().getApplyToAllMaterialMode()];
                    }
                    paintedIds.clear();
                    paintedIds.addAll(list);
                    if (info.getBeanTemplateInfo().getBlockAboutCustomColor() != null) {
                        HashMap<Integer, Integer> map = new Gson()
                                .fromJson(info.getBeanTemplateInfo().getBlockAboutCustomColor(),
                                        new TypeToken<HashMap<Integer, Integer>>() {}.getType());
                        TraceLog.log("Color",
                                "block gson parse blockMap = " + map.toString());
                        customColors.clear();
                        customColors.putAll(map);
                    }
                    if (info.getBeanTemplateInfo() != null
                            && info.getBeanTemplateInfo().getSwipePointRecordFilePath() != null) {
                        File file = new File(info.getBeanTemplateInfo().getSwipePointRecordFilePath());
                        if (file.exists()) {
                            HashMap<Integer, ArrayList<SwipePoint>> map = gson.fromJson(FileUtils2Kt.readText(file),
                                    new TypeToken<HashMap<Integer, ArrayList<SwipePoint>>>() {}.getType());
                            if (map != null) {
                                swipePointMap.clear();
                                swipePointMap.putAll(map);
                            }
                        }
                    }
                    if (info.getBeanTemplateInfo().getBlockAboutMaterialNameList() != null) {
                        HashMap<Integer, String> map = new Gson()
                                .fromJson(info.getBeanTemplateInfo().getBlockAboutMaterialNameList(),
                                        new TypeToken<HashMap<Integer, String>>() {}.getType());
                        materialNames.clear();
                        materialNames.putAll(map);
                    }
                    TraceLog.log("Color",
                            "setNewImageInfo Original List = "
                            + info.getBeanTemplateInfo().getBlockAboutCustomOriginalColor());
                    if (info.getBeanTemplateInfo().getBlockAboutCustomOriginalColor() != null) {
                        HashMap<Integer, Integer> map = new Gson()
                                .fromJson(info.getBeanTemplateInfo().getBlockAboutCustomOriginalColor(),
                                        new TypeToken<HashMap<Integer, Integer>>() {}.getType());
                        originalColors.clear();
                        originalColors.putAll(map);
                    }
                    TraceLog.log("Color", "block gson parse blockMap = " + materialNames);
                    boolean empty = materialNames.isEmpty();
                    int i = 0;
                    if (!empty || !customColors.isEmpty()) {
                        // Restored material entries are also copied onto the blocks as their
                        // material name and mode.
                        for (int index = 0; index < svgEntity.getBlocks().size(); index++) {
                            if (materialNames.containsKey(((SvgPath) svgEntity.getBlocks().get(index)).getDbId())) {
                                String materialInfo = materialNames.get(((SvgPath) svgEntity.getBlocks().get(index)).getDbId());
                                if (materialInfo != null && materialInfo.contains("_")) {
                                    String[] parts = materialInfo.split("_");
                                    if (parts.length == 2) {
                                        String name = parts[0];
                                        PorterDuff.Mode mode = PorterDuff.Mode.values()[Integer.parseInt(parts[1])];
                                        ((SvgPath) svgEntity.getBlocks().get(index)).setMaterialName(name);
                                        ((SvgPath) svgEntity.getBlocks().get(index)).setMaterialMode(mode);
                                    }
                                }
                            }
                            if (customColors.containsKey(((SvgPath) svgEntity.getBlocks().get(index)).getDbId())) {
                                Integer colorValue = customColors.get(((SvgPath) svgEntity.getBlocks().get(index)).getDbId());
                                ((SvgPath) svgEntity.getBlocks().get(((SvgPath) svgEntity.getBlocks().get(index)).getDbId()))
                                        .setCustomColor(colorValue != null ? colorValue.intValue() : 0);
                            }
                        }
                    }
                    // Painted ids are used as indices into the block list, as in setImgInfo, and
                    // the blocks are queued for initView.
                    for (; i < paintedIds.size(); i++) {
                        ((SvgPath) svgEntity.getBlocks().get(paintedIds.get(i).intValue())).setPainted(true);
                        pendingPaths.add((SvgPath) svgEntity.getBlocks().get(paintedIds.get(i).intValue()));
                    }
                }
                // Increments the count on every call. Example: 0 with a painted list becomes 1 and
                // then 2; without a painted list it goes from 0 to 1.
                info.getBeanTemplateInfo().setFinishTimes(info.getBeanTemplateInfo().getFinishTimes() + 1);
                finishTimes = info.getBeanTemplateInfo().getFinishTimes();
            }
        } catch (Exception e) {
            TraceLog.log("PathView", "error e = " + e.getMessage());
        }
    }

    public void setOnTouchAreaPointListener(OnTouchAreaListener listener) {
        this.touchAreaListener = listener;
    }

    public void setOnViewControlChangeListener(CanvasScaleListener listener) {
        controlListener = listener;
    }

    /**
     * Switching number resets the stroke counter and rebuilds the swipe layers in swipe mode;
     * otherwise it only refreshes the tap targets.
     */
    public void setSelectPathId(int pathId) {
        selectedPathId = pathId;
        if (swipeMode && !finished) {
            tapPending = false;
            swipeTimes = 0;
            rebuildSwipeState();
        } else {
            refreshSelectedPaths();
        }
    }

    public void setShowShareAnim(boolean sharing) {
        this.sharing = sharing;
    }

    /**
     * Order matters: initSvgEntity fixes the bitmap size that the swipe layers and textureScale
     * depend on, so it runs first.
     */
    public void setSvgEntity(SvgEntity entity) {
        svgEntity = entity;
        textureMode = entity.isTexture();
        maxScale = 8.0F;
        TraceLog.log("PathView", "setSvgEntity isTexturePic = " + textureMode);
        initSvgEntity(entity);
        fillPathMap();
        ensureSwipeCanvases();
        if (textureMode && (textureBitmap = loadTextureBitmap(getContext())) != null) {
            textureShader = new BitmapShader(textureBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            Matrix matrix = textureLocalMatrix = new Matrix();
            matrix.postScale(textureScale, textureScale);
            textureShader.setLocalMatrix(textureLocalMatrix);
        }
    }

    public void setUserSubscription(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public void setVideoFileName(String videoFileName) {
        this.videoName = videoFileName;
    }

    /**
     * Stops tile rendering and recycles every bitmap the view holds, and releases the entity. The
     * view cannot draw again afterwards.
     */
    public void releaseResources() {
        pendingPaths.clear();
        selectedPaths.clear();
        ExecutorService service = this.executor;
        if (service != null) {
            service.shutdownNow();
        }
        LinkedHashMap<Integer, List<Tile>> tiles = this.tileMap;
        if (tiles != null) {
            Iterator<Map.Entry<Integer, List<Tile>>> iterator = tiles.entrySet().iterator();
            while (iterator.hasNext()) {
                for (Tile tile : iterator.next().getValue()) {
                    tile.visible = false;
                    Bitmap bitmap = tile.bitmap;
                    if (bitmap != null) {
                        bitmap.recycle();
                        tile.bitmap = null;
                    }
                }
            }
            this.tileMap.clear();
        }
        Bitmap paint = paintBitmap;
        if (paint != null) {
            paint.recycle();
            paintBitmap = null;
        }
        Bitmap texture = this.textureBitmap;
        if (texture != null) {
            texture.recycle();
        }
        if (shaderCache.size() > 0) {
            for (BeanPathViewBitmapShader shader : shaderCache) {
                if (shader.getBitmap() != null) {
                    shader.getBitmap().recycle();
                    shader.setBitmap(null);
                }
            }
            shaderCache.clear();
        }
        Bitmap videoTexture = videoTextureBitmap;
        if (videoTexture != null) {
            videoTexture.recycle();
        }
        SvgEntity entity = svgEntity;
        if (entity != null) {
            entity.release();
        }
        Bitmap cache = cacheBitmap;
        if (cache != null) {
            cache.recycle();
            cacheBitmap = null;
        }
        Bitmap grayBlock = grayBlockBitmap;
        if (grayBlock != null) {
            grayBlock.recycle();
            grayBlockBitmap = null;
        }
        Bitmap preview = this.previewBitmap;
        if (preview != null) {
            preview.recycle();
            this.previewBitmap = null;
        }
        Bitmap shareIcon = shareIconBitmap;
        if (shareIcon != null && !shareIcon.isRecycled()) {
            shareIconBitmap.recycle();
            shareIconBitmap = null;
        }
        Bitmap swipeTrace = swipeTraceBitmap;
        if (swipeTrace != null && !swipeTrace.isRecycled()) {
            swipeTraceBitmap.recycle();
            swipeTraceBitmap = null;
        }
        Bitmap swipe = swipeBitmap;
        if (swipe != null && !swipe.isRecycled()) {
            swipeBitmap.recycle();
            swipeBitmap = null;
        }
    }

    /**
     * Drops the strokes of one number and the stroke in progress.
     */
    public void removeSwipePath(int pathId) {
        currentSwipePath.reset();
        swipePointMap.remove(Integer.valueOf(pathId));
        LogUtils.log(LINK_TAG, "remove PathId = " + pathId + " mSwipePathHashMap.size = " + swipePointMap.size());
    }

    public PathViewPro(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public PathViewPro(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        touchSlop = 20.0F;
        flyAnimEnabled = true;
        gestureEnabled = true;
        lastSwipeX = -1;
        lastSwipeY = -1;
        controlListener = null;
        swipeAreaPath = new Path();
        swipeRegion = new Region();
        otherSwipedPaths = new ArrayList<>();
        swipePointMap = new HashMap<>();
        regionPointMap = new HashMap<>();
        cachedRegionPointMap = new HashMap<>();
        previewApplyAll = false;
        minTileScale = 1;
        tileMatrix = new Matrix();
        textMatrix = new Matrix();
        linePath = new Path();
        this.svgEntityScale = 1.0F;
        this.pathCache = new HashMap<>();
        decorationStrokeWidth = 2.0F / getResources().getDisplayMetrics().density;
        paintStrokeWidth = 2.0F / getResources().getDisplayMetrics().density;
        mappedRect = new RectF();
        animPaintReady = false;
        touchAreaListener = null;
        selectedPaths = new ArrayList<>();
        swipeTimes = 0;
        otherSwipePath = new Path();
        selectedSwipePath = new Path();
        currentSwipePath = new Path();
        picAspectRatio = 1.0F;
        zoomThreshold = 1.0F;
        borderRect = new RectF();
        videoProgressStep = 1;
        pendingPaths = new ArrayList<>();
        applyToAll = false;
        applyToAllMode = PorterDuff.Mode.SCREEN;
        finishTimes = 1;
        videoProgress = 0;
        videoFrameIndex = 0;
        videoName = "colorByNumber";
        finished = false;
        executor = Executors.newCachedThreadPool();
        tileCornersSrc = new float[8];
        tileCornersDst = new float[8];
        if (context instanceof PathActivity) {
            pathActivity = (PathActivity) context;
            pathActivityListener = pathActivity;
        } else if (context instanceof ColoringActivity) {
            coloringActivity = (ColoringActivity) context;
            coloringActivityListener = coloringActivity;
        }
        blockPaint = new Paint();
        blockPaint.setDither(true);
        blockPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        blockPaint.setStrokeWidth(paintStrokeWidth);
        blockPaint.setAntiAlias(true);
        swipePaint = new Paint();
        swipePaint.setDither(true);
        swipePaint.setStyle(Paint.Style.STROKE);
        // Swipe strokes are 22dp wide with round caps, so each move paints a broad, soft-ended
        // band.
        swipePaint.setStrokeWidth(AppUtils.dp2px(context, 22.0F));
        swipePaint.setAntiAlias(true);
        swipePaint.setStrokeCap(Paint.Cap.ROUND);
        materialPaint = new Paint();
        materialPaint.setDither(true);
        materialPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        materialPaint.setStrokeWidth(paintStrokeWidth);
        materialPaint.setAntiAlias(true);
        linePaint = new Paint();
        linePaint.setDither(true);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setAntiAlias(true);
        bitmapPaint = new Paint();
        bitmapPaint.setFilterBitmap(true);
        animPaint = new Paint();
        animPaint.setDither(true);
        animPaint.setStyle(Paint.Style.FILL);
        selectedPaint = new Paint();
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setDither(true);
        selectedPaint.setAntiAlias(true);
        // Loads the gray block asset before the fly background shader below reads it.
        settingPreviewPaint(false);
        clearPaint = new Paint();
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setDither(true);
        clearPaint.setAntiAlias(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        clearPaint.setColor(-1);
        debugPaint = new Paint();
        debugPaint.setStyle(Paint.Style.FILL);
        debugPaint.setDither(true);
        debugPaint.setAntiAlias(true);
        debugPaint.setColor(Color.parseColor("#66FF0000"));
        erasePaint = new Paint();
        erasePaint.setStyle(Paint.Style.FILL);
        erasePaint.setDither(true);
        erasePaint.setAntiAlias(true);
        // SRC with a transparent colour, so drawing a block with this paint clears those
        // swipe-layer pixels instead of blending.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        erasePaint.setColor(0);
        flyBackgroundPaint = new Paint();
        flyBackgroundPaint.setStyle(Paint.Style.FILL);
        flyBackgroundPaint.setDither(true);
        flyBackgroundPaint.setAntiAlias(true);
        try {
            flyBackgroundPaint.setShader(new BitmapShader(grayBlockBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        lastPoint = new PointF();
        midPoint = new PointF();
        contentRect = new RectF();
        paintedIds = new ArrayList<>();
        limitRect = new RectF();
        shareBlockPaint = new Paint();
        shareBlockPaint.setStyle(Paint.Style.FILL);
        shareBlockPaint.setFilterBitmap(true);
        shareBlockPaint.setDither(true);
        shareBlockPaint.setAntiAlias(true);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent event, MotionEvent event1, float velocityX, float velocityY) {
                // A fling needs more than 100 px of travel and more than 500 px/s on some axis,
                // and must not follow a pinch. One tenth of the velocity becomes the total travel.
                // Example: 3000 px/s pans 300 px over the 300 ms animation.
                if (PathViewPro.this.lastTouchMode != 2 && event != null && event1 != null && (Math.abs(event.getX() - event1.getX())
                        > 100.0F || Math.abs(event.getY() - event1.getY()) > 100.0F)
                        && (Math.abs(velocityX) > 500.0F || Math.abs(velocityY) > 500.0F)) {
                    PathViewPro.this.lastTouchMode = 0;
                    PathViewPro.this.flingAnimator = new FlingAnimator();
                    PathViewPro.this.flingAnimator.velocityY = velocityY * 0.1F;
                    PathViewPro.this.flingAnimator.velocityX = velocityX * 0.1F;
                    PathViewPro.this.flingAnimator.start();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent event) {
                // Long presses during a swipe stroke are ignored. Otherwise longPressed makes the
                // matching up event skip the tap handling.
                if (PathViewPro.this.swiping) {
                    return;
                }
                PathViewPro.this.longPressed = true;
                TraceLog.log("PathView",
                        "Gesture onLongPress x " + event.getX() + "  y = " + event.getY());
                PathViewPro.this.lastPoint.set(event.getX(), event.getY());
                PathViewPro.this.longPressPosition(PathViewPro.this.lastPoint);
            }
        });
        if (restoreAnimator == null) {
            restoreAnimator = new RestoreAnimator();
        }
    }

    public interface OnTouchAreaListener {
        void onTouchArea(PointF point, Boolean flag);
    }

    // 缩放小于初始比例时, 恢复到基准矩阵
    private class RestoreAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener {
        private final float[] startValues = new float[9];
        private final float[] endValues = new float[9];
        private final float[] tempValues = new float[9];

        /**
         * Takes both matrices' values. Each frame blends the nine entries linearly, which for
         * scale-and-translate matrices moves the scale and pan together.
         */
        public void setMatrices(Matrix start, Matrix end) {
            setFloatValues(0.0F, 1.0F);
            setDuration(300L);
            addUpdateListener(this);
            start.getValues(startValues);
            end.getValues(endValues);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (Float) animation.getAnimatedValue();
            float fraction = animation.getAnimatedFraction();
            for (int i = 0; i < 9; i++) {
                tempValues[i] = startValues[i] + (endValues[i] - startValues[i]) * value;
            }
            PathViewPro.this.currentMatrix.setValues(tempValues);
            if (PathViewPro.this.controlListener != null) {
                CanvasScaleListener listener = PathViewPro.this.controlListener;
                listener.onCanvasScaleChange(tempValues[0], tempValues[4], Math.min(tempValues[0], tempValues[4]) >= PathViewPro.this.zoomThreshold);
            }
            // Tiles are rendered only on the final frame, not during the animation.
            PathViewPro.this.updateTileStates(fraction >= 1.0F);
            PathViewPro.this.invalidate();
        }
    }

    /**
     * Pans by velocity times the animated value, which goes from 0 to 1 over 300 ms with
     * deceleration. Only the change since the previous frame is applied. Example: velocity 300
     * with values 0.5 and then 0.8 gives steps of 150 and 90.
     */
    private class FlingAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
        private float velocityX;
        private float velocityY;
        private float lastX;
        private float lastY;

        @Override
        public void onAnimationEnd(Animator animation) {
            PathViewPro.this.updateTileStates(true);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (Float) animation.getAnimatedValue();
            PathViewPro.this.currentMatrix.postTranslate(velocityX * value - lastX, velocityY * value - lastY);
            lastX += velocityX * value - lastX;
            lastY += value * velocityY - lastY;
            PathViewPro.this.clampMatrix(PathViewPro.this.currentMatrix);
            PathViewPro.this.updateTileStates(false);
            PathViewPro.this.invalidate();
        }

        /**
         * Clears the last offsets so that a new fling starts from zero.
         */
        @Override
        public void start() {
            lastX = 0.0F;
            lastY = 0.0F;
            super.start();
        }

        private FlingAnimator() {
            addUpdateListener(this);
            addListener(this);
            setInterpolator(new DecelerateInterpolator());
            setDuration(300L);
            setFloatValues(0.0F, 1.0F);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }
    }

    private static class ViewTransform {
        private float scale;
        private float translateX;
        private float translateY;
    }

    /**
     * Holds the view and the tile weakly, so a pending task keeps neither alive. The tile is
     * marked rendering in the constructor, on the caller's thread, so that updateTileStates does
     * not queue it twice.
     */
    static class TileRenderTask extends AsyncTask<Void, Void, Bitmap> {
        Exception renderError;
        WeakReference<PathViewPro> viewRef;
        WeakReference<Tile> tileRef;
        private final float tileScale;

        TileRenderTask(PathViewPro view, Tile tile) {
            viewRef = new WeakReference<>(view);
            tileRef = new WeakReference<>(tile);
            tile.rendering = true;
            tileScale = 4.0F / view.getContext().getResources().getDisplayMetrics().density;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            try {
                PathViewPro view = viewRef.get();
                Tile tile = tileRef.get();
                // A tile that became invisible before its turn is skipped. Otherwise its bitmap is
                // drawn at the tile level and shifted so that the source rect starts at (0,0).
                if (tile != null && view != null && tile.visible) {
                    Bitmap bitmap = Bitmap.createBitmap(tile.srcRect.width(), tile.srcRect.height(), Bitmap.Config.ARGB_4444);
                    Paint paint = new Paint();
                    paint.setDither(true);
                    paint.setAntiAlias(true);
                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                    Canvas canvas = new Canvas(bitmap);
                    Matrix matrix = new Matrix();
                    Log.e("ads", String.valueOf(tile.scale));
                    Log.e("ads", String.valueOf(tile.srcRect.left));
                    int scale = tile.scale;
                    matrix.postScale(scale, scale);
                    Rect srcRect = tile.srcRect;
                    matrix.postTranslate(-srcRect.left, -srcRect.top);
                    canvas.setMatrix(matrix);
                    view.drawTiledContent(paint, canvas);
                    return bitmap;
                }
                if (tile != null) {
                    tile.rendering = false;
                }
            } catch (Exception | OutOfMemoryError e) {
                renderError = new Exception(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            PathViewPro view = viewRef.get();
            Tile tile = tileRef.get();
            if (tile != null) {
                tile.rendering = false;
                // onTileRendered is called even when no bitmap was produced, so skipped tiles
                // still count towards the loading total.
                if (bitmap != null) {
                    tile.bitmap = bitmap;
                }
                if (view != null) {
                    view.onTileRendered();
                }
            }
            Exception error = renderError;
            if (error != null) {
                TraceLog.logError("CJY==renderError", error.getMessage());
            }
        }
    }

    /**
     * srcRect is in bitmap space times scale. dstRect is recomputed in view pixels on each frame
     * that draws the tile.
     */
    class Tile {
        Bitmap bitmap;
        Rect srcRect;
        Rect dstRect;
        boolean visible = false;
        int scale = 1;
        boolean rendering = false;
    }

    // 分享动画: 逐块显示已填色的块
    private class InvalidateThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                // Every 60 ms one more painted block is shown. Once all are shown, the full
                // picture holds for 120 ticks (7.2 s) and the replay restarts. Example: 50 blocks
                // build up in 3 s.
                while (PathViewPro.this.sharing) {
                    Thread.sleep(60L);
                    if (PathViewPro.this.shareFrame == PathViewPro.this.paintedIds.size()) {
                        PathViewPro.this.shareFrameCount++;
                    } else {
                        PathViewPro.this.shareFrame++;
                    }
                    if (PathViewPro.this.shareFrameCount == 120) {
                        PathViewPro.this.shareFrameCount = 0;
                        PathViewPro.this.shareFrame = 0;
                    }
                    PathViewPro.this.postInvalidate();
                }
            } catch (Exception e) {
                TraceLog.logError("CJY==", e.getMessage());
            }
        }

        private InvalidateThread() {
            setPriority(Thread.MAX_PRIORITY);
        }
    }

    class VideoThread extends Thread {
        @Override
        public void run() {
            super.run();
            String videoFileName = PathViewPro.this.videoName + ".mp4";
            File file = new File(ImageFileUtils.getMoviesPath(PathViewPro.this.getContext(), videoFileName));
            PathViewPro.this.svgEntity.getWidth();
            PathViewPro.this.videoRecorder = new VideoRecorder(new VideoRecordListener() {
                @Override
                public void onProgress(int progress) {
                    if (PathViewPro.this.coloringActivity != null) {
                        PathViewPro.this.coloringActivity.onVideoProgress(progress);
                    }
                }

                @Override
                public void drawFrame(Canvas canvas) {
                    if (PathViewPro.this.svgEntity == null) {
                        return;
                    }
                    canvas.drawColor(-1);
                    int frameIndex = PathViewPro.this.videoFrameIndex;
                    int frameRate = 36;
                    int i = 0;
                    // 开头先展示完整作品
                    if (frameIndex < frameRate) {
                        canvas.save();
                        canvas.setMatrix(PathViewPro.this.videoMatrix);
                        for (; i < PathViewPro.this.paintedIds.size(); i++) {
                            int dbId = PathViewPro.this.paintedIds.get(i);
                            if (PathViewPro.this.videoPathMap.get(dbId) != null) {
                                SvgPath svgPath = PathViewPro.this.videoPathMap.get(dbId);
                                if (svgPath != null) {
                                    PathViewPro.this.drawSvgPath(svgPath, PathViewPro.this.videoPaint, canvas, PathViewPro.this.patternShader, 2,
                                            PathViewPro.this.getMatrixScaleX(PathViewPro.this.videoMatrix));
                                }
                            }
                        }
                        PathViewPro.this.drawDecorations(canvas, PathViewPro.this.videoLinePaint, PathViewPro.this.patternShader);
                        PathViewPro.this.drawLines(canvas, PathViewPro.this.videoLinePaint);
                        PathViewPro.this.videoFrameIndex++;
                        canvas.restore();
                        PathViewPro.this.drawWatermark(canvas);
                        return;
                    }
                    if (PathViewPro.this.videoProgress <= PathViewPro.this.paintedIds.size()) {
                        canvas.save();
                        canvas.setMatrix(PathViewPro.this.videoMatrix);
                        for (; i < PathViewPro.this.videoProgress; i++) {
                            int dbId = PathViewPro.this.paintedIds.get(i);
                            if (PathViewPro.this.videoPathMap.get(dbId) != null) {
                                SvgPath svgPath = PathViewPro.this.videoPathMap.get(dbId);
                                if (svgPath != null) {
                                    PathViewPro.this.drawSvgPath(svgPath, PathViewPro.this.videoPaint, canvas, PathViewPro.this.patternShader, 2,
                                            PathViewPro.this.getMatrixScaleX(PathViewPro.this.videoMatrix));
                                }
                            }
                        }
                        PathViewPro.this.drawDecorations(canvas, PathViewPro.this.videoLinePaint, PathViewPro.this.patternShader);
                        PathViewPro.this.drawLines(canvas, PathViewPro.this.videoLinePaint);
                        canvas.restore();
                        PathViewPro.this.drawWatermark(canvas);
                        PathViewPro.this.videoProgress += PathViewPro.this.videoProgressStep;
                    } else {
                        canvas.save();
                        canvas.setMatrix(PathViewPro.this.videoMatrix);
                        for (; i < PathViewPro.this.paintedIds.size(); i++) {
                            int dbId = PathViewPro.this.paintedIds.get(i);
                            if (PathViewPro.this.videoPathMap.get(dbId) != null) {
                                SvgPath svgPath = PathViewPro.this.videoPathMap.get(dbId);
                                if (svgPath != null) {
                                    PathViewPro.this.drawSvgPath(svgPath, PathViewPro.this.videoPaint, canvas, PathViewPro.this.patternShader, 2,
                                            PathViewPro.this.getMatrixScaleX(PathViewPro.this.videoMatrix));
                                }
                            }
                        }
                        PathViewPro.this.drawDecorations(canvas, PathViewPro.this.videoLinePaint, PathViewPro.this.patternShader);
                        PathViewPro.this.drawLines(canvas, PathViewPro.this.videoLinePaint);
                        canvas.restore();
                        PathViewPro.this.drawWatermark(canvas);
                    }
                }

                @Override
                public void onError(String message) {
                    TraceLog.logError(PathViewPro.TAG, "video==onError==" + message);
                    File errorFile = new File(ImageFileUtils.getMoviesPath(PathViewPro.this.getContext(), videoFileName));
                    if (errorFile.exists()) {
                        errorFile.delete();
                    }
                    if (PathViewPro.this.pathActivity != null) {
                        PathViewPro.this.pathActivity.onSaveVideoError();
                    }
                    if (PathViewPro.this.coloringActivity != null) {
                        PathViewPro.this.coloringActivity.onVideoGenerateFailed();
                    }
                }

                @Override
                public void onSuccess() {
                    TraceLog.logError(PathViewPro.TAG, "video==success");
                    if (PathViewPro.this.pathActivity != null) {
                        PathViewPro.this.pathActivity.onSaveVideoSuccess();
                    }
                    if (PathViewPro.this.coloringActivity != null) {
                        PathViewPro.this.coloringActivity.onVideoGenerated();
                    }
                }
            }, 2);
            if (file.exists()) {
                file.delete();
            }
            PathViewPro.this.videoRecorder.setFrameRate(36);
            float pathCount = PathViewPro.this.paintedIds.size();
            float frameRate = 36;
            // Frame budget is the number of painted blocks plus 108. Example: 400 blocks give 508,
            // so the step is round(2.54) = 3; the length passed to the recorder is 400/3/36 + 2,
            // about 5.7. With 100 blocks the step is 1.
            float countProgress = (pathCount / frameRate + 3.0F) * frameRate;
            if (countProgress < 300.0F) {
                PathViewPro.this.videoProgressStep = 1;
            } else if (countProgress < 600.0F) {
                PathViewPro.this.videoProgressStep = Math.round(countProgress / 200.0F);
            } else if (countProgress < 2000.0F) {
                PathViewPro.this.videoProgressStep = Math.round(countProgress / 100.0F);
            } else {
                PathViewPro.this.videoProgressStep = Math.round(countProgress / 50.0F);
            }
            float allTime = (float) PathViewPro.this.paintedIds.size() / PathViewPro.this.videoProgressStep / frameRate + 2.0F;
            PathViewPro.this.videoRecorder.start(allTime, PathViewPro.this.videoWidth, PathViewPro.this.videoHeight, file.getAbsolutePath());
        }
    }

    // 填色时从点击处扩散的圆形动画
    private class ShineAnimator extends ValueAnimator implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
        private SvgPath path;

        /**
         * Commits the block to the fill layer and resets the animation paint, so the next block
         * sets up its own colour.
         */
        @Override
        public void onAnimationEnd(Animator animation) {
            PathViewPro.this.shineRadius = 0.0F;
            PathViewPro.this.flying = false;
            PathViewPro.this.flyPath.setPainted(true);
            PathViewPro.this.flyPath.setAnimating(false);
            PathViewPro.this.applyPaintStyle(path, PathViewPro.this.blockPaint);
            PathViewPro.this.paintCanvas.drawPath(path.getPath(), PathViewPro.this.blockPaint);
            PathViewPro.this.flyPath = null;
            PathViewPro.this.shineAnimator = null;
            PathViewPro.this.animPaintReady = false;
            PathViewPro.this.animPaint.setXfermode(null);
            PathViewPro.this.animPaint.setShader(null);
            PathViewPro.this.animPaint.setColorFilter(null);
            PathViewPro.this.invalidate();
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            PathViewPro.this.shineRadius = (Float) animation.getAnimatedValue();
            PathViewPro.this.invalidate();
        }

        /**
         * The radius reaches the bounding-box corner farthest from the tap, so the circle covers
         * the whole block at the end. Example: bounds (0,0,100,50) and a tap at (20,10) give
         * sqrt(80² + 40²), about 89.4.
         */
        private ShineAnimator(SvgPath path) {
            this.path = path;
            RectF bounds = path.getBounds();
            float dx = Math.max(Math.abs(bounds.left - PathViewPro.this.flyX), Math.abs(bounds.right - PathViewPro.this.flyX));
            float dy = Math.max(Math.abs(bounds.top - PathViewPro.this.flyY), Math.abs(bounds.bottom - PathViewPro.this.flyY));
            PathViewPro.this.shineRadius = (float) Math.sqrt(Math.pow(dx, 2.0) + Math.pow(dy, 2.0));
            setFloatValues(0.0F, PathViewPro.this.shineRadius);
            setInterpolator(new DecelerateInterpolator());
            setDuration(300L);
            addUpdateListener(this);
            addListener(this);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }
    }

    /**
     * Blends currentMatrix linearly from start to target values, and renders tiles only when the
     * last frame is reached.
     */
    private class TransformAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener {
        private float[] startValues = new float[9];
        private float[] endValues = new float[9];
        private float[] tempValues = new float[9];

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (Float) animation.getAnimatedValue();
            float fraction = animation.getAnimatedFraction();
            for (int i = 0; i < 9; i++) {
                tempValues[i] = startValues[i] + (endValues[i] - startValues[i]) * value;
            }
            PathViewPro.this.currentMatrix.setValues(tempValues);
            if (fraction >= 1.0F) {
                PathViewPro.this.updateTileStates(true);
            } else {
                PathViewPro.this.updateTileStates(false);
            }
            PathViewPro.this.invalidate();
        }

        private TransformAnimator(Matrix start, Matrix end, long duration) {
            setDuration(duration);
            addUpdateListener(this);
            start.getValues(startValues);
            end.getValues(endValues);
            setFloatValues(0.0F, 1.0F);
        }
    }
}
