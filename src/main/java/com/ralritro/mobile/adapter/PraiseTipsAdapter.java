/*
 * Turns praise entries into clickable text views, one per entry, and opens the work, artist or
 * user screen matching an entry's type when its text is tapped. It extends no adapter class, and
 * getView takes no view to recycle, so each call inflates a fresh TextView. The entry list is
 * filled through getPraiseBeans, and the click handler looks an entry up by the index stored in
 * the tapped view's tag.
 */
package com.ralritro.mobile.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralritro.mobile.R;
import com.ralritro.mobile.activity.ArtistDetailActivity;
import com.ralritro.mobile.activity.UserDetailActivity;
import com.ralritro.mobile.activity.WorkDetailActivity;
import com.ralritro.mobile.bean.PraiseBean;

import java.util.ArrayList;
import java.util.List;

public class PraiseTipsAdapter implements View.OnClickListener {

    private List<PraiseBean> praiseBeans = new ArrayList<>();

    public int getCount() {
        return praiseBeans.size();
    }


    public Object getItem(int i) {
        return praiseBeans.get(i);
    }


    public long getItemId(int i) {
        return i;
    }


    public View getView(int i, ViewGroup viewGroup) {
        // The cast assumes the root of adapter_praise_tips is a TextView.
        TextView textView = (TextView) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_praise_tips, viewGroup, false);
        PraiseBean praiseBean = praiseBeans.get(i);
        textView.setText(praiseBean.toString());

        textView.setOnClickListener(this);
        // The tag holds the index, not the bean, so a click reads whatever the list holds at that
        // index then; if the list has shrunk since the view was made, get throws.
        textView.setTag(i);

        return textView;
    }

    public List<PraiseBean> getPraiseBeans() {
        return praiseBeans;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        PraiseBean praiseBean = praiseBeans.get(position);
        // Types "0" and "1" both open the work screen, "2" the artist screen and "3" the user
        // screen, each passing getWorksId under its own extra key; any other type is ignored.
        if ("0".equals(praiseBean.getType())) {
            Intent intent = new Intent(v.getContext(), WorkDetailActivity.class);
            intent.putExtra("worksId", praiseBean.getWorksId());
            v.getContext().startActivity(intent);
        } else if ("1".equals(praiseBean.getType())) {
            Intent intent = new Intent(v.getContext(), WorkDetailActivity.class);
            intent.putExtra("worksId", praiseBean.getWorksId());
            v.getContext().startActivity(intent);
        } else if ("2".equals(praiseBean.getType())) {
            Intent intent = new Intent(v.getContext(), ArtistDetailActivity.class);
            intent.putExtra("artistId", praiseBean.getWorksId());
            v.getContext().startActivity(intent);
        } else if ("3".equals(praiseBean.getType())) {
            Intent intent = new Intent(v.getContext(), UserDetailActivity.class);
            intent.putExtra("userId", praiseBean.getWorksId());
            v.getContext().startActivity(intent);
        }

    }
}
