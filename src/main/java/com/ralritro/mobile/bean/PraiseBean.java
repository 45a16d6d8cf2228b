/*
 * Holds one activity entry whose toString builds a display sentence from the user name, an item
 * name and a type code.
 */
package com.ralritro.mobile.bean;

public class PraiseBean {
    private String worksId;
    private String userName;
    private String worksName;
    private String type;

    public String getWorksId() {
        return worksId;
    }

    public void setWorksId(String worksId) {
        this.worksId = worksId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getWorksName() {
        return worksName;
    }

    public void setWorksName(String worksName) {
        this.worksName = worksName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Each of the codes "0" to "3" selects a fixed template that places userName and worksName
        // around literal text. Any other code, or a null type, returns an empty string. worksName
        // fills the item slot for all four codes.
        String text = "";
        if ("0".equals(type)) {
            text = userName + "赞了作品《" + worksName + "》";
        } else if ("1".equals(type)) {
            text = userName + "分享了作品《" + worksName + "》";
        } else if ("2".equals(type)) {
            text = userName + "分享了艺术家【" + worksName + "】";
        } else if ("3".equals(type)) {
            text = userName + "分享了店铺【" + worksName + "】";
        }
        return text;
    }
}
