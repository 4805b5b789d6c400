/*
 * Binds saved coloring works to list cells. Each cell is made square at
 * TemplateConfig.templateWidth and shows one status: a finished icon, a challenge completion time,
 * or a progress percentage. The thumbnail is loaded from the app's files directory through
 * ImageLoader. When a cell is recycled, ImageLoader is asked to clear its image view.
 */
package com.obtetro.coloringbynumber.adapter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtetro.coloringbynumber.TemplateConfig;
import com.obtetro.coloringbynumber.ImageLoader;
import com.obtetro.coloringbynumber.R;
import com.obtetro.coloringbynumber.database.UserWorkInfo;
import com.obtetro.coloringbynumber.tools.AppUtils;

public class AdapterUserWork extends BaseQuickAdapter<UserWorkInfo, BaseViewHolder> {

    protected AdapterUserWork() {
        super(0);
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // Asking ImageLoader to clear iv_item when the holder is recycled keeps an earlier image
        // request from being tied to the reused view. Any exception is swallowed so recycling
        // itself never fails.
        try {
            ImageLoader.with(mContext).clear(holder.<View>getView(R.id.iv_item));
        } catch (Exception e) {

        }
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return super.createBaseViewHolder(view);
    }

    @Override
    public int getItemCount() {
        Log.d("dcx","------" + super.getItemCount());
        return super.getItemCount();
    }

    @Override
    protected void convert(BaseViewHolder holder, UserWorkInfo userWorkInfo) {
        // A null item returns before any view is touched, so the holder keeps whatever it showed
        // before.
        if (userWorkInfo == null) {
            return;
        }
        // The chained assignment gives width and height the same value, which keeps every cell
        // square.
        holder.getView(R.id.cl_item).getLayoutParams().width = holder.getView(R.id.cl_item).getLayoutParams().height = TemplateConfig.templateWidth;

        // Only an isFinished value of 1 counts as finished. Any other value takes the in-progress
        // branch.
        if (userWorkInfo.getIsFinished() == 1) {
            holder.setVisible(R.id.iv_item_paint_finished, true)
                    .setGone(R.id.tv_item_paint_progress, false);
            // The constant is on the left, so a null category name falls to the else branch.
            // Finished challenge works show their time as mm:ss instead of the finished icon.
            if ("challenge".equals(userWorkInfo.getCategoryName())) {
                holder.setVisible(R.id.tv_time, true)
                        .setGone(R.id.iv_item_paint_finished, false)
                        .setGone(R.id.tv_item_paint_progress, false)
                        .setText(R.id.tv_time, AppUtils.formatTime(userWorkInfo.getChallengeFinishTime(), "mm:ss"));
            } else {
                holder.setGone(R.id.tv_time, false)
                        .setGone(R.id.iv_item_paint_finished, true)
                        .setGone(R.id.tv_item_paint_progress, false);
            }
        } else {
            holder.setGone(R.id.iv_item_paint_finished, false)
                    .setGone(R.id.tv_time, false);
            // Progress is treated as a fraction. For example, 0.456 becomes Math.round(45.6)=46
            // and shows "46%". A value of zero or below hides the label.
            if (userWorkInfo.getPaintProgress() > 0) {
                holder.setGone(R.id.tv_item_paint_progress, true);
                ((TextView) holder.getView(R.id.tv_item_paint_progress)).setText(Math.round(userWorkInfo.getPaintProgress() * 100) + "%");
            } else {
                holder.setGone(R.id.tv_item_paint_progress, false);
            }
        }


        // The file path is the files directory, then "/", then svgFileName with "paint" appended
        // (for example, "abc" gives ".../abcpaint"). The signature key changes with
        // getSignature(), so an updated work is reloaded instead of served from the cache.
        ImageLoader.with(mContext).load(mContext.getFilesDir().getAbsolutePath() + "/" + userWorkInfo.getSvgFileName() + "paint")
                .signature(new ObjectKey(userWorkInfo.getSignature()))
                .into((ImageView) holder.getView(R.id.iv_item));
    }
}
