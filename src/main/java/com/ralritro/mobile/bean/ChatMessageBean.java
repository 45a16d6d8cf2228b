/*
 * Holds one chat message between a sending and a receiving user, tied to a works id, as text
 * content or an image. The bean carries several separate image references: imagePath, imageUrl
 * with its derived thumbUrl, thumbPicUrl and a File. Only thumbUrl is computed; every other field
 * is stored exactly as its setter receives it.
 */
package com.ralritro.mobile.bean;

import com.ralritro.mobile.util.SystemUtils;

import java.io.File;

/**
 * One chat message. thumbUrl has no setter and is derived only in setImageUrl, so a text
 * message (imageUrl null or "null") keeps it null. file is a local image waiting to be sent.
 */
public class ChatMessageBean {
    private String id;
    private String worksId;
    private String sendUserId;
    private String receiveUserId;
    private String content;
    private String imagePath;
    /**
     * Stored as a String, unlike the Integer flag in SysMessage, so any read check has to work on
     * its text form.
     */
    private String isRead;
    private String cTime;
    private String imageUrl;
    /**
     * Independent of thumbPicUrl, which has its own setter, so the two values can differ.
     */
    private String thumbUrl;
    private String name;
    /**
     * Set only through its own setter and never derived from imageUrl or imagePath.
     */
    private String thumbPicUrl;
    /**
     * Held only on this object and set through setFile. No URL field is derived from it.
     */
    private File file;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWorksId() {
        return worksId;
    }

    public void setWorksId(String worksId) {
        this.worksId = worksId;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getReceiveUserId() {
        return receiveUserId;
    }

    public void setReceiveUserId(String receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getcTime() {
        return cTime;
    }

    public void setcTime(String cTime) {
        this.cTime = cTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        // Runs after the field is assigned, so thumbUrl always comes from the value passed in the
        // latest call.
        thumbUrl = SystemUtils.thumbUrl(imageUrl);
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbPicUrl() {
        return thumbPicUrl;
    }

    public void setThumbPicUrl(String thumbPicUrl) {
        this.thumbPicUrl = thumbPicUrl;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
