/*
 * Lays out followed accounts in rows of four cells, each with a name and face image, and opens a
 * user or artist detail screen when a cell is tapped. The bean list is filled from outside through
 * getFollowBeans; getCount turns its size into a row count, and each ViewHolder maps its row
 * position onto a slice of four beans. Bound cells carry their bean in the view tag, and the
 * adapter itself, as the shared click listener, reads it back to pick the screen.
 */
package com.ralritro.mobile.adapter;

import android.content.Context;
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
import com.ralritro.mobile.activity.ArtistDetailActivity;
import com.ralritro.mobile.activity.UserDetailActivity;
import com.ralritro.mobile.bean.FollowBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class FollowAdapter extends BaseAdapter implements View.OnClickListener {

    private List<FollowBean> followBeans;
    private Context context;

    public FollowAdapter(Context context) {
        this.context = context;
        followBeans = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // Rounds size / 4 up: 9 beans give 2 full rows plus 1 partial row = 3; 8 give exactly 2;
        // an empty list gives 0.
        return followBeans.size() % 4 == 0 ? followBeans.size() / 4 : followBeans.size() / 4 + 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns the row index itself rather than a bean, since one row holds up to four beans.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_cell_4, parent, false);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.render(position);

        return convertView;
    }

    public List<FollowBean> getFollowBeans() {
        return followBeans;
    }

    @Override
    public void onClick(View v) {
        FollowBean followBean = (FollowBean) v.getTag();
        // Type "1" opens the user screen and "2" the artist screen, both passing getUserId under
        // their own extra key; any other type does nothing.
        if (TextUtils.equals("1", followBean.getType())) {
            Intent intent = new Intent(context, UserDetailActivity.class);
            intent.putExtra("userId", followBean.getUserId());
            context.startActivity(intent);
        } else if (TextUtils.equals("2", followBean.getType())) {
            Intent intent = new Intent(context, ArtistDetailActivity.class);
            intent.putExtra("artistId", followBean.getUserId());
            context.startActivity(intent);
        }

    }

    class ViewHolder {
        @InjectViews({R.id.tv_1_1, R.id.tv_2_1, R.id.tv_3_1, R.id.tv_4_1})
        TextView[] textView1s;

        @InjectViews({R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4})
        SimpleDraweeView[] draweeViews;

        @InjectViews({R.id.ll_cell_1, R.id.ll_cell_2, R.id.ll_cell_3, R.id.ll_cell_4})
        View[] cells;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

        void render(int position) {
            int start = position * 4;
            for (int i = 0; i < 4; i++) {
                // Cells past the end of the list are hidden: with 9 beans, row 2 starts at 8, so
                // only cell 0 shows and cells 1 to 3 become INVISIBLE.
                if (followBeans.size() > i + start) {
                    FollowBean followBean = followBeans.get(i + start);
                    textView1s[i].setText(followBean.getName());
                    draweeViews[i].setImageURI(Uri.parse(followBean.getFaceUrl()));
                    cells[i].setVisibility(View.VISIBLE);
                    cells[i].setOnClickListener(FollowAdapter.this);
                    // The tag is rewritten on each bind, so a recycled row's cell opens the bean
                    // it now shows, not the one from its earlier position.
                    cells[i].setTag(followBean);
                } else {
                    cells[i].setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
