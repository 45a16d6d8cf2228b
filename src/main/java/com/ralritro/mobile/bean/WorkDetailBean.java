/*
 * Holds one work's details, its main and detail picture URLs, and local File references. Setting
 * the main picture or the list of detail picture URLs also derives 200x200 thumbnail URLs.
 * setXiJiePicUrlIds matches a map of IDs to URLs against xiJiePicUrls to build an ID list in the
 * same order, and getXiJie joins the non-null IDs with commas. setXiJiePicUrls must therefore run
 * before setXiJiePicUrlIds.
 */
package com.ralritro.mobile.bean;

import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkDetailBean implements Serializable {
    private String worksId;
    private String userId;
    private String userName;
    private String artistId;
    private String artistName;
    private String name;
    private String intro;
    private String cYear;
    private String guiGe;
    private String gongYi;
    private String gongYiName;
    private String qiXing;
    private String qiXingName;
    private String tiCai;
    private String tiCaiName;
    private String state;
    private String stateName;
    private String cTime;
    private String isFavorite;

    private String mainPic;
    /**
     * Derived only by setMainPic and has no setter. It stays null until a non-empty main picture
     * URL is set.
     */
    private String mainThumbPic;
    private String mainPicId;
    private List<String> xiJiePicUrls;
    /**
     * Rebuilt on every setXiJiePicUrls call. Empty or null URLs are skipped, so this list can be
     * shorter than xiJiePicUrls and its indexes need not line up with it.
     */
    private List<String> xiJieThumbPicUrls;
    /**
     * Starts empty and is only appended to, so a second setXiJiePicUrlIds call adds another round
     * of IDs after the first.
     */
    private List<String> xiJiePicUrlIds = new ArrayList<String>();

    private File mainFile;

    /**
     * Starts empty and has no setter; callers fill it through the list returned by getXijieFiles.
     */
    private List<File> xijieFiles = new ArrayList<File>();

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getWorksId() {
        return worksId;
    }

    public void setWorksId(String worksId) {
        this.worksId = worksId;
    }

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getcYear() {
        return cYear;
    }

    public void setcYear(String cYear) {
        this.cYear = cYear;
    }

    public String getGuiGe() {
        return guiGe;
    }

    public void setGuiGe(String guiGe) {
        this.guiGe = guiGe;
    }

    public String getGongYi() {
        return gongYi;
    }

    public void setGongYi(String gongYi) {
        this.gongYi = gongYi;
    }

    public String getGongYiName() {
        return gongYiName;
    }

    public void setGongYiName(String gongYiName) {
        this.gongYiName = gongYiName;
    }

    public String getQiXing() {
        return qiXing;
    }

    public void setQiXing(String qiXing) {
        this.qiXing = qiXing;
    }

    public String getQiXingName() {
        return qiXingName;
    }

    public void setQiXingName(String qiXingName) {
        this.qiXingName = qiXingName;
    }

    public String getTiCai() {
        return tiCai;
    }

    public void setTiCai(String tiCai) {
        this.tiCai = tiCai;
    }

    public String getTiCaiName() {
        return tiCaiName;
    }

    public void setTiCaiName(String tiCaiName) {
        this.tiCaiName = tiCaiName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getcTime() {
        return cTime;
    }

    public void setcTime(String cTime) {
        this.cTime = cTime;
    }

    public String getMainPic() {
        return mainPic;
    }

    public void setMainPic(String mainPic) {
        this.mainPic = mainPic;
        if (!TextUtils.isEmpty(mainPic)) {
            // Same rewrite as in ArtistBean: a/b/x.jpg becomes a/b/200x200/x.jpg. An empty or null
            // URL leaves mainThumbPic at its previous value.
            int index = mainPic.lastIndexOf("/");
            mainThumbPic = this.mainPic.substring(0, index) + "/200x200/" + this.mainPic.substring(index + 1);
        }
    }

    public String getMainThumbPic() {
        return mainThumbPic;
    }

    public String getMainPicId() {
        return mainPicId;
    }

    public void setMainPicId(String mainPicId) {
        this.mainPicId = mainPicId;
    }

    public List<String> getXiJiePicUrls() {
        return xiJiePicUrls;
    }

    public void setXiJiePicUrls(List<String> xiJiePicUrls) {
        this.xiJiePicUrls = xiJiePicUrls;
        // A fresh list replaces any earlier thumbnails on each call.
        xiJieThumbPicUrls = new ArrayList<String>();
        for (String xiJiePicUrl : xiJiePicUrls) {
            if (!TextUtils.isEmpty(xiJiePicUrl)) {
                int index = xiJiePicUrl.lastIndexOf("/");
                xiJieThumbPicUrls.add(xiJiePicUrl.substring(0, index) + "/200x200/" + xiJiePicUrl.substring(index + 1));
            }
        }
    }

    public List<String> getXiJieThumbPicUrls() {
        return xiJieThumbPicUrls;
    }

    public List<String> getXiJiePicUrlIds() {
        return xiJiePicUrlIds;
    }

    /**
     * Accepts Object, so a payload that is not a Map, such as null or a list, is ignored and the
     * ID list stays as it was.
     */
    public void setXiJiePicUrlIds(Object xiJiePicUrlIds) {
        if (xiJiePicUrlIds != null && xiJiePicUrlIds instanceof Map) {
            Map<String,String> urlsById = (Map<String,String>)xiJiePicUrlIds;
            // Inverts the map so each URL points to its ID. If two IDs share one URL, only the one
            // the iteration reaches last survives.
            Map<String,String> ids = new HashMap<String, String>();
            for (Map.Entry<String, String> entry : urlsById.entrySet()) {
                ids.put(entry.getValue(), entry.getKey());
            }
            // Walks xiJiePicUrls in order so the IDs line up with the URL list. A URL with no
            // matching ID adds null at that index.
            for (String s : xiJiePicUrls) {
                this.xiJiePicUrlIds.add(ids.get(s));
            }
        }
    }

    public String getXiJie() {
        String xijie = "";
        for (String s : xiJiePicUrlIds) {
            if (s != null) {
                // Each non-null ID is written as a comma followed by the ID, so the IDs 7, null, 9
                // become ",7,9".
                xijie = xijie + ",";
                xijie = xijie + s;
            }
        }
        if (xijie.length() > 0) {
            // Drops the leading comma, giving "7,9". An empty list or one holding only nulls
            // returns an empty string.
            xijie = xijie.substring(1);
        }
        return xijie;
    }

    public File getMainFile() {
        return mainFile;
    }

    public void setMainFile(File mainFile) {
        this.mainFile = mainFile;
    }

    /**
     * Returns the stored list itself, so a caller's additions change this object.
     */
    public List<File> getXijieFiles() {
        return xijieFiles;
    }
}
