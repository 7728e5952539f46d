/*
 * Shows up to six hot search words in a grid and the user's search history in a list, both loaded
 * from the server with the login key. Tapping a word, or entering text and pressing search, opens
 * CommodityListManage with a "keyword" extra. Clearing the history empties the list locally and
 * asks the server to delete it, ignoring the reply. A receiver for action "132" reloads only the
 * history, so the list refreshes when another screen sends that action.
 */
package com.drarivel.bookstore.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.drarivel.bookstore.R;
import com.drarivel.bookstore.common.MyShopApplication;
import com.drarivel.bookstore.fragment.CommodityListManage;
import com.drarivel.bookstore.http.RemoteDataHandler;
import com.drarivel.bookstore.http.ResponseData;
import com.drarivel.bookstore.utlis.MyGridView;
import com.drarivel.bookstore.utlis.MyListView;
import com.drarivel.bookstore.utlis.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends Activity implements View.OnClickListener {

	private LinearLayout imageBack;
	private EditText editSearch;
	private TextView textSearchButton;

	/**
	 * arraylist backs the hot-word grid adapter, and arraylists backs the history list adapter.
	 */
	public ArrayList<Map<String, Object>> arraylist = new ArrayList<Map<String, Object>>();
	public ArrayList<Map<String, Object>> arraylists = new ArrayList<Map<String, Object>>();
	public Map<String, Object> map;
	public Map<String, Object> maps;
	public String tv_seart;
	/**
	 * ss holds every split hot word and ll every history word, each indexed by the tapped grid or
	 * list position.
	 */
	public String[] ss;
	public String[] ll;
	public SimpleAdapter adater;
	private MyGridView gv;
	private MyShopApplication myApplication;
	String url;
	public TextView tv_s_view;
	public Button qingkong_jilu;
	SimpleAdapter list_adapter;
	private MyListView mlist;
	public View view_ss;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		myApplication = (MyShopApplication) getApplicationContext();
		jiazaishuju();
		init();
		registerBoradcastReceiver();
	}

	/**
	 * 初始化控件
	 */
	private void init() {

		imageBack = (LinearLayout) findViewById(R.id.imageBack);
		editSearch = (EditText) findViewById(R.id.editSearch);
		Drawable drawable = getResources().getDrawable(
				R.drawable.icon_search_img);
		// setCompoundDrawables uses the drawable's bounds as they are, so the icon needs explicit
		// bounds (30 by 30 pixels) or it would not be drawn at a size.
		drawable.setBounds(0, 0, 30, 30);

		editSearch.setCompoundDrawables(drawable, null, null, null);
		tv_s_view = (TextView) findViewById(R.id.tv_s_view);
		textSearchButton = (TextView) findViewById(R.id.textSearchButton);
		gv = (MyGridView) findViewById(R.id.gridview);
		mlist = (MyListView) findViewById(R.id.searchListView);
		qingkong_jilu = (Button) findViewById(R.id.qingkong_jilu);
		view_ss = findViewById(R.id.view_ss);
		qingkong_jilu.setOnClickListener(this);
		imageBack.setOnClickListener(this);
		editSearch.setOnClickListener(this);
		textSearchButton.setOnClickListener(this);
		adater = new SimpleAdapter(this, arraylist, R.layout.resou_item,
				new String[] { "item" }, new int[] { R.id.tvs });
		gv.setAdapter(adater);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent = new Intent(SearchActivity.this,
						CommodityListManage.class);
				// The grid rows are the first six entries of ss, in order, so the position indexes
				// ss directly.
				intent.putExtra("keyword", ss[position]);
				startActivity(intent);
			}
		});
		mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent = new Intent(SearchActivity.this,
						CommodityListManage.class);
				intent.putExtra("keyword", ll[position]);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageBack:
			finish();
			break;
		case R.id.textSearchButton:
			tv_seart = editSearch.getText().toString().trim();
			// The text is trimmed, so input of only spaces shows the toast instead of searching.
			// Broadcast "17" is sent before the result screen opens.
			if (!tv_seart.equals("") && tv_seart != null) {
				Intent intent = new Intent(SearchActivity.this,
						CommodityListManage.class);
				sendBroadcast(new Intent("17"));
				intent.putExtra("keyword", tv_seart);
				intent.putExtra("title_name", tv_seart);
				startActivity(intent);
			} else {
				ToastUtil.show(this, "请输入内容");
			}
			break;
		case R.id.qingkong_jilu:
			// The list is cleared and refreshed right away; the server request in qingkong runs in
			// the background and its result is ignored.
			ToastUtil.show(getApplicationContext(), "历史记录已清空");
			tv_s_view.setVisibility(View.GONE);
			view_ss.setVisibility(View.GONE);
			arraylists.clear();
			qingkong();
			if (list_adapter != null) {
				list_adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 加载网络数据
	 */
	public void jiazaishuju() {
		url = "http://bookshop.example/mobile/index.php?act=index&op=search_data";
		HashMap<String, String> parms = new HashMap<String, String>();
		parms.put("key", myApplication.getLoginKey());
		RemoteDataHandler.asyncLoginPostDataString(url, parms, myApplication,
				new RemoteDataHandler.Callback() {
					@Override
					public void dataLoaded(ResponseData data) {
						if (data.getCode() == 200) {
							String json = data.getJson();
							try {
								JSONObject obj = new JSONObject(json);
								// The JSON array is read as text and its brackets and quotes are
								// stripped before splitting. Example: ["java","poems"] becomes
								// java,poems and then {"java","poems"}.
								String hot_str = obj.getString("hot_search")
										.replace("[", "").replace("]", "")
										.replace("\"", "");
								ss = hot_str.split(",");
								// 最多显示6个热搜词
								for (int i = 0; i < 6 && i < ss.length; i++) {
									map = new HashMap<String, Object>();
									map.put("item", ss[i]);
									arraylist.add(map);
								}
								adater.notifyDataSetChanged();
								String list_str = obj.getString("his_search_list");
								// An empty history hides the header, divider and list. The split
								// below still yields one empty string, since "".split(",") returns
								// [""], but that row stays hidden.
								if (list_str.equals("[]")) {
									tv_s_view.setVisibility(View.GONE);
									view_ss.setVisibility(View.GONE);
									mlist.setVisibility(View.GONE);
								}
								String lists = list_str.replace("[", "")
										.replace("]", "").replace("\"", "");
								ll = lists.split(",");
								for (int i = 0; i < ll.length; i++) {
									maps = new HashMap<String, Object>();
									maps.put("items", ll[i]);
									arraylists.add(maps);
								}
								// A new adapter is built for each load rather than notifying the
								// old one.
								list_adapter = new SimpleAdapter(
										SearchActivity.this, arraylists,
										R.layout.search_list_item,
										new String[] { "items" },
										new int[] { R.id.list_tvs });
								mlist.setAdapter(list_adapter);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * 清空
	 */
	public void qingkong() {
		String url = "http://bookshop.example/mobile/index.php?act=index&op=delete_cookie";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("key", myApplication.getLoginKey());
		RemoteDataHandler.asyncLoginPostDataString(url, map, myApplication,
				new RemoteDataHandler.Callback() {

					@Override
					public void dataLoaded(ResponseData data) {

					}
				});
	}

	/*
	 * 广播接收
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only the history is reloaded; the hot words keep what onCreate loaded. The section
			// is made visible again, since clearing or an empty first load hides it.
			if (action.equals("132")) {
				url = "http://bookshop.example/mobile/index.php?act=index&op=search_data";
				HashMap<String, String> parms = new HashMap<String, String>();
				parms.put("key", myApplication.getLoginKey());
				RemoteDataHandler.asyncLoginPostDataString(url, parms,
						myApplication, new RemoteDataHandler.Callback() {
							@Override
							public void dataLoaded(ResponseData data) {
								if (data.getCode() == 200) {
									String json = data.getJson();
									try {
										JSONObject obj = new JSONObject(json);
										String list_str = obj.getString("his_search_list");
										tv_s_view.setVisibility(View.VISIBLE);
										view_ss.setVisibility(View.VISIBLE);
										mlist.setVisibility(View.VISIBLE);
										// Cleared before refilling, so entries from the earlier
										// load are not repeated.
										arraylists.clear();
										String lists = list_str.replace("[", "")
												.replace("]", "")
												.replace("\"", "");
										ll = lists.split(",");
										for (int i = 0; i < ll.length; i++) {
											maps = new HashMap<String, Object>();
											maps.put("items", ll[i]);
											arraylists.add(maps);
										}
										list_adapter = new SimpleAdapter(
												SearchActivity.this,
												arraylists,
												R.layout.search_list_item,
												new String[] { "items" },
												new int[] { R.id.list_tvs });
										mlist.setAdapter(list_adapter);
										list_adapter.notifyDataSetChanged();
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						});
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in onCreate through registerBoradcastReceiver.
		unregisterReceiver(receiver);
	}

	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("132");
		registerReceiver(receiver, myIntentFilter);
	}
}
