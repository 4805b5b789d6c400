/*
 * Receives the result of building a dynamic view for the enclosing end card view. On success it
 * attaches the view, stores its data, binds it and then signals the addition; on error it only
 * logs the message.
 */
package com.mbridge.msdk.video.module;

import com.mbridge.msdk.foundation.tools.LogUtil;
import com.mbridge.msdk.video.dynview.DynamicViewData;
import com.mbridge.msdk.video.dynview.error.DynamicViewError;
import com.mbridge.msdk.video.dynview.listener.DynamicViewCallback;

final class MBridgeNativeEndCardView$9 implements DynamicViewCallback {
    final /* synthetic */ MBridgeNativeEndCardView cardView;

    MBridgeNativeEndCardView$9(MBridgeNativeEndCardView e) {
        this.cardView = e;
    }

    @Override
    public final void onSuccess(DynamicViewData dynView) {
        // A null result is ignored, so nothing is attached or bound.
        if (dynView != null) {
            this.cardView.addView(dynView.getView());
            this.cardView.dynamicViewData = dynView.getData();
            MBridgeNativeEndCardView e = this.cardView;
            // Binding runs after the view is attached, and its result is kept in dynamicViewBound.
            e.dynamicViewBound = e.bindDynamicView(dynView.getView());
            this.cardView.onViewAdded();
        }
    }

    @Override
    public final void onError(DynamicViewError error) {
        StringBuilder stringBuilder = new StringBuilder("errorMsg:");
        stringBuilder.append(error.getErrorMessage());
        // Only logs; no other view is attached here.
        LogUtil.d("MBridgeBaseView", stringBuilder.toString());
    }
}
