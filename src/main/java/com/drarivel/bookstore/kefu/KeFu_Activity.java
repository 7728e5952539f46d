/*
 * Contact screen: the back bar finishes the activity, and tapping the phone text opens the dialer
 * with the number from the tel string resource.
 */
package com.drarivel.bookstore.kefu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarivel.bookstore.R;

/**
 * 联系客服：客服电话和QQ
 */
public class KeFu_Activity extends Activity implements View.OnClickListener {
	private LinearLayout kefu_img;// 返回按钮
	private TextView tv_dianhua;// 客服电话

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ke_fu_);
		kefu_img = (LinearLayout) findViewById(R.id.kefu_img);
		tv_dianhua = (TextView) findViewById(R.id.tv_dianhua);
		kefu_img.setOnClickListener(this);
		tv_dianhua.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.kefu_img:
			finish();
			break;
		// ACTION_DIAL only fills the number into the dialer and the user still places the call, so
		// no call permission is needed.
		case R.id.tv_dianhua:
			// 打开拨号界面
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.tel))));
			break;
		}
	}
}
