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
import com.ralritro.mobile.widget.CircleProgressBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pictures in a swipeable pager, opened at index "start" of "xiJiePicUrls". Pages are
 * built like WorkDetailActivity's pager (item_detail_image with a progress ring); a tap closes.
 */
public class ImagePagerActivity extends BaseActivity implements View.OnClickListener {

    private List<String> images;

    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        images = getImages();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new ImageAdapter());
        viewPager.setCurrentItem(getIntent().getIntExtra("start", 0), false);
    }

    /**
     * The pictures to show; ImageActivity supplies its single "picsUrl" instead.
     */
    protected List<String> getImages() {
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
            final CircleProgressBar progressBar = (CircleProgressBar) imageLayout.findViewById(R.id.loading);
            ImageLoader.getInstance()
                    .displayImage(images.get(position), imageView, options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            progressBar.setVisibility(View.GONE);
                        }
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            progressBar.setVisibility(View.GONE);
                        }
                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {
                            progressBar.setMaxProgress(total);
                            progressBar.setProgress(current);
                        }
                    });
            imageView.setOnClickListener(ImagePagerActivity.this);
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }
    }
}
