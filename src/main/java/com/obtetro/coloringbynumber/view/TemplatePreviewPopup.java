/*
 * Shows a full-screen preview popup for a template, with a square thumbnail, a lock badge and two
 * actions. The constructor inflates the tablet or phone layout and sets the initial view states
 * once. showWithTemplate or showWithResource then loads a thumbnail into the shared image view and
 * centres the popup over the parent's window. The close button runs the secondary listener and
 * dismisses; the action button runs only the primary listener.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.obtetro.coloringbynumber.GlideUtils;
import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM;
import com.obtetro.coloringbynumber.database.TemplateInfo;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.qq.control.R;

public class TemplatePreviewPopup extends PopupWindow {

    private Context context;
    private ImageView previewImage;
    private View.OnClickListener primaryListener;
    private View.OnClickListener secondaryListener;


    private TemplateInfo templateInfo;
    private BeanResourceContentsDBM resourceContents;

    public TemplatePreviewPopup(Context context, View.OnClickListener primaryListener, View.OnClickListener secondaryListener) {
        this.context = context;
        this.primaryListener = primaryListener;
        this.secondaryListener = secondaryListener;

        setAnimationStyle(R.style.anim_popupWindow);
        // With clipping off, the full-size popup is allowed to extend past the screen edges.
        setClippingEnabled(false);

        initViews();
    }

    private void initViews() {
        View contentView;
        int expectSize;
        // The preview card is made square, with a side equal to the screen width minus 464 on
        // tablets or minus AppUtils.dp2px(context, 92) on phones, so it keeps a fixed side margin
        // on any width.
        if (AppUtils.isTablet(context)) {
            expectSize = AppUtils.getScreenWidth(context) - 464;
            contentView = LayoutInflater.from(context).inflate(R.layout.paint_main_try_tablet_layout, null);
        } else {
            expectSize = AppUtils.getScreenWidth(context) - AppUtils.dp2px(context, 92.0F);
            contentView = LayoutInflater.from(context).inflate(R.layout.paint_main_try_phone_layout, null);
        }
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        CardView previewImageContainer = contentView.findViewById(R.id.paint_getfull_template_view);
        ViewGroup.LayoutParams params = previewImageContainer.getLayoutParams();
        // params is the same object getLayoutParams() returns, so both lines set the card's own
        // params before the popup is shown.
        previewImageContainer.getLayoutParams().height = expectSize;
        params.width = expectSize;

        ImageView close = contentView.findViewById(R.id.paint_getfull_close);
        ImageView statusView = contentView.findViewById(R.id.paint_purcharselayout_get_background);
        previewImage = contentView.findViewById(R.id.paint_getfull_template_image);
        ProgressBar loadingView = contentView.findViewById(R.id.iv_loading);
        TextView loading = contentView.findViewById(R.id.paint_getfull_text1);
        TextView loadingDes = contentView.findViewById(R.id.paint_purcharselayout_numbers);
        close.setOnClickListener(this::onSecondaryClick);
        LinearLayout buttonLayout = contentView.findViewById(R.id.paint_getfull_default);
        View action = contentView.findViewById(R.id.paint_getfull_splash);
        action.setOnClickListener(this::onPrimaryClick);

        // Start state: the count text and spinner are hidden, and the preview_profile text,
        // buttons, close icon and lock badge are shown; nothing in this class changes them later.
        loadingDes.setVisibility(View.GONE);

        loading.setText(context.getString(R.string.preview_profile));

        loading.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.VISIBLE);
        close.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.VISIBLE);

        statusView.setImageResource(R.drawable.paint_purcharselayout_lock);



    }


    /**
     * The popup is dismissed after the listener runs, or even when there is no listener.
     */
    private void onSecondaryClick(View view) {
        if (secondaryListener != null) {
            secondaryListener.onClick(view);
        }

        dismiss();
    }



    /**
     * No dismiss here, so the popup stays open unless the primary listener closes it.
     */
    private void onPrimaryClick(View view) {
        if (primaryListener != null) {
            primaryListener.onClick(view);
        }
    }

    public void showWithTemplate(View parent, TemplateInfo templateInfo) {
        this.templateInfo = templateInfo;
        // templateInfo must be non-null. An empty URL skips loading and leaves whatever the image
        // view already holds, such as the previous thumbnail when the popup is reused.
        if (!TextUtils.isEmpty(templateInfo.getThumbnailUrl())) {
            GlideUtils.withContext(context).load(templateInfo.getThumbnailUrl())
                    .transform(new CenterCrop())
                    .into(previewImage);
        }

        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public void showWithResource(View parent, BeanResourceContentsDBM resourceContents) {
        this.resourceContents = resourceContents;
        // resourceContents must be non-null; loading is skipped when there is no snapshot or its
        // thumbnail is empty.
        if (resourceContents.getContentSnapshot() != null && !TextUtils.isEmpty(resourceContents.getContentSnapshot().getThumbnail())) {

            String path = resourceContents.getContentSnapshot().getThumbnail();

            // 猜图内容不加载缩略图
            if(resourceContents.isGuess() == 1){
                // A null model makes Glide fail the load, so guess content shows the drawable
                // passed to error() instead of its thumbnail.
                path = null;
            }

            // Unlike the template path, no CenterCrop is applied here.
            GlideUtils.withContext(context).load(path)
                    .error(2131231210)
                    .into(previewImage);
        }

        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
}
