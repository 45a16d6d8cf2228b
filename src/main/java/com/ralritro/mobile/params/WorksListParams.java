/*
 * Carries the filter and paging state of a works list query: a keyword, the ticai, gongyi and
 * qixing ids, and a page number that callers reset and advance between requests.
 */
package com.ralritro.mobile.params;

/**
 * 作品列表参数
 *
 */
public class WorksListParams {

    /**
     * 模糊查询名字关键字
     */
    private String keyword;
    /**
     * 题材ID
     */
    private String ticai;
    /**
     * 工艺ID
     */
    private String gongyi;
    /**
     * 器形ID
     */
    private String qixing;

    /**
     * Starts at 0 until initPage sets it to 1. addPage adds one, so a fresh object that only calls
     * addPage asks for page 1, while one that calls initPage and then addPage asks for page 2.
     */
    private int page;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getTicai() {
        return ticai;
    }

    public void setTicai(String ticai) {
        this.ticai = ticai;
    }

    public String getGongyi() {
        return gongyi;
    }

    public void setGongyi(String gongyi) {
        this.gongyi = gongyi;
    }

    public String getQixing() {
        return qixing;
    }

    public void setQixing(String qixing) {
        this.qixing = qixing;
    }

    public void addPage() {
        setPage(page + 1);
    }

    /**
     * Call this before a new search so paging restarts at page 1. The keyword and filter ids are
     * left as they were.
     */
    public void initPage() {
        setPage(1);
    }

}
