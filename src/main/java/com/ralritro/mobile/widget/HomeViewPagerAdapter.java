/*
 * Builds pages on demand. instantiateItem creates a new image view for a position and adds it to
 * the container, and destroyItem removes it again. isViewFromObject can compare by identity
 * because the key returned for each page is the view itself. The adapter is the one click listener
 * shared by every page, and each page carries its advertisement in its tag.
 */
package com.ralritro.mobile.widget;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralritro.mobile.bean.AdvertisementBean;
import com.ralritro.mobile.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Home advertisement pager: one image page per advertisement. A tap opens the advertisement
 * through ActivityUtils, so the pager must sit in an Activity.
 */
public class HomeViewPagerAdapter extends PagerAdapter implements View.OnClickListener {

    private List<AdvertisementBean> advertisements = new ArrayList<>();

    public void setAdvertisements(List<AdvertisementBean> advertisements) {
        // The list is held as given, not copied, and it must not be null because getCount calls
        // size on it. notifyDataSetChanged makes the pager ask for the count and pages again.
        this.advertisements = advertisements;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return advertisements.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AdvertisementBean advertisement = advertisements.get(position);
        SimpleDraweeView imageView = new SimpleDraweeView(container.getContext());
        // An advertisement without an image URL still gets a page, which is blank but can still be
        // tapped.
        if (!TextUtils.isEmpty(advertisement.getImage())) {
            imageView.setImageURI(Uri.parse(advertisement.getImage()));
        }
        // onClick reads the advertisement back from the tag.
        imageView.setTag(advertisement);
        imageView.setOnClickListener(this);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view that instantiateItem returned for this position.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onClick(View v) {
        ActivityUtils.advertisementClick((Activity) v.getContext(), (AdvertisementBean) v.getTag(), null);
    }
}
