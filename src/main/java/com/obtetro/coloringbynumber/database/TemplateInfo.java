/*
 * One template per greenDAO row, with the name kept unique. Gson fills it from server pages, and
 * GreenDaoUtils.insertTemplates stores it. If a row with the same name exists, insertTemplates
 * first copies the stored id and the local paint state onto the incoming object, so a refresh does
 * not lose download or paint progress. As a MultiItemEntity it can go straight into a multi-type
 * list adapter.
 */
package com.obtetro.coloringbynumber.database;

import java.io.Serializable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

/**
 * A template of the legacy library (greenDAO), one row per template name; server pages are read into it by Gson.
 */
@Entity
public class TemplateInfo implements Serializable, MultiItemEntity {

    /**
     * A fixed id keeps objects that were serialized earlier readable after the class changes, as
     * long as the changes stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /** The one cell type of adapter/AdapterTemplateDetail's grid. */
    @Override
    public int getItemType() {
        // Always 1, so a multi-type adapter sees every template as the same kind of cell.
        return 1;
    }

    /**
     * Null on objects that come from Gson. insertTemplates copies the stored row's id here, so
     * insertOrReplace targets that existing row.
     */
    @Id
    private Long id;

    /**
     * At most one row per name, which lets queryTemplateByName use limit(1).unique(). If an
     * insertOrReplace arrives with a null id and a name that is already stored, SQLite's replace
     * rule deletes the old row, so copying its state over first is what keeps that state.
     */
    @Unique
    private String name;

    /**
     * The update list is the set of templates whose typeId is "type_update" (queryServerImg with
     * isUpdate). queryTemplateList filters on typeId only when it is non-empty.
     */
    private String typeId;

    private String typeName;

    /**
     * Category pages match this exactly. queryServerImg turns a null category into "", so rows
     * with a null categoryId never match that lookup.
     */
    private String categoryId;

    private String categoryName;

    private String realCategory;

    private String categoriesStr;

    private String contentUrl;

    private String thumbnailUrl;

    private int saleType;

    private int isNew;

    private boolean isNewPic;

    private int isOffline;

    /**
     * isSvgDone, isPainted, isSubscriptionUsed, paintProgress and signature are local state that
     * server data does not carry. insertTemplates copies all five from the stored row before
     * replacing it.
     */
    private int isSvgDone;

    private int isPainted;

    private int isSubscriptionUsed;

    private float paintProgress;

    /**
     * The update list sorts on this first, highest value first, and then on activeTime.
     */
    private int updateGroup;

    /**
     * Stored as text, so orderDesc compares character by character: "2021-03-10" sorts above
     * "2021-03-09", but "9" would sort above "10".
     */
    private String activeTime;

    private String signature;

    /**
     * Full constructor in field order, which greenDAO uses when it reads a row. The no-arg
     * constructor below is the one for Gson and for new objects.
     */
    public TemplateInfo(Long id, String name, String typeId, String typeName, String categoryId, String categoryName, String realCategory, String categoriesStr, String contentUrl, String thumbnailUrl, int saleType, int isNew, boolean isNewPic, int isOffline, int isSvgDone, int isPainted, int isSubscriptionUsed, float paintProgress, int updateGroup, String activeTime, String signature) {
        this.id = id;
        this.name = name;
        this.typeId = typeId;
        this.typeName = typeName;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.realCategory = realCategory;
        this.categoriesStr = categoriesStr;
        this.contentUrl = contentUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.saleType = saleType;
        this.isNew = isNew;
        this.isNewPic = isNewPic;
        this.isOffline = isOffline;
        this.isSvgDone = isSvgDone;
        this.isPainted = isPainted;
        this.isSubscriptionUsed = isSubscriptionUsed;
        this.paintProgress = paintProgress;
        this.updateGroup = updateGroup;
        this.activeTime = activeTime;
        this.signature = signature;
    }

    public TemplateInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTypeId() {
        return this.typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return this.typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getCategoryId() {
        return this.categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return this.categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getRealCategory() {
        return this.realCategory;
    }

    public void setRealCategory(String realCategory) {
        this.realCategory = realCategory;
    }

    public String getCategoriesStr() {
        return this.categoriesStr;
    }

    public void setCategoriesStr(String categoriesStr) {
        this.categoriesStr = categoriesStr;
    }

    public String getContentUrl() {
        return this.contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public int getSaleType() {
        return this.saleType;
    }

    public void setSaleType(int saleType) {
        this.saleType = saleType;
    }

    public int getIsNew() {
        return this.isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public boolean getIsNewPic() {
        return this.isNewPic;
    }

    public void setIsNewPic(boolean isNewPic) {
        this.isNewPic = isNewPic;
    }

    public int getIsOffline() {
        return this.isOffline;
    }

    public void setIsOffline(int isOffline) {
        this.isOffline = isOffline;
    }

    public int getIsSvgDone() {
        return this.isSvgDone;
    }

    public void setIsSvgDone(int isSvgDone) {
        this.isSvgDone = isSvgDone;
    }

    public int getIsPainted() {
        return this.isPainted;
    }

    public void setIsPainted(int isPainted) {
        this.isPainted = isPainted;
    }

    public int getIsSubscriptionUsed() {
        return this.isSubscriptionUsed;
    }

    public void setIsSubscriptionUsed(int isSubscriptionUsed) {
        this.isSubscriptionUsed = isSubscriptionUsed;
    }

    public float getPaintProgress() {
        return this.paintProgress;
    }

    public void setPaintProgress(float paintProgress) {
        this.paintProgress = paintProgress;
    }

    public int getUpdateGroup() {
        return this.updateGroup;
    }

    public void setUpdateGroup(int updateGroup) {
        this.updateGroup = updateGroup;
    }

    public String getActiveTime() {
        return this.activeTime;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public String getSignature() {
        return this.signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
