package com.ralritro.mobile.adapter;

import android.content.Context;

/**
 * Chat partner rows for one work (ChatListActivity). The rows look like MessageAdapter's: here
 * getName() is the partner's name and getThumbPicUrl() the partner's face.
 */
public class ChatAdapter extends MessageAdapter {

    public ChatAdapter(Context context) {
        super(context);
    }
}
