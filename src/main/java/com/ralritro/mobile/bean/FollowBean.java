package com.ralritro.mobile.bean;

/**
 * One followed user or artist. type "1" is a user, "2" an artist whose id is in userId.
 */
public class FollowBean {
    private String userId;
    private String name;
    private String faceUrl;
    private String type;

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
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
