package com.ralritro.mobile.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ralritro.mobile.activity.ArtistDetailActivity;
import com.ralritro.mobile.activity.UserDetailActivity;
import com.ralritro.mobile.activity.WebActivity;
import com.ralritro.mobile.activity.WorkDetailActivity;
import com.ralritro.mobile.bean.AdvertisementBean;
import com.ralritro.mobile.bean.SysMessage;

public class ActivityUtils {

    private static final String URL_WORK = "http://m.porcelain.example/cp/";
    private static final String URL_ARTIST = "http://m.porcelain.example/ysj/";
    private static final String URL_USER = "http://m.porcelain.example/vip/";

    /**
     * Opens what an advertisement links to: a work, artist or shop page for the known prefixes
     * (the id is the rest of the url), otherwise the url in WebActivity. A non-null from is
     * passed on as the "from" extra, so the detail screen returns to MainTabActivity. An ad
     * without url (null, empty or "null") does nothing.
     */
    public static void advertisementClick(Activity activity, AdvertisementBean advertisementBean, String from) {
        if (advertisementBean == null || TextUtils.isEmpty(advertisementBean.getUrl())
                || "null".equals(advertisementBean.getUrl())) {
            return;
        }
        String url = advertisementBean.getUrl();
        Intent intent;
        if (url.startsWith(URL_WORK)) {
            intent = new Intent(activity, WorkDetailActivity.class);
            intent.putExtra("worksId", url.substring(URL_WORK.length()));
        } else if (url.startsWith(URL_ARTIST)) {
            intent = new Intent(activity, ArtistDetailActivity.class);
            intent.putExtra("artistId", url.substring(URL_ARTIST.length()));
        } else if (url.startsWith(URL_USER)) {
            intent = new Intent(activity, UserDetailActivity.class);
            intent.putExtra("userId", url.substring(URL_USER.length()));
        } else {
            SysMessage sysMessage = new SysMessage();
            sysMessage.setUrl(url);
            intent = new Intent(activity, WebActivity.class);
            intent.putExtra("sysMessage", sysMessage);
        }
        if (from != null) {
            intent.putExtra("from", from);
        }
        activity.startActivity(intent);
    }
}
