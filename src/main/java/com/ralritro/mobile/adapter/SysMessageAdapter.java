/*
 * Binds a list of system messages to a list view. The adapter owns one list, created empty in the
 * constructor and never replaced, and callers fill it through getSysMessages. getView reuses
 * convertView when one is given, so each call must set every row field again, including the
 * visibility of the unread mark.
 */
package com.ralritro.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralritro.mobile.R;
import com.ralritro.mobile.bean.SysMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * System notification rows: title, time, and an unread mark while getIsRead() is null.
 * getItem returns the SysMessage.
 */
public class SysMessageAdapter extends BaseAdapter {

    private Context context;
    private List<SysMessage> sysMessages;

    /**
     * No data is passed in, so getCount returns 0 until a caller adds items to the list.
     */
    public SysMessageAdapter(Context context) {
        this.context = context;
        sysMessages = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return sysMessages.size();
    }

    @Override
    public Object getItem(int position) {
        return sysMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Passing the parent with attachToRoot false applies the layout's params without adding
        // the row to the list view itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_sys_message, parent, false);
        }
        SysMessage sysMessage = sysMessages.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(sysMessage.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(sysMessage.getCreateTime());
        // Both branches set visibility because a recycled row may still show the mark left by an
        // earlier unread message.
        convertView.findViewById(R.id.tv_un_read).setVisibility(sysMessage.getIsRead() == null ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * This is the live list. Changes to it show only after notifyDataSetChanged.
     */
    public List<SysMessage> getSysMessages() {
        return sysMessages;
    }
}
