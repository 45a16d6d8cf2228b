/*
 * Holds one work for list display: its id, its owner's id, its name, the artist name and the main
 * picture URL. setMainPicUrl is the only place that sets thumbPicUrl, and it recomputes the value
 * through SystemUtils.thumbUrl on each call.
 */
package com.ralritro.mobile.bean;

import com.ralritro.mobile.util.SystemUtils;

import java.io.Serializable;

/**
 * Serializable bean. thumbPicUrl has no setter and is derived only in setMainPicUrl. Note the
 * lower-case "id" in worksid and userid.
 */
public class WorkBean implements Serializable {
    private String worksid;
    private String userid;
    private String name;
    private String mainPicUrl;
    /**
     * Stays null until setMainPicUrl runs, since nothing else in the class writes it.
     */
    private String thumbPicUrl;
    private String artistName;

    public String getWorksid() {
        return worksid;
    }

    public void setWorksid(String worksid) {
        this.worksid = worksid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMainPicUrl() {
        return mainPicUrl;
    }

    public void setMainPicUrl(String mainPicUrl) {
        this.mainPicUrl = mainPicUrl;
        thumbPicUrl = SystemUtils.thumbUrl(mainPicUrl);
    }

    public String getThumbPicUrl() {
        return thumbPicUrl;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }
}
