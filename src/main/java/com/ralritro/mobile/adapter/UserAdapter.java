/*
 * Shows users four to a row, each cell with a name and face image, and opens the user detail
 * screen for a tapped cell. Callers fill the list through getUserBeans; getCount rounds its size
 * up to whole rows, and each ViewHolder binds the four users that belong to its row position. The
 * adapter is the click listener of every bound cell and reads the tapped user back from the cell's
 * tag.
 */
package com.ralritro.mobile.adapter;

import android.content.Context;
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
import com.ralritro.mobile.activity.UserDetailActivity;
import com.ralritro.mobile.bean.UserBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class UserAdapter extends BaseAdapter implements View.OnClickListener {

    private List<UserBean> userBeans;
    private Context context;

    public UserAdapter(Context context) {
        this.context = context;

        userBeans = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // Ceiling division: 5 users give 1 full row plus 1 partial row = 2, 4 users give 1, and
        // none give 0.
        return userBeans.size() % 4 == 0 ? userBeans.size() / 4 : userBeans.size() / 4 + 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns the row index, since one row holds up to four users.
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

    public List<UserBean> getUserBeans() {
        return userBeans;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, UserDetailActivity.class);
        // The tag is the UserBean stored by render when the cell was bound visible.
        intent.putExtra("userId", ((UserBean) v.getTag()).getUserId());
        context.startActivity(intent);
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
            // Row n covers users 4n to 4n + 3; for example, row 1 with 6 users binds users 4 and 5
            // and hides cells 2 and 3.
            int start = position * 4;
            for (int i = 0; i < 4; i++) {
                if (userBeans.size() > i + start) {
                    UserBean userBean = userBeans.get(i + start);
                    textView1s[i].setText(userBean.getName());
                    draweeViews[i].setImageURI(Uri.parse(userBean.getFaceUrl()));
                    cells[i].setVisibility(View.VISIBLE);
                    cells[i].setOnClickListener(UserAdapter.this);
                    // The tag is rewritten on each bind, so a recycled row opens the user it
                    // currently shows.
                    cells[i].setTag(userBean);
                } else {
                    cells[i].setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
