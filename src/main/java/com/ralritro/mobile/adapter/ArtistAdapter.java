/*
 * Lays out artists as a grid of four square faces per list row, each with a name beneath it. The
 * constructor computes the square size from the screen width, which requires the context to be an
 * Activity. getCount turns the artist count into a row count, and getView maps row position to the
 * four artists starting at position times four, leaving trailing cells empty. Each filled face is
 * tagged with its ArtistBean, and onClick opens the detail screen for that artist. Callers fill
 * the list through getArtistBeans and then notify the adapter.
 */
package com.ralritro.mobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralritro.mobile.R;
import com.ralritro.mobile.activity.ArtistDetailActivity;
import com.ralritro.mobile.bean.ArtistBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ArtistAdapter extends BaseAdapter implements OnClickListener {
    private Context context;
    private List<ArtistBean> artistBeans;
    private DisplayImageOptions options;

    /**
     * Side length in pixels of each square face, shared by all rows.
     */
    private int widthPixels;
    public ArtistAdapter(Context context) {
        this.context = context;
        artistBeans = new ArrayList<ArtistBean>();

        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_loading)
                .showImageForEmptyUri(R.drawable.img_loading).showImageOnFail(R.drawable.img_loading).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        
        // The context is cast to Activity to read the display size, so any other kind of context
        // throws ClassCastException.
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
        // The 30 pixels match the horizontal margins set in getView (5 + 10 + 10 + 5); on a
        // 1080-pixel-wide screen each face is (1080 - 30) / 4 = 262 pixels.
        widthPixels = (metric.widthPixels - 30) / 4;

    }

    @Override
    public int getCount() {
        // Rounds up to whole rows of four: 8 artists give 2 rows, while 10 give 10 / 4 + 1 = 3
        // rows, the last one half full.
        return artistBeans.size() % 4 == 0 ? artistBeans.size() / 4 : artistBeans.size() / 4 + 1;
    }

    @Override
    public Object getItem(int position) {
        // The position is returned rather than an artist, because a row holds up to four artists.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_cell_4, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.imageView1 = (ImageView) convertView.findViewById(R.id.iv_1);
            viewHolder.imageView2 = (ImageView) convertView.findViewById(R.id.iv_2);
            viewHolder.imageView3 = (ImageView) convertView.findViewById(R.id.iv_3);
            viewHolder.imageView4 = (ImageView) convertView.findViewById(R.id.iv_4);

            viewHolder.textView11 = (TextView) convertView.findViewById(R.id.tv_1_1);
            viewHolder.textView21 = (TextView) convertView.findViewById(R.id.tv_2_1);
            viewHolder.textView31 = (TextView) convertView.findViewById(R.id.tv_3_1);
            viewHolder.textView41 = (TextView) convertView.findViewById(R.id.tv_4_1);
            
            // Outer cells get a margin only on their inner side and middle cells on both, so the
            // four squares and their gaps span exactly the screen width.
            MarginLayoutParams marginLayoutParams1 = (MarginLayoutParams) viewHolder.imageView1.getLayoutParams();
            marginLayoutParams1.width = widthPixels;
            marginLayoutParams1.height = widthPixels;
            marginLayoutParams1.setMargins(0, 0, 5, 0);
            viewHolder.imageView1.setLayoutParams(marginLayoutParams1);
            
            MarginLayoutParams marginLayoutParams2 = (MarginLayoutParams) viewHolder.imageView2.getLayoutParams();
            marginLayoutParams2.width = widthPixels;
            marginLayoutParams2.height = widthPixels;
            marginLayoutParams2.setMargins(5, 0, 5, 0);
            viewHolder.imageView2.setLayoutParams(marginLayoutParams2);
            
            MarginLayoutParams marginLayoutParams3 = (MarginLayoutParams) viewHolder.imageView3.getLayoutParams();
            marginLayoutParams3.width = widthPixels;
            marginLayoutParams3.height = widthPixels;
            marginLayoutParams3.setMargins(5, 0, 5, 0);
            viewHolder.imageView3.setLayoutParams(marginLayoutParams3);
            convertView.setTag(viewHolder);
            MarginLayoutParams marginLayoutParams4 = (MarginLayoutParams) viewHolder.imageView4.getLayoutParams();
            marginLayoutParams4.width = widthPixels;
            marginLayoutParams4.height = widthPixels;
            marginLayoutParams4.setMargins(5, 0, 0, 0);
            viewHolder.imageView4.setLayoutParams(marginLayoutParams4);
            convertView.setTag(viewHolder);

        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        // A recycled row is cleared first so cells past the end of the list show no stale face,
        // name or click target.
        viewHolder.init();

        // Row 2 with 10 artists starts at index 8, so only the first two cells are filled and the
        // last two stay blank.
        int begin = position * 4;
        if (artistBeans.size() > begin) {
            ArtistBean artistBean = artistBeans.get(begin);
            viewHolder.textView11.setText(artistBean.getName());
            // The listener is set only for filled cells; init removed it from the rest, so empty
            // cells do not respond to taps.
            viewHolder.imageView1.setOnClickListener(this);
            viewHolder.imageView1.setTag(artistBean);
            ImageLoader.getInstance().displayImage(artistBean.getFaceUrl(), viewHolder.imageView1, options);

        }
        if (artistBeans.size() > begin + 1) {
            ArtistBean artistBean = artistBeans.get(begin + 1);
            viewHolder.textView21.setText(artistBean.getName());
            viewHolder.imageView2.setOnClickListener(this);
            viewHolder.imageView2.setTag(artistBean);
            ImageLoader.getInstance().displayImage(artistBean.getFaceUrl(), viewHolder.imageView2, options);

        }
        if (artistBeans.size() > begin + 2) {
            ArtistBean artistBean = artistBeans.get(begin + 2);
            viewHolder.textView31.setText(artistBean.getName());
            viewHolder.imageView3.setOnClickListener(this);
            viewHolder.imageView3.setTag(artistBean);
            ImageLoader.getInstance().displayImage(artistBean.getFaceUrl(), viewHolder.imageView3, options);

        }
        if (artistBeans.size() > begin + 3) {
            ArtistBean artistBean = artistBeans.get(begin + 3);
            viewHolder.textView41.setText(artistBean.getName());
            viewHolder.imageView4.setOnClickListener(this);
            viewHolder.imageView4.setTag(artistBean);
            ImageLoader.getInstance().displayImage(artistBean.getFaceUrl(), viewHolder.imageView4, options);

        }
        return convertView;
    }

    public List<ArtistBean> getArtistBeans() {
        return artistBeans;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, ArtistDetailActivity.class);
        // The tag set in getView identifies which of the four artists in the row was tapped.
        intent.putExtra("artistId", ((ArtistBean) v.getTag()).getArtistId());
        context.startActivity(intent);
    }

    private class ViewHolder {
        ImageView imageView1;
        ImageView imageView2;
        ImageView imageView3;
        ImageView imageView4;

        TextView textView11;
        TextView textView21;
        TextView textView31;
        TextView textView41;

        /**
         * Tags are left as they were, which is harmless because the listener removal below stops
         * empty cells from reaching onClick.
         */
        void init() {
            imageView1.setImageBitmap(null);
            imageView2.setImageBitmap(null);
            imageView3.setImageBitmap(null);
            imageView4.setImageBitmap(null);

            textView11.setText(null);
            textView21.setText(null);
            textView31.setText(null);
            textView41.setText(null);

            imageView1.setOnClickListener(null);
            imageView2.setOnClickListener(null);
            imageView3.setOnClickListener(null);
            imageView4.setOnClickListener(null);
        }
    }

}
