/*
 * Runs the settings screen. It shows the current cache size, clears the cache after the user
 * confirms, opens the help page, and logs the user out. The logout button is visible only while
 * the shared MyShopApplication holds a login key that is neither null nor empty. Logging out
 * blanks the stored login fields, hides the button, broadcasts an intent and closes the screen.
 */
package com.drarivel.bookstore.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarivel.bookstore.R;
import com.drarivel.bookstore.common.MyShopApplication;
import com.drarivel.bookstore.issue.ChangJianWenTi;
import com.drarivel.bookstore.utlis.DataCleanManager;
import com.drarivel.bookstore.utlis.ToastUtil;

public class SettingsActivity extends Activity implements View.OnClickListener {
	
	private LinearLayout img_back;
	private RelativeLayout setting_clear_cache;
	private TextView setting_we,tv_size;
	private Button buttonOutID;
	/**
	 * Shared application object. init reads the login key from it, and logout writes every login
	 * field back to an empty string.
	 */
	private MyShopApplication myApplication;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		// Assigned before init runs because init reads the login key from it.
		myApplication = (MyShopApplication)getApplicationContext();
		init();
	}
	private void init() {
		
	  img_back=(LinearLayout) findViewById(R.id.setting_img_back);
	  setting_clear_cache=(RelativeLayout) findViewById(R.id.setting_clear_cache);
	  setting_we=(TextView)  findViewById(R.id.setting_we);
	  buttonOutID  = (Button) findViewById(R.id.buttonOutID);
	  tv_size=(TextView)  findViewById(R.id.tv_size);
	  
	   // If reading the cache size throws, the exception is only printed and tv_size keeps
	   // whatever text the layout gave it.
	   try {
		tv_size.setText(DataCleanManager.getTotalCacheSize(SettingsActivity.this));
	    } catch (Exception e) {
		e.printStackTrace();
	   }
	  
	  img_back.setOnClickListener(this);
	  setting_clear_cache.setOnClickListener(this);
	  setting_we.setOnClickListener(this);
	  buttonOutID.setOnClickListener(this);
	  
	  
	  // Null and empty keys both count as logged out. The empty case matters because exitlogin
	  // stores "" rather than null.
	  String loginKey=myApplication.getLoginKey();
	  if (loginKey!=null && !loginKey.equals("")) {
		buttonOutID.setVisibility(android.view.View.VISIBLE);
	 } else {
		buttonOutID.setVisibility(android.view.View.GONE);
	 }
	}
	@Override
	public void onClick(View v) {
		// The same listener serves four views and chooses the action by view id. Any other id
		// falls through and does nothing.
		switch (v.getId()) {
		case R.id.setting_img_back:
			finish();
			break;
		case R.id.setting_we:
			startActivity(new Intent(this, ChangJianWenTi.class));
			break;
		case R.id.setting_clear_cache:
			 // The cache is cleared only from the positive button. The negative listener is empty,
			 // so that button just dismisses the dialog.
			 AlertDialog.Builder bu = new AlertDialog.Builder(SettingsActivity.this);
			 bu.setMessage("确定清空缓存吗?");
			 bu.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						DataCleanManager.clearAllCache(SettingsActivity.this);
						// The label is set to a fixed "0.0k" instead of calling getTotalCacheSize
						// again.
						tv_size.setText("0.0k");
						ToastUtil.show(getApplicationContext(),"清除成功");
					}
			 }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						
					}
			 }).create().show();
			break;
		case R.id.buttonOutID:
			exitlogin();
			break;
		}
		
	}
	/**
	 * 退出登录
	 */
	public void exitlogin() {
		//使用AlertDialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定退出");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) { 
                //清除登录信息并通知其他页面
            	myApplication.setLoginKey("");
            	myApplication.setMemberID("");
                myApplication.setMemberAvatar("");
                myApplication.setUserName("");
                myApplication.setUser_name("");
                myApplication.setPassword("");
                myApplication.setFlag_tag("");
                buttonOutID.setVisibility(android.view.View.GONE);
                // Sends a broadcast whose action string is "403", so any receiver registered for
                // that action is told about the logout.
                sendBroadcast(new Intent("403"));
				finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //这里是取消的响应
            }
        });
        builder.create().show();
	}
}
