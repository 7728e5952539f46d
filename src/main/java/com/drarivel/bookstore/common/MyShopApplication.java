/*
 * Starts the app-wide image loader and keeps the signed-in member's session data (login key,
 * member and user fields, password, a flag tag) for the life of the process. Screens reach it
 * through getApplicationContext, as HomeFragment does to check getLoginKey.
 */
package com.drarivel.bookstore.common;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.drarivel.bookstore.utlis.SystemHelper;

/**
 * 全局应用：保存会员的登录状态
 */
public class MyShopApplication extends Application {
	/** 登录key，未登录时为"" */
	private String loginKey = "";
	private String member_id = "";
	private String member_name = "";
	private String memberAvatar = "";
	private String member_type = "";
	private String user_name = "";
	private String password = "";
	private String flag_tag = "";

	@Override
	public void onCreate() {
		super.onCreate();
		// Must run before any ImageLoader.displayImage call, because the singleton needs this
		// configuration first. SystemHelper's options become the default for displays that pass
		// none.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(SystemHelper.getDisplayImageOptions()).build();
		ImageLoader.getInstance().init(config);
	}

	public String getLoginKey() {
		return loginKey;
	}

	public void setLoginKey(String loginKey) {
		// Null becomes "", so getLoginKey never returns null and callers can test login with
		// equals("").
		this.loginKey = loginKey == null ? "" : loginKey;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	/**
	 * Alias that forwards to setMember_id, so both names write the same field.
	 */
	public void setMemberID(String memberID) {
		setMember_id(memberID);
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	public void setMemberAvatar(String memberAvatar) {
		this.memberAvatar = memberAvatar;
	}

	public void setMember_type(String member_type) {
		this.member_type = member_type;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public void setUserName(String userName) {
		setUser_name(userName);
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setFlag_tag(String flag_tag) {
		this.flag_tag = flag_tag;
	}
}
