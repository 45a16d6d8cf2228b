/*
 * Holds a response made of a flag, an Integer payload and a status message. data is boxed, so
 * callers must check it for null before unboxing.
 */
package com.ralritro.mobile.bean;

public class UnReadSysMessageResult {
    private boolean flag;

    private Integer data;

    private String statusmsg;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public Integer getData() {
        return data;
    }

    public void setData(Integer data) {
        this.data = data;
    }

    public String getStatusmsg() {
        return statusmsg;
    }

    public void setStatusmsg(String statusmsg) {
        this.statusmsg = statusmsg;
    }
}
