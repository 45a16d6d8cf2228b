package com.ralritro.mobile.bean;

import com.orm.SugarRecord;

/**
 * One config entry stored by Sugar. name is the label, value the id, type the config group
 * ("artistTitles", "worksGongyi", "worksQixing", "worksTicai" or "artistList"). The id comes
 * from SugarRecord.
 */
public class ConfigDataItem extends SugarRecord {
    private String name;
    private String value;
    private String type;

    public ConfigDataItem() {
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
