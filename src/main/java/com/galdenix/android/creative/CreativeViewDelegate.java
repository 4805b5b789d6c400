package com.galdenix.android.creative;

import android.content.Context;
import android.view.View;

import com.welnetra.base.util.CollectionUtils;
import com.galdenix.android.creative.model.CreativeMaterial;

import java.util.List;

/**
 * 单个广告展示组件，用于加载单个广告，并与其交互
 */
public class CreativeViewDelegate {

	private ICreative mInnerCreativeDelegate;

	/**
	 * Creates a new CreativeViewDelegate from a View Component.
	 */
	public CreativeViewDelegate(View creativeView) {
		mInnerCreativeDelegate = new CreativeDelegateImpl(creativeView);
	}

	public CreativeViewDelegate(Context context) {
		mInnerCreativeDelegate = new CreativeDelegateImpl(context);
	}

	/**
	 * 获得广告数据.
	 *
	 * @return Returns creative material or null if no creative is loaded.
	 */
	public CreativeMaterial getCreativeMaterial() {
		List<CreativeMaterial> creativeMaterialList = mInnerCreativeDelegate.getCreativeMaterial();

		return CollectionUtils.isEmpty(creativeMaterialList) ? null : creativeMaterialList.get(0);
	}

	/**
	 * 加载广告
	 *
	 * @param request 请求对象
	 */
	public void loadCreative(CreativeRequest request) {
		mInnerCreativeDelegate.loadCreative(request);
	}

	/**
	 * 触发一次广告点击
	 */
	public boolean performClick() {
		return mInnerCreativeDelegate.performClick(0);
	}

	public boolean performClosed() {
		return mInnerCreativeDelegate.performClosed();
	}

	/**
	 * 触发一次广告展示
	 */
	public boolean performShow() {
		return mInnerCreativeDelegate.performShow(null);
	}

	/**
	 * This method is used to register a listener to receive callbacks when
	 * events related to the creative view occur.
	 */
	public void setCreateListener(CreativeViewListener listener) {
		mInnerCreativeDelegate.setCreateListener(listener);
	}
}
