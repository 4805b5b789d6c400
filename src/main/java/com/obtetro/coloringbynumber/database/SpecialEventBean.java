/*
 * One greenDAO row of counters. GreenDaoUtils.querySpecialEventBean loads it once, or inserts a
 * new one, and shares that object; updateSpecialEventBean writes it back. Each counter is a public
 * field that also has a getter and setter. A change made either way stays in memory until that
 * write-back.
 */
package com.obtetro.coloringbynumber.database;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Counters of the special-event revenue tracker (greenDAO), one row.
 */
@Entity
public class SpecialEventBean {

    /**
     * Null until the first insert; after that the id makes insertOrReplace update this same row.
     */
    @Id
    private Long id;

    /**
     * Plain public ints like the counters below: a new row starts each at 0, and code can change
     * them directly without the setters.
     */
    public int interstitialCount;

    public int bannerCount;

    public int nativeCount;

    public int rewardCount;

    /**
     * The only float here, so unlike the int counters it can build up fractional amounts; 0 on a
     * new row.
     */
    public float userRevenueLevel;

    /**
     * This and the next four counters also start at 0, and an increment such as enterPicCount++ on
     * the shared object counts only after updateSpecialEventBean runs.
     */
    public int enterPicCount;

    public int enterNotFreePicCount;

    public int finishPicCount;

    public int hintGetCount;

    public int hintUseCount;

    /**
     * Full constructor. The parameters follow the field order, which greenDAO needs when it builds
     * the object from a stored row.
     */
    public SpecialEventBean(Long id, int interstitialCount, int bannerCount, int nativeCount, int rewardCount, float userRevenueLevel, int enterPicCount, int enterNotFreePicCount, int finishPicCount, int hintGetCount, int hintUseCount) {
        this.id = id;
        this.interstitialCount = interstitialCount;
        this.bannerCount = bannerCount;
        this.nativeCount = nativeCount;
        this.rewardCount = rewardCount;
        this.userRevenueLevel = userRevenueLevel;
        this.enterPicCount = enterPicCount;
        this.enterNotFreePicCount = enterNotFreePicCount;
        this.finishPicCount = finishPicCount;
        this.hintGetCount = hintGetCount;
        this.hintUseCount = hintUseCount;
    }

    public SpecialEventBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getInterstitialCount() {
        return this.interstitialCount;
    }

    public void setInterstitialCount(int interstitialCount) {
        this.interstitialCount = interstitialCount;
    }

    public int getBannerCount() {
        return this.bannerCount;
    }

    public void setBannerCount(int bannerCount) {
        this.bannerCount = bannerCount;
    }

    public int getNativeCount() {
        return this.nativeCount;
    }

    public void setNativeCount(int nativeCount) {
        this.nativeCount = nativeCount;
    }

    public int getRewardCount() {
        return this.rewardCount;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }

    public float getUserRevenueLevel() {
        return this.userRevenueLevel;
    }

    public void setUserRevenueLevel(float userRevenueLevel) {
        this.userRevenueLevel = userRevenueLevel;
    }

    public int getEnterPicCount() {
        return this.enterPicCount;
    }

    public void setEnterPicCount(int enterPicCount) {
        this.enterPicCount = enterPicCount;
    }

    public int getEnterNotFreePicCount() {
        return this.enterNotFreePicCount;
    }

    public void setEnterNotFreePicCount(int enterNotFreePicCount) {
        this.enterNotFreePicCount = enterNotFreePicCount;
    }

    public int getFinishPicCount() {
        return this.finishPicCount;
    }

    public void setFinishPicCount(int finishPicCount) {
        this.finishPicCount = finishPicCount;
    }

    public int getHintGetCount() {
        return this.hintGetCount;
    }

    public void setHintGetCount(int hintGetCount) {
        this.hintGetCount = hintGetCount;
    }

    public int getHintUseCount() {
        return this.hintUseCount;
    }

    public void setHintUseCount(int hintUseCount) {
        this.hintUseCount = hintUseCount;
    }
}
