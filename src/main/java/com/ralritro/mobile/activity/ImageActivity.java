package com.ralritro.mobile.activity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One picture full screen ("picsUrl": an http URL or "file://" path); a tap closes. It is the
 * pager viewer with a single page.
 */
public class ImageActivity extends ImagePagerActivity {

    @Override
    protected List<String> getImages() {
        List<String> urls = new ArrayList<String>();
        String picsUrl = getIntent().getStringExtra("picsUrl");
        if (!TextUtils.isEmpty(picsUrl)) {
            urls.add(picsUrl);
        }
        return urls;
    }
}
