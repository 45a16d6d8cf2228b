package com.ralritro.mobile.util;

import android.app.Activity;
import android.content.Intent;

import com.ralritro.mobile.bean.ArtistDetailBean;
import com.ralritro.mobile.bean.Result;
import com.ralritro.mobile.bean.UserDetailBean;
import com.ralritro.mobile.bean.WorkDetailBean;
import com.ralritro.mobile.service.PraiseService;

/**
 * Shares works, shops and artists through Android's share chooser (title and link as plain
 * text) and records the share with PraiseService.share: type "1" a work, "2" an artist, "3" a
 * shop. The platform code of shareUser/shareArtist (buttons 0..3) is not used: the chooser lets
 * the user pick.
 */
public class ShareUtils {

    private static final String URL_WORK = "http://m.artshare.example/cp/";
    private static final String URL_USER = "http://m.artshare.example/vip/";
    private static final String URL_ARTIST = "http://m.artshare.example/ysj/";

    /**
     * Nothing to set up for the system chooser.
     */
    public static void init(Activity activity) {
    }

    public static void share(Activity activity, WorkDetailBean workDetailBean) {
        String worksId = workDetailBean.getWorksId();
        send(activity, workDetailBean.getName(), URL_WORK + worksId);
        record(worksId, "1");
    }

    public static void shareUser(Activity activity, UserDetailBean userDetailBean, int platform) {
        String userId = userDetailBean.getUserId();
        send(activity, userDetailBean.getName(), URL_USER + userId);
        record(userId, "3");
    }

    public static void shareArtist(Activity activity, ArtistDetailBean artistDetailBean, int platform) {
        String artistId = artistDetailBean.getArtistId();
        send(activity, artistDetailBean.getName(), URL_ARTIST + artistId);
        record(artistId, "2");
    }

    private static void send(Activity activity, String title, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (title != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, title + " " + url);
        } else {
            intent.putExtra(Intent.EXTRA_TEXT, url);
        }
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }

    private static void record(final String id, final String type) {
        AsyncTaskBuilder.createBuilder()
                .setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
                    @Override
                    public Result onBackground() {
                        return PraiseService.share(id, type);
                    }
                })
                .execute();
    }
}
