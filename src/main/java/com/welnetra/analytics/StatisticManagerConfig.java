/*
 * Collects statistics settings through a fluent Builder and packs them into one DataMap, which
 * StatisticManager.refreshConfig hands to its collector and uploader. Builder setters store values
 * either in fields or in the string params map. build passes the builder to the private
 * constructor, which reads every field once. Later changes to the builder's time, user and key
 * fields therefore do not reach a config that is already built.
 */
package com.welnetra.analytics;

import com.welnetra.base.collection.DataMap;

import java.util.HashMap;
import java.util.Map;

public class StatisticManagerConfig {

    /**
     * Set once in the constructor; getConfig returns this same map.
     */
    private DataMap config;

    public DataMap getConfig() {
        return config;
    }

    /***********************************************************************************************
     *
     * Static
     *
     **********************************************************************************************/
    public static Builder newBuilder() {
        // Every config starts from an empty builder; unset fields are passed to the map as null.
        return new Builder();
    }

    /***********************************************************************************************
     *
     * constructor
     *
     **********************************************************************************************/
    private StatisticManagerConfig(Builder builder) {

        // 构建配置对象
        config = DataMap.of(3006, builder.params)
                .put(3004, builder.startTime)
                .put(3005, builder.endTime)
                .put(3007, builder.collectors)
                .put(3008, builder.userId)
                .put(3009, builder.appKey)
                .put(30010, builder.appSecret);

    }

    /***********************************************************************************************
     *
     * Builder
     *               - setDeviceId/setChannel方法顺带添加到params
     **********************************************************************************************/
    public static final class Builder {
        /**
         * String parameters keyed by name; setDeviceId and setChannel write here under fixed keys,
         * and a repeated key keeps the last value.
         */
        final Map<String, String> params = new HashMap<>(8);
        /**
         * Boxed so that an unset time stays null instead of 0.
         */
        Long endTime;
        Long startTime;
        String userId;
        String appKey;
        String appSecret;

        /**
         * Collector configs keyed by name, each built at the moment it is added.
         */
        final Map<String, DataMap> collectors = new HashMap<>(8);

        /***********************************************************************************************
         * @method
         * setEndTime
         ***********************************************************************************************/
        public Builder setEndTime(Long endTime) {
            // A null argument keeps any earlier value, unlike setUserId, setAppKey and
            // setAppSecret, which store null.
            if (endTime == null) {
                return this;
            }

            this.endTime = endTime;

            return this;
        }

        /***********************************************************************************************
         * @method
         * setStartTime
         ***********************************************************************************************/
        public Builder setStartTime(Long startTime) {
            // Follows the same null rule as setEndTime.
            if (startTime == null) {
                return this;
            }

            this.startTime = startTime;

            return this;
        }

        /***********************************************************************************************
         * @method
         * setDeviceId
         ***********************************************************************************************/
        public Builder setDeviceId(String deviceId) {
            // Stored as the "deviceId" param, so putParam("deviceId", ...) overwrites it, and the
            // reverse also holds.
            putParam("deviceId", deviceId);

            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;

            return this;
        }

        public Builder setAppSecret(String appSecret) {
            this.appSecret = appSecret;

            return this;
        }


        /***********************************************************************************************
         * @method
         * putParam
         ***********************************************************************************************/
        public Builder putParam(String key, String param) {
            params.put(key, param);

            return this;
        }


        /***********************************************************************************************
         * @method
         * setChannel
         ***********************************************************************************************/
        public Builder setChannel(String channel) {
            // Stored as the "channel" param, sharing the params map with putParam just as
            // setDeviceId does.
            putParam("channel", channel);

            return this;
        }


        /***********************************************************************************************
         * @method
         * putCollector
         ***********************************************************************************************/
        public Builder putCollector(String key, CollectorBuilder collector) {
            // build() is called on the collector builder at this point, and a repeated key
            // replaces the earlier collector.
            collectors.put(key, collector.build());

            return this;
        }

        /***********************************************************************************************
         * @method
         * setAppKey
         ***********************************************************************************************/
        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        /**
         * 构建Config
         *
         * @return 配置
         */
        public StatisticManagerConfig build() {
            // Can be called more than once; each call packs the builder's current values into a
            // new config.
            return new StatisticManagerConfig(this);
        }
    }


}
