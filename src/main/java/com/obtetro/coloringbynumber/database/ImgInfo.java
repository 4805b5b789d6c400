package com.obtetro.coloringbynumber.database;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A downloaded picture of the old download manager (greenDAO): where its SVG comes from and which files are done.
 */
@Entity
public class ImgInfo {

    @Id
    private Long id;

    public String name;

    public String contentUrl;

    public String path;

    public int isSvgDone;

    public int isPngDone;

    public ImgInfo(Long id, String name, String contentUrl, String path, int isSvgDone, int isPngDone) {
        this.id = id;
        this.name = name;
        this.contentUrl = contentUrl;
        this.path = path;
        this.isSvgDone = isSvgDone;
        this.isPngDone = isPngDone;
    }

    public ImgInfo() {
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

    public String getContentUrl() {
        return this.contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getIsSvgDone() {
        return this.isSvgDone;
    }

    public void setIsSvgDone(int isSvgDone) {
        this.isSvgDone = isSvgDone;
    }

    public int getIsPngDone() {
        return this.isPngDone;
    }

    public void setIsPngDone(int isPngDone) {
        this.isPngDone = isPngDone;
    }
}
