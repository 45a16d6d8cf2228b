/*
 * Shows and sends the messages between the signed-in user and one other user about one work.
 * onCreate reads the userBean and workBean extras, binds views, loads the conversation through
 * onRefresh and then registers on the EventBus; onDestroy unregisters. Text and picture messages
 * get the same three ids, go to sendMessage for a background upload, and are appended to the
 * adapter at once, without waiting for the server. A ReceiveMessageEvent reloads the whole
 * conversation, a successful load posts ReadMessageEvent and a successful send posts
 * SendMessageEvent, both of which ChatListActivity refreshes on.
 */
package com.ralritro.mobile.activity;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ralritro.mobile.CQApplication;
import com.ralritro.mobile.R;
import com.ralritro.mobile.adapter.ChatMessageAdapter;
import com.ralritro.mobile.bean.ChatMessageBean;
import com.ralritro.mobile.bean.Result;
import com.ralritro.mobile.bean.UserBean;
import com.ralritro.mobile.bean.WorkBean;
import com.ralritro.mobile.event.ReadMessageEvent;
import com.ralritro.mobile.event.ReceiveMessageEvent;
import com.ralritro.mobile.event.SendMessageEvent;
import com.ralritro.mobile.service.UserService;
import com.ralritro.mobile.service.WorkService;
import com.ralritro.mobile.util.AsyncTaskBuilder;
import com.ralritro.mobile.util.SystemUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

//聊天页
public class ChatActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, android.widget.AdapterView.OnItemClickListener{

	/**
	 * These four fields are null until ButterKnife.inject runs at the start of init.
	 */
	@InjectView(R.id.list_view) ListView listView;
	@InjectView(R.id.et_chat) EditText editText;
	@InjectView(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
	@InjectView(R.id.tv_title) TextView titleTextView;
	
	/**
	 * Its message list is changed in place by sendText, onActivityResult and onRefresh, each time
	 * followed by notifyDataSetChanged.
	 */
	private ChatMessageAdapter chatMessageAdapter;
	private WorkBean workBean;
	/**
	 * Both come from the intent extras and must be present: init reads workBean's name, and every
	 * load and send reads the work id and this user's id.
	 */
	private UserBean userBean;
	/**
	 * Created at the end of init and used only by sendMessage's result handler, which runs after
	 * init has finished.
	 */
	private Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_chat);
		// init runs before registering, so a ReceiveMessageEvent cannot call onRefresh before the
		// views and adapter exist.
		init();
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undone in onDestroy, not finish(), so an instance destroyed without finish (a rotation)
		// leaves the EventBus too.
		EventBus.getDefault().unregister(this);
	}

	private void init() {
		// Must come first, because every later line in init uses an injected view.
		ButterKnife.inject(this);
		userBean = (UserBean) getIntent().getSerializableExtra("userBean");
		workBean = (WorkBean) getIntent().getSerializableExtra("workBean");
		titleTextView.setText(workBean.getName());
		chatMessageAdapter = new ChatMessageAdapter(this,userBean);
		listView.setAdapter(chatMessageAdapter);
		listView.setOnItemClickListener(this);
		// Sets the refresh spinner's end position to 24dp in pixels for this screen, for example
		// 48 px at a density of 2.0.
		swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
		swipeRefreshLayout.setOnRefreshListener(this);
		// Loads the conversation at once, with the spinner showing, just as a pull-down would.
		onRefresh();
		handler = new Handler();
	}
	@OnClick(R.id.ib_back)
	public void back(){
		finish();
	}
	
	@OnClick(R.id.btn_send_pic)
	public void sendPic(){
		// The dialog's item positions are the which values checked below: 0 opens the camera and 1
		// the gallery.
		final String[] list = new String[]{"拍照","从相册选择"};
		new AlertDialog.Builder(this).setTitle("上传图片").setItems(list, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(which == 0){
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
		            ContentValues values = new ContentValues();         
		            // Inserts an empty image row into external MediaStore for the camera to write
		            // into; photoUri keeps that Uri so getFile can find the picture when the
		            // result comes back.
		            photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);  
		            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);  
		            startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);  
				}else if(which == 1){
					Intent intent = new Intent(Intent.ACTION_PICK);
	                intent.setType("image/*"); 
	                startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
				}
			}
		}).create().show();
	}

	@OnClick(R.id.btn_send_text)
	public void sendText(){
		// isEmpty counts null and zero length as empty; text made only of spaces still gets sent.
		if(TextUtils.isEmpty(editText.getText())){
			toast("请输入聊天内容");
		}else{
			ChatMessageBean chatMessageBean = new ChatMessageBean();
			chatMessageBean.setWorksId(workBean.getWorksid());
			// The sender is the signed-in user held by the application and the receiver is the
			// other user from the intent.
			chatMessageBean.setSendUserId(CQApplication.getSharedInstance().getUserBean().getUserId());
			chatMessageBean.setReceiveUserId(userBean.getUserId());
			// The content must be read here, before sendMessage clears the input field.
			chatMessageBean.setContent(editText.getText().toString());
			sendMessage(chatMessageBean);
			// Appended locally right away, so the message shows before the server answers; the
			// next onRefresh replaces the list with the server's copy.
			chatMessageAdapter.getChatMessageBeans().add(chatMessageBean);
			chatMessageAdapter.notifyDataSetChanged();
			// getCount() - 1 is the last row: with five messages after the add, it scrolls to
			// position 4.
			listView.smoothScrollToPosition(chatMessageAdapter.getCount() -1);
		}
	}
	
	@Override
	public void onRefresh() {
		swipeRefreshLayout.setRefreshing(true);
		AsyncTaskBuilder.createBuilder().setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {

			@Override
			public Result onBackground() {
				// Runs off the main thread and fetches the messages for this work and the other
				// user.
				return WorkService.getMessageUserMessageList(workBean.getWorksid(),userBean.getUserId());
			}
		}).setResultHandler(new AsyncTaskBuilder.ResultHandler() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onResult(Result result) {
				// On failure the list is left as it is and only the spinner is stopped.
				if(result.isFlag()){
					List<ChatMessageBean> chatMessageBeans = (List<ChatMessageBean>) result.getValue();
					// A null value keeps the current rows, but ReadMessageEvent is still posted.
					if(chatMessageBeans !=null){
						chatMessageAdapter.getChatMessageBeans().clear();
						chatMessageAdapter.getChatMessageBeans().addAll(chatMessageBeans);
						listView.setSelection(chatMessageAdapter.getCount() - 1);
						chatMessageAdapter.notifyDataSetChanged();
						// From now on, later changes to the adapter's data scroll the list to its
						// bottom on their own.
						listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					}
					// Posted after a successful load so that ChatListActivity, which refreshes on
					// this event, picks up the read state.
					EventBus.getDefault().post(new ReadMessageEvent());
				}
				swipeRefreshLayout.setRefreshing(false);
			}
		}).execute();
	}
	
	/**
	 * These codes tell onActivityResult which picker answered; any other code, or a result other
	 * than RESULT_OK, is ignored.
	 */
	private static final int SELECT_PIC_BY_TACK_PHOTO = 401;  
    private static final int SELECT_PIC_BY_PICK_PHOTO = 402; 
    /**
     * Set by sendPic for the camera, replaced by the gallery's returned Uri, and read by getFile
     * in both cases.
     */
    private Uri photoUri;
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera returns its picture in the Uri given in sendPic, so this branch relies on
        // photoUri still holding that Uri.
        if(requestCode == SELECT_PIC_BY_TACK_PHOTO && resultCode == RESULT_OK){  //返回相机拍摄的结果
            ChatMessageBean chatMessageBean = new ChatMessageBean();
            chatMessageBean.setWorksId(workBean.getWorksid());
            chatMessageBean.setSendUserId(CQApplication.getSharedInstance().getUserBean().getUserId());
            chatMessageBean.setReceiveUserId(userBean.getUserId());
            chatMessageBean.setFile(getFile());
            sendMessage(chatMessageBean);
            chatMessageAdapter.getChatMessageBeans().add(chatMessageBean);
			chatMessageAdapter.notifyDataSetChanged();
			listView.smoothScrollToPosition(chatMessageAdapter.getCount() -1);
        }else if(requestCode == SELECT_PIC_BY_PICK_PHOTO && resultCode == RESULT_OK){  //直接从相册获取
        	// getFile reads photoUri, so the gallery's Uri has to be stored here before it is
        	// called.
        	photoUri = data.getData();
        	File file = getFile();
        	ChatMessageBean chatMessageBean = new ChatMessageBean();
            chatMessageBean.setWorksId(workBean.getWorksid());
            chatMessageBean.setSendUserId(CQApplication.getSharedInstance().getUserBean().getUserId());
            chatMessageBean.setReceiveUserId(userBean.getUserId());
            chatMessageBean.setFile(file);
            sendMessage(chatMessageBean);
            chatMessageAdapter.getChatMessageBeans().add(chatMessageBean);
			chatMessageAdapter.notifyDataSetChanged();
			listView.smoothScrollToPosition(chatMessageAdapter.getCount() -1);
        }
    }
	
	private File getFile(){
        // Camera and gallery results are MediaStore content Uris: the file path is their DATA
        // column (as MeFragment and PublishWorkActivity read it). Other Uris are taken as paths.
        if (ContentResolver.SCHEME_CONTENT.equals(photoUri.getScheme())) {
            Cursor cursor = getContentResolver().query(photoUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            // Only the first row is read; the query targets the single image the Uri names.
            cursor.moveToFirst();
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            cursor.close();
            return new File(path);
        }
        // A Uri with any scheme other than content, such as file, gives its path part directly.
        return new File(photoUri.getPath());
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tap on any message row hides the soft keyboard, using that row's window token.
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	/**
	 * Clears the input and shows a sending notice before the upload starts; the result handler
	 * replaces it with the success text or the server's error, then removes it after 1000 ms.
	 */
	private void sendMessage(final ChatMessageBean chatMessageBean){
		editText.setText("");
		SystemUtils.nofity(this,"正在发送");
		AsyncTaskBuilder.createBuilder().setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
			
			@Override
			public Result onBackground() {
				return UserService.sendMessage(chatMessageBean);
			}
		}).setResultHandler(new AsyncTaskBuilder.ResultHandler() {
			
			@Override
			public void onResult(Result result) {
				if(result.isFlag()){
					SystemUtils.nofity(ChatActivity.this,"发送成功");
					// ChatListActivity reloads its list when it receives this event.
					EventBus.getDefault().post(new SendMessageEvent());
				}else{
					SystemUtils.nofity(ChatActivity.this,result.getError());
				}
				// The delay runs after either outcome, so the result notice stays visible for one
				// second before it is dismissed.
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						SystemUtils.dismis(ChatActivity.this);
					}
				},1000l);
			}
		}).execute();
	}
	
	/**
	 * EventBus calls this on the main thread for each ReceiveMessageEvent posted while the
	 * activity is registered, and it reloads the whole conversation.
	 */
	public void onEventMainThread(ReceiveMessageEvent event) {
		onRefresh();
	}
	
}
