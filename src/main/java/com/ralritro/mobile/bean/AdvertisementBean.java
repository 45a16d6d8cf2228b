package com.ralritro.mobile.bean;

/**
 * One advertisement. Filled by AdvertisementService and by fastjson inside
 * AdvertisementHomeData; the image URL is used as given.
 */
public class AdvertisementBean {
    private String id;
    private String title;
    private String url;
    private String image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
