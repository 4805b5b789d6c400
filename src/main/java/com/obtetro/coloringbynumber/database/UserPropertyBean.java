package com.obtetro.coloringbynumber.database;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class UserPropertyBean
{
    @Id
    private Long id;

    private int pic_taped;

    private int pic_opened;

    private int pic_finished;

    private int reward_watched;

    private int interstitial_watched;

    private int achievement_count=1;

    private int hint_used;

    private int app_opened;

    private int hint_acquired;

    private String open_date;
    private int open_day;

    private String deeplink;

    @Generated(hash = 236417128)
    public UserPropertyBean(Long id, int pic_taped, int pic_opened,
            int pic_finished, int reward_watched, int interstitial_watched,
            int achievement_count, int hint_used, int app_opened,
            int hint_acquired, String open_date, int open_day, String deeplink) {
        this.id = id;
        this.pic_taped = pic_taped;
        this.pic_opened = pic_opened;
        this.pic_finished = pic_finished;
        this.reward_watched = reward_watched;
        this.interstitial_watched = interstitial_watched;
        this.achievement_count = achievement_count;
        this.hint_used = hint_used;
        this.app_opened = app_opened;
        this.hint_acquired = hint_acquired;
        this.open_date = open_date;
        this.open_day = open_day;
        this.deeplink = deeplink;
    }

    @Generated(hash = 176009064)
    public UserPropertyBean() {
    }

    public int getAchievement_count() {
        return this.achievement_count;
    }

    public int getApp_opened() {
        return this.app_opened;
    }

    public String getDeeplink() {
        return this.deeplink;
    }

    public int getHint_acquired() {
        return this.hint_acquired;
    }

    public int getHint_used() {
        return this.hint_used;
    }

    public Long getId() {
        return this.id;
    }

    public int getInterstitial_watched() {
        return this.interstitial_watched;
    }

    public String getOpen_date() {
        return this.open_date;
    }

    public int getOpen_day() {
        return this.open_day;
    }

    public int getPic_finished() {
        return this.pic_finished;
    }

    public int getPic_opened() {
        return this.pic_opened;
    }

    public int getPic_taped() {
        return this.pic_taped;
    }

    public int getReward_watched() {
        return this.reward_watched;
    }

    public void setAchievement_count(int achievement_count) {
        this.achievement_count = achievement_count;
    }

    public void setApp_opened(int app_opened) {
        this.app_opened = app_opened;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setHint_acquired(int hint_acquired) {
        this.hint_acquired = hint_acquired;
    }

    public void setHint_used(int hint_used) {
        this.hint_used = hint_used;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInterstitial_watched(int interstitial_watched) {
        this.interstitial_watched = interstitial_watched;
    }

    public void setOpen_date(String open_date) {
        this.open_date = open_date;
    }

    public void setOpen_day(int open_day) {
        this.open_day = open_day;
    }

    public void setPic_finished(int pic_finished) {
        this.pic_finished = pic_finished;
    }

    public void setPic_opened(int pic_opened) {
        this.pic_opened = pic_opened;
    }

    public void setPic_taped(int pic_taped) {
        this.pic_taped = pic_taped;
    }

    public void setReward_watched(int reward_watched) {
        this.reward_watched = reward_watched;
    }

}
