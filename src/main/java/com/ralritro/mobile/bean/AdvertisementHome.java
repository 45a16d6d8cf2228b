/*
 * Holds a response made of a flag, an AdvertisementHomeData payload and a status message, with
 * plain accessors; it is marked as a BaseBean.
 */
package com.ralritro.mobile.bean;

public class AdvertisementHome implements BaseBean {
    private boolean flag;

    private AdvertisementHomeData data;

    private String statusmsg;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public AdvertisementHomeData getData() {
        return data;
    }

    public void setData(AdvertisementHomeData data) {
        this.data = data;
    }

    public String getStatusmsg() {
        return statusmsg;
    }

    public void setStatusmsg(String statusmsg) {
        this.statusmsg = statusmsg;
    }
}
