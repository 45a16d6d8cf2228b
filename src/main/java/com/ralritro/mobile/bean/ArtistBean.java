/*
 * Holds an artist's profile as strings. Setting the face URL also derives a thumbnail URL, which
 * has no setter of its own.
 */
package com.ralritro.mobile.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class ArtistBean implements Serializable {
    private String artistId;
    private String name;
    private String namePy;
    private String bYear;
    private String titleId;
    private String faceUrl;
    /**
     * Written only by setFaceUrl. It stays null until a non-empty face URL is given, and it keeps
     * its old value if an empty one is set later.
     */
    private String thumbUrl;
    private String gender;


    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNamePy() {
        return namePy;
    }

    public void setNamePy(String namePy) {
        this.namePy = namePy;
    }

    public String getbYear() {
        return bYear;
    }

    public void setbYear(String bYear) {
        this.bYear = bYear;
    }

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
        if (!TextUtils.isEmpty(faceUrl)) {
            // Inserts a 200x200 path segment before the file name, so a/b/c.jpg becomes
            // a/b/200x200/c.jpg.
            int index = faceUrl.lastIndexOf("/");
            thumbUrl = this.faceUrl.substring(0, index) + "/200x200/" + this.faceUrl.substring(index + 1);
        }
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
