/*
 * Holds one recommended work as four strings. Unlike in WorkBean, thumbPicUrl here has a plain
 * setter and is stored as given rather than derived from a main picture URL. The id field is
 * worksId with a capital I.
 */
package com.ralritro.mobile.bean;

/**
 * A recommended work on the home screen, parsed by fastjson.
 */
public class WorksRecommend {
    private String worksId;
    private String name;
    private String artistName;
    private String thumbPicUrl;

    public String getWorksId() {
        return worksId;
    }

    public void setWorksId(String worksId) {
        this.worksId = worksId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getThumbPicUrl() {
        return thumbPicUrl;
    }

    public void setThumbPicUrl(String thumbPicUrl) {
        this.thumbPicUrl = thumbPicUrl;
    }
}
