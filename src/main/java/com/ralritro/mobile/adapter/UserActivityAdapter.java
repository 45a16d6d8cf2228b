/*
 * Lists ActivityBean entries that all belong to the single UserBean given at construction, so
 * every row shows that user's avatar and name next to the entry's content, picture and time. The
 * caller fills the live list returned by getActivityBeans. A single onClick handles both avatar
 * and picture taps and tells them apart by view id. An avatar tap opens UserDetailActivity with
 * the user id, and a picture tap opens ImageActivity with the picture URLs of the entry stored in
 * the view's tag.
 */
package com.ralritro.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralritro.mobile.R;
import com.ralritro.mobile.activity.ImageActivity;
import com.ralritro.mobile.activity.UserDetailActivity;
import com.ralritro.mobile.bean.ActivityBean;
import com.ralritro.mobile.bean.UserBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class UserActivityAdapter extends BaseAdapter implements View.OnClickListener{


    private Context context;
    private List<ActivityBean> activityBeans;
    /**
     * The one user whose avatar and name appear on every row and whose id the avatar click passes
     * on.
     */
    private UserBean userBean;
    private DisplayImageOptions options;

    public UserActivityAdapter(Context context,UserBean userBean){
        this.context = context;
        this.userBean = userBean;
        activityBeans = new ArrayList<ActivityBean>();

        // EXACTLY_STRETCHED lets the loader scale decoded images to fill the target view's size.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_loading)
                .showImageForEmptyUri(R.drawable.img_loading)
                .showImageOnFail(R.drawable.img_loading)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .build();
    }

    @Override
    public int getCount() {
        return activityBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount's bounds, this throws IndexOutOfBoundsException for a position outside
        // the list.
        return activityBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_activity,null);
            viewHolder = new ViewHolder();
            viewHolder.face = (ImageView) convertView.findViewById(R.id.iv_face);
            viewHolder.name = (TextView)convertView.findViewById(R.id.tv_name);
            viewHolder.content = (TextView)convertView.findViewById(R.id.tv_content);
            viewHolder.picture = (ImageView)convertView.findViewById(R.id.iv_pic);
            viewHolder.time = (TextView)convertView.findViewById(R.id.tv_time);

            // The shared row layout has a delete button, which this list always hides.
            convertView.findViewById(R.id.btn_delete).setVisibility(View.GONE);

            convertView.setTag(viewHolder);
            // 头像 点击事件
            viewHolder.face.setOnClickListener(this);
        }
        // A recycled row skips the inflation block, so its holder has to be read back from the
        // tag.
        if (viewHolder == null)
            viewHolder = (ViewHolder)convertView.getTag();
        ActivityBean activityBean = activityBeans.get(position);
        // The avatar and name come from the shared userBean, not from the entry, so they are the
        // same on every row.
        ImageLoader.getInstance().displayImage(userBean.getThumbUrl(),viewHolder.face,options);
        viewHolder.name.setText(userBean.getName());
        viewHolder.content.setText(activityBean.getContent());
        ImageLoader.getInstance().displayImage(activityBean.getPicThumbUrl(),viewHolder.picture,options);
        viewHolder.time.setText(activityBean.getcTime());

        // 点击图片 查看大图
        viewHolder.picture.setTag(activityBean);
        viewHolder.picture.setOnClickListener(this);


        return convertView;
    }

    public List<ActivityBean> getActivityBeans() {
        return activityBeans;
    }

    @Override
    public void onClick(View v) {
        // Both listened views share this handler, and the layout ids from the row layout tell them
        // apart.
        if (v.getId() == R.id.iv_face){
            Intent intent = new Intent(context, UserDetailActivity.class);
            intent.putExtra("userId", userBean.getUserId());
            context.startActivity(intent);
        }else if (v.getId() == R.id.iv_pic){
            // The tag was set in getView to the entry shown in this row.
            ActivityBean activityBean = (ActivityBean) v.getTag();
            Intent intent = new Intent(context, ImageActivity.class);
            intent.putExtra("picsUrl", activityBean.getPicsUrl());
            context.startActivity(intent);
        }
    }

    /**
     * Caches one row's views so findViewById runs only once per inflated row.
     */
    private class ViewHolder{

        ImageView face;
        TextView name;
        TextView content;
        ImageView picture;
        TextView time;

    }
}
