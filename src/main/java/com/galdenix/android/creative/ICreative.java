package com.galdenix.android.creative;

import com.galdenix.android.ActionCallback;
import com.galdenix.android.creative.model.CreativeMaterial;

import java.util.List;

/**
 * 广告组件接口
 */
public interface ICreative {
	/**
	 * 获得广告信息
	 *
	 * @return The information about creatives.
	 */
	List<CreativeMaterial> getCreativeMaterial();

	/**
	 * 查询指定 ID 的广告的位置
	 * <p>若广告未找到返回负数.</p>
	 *
	 * @param id ID
	 * @return 位置.
	 */
	Integer indexOfOffer(String id);

	/**
	 * 加载广告
	 *
	 * @param request 请求对象
	 */
	void loadCreative(CreativeRequest request);

	/**
	 * 加载广告
	 *
	 * @param request 请求对象
	 * @param actionCallback 状态回调
	 */
	void loadCreative(CreativeRequest request, ActionCallback actionCallback);

	/**
	 * 触发一次广告点击
	 *
	 * @param index index
	 * @return 是否生效
	 */
	boolean performClick(int index);

	boolean performClosed();

	/**
	 * 触发一次广告展示
	 *
	 * @param offerId offer id
	 * @return 是否生效
	 */
	boolean performShow(String offerId);

	/**
	 * 设置广告回调
	 *
	 * @param listener 回调
	 */
	void setCreateListener(CreativeViewListener listener);
}
