/*
 * Keeps its own list of ChatMessageBean, created empty in the constructor; callers fill or change
 * it through getMessageBeans() and then refresh the list. getView reads the bean at each position
 * and writes it into one row. A missing text field shows as an empty string, and a missing picture
 * clears the face view.
 */
package com.ralritro.mobile.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralritro.mobile.R;
import com.ralritro.mobile.bean.ChatMessageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversation rows, one per work (MessageActivity): picture getThumbPicUrl(), getName(), the
 * last message getContent(), getcTime(), and an unread mark when getIsRead() is "0".
 * getItem returns the ChatMessageBean. ChatAdapter shows its rows the same way.
 */
public class MessageAdapter extends BaseAdapter {

    private Context context;
    /**
     * Never null: it is created in the constructor and only handed out by reference, so callers
     * change it in place.
     */
    private List<ChatMessageBean> messageBeans;

    public MessageAdapter(Context context) {
        this.context = context;
        messageBeans = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return messageBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return messageBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row keeps its old contents, so every field below is set on each bind and
            // nothing from an earlier row stays visible.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_message, parent, false);
        }
        ChatMessageBean messageBean = messageBeans.get(position);
        SimpleDraweeView faceView = (SimpleDraweeView) convertView.findViewById(R.id.iv_face);
        // Passing null clears a recycled face instead of leaving the previous row's picture; for
        // example, a thumbPicUrl of "null" yields null here.
        faceView.setImageURI(isEmpty(messageBean.getThumbPicUrl()) ? null : Uri.parse(messageBean.getThumbPicUrl()));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(isEmpty(messageBean.getName()) ? "" : messageBean.getName());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(isEmpty(messageBean.getContent()) ? "" : messageBean.getContent());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(isEmpty(messageBean.getcTime()) ? "" : messageBean.getcTime());
        // Any other value, including null, hides the mark.
        convertView.findViewById(R.id.tv_un_read).setVisibility("0".equals(messageBean.getIsRead()) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * The services write absent keys as the string "null".
     */
    private static boolean isEmpty(String s) {
        // For example, null, "" and "null" all count as empty, but " " does not.
        return TextUtils.isEmpty(s) || "null".equals(s);
    }

    /**
     * Returns the live list, not a copy; changes show only after notifyDataSetChanged.
     */
    public List<ChatMessageBean> getMessageBeans() {
        return messageBeans;
    }
}
