/*
 * Holds one user as several screens see it: profile fields (name, face, info, mobile, type), a
 * hash, and conversation fields such as lastMessage, isRead and unReadNum. Only setFaceUrl has
 * logic: it stores the face URL and recomputes thumbUrl, so the thumbnail follows the last face
 * URL set through it. Being Serializable lets it be passed as an Intent extra.
 */
package com.ralritro.mobile.bean;

import com.ralritro.mobile.util.SystemUtils;

import java.io.Serializable;

/**
 * Serializable bean. thumbUrl has no setter and is derived only in setFaceUrl.
 */
public class UserBean implements Serializable {
    private String userId;
    private String name;
    private String faceUrl;
    /**
     * Has no setter, so a bean whose face URL was never set through setFaceUrl keeps this null.
     */
    private String thumbUrl;
    private String hash;
    private String info;
    private String mobile;
    private String type;
    private String lastMessage;
    private String isRead;
    private String cTime;
    /**
     * Held as a String and never initialised, so it may be null, and any arithmetic needs parsing
     * first.
     */
    private String unReadNum;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
        // Runs on every call, so replacing or clearing the face URL also recomputes the thumbnail
        // from the new value.
        thumbUrl = SystemUtils.thumbUrl(faceUrl);
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getcTime() {
        return cTime;
    }

    public void setcTime(String cTime) {
        this.cTime = cTime;
    }

    public String getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(String unReadNum) {
        this.unReadNum = unReadNum;
    }
}
