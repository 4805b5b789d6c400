/*
 * Loads a myTarget banner view for one mediation instance. The class is itself the view's listener
 * and forwards load, failure and click events to the CustomBannerEvent callbacks. loadAd creates
 * the view once and reuses it on later loads, parses the instance key as an integer slot, then
 * calls e with that slot followed by h. destroy calls b on the view, drops the view and sets this
 * class's own isDestroyed field, which onLoad, onNoAd and onClick check before reporting. Age and
 * consent settings go to static methods on c, with ages under 16 treated as restricted.
 */
package com.mitavio.sdk.mobileads;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.my.target.ads.MyTargetView;
import com.my.target.common.c;
import com.mitavio.sdk.mediation.AdapterErrorBuilder;
import com.mitavio.sdk.mediation.CustomBannerEvent;
import com.mitavio.sdk.utils.AdLog;

import java.util.Map;

public class TargetBanner extends CustomBannerEvent implements MyTargetView.c {
    private MyTargetView mBannerAdView;
    private static String TAG = "TargetBanner";
    /**
     * Declared in this class, so the listener methods read this field, and only destroy sets it.
     */
    private boolean isDestroyed;


    @Override
    public void loadAd(Activity activity, Map<String, String> serverParams) throws Throwable {
        super.loadAd(activity, serverParams);
        // A null or finishing activity returns quietly, before check, with no error reported.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (!check(activity, serverParams)) {
            return;
        }
        // The view is built only when absent, so repeated loads reuse one view and listener.
        // isDestroyed stays true after destroy, so a view built by a later load would have its
        // callbacks ignored.
        if (mBannerAdView == null) {
            mBannerAdView = new MyTargetView(activity);
            mBannerAdView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            mBannerAdView.setListener(this);
        }

        int slotId = 0;
        try {
            // mInstancesKey must be a decimal int. "987" gives slot 987, while a non-numeric key
            // reports a load error and returns before e is called on the already created view.
            slotId = Integer.parseInt(mInstancesKey);
        } catch (Exception e) {
            AdLog.getSingleton().LogE(TAG + "loadAd..." + e.getMessage());
            onInsError(AdapterErrorBuilder.buildLoadError("Banner", mAdapterName, e.getMessage()));
            return;
        }

        mBannerAdView.e(slotId);
        mBannerAdView.h();
    }

    @Override
    public void setAgeRestricted(Context ctx, boolean isAgeRestricted) {
        super.setAgeRestricted(ctx, isAgeRestricted);
        // With a null ctx nothing reaches c, though the base class already has the value.
        if (ctx != null) {
            c.c(isAgeRestricted);
        }
    }

    @Override
    public void destroy(Activity activity) {
        if (mBannerAdView != null) {
            // b runs only when a view exists, so a second destroy skips it.
            mBannerAdView.b();
            mBannerAdView = null;
        }
        isDestroyed = true;
    }

    @Override
    public void setGDPRConsent(Context ctx, boolean isConsent) {
        super.setGDPRConsent(ctx, isConsent);
        c.d(isConsent);
    }

    @Override
    public void setUserAge(Context ctx, int age) {
        super.setUserAge(ctx, age);
        // Under 16 means restricted: 15 gives true, 16 gives false.
        setAgeRestricted(ctx, age < 16);
    }

    @Override
    public void onLoad(MyTargetView myTargetView) {
        if (isDestroyed) {
            return;
        }
        // Reports the stored view rather than the callback's argument.
        onInsReady(mBannerAdView);
        AdLog.getSingleton().LogE(TAG + " Banner ad load success");
    }

    @Override
    public void onNoAd(String reason, MyTargetView myTargetView) {
        if (isDestroyed) {
            return;
        }
        onInsError(AdapterErrorBuilder.buildLoadError("Banner", mAdapterName, reason));
        AdLog.getSingleton().LogE(TAG + " Banner ad load failed " + reason);
    }

    @Override
    public void onShow(MyTargetView myTargetView) {
        // Show events are only logged and do not consult isDestroyed.
        AdLog.getSingleton().LogE(TAG + " onShow 展示...");
    }

    @Override
    public void onClick(MyTargetView myTargetView) {
        if (isDestroyed) {
            return;
        }
        onInsClicked();
    }

    @Override
    public int getMediation() {
        return 16;
    }
}
