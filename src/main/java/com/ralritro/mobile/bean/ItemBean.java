package com.ralritro.mobile.bean;

/**
 * One label/value row of the work detail list. arrow marks a clickable row. extra is always
 * null at the call sites; there is only one four-argument constructor so null stays unambiguous.
 */
public class ItemBean {
    private String title;
    private String value;
    private boolean arrow;
    private Object extra;

    public ItemBean(String title, String value, boolean arrow, Object extra) {
        this.title = title;
        this.value = value;
        this.arrow = arrow;
        this.extra = extra;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public boolean isArrow() {
        return arrow;
    }

    public Object getExtra() {
        return extra;
    }
}
