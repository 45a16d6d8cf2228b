/*
 * Groups five lists of ConfigDataItem entries. Each list starts empty and has no setter. The
 * getters return the stored list itself, so a caller that adds to it changes this object.
 */
package com.ralritro.mobile.bean;

import java.util.ArrayList;
import java.util.List;

public class ConfigData {

    private List<ConfigDataItem> artistTitles = new ArrayList<ConfigDataItem>();
    private List<ConfigDataItem> worksGongyi = new ArrayList<ConfigDataItem>();
    private List<ConfigDataItem> worksQixing = new ArrayList<ConfigDataItem>();
    private List<ConfigDataItem> worksTicai = new ArrayList<ConfigDataItem>();
    private List<ConfigDataItem> artistList = new ArrayList<ConfigDataItem>();

    public List<ConfigDataItem> getArtistTitles() {
        return artistTitles;
    }

    public List<ConfigDataItem> getWorksGongyi() {
        return worksGongyi;
    }

    public List<ConfigDataItem> getWorksQixing() {
        return worksQixing;
    }

    public List<ConfigDataItem> getWorksTicai() {
        return worksTicai;
    }

    public List<ConfigDataItem> getArtistList() {
        return artistList;
    }

}
