package com.ralritro.mobile.bean;

/**
 * One label/value row of the work detail list. arrow marks a clickable row. The callers pass a
 * fourth argument that is always null; nothing reads it.
 */
public class ItemBean {
    private String title;
    private String value;
    private boolean arrow;

    public ItemBean(String title, String value, boolean arrow, Object extra) {
        this.title = title;
        this.value = value;
        this.arrow = arrow;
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
}
