/*
 * Carries ad request parameters in an Options map keyed by the integer OPTION_ constants. The
 * nested Builder fills its own Options through chained setters. build stamps a fresh random
 * request id and copies the builder's entries into a new request. buildUpon starts a builder
 * preloaded with an existing request's entries, so a variant can be derived from it. pid, tags and
 * type read entries from the map and cast them to the expected types.
 */
package com.galdenix.android.creative;

import android.text.TextUtils;

import com.galdenix.android.utils.Options;

import java.util.HashMap;
import java.util.UUID;

/**
 * 广告请求对象
 */
public class CreativeRequest {

	/**
	 * Key-Value 参数
	 */
	public static final int OPTION_KEY_VALUE_MAP = 103;

	/**
	 * 广告位 ID
	 */
	public static final int OPTION_PLACEMENT_ID = 101;

	/**
	 * 广告高比例
	 */
	public static final int OPTION_KEY_CREATIVE_RATIO_HEIGHT = 106;

	/**
	 * 广告宽比例
	 */
	public static final int OPTION_KEY_CREATIVE_RATIO_WIDTH = 105;

	/**
	 * 广告标签
	 */
	public static final int OPTION_KEY_TAGS = 108;

	/**
	 * 广告类型
	 */
	public static final int OPTION_KEY_TYPE = 107;

	/**
	 * 是否使用手动指定的Placement ID
	 */
	public static final int OPTION_MANUAL_SET_PLACEMENT_ID = 104;

	/**
	 * 请求唯一 ID
	 */
	public static final int OPTION_REQUEST_UNIQUE_ID = 100;

	/**
	 * 测试设备 ID
	 */
	public static final int OPTION_TEST_DEVICE_ID = 102;

	/**
	 * 创建请求构造器
	 *
	 * @return 返回新构建器
	 */
	public static Builder builder() {
		// The new builder starts empty; no request id exists until build is called.
		return new Builder();
	}

	/**
	 * 构造构造器
	 *
	 * @return 请求构造器
	 */
	public Builder buildUpon() {
		// The copied entries include the old request id, but build overwrites it, so the derived
		// request gets its own id.
		return new Builder(this);
	}

	/**
	 * Package-private, so only classes in this package read the raw option map.
	 */
	Options getOption() {
		return mOptions;
	}

	/**
	 * 获得指定的 Placement ID
	 */
	public String pid() {

		// Throws ClassCastException if withOption stored a non-String under OPTION_PLACEMENT_ID.
		return (String) mOptions.get(OPTION_PLACEMENT_ID);
	}

	/**
	 * 获得广告的标签
	 */
	public String[] tags() {

		return (String[]) mOptions.get(OPTION_KEY_TAGS);
	}

	/**
	 * 获得广告类型
	 */
	public String type() {

		return (String) mOptions.get(OPTION_KEY_TYPE);
	}

	private final Options mOptions;

	private CreativeRequest(Builder builder) {
		mOptions = Options.create();
		// The request owns a map created here and filled from the builder's map at construction
		// time.
		mOptions.putAll(builder.mOption);
	}

	public static class Builder {

		private final Options mOption = Options.create();

		/**
		 * 构建请求对象
		 */
		public CreativeRequest build() {
			// A new UUID is generated on every build, so two builds from one builder get different
			// ids. It is written last, so it replaces any id that came from withOption or
			// buildUpon.
			mOption.put(OPTION_REQUEST_UNIQUE_ID, UUID.randomUUID()
					.toString());
			return new CreativeRequest(this);
		}

		/**
		 * 指定 PlacementID
		 *
		 * @param placementId
		 *     - The PlacementID.
		 */
		public Builder placementId(String placementId) {

			// Calls trim, so a null id throws NullPointerException. The second entry marks the
			// placement id as set by the caller.
			mOption.put(OPTION_PLACEMENT_ID, placementId.trim());
			mOption.put(OPTION_MANUAL_SET_PLACEMENT_ID, true);

			return this;
		}

		/**
		 * 设置广告宽高比
		 *
		 * @param widthRatio
		 *     - 宽比例
		 * @param heightRatio
		 *     - 高比例
		 */
		public Builder ratio(float widthRatio, float heightRatio) {
			// Both values are boxed to Float without any range check, so zero or negative ratios
			// are stored as given.
			mOption.put(OPTION_KEY_CREATIVE_RATIO_WIDTH, widthRatio);
			mOption.put(OPTION_KEY_CREATIVE_RATIO_HEIGHT, heightRatio);
			return this;
		}

		/**
		 * 设置 Key-Value 参数
		 */
		public Builder set(String key, String value) {
			// A null or empty key or value is rejected with IllegalArgumentException instead of
			// being stored.
			if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
				throw new IllegalArgumentException("key/value should not be empty!");
			}
			// The key-value map is created on the first set call and reused afterwards. Setting
			// the same key again overwrites the earlier value.
			if (!mOption.contains(OPTION_KEY_VALUE_MAP)) {
				mOption.put(OPTION_KEY_VALUE_MAP, new HashMap<String, String>());
			}
			((HashMap<String, String>) mOption.get(OPTION_KEY_VALUE_MAP)).put(key, value);
			return this;
		}

		/**
		 * 设置测试设备 ID
		 *
		 * @param testDeviceID
		 *     - ID
		 */
		public Builder testDeviceId(String testDeviceID) {
			mOption.put(OPTION_TEST_DEVICE_ID, testDeviceID);
			return this;
		}

		/**
		 * 设置广告类型
		 *
		 * @param type
		 *     - 类型
		 */
		public Builder type(String type) {
			mOption.put(OPTION_KEY_TYPE, type);
			return this;
		}

		/**
		 * 设置扩展参数
		 *
		 * @param options
		 *     - 扩展参数
		 */
		public Builder withOption(Options options) {
			if (options != null) {
				// Entries from options replace any the builder already holds under the same keys;
				// a null argument is ignored.
				mOption.putAll(options);
			}
			return this;
		}

		/**
		 * 设置广告标签
		 *
		 * @param tags
		 *     - 标签
		 */
		public Builder tags(String... tags) {
			if (tags == null) {
				// A null varargs array becomes an empty one, so tags() returns an empty array
				// rather than null once this setter has been called.
				tags = new String[0];
			}
			mOption.put(OPTION_KEY_TAGS, tags);

			return this;
		}

		private Builder() {

		}

		private Builder(CreativeRequest creativeRequest) {
			this();
			// The copy happens after mOption has been created by its field initializer.
			mOption.putAll(creativeRequest.mOptions);
		}
	}
}
