package com.ralritro.mobile.bean;

/**
 * Envelope every service method returns. A new instance reads flag=false and value, error and
 * total null, which is what callers see when the request or the parse failed.
 */
public class Result {
    private boolean flag;
    private Object value;
    private String error;
    private String total;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
