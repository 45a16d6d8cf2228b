/*
 * Adds counters and an attention marker to UserBean, all stored as strings exactly as set, with no
 * parsing or checks.
 */
package com.ralritro.mobile.bean;

public class UserDetailBean extends UserBean {
    private String activityAmount;
    private String fansAmount;
    /**
     * Only this user type has followAmount; ArtistDetailBean carries worksTotal instead.
     */
    private String followAmount;
    private String isAttention;

    public String getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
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

    public String getFollowAmount() {
        return followAmount;
    }

    public void setFollowAmount(String followAmount) {
        this.followAmount = followAmount;
    }
}
