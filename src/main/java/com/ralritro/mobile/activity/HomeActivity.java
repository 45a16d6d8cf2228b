package com.ralritro.mobile.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralritro.mobile.CQApplication;
import com.ralritro.mobile.R;
import com.ralritro.mobile.bean.AdvertisementBean;
import com.ralritro.mobile.bean.AdvertisementHomeData;
import com.ralritro.mobile.bean.ArtistRecommend;
import com.ralritro.mobile.bean.Result;
import com.ralritro.mobile.bean.SysMessage;
import com.ralritro.mobile.bean.UserRecommend;
import com.ralritro.mobile.bean.WorksRecommend;
import com.ralritro.mobile.service.AdvertisementService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener,Runnable {
	private ViewPager viewPager;
    private ImageView dotImageViews[];
	private List<AdvertisementBean> advertisementBeans;
	private LinearLayout dots;
	private LinearLayout worksLinearLayout;
	private LinearLayout artistsLinearLayout;
	private LinearLayout usersLinearLayout;
    private int width4Pixels;
    private int width3Pixels;

    private PullToRefreshScrollView pullToRefreshScrollView;
    
    private Handler handler;
    
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_home);
		init();
		
	    // The receiver is registered after init() so that unRead exists before any broadcast can
	    // reach setUnRead.
	    messageBroadcastReceiver=new MessageBroadcastReceiver();   
	    IntentFilter filter = new IntentFilter();   
	    filter.addAction("com.ralritro.mobile.message");
		registerReceiver(messageBroadcastReceiver, filter);
		
		new HomeTask().execute();
	}	
	
	protected void onDestroy() {
	    super.onDestroy();
		// This pairs with the registration in onCreate. The receiver lives exactly as long as this
		// activity.
		unregisterReceiver(messageBroadcastReceiver);
		// The banner's auto-advance chain ends with this activity.
		if(handler != null){
			handler.removeCallbacks(this);
		}
	}

	private DisplayImageOptions options;
	private void init(){
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.showImageOnLoading(R.drawable.image_publish_main_pic_bg);
		builder.showImageForEmptyUri(R.drawable.image_publish_main_pic_bg);
		builder.showImageOnFail(R.drawable.image_publish_main_pic_bg);
		builder.cacheInMemory(true);
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.considerExifParams(true);
		// RGB_565 uses two bytes per pixel and has no alpha channel, which halves bitmap memory
		// compared with ARGB_8888.
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		options = builder.build();
		
	    DisplayMetrics metric = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metric);
	    // Integer division truncates; on a 1080 px screen (1080 - 30) / 4 = 262 and (1080 - 20) /
	    // 3 = 353. The 30 px matches the four-cell margins set in renderArtists and renderUsers:
	    // 0+5, 5+5, 5+5, 5+0.
	    width4Pixels = (metric.widthPixels - 30)/4;
	    width3Pixels = (metric.widthPixels - 20)/3;
		
		viewPager = (ViewPager) findViewById(R.id.vp_pager);
		ViewGroup.LayoutParams para = viewPager.getLayoutParams();
		// The banner height follows the screen width at a 0.47 ratio, e.g. 1080 px wide gives 507
		// px.
		para.height = (int) (metric.widthPixels * 0.47f);
		viewPager.setLayoutParams(para);
		dots = (LinearLayout) findViewById(R.id.ll_dots);
		worksLinearLayout = (LinearLayout) findViewById(R.id.ll_works);
		artistsLinearLayout = (LinearLayout) findViewById(R.id.ll_artists);
		usersLinearLayout = (LinearLayout) findViewById(R.id.ll_users);
		findViewById(R.id.ib_message).setOnClickListener(this);
		findViewById(R.id.tv_search).setOnClickListener(this);
		
		findViewById(R.id.btn_1).setOnClickListener(this);
		findViewById(R.id.btn_2).setOnClickListener(this);
		findViewById(R.id.btn_3).setOnClickListener(this);
		findViewById(R.id.btn_4).setOnClickListener(this);
		findViewById(R.id.btn_5).setOnClickListener(this);
		findViewById(R.id.btn_6).setOnClickListener(this);
		findViewById(R.id.btn_7).setOnClickListener(this);
		findViewById(R.id.btn_8).setOnClickListener(this);

		findViewById(R.id.works_more).setOnClickListener(this);
		findViewById(R.id.artist_more).setOnClickListener(this);
		unRead = (TextView) findViewById(R.id.tv_un_read);

		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
		pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				new HomeTask().execute();
			}
		});
	}
	
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	public void onPageSelected(int position) {
		// position must fall inside dotImageViews. The selected dot is highlighted and every other
		// dot is cleared.
		for (int i = 0; i < dotImageViews.length; i++) {
			if(i == position){
				dotImageViews[i].setImageResource(R.drawable.icon_dot_select);
			}else{
				dotImageViews[i].setImageResource(R.drawable.icon_dot_un_select);
			}
		}
	}

	public void onPageScrollStateChanged(int state) {
		
	}

	private class ImageAdapter extends PagerAdapter {
        public void destroyItem(ViewGroup view, int position, Object object) {
            view.removeView((View)object);
        }
        
        public int getCount() {
            return advertisementBeans.size();
        }
 
        /**
         * Each page is a fresh ImageView that carries its AdvertisementBean as the tag, so onClick
         * can tell which banner was tapped.
         */
        public Object instantiateItem(ViewGroup view, int position) {
        	ImageView imageView = new ImageView(HomeActivity.this);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        	ImageLoader.getInstance().displayImage(advertisementBeans.get(position).getImage(), imageView, options);
			imageView.setTag(advertisementBeans.get(position));
			imageView.setOnClickListener(HomeActivity.this);
            // The page view is also returned as the page key, which is why isViewFromObject
            // compares the view with the object directly.
            view.addView(imageView, 0);
            return imageView;
        }
        
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }
    }

	public void onClick(View v) {
		if(v.getId() == R.id.ib_message){
			// A user who is not logged in is sent to login instead of the message list.
			if(CQApplication.getSharedInstance().getUserBean() == null){
				Intent intent = new Intent(HomeActivity.this,LoginActivity.class);
				startActivity(intent);	
			}else{
				Intent intent = new Intent(HomeActivity.this,MessageActivity.class);
				startActivity(intent);	
			}
		}else if(v.getId() == R.id.tv_search){
			Intent intent = new Intent(HomeActivity.this,SearchWorksActivity.class);
			startActivity(intent);
		}else if(v.getId() == R.id.btn_1){
			Intent intent = new Intent(HomeActivity.this,SearchActivity.class);
			// The three category buttons pass their filter under different extra keys ("gongyi",
			// "qixing", "ticai"), and SearchActivity reads whichever one is present.
			intent.putExtra("gongyi", "青花");
			startActivity(intent);
		}else if(v.getId() == R.id.btn_2){
			Intent intent = new Intent(HomeActivity.this,SearchActivity.class);
			intent.putExtra("gongyi", "高温颜色釉");
			startActivity(intent);
		}else if(v.getId() == R.id.btn_3){
			Intent intent = new Intent(HomeActivity.this,SearchActivity.class);
			intent.putExtra("gongyi", "古彩");
			startActivity(intent);
		}else if(v.getId() == R.id.btn_4){
			Intent intent = new Intent(HomeActivity.this,SearchActivity.class);
			intent.putExtra("qixing", "瓷瓶");
			startActivity(intent);
		}else if(v.getId() == R.id.btn_5){
			Intent intent = new Intent(HomeActivity.this,SearchActivity.class);
			intent.putExtra("gongyi", "粉彩");
			startActivity(intent);
		}else if(v.getId() == R.id.btn_6){
			Intent intent = new Intent(HomeActivity.this,SearchActivity.class);
			intent.putExtra("qixing", "瓷板");
			startActivity(intent);
		}else if(v.getId() == R.id.btn_7){
			Intent intent = new Intent(HomeActivity.this,SearchActivity.class);
			intent.putExtra("ticai", "佛教");
			startActivity(intent);
		}else if(v.getId() == R.id.btn_8){
			Intent intent = new Intent(HomeActivity.this,CategoryActivity.class);
			startActivity(intent);
		}else if(v.getId() == R.id.works_more){
			Intent intent = new Intent(HomeActivity.this,SearchActivity.class);
			startActivity(intent);
		}else if(v.getId() == R.id.artist_more){
			Intent intent = new Intent(HomeActivity.this,ArtistSearchActivity.class);
			startActivity(intent);
		}else{
		    // Banner pages and grid cells all route here through their tag. A view with any other
		    // tag, or none, does nothing.
		    Object tag = v.getTag();
		    if(tag instanceof AdvertisementBean){
		    	AdvertisementBean ad = (AdvertisementBean)tag;
		    	if(ad.getUrl().startsWith("http://m.porcelain.example/cp/")){
					// The id is whatever follows the prefix, e.g. the prefix plus "123" gives
					// "123". replace drops every occurrence of the prefix, not just the leading
					// one. getUrl() must be non-null here because startsWith is called on it
					// directly.
					String worksId = ad.getUrl().replace("http://m.porcelain.example/cp/", "");
					Intent intent = new Intent(HomeActivity.this,WorkDetailActivity.class);
					intent.putExtra("worksId", worksId);
					startActivity(intent);	    		
		    	}else if(ad.getUrl().startsWith("http://m.porcelain.example/ysj/")){
					String artistId = ad.getUrl().replace("http://m.porcelain.example/ysj/", "");
					Intent intent = new Intent(HomeActivity.this,ArtistDetailActivity.class);
					intent.putExtra("artistId", artistId);
					startActivity(intent);
    	    	}else if(ad.getUrl().startsWith("http://m.porcelain.example/vip/")){
    	    		String userId = ad.getUrl().replace("http://m.porcelain.example/vip/", "");
    				Intent intent = new Intent(HomeActivity.this,UserDetailActivity.class);
    				intent.putExtra("userId", userId);
    				startActivity(intent);
    	    	}else{
    	    		SysMessage sysMessage = new SysMessage();
    	    		sysMessage.setUrl(ad.getUrl());
    		    	Intent intent = new Intent(HomeActivity.this,WebActivity.class);
    				intent.putExtra("sysMessage", sysMessage);
    		    	startActivity(intent);
    	    	}
		    }else if(tag instanceof WorksRecommend){
		    	WorksRecommend workBean = (WorksRecommend)v.getTag();
		    	Intent intent = new Intent(HomeActivity.this,WorkDetailActivity.class);
		    	intent.putExtra("worksId", workBean.getWorksId());
		    	startActivity(intent);
		    }else if(tag instanceof ArtistRecommend){
		    	ArtistRecommend artistBean = (ArtistRecommend)v.getTag();
		    	Intent intent = new Intent(HomeActivity.this,ArtistDetailActivity.class);
		    	intent.putExtra("artistId", artistBean.getArtistId());
		    	startActivity(intent);
		    }else if(tag instanceof UserRecommend){
		    	UserRecommend userBean = (UserRecommend)v.getTag();
		    	Intent intent = new Intent(HomeActivity.this,UserDetailActivity.class);
		    	intent.putExtra("userId", userBean.getUserId());
		    	startActivity(intent);
		    }
		}
	}

	// Advances the banner one page, from the last back to the first, and schedules the next step
	public void run() {
		// This is driven by the handler every 5000 ms. The first post comes from renderViewPager,
		// and each call then schedules the next.
		int item = viewPager.getCurrentItem() + 1;
		if(item >= viewPager.getAdapter().getCount()){
			item = 0;
		}
		viewPager.setCurrentItem(item,true);
		handler.postDelayed(this, 5000);
	}
 	
	private class HomeTask extends AsyncTask<Object, Void, Object> {
		protected Object doInBackground(Object... params) {
			return AdvertisementService.getAdvertisementList();
		}

		protected void onPostExecute(Object result) {
			// This runs on the UI thread, so it can touch views. When the flag is false, the
			// previous content stays as it was. The refresh indicator is stopped in either case.
			Result homeResult = (Result)result;
			if(homeResult.isFlag()){
				AdvertisementHomeData homeData = (AdvertisementHomeData) homeResult.getValue();
				renderViewPager(homeData);
				renderWorks(homeData);
				renderArtists(homeData);
				renderUsers(homeData);
			}
			// This must be reached on both outcomes, or the pull-to-refresh header keeps spinning.
			pullToRefreshScrollView.onRefreshComplete();
		}
	}

    @SuppressWarnings("unchecked")
	private void renderViewPager(AdvertisementHomeData homeData) {
    	// Old dots are removed first so a refresh does not append a second set.
    	dots.removeAllViews();
    	advertisementBeans = homeData.getAdvertisements();
        // A new adapter is built on every render because getCount reads advertisementBeans live.
        // Swapping the list under an existing adapter without notifying it would leave the pager's
        // count stale.
        viewPager.setAdapter(new ImageAdapter());
        viewPager.setOnPageChangeListener(this);
        
        // There is one dot per banner, and the first starts selected to match page 0.
        // onPageSelected relies on this array having the same length as the adapter.
        dotImageViews = new ImageView[advertisementBeans.size()];
        for(int i=0;i<advertisementBeans.size();i++){
        	dotImageViews[i] = new ImageView(this);
            if(i == 0){
            	dotImageViews[i].setImageResource(R.drawable.icon_dot_select);
            }else{
            	dotImageViews[i].setImageResource(R.drawable.icon_dot_un_select);
            }
        	// Each dot is 20 x 20 px, with margins of 10 px on the left, top and right and 20 px
        	// below.
        	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(20,20);
			lp.setMargins(10, 10, 10, 20);
		    dots.addView(dotImageViews[i],lp); 
        }
        // The auto-advance chain starts only on the first render. Each run() re-posts itself, so a
        // pull-to-refresh that renders again must not post a second chain, or the banner would
        // advance twice per interval.
        if(handler == null){
        	handler = new Handler();
        	handler.postDelayed(this, 5000);
        }
    }
    
    @SuppressWarnings("unchecked")
    private void renderWorks(AdvertisementHomeData homeData) {
    	// Each render replaces the section, so repeated refreshes do not stack rows.
    	worksLinearLayout.removeAllViews();
    	List<WorksRecommend> workBeans = homeData.getWorksRecommends();
		int size;
		// Rows = ceiling of count / 3, e.g. 7 works give 2 full rows plus 1 row holding a single
		// work. An empty list gives no rows.
		if(workBeans.size() % 3 == 0){
			size = workBeans.size()/3;
		}else{
			size = workBeans.size()/3 + 1;
		}
		for (int i = 0; i < size; i ++) {
			View convertView = LayoutInflater.from(HomeActivity.this).inflate(R.layout.adapter_cell_3, null);
			WorkHolder viewHolder = new WorkHolder();
			viewHolder.imageView1 = (ImageView) convertView.findViewById(R.id.iv_1);
			viewHolder.imageView2 = (ImageView) convertView.findViewById(R.id.iv_2);
			viewHolder.imageView3 = (ImageView) convertView.findViewById(R.id.iv_3);
			viewHolder.textView11 = (TextView) convertView.findViewById(R.id.tv_1_1);
			viewHolder.textView21 = (TextView) convertView.findViewById(R.id.tv_2_1);
			viewHolder.textView31 = (TextView) convertView.findViewById(R.id.tv_3_1);
			viewHolder.textView12 = (TextView) convertView.findViewById(R.id.tv_1_2);
			viewHolder.textView22 = (TextView) convertView.findViewById(R.id.tv_2_2);
			viewHolder.textView32 = (TextView) convertView.findViewById(R.id.tv_3_2);
			ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) viewHolder.imageView1.getLayoutParams();
			layoutParams1.width = width3Pixels;
			layoutParams1.height = width3Pixels;
			viewHolder.imageView1.setLayoutParams(layoutParams1);
			ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) viewHolder.imageView2.getLayoutParams();
			layoutParams2.width = width3Pixels;
			layoutParams2.height = width3Pixels;
			viewHolder.imageView2.setLayoutParams(layoutParams2);
			ViewGroup.MarginLayoutParams layoutParams3 = (ViewGroup.MarginLayoutParams) viewHolder.imageView3.getLayoutParams();
			layoutParams3.width = width3Pixels;
			layoutParams3.height = width3Pixels;
			viewHolder.imageView3.setLayoutParams(layoutParams3);
			worksLinearLayout.addView(convertView);
			// Cells are cleared before binding, so the slots past the end of the list in the last
			// row stay blank and unclickable.
			viewHolder.init();
			int begin = i*3;
			// Each cell is filled only when the list reaches that index. begin = i * 3 is the list
			// index of the row's first cell.
			if(workBeans.size() > begin){
				WorksRecommend workBean = workBeans.get(begin);
				// An empty or null artist name hides the label instead of leaving a blank line.
				if(!TextUtils.isEmpty(workBean.getArtistName())){
					viewHolder.textView11.setVisibility(View.VISIBLE);
					viewHolder.textView11.setText(workBean.getArtistName());
				}else{
					viewHolder.textView11.setVisibility(View.GONE);
				}
				viewHolder.textView12.setText(workBean.getName());
				viewHolder.imageView1.setOnClickListener(HomeActivity.this);
				viewHolder.imageView1.setTag(workBean);
				ImageLoader.getInstance().displayImage(workBean.getThumbPicUrl(), viewHolder.imageView1, options);
			}
			if(workBeans.size() > begin+1){
				WorksRecommend workBean = workBeans.get(begin+1);
				if(!TextUtils.isEmpty(workBean.getArtistName())){
					viewHolder.textView21.setVisibility(View.VISIBLE);
					viewHolder.textView21.setText(workBean.getArtistName());
				}else{
					viewHolder.textView21.setVisibility(View.GONE);
				}
				viewHolder.textView22.setText(workBean.getName());
				viewHolder.imageView2.setOnClickListener(HomeActivity.this);
				viewHolder.imageView2.setTag(workBean);
				ImageLoader.getInstance().displayImage(workBean.getThumbPicUrl(), viewHolder.imageView2, options);
			}
			if(workBeans.size() > begin+2){
				WorksRecommend workBean = workBeans.get(begin+2);
				if(!TextUtils.isEmpty(workBean.getArtistName())){
					viewHolder.textView31.setVisibility(View.VISIBLE);
					viewHolder.textView31.setText(workBean.getArtistName());
				}else{
					viewHolder.textView31.setVisibility(View.GONE);
				}
				viewHolder.textView32.setText(workBean.getName());
				viewHolder.imageView3.setOnClickListener(HomeActivity.this);
				viewHolder.imageView3.setTag(workBean);
				ImageLoader.getInstance().displayImage(workBean.getThumbPicUrl(), viewHolder.imageView3, options);
			}
		}		
    }    

    @SuppressWarnings("unchecked")
	private void renderArtists(AdvertisementHomeData homeData) {
    	artistsLinearLayout.removeAllViews();
    	List<ArtistRecommend> artistBeans = homeData.getArtistRecommends();
		int size;
		// Rows = ceiling of count / 4, e.g. 9 artists give 3 rows, the last with one artist. An
		// empty list gives no rows.
		if(artistBeans.size() % 4 == 0){
			size = artistBeans.size()/4;
		}else{
			size = artistBeans.size()/4 + 1;
		}
		for (int i = 0; i < size; i ++) {
			View convertView = LayoutInflater.from(HomeActivity.this).inflate(R.layout.adapter_cell_4, null);
			ArtistHolder viewHolder = new ArtistHolder();
			viewHolder.imageView1 = (ImageView) convertView.findViewById(R.id.iv_1);
			viewHolder.imageView2 = (ImageView) convertView.findViewById(R.id.iv_2);
			viewHolder.imageView3 = (ImageView) convertView.findViewById(R.id.iv_3);
			viewHolder.imageView4 = (ImageView) convertView.findViewById(R.id.iv_4);
			
			viewHolder.textView11 = (TextView) convertView.findViewById(R.id.tv_1_1);
			viewHolder.textView21 = (TextView) convertView.findViewById(R.id.tv_2_1);
			viewHolder.textView31 = (TextView) convertView.findViewById(R.id.tv_3_1);
			viewHolder.textView41 = (TextView) convertView.findViewById(R.id.tv_4_1);
			
			ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) viewHolder.imageView1.getLayoutParams();
			layoutParams1.width = width4Pixels;
			layoutParams1.height = width4Pixels;
			// Outer cells get 5 px on their inner side only, and inner cells 5 px on both sides.
			// This keeps the row width within the 30 px reserved for width4Pixels.
			layoutParams1.setMargins(0, 0, 5, 0);
			viewHolder.imageView1.setLayoutParams(layoutParams1);
			ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) viewHolder.imageView2.getLayoutParams();
			layoutParams2.width = width4Pixels;
			layoutParams2.height = width4Pixels;
			layoutParams2.setMargins(5, 0, 5, 0);
			viewHolder.imageView2.setLayoutParams(layoutParams2);
			ViewGroup.MarginLayoutParams layoutParams3 = (ViewGroup.MarginLayoutParams) viewHolder.imageView3.getLayoutParams();
			layoutParams3.width = width4Pixels;
			layoutParams3.height = width4Pixels;
			layoutParams3.setMargins(5, 0, 5, 0);
			viewHolder.imageView3.setLayoutParams(layoutParams3);
			
			convertView.setTag(viewHolder);
			ViewGroup.MarginLayoutParams layoutParams4 = (ViewGroup.MarginLayoutParams) viewHolder.imageView4.getLayoutParams();
			layoutParams4.width = width4Pixels;
			layoutParams4.height = width4Pixels;
			layoutParams4.setMargins(5, 0, 0, 0);
			viewHolder.imageView4.setLayoutParams(layoutParams4);
			convertView.setTag(viewHolder);
			artistsLinearLayout.addView(convertView);
			viewHolder.init();
			// begin = i * 4 is the list index of this row's first cell. Each of the four cells
			// checks its own index against the list size.
			int begin = i*4;
			if(artistBeans.size() > begin){
				ArtistRecommend artistBean = artistBeans.get(begin);
				viewHolder.textView11.setText(artistBean.getName());
				viewHolder.imageView1.setOnClickListener(HomeActivity.this);
				viewHolder.imageView1.setTag(artistBean);
				ImageLoader.getInstance().displayImage(artistBean.getFace(), viewHolder.imageView1, options);
			}
			if(artistBeans.size() > begin+1){
				ArtistRecommend artistBean = artistBeans.get(begin+1);
				viewHolder.textView21.setText(artistBean.getName());
				viewHolder.imageView2.setOnClickListener(HomeActivity.this);
				viewHolder.imageView2.setTag(artistBean);
				ImageLoader.getInstance().displayImage(artistBean.getFace(), viewHolder.imageView2, options);
			}
			if(artistBeans.size() > begin+2){
				ArtistRecommend artistBean = artistBeans.get(begin+2);
				viewHolder.textView31.setText(artistBean.getName());
				viewHolder.imageView3.setOnClickListener(HomeActivity.this);
				viewHolder.imageView3.setTag(artistBean);
				ImageLoader.getInstance().displayImage(artistBean.getFace(), viewHolder.imageView3, options);
			}
			if(artistBeans.size() > begin+3){
				ArtistRecommend artistBean = artistBeans.get(begin+3);
				viewHolder.textView41.setText(artistBean.getName());
				viewHolder.imageView4.setOnClickListener(HomeActivity.this);
				viewHolder.imageView4.setTag(artistBean);
				ImageLoader.getInstance().displayImage(artistBean.getFace(), viewHolder.imageView4, options);
			}
		}		
    }
    
    @SuppressWarnings("unchecked")
	private void renderUsers(AdvertisementHomeData homeData) {
    	usersLinearLayout.removeAllViews();
    	List<UserRecommend> userBeans = homeData.getUserRecommends();
		int size;
		// This uses the same ceiling as renderArtists, e.g. 5 users give 2 rows.
		if(userBeans.size() % 4 == 0){
			size = userBeans.size()/4;
		}else{
			size = userBeans.size()/4 + 1;
		}
		for (int i = 0; i < size; i ++) {
			View convertView = LayoutInflater.from(HomeActivity.this).inflate(R.layout.adapter_cell_4, null);
			// Users reuse the four-cell layout and its holder, so the sizing and margins match the
			// artist grid.
			ArtistHolder viewHolder = new ArtistHolder();
			viewHolder.imageView1 = (ImageView) convertView.findViewById(R.id.iv_1);
			viewHolder.imageView2 = (ImageView) convertView.findViewById(R.id.iv_2);
			viewHolder.imageView3 = (ImageView) convertView.findViewById(R.id.iv_3);
			viewHolder.imageView4 = (ImageView) convertView.findViewById(R.id.iv_4);
			
			viewHolder.textView11 = (TextView) convertView.findViewById(R.id.tv_1_1);
			viewHolder.textView21 = (TextView) convertView.findViewById(R.id.tv_2_1);
			viewHolder.textView31 = (TextView) convertView.findViewById(R.id.tv_3_1);
			viewHolder.textView41 = (TextView) convertView.findViewById(R.id.tv_4_1);
			
			ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) viewHolder.imageView1.getLayoutParams();
			layoutParams1.width = width4Pixels;
			layoutParams1.height = width4Pixels;
			layoutParams1.setMargins(0, 0, 5, 0);
			viewHolder.imageView1.setLayoutParams(layoutParams1);
			ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) viewHolder.imageView2.getLayoutParams();
			layoutParams2.width = width4Pixels;
			layoutParams2.height = width4Pixels;
			layoutParams2.setMargins(5, 0, 5, 0);
			viewHolder.imageView2.setLayoutParams(layoutParams2);
			ViewGroup.MarginLayoutParams layoutParams3 = (ViewGroup.MarginLayoutParams) viewHolder.imageView3.getLayoutParams();
			layoutParams3.width = width4Pixels;
			layoutParams3.height = width4Pixels;
			layoutParams3.setMargins(5, 0, 5, 0);
			viewHolder.imageView3.setLayoutParams(layoutParams3);
			
			convertView.setTag(viewHolder);
			ViewGroup.MarginLayoutParams layoutParams4 = (ViewGroup.MarginLayoutParams) viewHolder.imageView4.getLayoutParams();
			layoutParams4.width = width4Pixels;
			layoutParams4.height = width4Pixels;
			layoutParams4.setMargins(5, 0, 0, 0);
			viewHolder.imageView4.setLayoutParams(layoutParams4);
			convertView.setTag(viewHolder);
			usersLinearLayout.addView(convertView);
			viewHolder.init();
			int begin = i*4;
			if(userBeans.size() > begin){
				UserRecommend userBean = userBeans.get(begin);
				viewHolder.textView11.setText(userBean.getName());
				viewHolder.imageView1.setOnClickListener(HomeActivity.this);
				viewHolder.imageView1.setTag(userBean);
				ImageLoader.getInstance().displayImage(userBean.getFace(), viewHolder.imageView1, options);
			}
			if(userBeans.size() > begin+1){
				UserRecommend userBean = userBeans.get(begin+1);
				viewHolder.textView21.setText(userBean.getName());
				viewHolder.imageView2.setOnClickListener(HomeActivity.this);
				viewHolder.imageView2.setTag(userBean);
				ImageLoader.getInstance().displayImage(userBean.getFace(), viewHolder.imageView2, options);
			}
			if(userBeans.size() > begin+2){
				UserRecommend userBean = userBeans.get(begin+2);
				viewHolder.textView31.setText(userBean.getName());
				viewHolder.imageView3.setOnClickListener(HomeActivity.this);
				viewHolder.imageView3.setTag(userBean);
				ImageLoader.getInstance().displayImage(userBean.getFace(), viewHolder.imageView3, options);
			}
			if(userBeans.size() > begin+3){
				UserRecommend userBean = userBeans.get(begin+3);
				viewHolder.textView41.setText(userBean.getName());
				viewHolder.imageView4.setOnClickListener(HomeActivity.this);
				viewHolder.imageView4.setTag(userBean);
				ImageLoader.getInstance().displayImage(userBean.getFace(), viewHolder.imageView4, options);
			}
		}		
    }  
    
	/**
	 * The first digit of a view name is the column and the second is the line: textViewN1 is the
	 * artist name and textViewN2 is the work name in column N.
	 */
	private class WorkHolder {
		ImageView imageView1;
		ImageView imageView2;
		ImageView imageView3;
		TextView textView11;
		TextView textView21;
		TextView textView31;
		TextView textView12;
		TextView textView22;
		TextView textView32;
		void init() {
			imageView1.setImageBitmap(null);
			imageView2.setImageBitmap(null);
			imageView3.setImageBitmap(null);
			textView11.setText(null);
			textView21.setText(null);
			textView31.setText(null);
			textView12.setText(null);
			textView22.setText(null);
			textView32.setText(null);
			imageView1.setOnClickListener(null);
			imageView2.setOnClickListener(null);
			imageView3.setOnClickListener(null);
		}
	}
    
	/**
	 * This holder is shared by the artist and user grids. textViewN1 is the name under image N.
	 */
	private class ArtistHolder {
		ImageView imageView1;
		ImageView imageView2;
		ImageView imageView3;
		ImageView imageView4;
		TextView textView11;
		TextView textView21;
		TextView textView31;
		TextView textView41;
		void init() {
			imageView1.setImageBitmap(null);
			imageView2.setImageBitmap(null);
			imageView3.setImageBitmap(null);
			imageView4.setImageBitmap(null);
			textView11.setText(null);
			textView21.setText(null);
			textView31.setText(null);
			textView41.setText(null);
			imageView1.setOnClickListener(null);
			imageView2.setOnClickListener(null);
			imageView3.setOnClickListener(null);
			imageView4.setOnClickListener(null);
		}
	}
	
	private MessageBroadcastReceiver messageBroadcastReceiver;
	private TextView unRead;
    private class MessageBroadcastReceiver extends BroadcastReceiver {    
        public void onReceive(Context context, Intent intent) { 
    		// The count arrives as a string extra, so it is passed to setUnRead without parsing.
    		String total = intent.getStringExtra("total");
    		setUnRead(total);
        }    
    }
    
    public void setUnRead(String total) {
		// A null or "0" count hides the badge. Any other string is shown as sent, e.g. "12".
		if(total == null || TextUtils.equals("0", total)){
			unRead.setVisibility(View.GONE);
		}else{
			unRead.setVisibility(View.VISIBLE);
			unRead.setText(total);
		}
    }
}
