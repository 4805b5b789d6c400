package com.galdenix.android.creative;

import android.content.Context;
import android.view.View;

import com.welnetra.base.TDLog;
import com.welnetra.base.util.ArgumentChecker;
import com.galdenix.android.creative.model.CreativeMaterial;

import java.util.List;

/**
 * 多广告代理类
 *
 * 用于加载多个广告，并与其交互
 */
public class MultiCreativeViewDelegate {

	private ICreative mMultiCreativeDelegate;

	/**
	 * Creates a new MultiCreativeViewDelegate from a View Component.
	 *
	 * @param creativeView
	 *     - View component to associate this {@link MultiCreativeViewDelegate} with.
	 */
	public MultiCreativeViewDelegate(View creativeView) {
		mMultiCreativeDelegate = new CreativeDelegateImpl(creativeView);
	}

	public MultiCreativeViewDelegate(Context context) {
		mMultiCreativeDelegate = new CreativeDelegateImpl(context);
	}

	/**
	 * Provides access to the list of creatives that are loaded into current {@link MultiCreativeViewDelegate}.
	 *
	 * @return Returns a list of Creative Material.
	 */
	public List<CreativeMaterial> getCreativeMaterialData() {
		return mMultiCreativeDelegate.getCreativeMaterial();
	}

	/**
	 * Loads the creatives for a {@link CreativeRequest} request.
	 *
	 * @param request
	 *     - Ad Request the defines the parameters to query this {@link MultiCreativeViewDelegate} with.
	 */
	public void loadCreative(CreativeRequest request) {
		ArgumentChecker.checkNotNull(request, "CreativeRequest");
		mMultiCreativeDelegate.loadCreative(request);
	}

	/**
	 * 模拟一个指定 offerId 的点击
	 *
	 * @param offerId offer id
	 * @return 是否生效
	 */
	public boolean performClick(String offerId) {
		Integer index = mMultiCreativeDelegate.indexOfOffer(offerId);
		if (index < 0) {
			TDLog.e("Creative not found, id=%s", offerId);
			return false;
		}

		return mMultiCreativeDelegate.performClick(index);
	}

	public boolean performClosed() {
		return mMultiCreativeDelegate.performClosed();
	}

	/**
	 * 触发一次广告展示
	 */
	public boolean performShow() {
		return mMultiCreativeDelegate.performShow(null);
	}

	/**
	 * This method is used to register a listener to receive callbacks when
	 * events related to the creative view occur.
	 */
	public void setCreateListener(CreativeViewListener listener) {
		mMultiCreativeDelegate.setCreateListener(listener);
	}

}
