/*
 * Shows the logged-in user's favorites in a pull-to-refresh list that pages through the server's
 * favorites list. loaddata posts the login key with curpage taken from pageno, and its callback
 * either replaces or extends lists before handing it to the adapter. Pull-down resets pageno to 1
 * and pull-up increments it, each after a one-second delay on mHandler. A long press confirms and
 * deletes an entry, then reloads from page 1. A tap opens Goodsdetails for that entry.
 */
package com.drarivel.bookstore.collect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.drarivel.bookstore.R;
import com.drarivel.bookstore.adapter.CollectgoodsAdapter;
import com.drarivel.bookstore.bean.FavoritesList;
import com.drarivel.bookstore.common.MyShopApplication;
import com.drarivel.bookstore.http.RemoteDataHandler;
import com.drarivel.bookstore.http.ResponseData;
import com.drarivel.bookstore.main.Goodsdetails;
import com.drarivel.bookstore.utlis.ToastUtil;
import com.drarivel.bookstore.utlis.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectgoodsActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener {
	/**
	 * Page requested by the next loaddata call. Page 1 makes the callback replace the list; the
	 * failure branch lowers it so a failed page is requested again.
	 */
	public int pageno = 1;
	public Handler mHandler;

	public CollectgoodsAdapter adapter;
	public LinearLayout imageback;
	public XListView Xlistviewid;
	public MyShopApplication myApplication;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collectgoods);
		myApplication = (MyShopApplication) getApplicationContext();
		init();
	}

	private void init() {
		Xlistviewid = (XListView) findViewById(R.id.Xlistviewid);
		imageback = (LinearLayout) findViewById(R.id.imageback);
		imageback.setOnClickListener(this);
		adapter = new CollectgoodsAdapter(this);
		Xlistviewid.setAdapter(adapter);
		mHandler = new Handler();
		// Must be created before loaddata runs, because its callback clears and appends to this
		// list.
		lists = new ArrayList<FavoritesList>();
		Xlistviewid.setXListViewListener(this);
		loaddata();
		Xlistviewid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Held in a final local so the dialog's button callback can read its fav_id after
				// this method returns.
				final FavoritesList favorite = (FavoritesList) Xlistviewid.getItemAtPosition(position);
				AlertDialog.Builder builder = new AlertDialog.Builder(CollectgoodsActivity.this);
				builder.setTitle("功能选择");
				builder.setMessage("您确定要删除");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						deletegoods(favorite.getFav_id());
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.create().show();
				// Returning true consumes the long press, so the item-click listener below does
				// not also open the details screen.
				return true;
			}
		});

		Xlistviewid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FavoritesList favorite = (FavoritesList) Xlistviewid.getItemAtPosition(position);
				Intent intent = new Intent(CollectgoodsActivity.this, Goodsdetails.class);
				// The favorite's fav_id is sent under the goods_id extra.
				intent.putExtra("goods_id", favorite.getFav_id());
				startActivity(intent);
			}
		});

	}

	@SuppressLint("SimpleDateFormat")
	public void loaddata() {
		String url = "http://bookstore.example/mobile/index.php?act=member_favorites&op=favorites_list&curpage=" + pageno
				+ "&page=10";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", myApplication.getLoginKey());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String updataTime = sdf.format(new Date(System.currentTimeMillis()));
		// The current time is stamped as the list's refresh time when the request starts, not when
		// it finishes.
		Xlistviewid.setRefreshTime(updataTime);
		RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
			public void dataLoaded(ResponseData data) {
				// Both indicators are stopped because the same callback serves pull-down and
				// pull-up.
				Xlistviewid.stopLoadMore();
				Xlistviewid.stopRefresh();
				String json = data.getJson();
				if (data.getCode() == 200) {
					// The server's has-more flag decides whether pull-up stays available.
					if (!data.isHasMore()) {
						Xlistviewid.setPullLoadEnable(false);
					} else {
						Xlistviewid.setPullLoadEnable(true);
					}
					// Page 1 replaces the list and later pages append. For example, page 2 adds
					// its entries after those of page 1.
					if (pageno == 1) {
						lists.clear();
					}
					try {
						String objjson = new JSONObject(json).getString("favorites_list");
						lists.addAll(FavoritesList.newInstanceList(objjson));
						adapter.setfList(lists);
						adapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// If loading page 3 fails, pageno returns to 2, so the next pull-up increments
					// it to 3 and asks for that page again. Page 1 is never lowered.
					if (pageno > 1) {
						pageno--; // 下次上拉重新加载这一页
					}
					ToastUtil.show(CollectgoodsActivity.this, "加载失败请查看网络");
				}
			}
		});
	}

	public void deletegoods(String fav_id) {
		String url = "http://bookstore.example/mobile/index.php?act=member_favorites&op=favorites_del";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", myApplication.getLoginKey());
		params.put("fav_id", fav_id);
		RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
			public void dataLoaded(ResponseData data) {
				if (data.getCode() == 200) {
					// Only a body of exactly "1" counts as deleted. Any other 200 response leaves
					// the list unchanged and shows no message.
					if (data.getJson().equals("1")) {
						// Reloading from page 1 rebuilds the whole list, so the deleted entry
						// disappears.
						pageno = 1;
						loaddata();
						ToastUtil.show(CollectgoodsActivity.this, "删除成功");
					}
				} else {
					String json = data.getJson();
					try {
						// getString throws JSONException when the key is absent, so that case
						// lands in the catch and shows no toast.
						String error = new JSONObject(json).getString("error");
						if (error != null) {
							ToastUtil.show(CollectgoodsActivity.this, error);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageback:
			finish();
			break;
		default:
			break;
		}
	}

	public void onRefresh() { // 下拉
		// The page number changes inside the delayed runnable, not when the gesture starts.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				pageno = 1;
				// Pull-up is re-enabled in case an earlier last page turned it off. The response
				// then sets it again from its has-more flag.
				Xlistviewid.setPullLoadEnable(true);
				loaddata();
			}
		}, 1000L);

	}

	public void onLoadMore() { // 上拉
		mHandler.postDelayed(new Runnable() {
			public void run() {
				// The page number is incremented before the request. loaddata undoes the increment
				// if the request fails.
				pageno++;
				loaddata();
			}
		}, 1000L);
	}

	/**
	 * Holds every page loaded since the last reset to page 1 and is passed whole to the adapter
	 * after each load.
	 */
	private ArrayList<FavoritesList> lists;
}
