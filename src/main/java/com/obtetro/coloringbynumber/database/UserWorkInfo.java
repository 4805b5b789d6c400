package com.obtetro.coloringbynumber.database;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * 一些数据记录----数据库的实体对象
 * 某张作品的数据
 */
@Entity
public class UserWorkInfo
{
    @Id
    private Long id;
    /**
     * 大分类的名称
     */
    private String typeName;
    /**
     * 大分类的id
     */
    private String typeId;
    /**
     * 画笔记录的json
     */
    private String paintPathJson;
    /**
     * svg文件名
     */
    private String svgFileName;
    /**
     * 目前绘制的时长
     */
    private long paintTime;
    /**
     * 是否已经完成
     */
    private int isFinished;
    /**
     * 已经绘制的部分颜色
     */
    private String finishColorJson;
    /**
     * 对应图片信息的id
     */
    private long imgInfoId;

    /**
     * 记录画笔进度
     */
    private float paintProgress;

    /**
     * 当前作品所属类别的id
     */
    private String categoryId = "";

    /**
     * 当前作品所属类别的name
     */
    private String categoryName = "";

    /**
     * 当前作品是否被隐藏
     * 0:没有隐藏
     * 1:已经隐藏
     */
    private String isHide = "0";

    /**
     * 挑战完成:实际完成时间
     */
    private long challengeFinishTime;

    /**
     * 备用字段
     */
    private String extend1;

    /**
     * 签名信息
     */
    private String signature = "";

    /**
     * 备用字段
     */
    private String extend2;

    /**
     * 备用字段
     */
    private String extend3;

    @Transient
    public boolean isLongTouch = false;

    public void setLongTouch(boolean longTouch)
    {
        isLongTouch = longTouch;
    }

    public boolean isLongTouch()
    {
        return isLongTouch;
    }

    /**
     * 活动相关时间
     */
    public String activeTime;

    public String getActiveTime()
    {
        return activeTime == null ? "" : activeTime;
    }

    public void setActiveTime(String activeTime)
    {
        this.activeTime = activeTime;
    }

    @Generated(hash = 830133337)
    public UserWorkInfo(Long id, String typeName, String typeId,
            String paintPathJson, String svgFileName, long paintTime,
            int isFinished, String finishColorJson, long imgInfoId,
            float paintProgress, String categoryId, String categoryName,
            String isHide, long challengeFinishTime, String extend1, String extend2,
            String extend3, String signature, String activeTime)
    {
        this.id = id;
        this.typeName = typeName;
        this.typeId = typeId;
        this.paintPathJson = paintPathJson;
        this.svgFileName = svgFileName;
        this.paintTime = paintTime;
        this.isFinished = isFinished;
        this.finishColorJson = finishColorJson;
        this.imgInfoId = imgInfoId;
        this.paintProgress = paintProgress;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.isHide = isHide;
        this.challengeFinishTime = challengeFinishTime;
        this.extend1 = extend1;
        this.extend2 = extend2;
        this.extend3 = extend3;
        this.signature = signature;
        this.activeTime = activeTime;
    }

    @Generated(hash = 345105829)
    public UserWorkInfo()
    {
    }

    public String getCategoryId()
    {
        return categoryId;
    }

    public String getCategoryName()
    {
        return categoryName;
    }

    public long getChallengeFinishTime()
    {
        return challengeFinishTime;
    }

    public String getExtend1()
    {
        return extend1;
    }

    public String getExtend2()
    {
        return extend2;
    }

    public String getExtend3()
    {
        return extend3;
    }

    public String getFinishColorJson()
    {
        return finishColorJson;
    }

    public Long getId()
    {
        return id;
    }

    public long getImgInfoId()
    {
        return imgInfoId;
    }

    public int getIsFinished()
    {
        return isFinished;
    }

    public String getIsHide()
    {
        return isHide;
    }

    public String getPaintPathJson()
    {
        return paintPathJson;
    }

    public float getPaintProgress()
    {
        return paintProgress;
    }

    public long getPaintTime()
    {
        return paintTime;
    }

    public String getSignature()
    {
        return signature == null ? "" : signature;
    }

    public String getSvgFileName()
    {
        return svgFileName;
    }

    public String getTypeId()
    {
        return typeId;
    }

    public String getTypeName()
    {
        return typeName;
    }

    public void setCategoryId(String categoryId)
    {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName)
    {
        this.categoryName = categoryName;
    }

    public void setChallengeFinishTime(long challengeFinishTime)
    {
        this.challengeFinishTime = challengeFinishTime;
    }

    public void setExtend1(String extend1)
    {
        this.extend1 = extend1;
    }

    public void setExtend2(String extend2)
    {
        this.extend2 = extend2;
    }

    public void setExtend3(String extend3)
    {
        this.extend3 = extend3;
    }

    public void setFinishColorJson(String finishColorJson)
    {
        this.finishColorJson = finishColorJson;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public void setImgInfoId(long imgInfoId)
    {
        this.imgInfoId = imgInfoId;
    }

    public void setIsFinished(int isFinished)
    {
        this.isFinished = isFinished;
    }

    public void setIsHide(String isHide)
    {
        this.isHide = isHide;
    }

    public void setPaintPathJson(String paintPathJson)
    {
        this.paintPathJson = paintPathJson;
    }

    public void setPaintProgress(float paintProgress)
    {
        this.paintProgress = paintProgress;
    }

    public void setPaintTime(long paintTime)
    {
        this.paintTime = paintTime;
    }

    public void setSignature(String signature)
    {
        this.signature = signature;
    }

    public void setSvgFileName(String svgFileName)
    {
        this.svgFileName = svgFileName;
    }

    public void setTypeId(String typeId)
    {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName)
    {
        this.typeName = typeName;
    }
}
