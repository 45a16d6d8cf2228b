/*
 * Lists works one per row, each with a main thumbnail, up to four detail thumbnails, a name and a
 * state name. The list is filled from outside through getWorkDetailBeans. getView inflates a row
 * only when there is no view to reuse, caches a ViewHolder in its tag, and rebinds every field on
 * each call so recycled rows show no stale data.
 */
package com.ralritro.mobile.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;

import com.ralritro.mobile.R;
import com.ralritro.mobile.bean.WorkDetailBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class MyWorkAdapter extends BaseAdapter {

    private Context context;

    private List<WorkDetailBean> workDetailBeans;

    public MyWorkAdapter(Context context) {
        this.context = context;

        workDetailBeans = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return workDetailBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return workDetailBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Stays null when the row is recycled, so the holder is then taken from the tag below
        // instead of being built.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_my_work, null);
            viewHolder = new ViewHolder(convertView);

            convertView.setTag(viewHolder);
        }

        if (viewHolder == null) {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        WorkDetailBean workDetailBean = workDetailBeans.get(position);
        // TextUtils.isEmpty is true for null as well as "", so a work without a main thumbnail
        // hides that image instead of loading it; INVISIBLE keeps its space.
        if (!TextUtils.isEmpty(workDetailBean.getMainThumbPic())) {
            viewHolder.main.setVisibility(View.VISIBLE);
            viewHolder.main.setImageURI(Uri.parse(workDetailBean.getMainThumbPic()));
        } else {
            viewHolder.main.setVisibility(View.INVISIBLE);
        }

        // Only the first four detail URLs are shown: with 2 URLs, slots 0 and 1 load images and
        // slots 2 and 3 are hidden, and URLs past the fourth are ignored. The URL list must not be
        // null, since size() is called on it.
        for (int i = 0; i < 4; i++) {
            if (i < workDetailBean.getXiJieThumbPicUrls().size()) {
                String url = workDetailBean.getXiJieThumbPicUrls().get(i);
                viewHolder.imageViews[i].setImageURI(Uri.parse(url));
                viewHolder.imageViews[i].setVisibility(View.VISIBLE);
            } else {
                viewHolder.imageViews[i].setVisibility(View.INVISIBLE);
            }
        }

        // Name and state are set on every bind, so a reused row never keeps the previous work's
        // text.
        viewHolder.name.setText(workDetailBean.getName());
        viewHolder.status.setText(workDetailBean.getStateName());

        return convertView;
    }

    public List<WorkDetailBean> getWorkDetailBeans() {
        return workDetailBeans;
    }

    class ViewHolder {
        @InjectView(R.id.iv_main)
        SimpleDraweeView main;

        @InjectViews({R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4})
        SimpleDraweeView[] imageViews;

        @InjectView(R.id.tv_name)
        TextView name;

        @InjectView(R.id.tv_status)
        TextView status;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

    }
}
