package com.ralritro.mobile.bean;

/**
 * One drop-down menu entry: name is the label, value the id. A null value means "no filter".
 */
public class Menu {
    private String name;
    private String value;

    public Menu() {
    }

    public Menu(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
