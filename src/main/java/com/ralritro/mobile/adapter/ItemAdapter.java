package com.ralritro.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralritro.mobile.R;
import com.ralritro.mobile.bean.ItemBean;
import com.ralritro.mobile.widget.ArrowView;

import java.util.List;

/**
 * Label/value rows of the work detail list, bound through ArrowView; the arrow shows on rows
 * whose ItemBean flag is true. The caller owns and fills the list, then calls
 * notifyDataSetChanged; clicks are handled by the list's onItemClick.
 */
public class ItemAdapter extends BaseAdapter {

    private List<ItemBean> itemBeans;
    private Context context;

    public ItemAdapter(List<ItemBean> itemBeans, Context context) {
        this.itemBeans = itemBeans;
        this.context = context;
    }

    @Override
    public int getCount() {
        return itemBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return itemBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item, parent, false);
            convertView.setTag(new ArrowView(convertView, (View.OnClickListener) null));
        }
        ArrowView arrowView = (ArrowView) convertView.getTag();
        ItemBean itemBean = itemBeans.get(position);
        arrowView.getTitle().setText(itemBean.getTitle());
        arrowView.getContent().setText(itemBean.getValue());
        arrowView.getArrow().setVisibility(itemBean.isArrow() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
