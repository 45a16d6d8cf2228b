/*
 * Three strings, userId, name and face, with no logic beyond getters and setters. The id field is
 * named userId, not id.
 */
package com.ralritro.mobile.bean;

/**
 * A recommended user (shop) on the home screen, parsed by fastjson.
 */
public class UserRecommend {
    private String userId;
    private String name;
    private String face;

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

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }
}
