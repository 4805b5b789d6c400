/*
 * Feeds a RecyclerView of CircleImageView swatches, one per SvgColorInfo entry, each showing its
 * painted and total counts, its fill and whether its id is the selected one. In the default mode a
 * swatch's fill is either the entry's color or, when its material string has the form
 * "name_modeIndex", that color composed over a tiled material image; the other mode draws
 * per-entry texture PNGs from the svg's folder. Decoded shaders are cached by name in soft
 * references so rows share them. Material bitmaps are kept until the adapter is detached, when
 * they are recycled and the cache is emptied. A tap on a swatch reaches the registered
 * ColorClickListener with that entry's id.
 */
package com.obtetro.coloringbynumber.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import listener.ColorClickListener;
import listener.SvgColorAnimationListener;

import com.obtetro.coloringbynumber.R;
import com.obtetro.coloringbynumber.tools.ImageFileUtils;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.view.CircleImageView;

import svg.SvgEntity.SvgColorInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AdapterSvgColorFinished extends RecyclerView.Adapter<AdapterSvgColorFinished.ColorViewHolder> {
    private static final int NORMAL_COLOR = 1;
    private static final int TEXTURE_COLOR = 2;

    private int dismissPathId = -1;
    /**
     * Selects which branch of onBindViewHolder builds the fill; both constructors set
     * NORMAL_COLOR.
     */
    private int COLOR_TYPE;

    /**
     * Id of the selected entry, compared with each entry's id at bind time.
     */
    private int clickPathId;

    private Context mContext;
    private String mSvgName;

    /**
     * Scale matrix for texture shaders, built once from the first decoded texture and then reused
     * for every later texture.
     */
    private Matrix mShaderMatrix;

    private ArrayList<SvgColorInfo> mSvgColorInfoArrayList;
    private ColorClickListener mISvgColorClick;

    private SvgColorAnimationListener mISvgColorAnimationListener;

    /**
     * Keyed by material name (the part before "_") or by texture name; the garbage collector may
     * clear a soft reference, and the next bind then decodes the file again.
     */
    private HashMap<String, SoftReference<BitmapShader>> mShaderHashMap;
    private HashMap<String,PorterDuff.Mode> mShaderModeHashMap;

    /**
     * Holds every decoded material bitmap backing a cached shader so they can be recycled in
     * onDetachedFromRecyclerView.
     */
    private ArrayList<Bitmap> listBitmap;
    /**
     * 27dp converted to pixels once and applied to every swatch.
     */
    private float radius;
    /**
     * Leaves mSvgName unset; only the texture branch reads it.
     */
    public AdapterSvgColorFinished(ArrayList<SvgColorInfo> list, Context context){
        mSvgColorInfoArrayList = list;
        COLOR_TYPE = NORMAL_COLOR;
        mContext = context;
        mShaderHashMap = new HashMap<>();
        mShaderModeHashMap = new HashMap<>();
        listBitmap = new ArrayList<>();
        radius = AppUtils.dp2px(mContext,27);
    }

    /**
     * svgName is the folder under the app files dir that holds the texture PNGs.
     */
    public AdapterSvgColorFinished(ArrayList<SvgColorInfo> list, String svgName,Context context) {
        mSvgColorInfoArrayList = list;
        mSvgName = svgName;
        mContext = context;
        mShaderHashMap = new HashMap<>();
        mShaderModeHashMap = new HashMap<>();
        listBitmap = new ArrayList<>();
        COLOR_TYPE = NORMAL_COLOR;
        radius = AppUtils.dp2px(mContext,27);
    }


    /**
     * Clears each soft reference and then the map; the bitmaps themselves are recycled separately
     * in onDetachedFromRecyclerView.
     */
    public void clearShader(){
        if (mShaderHashMap != null){
             Set<Map.Entry<String, SoftReference<BitmapShader>>> entries = mShaderHashMap.entrySet();
             for (Map.Entry<String, SoftReference<BitmapShader>> entry : entries){
                 SoftReference<BitmapShader> value = entry.getValue();
                 if (value != null){
                     if (value.get() != null){
                         value.clear();
                     }
                 }
             }
             mShaderHashMap.clear();
        }
    }

    public int getClickPathId() {
        return clickPathId;
    }


    @Override
    public int getItemCount() {
        return mSvgColorInfoArrayList.size();
    }

    public ArrayList<SvgColorInfo> getSvgColorInfoArrayList() {
        return mSvgColorInfoArrayList;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Recycling frees the bitmaps' pixel memory, so the shaders that wrap them are dropped
        // too; the shader cache is cleared only inside this check, when at least one material
        // bitmap was decoded.
        if (listBitmap != null && listBitmap.size() > 0) {
            for (int i = 0; i < listBitmap.size(); i++) {
                Bitmap bitmap = listBitmap.get(i);
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            listBitmap.clear();
            clearShader();
        }
    }

    class ColorViewHolder extends RecyclerView.ViewHolder{
        private CircleImageView circleImage;

        public ColorViewHolder(@NonNull View itemView) {
            super(itemView);
            circleImage = itemView.findViewById(R.id.ci_color);
            // The swatch reports the id that onBindViewHolder gave it through setCircleId.
            circleImage.setISvgColorClick(id -> {
                dispatchClick(id);
            });

        }

        private void dispatchClick(int id){
            if (mISvgColorClick != null){
                mISvgColorClick.onColorClick(id);
            }
        }
    }


    /**
     * Does not notify; a row shows the new selection only after it is rebound.
     */
    public void setClickPathId(int clickPathId) {
        this.clickPathId = clickPathId;
    }

    public void setDismissPathId(int dismissPathId) {
        this.dismissPathId = dismissPathId;
    }

    public void setISvgColorAnimationListener(
            SvgColorAnimationListener SvgColorAnimationListener) {
        this.mISvgColorAnimationListener = SvgColorAnimationListener;
    }

    public void setISvgColorClick(ColorClickListener ISvgColorClick) {
        this.mISvgColorClick = ISvgColorClick;
    }

    /**
     * Replaces the list and rebinds every row.
     */
    public void setSvgColorInfoArrayList(ArrayList<SvgColorInfo> mSvgColorInfoArrayList) {
        this.mSvgColorInfoArrayList = mSvgColorInfoArrayList;
        notifyDataSetChanged();
    }

    /**
     * Every entry with a matching id gets the optional color and symbol updates; every other entry
     * gets currentSymbol regardless of isNeedUpdateSymbol, and each row is notified on its own.
     */
    public void updateAllCustomColor(int currentColorId
            , boolean isNeedUpdateColor
            , int currentColor
            , boolean isNeedUpdateSymbol
            , String currentSymbol){

        if (mSvgColorInfoArrayList != null && mSvgColorInfoArrayList.size() > 0){
            for (int index = 0 ; index < mSvgColorInfoArrayList.size() ; index++){
                if (mSvgColorInfoArrayList.get(index).getId() == currentColorId){
                    if (isNeedUpdateColor){
                        mSvgColorInfoArrayList.get(index).setCustomColor(currentColor);
                    }

                    if (isNeedUpdateSymbol){
                        mSvgColorInfoArrayList.get(index).setSymbol(currentSymbol);
                    }
                    notifyItemChanged(index);
                }else{
                    mSvgColorInfoArrayList.get(index).setSymbol(currentSymbol);
                    notifyItemChanged(index);
                    //label update
                }
            }
        }
    }

    /**
     * Updates only the first entry whose id matches, then stops scanning.
     */
    public void updateCustomColor(int currentColorId
            , boolean isNeedUpdateColor
            , int currentColor
            , boolean isNeedUpdateSymbol
            , String currentSymbol){
        //更新添加的自定义颜色
        if (mSvgColorInfoArrayList != null && mSvgColorInfoArrayList.size() > 0){
            for (int index = 0 ; index < mSvgColorInfoArrayList.size() ; index++){
                if (mSvgColorInfoArrayList.get(index).getId() == currentColorId){
                    if (isNeedUpdateColor){
                        mSvgColorInfoArrayList.get(index).setCustomColor(currentColor);
                    }
                    if (isNeedUpdateSymbol){
                        mSvgColorInfoArrayList.get(index).setSymbol(currentSymbol);
                    }
                    notifyItemChanged(index);
                    break;
                }
            }
        }
    }

    /**
     * For "wood" this yields the "material" files directory path + "/wood.jpg".
     */
    private String getMaterialPath(String fileName) {
        return ImageFileUtils.getFilesDirPath(mContext,"material") + "/" + fileName + ".jpg";
    }

    @Override
    @NonNull
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_finish_svg_color,parent,false);
        if (view.getParent() != null){
            ((ViewGroup)view.getParent()).removeAllViews();
        }
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterSvgColorFinished.ColorViewHolder holder, int position) {
        // Counts, id and radius are set first; the fill and selected state follow, and invalidate
        // at the end redraws the recycled view.
        holder.circleImage.setTotalCount(mSvgColorInfoArrayList.get(position).getTotalCount());
        holder.circleImage.setPaintCount(mSvgColorInfoArrayList.get(position).getPaintCount());
        holder.circleImage.setCircleId(mSvgColorInfoArrayList.get(position).getId());
        holder.circleImage.setCircleRadius(radius);

        if (COLOR_TYPE == NORMAL_COLOR){
            BitmapShader materialShader = null;
            FileInputStream materialIn = null;
            PorterDuff.Mode materialModel = null;
            // Example: material "wood_3" splits into key "wood" and mode index 3; a null, "None",
            // a string without "_" or one with more than one "_" leaves the shader null and a flat
            // color is used.
            if (mSvgColorInfoArrayList.get(position).getMaterial() != null
                    && !mSvgColorInfoArrayList.get(position).getMaterial().equals("None")){
                String s = mSvgColorInfoArrayList.get(position).getMaterial();
                if (s.contains("_")){
                    String[] materialNames = s.split("_");
                    if (materialNames.length == 2){
                        // Cached path: reuses the shader only while its soft reference still holds
                        // it, and rereads the mode from the suffix.
                        if (mShaderHashMap.containsKey(materialNames[0])
                                && mShaderHashMap.get(materialNames[0]).get() != null){
                            if (mShaderHashMap.containsKey(materialNames[0])){
                                SoftReference<BitmapShader> shaderSoftReference = mShaderHashMap.get(materialNames[0]);
                                materialShader = shaderSoftReference.get();
                                // The suffix is an index into PorterDuff.Mode.values(), so
                                // "wood_3" picks values()[3].
                                materialModel = PorterDuff.Mode.values()[Integer.parseInt(materialNames[1])];
                            }

                        }else{
                            try{
                                // Cache miss: decodes the jpg, wraps it in a tiling shader and
                                // caches both shader and mode under the name part.
                                materialIn = new FileInputStream(getMaterialPath(materialNames[0]));
                                Bitmap bitmap = BitmapFactory.decodeStream(materialIn);
                                // An undecodable file yields no shader, so the swatch falls back
                                // to a flat color.
                                if (bitmap == null){
                                    materialShader = null;
                                    materialModel = null;
                                }else{
                                    materialShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                                    PorterDuff.Mode[] array = PorterDuff.Mode.values();
                                    int index = Integer.parseInt(materialNames[1]);
                                    materialModel = array[index];

                                    mShaderModeHashMap.put(materialNames[0],materialModel);
                                    mShaderHashMap.put(materialNames[0],new SoftReference<>(materialShader));
                                    // A reference is kept so the bitmap can be recycled on detach;
                                    // a bitmap decoded again after its soft reference was cleared
                                    // is added as well.
                                    listBitmap.add(bitmap);
                                }

                            }catch (IOException e){
                                LogUtils.log("Color","BitmapShader Create error = " + e.getMessage());
                                materialShader = null;
                                materialModel = null;
                            }finally {
                                // The stream is closed on every path, including after a failed
                                // decode.
                                AppUtils.closeQuietly(materialIn);
                            }
                        }
                    }
                }
            }
            BitmapShader mShader = materialShader;

            int color;
            // A custom color of 0 counts as unset, so the entry's own color is used.
            if (mSvgColorInfoArrayList.get(position).getCustomColor() != 0){
                color = mSvgColorInfoArrayList.get(position).getCustomColor();
            }else{
                color = mSvgColorInfoArrayList.get(position).getColor();
            }

            LogUtils.log("Color","material selectBitmapShader == null " + (mShader == null));
            if (mShader != null){
                // The gradient spans 1.2 times the diameter, so a radius of 81px gives 194.4px and
                // the whole circle is covered. Start and end colors are equal, so it is a flat
                // fill that ComposeShader blends with the material using the entry's mode.
                float size = holder.circleImage.getCircleRadius() * 2 * 1.2f;
                LinearGradient linearGradient = new LinearGradient(0, 0, size
                        , size,color,color, Shader.TileMode.CLAMP);
                ComposeShader composeShader = new ComposeShader(linearGradient,mShader,materialModel);
                //SRC是后画的在Pattern上面，DST是先画的在下面，SRC_OVER是源象素对目的象素的混合
                holder.circleImage.setCircleColor(composeShader);
            }else{
                // No material shader: plain color fill.
                holder.circleImage.setCircleColor(color);
            }

        }else if (COLOR_TYPE == TEXTURE_COLOR){
            // Texture mode: reuses the cached shader for this texture name while its soft
            // reference still holds it.
            if (mShaderHashMap.containsKey(mSvgColorInfoArrayList.get(position).getTextureName()) &&
                    mShaderHashMap.get(mSvgColorInfoArrayList.get(position).getTextureName()).get() != null){
                holder.circleImage.setCircleColor(mShaderHashMap.get(mSvgColorInfoArrayList.get(position).getTextureName()).get());
            }else{
                try{
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 1;
                    // RGB_565 uses two bytes per pixel with no alpha, halving memory compared to
                    // ARGB_8888.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap decodeStream = BitmapFactory.decodeStream(new FileInputStream(
                                    mContext.getFilesDir() + File.separator + mSvgName +
                                            File.separator + mSvgColorInfoArrayList.get(position).getTextureName() +".png")
                            , null
                            , options);
                    if (decodeStream != null){
                        // Example: with a radius of 81px, size is 162; a 324x324 texture gets
                        // scale 0.5 on both axes, and later textures of other sizes keep this same
                        // scale.
                        if (mShaderMatrix == null){
                            float size = holder.circleImage.getCircleRadius() * 2;
                            mShaderMatrix = new Matrix();
                            mShaderMatrix.setScale(size / decodeStream.getWidth(), size / decodeStream.getHeight());
                        }
                        // CLAMP stretches edge pixels beyond the image instead of repeating it.
                        BitmapShader mBitmapShader = new BitmapShader(decodeStream
                                , Shader.TileMode.CLAMP
                                , Shader.TileMode.CLAMP);
                        mBitmapShader.setLocalMatrix(mShaderMatrix);
                        mShaderHashMap.put(mSvgColorInfoArrayList.get(position).getTextureName()
                                ,new SoftReference<BitmapShader>(mBitmapShader));
                        holder.circleImage.setCircleColor(mBitmapShader);
                    }

                }catch (Exception e){
                    holder.circleImage.setCircleColor(null);
                }

            }
        }
        // Exactly the entry whose id equals clickPathId is drawn as selected; every other row is
        // explicitly deselected so recycled views do not keep an old state.
        if (clickPathId == mSvgColorInfoArrayList.get(position).getId()){
            holder.circleImage.setSelected(true);
        }else{
            holder.circleImage.setSelected(false);
        }
        holder.circleImage.invalidate();
    }
}
