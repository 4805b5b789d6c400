/*
 * Shows a given bitmap as a small tappable mark inside a RelativeLayout, and opens clickUrl in
 * another app when the mark is tapped. The constructor builds the image view, sizes it and
 * attaches the click handler. Any failure while launching is logged with getLogTag() and saved
 * through CrashUtil rather than thrown.
 */
package com.alvitia.sdk.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mitavio.sdk.utils.DensityUtil;
import com.mitavio.sdk.utils.DeveloperLog;
import com.mitavio.sdk.utils.crash.CrashUtil;

public class AdMarketView extends RelativeLayout {
    private String clickUrl;
    private static String logTag = "AdMarketView";

    public AdMarketView(Context context, Bitmap bitmap, String clickUrl) {
        super(context);
        this.clickUrl = clickUrl;
        ImageView adMarkView = new ImageView(getContext());
        addView(adMarkView);
        // The 15dp size is converted to pixels so the mark keeps the same physical size on every
        // screen density. getLayoutParams() is not null here because addView has already given the
        // child default layout params.
        int markSize = DensityUtil.dip2px(getContext(), 15);
        adMarkView.getLayoutParams().width = markSize;
        adMarkView.getLayoutParams().height = markSize;
        adMarkView.setImageBitmap(bitmap);
        adMarkView.bringToFront();

        adMarkView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(AdMarketView.this.clickUrl);
                    // A context that is not an Activity cannot start an activity without
                    // FLAG_ACTIVITY_NEW_TASK; startActivity would throw.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(content_url);
                    getContext().startActivity(intent);
                } catch (Throwable e) {
                    DeveloperLog.LogD(getLogTag(), e);
                    CrashUtil.getSingleton().saveException(e);
                }
            }
        });
    }

    static String getLogTag() {
        return logTag;
    }
}
