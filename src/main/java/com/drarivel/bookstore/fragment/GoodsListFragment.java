/*
 * Shows a paged list of goods fetched from the remote goods_list endpoint, filtered by the host
 * activity's "keyword" intent extra or, when that is absent, by the barcode, category id and brand
 * id fields plus a sort order. onCreateView inflates the layout and calls init, which wires the
 * XListView, adapter and row clicks and then calls data for page 1. onLoadMore waits one second,
 * bumps pageno and calls data again. Each response clears the shared goodsLists on page 1, appends
 * the parsed items, enables load-more from the response's has-more flag, and steps pageno back
 * after a non-200 code so the same page is asked for again.
 */
package com.drarivel.bookstore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.drarivel.bookstore.R;
import com.drarivel.bookstore.adapter.GoodsListAdapter;
import com.drarivel.bookstore.bean.GoodsList;
import com.drarivel.bookstore.common.MyShopApplication;
import com.drarivel.bookstore.http.RemoteDataHandler;
import com.drarivel.bookstore.http.ResponseData;
import com.drarivel.bookstore.main.Goodsdetails;
import com.drarivel.bookstore.utlis.ToastUtil;
import com.drarivel.bookstore.utlis.XListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品列表
 */
public class GoodsListFragment extends Fragment implements XListView.IXListViewListener {

	View view;
	private XListView listViewID;
	public GoodsListAdapter goodslistadatper;
	private LinearLayout tvNoResult; // 没有结果
	/**
	 * These filters are used only when keyword is null or the literal "null", and each is skipped
	 * when null, empty or "null".
	 */
	public String barcode, b_id, gc_id; // 条码、品牌id、分类id
	public String title_name, gc_name;
	/**
	 * Sort value sent as the order parameter unless it is null, empty or "null".
	 */
	public String order = "1";
	public String keyword;
	private ArrayList<GoodsList> goodsLists;
	MyShopApplication myApplication;
	/**
	 * Sent as the key query parameter, empty by default.
	 */
	public String key = "";
	/**
	 * One-based page number: page 1 replaces the list contents and later pages append to them.
	 */
	public int pageno = 1;
	private Handler mXLHandler;// 用于上拉加载..

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.activity_goods_list_fragment, null);
		// A missing extra gives null, which sends data() down the barcode, category and brand
		// branch.
		keyword = getActivity().getIntent().getStringExtra("keyword");
		myApplication = (MyShopApplication) getActivity().getApplicationContext();
		init();
		return view;
	}

	private void init() {

		listViewID = (XListView) view.findViewById(R.id.xlist_view_id);
		goodslistadatper = new GoodsListAdapter(getActivity());
		goodsLists = new ArrayList<GoodsList>();
		listViewID.setAdapter(goodslistadatper);
		listViewID.setXListViewListener(this);
		// Both pull gestures start disabled; onRefresh does nothing, and load-more is enabled only
		// once a response reports more data.
		listViewID.setPullRefreshEnable(false);
		listViewID.setPullLoadEnable(false);
		listViewID.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				GoodsList bean = (GoodsList) listViewID
						.getItemAtPosition(position);
				// Rows with no GoodsList item are ignored, so tapping them does nothing.
				if (bean != null) {
					Intent intent = new Intent(getActivity(),
							Goodsdetails.class);
					intent.putExtra("goods_id", bean.getGoods_id());
					startActivity(intent);
					// The host activity finishes after the detail screen starts, so going back
					// from the detail screen does not return to this list.
					getActivity().finish();
				}
			}
		});
		tvNoResult = (LinearLayout) view.findViewById(R.id.tv_goods_id);
		mXLHandler = new Handler();
		data();
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// pageno is raised inside the delayed task, just before data(), so after page 1 a pull-up
		// requests curpage=2.
		mXLHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageno++;
				data();
			}
		}, 1000);
	}

	public void data() {
		if (keyword != null && !keyword.equals("null")) {
			// Each request asks for 10 items per page; for the keyword "java" on page 2 the query
			// carries curpage=2&page=10&keyword=java&key= followed by key.
			String urll = "http://bookstore.example/mobile/index.php?act=goods&op=goods_list&curpage=" + pageno + "&page=10&keyword="+keyword + "&key=" + key;
			if (order != null && !order.equals("null") && !order.equals("")) {
				urll += "&order=" + order;
			}
			RemoteDataHandler.asyncDataStringGet(urll,
					new RemoteDataHandler.Callback() {
						@Override
						public void dataLoaded(ResponseData data) {

							// The load-more footer is reset first, so it stops on both success and
							// failure.
							listViewID.stopLoadMore();
							if (data.getCode() == 200) {
								String json = data.getJson();
								if (!data.isHasMore()) {
									listViewID.setPullLoadEnable(false); // 设置不可以加载更多
								} else {
									listViewID.setPullLoadEnable(true); // 设置可以加载更多

								}
								// Clearing on page 1 before appending keeps a fresh first page
								// from mixing with earlier results.
								if (pageno == 1) {
									goodsLists.clear();
								}
								try {
									JSONObject job = new JSONObject(json);
									String array = job.getString("goods_list");
									// An empty, "array" or "[]" goods_list counts as no items; the
									// no-result view then shows only on page 1, and later empty
									// pages leave the list as it is.
									if (!array.equals("")
											&& !array.equals("array") && array != null && !array.equals("[]")) {
										tvNoResult.setVisibility(View.GONE);
										ArrayList<GoodsList> list = GoodsList.newInstanceList(array);
										goodsLists.addAll(list); // 上拉加载的
										goodslistadatper.setGoodsLists(goodsLists);
										goodslistadatper.notifyDataSetChanged();
									} else {
										if(pageno==1){
											//没有即显示---没有更多
											tvNoResult.setVisibility(View.VISIBLE);
										}
									}
								} catch (JSONException e1) {
									// Malformed JSON is only logged; the list and the no-result
									// view stay unchanged.
									e1.printStackTrace();
								}
							} else {
								// On failure the page is rolled back: if page 3 fails, pageno
								// becomes 2, and the next pull-up raises it to 3 again. Page 1 is
								// never lowered.
								if (pageno > 1) {
									pageno--; // 下次上拉重新加载这一页
								}
								ToastUtil.show(getActivity(), "加载失败");
							}
						}
					});
		}else {
			//没有关键字时，按条码、分类、品牌筛选
			String url = "http://bookstore.example/mobile/index.php?act=goods&op=goods_list&curpage="	+ pageno + "&page=10";
			// Each filter is appended only when set; with none set the request lists goods by page
			// and order alone.
			if (barcode != null && !barcode.equals("") && !barcode.equals("null")) {
				url += "&key=" + key+ "&barcode=" + barcode;
			}
			if (gc_id != null && !gc_id.equals("") && !gc_id.equals("null")) {
				url += "&gc_id=" + gc_id + "&key=" + key;
			}
			if (b_id != null && !b_id.equals("") && !b_id.equals("null")) {
				url += "&b_id=" + b_id + "&key=" + key;
			}
			if (order != null && !order.equals("null") && !order.equals("")) {
				url += "&order=" + order;
			}

			// The response is handled the same way as in the keyword branch above.
			RemoteDataHandler.asyncDataStringGet(url,
					new RemoteDataHandler.Callback() {
						@Override
						public void dataLoaded(ResponseData data) {

							listViewID.stopLoadMore();
							if (data.getCode() == 200) {
								String json = data.getJson();
								if (!data.isHasMore()) {
									listViewID.setPullLoadEnable(false); // 设置不可以加载更多
								} else {
									listViewID.setPullLoadEnable(true); // 设置可以加载更多

								}
								if (pageno == 1) {
									goodsLists.clear();
								}
								try {
									JSONObject job = new JSONObject(json);
									String array = job.getString("goods_list");
									if (!array.equals("")
											&& !array.equals("array") && array != null && !array.equals("[]")) {
										// 这里判断的是goodsLists是否为空是在goods_list里面判断不是判断最外面的
										tvNoResult.setVisibility(View.GONE);
										ArrayList<GoodsList> list = GoodsList	.newInstanceList(array);
										goodsLists.addAll(list); // 上拉加载的数据..在加到goodsLists。
										goodslistadatper.setGoodsLists(goodsLists);
										goodslistadatper.notifyDataSetChanged();
									} else {
										if(pageno==1){ // 判断是否第一页，当没有商品的时候，就显示没有结果
											// 没有即显示---没有更多
											tvNoResult.setVisibility(View.VISIBLE);
										}
									}
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
							} else {
								if (pageno > 1) {
									pageno--; // 下次上拉重新加载这一页
								}
								ToastUtil.show(getActivity(), "加载失败");
							}
						}
					});
		}
	}
}
