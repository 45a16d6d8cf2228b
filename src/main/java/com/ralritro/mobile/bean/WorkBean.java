package com.ralritro.mobile.bean;

import android.text.TextUtils;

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
        // Same "/200x200/" rewrite as ArtistBean.setFaceUrl. An empty value, the string "null"
        // or a value without '/' leaves thumbPicUrl null.
        if (!TextUtils.isEmpty(mainPicUrl) && !"null".equals(mainPicUrl) && mainPicUrl.lastIndexOf("/") >= 0) {
            int index = mainPicUrl.lastIndexOf("/");
            thumbPicUrl = this.mainPicUrl.substring(0, index) + "/200x200/" + this.mainPicUrl.substring(index + 1);
        } else {
            thumbPicUrl = null;
        }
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
