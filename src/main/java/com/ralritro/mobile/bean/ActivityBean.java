/*
 * Holds one activity feed entry as plain strings, with separate user and artist fields for whoever
 * posted it. Setting the picture URL also computes its thumbnail through SystemUtils.thumbUrl. The
 * two stay in step only while the picture is changed through setPicsUrl.
 */
package com.ralritro.mobile.bean;

import com.ralritro.mobile.util.SystemUtils;

/**
 * One entry of an activity feed. picThumbUrl has no setter and is derived only in setPicsUrl.
 * userId null or "null" marks an artist entry.
 */
public class ActivityBean {
    private String id;
    private String content;
    private String picsUrl;
    /**
     * Written only by setPicsUrl, so a bean whose picsUrl was never set keeps this null.
     */
    private String picThumbUrl;
    /**
     * The lower-case c gives the accessor names getcTime and setcTime, and code that reaches this
     * field through them must use those exact names.
     */
    private String cTime;
    private String type;
    private String userId;
    private String userName;
    private String userFaceUrl;
    private String artistId;
    private String artistName;
    private String artistFaceUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicsUrl() {
        return picsUrl;
    }

    public void setPicsUrl(String picsUrl) {
        this.picsUrl = picsUrl;
        // Recomputed on every call, so a later setPicsUrl replaces the earlier thumbnail with one
        // derived from the new value.
        picThumbUrl = SystemUtils.thumbUrl(picsUrl);
    }

    public String getPicThumbUrl() {
        return picThumbUrl;
    }

    public String getcTime() {
        return cTime;
    }

    public void setcTime(String cTime) {
        this.cTime = cTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserFaceUrl() {
        return userFaceUrl;
    }

    public void setUserFaceUrl(String userFaceUrl) {
        this.userFaceUrl = userFaceUrl;
    }

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getArtistFaceUrl() {
        return artistFaceUrl;
    }

    public void setArtistFaceUrl(String artistFaceUrl) {
        this.artistFaceUrl = artistFaceUrl;
    }
}
