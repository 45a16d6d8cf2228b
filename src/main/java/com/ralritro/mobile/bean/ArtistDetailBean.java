/*
 * Extends the artist profile with display names, counters and an attention marker, all kept as
 * strings exactly as set. The inherited setFaceUrl still derives the thumbnail URL.
 */
package com.ralritro.mobile.bean;

public class ArtistDetailBean extends ArtistBean {
    private String genderName;
    private String titleName;
    private String bYearName;
    /**
     * Counts are stored as strings, so callers must parse them before doing any arithmetic.
     */
    private String worksTotal;
    private String activityAmount;
    private String fansAmount;
    /**
     * Kept as a string rather than a boolean, and its values are not checked here.
     */
    private String isAttention;

    public String getGenderName() {
        return genderName;
    }

    public void setGenderName(String genderName) {
        this.genderName = genderName;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getbYearName() {
        return bYearName;
    }

    public void setbYearName(String bYearName) {
        this.bYearName = bYearName;
    }

    public String getWorksTotal() {
        return worksTotal;
    }

    public void setWorksTotal(String worksTotal) {
        this.worksTotal = worksTotal;
    }

    public String getActivityAmount() {
        return activityAmount;
    }

    public void setActivityAmount(String activityAmount) {
        this.activityAmount = activityAmount;
    }

    public String getFansAmount() {
        return fansAmount;
    }

    public void setFansAmount(String fansAmount) {
        this.fansAmount = fansAmount;
    }

    public String getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }
}
