/*
 * Shows the key of each KeyValue in a caller-owned list and marks one position as chosen.
 * setChecked stores the new position and triggers a redraw, and getView compares each row's
 * position against it to show or hide the check image.
 */
package com.ralritro.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralritro.mobile.R;
import com.ralritro.mobile.bean.KeyValue;

import java.util.List;

/**
 * Single-choice list of KeyValue names for SearchFilterPopupWindow, like DropDownAdapter (which
 * takes Menu items) and with its row adapter_drop_down: only the checked row shows the check
 * image.
 */
public class SearchFilterAdapter extends BaseAdapter {

    private Context context;
    private List<KeyValue> keyValues;
    /**
     * Defaults to 0, so the first row is checked until setChecked is called; a value outside 0 to
     * count - 1 leaves no row checked.
     */
    private int checked;

    public SearchFilterAdapter(Context context, List<KeyValue> keyValues) {
        this.context = context;
        this.keyValues = keyValues;
    }

    @Override
    public int getCount() {
        return keyValues.size();
    }

    @Override
    public Object getItem(int position) {
        return keyValues.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_drop_down, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text_view_name)).setText(keyValues.get(position).getKey());
        // INVISIBLE instead of GONE keeps the image's space, so names stay aligned whether or not
        // their row is checked.
        convertView.findViewById(R.id.image_view_check).setVisibility(position == checked ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    public void setChecked(int checked) {
        this.checked = checked;
        notifyDataSetChanged();
    }
}
