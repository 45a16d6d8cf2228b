/*
 * Shows one system message passed in through the intent extra "sysMessage", with its title and
 * content in two text views. A button opens WebActivity with the same message and is hidden when
 * the message has no URL. init must follow setContentView, because binding looks up the ids in the
 * inflated layout.
 */
package com.ralritro.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ralritro.mobile.R;
import com.ralritro.mobile.bean.SysMessage;

public class SysMessageActivity extends BaseActivity {

	@InjectView(R.id.tv_title)
	TextView title;

	@InjectView(R.id.tv_text)
	TextView content;

	@InjectView(R.id.btn_show)
	Button show;

	private SysMessage sysMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sys_message);
		init();
	}

	private void init() {
		ButterKnife.inject(this);
		// The extra must be present; without it the next line throws a NullPointerException.
		sysMessage = (SysMessage) getIntent().getSerializableExtra("sysMessage");
		title.setText(sysMessage.getTitle());
		content.setText(sysMessage.getContent());
		// GONE, unlike INVISIBLE, also frees the button's layout space.
		if (TextUtils.isEmpty(sysMessage.getUrl())) {
			show.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.ib_back)
	public void back() {
		finish();
	}

	@OnClick(R.id.btn_show)
	public void show() {
		Intent intent = new Intent(SysMessageActivity.this, WebActivity.class);
		// The whole message is passed on rather than only its URL, under the same extra key.
		intent.putExtra("sysMessage", sysMessage);
		startActivity(intent);
	}

}
