/*
 * Shows a flat list of works as rows of three cells. getCount rounds the work count up to whole
 * rows, getView inflates a row once and reuses its WorksHolder through the view tag, and render
 * maps a row position to three consecutive works. Each filled cell carries its WorkBean as its tag
 * and the adapter as its click listener, so onClick can open WorkDetailActivity with that work's
 * ID. Data enters only through addAll and clearAddAll.
 */
package com.ralritro.mobile.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectViews;

import com.ralritro.mobile.R;
import com.ralritro.mobile.activity.WorkDetailActivity;
import com.ralritro.mobile.bean.WorkBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class WorksAdapter extends BaseAdapter implements View.OnClickListener {

    private List<WorkBean> worksList = new ArrayList<WorkBean>();

    public WorksAdapter() {
    }

    @Override
    public int getCount() {
        return count(worksList.size(), 3);
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        // A recycled row already holds its WorksHolder in the tag, so inflation and view lookup
        // happen only for new rows.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_cell_3, parent, false);
            WorksHolder holder = new WorksHolder(view);
            view.setTag(holder);
        }

        WorksHolder holder = (WorksHolder) view.getTag();
        holder.render(i);

        return view;
    }

    private int count(int size, int unit) {
        // Ceiling division: size 6 with unit 3 gives 2 rows, size 7 gives 3 rows (the last with
        // one filled cell), and size 0 gives 0.
        return size % unit == 0 ? size / unit : size / unit + 1;
    }

    @Override
    public void onClick(View view) {
        // Relies on render having stored this cell's WorkBean as its tag before it set the adapter
        // as listener.
        WorkBean workBean = (WorkBean) view.getTag();
        Intent intent = new Intent(view.getContext(), WorkDetailActivity.class);
        intent.putExtra("worksId", workBean.getWorksid());
        view.getContext().startActivity(intent);
    }

    class WorksHolder {

        @InjectViews({R.id.ll_cell_1, R.id.ll_cell_2, R.id.ll_cell_3})
        View[] cells;

        @InjectViews({R.id.iv_1, R.id.iv_2, R.id.iv_3})
        SimpleDraweeView[] draweeViews;

        @InjectViews({R.id.tv_1_1, R.id.tv_2_1, R.id.tv_3_1})
        TextView[] textView1s;

        @InjectViews({R.id.tv_1_2, R.id.tv_2_2, R.id.tv_3_2})
        TextView[] textView2s;

        public WorksHolder(View v) {
            ButterKnife.inject(this, v);
        }

        void render(int position) {
            int start = position * 3;
            for (int i = 0; i < 3; i++) {
                // For row position 2, start is 6, so the slots read indexes 6, 7 and 8 where those
                // exist.
                if (worksList.size() > i + start) {
                    WorkBean workBean = worksList.get(i + start);
                    // Views are recycled, so the artist line is set back to VISIBLE for every work
                    // that has a name, and collapsed with GONE when the name is empty or null.
                    if (!TextUtils.isEmpty(workBean.getArtistName())) {
                        textView1s[i].setVisibility(View.VISIBLE);
                        textView1s[i].setText(workBean.getArtistName());
                    } else {
                        textView1s[i].setVisibility(View.GONE);
                    }
                    textView2s[i].setText(workBean.getName());
                    draweeViews[i].setImageURI(Uri.parse(workBean.getThumbPicUrl()));

                    cells[i].setVisibility(View.VISIBLE);
                    cells[i].setTag(workBean);
                    cells[i].setOnClickListener(WorksAdapter.this);
                } else {
                    // INVISIBLE keeps the empty slot's space, so the filled cells of a short last
                    // row stay in their columns.
                    cells[i].setVisibility(View.INVISIBLE);
                }
            }
        }
    }


    public void addAll(List<WorkBean> worksList) {
        this.worksList.addAll(worksList);
        notifyDataSetChanged();
    }

    public void clearAddAll(List<WorkBean> worksList) {
        this.worksList.clear();
        addAll(worksList);
    }

    public int getTotal() {
        return worksList.size();
    }

}
