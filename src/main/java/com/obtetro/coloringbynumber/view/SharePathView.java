/*
 * Renders a finished SVG coloring template in three ways: an on-screen reveal that adds one filled
 * block per timer tick, a full still image, and an MP4 video drawn frame by frame. Before drawing,
 * callers supply the paths with setSvgEntity, the per-block colors and materials with
 * setNewTemplateInfo, and the optional texture background with setIsColorTexture; onSizeChanged
 * fixes the drawing area. Every fill goes through canvasPathAboutPaint for plain templates or
 * canvasTexturePathAboutPaint for texture templates. Both read the shared color and material maps
 * and a cache of material shaders. A watermark is added unless the subscription flag is set, and
 * release recycles the bitmaps.
 */
package com.obtetro.coloringbynumber.view;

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
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.obtetro.coloringbynumber.R;
import com.obtetro.coloringbynumber.bean.ActWaterMaskInfoBean;
import com.obtetro.coloringbynumber.bean.BeanPathViewBitmapShader;
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.ImageFileUtils;
import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.LogUtils2;

import video.ColorMap;
import video.ColorMapListener;

import svg.SvgEntity;
import svg.SvgPathWrapper;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

/**
 * 用于绘制分享的画面
 */

public class SharePathView extends AppCompatImageView {
    private static final String TAG = "SharePathView";
    /**
     * Offscreen bitmap the size of the content area. It keeps the blocks drawn by earlier onDraw
     * calls, so each call only has to add one more block before copying it to the screen.
     */
    private Bitmap pathBitmap;
    private Canvas pathCanvas;
    /**
     * Taken from the first onSizeChanged that gives a non-zero size, minus padding. While either
     * value is zero, onDraw draws nothing and initPathCanvas creates no bitmap.
     */
    private int pathCanvasWidth;
    private int pathCanvasHeight;
    private SvgEntity mSvgEntity;
    /**
     * Scale that fits the SVG inside the content area. It is the smaller of the width and height
     * ratios. checkAndCreateBitmapShader also divides by it so that material textures are sized in
     * SVG units.
     */
    private float viewScale = 1f;
    private Matrix viewMatrix;

    //贴图换色的模板
    private boolean isColorTexture=false;
    /**
     * Maps a block id to an ARGB color that replaces the block's own color. It is filled from JSON
     * in setNewTemplateInfo.
     */
    private HashMap<Integer,Integer> customColorAboutBlockHashMap=new HashMap<>();
    /**
     * Maps a block id to a "name_modeIndex" string, which checkMaterialAndModeCreateBitmapShader
     * splits into a material name and a PorterDuff mode.
     */
    private HashMap<Integer,String> customMaterialAboutBlockHashMap=new HashMap<>();

    //模板换材质的
    private boolean isApplyToMaterial;
    /**
     * Used only while isApplyToMaterial is true. Every block then gets this material and
     * applyMaterialMode, and the per-block material map is ignored.
     */
    private String appLyMaterialName;
    private PorterDuff.Mode applyMaterialMode=PorterDuff.Mode.SCREEN;
    /**
     * Material shaders already loaded, matched by name and mode together. release recycles their
     * bitmaps.
     */
    private ArrayList<BeanPathViewBitmapShader> bitmapShaderList=new ArrayList<>();


    private Paint mFillPathPaint = new Paint();;

    private Paint mLinePathPaint = new Paint();

    private Paint mBitmapPaint;

    private Paint mDstPaint;

    /**
     * Texture background decoded by generatePatternBitmap at half size. getTextureBgBitmap returns
     * this same object, and release recycles it.
     */
    private Bitmap mDstB;

    /**
     * Copy of mDstB scaled to the 1000-pixel video width, used only for video frames.
     */
    private Bitmap mVideoSaveBitmap;

    /**
     * Shader that tiles mDstB. drawLine uses it for texture paths, and the texture fills compose
     * their other layers on top of it.
     */
    private BitmapShader mPatternShader;//贴图渲染

    //防止重复生成
    private boolean mIsShowShareAnim;
    //当前已经选中的色块
    private List<Integer> mClickPathId;
    private Matrix bitmapMatrix;

    /**
     * Maps a block id to its path wrapper. onDraw fills it lazily when it is empty, and
     * setSvgEntity clears it. getTemplateBitmap and the video read it only as it already stands.
     */
    private SparseArray<SvgPathWrapper> mSvgPathWrapperIdHashMap;
    //已经绘制了多少个图块
    private int mAnimPathCount;
    //动画持续次数
    private int continueCount;

    /**
     * Reveal timer. It is kept across calls to showShareAnimation until stopShareAnimation
     * disposes it.
     */
    private Disposable mTimeDisposable;

    /**
     * Created anew by each VideoGenerateThread run. closeSaveVideo releases the most recent one.
     */
    private ColorMap mMediaVideoGenerator;

    private boolean isUserSubscription;

    /**
     * Reusable 9-value buffer shared by getMatrixScaleX and getMatrixScaleY.
     */
    private float[] matrixValues;

    private Matrix materialBitmapMatrix;

    /**
     * Base name of the video file; ".mp4" is added when the output path is built.
     */
    private String videoFileName = "colorByNumber";

    public void closeSaveVideo() {
        if (mMediaVideoGenerator != null){
            mMediaVideoGenerator.release();
        }
    }

    /**
     * Receives the video generator's callbacks. onProgress passes on the generator's progress
     * value unchanged.
     */
    public interface VideoListener {
        void onProgress(int progress);

        void onError();

        void onSuccess();
    }


    /**
     * Video copies of the view's paints. Resetting the video fill paint for texture mode therefore
     * leaves mFillPathPaint untouched.
     */
    private SparseArray<SvgPathWrapper> mVideoSvgPathWrapperIdHashMap;
    private Paint mVideoLinePathPaint;
    private Paint mVideoFillPathPaint;

    /**
     * Watermark scaled to the width of the canvas it was last built for. drawVideoWaterMark
     * rebuilds it on every call.
     */
    private Bitmap mSaveWaterBitmap;
    /**
     * Scale from SVG units to video pixels, set up in image2Video.
     */
    private Matrix mShareMatrix;
    private VideoListener mVideoListener;
    //记录当前帧
    private int recordIndex = 0;
    //绘制当前点击过的所有图块的次数
    private int drawFinishTemplateCount = 0;
    //视频裁减画面的帧数
    private int jumpFrame = 1;
    private int videoWidth;
    private int videoHeight;
    /**
     * Prepares the paints, the scale and the optional texture shader for video, then does the
     * encoding on a background thread. If no SVG is set it stores the listener and returns without
     * starting anything.
     */
    public void image2Video(VideoListener videoListener) {
        mVideoListener = videoListener;
        mVideoFillPathPaint = new Paint(mFillPathPaint);
        mVideoLinePathPaint = new Paint(mLinePathPaint);
        mVideoSvgPathWrapperIdHashMap = new SparseArray<>();
        // The video reads the view's own id-to-wrapper map, which only onDraw fills. If onDraw has
        // not run yet, video frames show outlines only.
        mVideoSvgPathWrapperIdHashMap = mSvgPathWrapperIdHashMap;
        //记录当前点击图块的次数
        recordIndex = 0;
        jumpFrame = 1;
        drawFinishTemplateCount = 0;
        videoWidth = 1000;
        if(mSvgEntity==null){
            return;
        }
        // Video height follows the SVG aspect ratio. For example, an 800x1200 SVG gives scaleH 1.5
        // and videoHeight 1500.
        float scaleH = (float) mSvgEntity.getHeight() / mSvgEntity.getWidth();
        videoHeight = (int) (videoWidth * scaleH);
        // Keeps the height even: an odd value such as 1501 has 1 added and becomes 1502.
        if (videoHeight % 2 != 0){
            videoHeight +=videoHeight%2;
        }
        if (mShareMatrix == null) {
            mShareMatrix = new Matrix();
        }
        mShareMatrix.reset();
        // For an 800-wide SVG this is 1000/800 = 1.25, so frame coordinates in SVG units map onto
        // the 1000-pixel width.
        float scale = (float) videoWidth / mSvgEntity.getWidth();
        mShareMatrix.postScale(scale, scale);

        if(isColorTexture){
            // Clears the copied shader and color so that texture fills start from a plain paint.
            mVideoFillPathPaint.reset();
            if (mDstB != null && !mDstB.isRecycled()){
                Matrix matrix = new Matrix();
                // Rescales the texture to the video width. For example, a 512-wide mDstB gets a
                // factor of 1000/512 ≈ 1.95.
                float matrixScale = 1000.0f/mDstB.getWidth();
                matrix.postScale(matrixScale,matrixScale);
                mVideoSaveBitmap = Bitmap.createBitmap(mDstB, 0, 0, mDstB.getWidth(), mDstB.getHeight(), matrix, true);
                matrix.reset();
                // The frame canvas already applies mShareMatrix. This local matrix divides that
                // scale back out, so the 1000-wide texture lines up with video pixels one to one;
                // with scale 1.25 the pattern scale is 0.8.
                float scalePattern = 1.0f / scale;
                matrix.postScale(scalePattern, scalePattern);
                BitmapShader shader = new BitmapShader(mVideoSaveBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                shader.setLocalMatrix(matrix);
                mVideoFillPathPaint.setShader(shader);
            }
        }
        new VideoGenerateThread().start();
    }

    //生成视频的线程
    class VideoGenerateThread extends Thread {

        /**
         * Builds the generator and its callbacks, deletes any earlier file of the same name, picks
         * the frame skip from the block count, and then calls generate with the duration, size and
         * output path.
         */
        @Override
        public void run() {
            super.run();
            final String colorByNumberFileName = videoFileName + ".mp4";
            File file = new File(ImageFileUtils.getMoviesPathLegacy(getContext(), colorByNumberFileName));
            mMediaVideoGenerator = new ColorMap(new ColorMapListener() {
                @Override
                public void onProgress(int progress) {
                    if (mVideoListener != null){
                        mVideoListener.onProgress(progress);
                    }
                }

                @Override
                public void drawFrame(Canvas canvas) {
                    if (mSvgEntity == null) {
                        return;
                    }
                    canvas.drawColor(Color.WHITE);
                    if (drawFinishTemplateCount < 36) {//前36帧绘制所有点击过的图块
                        canvas.save();
                        // Replaces the canvas matrix with the SVG-to-video scale. The save and
                        // restore around it let the watermark be drawn in pixel coordinates
                        // afterwards.
                        canvas.setMatrix(mShareMatrix);
                        drawLine(canvas, mVideoLinePathPaint);
                        for (int i = 0; i < mClickPathId.size(); i++) {
                            int id = mClickPathId.get(i);
                            if (mVideoSvgPathWrapperIdHashMap.get(id) != null) {
                                SvgPathWrapper drawPath = mVideoSvgPathWrapperIdHashMap.get(id);
                                if (drawPath != null) {
                                    if (!isColorTexture) {
                                        canvasPathAboutPaint(drawPath, mVideoFillPathPaint, canvas);
                                    } else {
                                        canvasTexturePathAboutPaint(drawPath, mVideoFillPathPaint, canvas);
                                    }
                                }
                            }
                        }
                        drawFinishTemplateCount++;
                        canvas.restore();
                        drawVideoWaterMark(canvas);
                    } else {
                        // Using <= means the frame where recordIndex equals the size still draws
                        // every block. For example, with 10 blocks and jumpFrame 3, the frames
                        // draw 0, 3, 6 and 9 blocks, and then recordIndex 12 moves on to the
                        // finished-picture branch.
                        if (recordIndex <= mClickPathId.size()) {
                            canvas.save();
                            canvas.setMatrix(mShareMatrix);
                            drawLine(canvas, mVideoLinePathPaint);

                            for (int i = 0; i < recordIndex; i++) {
                                int id = mClickPathId.get(i);
                                if (mVideoSvgPathWrapperIdHashMap.get(id) != null) {
                                    SvgPathWrapper drawPath = mVideoSvgPathWrapperIdHashMap.get(id);
                                    if (drawPath != null) {
                                        if (!isColorTexture) {
                                            canvasPathAboutPaint(drawPath, mVideoFillPathPaint, canvas);
                                        } else {
                                            canvasTexturePathAboutPaint(drawPath, mVideoFillPathPaint, canvas);
                                        }
                                    }
                                }
                            }
                            canvas.restore();
                            drawVideoWaterMark(canvas);
                            // Larger jumps shorten the reveal, because each frame adds jumpFrame
                            // blocks instead of one.
                            recordIndex += jumpFrame;
                        } else {
                            canvas.save();
                            canvas.setMatrix(mShareMatrix);
                            drawLine(canvas, mVideoLinePathPaint);
                            for (int i = 0; i < mClickPathId.size(); i++) {
                                int id = mClickPathId.get(i);
                                if (mVideoSvgPathWrapperIdHashMap.get(id) != null) {
                                    SvgPathWrapper drawPath = mVideoSvgPathWrapperIdHashMap.get(id);
                                    if (drawPath != null) {
                                        if (!isColorTexture) {
                                            canvasPathAboutPaint(drawPath, mVideoFillPathPaint, canvas);
                                        } else {
                                            canvasTexturePathAboutPaint(drawPath, mVideoFillPathPaint, canvas);
                                        }
                                    }
                                }
                            }
                            canvas.restore();
                            drawVideoWaterMark(canvas);
                        }
                    }

                }

                @Override
                public void onError(String msg) {
                    LogUtils2.log("XYZ==kouhong", "onError" + msg);
                    // Deletes the partial output so that a failed run leaves no file behind, then
                    // tells the listener.
                    File file = new File(ImageFileUtils.getMoviesPathLegacy(getContext(), colorByNumberFileName));
                    if (file.exists()){
                        file.delete();
                    }
                    if (mVideoListener != null){
                        mVideoListener.onError();
                    }
                }

                @Override
                public void onSuccess() {
                    LogUtils2.log("XYZ==kouhong", "onSuccess");
                    if (mVideoListener != null){
                        mVideoListener.onSuccess();
                    }
                }
            }, 2);
            // Removes any earlier video with the same name before the new one is written.
            if (file.exists()) {
                file.delete();
            }
            mMediaVideoGenerator.setFrameCount(36);
            //根据总帧数决定跳帧数
            float totalTimeS = (mClickPathId.size() / 36.0f + 3)*36;
            if (totalTimeS < 300){
                jumpFrame = 1;
            }else if (totalTimeS < 600){
                jumpFrame = Math.round(totalTimeS / 200.0f);
            }else if(totalTimeS < 2000){
                jumpFrame = Math.round(totalTimeS / 100.0f);
            }else {
                jumpFrame = Math.round(totalTimeS / 50.0f);
            }
            // Reveal length in seconds plus 2. With 720 blocks and jumpFrame 8 this is 720 / 8 /
            // 36 + 2 = 4.5. With 100 blocks and jumpFrame 1 it is about 4.78.
            float totalTime = (float) mClickPathId.size()/jumpFrame/36.0f + 2;
            mMediaVideoGenerator.generate(totalTime, videoWidth, videoHeight, file.getAbsolutePath());
        }
    }


    public Pair<Integer,Integer> getCanvasSize(){
        // Needs an SVG to be set. The size matches the one getTemplateBitmap chooses; for example,
        // a 600x900 SVG that is not a texture gives (1024, 1536).
        float scaleH = (float) mSvgEntity.getHeight() / mSvgEntity.getWidth();
        if (scaleH > 1.0f && isColorTexture && mDstB != null){
            return new Pair<>(mDstB.getWidth(), mDstB.getHeight());
        }
        return new Pair<>(1024,(int) (1024*scaleH));
    }

    /**
     * 保存模板
     */
    public Bitmap getTemplateBitmap(ActWaterMaskInfoBean waterMaskBitmap){
        // With no SVG, or an SVG of zero width, there is nothing to scale, so no bitmap is
        // produced.
        if (mSvgEntity == null || mSvgEntity.getWidth() == 0){
            return null;
        }
        float scaleH = (float) mSvgEntity.getHeight() / mSvgEntity.getWidth();
        Bitmap alShareBitmap ;
        // Tall texture templates keep the texture bitmap's own size. Every other case uses a width
        // of 1024 and a height that follows the SVG aspect ratio.
        if (scaleH > 1.0f && isColorTexture && mDstB != null){
            alShareBitmap = Bitmap.createBitmap(mDstB.getWidth(),mDstB.getHeight(), Bitmap.Config.RGB_565);
        }else {
            alShareBitmap = Bitmap.createBitmap(1024,(int) (1024*scaleH), Bitmap.Config.RGB_565);
        }
        Canvas alShareCanvas;
        Matrix matrix = new Matrix();
        // Maps SVG units to output pixels. For example, a 1024-wide output and an 800-wide SVG
        // give 1.28.
        float scale = (float) alShareBitmap.getWidth() / mSvgEntity.getWidth();
        LogUtils.log(TAG, "getTemplateBitmap scale = " + scale+" bitmap width = "+alShareBitmap.getWidth()+"  height = "+alShareBitmap.getHeight());
        matrix.postScale(scale, scale);
        alShareCanvas = new Canvas(alShareBitmap);
       if (isColorTexture && mDstB != null) {
            if (!mDstB.isRecycled()) {
                // Draws every block known to the id map using mDstPaint, then draws the outlines
                // and texture paths on top. If onDraw never filled the map, only the outlines and
                // texture paths appear.
                if (mSvgPathWrapperIdHashMap != null) {
                    alShareCanvas.setMatrix(matrix);
                    for (int a = 0; a < mSvgPathWrapperIdHashMap.size(); a++) {
                        canvasTexturePathAboutPaint(mSvgPathWrapperIdHashMap.valueAt(a), mDstPaint, alShareCanvas);
                    }
                }
                drawLine(alShareCanvas, mLinePathPaint);
            }
        } else {
            // Plain templates are painted white, filled block by block, and then outlined. A
            // texture template whose mDstB is null also ends up here, and drawPath paints nothing
            // for it.
            drawPath(alShareCanvas, matrix);
        }
        if (!isUserSubscription){
            if (mSaveWaterBitmap == null) {
                initSaveWaterBitmap(alShareCanvas);
            }
            // The watermark is positioned in output pixels, so the SVG scale is dropped first.
            alShareCanvas.setMatrix(null);
            drawVideoWaterMark(alShareCanvas);
        }
        // An optional caller-supplied overlay, stretched into its destination rectangle without
        // any scaling matrix.
        if (waterMaskBitmap != null && waterMaskBitmap.getBitmap() != null && waterMaskBitmap.getDstRect() != null) {
            alShareCanvas.setMatrix(null);
            alShareCanvas.drawBitmap(waterMaskBitmap.getBitmap(), null, waterMaskBitmap.getDstRect(), null);
        }
      return alShareBitmap;
    }


    /**
     * Decodes the texture background at half width and half height in RGB_565. Any failure,
     * including finding no file, is logged and gives null.
     */
    public Bitmap generatePatternBitmap(Context context) {
        //绘制一个背景底图
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        FileInputStream fis = null;
        try {
            fis = getTextureBgFileStream(context);
            Bitmap bitmap = BitmapFactory.decodeStream(fis, null, options);
            LogUtils.log(TAG, "bitmap width = " + bitmap.getWidth() + " height = " + bitmap.getHeight());
            LogUtils.log(TAG, "PathView width = " + pathCanvasWidth + " height = " + pathCanvasHeight);
            return bitmap;
        } catch (Exception e) {
            LogUtils.log(TAG, "绘制一个彩色背景底图失败 " + e.getMessage());
        } finally {
            AppUtils.closeQuietly(fis);
        }
        return null;
    }

    /**
     * Searches under the app files directory in this order: <svgName>/<svgName>.jpg,
     * <svgName>.jpg, <svgName>/<svgName>.png, and <svgName>.png. The first one that exists is
     * opened, and the caller must close it. svgName comes from setIsColorTexture.
     */
    public FileInputStream getTextureBgFileStream(Context context) {
        try {
            File f1 = new File(context.getFilesDir() + File.separator + svgName + File.separator + svgName + ".jpg");
            if (f1.exists()) {
                return new FileInputStream(f1);
            }
            File file = new File(context.getFilesDir() + File.separator + svgName + ".jpg");
            if (file.exists()) {
                return new FileInputStream(file);
            }
            File f2 = new File(context.getFilesDir() + File.separator + svgName + File.separator + svgName + ".png");
            if (f2.exists()) {
                return new FileInputStream(f2);
            }
            File f3 = new File(context.getFilesDir() + File.separator + svgName + ".png");
            if (f3.exists()) {
                return new FileInputStream(f3);
            }
        } catch (Exception e) {
            LogUtils.log(TAG, "查找底图失败");
        }
        return null;
    }

    /**
     * Returns the live bitmap, not a copy, and release recycles it.
     */
    public Bitmap getTextureBgBitmap(){
        return mDstB;
    }

    public SharePathView(Context context) {
        this(context, null);
    }

    public SharePathView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The fill paint keeps its defaults, and its color is set for each block when it is drawn.
     * Outline paths are drawn filled and anti-aliased. mDstPaint is the paint used for texture
     * fills in getTemplateBitmap.
     */
    public SharePathView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLinePathPaint.setDither(true);//防抖动，正常设置为true
        mLinePathPaint.setStrokeWidth(4);
        mLinePathPaint.setStyle(Paint.Style.FILL);
        mLinePathPaint.setAntiAlias(true); // 设置画笔为抗锯齿

        mBitmapPaint = new Paint();
        mBitmapPaint.setFilterBitmap(true);
        mBitmapPaint.setDither(true);
        mBitmapPaint.setAntiAlias(true);

        mClickPathId = new ArrayList<>();
        mSvgPathWrapperIdHashMap = new SparseArray<>();

        mDstPaint = new Paint();
        mDstPaint.setStyle(Paint.Style.FILL);
        mDstPaint.setFilterBitmap(true);
        mDstPaint.setDither(true);
        mDstPaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        LogUtils.log("PathView", "onSizeChanged = " + "with = "+w+" height= "+h+" oldW = "+oldw+" OldH= "+oldh);
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first non-zero size is kept. Later size changes leave the area alone, so it
        // keeps matching the pathBitmap already created.
        if ((pathCanvasWidth == 0) || (pathCanvasHeight == 0)) {
            pathCanvasWidth = w - getPaddingStart() - getPaddingEnd();
            pathCanvasHeight = h - getPaddingTop() - getPaddingBottom();
        }
        LogUtils.log("PathView", "pathCanvas width = " + pathCanvasWidth + "  height = " + pathCanvasHeight);
    }

    /**
     * 查找所有id对应的SvgPathWrapper
     */
    private void initSvgPathWrapperHashMap() {
        // If two fill paths share an id, the later one replaces the earlier in the map.
        for (int y = 0; y < mSvgEntity.getFillPaths().size(); y++) {
            mSvgPathWrapperIdHashMap.put(mSvgEntity.getFillPaths().get(y).getId(), mSvgEntity.getFillPaths().get(y));
        }
        LogUtils.log(TAG, "mSvgPathWrapperIdHashMap=" + mSvgPathWrapperIdHashMap.size());
    }

    private void initPathCanvas() {
        // Leaves pathCanvas unset while the size is unknown. onDraw checks the size before it gets
        // here.
        if ((pathCanvasWidth == 0) || (pathCanvasHeight == 0)) {
            return;
        }
        pathBitmap = Bitmap.createBitmap(pathCanvasWidth, pathCanvasHeight, Bitmap.Config.ARGB_4444);
        pathCanvas = new Canvas(pathBitmap);
    }

    private void initViewMatrix() {
        if (pathCanvasWidth <= 0) {
            return;
        }
        if (mSvgEntity == null || mSvgEntity.getWidth() <= 0) {
            return;
        }
        viewMatrix = new Matrix();
        // For example, a 1080x1500 area and an 800x1200 SVG give scaleW 1.35 and scaleH 1.25, so
        // viewScale is 1.25 and the whole SVG fits.
        final float scaleW = (float) pathCanvasWidth / mSvgEntity.getWidth();
        final float scaleH = (float) pathCanvasHeight / mSvgEntity.getHeight();
        viewScale = Math.min(scaleW, scaleH);
        viewMatrix.postScale(viewScale, viewScale);
    }

    /**
     * Creates an identity matrix only when both the view size and the texture are known. onDraw
     * then stretches that matrix so the texture spans the SVG.
     */
    private void initBitmapMatrix(){
        if (pathCanvasWidth <=0){
            return;
        }
        if (mDstB == null || mDstB.getWidth()<=0){
            return;
        }
        bitmapMatrix = new Matrix();
    }

    public SvgEntity getSvgEntity() {
        return mSvgEntity;
    }

    /**
     * Needs a non-zero entity, because its size is logged at once. Clearing the map makes onDraw
     * rebuild it from the new paths. An existing viewMatrix is kept; stopShareAnimation clears it
     * so that the next draw computes a new scale.
     */
    public void setSvgEntity(SvgEntity svgEntity) {
        mSvgEntity = svgEntity;
        LogUtils.log(TAG, "mSvgEntity width = " + mSvgEntity.getWidth() + " height = " + mSvgEntity.getHeight());
        if (viewMatrix == null) {
            initViewMatrix();
        }
        if (mSvgPathWrapperIdHashMap != null) {
            mSvgPathWrapperIdHashMap.clear();
        }
    }

    /**
     * Starts the on-screen reveal of every fill path in SVG order, once per run while the flag is
     * set. The timer first fires after 200 ms and then every 60 ms on an io thread, moving the
     * counter one block forward. postInvalidate is used because the timer runs off the UI thread.
     */
    public void showShareAnimation() {
        LogUtils.log("Complete", "mIsShowShareAnim = " + mIsShowShareAnim);
        if (mSvgEntity == null) {
            return;
        }
        if (!mIsShowShareAnim) {
            mIsShowShareAnim = true;
            mClickPathId.clear();
            for (int i = 0; i < mSvgEntity.getFillPaths().size(); i++) {
                mClickPathId.add(mSvgEntity.getFillPaths().get(i).getId());
            }
            continueCount = 0;
            mAnimPathCount = 0;
            // An existing timer is reused, and its ticks now drive the counter that was just reset
            // to zero.
            if (mTimeDisposable == null) {
                LogUtils.log("Complete", "mTimeDisposable = null");
                mTimeDisposable = Observable.interval(200, 60, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(l -> {
                            if (mClickPathId != null && mClickPathId.size() > 0) {
                                // The counter may go one past the size before the flag is cleared.
                                // The timer keeps ticking until stopShareAnimation disposes it.
                                if (mAnimPathCount <= mClickPathId.size()) {
                                    mAnimPathCount++;
                                    postInvalidate();
                                } else {
                                    mIsShowShareAnim = false;
                                }
                            }
                        });
            }
        }
    }

    /**
     * Stops the timer and drops viewMatrix so that the next onDraw recomputes the fit scale.
     * pathBitmap is kept, so blocks already drawn stay visible.
     */
    public void stopShareAnimation() {
        mIsShowShareAnim = false;
        if (mTimeDisposable != null) {
            mTimeDisposable.dispose();
        }
        mTimeDisposable = null;
        viewMatrix = null;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            if (mSvgEntity == null) {
                canvas.drawColor(Color.WHITE);
                return;
            }
            if ((pathCanvasWidth == 0) || (pathCanvasHeight == 0)) {
                return;
            }
            canvas.drawColor(Color.WHITE);
            // Centers a portrait SVG horizontally. For example, an area 1080 wide with an 800-wide
            // SVG at scale 1.25 is offset by (1080 - 1000) / 2 = 40.
            if (mSvgEntity.getWidth() < mSvgEntity.getHeight()) {
                final float dst = (pathCanvasWidth - (mSvgEntity.getWidth() * viewScale)) / 2.0f;
                canvas.translate(dst, 0);
            }
            if (mSvgPathWrapperIdHashMap.size() <= 0) {
                initSvgPathWrapperHashMap();
            }
            if (viewMatrix == null) {
                initViewMatrix();
            }
            // On the first draw, or after release, the bitmap is recreated, painted white, given
            // the SVG scale, and the outlines are drawn once under all later fills.
            if (pathBitmap == null || pathBitmap.isRecycled()) {
                initPathCanvas();
                pathCanvas.drawColor(Color.WHITE);
                pathCanvas.setMatrix(viewMatrix);
                drawLine(pathCanvas, mLinePathPaint);
            }
            // Padding is applied after the centering offset, so both shift the bitmap when it is
            // copied.
            canvas.translate(getPaddingStart(), getPaddingTop());
            if (isColorTexture && mDstB != null) {
                pathCanvas.save();
                // Stretches the texture shader so the texture covers the SVG in SVG units. For
                // example, an 800-wide SVG and a 400-wide texture give a factor of 2. This runs
                // only once, while bitmapMatrix is still null.
                if (bitmapMatrix == null) {
                    initBitmapMatrix();
                    if (mPatternShader != null){
                        float scale = (float) mSvgEntity.getWidth() / mDstB.getWidth();
                        float scaleY = (float) mSvgEntity.getHeight() / mDstB.getHeight();
                         bitmapMatrix.postScale(scale, scaleY);
                        LogUtils.log(TAG, "onDraw scale = " + scale + " scaleY = " + scaleY);
                        mPatternShader.setLocalMatrix(bitmapMatrix);
                    }
                }
                // The bounds check stops drawing once the counter reaches the end. Ids missing
                // from the map are skipped.
                if (mAnimPathCount < mClickPathId.size() && (mSvgPathWrapperIdHashMap.get(mClickPathId.get(mAnimPathCount)) != null)) {
                    LogUtils.log(TAG, "onDraw Texture");
                    canvasTexturePathAboutPaint(mSvgPathWrapperIdHashMap.get(mClickPathId.get(mAnimPathCount)), mFillPathPaint, pathCanvas);
                }
            } else {
                pathCanvas.save();
                LogUtils.log(TAG, "onDraw mAnimPathCount = " + mAnimPathCount + " clickPathIdsList = " + mClickPathId.size());
                if (mAnimPathCount < mClickPathId.size() && (mSvgPathWrapperIdHashMap.get(mClickPathId.get(mAnimPathCount)) != null)) {
                    LogUtils.log(TAG, "onDraw start");
                    canvasPathAboutPaint(mSvgPathWrapperIdHashMap.get(mClickPathId.get(mAnimPathCount)), mFillPathPaint, pathCanvas);
                }
            }
            LogUtils.log(TAG, "onDraw pathCanvas restore");
            pathCanvas.restore();
            canvas.drawBitmap(pathBitmap, 0, 0, mBitmapPaint);

        } catch (Exception e) {
        }

    }

    /**
     * Outline paths are drawn with the paint as it stands, so a new Paint draws them black. In
     * texture mode the texture paths take the tiled background. The shader is cleared afterwards,
     * including any shader the caller had set.
     */
    private void drawLine(Canvas pathCanvas, Paint linePathPaint) {
        if (mSvgEntity.getOutlinePaths() != null) {
            for (int i = 0; i < mSvgEntity.getOutlinePaths().size(); i++) {
                pathCanvas.drawPath(mSvgEntity.getOutlinePaths().get(i).getPath(), linePathPaint);
            }
        }
        if (mSvgEntity.getTexturePaths() != null) {
            if(isColorTexture){
                if (mPatternShader != null){
                    linePathPaint.setShader(mPatternShader);
                }
            }
            for (int i = 0; i < mSvgEntity.getTexturePaths().size(); i++) {
                pathCanvas.drawPath(mSvgEntity.getTexturePaths().get(i).getPath(), linePathPaint);
            }
            if (linePathPaint.getShader() != null){
                linePathPaint.setShader(null);
            }
        }
    }


    /**
     * Both maps are cleared first, so a missing JSON field leaves that map empty. If the first
     * parse throws, both maps stay empty and the material flags keep their old values. An
     * out-of-range mode index throws after both maps are filled; the error is logged.
     */
    public void setNewTemplateInfo(BeanTemplateInfoDBM beanTemplateInfoDBM) {
        if (beanTemplateInfoDBM != null) {
            try {
                customColorAboutBlockHashMap.clear();
                customMaterialAboutBlockHashMap.clear();
                if (beanTemplateInfoDBM.getBlockAboutCustomColor() != null) {
                    Gson gson = new Gson();
                    Type typeMaps = new TypeToken<HashMap<Integer, Integer>>() {
                    }.getType();
                    HashMap<Integer, Integer> maps = gson.fromJson(beanTemplateInfoDBM.getBlockAboutCustomColor(), typeMaps);
                    customColorAboutBlockHashMap.putAll(maps);
                }
                LogUtils.log(TAG,"customColorAboutBlockHashMap = "+customColorAboutBlockHashMap.toString());
                //json字符串，转成Map
                if (beanTemplateInfoDBM.getBlockAboutMaterialNameList() != null) {
                    Gson gson2 = new Gson();
                    Type typeStrings = new TypeToken<HashMap<Integer, String>>() {
                    }.getType();
                    HashMap<Integer, String> stringHashMap = gson2.fromJson(beanTemplateInfoDBM.getBlockAboutMaterialNameList(), typeStrings);
                    customMaterialAboutBlockHashMap.putAll(stringHashMap);
                }
                LogUtils.log(TAG,"customMaterialAboutBlockHashMap = "+customMaterialAboutBlockHashMap.toString());
                // Only the value 1 turns on apply-to-all. When it is off, the previous name and
                // mode stay as they were but are not used.
                isApplyToMaterial = beanTemplateInfoDBM.isApplyToAllMaterial() == 1;
                if (isApplyToMaterial) {
                    appLyMaterialName = beanTemplateInfoDBM.getApplyToAllMaterialName();
                    applyMaterialMode =PorterDuff.Mode.values()[beanTemplateInfoDBM.getApplyToAllMaterialMode()];
                }
            } catch (Exception e) {
                LogUtils.log(TAG, "error e = " + e.getMessage());
            }
        }
    }

    //是否贴图换色
    public void setIsColorTexture(boolean isTextureColor,Context context,String name) {
        this.svgName = name;
        this.isColorTexture = isTextureColor;
        if (isColorTexture) {
            mDstB= generatePatternBitmap(context);
            if (mDstB != null) {
                mPatternShader = new BitmapShader(mDstB, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            }
        }
    }

    /**
     * Fills one block in texture mode, building the shader in up to three layers: the tiled
     * background, a solid color, and the material. A LinearGradient whose two ends are the same
     * color acts as a solid-color shader that ComposeShader can blend. Because the method is
     * synchronized on the view, video frames and on-screen draws do not fill blocks at the same
     * time.
     */
    private synchronized void canvasTexturePathAboutPaint(SvgPathWrapper svgPathWrapper,
                        Paint paint, Canvas canvas) {
        if (!isColorTexture) {
            return;
        }
        //默认先提取颜色，看是否换材质
        PorterDuff.Mode colorLightXferMode = getModeByColorLight(svgPathWrapper.getColor());
        BeanPathViewBitmapShader bitmapShader = checkMaterialAndModeCreateBitmapShader(svgPathWrapper.getId());
        int showColor = getWrapperSelectedColor(svgPathWrapper);
        boolean isCustomColor = customColorAboutBlockHashMap.containsKey(svgPathWrapper.getId());
       LogUtils.log(TAG, "canvasTexturePathAboutPaint Texture = " +
                "isCustomColor = " + isCustomColor + " bitmapShader == null = "+(bitmapShader == null));
            if (isCustomColor || bitmapShader != null) {
                // With both a custom color and a material, the background and the color are
                // blended first, and the material is then blended on top using its cached mode.
                if (bitmapShader != null && isCustomColor) {//既有自定义颜色，又有图片贴图，最顶层自定材质色块增加一层线性渐变重复器
                    LinearGradient linearGradient = new LinearGradient(0,0,pathCanvasWidth,pathCanvasHeight,showColor,showColor,Shader.TileMode.REPEAT);
                if (mPatternShader != null) {
                    //存在背景贴图，图层由深往浅排列，第一层为基准图层，第二层为线性渐变重复图层，第三层为自定义材质图层
                    ComposeShader composeShader = new ComposeShader(mPatternShader, linearGradient, colorLightXferMode);
                    ComposeShader shader = new ComposeShader(composeShader, bitmapShader.getBitmapShader(), bitmapShader.getMode());
                    paint.setShader(shader);
                } else {
                    //直接在单个底图上面加 线性渐变重复图层 和 自定义材质图层
                    ComposeShader shader = new ComposeShader(linearGradient, bitmapShader.getBitmapShader(), bitmapShader.getMode());
                    paint.setShader(shader);
                }
                if (canvas != null) {
                    canvas.drawPath(svgPathWrapper.getPath(), paint);
                }
                paint.setShader(null);
            }else if (bitmapShader != null) {
                if (mPatternShader != null) {
                    ComposeShader shader = new ComposeShader(mPatternShader, bitmapShader.getBitmapShader(), bitmapShader.getMode());
                    paint.setShader(shader);
                } else {
                    paint.setShader(bitmapShader.getBitmapShader());
                }
                if (canvas != null) {
                    canvas.drawPath(svgPathWrapper.getPath(), paint);
                }
                paint.setShader(null);
            } else {
                //没有换材质，有自定义颜色
                LinearGradient linearGradient = new LinearGradient(0,0,pathCanvasWidth,pathCanvasHeight,showColor,showColor,Shader.TileMode.REPEAT);
                if (mPatternShader != null){
                    ComposeShader shader = new ComposeShader(mPatternShader,linearGradient, colorLightXferMode);
                    paint.setShader(shader);
                }else {
                    paint.setShader(linearGradient);
                }
                if (canvas != null) {
                    canvas.drawPath(svgPathWrapper.getPath(), paint);
                }
                paint.setShader(null);
            }
        } else {
            // With neither a custom color nor a material, the block simply shows the background
            // texture. The shader is always cleared afterwards so that later draws with the same
            // paint start plain.
            if (mPatternShader != null) {
                paint.setShader(mPatternShader);
            }
            if (canvas != null) {
                canvas.drawPath(svgPathWrapper.getPath(), paint);
            }
            paint.setShader(null);
        }
    }

    /**
     * Fills one block in plain mode. With a material, the block's solid color is composed with the
     * material shader using the wrapper's own blend mode, and the cached mode is used only to look
     * up the shader. Without a material, the paint is given the block's color. A null canvas draws
     * to pathCanvas instead.
     */
    private synchronized void canvasPathAboutPaint(SvgPathWrapper svgPathWrapper,
                                               Paint paint, Canvas canvas) {
        BeanPathViewBitmapShader bitmapShader = checkMaterialAndModeCreateBitmapShader(svgPathWrapper.getId());
        int showColor = getWrapperSelectedColor(svgPathWrapper);
       LogUtils.log(TAG,"canvasPathAboutPaint bitmapShader == null ->"+(bitmapShader == null)+" showColor = "+showColor);
        //设置paint
        try {
            if (bitmapShader != null) {
                ComposeShader shader;
                LinearGradient linearGradient = new LinearGradient(0,0,pathCanvasWidth,
                        pathCanvasHeight,showColor,showColor,Shader.TileMode.REPEAT);
                PorterDuff.Mode mode = svgPathWrapper.getBlendMode();
                shader = new ComposeShader(linearGradient, bitmapShader.getBitmapShader(), mode);
                paint.setShader(shader);
                LogUtils.log(TAG,"canvasPathAboutPaint svgPathWrapper path = "+(svgPathWrapper.getPath()!=null));
                if (canvas != null) {
                    canvas.drawPath(svgPathWrapper.getPath(), paint);
                }else {
                    pathCanvas.drawPath(svgPathWrapper.getPath(), paint);
                }
                paint.setShader(null);
            } else {
                paint.setColor(showColor);
                if (canvas != null) {
                    canvas.drawPath(svgPathWrapper.getPath(), paint);
                }else {
                    pathCanvas.drawPath(svgPathWrapper.getPath(), paint);
                }
            }
        }catch (Exception e){
            LogUtils.log(TAG,"canvasPathAboutPaint "+e.getMessage());
        }
    }

    private BeanPathViewBitmapShader checkMaterialAndModeCreateBitmapShader(int id){
        // Apply-to-all takes priority over every per-block entry. A per-block value must split on
        // "_" into exactly two parts: "wood_3" gives name "wood" and mode values()[3], while
        // "dark_wood_3" gives three parts and so no material. A non-numeric index throws
        // NumberFormatException to the caller.
        if (isApplyToMaterial) {//模板自定义有换材质
            return checkAndCreateBitmapShader(appLyMaterialName,applyMaterialMode);
        } else if (customMaterialAboutBlockHashMap.containsKey(id)) {//当前没有一键设置材质,自定义了材质
            String s = customMaterialAboutBlockHashMap.get(id);
            if (s != null && s.contains("_")) {
                String[] split = s.split("_");
                if (split.length == 2) {
                    return checkAndCreateBitmapShader(split[0],PorterDuff.Mode.values()[Integer.parseInt(split[1])]);
                }
            }
        }
        return null;
    }

    private int getWrapperSelectedColor(SvgPathWrapper svgPathWrapper) {
        return getWrapperSelectedColor(svgPathWrapper.getId(), svgPathWrapper.getColor());
    }

    //有自定义颜色时返回自定义颜色，否则返回默认颜色
    private int getWrapperSelectedColor(int id, int defaultColor) {
        // A stored color of 0 is still used, because only a null value falls back to the default.
        if (customColorAboutBlockHashMap.containsKey(id)) {
            Integer customColor = customColorAboutBlockHashMap.get(id);
            if (customColor != null) {
                return customColor;
            }
        }
        return defaultColor;
    }

    /**
     * Name of the texture background, set by setIsColorTexture.
     */
    private String svgName;

    private String getMaterialPath(String name) {
        // Materials are JPEG files named after the material, inside the "material" folder under
        // the app's files directory.
        return ImageFileUtils.getFilesDirPath(getContext(), "material") + "/" + name + ".jpg";
    }

    /**
     * Reads the horizontal scale through the shared buffer, so it overwrites whatever
     * getMatrixScaleY left there.
     */
    private float getMatrixScaleX(Matrix mMatrix) {
        if (matrixValues == null) {
            matrixValues = new float[9];
        }
        mMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }
    private float getMatrixScaleY(Matrix mMatrix) {
        if (matrixValues == null) {
            matrixValues = new float[9];
        }
        mMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_Y];
    }

    /**
     * Shaders are cached by name and mode, so each mode of a name gets its own entry. A null
     * name throws; an empty one returns null.
     */
    private BeanPathViewBitmapShader checkAndCreateBitmapShader(String name, PorterDuff.Mode mode) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        BeanPathViewBitmapShader bitmapShader = null;
        boolean isExist = false;
        if (bitmapShaderList.size() > 0) {
            for (BeanPathViewBitmapShader shader : bitmapShaderList) {
                // Linear search of the cache. A hit needs both the same name and the same mode.
                if (shader.getName().equals(name) && shader.getMode() == mode) {
                    bitmapShader = shader;
                    isExist = true;
                    break;
                }
            }
        }
        if (isExist) {
            return bitmapShader;
        } else {
            InputStream fis = null;
            try {
                String materialPath = getMaterialPath(name);
                fis = new FileInputStream(materialPath);
                Bitmap mBitmap = BitmapFactory.decodeStream(fis);
                BitmapShader shader = new BitmapShader(mBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                if (materialBitmapMatrix == null){
                    materialBitmapMatrix = new Matrix();
                }
                // The shader is drawn in SVG units, so dividing by viewScale makes the material
                // cover the whole view. For example, a 1000x1500 area, a 500x500 material and
                // viewScale 1.25 give 1.6 and 2.4, spanning 800x1200 SVG units.
                final float scaleW = (float) pathCanvasWidth / mBitmap.getWidth() / viewScale;
                final float scaleH = (float) pathCanvasHeight / mBitmap.getHeight() / viewScale;
                // The same matrix object is reused for every new material.
                materialBitmapMatrix.setScale(scaleW, scaleH);
                shader.setLocalMatrix(materialBitmapMatrix);
                bitmapShader = new BeanPathViewBitmapShader(mBitmap, shader, name, mode, shader,false);
                // Only successfully loaded shaders are cached. A failed load returns null and is
                // tried again on the next call.
                bitmapShaderList.add(bitmapShader);
                return bitmapShader;
            } catch (Exception e) {
                LogUtils.log("PathView", "error create BitmapShader error msg = " + e.getMessage());
                return null;
            } finally {
                AppUtils.closeQuietly(fis);
            }
        }
    }

    /**
     * Bright colors (HSV value above 0.6) darken the background, and darker colors screen it. For
     * example, white has value 1 and gets DARKEN, while 0xFF333333 has value 0.2 and gets SCREEN.
     */
    private PorterDuff.Mode getModeByColorLight(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        if (hsv[2] > 0.6f) {
            return PorterDuff.Mode.DARKEN;
        } else {
            return PorterDuff.Mode.SCREEN;
        }
    }

    /**
     * In plain mode this paints the canvas white, fills every path in SVG order, and draws the
     * outlines on top. In texture mode it only sets the matrix inside a save and restore, so
     * nothing is drawn.
     */
    private void drawPath(Canvas pathCanvas, Matrix matrix) {
        if(isColorTexture){
            pathCanvas.save();
        }else {
            pathCanvas.drawColor(Color.WHITE);
        }
        pathCanvas.setMatrix(matrix);
        if (!isColorTexture && mSvgEntity.getFillPaths() != null) {
            for (int i = 0; i < mSvgEntity.getFillPaths().size(); i++) {
                canvasPathAboutPaint(mSvgEntity.getFillPaths().get(i), mFillPathPaint, pathCanvas);
            }
        }
        if (isColorTexture){
            pathCanvas.restore();
        }else {
            drawLine(pathCanvas, mLinePathPaint);
        }
    }

    public boolean isUserSubscription() {
        return isUserSubscription;
    }

    public void setVideoFileName(String name) {
        videoFileName = name;
    }

    public String getVideoFileName() {
        return videoFileName;
    }

    /**
     * Recycles every bitmap the view owns, including cached material bitmaps, and clears the maps
     * and the entity. pathBitmap is set to null, so a later onDraw recreates it. The reveal timer
     * keeps running until stopShareAnimation is called.
     */
    public void release() {
        if (pathBitmap != null && !pathBitmap.isRecycled()) {
                pathBitmap.recycle();
                pathBitmap = null;
        }
        if (mDstB!=null){
            mDstB.recycle();
            mDstB=null;
        }
        if (mVideoSaveBitmap!=null && !mVideoSaveBitmap.isRecycled()){
            mVideoSaveBitmap.recycle();
            mVideoSaveBitmap = null;
        }
        if (customColorAboutBlockHashMap != null) {
            customColorAboutBlockHashMap.clear();
        }
        if (customMaterialAboutBlockHashMap != null) {
            customMaterialAboutBlockHashMap.clear();
        }
        if (mSvgEntity != null) {
            mSvgEntity.recycle();
            mSvgEntity = null;
        }
        viewScale = 1f;
        if (bitmapShaderList != null) {
            for (BeanPathViewBitmapShader shader : bitmapShaderList) {
                if (shader.getBitmap() != null) {
                    shader.getBitmap().recycle();
                    shader.setBitmap(null);
                }
            }
            bitmapShaderList.clear();
        }
        if (bitmapMatrix != null){
            bitmapMatrix =null;
        }
        if (mSaveWaterBitmap != null) {
            mSaveWaterBitmap.recycle();
            mSaveWaterBitmap = null;
        }
    }

    public void setUserSubscription(boolean userSubscription) {
        isUserSubscription = userSubscription;
    }

    /**
     * 绘制视频水印
     */
    private void drawVideoWaterMark(Canvas videoCanvas) {
        try {
            if (!isUserSubscription) {
                initSaveWaterBitmap(videoCanvas);
                videoCanvas.setMatrix(null);
                videoCanvas.drawBitmap(mSaveWaterBitmap, videoCanvas.getWidth() - mSaveWaterBitmap.getWidth(), videoCanvas.getHeight() - mSaveWaterBitmap.getHeight(), null);
            }
        } catch (Exception e) {

        }
    }

    private void initSaveWaterBitmap(Canvas videoCanvas) {
        Bitmap copyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.save_icon_logo);
        //原图大小
        int w = copyBitmap.getWidth();
        int h = copyBitmap.getHeight();
        //主画布大小
        int videoWidthFloat = videoCanvas.getWidth();
        //水印图宽度占总份的20.77%
        float maskWidth = videoWidthFloat * 0.20772947f;
        Matrix matrix3 = new Matrix();
        matrix3.postScale(maskWidth / w, (maskWidth * 1.2674419f) / h);
        // Recycles the previous watermark before replacing it.
        if (mSaveWaterBitmap != null) {
            mSaveWaterBitmap.recycle();
        }
        mSaveWaterBitmap = Bitmap.createBitmap(copyBitmap, 0, 0, w, h, matrix3, true);
    }


}
