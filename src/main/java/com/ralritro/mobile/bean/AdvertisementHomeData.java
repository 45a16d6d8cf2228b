/*
 * Groups the four home screen lists in one bean: advertisements and recommended works, artists and
 * users. Each setter replaces a null argument with a new empty list. Together with the field
 * initialisers, this means the getters never return null and callers can iterate without checks.
 */
package com.ralritro.mobile.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The data of the home advertisement list, parsed by fastjson. Each list starts empty, so a
 * missing key never gives null.
 */
public class AdvertisementHomeData {
    /**
     * The getters return these live lists, so adding to a returned list changes the bean's
     * contents.
     */
    private List<AdvertisementBean> advertisements = new ArrayList<AdvertisementBean>();
    private List<WorksRecommend> worksRecommends = new ArrayList<WorksRecommend>();
    private List<ArtistRecommend> artistRecommends = new ArrayList<ArtistRecommend>();
    private List<UserRecommend> userRecommends = new ArrayList<UserRecommend>();

    public List<AdvertisementBean> getAdvertisements() {
        return advertisements;
    }

    public void setAdvertisements(List<AdvertisementBean> advertisements) {
        // A null argument becomes a fresh empty list, and a non-null list is stored as given
        // rather than copied.
        this.advertisements = advertisements != null ? advertisements : new ArrayList<AdvertisementBean>();
    }

    public List<WorksRecommend> getWorksRecommends() {
        return worksRecommends;
    }

    public void setWorksRecommends(List<WorksRecommend> worksRecommends) {
        this.worksRecommends = worksRecommends != null ? worksRecommends : new ArrayList<WorksRecommend>();
    }

    public List<ArtistRecommend> getArtistRecommends() {
        return artistRecommends;
    }

    public void setArtistRecommends(List<ArtistRecommend> artistRecommends) {
        this.artistRecommends = artistRecommends != null ? artistRecommends : new ArrayList<ArtistRecommend>();
    }

    public List<UserRecommend> getUserRecommends() {
        return userRecommends;
    }

    public void setUserRecommends(List<UserRecommend> userRecommends) {
        this.userRecommends = userRecommends != null ? userRecommends : new ArrayList<UserRecommend>();
    }
}
