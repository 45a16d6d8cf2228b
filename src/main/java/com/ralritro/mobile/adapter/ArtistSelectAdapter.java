/*
 * Keeps its own list of KeyValue entries, filled by callers through getKeyValues, and shows each
 * entry's key as one text row. A recycled convertView is reused and only its text is reset.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Artist name rows (KeyValue.getKey()). getItem returns the KeyValue.
 */
public class ArtistSelectAdapter extends BaseAdapter {

    private Context context;
    private List<KeyValue> keyValues;

    public ArtistSelectAdapter(Context context) {
        this.context = context;
        keyValues = new ArrayList<>();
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
        // The position serves as the id, so ids shift whenever entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row layout's root must be a TextView, because getView casts the whole row to
            // one.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_artist_select, parent, false);
        }
        ((TextView) convertView).setText(keyValues.get(position).getKey());
        return convertView;
    }

    /**
     * This is the live list. Changes to it show only after notifyDataSetChanged.
     */
    public List<KeyValue> getKeyValues() {
        return keyValues;
    }
}
