/*
 * Shows a list of picture URLs as pages of a ViewPager, each loaded by Universal Image Loader.
 * onCreate gets the list from the overridable getImages and builds one set of display options,
 * then attaches the inner adapter, which reads both for every page it creates. Every picture's tap
 * reaches onClick, which finishes the activity.
 */
package com.ralritro.mobile.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralritro.mobile.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pictures in a swipeable pager, opened at index "start" of "xiJiePicUrls". Pages use
 * WorkDetailActivity's page layout, item_detail_image; a tap closes.
 */
public class ImagePagerActivity extends BaseActivity implements View.OnClickListener {

    private List<String> images;

    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        // The list must be assigned before the adapter is attached below, since the pager reads
        // getCount as soon as it gets an adapter.
        images = getImages();
        // Pictures are cached in memory and on disk, rotated per their EXIF data, and decoded as
        // RGB_565, two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new ImageAdapter());
        // False jumps straight to the page without a scroll animation; an index past the end is
        // clamped by the pager to the last page.
        viewPager.setCurrentItem(getIntent().getIntExtra("start", 0), false);
    }

    /**
     * The pictures to show; ImageActivity supplies its single "picsUrl" instead.
     */
    protected List<String> getImages() {
        // The cast is unchecked; a missing extra gives an empty list, so the pager shows no pages
        // instead of failing.
        List<String> urls = (List<String>) getIntent().getSerializableExtra("xiJiePicUrls");
        return urls == null ? new ArrayList<String>() : urls;
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    private class ImageAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = LayoutInflater.from(ImagePagerActivity.this).inflate(R.layout.item_detail_image, view, false);
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
            imageLayout.findViewById(R.id.loading).setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(images.get(position), imageView, options);
            imageView.setOnClickListener(ImagePagerActivity.this);
            // The page's root view is both added to the container and returned as the page key,
            // which is why isViewFromObject compares them directly and destroyItem can remove it.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }
    }
}
