/*
 * Shows a list of SvgColorInfo entries as circular colour swatches in a RecyclerView and relays
 * swatch clicks to a ColorClickListener. Each bind copies the entry's counts and path id into a
 * CircleImageView, then fills it with a plain colour, a colour blended with a material image, or a
 * texture image, depending on COLOR_TYPE. It then sizes the circle and shows the check mark from
 * clickPathId, and can start a scale or dismiss animation. Callers set clickPathId, dismissPathId
 * and showAnimation and then refresh items; the flag and the dismiss id are used up by the first
 * bind that acts on them. Decoded shaders are cached by name in soft references, and material
 * bitmaps are recycled when the adapter is detached.
 */
package com.obtetro.coloringbynumber.adapter;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import listener.SvgColorAnimationListener;
import listener.ColorClickListener;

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

public class AdapterSvgColor extends RecyclerView.Adapter<AdapterSvgColor.ColorViewHolder> {

    private Context mContext;
    private ArrayList<SvgColorInfo> mSvgColorInfoArrayList;
    /**
     * Minus one means no dismiss animation is pending; it is reset to minus one once the matching
     * swatch starts its animation.
     */
    private int dismissPathId = -1;
    /**
     * Path id of the swatch drawn enlarged and checked; it stays 0 until setClickPathId is called.
     */
    private int clickPathId;
    private int lastRunAnimPosition = -1;
    private int lastPosition = -1;
    private SvgColorAnimationListener mISvgColorAnimationListener;
    /**
     * Unselected radius; the selected radius below is about 11.1 percent larger.
     */
    private float scaleStartRadius;
    private float scaleFinishRadius;

    private ColorClickListener mISvgColorClick;
    /**
     * One-shot flag: the next bind of the selected swatch plays the scale animation and clears it.
     */
    private boolean showAnimation;

    private String mSvgName;

    /**
     * Chooses the fill branch in onBindViewHolder.
     */
    private int COLOR_TYPE;
    private static final int NORMAL_COLOR = 1;
    private static final int TEXTURE_COLOR = 2;

    /**
     * Keyed by material file name in the normal branch and by texture name in the texture branch;
     * the soft references let shaders be dropped under memory pressure and rebuilt on a later
     * bind.
     */
    private HashMap<String,SoftReference<BitmapShader>> mShaderHashMap;
    /**
     * Only the presence of a key is checked, so a cache hit needs both this entry and a live
     * shader.
     */
    private HashMap<String, PorterDuff.Mode> mShaderModeHashMap;
    /**
     * Holds every decoded material bitmap so that onDetachedFromRecyclerView can recycle them.
     */
    private ArrayList<Bitmap> listBitmap;

    /**
     * For example "wood" maps to wood.jpg inside the directory that ImageFileUtils.getFilesDirPath
     * gives for "material".
     */
    private String getMaterialPath(String materialName) {
        return ImageFileUtils.getFilesDirPath(mContext, "material") + "/" + materialName + ".jpg";
    }

    public AdapterSvgColor(ArrayList<SvgColorInfo> svgColorInfos, Context context) {
        mSvgColorInfoArrayList = svgColorInfos;
        COLOR_TYPE = NORMAL_COLOR;
        mContext = context;
        mShaderHashMap = new HashMap<>();
        mShaderModeHashMap = new HashMap<>();
        listBitmap = new ArrayList<>();

        // If dp2px yields 54 px here, the finish radius is 54 × 1.111 ≈ 60 px.
        scaleStartRadius = AppUtils.dp2px(context, 27f);
        scaleFinishRadius = scaleStartRadius * 1.111f;
    }

    public AdapterSvgColor(ArrayList<SvgColorInfo> svgColorInfos, String svgName, Context context) {
        mSvgColorInfoArrayList = svgColorInfos;
        mSvgName = svgName;
        mContext = context;
        mShaderHashMap = new HashMap<>();
        mShaderModeHashMap = new HashMap<>();
        COLOR_TYPE = NORMAL_COLOR;
        listBitmap = new ArrayList<>();

        scaleStartRadius = AppUtils.dp2px(context, 27f);
        scaleFinishRadius = scaleStartRadius * 1.111f;
    }

    /**
     * Clears each soft reference and empties the shader map; the mode map and bitmap list are
     * untouched, so the next bind decodes the file again and adds one more bitmap to listBitmap.
     */
    public void clearShader () {
        if (mShaderHashMap != null) {
            for (Map.Entry<String, SoftReference<BitmapShader>> entry :
                    mShaderHashMap.entrySet()) {
                SoftReference<BitmapShader> value = entry.getValue();
                if (value != null && value.get() != null) {
                    value.clear();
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

    /**
     * Returns the adapter's own list, so changes made through it show on the next bind of the
     * affected items.
     */
    public ArrayList<SvgColorInfo> getSvgColorInfoArrayList() {
        return mSvgColorInfoArrayList;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Recycles each bitmap not yet recycled, then empties the list so a second detach does
        // nothing.
        if (listBitmap != null && listBitmap.size() > 0) {
            for (int i = 0; i < listBitmap.size(); i++) {
                Bitmap bitmap = listBitmap.get(i);
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            listBitmap.clear();
        }
    }

    /**
     * Holds the swatch circle and its check icon for one list row.
     */
    class ColorViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView circleView;
        private ImageView checkIcon;

        private ColorViewHolder(@NonNull View colorItem) {
            super(colorItem);
            circleView = colorItem.findViewById(R.id.item_color_circle);
            // The adapter's listener is read when the click happens, so a listener set after the
            // holder was created still receives clicks.
            circleView.setISvgColorClick(ColorViewHolder.this::notifyColorClick);
            checkIcon = colorItem.findViewById(R.id.item_color_check);
        }

        /**
         * Passes on the index that CircleImageView reports; with no listener set the click is
         * dropped.
         */
        private void notifyColorClick(int selectIndex) {
            if (mISvgColorClick != null) {
                mISvgColorClick.onColorClick(selectIndex);
            }
        }

    }

    /**
     * Only stores the id; the caller must refresh the items for it to be drawn.
     */
    public void setClickPathId(int clickPathId) {
        this.clickPathId = clickPathId;
    }

    public void setDismissPathId(int dismissPathId) {
        this.dismissPathId = dismissPathId;
    }

    public void setISvgColorAnimationListener(SvgColorAnimationListener listener) {
        this.mISvgColorAnimationListener = listener;
    }

    public void setISvgColorClick(ColorClickListener listener) {
        this.mISvgColorClick = listener;
    }

    public void setShowAnimation(boolean showAnimation) {
        this.showAnimation = showAnimation;
    }

    /**
     * The entry whose path id equals sumCount gets the paint count and material as flagged; each
     * other entry gets materialName when animation is true, or null otherwise. Example: ids 1, 2,
     * 3, sumCount 2, animation false leaves entries 1 and 3 with no material. Every item is
     * refreshed.
     */
    public void updateAllCustomColor(int sumCount, boolean updatePaintCount, int paintCount, boolean updateMaterial, String materialName, boolean animation) {
        if (mSvgColorInfoArrayList == null || mSvgColorInfoArrayList.size() <= 0) {
            return;
        }
        for (int i = 0; i < mSvgColorInfoArrayList.size(); i++) {
            if (mSvgColorInfoArrayList.get(i).getPathId() == sumCount) {
                if (updatePaintCount) {
                    mSvgColorInfoArrayList.get(i).setPaintCount(paintCount);
                }
                if (updateMaterial) {
                    mSvgColorInfoArrayList.get(i).setMaterialName(materialName);
                }
                notifyItemChanged(i);
            } else {
                if (animation) {
                    mSvgColorInfoArrayList.get(i).setMaterialName(materialName);
                } else {
                    mSvgColorInfoArrayList.get(i).setMaterialName(null);
                }
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Changes and refreshes only the first entry whose path id matches; when none matches, nothing
     * is refreshed.
     */
    public void updateCustomColor(int sumCount, boolean updatePaintCount, int paintCount, boolean updateMaterial, String materialName) {
        LogUtils.log("SvgColor", "onBindViewHolder updateCustomColor");
        if (mSvgColorInfoArrayList == null || mSvgColorInfoArrayList.size() <= 0) {
            return;
        }
        for (int i = 0; i < mSvgColorInfoArrayList.size(); i++) {
            if (mSvgColorInfoArrayList.get(i).getPathId() == sumCount) {
                if (updatePaintCount) {
                    mSvgColorInfoArrayList.get(i).setPaintCount(paintCount);
                }
                if (updateMaterial) {
                    mSvgColorInfoArrayList.get(i).setMaterialName(materialName);
                }
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, so the row is returned without being attached to the
        // parent.
        View colorItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color, parent, false);
        if (colorItemView.getParent() != null) {
            ((ViewGroup)colorItemView.getParent()).removeAllViews();
        }
        return new ColorViewHolder(colorItemView);
    }

    /**
     * Built from the first texture bitmap's size and shared by every later texture shader.
     */
    private Matrix mShaderMatrix;

    /**
     * Every bind resets the fill, radius, selection, alpha and offset, because holders are reused
     * for other positions.
     */
    @Override
    public void onBindViewHolder(@NonNull final ColorViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            holder.circleView.setTotalCount(mSvgColorInfoArrayList.get(position).getTotalCount());
            holder.circleView.setPaintCount(mSvgColorInfoArrayList.get(position).getPaintCount());
            holder.circleView.setCircleId(mSvgColorInfoArrayList.get(position).getPathId());

            if (COLOR_TYPE == NORMAL_COLOR) {
                LogUtils.log("SvgColor", "onBindViewHolder position = " + position + " materialName = " + mSvgColorInfoArrayList.get(position).getMaterialName());
                Shader selectBitmapShader = null;
                PorterDuff.Mode selectTile = null;

                if (mSvgColorInfoArrayList.get(position).getMaterialName() != null && !mSvgColorInfoArrayList.get(position).getMaterialName().equals("None") && mSvgColorInfoArrayList.get(position).getMaterialName().contains("_")) {
                    String[] split = mSvgColorInfoArrayList.get(position).getMaterialName().split("_");
                    if (split.length == 2) {
                        FileInputStream materialInput = null;
                        try {
                            // Both caches are keyed by the file name alone, and the mode index is
                            // read from each entry's own name. If the soft reference was cleared,
                            // the material is loaded from disk again.
                            BitmapShader cachedShader = mShaderHashMap.containsKey(split[0]) ? mShaderHashMap.get(split[0]).get() : null;
                            if (cachedShader != null && mShaderModeHashMap.containsKey(split[0])) {
                                selectBitmapShader = cachedShader;
                                selectTile = PorterDuff.Mode.values()[Integer.parseInt(split[1])];
                            } else {
                                // A missing file raises FileNotFoundException, which the
                                // IOException handler catches, so the swatch falls back to the
                                // plain colour.
                                materialInput = new FileInputStream(getMaterialPath(split[0]));
                                Bitmap materialBitmap = BitmapFactory.decodeStream(materialInput);
                                // decodeStream gives null for unreadable data; then nothing is
                                // cached and the plain colour is used.
                                if (materialBitmap != null) {
                                    selectBitmapShader = new BitmapShader(materialBitmap, Shader.TileMode.REPEAT,
                                            Shader.TileMode.REPEAT);
                                    // Example: "wood_3" loads wood.jpg and uses the fourth
                                    // PorterDuff.Mode constant in declaration order.
                                    selectTile = PorterDuff.Mode.values()[Integer.parseInt(split[1])];
                                    mShaderModeHashMap.put(split[0], selectTile);
                                    mShaderHashMap.put(split[0], new SoftReference<>((BitmapShader) selectBitmapShader));
                                    // Only material bitmaps are tracked here; texture bitmaps are
                                    // not.
                                    listBitmap.add(materialBitmap);
                                }
                            }
                        } catch (IOException e) {
                            LogUtils.log("Color", "BitmapShader Create error = " + e.getMessage());
                            selectBitmapShader = null;
                            selectTile = null;
                        } finally {
                            AppUtils.closeQuietly(materialInput);
                        }
                    }
                }

                // A custom colour of 0 counts as unset, so the entry's default colour is used
                // instead.
                int currentColor = 0;
                if (mSvgColorInfoArrayList.get(position).getCustomColor() != 0) {
                    currentColor = mSvgColorInfoArrayList.get(position).getCustomColor();
                } else {
                    currentColor = mSvgColorInfoArrayList.get(position).getDefaultColor();
                }
                LogUtils.log("SvgColor", "onBindViewHolder selectBitmapShader= " + (selectBitmapShader == null) + "color = " + currentColor + " defaultColor = " + mSvgColorInfoArrayList.get(position).getDefaultColor());
                if (selectBitmapShader != null) {
                    // The gradient spans 2.4 times the circle radius, for example 72 px for a 30
                    // px radius; with equal end colours this does not change the fill.
                    float scale = 2 * 1.2f;
                    float radius = holder.circleView.getCircleRadius() * scale;

                    //就是本次需要填充的颜色 currentColor
                    Shader mBackgroundShader = new LinearGradient(0, 0, radius, radius, currentColor, currentColor, Shader.TileMode.CLAMP);
                    // The gradient has the same colour at both ends, so it is a flat fill. It
                    // exists only because ComposeShader needs a shader on each side. The material
                    // is laid over it with the entry's blend mode.
                    ComposeShader bitmapShader = new ComposeShader(mBackgroundShader, selectBitmapShader, selectTile);
                    holder.circleView.setCircleColor(bitmapShader);
                } else {
                    holder.circleView.setCircleColor(currentColor);
                }

            } else if (COLOR_TYPE == TEXTURE_COLOR) {
                // Reuses the cached texture shader while its soft reference is live; otherwise the
                // PNG is decoded again.
                if (mShaderHashMap.containsKey(mSvgColorInfoArrayList.get(position).getTextureName()) && mShaderHashMap.get(mSvgColorInfoArrayList.get(position).getTextureName()).get() != null) {
                    holder.circleView.setCircleColor(mShaderHashMap.get(mSvgColorInfoArrayList.get(position).getTextureName()).get());
                } else {
                    Bitmap miniBitmap = null;
                    FileInputStream textureInput = null;
                    try {
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        // Decodes at full size in RGB_565, which keeps no alpha and uses half the
                        // memory of ARGB_8888.
                        opts.inSampleSize = 1;
                        opts.inPreferredConfig = Bitmap.Config.RGB_565;
                        // The texture is read from <files dir>/<svg name>/<texture name>.png.
                        textureInput = new FileInputStream(mContext.getFilesDir() + File.separator + mSvgName + File.separator + mSvgColorInfoArrayList.get(position).getTextureName() + ".png");
                        miniBitmap = BitmapFactory.decodeStream(textureInput, null, opts);
                        if (miniBitmap != null) {
                            if (mShaderMatrix == null) {
                                // Example: radius 25 gives 60; a 120 × 120 bitmap is scaled by 0.5
                                // on each axis so it spans 60 px.
                                float scale = 2 * 1.2f;
                                float radius = holder.circleView.getCircleRadius() * scale;
                                mShaderMatrix = new Matrix();
                                mShaderMatrix.setScale(radius / miniBitmap.getWidth(), radius / miniBitmap.getHeight());
                            }
                            // CLAMP repeats the edge pixels beyond the scaled image instead of
                            // tiling it.
                            BitmapShader mBitmapShader = new BitmapShader(miniBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                            mBitmapShader.setLocalMatrix(mShaderMatrix);
                            mShaderHashMap.put(mSvgColorInfoArrayList.get(position).getTextureName(), new SoftReference<>(mBitmapShader));
                            holder.circleView.setCircleColor(mBitmapShader);
                        }

                    } catch (Exception e) {
                        // On any exception the circle is given a null fill.
                        holder.circleView.setCircleColor(null);
                    } finally {
                        AppUtils.closeQuietly(textureInput);
                    }
                }
            }

            //当前正在涂色的颜色
            if (clickPathId == mSvgColorInfoArrayList.get(position).getPathId()) {
                //选择上颜色后比例会变大一些，有一个动画
                holder.circleView.setSelected(true);
                // Only the first bind of the selected swatch animates; later binds set the
                // finished radius directly.
                if (showAnimation) {
                    showAnimation = false;
                    holder.circleView.startScaleAnimation(scaleStartRadius, scaleFinishRadius);
                } else {
                    holder.circleView.setCircleRadius(scaleFinishRadius);
                }
            } else {
                // Unselected swatches return to the start radius, which also undoes the
                // enlargement a reused holder may carry.
                holder.circleView.setSelected(false);
                holder.circleView.setCircleRadius(scaleStartRadius);
            }

            // With no dismiss pending, alpha and offset are restored in case this holder showed an
            // earlier dismiss animation, and the check icon follows the selection set above.
            if (dismissPathId == -1) {
                holder.circleView.setAlpha(1.0f);
                holder.circleView.setTranslationY(0);
                if (holder.circleView.isSelected()) {
                    holder.checkIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.checkIcon.setVisibility(View.GONE);
                }
            } else {
                //点击的颜色用完了，消失动画
                if (dismissPathId == mSvgColorInfoArrayList.get(position).getPathId()) {
                    // The position and listener are passed so the listener can act when the
                    // animation ends; other rows keep their current alpha, offset and check icon
                    // while a dismiss is pending.
                    holder.circleView.startDismissAnimation(position, mISvgColorAnimationListener);

                    // Cleared so that later binds do not replay the dismiss animation.
                    dismissPathId = -1;
                }
            }
    }
}
