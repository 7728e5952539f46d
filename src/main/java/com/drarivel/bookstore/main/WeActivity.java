/*
 * About screen that only inflates its layout and finishes when the back container is tapped; it
 * holds no data and makes no requests.
 */
package com.drarivel.bookstore.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.drarivel.bookstore.R;

/**
 * 关于我们
 */
public class WeActivity extends Activity implements View.OnClickListener {
	private LinearLayout img;// 返回按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_we);
		img = (LinearLayout) findViewById(R.id.img);
		img.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img:
			finish();
			break;
		}
	}
}
