/*
 * Shows the signed-in user's orders in a pull-to-refresh XListView, ten per page. pageno is the
 * shared state: onRefresh resets it to 1, onLoadMore advances it, and loaddata requests that page.
 * In its main-thread callback, loaddata replaces or extends lists and refreshes MyAdapter. Each
 * row shows the order number, time, state label and total, plus one inflated row per book in the
 * order.
 */
package com.drarivel.bookstore.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarivel.bookstore.R;
import com.drarivel.bookstore.bean.OrderGroupList2;
import com.drarivel.bookstore.bean.OrderList2;
import com.drarivel.bookstore.common.MyShopApplication;
import com.drarivel.bookstore.http.RemoteDataHandler;
import com.drarivel.bookstore.http.ResponseData;
import com.drarivel.bookstore.utlis.ToastUtil;
import com.drarivel.bookstore.utlis.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

// 我的订单
public class OrderActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener {
	/**
	 * Page requested by the next loaddata call; it is written by onRefresh, onLoadMore and the
	 * failure branch.
	 */
	public int pageno = 1;
	public Handler mHandler;
	private XListView XlistViewID;
	private ProgressBar pro_id;
	private MyShopApplication myApplication;
	private MyAdapter adapter;
	/**
	 * Orders shown so far across all loaded pages; MyAdapter reads this list directly.
	 */
	private ArrayList<OrderGroupList2> lists = new ArrayList<OrderGroupList2>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		myApplication = (MyShopApplication) getApplicationContext();
		mHandler = new Handler();
		findViewById(R.id.img_v).setOnClickListener(this);
		pro_id = (ProgressBar) findViewById(R.id.pro_id);
		XlistViewID = (XListView) findViewById(R.id.XlistViewID);
		adapter = new MyAdapter(this);
		XlistViewID.setAdapter(adapter);
		XlistViewID.setXListViewListener(this);
		loaddata();
	}

	// 加载订单列表，最新的在前
	@SuppressLint("SimpleDateFormat")
	public void loaddata() {
		String url = "http://bookstore.example/mobile/index.php?act=member_order&op=order_list&curpage=" + pageno
				+ "&page=10";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", myApplication.getLoginKey());
		// The refresh time is stamped when the request is sent, not when it returns.
		XlistViewID.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
			public void dataLoaded(ResponseData data) {
				// Both the pull and the load-more indicators stop on every reply, success or not,
				// so neither gesture is left spinning.
				pro_id.setVisibility(View.GONE);
				XlistViewID.stopLoadMore();
				XlistViewID.stopRefresh();
				if (data.getCode() == 200) {
					// Load-more stays enabled only while the server reports more pages.
					XlistViewID.setPullLoadEnable(data.isHasMore());
					// Page 1 replaces the list; later pages append to it.
					if (pageno == 1) {
						lists.clear();
					}
					try {
						String objjson = new JSONObject(data.getJson()).getString("order_group_list");
						lists.addAll(OrderGroupList2.newInstanceList(objjson));
						adapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// Example: load-more from page 2 raises pageno to 3. If that request fails,
					// pageno drops back to 2, so the next pull asks for page 3 again.
					if (pageno > 1) {
						pageno--; // 下次上拉重新加载这一页
					}
					ToastUtil.show(OrderActivity.this, "加载失败请查看网络");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_v) {
			finish();
		}
	}

	public void onRefresh() { // 下拉
		// The one-second delay lets the pull indicator show before the reload runs; the Runnable
		// runs on this activity's main-thread handler.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				pageno = 1;
				loaddata();
			}
		}, 1000L);
	}

	public void onLoadMore() { // 上拉
		mHandler.postDelayed(new Runnable() {
			public void run() {
				pageno++;
				loaddata();
			}
		}, 1000L);
	}

	/** 交易状态 0:已取消 10:待付款 20:待发货 30:待收货 40:已完成 */
	private static String stateText(String order_state) {
		// Maps an order_state code to its label; any other code gives an empty label.
		if (order_state.equals("0")) {
			return "已取消";
		} else if (order_state.equals("10")) {
			return "待付款";
		} else if (order_state.equals("20")) {
			return "待发货";
		} else if (order_state.equals("30")) {
			return "待收货";
		} else if (order_state.equals("40")) {
			return "已完成";
		}
		return "";
	}

	public class MyAdapter extends BaseAdapter {
		public LayoutInflater ll;

		public MyAdapter(Context context) {
			ll = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public Object getItem(int position) {
			return lists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodler vh = null;
			// Rows are recycled: a new row looks up its views once and stores them in the tag, and
			// a reused row takes them back from the tag.
			if (convertView == null) {
				convertView = ll.inflate(R.layout.listivew_order_item, null);
				vh = new ViewHodler();
				vh.textOrderSN = (TextView) convertView.findViewById(R.id.textOrderSN);
				vh.textOrderAddTime = (TextView) convertView.findViewById(R.id.textOrderAddTime);
				vh.text_status = (TextView) convertView.findViewById(R.id.text_status);
				vh.count_prce_tv = (TextView) convertView.findViewById(R.id.count_prce_tv);
				vh.addViewID = (LinearLayout) convertView.findViewById(R.id.addViewID);
				convertView.setTag(vh);
			} else {
				vh = (ViewHodler) convertView.getTag();
			}
			OrderGroupList2 order = lists.get(position);
			vh.textOrderSN.setText("订单号：" + order.getOrder_sn());
			// add_time is in Unix seconds while Date expects milliseconds, hence the factor of
			// 1000.
			vh.textOrderAddTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm")
					.format(new Date(Long.parseLong(order.getAdd_time()) * 1000)));
			vh.text_status.setText(stateText(order.getOrder_state()));
			vh.count_prce_tv.setText("合计：￥" + order.getOrder_amount());
			// 订单里的商品
			vh.addViewID.removeAllViews();
			// Clearing the container just above matters because a recycled row still holds the
			// previous order's book rows; goods_info is parsed again on every bind.
			for (OrderList2 goods : OrderList2.newInstanceList(order.getGoods_info())) {
				// Passing the parent with false applies the container's layout params without
				// attaching the view, since addView attaches it below.
				View item = ll.inflate(R.layout.listivew_order_goods_item, vh.addViewID, false);
				((TextView) item.findViewById(R.id.textGoodsName_guiges)).setText(goods.getGoods_name());
				((TextView) item.findViewById(R.id.textGoodsNUM)).setText("x" + goods.getGoods_num());
				vh.addViewID.addView(item);
			}
			return convertView;
		}

		/**
		 * Holds a row's looked-up views so getView can skip findViewById when a row is reused.
		 */
		public class ViewHodler {
			TextView textOrderSN;
			TextView textOrderAddTime;
			TextView text_status;
			TextView count_prce_tv;
			LinearLayout addViewID;
		}
	}
}
