/*
 * Binds a list of activity posts to list rows, each showing either the posting artist or the
 * posting user, plus text, an optional thumbnail and a time. getView fills a cached ViewHolder and
 * tags the face, picture and delete views with the row's ActivityBean. onClick reads that tag back
 * to open the artist or user detail screen or the full pictures, or to delete the post. Callers
 * fill the list through getActivityBeans and then notify the adapter; a delete sends the id to
 * UserService on a background task and drops the row locally at once.
 */
package com.ralritro.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralritro.mobile.CQApplication;
import com.ralritro.mobile.R;
import com.ralritro.mobile.activity.ArtistDetailActivity;
import com.ralritro.mobile.activity.ImageActivity;
import com.ralritro.mobile.activity.UserDetailActivity;
import com.ralritro.mobile.bean.ActivityBean;
import com.ralritro.mobile.service.UserService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class ActivityAdapter extends BaseAdapter implements OnClickListener {
	private Context context;
	private List<ActivityBean> activityBeans;
	/**
	 * Shared by face and thumbnail images: the same loading drawable is shown while loading, for
	 * an empty URI and on failure, and images are cached in memory and on disk and decoded as
	 * RGB_565 to halve bitmap memory.
	 */
	private DisplayImageOptions options;

	public ActivityAdapter(Context context) {
		this.context = context;
		activityBeans = new ArrayList<ActivityBean>();

		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_loading)
				.showImageForEmptyUri(R.drawable.img_loading).showImageOnFail(R.drawable.img_loading)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
	}

	@Override
	public int getCount() {
		return activityBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return activityBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever a row is removed from activityBeans.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_activity, null);
			viewHolder = new ViewHolder();
			viewHolder.face = (ImageView) convertView.findViewById(R.id.iv_face);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.content = (TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.picture = (ImageView) convertView.findViewById(R.id.iv_pic);
			viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.delete = (Button)convertView.findViewById(R.id.btn_delete);

			convertView.setTag(viewHolder);
		}

		// viewHolder is still null only when convertView was recycled, so the holder stored as its
		// tag on creation is reused.
		if (viewHolder == null) {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Hidden first on every bind because a recycled row may have shown it for one of the
		// current user's posts.
		viewHolder.delete.setVisibility(View.INVISIBLE);
		final ActivityBean activityBean = activityBeans.get(position);
		// A null user id, or the literal text "null", marks the post as an artist's, so the artist
		// face and name are used instead.
		if(activityBean.getUserId() == null || TextUtils.equals("null", activityBean.getUserId())) {
			ImageLoader.getInstance().displayImage(activityBean.getArtistFaceUrl(), viewHolder.face, options);
			viewHolder.name.setText(activityBean.getArtistName());
		}else{
			ImageLoader.getInstance().displayImage(activityBean.getUserFaceUrl(), viewHolder.face, options);
			viewHolder.name.setText(activityBean.getUserName());
			
			// The delete button appears only when the post's user id equals the signed-in user's
			// id held by CQApplication.
			if(TextUtils.equals(activityBean.getUserId(), CQApplication.getSharedInstance().getUserBean().getUserId())) {
				viewHolder.delete.setVisibility(View.VISIBLE);
				viewHolder.delete.setTag(activityBean);
				viewHolder.delete.setOnClickListener(ActivityAdapter.this);
			}
		}
		viewHolder.content.setText(activityBean.getContent());
		// With no thumbnail URL the picture view is collapsed with GONE so it takes no space in
		// the row.
		if (TextUtils.isEmpty(activityBean.getPicThumbUrl())) {
			viewHolder.picture.setVisibility(View.GONE);
		} else {
			viewHolder.picture.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(activityBean.getPicThumbUrl(), viewHolder.picture, options);
		}
		viewHolder.time.setText(activityBean.getcTime());

		// Tags carry the bean to onClick, which has only the clicked view to work from.
		viewHolder.face.setTag(activityBean);
		viewHolder.face.setOnClickListener(this);
		viewHolder.picture.setTag(activityBean);
		viewHolder.picture.setOnClickListener(this);
		return convertView;
	}

	public List<ActivityBean> getActivityBeans() {
		return activityBeans;
	}

	@Override
	public void onClick(View v) {
		// One listener serves all three clickable views, so the view id selects the action.
		if (v.getId() == R.id.iv_face) {
			final ActivityBean activityBean = (ActivityBean) v.getTag();
			if(activityBean.getUserId() == null || TextUtils.equals("null", activityBean.getUserId())) {
				Intent intent = new Intent(context, ArtistDetailActivity.class);
				intent.putExtra("artistId", activityBean.getArtistId());
				context.startActivity(intent);
			} else {
				Intent intent = new Intent(context, UserDetailActivity.class);
				intent.putExtra("userId", activityBean.getUserId());
				context.startActivity(intent);
			}

		} else if (v.getId() == R.id.iv_pic) {
			ActivityBean activityBean = (ActivityBean) v.getTag();
			Intent intent = new Intent(context, ImageActivity.class);
			intent.putExtra("picsUrl", activityBean.getPicsUrl());
			context.startActivity(intent);
		}
		else if (v.getId() == R.id.btn_delete) {
			ActivityBean activityBean = (ActivityBean) v.getTag();
			// The row is removed and the list refreshed right away, without waiting for the
			// background deletion to finish.
			new DeleteActivityTask().execute(activityBean.getId());
			getActivityBeans().remove(activityBean);
			ActivityAdapter.this.notifyDataSetChanged();
		}
	}

	private class ViewHolder {
		ImageView face;
		TextView name;
		TextView content;
		ImageView picture;
		TextView time;
		Button delete;
	}
	
    private class DeleteActivityTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            // The activity id passed to execute arrives as the only parameter and is sent to the
            // service off the UI thread.
            String id = params[0].toString();
            return UserService.deleteUserActivity(id);
        }
    }
}
