/*
 * Shows a list of WorkBean entries as a grid, three per ListView row, with each row built from one
 * cell layout that has three image and text slots. The caller fills the live list from
 * getWorkBeans. getCount turns the item count into a row count. getView maps row position to item
 * indexes position*3 to position*3+2, clears the recycled holder, and then binds each slot that
 * has an item. Tapping a bound image reads the WorkBean stored in its tag and opens
 * WorkDetailActivity with that item's works id. The square thumbnail size is computed once, in the
 * constructor, from the screen width.
 */
package com.ralritro.mobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralritro.mobile.R;
import com.ralritro.mobile.activity.WorkDetailActivity;
import com.ralritro.mobile.bean.WorkBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CollectionAdapter extends BaseAdapter implements View.OnClickListener {


    /**
     * Backing list for the grid; items are read in groups of three per row.
     */
    private List<WorkBean> workBeans;
    private Context context;
    private DisplayImageOptions options;
    private int widthPixels;
    /**
     * The context must be an Activity because it is cast to read the display metrics; any other
     * Context throws ClassCastException here.
     */
    public CollectionAdapter(Context context){
        this.context = context;
        workBeans = new ArrayList<WorkBean>();
        // The same placeholder drawable covers loading, an empty URI and failure; RGB_565 stores
        // two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_thum_bg)
                .showImageForEmptyUri(R.drawable.image_thum_bg)
                .showImageOnFail(R.drawable.image_thum_bg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metric);

        // Side length of each square thumbnail: 20 pixels are subtracted from the screen width and
        // the rest is split three ways with integer division, e.g. (1080 - 20) / 3 = 353.
        widthPixels = (metric.widthPixels - 20)/3;
    }

    @Override
    public int getCount() {
        // Ceiling division of items by three: 7 items give 2 + 1 = 3 rows, 6 give 2, and 0 give 0.
        return workBeans.size()%3==0?workBeans.size()/3:workBeans.size()/3+1;
    }

    @Override
    public Object getItem(int position) {
        // Returns the row position itself, not a WorkBean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_cell_3,null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.imageView1 = (ImageView) convertView.findViewById(R.id.iv_1);
            viewHolder.imageView2 = (ImageView) convertView.findViewById(R.id.iv_2);
            viewHolder.imageView3 = (ImageView) convertView.findViewById(R.id.iv_3);
            viewHolder.textView11 = (TextView) convertView.findViewById(R.id.tv_1_1);
            viewHolder.textView21 = (TextView) convertView.findViewById(R.id.tv_2_1);
            viewHolder.textView31 = (TextView) convertView.findViewById(R.id.tv_3_1);
            viewHolder.textView12 = (TextView) convertView.findViewById(R.id.tv_1_2);
            viewHolder.textView22 = (TextView) convertView.findViewById(R.id.tv_2_2);
            viewHolder.textView32 = (TextView) convertView.findViewById(R.id.tv_3_2);

            // Sizing is done only when a row is first inflated; recycled rows keep these square
            // dimensions. The cast requires the cell layout's parents to supply margin layout
            // params.
            ViewGroup.MarginLayoutParams imageLayout = (ViewGroup.MarginLayoutParams)viewHolder.imageView1.getLayoutParams();
            imageLayout.width = widthPixels;
            imageLayout.height = widthPixels;
            viewHolder.imageView1.setLayoutParams(imageLayout);

            imageLayout = (ViewGroup.MarginLayoutParams)viewHolder.imageView2.getLayoutParams();
            imageLayout.width = widthPixels;
            imageLayout.height = widthPixels;
            viewHolder.imageView2.setLayoutParams(imageLayout);

            imageLayout =(ViewGroup.MarginLayoutParams) viewHolder.imageView3.getLayoutParams();
            imageLayout.width = widthPixels;
            imageLayout.height = widthPixels;
            viewHolder.imageView3.setLayoutParams(imageLayout);
            convertView.setTag(viewHolder);
        }
        // Every row view has a holder in its tag, set either just above or when the view was first
        // inflated.
        ViewHolder viewHolder = (ViewHolder)convertView.getTag();
        // Clears the images, texts and click listeners a recycled row may still show, so empty
        // trailing slots do not keep an old item; e.g. with 7 items, row 2 binds only slot 1.
        viewHolder.init();
        // Index of the first item in this row; row 2 starts at item 6 and covers items 6, 7 and 8.
        int pos = position*3;
        if (workBeans.size()>pos){
            WorkBean workBean = workBeans.get(pos);
            // The artist line is collapsed when there is no artist name, so the layout does not
            // keep an empty gap.
            if (!TextUtils.isEmpty(workBean.getArtistName())){
                viewHolder.textView11.setVisibility(View.VISIBLE);
                viewHolder.textView11.setText(workBean.getArtistName());
            }else {
                viewHolder.textView11.setVisibility(View.GONE);
            }

            viewHolder.textView12.setText(workBean.getName());
            viewHolder.imageView1.setOnClickListener(this);
            // onClick reads this tag to find which item was tapped.
            viewHolder.imageView1.setTag(workBean);
            ImageLoader.getInstance().displayImage(workBean.getThumbPicUrl(),viewHolder.imageView1,options);

        }
        if (workBeans.size()>pos+1){
            WorkBean workBean = workBeans.get(pos+1);
            if (!TextUtils.isEmpty(workBean.getArtistName())){
                viewHolder.textView21.setVisibility(View.VISIBLE);
                viewHolder.textView21.setText(workBean.getArtistName());
            }else {
                viewHolder.textView21.setVisibility(View.GONE);
            }

            viewHolder.textView22.setText(workBean.getName());
            viewHolder.imageView2.setOnClickListener(this);
            viewHolder.imageView2.setTag(workBean);
            ImageLoader.getInstance().displayImage(workBean.getThumbPicUrl(),viewHolder.imageView2,options);
        }
        if (workBeans.size()>pos+2){
            WorkBean workBean = workBeans.get(pos+2);
            if (!TextUtils.isEmpty(workBean.getArtistName())){
                viewHolder.textView31.setVisibility(View.VISIBLE);
                viewHolder.textView31.setText(workBean.getArtistName());
            }else {
                viewHolder.textView31.setVisibility(View.GONE);
            }

            viewHolder.textView32.setText(workBean.getName());
            viewHolder.imageView3.setOnClickListener(this);
            viewHolder.imageView3.setTag(workBean);
            ImageLoader.getInstance().displayImage(workBean.getThumbPicUrl(),viewHolder.imageView3,options);
        }
        return convertView;
    }

    /**
     * Returns the live list, not a copy; changes to it change what the adapter shows.
     */
    public List<WorkBean> getWorkBeans() {
        return workBeans;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context,WorkDetailActivity.class);
        // Only image views bound in getView get this listener, and each one carries a WorkBean
        // tag.
        WorkBean workBean = (WorkBean)v.getTag();
        intent.putExtra("worksId",workBean.getWorksid());
        context.startActivity(intent);
    }
    /**
     * Caches the three slots' views so findViewById runs only once per inflated row.
     */
    private class ViewHolder{
        ImageView imageView1;
        ImageView imageView2;
        ImageView imageView3;

        TextView textView11;
        TextView textView12;

        TextView textView21;
        TextView textView22;

        TextView textView31;
        TextView textView32;
        /**
         * Resets all three slots before binding, and also removes the click listeners so unbound
         * slots cannot be tapped.
         */
        void init(){
            imageView1.setImageBitmap(null);
            imageView2.setImageBitmap(null);
            imageView3.setImageBitmap(null);

            textView11.setText(null);
            textView21.setText(null);
            textView31.setText(null);

            textView12.setText(null);
            textView22.setText(null);
            textView32.setText(null);

            imageView1.setOnClickListener(null);
            imageView2.setOnClickListener(null);
            imageView3.setOnClickListener(null);

        }
    }
}
