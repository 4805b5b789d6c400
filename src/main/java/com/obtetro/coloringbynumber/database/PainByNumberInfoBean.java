package com.obtetro.coloringbynumber.database;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The info row of the older application class (greenDAO): user types, hint count and not-watch count.
 */
@Entity
public class PainByNumberInfoBean {

    @Id
    private Long id;

    private int userType;

    private int userTypeFromNet;

    private int editHintCount;

    private int notWatchCountFromNet;

    public PainByNumberInfoBean(Long id, int userType, int userTypeFromNet, int editHintCount, int notWatchCountFromNet) {
        this.id = id;
        this.userType = userType;
        this.userTypeFromNet = userTypeFromNet;
        this.editHintCount = editHintCount;
        this.notWatchCountFromNet = notWatchCountFromNet;
    }

    public PainByNumberInfoBean() {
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

    public int getUserTypeFromNet() {
        return this.userTypeFromNet;
    }

    public void setUserTypeFromNet(int userTypeFromNet) {
        this.userTypeFromNet = userTypeFromNet;
    }

    public int getEditHintCount() {
        return this.editHintCount;
    }

    public void setEditHintCount(int editHintCount) {
        this.editHintCount = editHintCount;
    }

    public int getNotWatchCountFromNet() {
        return this.notWatchCountFromNet;
    }

    public void setNotWatchCountFromNet(int notWatchCountFromNet) {
        this.notWatchCountFromNet = notWatchCountFromNet;
    }
}
