/*
 * Plain holder with three strings, artistId, name and face, and no logic beyond its getters and
 * setters.
 */
package com.ralritro.mobile.bean;

/**
 * A recommended artist on the home screen, parsed by fastjson.
 */
public class ArtistRecommend {
    private String artistId;
    private String name;
    private String face;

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

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }
}
