/*
 * One greenDAO row holding the app-wide counters and purchase flags.
 * GreenDaoUtils.queryAppInfoBean loads it, or inserts a fresh one, and then keeps handing out that
 * same object. Callers change it through the setters, and the change is stored only when
 * updateAppInfoBean writes it back.
 */
package com.obtetro.coloringbynumber.database;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The app's single info row (greenDAO): user type, hint count, finished-picture count and the purchase flags.
 */
@Entity
public class PaintlyInfo {

    /**
     * Null until the first insert gives the row its id; with the id set, insertOrReplace
     * overwrites this row instead of adding a second one.
     */
    @Id
    private Long id;

    private int userType;

    /**
     * A new row starts with 3; a row read back gets its stored count through the full constructor
     * instead.
     */
    private int editHintCount = 3;

    private int finishTemplatePaintCount;

    private boolean isPurchaseNoAd;

    private boolean isUserSubscription;

    public PaintlyInfo(Long id, int userType, int editHintCount, int finishTemplatePaintCount, boolean isPurchaseNoAd, boolean isUserSubscription) {
        this.id = id;
        this.userType = userType;
        this.editHintCount = editHintCount;
        this.finishTemplatePaintCount = finishTemplatePaintCount;
        this.isPurchaseNoAd = isPurchaseNoAd;
        this.isUserSubscription = isUserSubscription;
    }

    public PaintlyInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUserType() {
        return this.userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getEditHintCount() {
        return this.editHintCount;
    }

    public void setEditHintCount(int editHintCount) {
        this.editHintCount = editHintCount;
    }

    public int getFinishTemplatePaintCount() {
        return this.finishTemplatePaintCount;
    }

    public void setFinishTemplatePaintCount(int finishTemplatePaintCount) {
        this.finishTemplatePaintCount = finishTemplatePaintCount;
    }

    public boolean getIsPurchaseNoAd() {
        return this.isPurchaseNoAd;
    }

    public void setIsPurchaseNoAd(boolean isPurchaseNoAd) {
        this.isPurchaseNoAd = isPurchaseNoAd;
    }

    public boolean getIsUserSubscription() {
        return this.isUserSubscription;
    }

    public void setIsUserSubscription(boolean isUserSubscription) {
        this.isUserSubscription = isUserSubscription;
    }
}
