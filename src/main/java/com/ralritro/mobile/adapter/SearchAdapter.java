/*
 * Holds an adapter-owned list of keyword strings, filled by callers through getKeyWords, and shows
 * each as a single text cell, reusing recycled cells.
 */
package com.ralritro.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralritro.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of suggested search keywords. getItem returns the keyword String.
 */
public class SearchAdapter extends BaseAdapter {

    private Context context;
    private List<String> keyWords;

    public SearchAdapter(Context context) {
        this.context = context;
        keyWords = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return keyWords.size();
    }

    @Override
    public Object getItem(int position) {
        return keyWords.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change when keywords are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The inflated root is cast to TextView when bound, so adapter_search must be a bare
            // TextView.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_search, parent, false);
        }
        ((TextView) convertView).setText(keyWords.get(position));
        return convertView;
    }

    /**
     * This is the live list. Changes to it show only after notifyDataSetChanged.
     */
    public List<String> getKeyWords() {
        return keyWords;
    }
}
