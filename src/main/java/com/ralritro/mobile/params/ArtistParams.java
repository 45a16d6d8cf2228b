/*
 * Holds the filters and page number for one artist list query: a title ID, an initial letter, a
 * name keyword and a year range, matching the arguments of ArtistService.getArtistList. Callers
 * reset paging with initPage and step forward with addPage.
 */
package com.ralritro.mobile.params;

/**
 * 艺术家列表参数
 *
 */
public class ArtistParams {


    /**
     * 职称ID
     */
    private String titleid;
    /**
     * 名称首字母
     */
    private String firstPy;
    /**
     * 模糊查询名字关键字
     */
    private String keyword;
    /**
     * 开始年份－结束年份:1956-2011
     */
    private String year;

    private int page;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getTitleid() {
        return titleid;
    }

    public void setTitleid(String titleid) {
        this.titleid = titleid;
    }

    public String getFirstPy() {
        return firstPy;
    }

    public void setFirstPy(String firstPy) {
        this.firstPy = firstPy;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * Goes through setPage, so a page at 1 becomes 2.
     */
    public void addPage() {
        setPage(page + 1);
    }

    /**
     * Restarts at 1, not at the int default of 0 that the field holds before any call.
     */
    public void initPage() {
        setPage(1);
    }

}
