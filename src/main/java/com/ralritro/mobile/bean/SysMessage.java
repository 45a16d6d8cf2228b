/*
 * Holds one system message: id, title, content, a link url, creation time and read state. Being
 * Serializable lets it travel as an Intent extra, as ActivityUtils does when it wraps a bare url
 * for WebActivity.
 */
package com.ralritro.mobile.bean;

import java.io.Serializable;

/**
 * A system message. isRead null means unread. Also carries a bare url to WebActivity.
 */
public class SysMessage implements Serializable {
    private Integer id;
    private String title;
    private String content;
    private String url;
    private String createTime;
    /**
     * An Integer rather than an int so that null can mean unread. SysMessageAdapter shows its
     * unread mark exactly when this is null.
     */
    private Integer isRead;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Integer getIsRead() {
        return isRead;
    }

    public void setIsRead(Integer isRead) {
        this.isRead = isRead;
    }
}
