/*
 * Renders one conversation as a list of message rows. A row appears on the right when the
 * signed-in user sent the message and on the left otherwise. getView inflates or reuses a row and
 * hands the message to ViewHolder.show, which sets every visibility on each call so a reused row
 * keeps nothing from its earlier message. Tapping a message image opens the image viewer, and
 * tapping an avatar opens the sender's profile. The caller fills the messages through
 * getChatMessageBeans.
 */
package com.ralritro.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ralritro.mobile.CQApplication;
import com.ralritro.mobile.R;
import com.ralritro.mobile.activity.ImageActivity;
import com.ralritro.mobile.activity.UserDetailActivity;
import com.ralritro.mobile.bean.ChatMessageBean;
import com.ralritro.mobile.bean.UserBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageAdapter extends BaseAdapter {

    private Context context;
    /**
     * The other participant; only its face URL is used, as the avatar on left-side messages.
     */
    private UserBean userBean;
    private List<ChatMessageBean> chatMessageBeans;

    public ChatMessageAdapter(Context context, UserBean userBean) {
        this.context = context;
        this.userBean = userBean;
        chatMessageBeans = new ArrayList<ChatMessageBean>();
    }

    @Override
    public int getCount() {
        return chatMessageBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return chatMessageBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {

            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.adapter_chat_message, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        // The holder is null here only for a recycled row, and it is read back from that row's
        // tag.
        if (viewHolder == null) {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ChatMessageBean chatMessageBean = chatMessageBeans.get(position);
        viewHolder.show(chatMessageBean);

        return convertView;

    }


    /**
     * Returns the live list, not a copy, so additions through it change what getCount reports. The
     * list view learns of them only when notifyDataSetChanged is called.
     */
    public List<ChatMessageBean> getChatMessageBeans() {
        return chatMessageBeans;
    }

    class ViewHolder implements View.OnClickListener {
        @InjectView(R.id.left) View left;
        @InjectView(R.id.right) View right;

        @InjectView(R.id.head_image_left) SimpleDraweeView headLeft;
        @InjectView(R.id.text_left) TextView leftTextView;
        @InjectView(R.id.image_left) SimpleDraweeView leftImageView;

        @InjectView(R.id.head_image_right) SimpleDraweeView headRight;
        @InjectView(R.id.text_right) TextView rightTextView;
        @InjectView(R.id.image_right) SimpleDraweeView rightImageView;


        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

        void show(ChatMessageBean chatMessageBean) {
            // A message whose sender id equals the current user's id goes on the right side.
            // TextUtils.equals also treats two null ids as equal.
            if (TextUtils.equals(chatMessageBean.getSendUserId(), CQApplication.getSharedInstance()
                    .getUserBean().getUserId())) {
                left.setVisibility(View.GONE);
                right.setVisibility(View.VISIBLE);

                // Text and image are handled independently, so a message can show text, an image,
                // both, or neither.
                if (!TextUtils.isEmpty(chatMessageBean.getContent())) {
                    rightTextView.setVisibility(View.VISIBLE);
                    rightTextView.setText(chatMessageBean.getContent());
                } else {
                    rightTextView.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(chatMessageBean.getThumbUrl())) {
                    rightImageView.setVisibility(View.VISIBLE);
                    rightImageView.setImageURI(Uri.parse(chatMessageBean.getThumbUrl()));
                    rightImageView.setTag(chatMessageBean);
                    rightImageView.setOnClickListener(this);
                } else {
                    rightImageView.setVisibility(View.GONE);
                }

                // When a local file is set, it replaces the thumbnail and shows the image view
                // even if the thumbnail URL is empty. Only right-side messages look at the file.
                if (chatMessageBean.getFile() != null) {
                    rightImageView.setVisibility(View.VISIBLE);
                    rightImageView.setImageURI(Uri.fromFile(chatMessageBean.getFile()));
                    rightImageView.setTag(chatMessageBean);
                    rightImageView.setOnClickListener(this);
                }

                // The own avatar comes from the application's current user, not from the message.
                headRight.setImageURI(Uri.parse(CQApplication.getSharedInstance().getUserBean().getFaceUrl()));
                headRight.setTag(chatMessageBean);
                headRight.setOnClickListener(this);
            } else {
                left.setVisibility(View.VISIBLE);
                right.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(chatMessageBean.getContent())) {
                    leftTextView.setVisibility(View.VISIBLE);
                    leftTextView.setText(chatMessageBean.getContent());
                } else {
                    leftTextView.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(chatMessageBean.getThumbUrl())) {
                    leftImageView.setVisibility(View.VISIBLE);
                    leftImageView.setImageURI(Uri.parse(chatMessageBean.getThumbUrl()));
                    leftImageView.setTag(chatMessageBean);
                    leftImageView.setOnClickListener(this);
                } else {
                    leftImageView.setVisibility(View.GONE);
                }

                // Every left-side message shows the avatar of the userBean given to the
                // constructor, whichever id sent it.
                headLeft.setImageURI(Uri.parse(userBean.getFaceUrl()));
                headLeft.setTag(chatMessageBean);
                headLeft.setOnClickListener(this);
            }
        }

        @Override public void onClick(View v) {
                // One listener serves both images and both avatars, told apart by view id. Each of
                // these views carries its message as tag, set in show.
                if (v.getId() == R.id.image_left || v.getId() == R.id.image_right) {
                ChatMessageBean chatMessageBean = (ChatMessageBean) v.getTag();
                Intent intent = new Intent(context, ImageActivity.class);

                if (!TextUtils.isEmpty(chatMessageBean.getImageUrl())) {
                    intent.putExtra("picsUrl", chatMessageBean.getImageUrl());
                } else {
                    intent.putExtra("picsUrl", "file://" + chatMessageBean.getFile().getAbsolutePath());
                }
                context.startActivity(intent);
            } else if (v.getId() == R.id.head_image_left || v.getId() == R.id.head_image_right) {
                ChatMessageBean chatMessageBean = (ChatMessageBean) v.getTag();
                Intent intent = new Intent(context, UserDetailActivity.class);
                // For the right-side avatar, this sender id is the current user's own id.
                intent.putExtra("userId", chatMessageBean.getSendUserId());
                context.startActivity(intent);
            }
        }
    }
}
