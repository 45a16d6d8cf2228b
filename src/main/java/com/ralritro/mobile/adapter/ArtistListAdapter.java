/*
 * Lays out a flat artist list as rows of four cells. getCount turns the list size into a row
 * count, and getView inflates or reuses a row whose ArtistHolder copies the four matching artists
 * into its cells. A tap on a cell opens the detail screen for the artist stored in that cell's
 * tag. The list is filled only through addAll or clearAddAll, and each of them asks the list view
 * to redraw.
 */
package com.ralritro.mobile.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectViews;

import com.ralritro.mobile.R;
import com.ralritro.mobile.activity.ArtistDetailActivity;
import com.ralritro.mobile.bean.ArtistBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ArtistListAdapter extends BaseAdapter implements View.OnClickListener {

  private List<ArtistBean> artistList = new ArrayList<>();

    @Override public int getCount() {
        // Rounds up so that a partial last row still counts: 10 artists give 10 / 4 = 2 with
        // remainder 2, so 3 rows.
        return count(artistList.size(), 4);
    }

    /**
     * Returns the row index, not an ArtistBean.
     */
    @Override public Object getItem(int position) {
        return position;
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        ArtistHolder artistHolder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_cell_4, parent, false);
            artistHolder = new ArtistHolder(convertView);
            convertView.setTag(artistHolder);
        }

        // The holder is still null here only when convertView was recycled, and then the holder
        // saved in its tag is reused.
        if (artistHolder == null) {
            artistHolder = (ArtistHolder) convertView.getTag();
        }

        artistHolder.render(position);
        return convertView;
    }

    private int count(int size, int unit) {
        return size % unit == 0 ? size / unit : (size / unit + 1);
    }

    /**
     * Each filled cell carries its ArtistBean as tag, set in render, and the artist id is passed
     * to ArtistDetailActivity under the key artistId.
     */
    @Override public void onClick(View v) {
        ArtistBean artistBean = (ArtistBean) v.getTag();
        Intent intent = new Intent(v.getContext(), ArtistDetailActivity.class);
        intent.putExtra("artistId", artistBean.getArtistId());
        v.getContext().startActivity(intent);
    }

    class ArtistHolder {
        @InjectViews({ R.id.ll_cell_1, R.id.ll_cell_2, R.id.ll_cell_3, R.id.ll_cell_4 })
        View[] cells;

        @InjectViews({ R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4 }) SimpleDraweeView[] draweeViews;

        @InjectViews({ R.id.tv_1_1, R.id.tv_2_1, R.id.tv_3_1, R.id.tv_4_1 }) TextView[] textView1s;

        public ArtistHolder(View view) {
            ButterKnife.inject(this, view);
        }

        void render(int position) {
            // Row 2 starts at artist 8. With 10 artists, cells 0 and 1 show artists 8 and 9, and
            // cells 2 and 3 are hidden.
            position = position * 4;
            for (int i = 0; i < 4; i++) {
                // show cell;
                if (artistList.size() > i + position) {
                    ArtistBean artistBean = artistList.get(i + position);
                    textView1s[i].setText(artistBean.getName());
                    draweeViews[i].setImageURI(Uri.parse(artistBean.getFaceUrl()));
                    cells[i].setVisibility(View.VISIBLE);
                    cells[i].setOnClickListener(ArtistListAdapter.this);
                    cells[i].setTag(artistBean);
                } else {
                    // INVISIBLE, unlike GONE, keeps the empty cell's space in the layout.
                    cells[i].setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    public void addAll(List<ArtistBean> artistList) {
        this.artistList.addAll(artistList);
        notifyDataSetChanged();
    }

    public void clearAddAll(List<ArtistBean> artistList) {
        // Clears first; addAll then appends the new items and notifies once for the new contents.
        this.artistList.clear();
        this.addAll(artistList);
    }
}
