/*
 * Keeps its own list of PraiseBean, which starts empty. Callers fill it through getPraiseBeans()
 * and then refresh the list, and each row shows that bean's toString text.
 */
package com.ralritro.mobile.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralritro.mobile.R;
import com.ralritro.mobile.bean.PraiseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The praise/share feed as list rows, with PraiseTipsAdapter's row (adapter_praise_tips) and text
 * (PraiseBean.toString). Rows set no click listener: the list's onItemClick does the routing.
 */
public class PraiseAdapter extends BaseAdapter {

    private List<PraiseBean> praiseBeans = new ArrayList<>();

    @Override
    public int getCount() {
        return praiseBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return praiseBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates with the parent's context, so the adapter needs no Context of its own. The
            // row's root view is cast to TextView below, so the layout's root must be a TextView.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_praise_tips, parent, false);
        }
        ((TextView) convertView).setText(praiseBeans.get(position).toString());
        return convertView;
    }

    /**
     * Returns the live list, not a copy; changes show only after notifyDataSetChanged.
     */
    public List<PraiseBean> getPraiseBeans() {
        return praiseBeans;
    }
}
