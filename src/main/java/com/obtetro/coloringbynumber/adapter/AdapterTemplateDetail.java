/*
 * Binds template cards for a grid, where each TemplateInfo of item type 1 becomes a square card
 * with a paid badge, a finished or percentage flag, a new flag and a preview image. The preview is
 * the user's saved painting file when one exists in the app files dir, otherwise the template's
 * thumbnail URL. Glide loads it with rounded corners and a signature key while a loading view is
 * shown until the request ends.
 */
package com.obtetro.coloringbynumber.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtetro.coloringbynumber.GlideUtils;
import com.obtetro.coloringbynumber.R;
import com.obtetro.coloringbynumber.TemplateConfig;
import com.obtetro.coloringbynumber.database.TemplateInfo;
import com.obtetro.coloringbynumber.spf.AppInfoPrefs;
import com.obtetro.coloringbynumber.tools.AppUtils;

import com.obtetro.coloringbynumber.tools.SaleTypeConstants.SaleType;

import java.io.File;
import java.util.ArrayList;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

import com.bumptech.glide.request.transition.Transition;

public class AdapterTemplateDetail extends BaseMultiItemQuickAdapter<TemplateInfo, BaseViewHolder> {

    /**
     * 12dp rounded-corner transform shared by every preview request.
     */
    private RoundedCorners mRound;

    public AdapterTemplateDetail(ArrayList<TemplateInfo> list) {
        super(list);
        // Only item type 1 has a layout, and convert fills in content only for that type.
        addItemType(1, R.layout.item_effect_template);
        mRound = new RoundedCorners(AppUtils.dp2px(AppUtils.getContext(), 12));
    }

    /**
     * Rounds a 0..1 fraction to a whole percent: 0.996 gives 99.6, which rounds to 100, and 0.004
     * gives 0.
     */
    private int getUserPaintProgress(Float progress){
        float value = progress * 100;
        return Math.round(value);
    }

    @Override
    protected void convert(BaseViewHolder helper, TemplateInfo templateInfo) {
        if (templateInfo == null) {
            return;
        }


        // Width and height are both set to TemplateConfig.templateWidth, making each card square.
        helper.getView(R.id.parentTemplate).getLayoutParams()
                .height = helper.getView(R.id.parentTemplate).getLayoutParams().width
                = TemplateConfig.templateWidth;

        if (helper.getItemViewType() == 1) {
            // A subscription status of 1 hides the badge on every card; otherwise it shows only
            // for PAY or VIP templates. Here setGone(id, true) shows the view and false hides it.
            int status2 =  AppInfoPrefs.INSTANCE.getSubStatus();
            if(1 == status2){
                helper.setGone(R.id.imageView_role_differential,false);
            } else {
                if (templateInfo.getSaleType() == SaleType.PAY || templateInfo.getSaleType() == SaleType.VIP) {
                    helper.setGone(R.id.imageView_role_differential, true)
                            .setImageResource(R.id.imageView_role_differential, R.drawable.svg_mark_bysize);
                } else {
                    helper.setGone(R.id.imageView_role_differential,false);
                }
            }

            // isPainted 2 marks a finished work: the finished flag shows and the percentage is
            // hidden.
            if (templateInfo.getIsPainted() == 2) {
                // paint finished

                helper.setGone(R.id.flag_finished, true)
                        .setGone(R.id.flag_unfinished, false);


            } else {
                // paint unfinished

                helper.setGone(R.id.flag_finished, false);

                // Any progress above zero shows a percentage, even one that rounds to 0%.
                if ( templateInfo.getPaintProgress() > 0) {
                    helper.setGone(R.id.flag_unfinished, true);
                    // A rounded 100 is shown as 99% so an unfinished work never reads as complete.
                    if(getUserPaintProgress(templateInfo.getPaintProgress()) ==100){
                        ((TextView)helper.getView(R.id.flag_unfinished)).setText("99%");
                    }else{
                        ((TextView)helper.getView(R.id.flag_unfinished)).setText(getUserPaintProgress(templateInfo.getPaintProgress()) + "%");
                    }

                } else {
                    helper.setGone(R.id.flag_unfinished, false);
                }

            }

            if(templateInfo.getIsNew() == 1){
                helper.setGone(R.id.flag_new, true);
            } else {
                helper.setGone(R.id.flag_new, false);
            }


            // The saved painting is named after the template plus "paint" directly in the files
            // dir; its presence decides between local preview and remote thumbnail.
            String cachePath = mContext.getFilesDir().getAbsolutePath();
            File paintCache = new File(cachePath + "/"
                    + templateInfo.getName() + "paint");
            if (paintCache.exists()) {
                loadFileWithGlide(templateInfo, paintCache.getAbsolutePath(), helper.getView(R.id.img_prev),helper.getView(R.id.pb),false);
            } else {
                loadFileWithGlide(templateInfo, templateInfo.getThumbnailUrl(), helper.getView(R.id.img_prev),helper.getView(R.id.pb),true);
            }
        }

    }

    private void loadFileWithGlide(TemplateInfo mCaseBean,String Url, ImageView imageView, final ImageView loadingView, boolean isURL) {
        // The ObjectKey signature becomes part of Glide's cache key, so a new signature value
        // forces a fresh load of the same path or URL.
        GlideUtils.withContext(mContext)
                .load(Url)
                .apply(RequestOptions.bitmapTransform(mRound))
                .signature(new com.bumptech.glide.signature.ObjectKey(mCaseBean.getSignature()))
                .into(new DrawableImageViewTarget(imageView) {
                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        // The loading indicator shown here is hidden again in the overrides
                        // below, once the load succeeds or fails.
                        loadingView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        super.onResourceReady(resource, transition);
                        loadingView.setVisibility(View.GONE);
                    }
                });

    }

}
