/*
 * Hosts four tab fragments in R.id.content. Each fragment is created on first selection and
 * afterwards only hidden or shown, so its state survives tab switches. The cart tab needs a
 * non-empty login key; without one, LoginActivity is opened with the last non-cart tab as "tag",
 * so that LoginActivity can broadcast the user back to that tab. A receiver registered in onCreate
 * and unregistered in onDestroy maps broadcast actions from other screens to tab switches. The
 * back key must be pressed twice within two seconds to finish.
 */
package com.drarivel.bookstore.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.drarivel.bookstore.R;
import com.drarivel.bookstore.common.MyShopApplication;
import com.drarivel.bookstore.fragment.CartFragment;
import com.drarivel.bookstore.fragment.ClassifyFragment;
import com.drarivel.bookstore.fragment.HomeFragment;
import com.drarivel.bookstore.fragment.MeFragment;
import com.drarivel.bookstore.login.LoginActivity;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Static, so it is shared by every instance. The first back press sets it, and mHandler clears
	 * it 2000 ms later.
	 */
	private static boolean isExit = false;
	private RadioButton btnHomeID;
	private RadioButton btnClassID;
	private RadioButton btnCartID;
	private RadioButton btnMineID;
	public FragmentManager fm;
	public FragmentTransaction transaction;
	private HomeFragment homefragment;
	private ClassifyFragment clafragment;
	private CartFragment cartfragment;
	private MeFragment mefragment;
	public MyShopApplication myApplication;
	/**
	 * Last tab chosen among home, classify and mine ("1", "2", "4"). The cart branch never writes
	 * it, so it keeps the tab to return to if login is abandoned.
	 */
	private String tag = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		fm = getSupportFragmentManager();
		myApplication = (MyShopApplication) getApplicationContext();
		init();
		registerBoradcastReceiver();
		// 检查最新版本
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		// Checks for updates on any network, not only Wi-Fi, because of the call above.
		UmengUpdateAgent.update(this);
	}

	/**
	 * 初始化
	 */
	private void init() {

		btnHomeID = (RadioButton) findViewById(R.id.btnHomeID);// home
		btnClassID = (RadioButton) findViewById(R.id.btnClassID);// 分类
		btnCartID = (RadioButton) findViewById(R.id.btnCartID);// gouwuc
		btnMineID = (RadioButton) findViewById(R.id.btnMineID);// wo
		btnHomeID.setOnClickListener(this);
		btnClassID.setOnClickListener(this);
		btnCartID.setOnClickListener(this);
		btnMineID.setOnClickListener(this);
		// Shows the home tab at start, so the content area is never empty.
		home();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnHomeID:
			tag = "1";
			home();
			break;
		case R.id.btnClassID:
			cla();
			tag = "2";
			break;
		case R.id.btnCartID:
			// An empty login key means not logged in; LoginActivity stores the key on a successful
			// login.
			if (!myApplication.getLoginKey().equals("")) {
				cart();
			} else {
				Intent is = new Intent(this, LoginActivity.class);
				// Example: from the classify tab the tag is "2". Backing out of LoginActivity
				// sends "112", and the receiver below calls cla(), returning to classify.
				if (tag.equals("1")) {
					is.putExtra("tag", "1");
				} else if (tag.equals("2")) {
					is.putExtra("tag", "2");
				} else if (tag.equals("4")) {
					is.putExtra("tag", "4");
				}
				startActivity(is);
				overridePendingTransition(R.anim.dibu_donghua, 0);
			}
			break;
		case R.id.btnMineID:
			mine();
			tag = "4";
			break;
		}
	}

	/**
	 * fragment home
	 */
	public void home() {
		// Every tab method follows the same order: hide all existing fragments, then add the new
		// one or show the cached one. commitAllowingStateLoss lets a switch triggered by a
		// broadcast commit even after state was saved, instead of throwing.
		transaction = fm.beginTransaction();
		hideFragments(transaction);
		if (homefragment == null) {
			homefragment = new HomeFragment();
			transaction.add(R.id.content, homefragment);
		} else {
			transaction.show(homefragment);
		}
		transaction.commitAllowingStateLoss();
	}

	/**
	 * fragment 分类
	 */
	public void cla() {
		transaction = fm.beginTransaction();
		hideFragments(transaction);
		if (clafragment == null) {
			clafragment = new ClassifyFragment();
			transaction.add(R.id.content, clafragment);
		} else {
			transaction.show(clafragment);
		}
		transaction.commitAllowingStateLoss();
	}

	/**
	 * fragment购物车
	 */
	public void cart() {
		transaction = fm.beginTransaction();
		hideFragments(transaction);
		if (cartfragment == null) {
			cartfragment = new CartFragment();
			transaction.add(R.id.content, cartfragment);
		} else {
			transaction.show(cartfragment);
		}
		transaction.commitAllowingStateLoss();
	}

	/**
	 * fragment wo
	 */
	public void mine() {
		transaction = fm.beginTransaction();
		hideFragments(transaction);
		if (mefragment == null) {
			mefragment = new MeFragment();
			transaction.add(R.id.content, mefragment);
		} else {
			transaction.show(mefragment);
		}
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 隐藏所有的fragment
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// Each check guards against null because fragments are only created when their tab is
		// first selected.
		if (homefragment != null) {
			transaction.hide(homefragment);
		}
		if (clafragment != null) {
			transaction.hide(clafragment);
		}
		if (cartfragment != null) {
			transaction.hide(cartfragment);
		}
		if (mefragment != null) {
			transaction.hide(mefragment);
		}
	}

	// onKeyDown监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 执行具体的功能代码
			exit();
			// super is skipped for the back key, so only exit() decides whether the activity
			// closes.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 退出
	 */
	private void exit() {
		// The first press shows a toast and arms a 2000 ms reset. A second press before the reset
		// fires calls finish().
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			// 利用handler延迟发送更改状态信息
			mHandler.sendEmptyMessageDelayed(0, 2000);

		} else {
			finish();
		}
	}

	/**
	 * Created on the activity's thread. The delayed message only resets isExit, which re-arms the
	 * two-press exit.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};

	/*
	 * 广播接收
	 */
	private BroadcastReceiver broadcastresceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Each action switches the fragment and checks the matching radio button, because a
			// programmatic switch does not update the bottom bar. "99" switches to home without
			// changing the checked button.
			if (action.equals("3")) {
				cart();
				btnCartID.setChecked(true);

			} else if (action.equals("9")) {
				home();
				btnHomeID.setChecked(true);

			} else if (action.equals("99")) {
				home();

			} else if (action.equals("15")) {
				cla();
				btnClassID.setChecked(true);

			} else if (action.equals("181")) {
				home();
				btnHomeID.setChecked(true);
				
			} else if (action.equals("972")) {
				cart();
				btnCartID.setChecked(true);
				
			}else if (action.equals("3838")) {
				cart();
				btnCartID.setChecked(true);
				
			}else if(action.equals("111")){
				home();
				btnHomeID.setChecked(true);
				
			}else if(action.equals("113")){
				cart();
				btnCartID.setChecked(true);
				
			}else if(action.equals("112")){
				cla();
				btnClassID.setChecked(true);
				
			}else if(action.equals("114")){
				mine();
				btnMineID.setChecked(true);
			}
		}
	};

	/**
	 * 注册广播
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("3");
		myIntentFilter.addAction("9");
		myIntentFilter.addAction("15");
		myIntentFilter.addAction("181");
		myIntentFilter.addAction("972");
		myIntentFilter.addAction("3838");
		myIntentFilter.addAction("111");
		myIntentFilter.addAction("113");
		myIntentFilter.addAction("112");
		myIntentFilter.addAction("114");
		// Registered in onCreate and paired with unregisterReceiver in onDestroy.
		registerReceiver(broadcastresceiver, myIntentFilter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastresceiver);
	}
}
