/*
 * Builds the home screen: it inflates the layout, wires four shortcut buttons, adds three grids
 * and then fetches one JSON response that fills them. Two grids show image lists and the third
 * shows goods; tapping a goods cell opens its details using the same list. The grids exist only
 * after initview, and goodsList only after data's callback, so the call order in onCreateView
 * matters.
 */
package com.drarivel.bookstore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drarivel.bookstore.R;
import com.drarivel.bookstore.adapter.Home_gridviewAdapter;
import com.drarivel.bookstore.adapter.Mygridview1;
import com.drarivel.bookstore.adapter.Mygridview2;
import com.drarivel.bookstore.bean.HomeGoodsList;
import com.drarivel.bookstore.bean.HomeTopBean;
import com.drarivel.bookstore.common.MyShopApplication;
import com.drarivel.bookstore.http.RemoteDataHandler;
import com.drarivel.bookstore.http.ResponseData;
import com.drarivel.bookstore.login.LoginActivity;
import com.drarivel.bookstore.main.BrandActivity;
import com.drarivel.bookstore.main.Goodsdetails;
import com.drarivel.bookstore.main.SearchActivity;
import com.drarivel.bookstore.order.OrderActivity;
import com.drarivel.bookstore.utlis.MyGridView;
import com.drarivel.bookstore.utlis.Networkutlis;
import com.drarivel.bookstore.utlis.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
	private View view;
	private LinearLayout lin_jiazai_shibai;// 加载失败
	private ScrollView scrollview_test;
	private TextView search_tv_222;// 搜索
	private LinearLayout linear_fenlei;// 分类
	private LinearLayout linear_dingdan;// 我的订单
	private LinearLayout pingpaituijian;// 品牌推荐
	private LinearLayout linear_view1, linear_view2, goods_linear;
	private MyGridView home_grid_1, home_grid_2, home_mygridview;
	private ArrayList<HomeGoodsList> goodsList;
	private MyShopApplication myApplication;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent. The three grids are found inside this view, so initview must
		// run before data, whose callback sets their adapters.
		view = inflater.inflate(R.layout.home_fragment, null);
		myApplication = (MyShopApplication) getActivity().getApplicationContext();
		initview(inflater);
		data();
		return view;
	}

	private void initview(LayoutInflater inflater) {
		lin_jiazai_shibai = (LinearLayout) view.findViewById(R.id.lin_jiazai_shibai);
		scrollview_test = (ScrollView) view.findViewById(R.id.scrollview_test);
		search_tv_222 = (TextView) view.findViewById(R.id.search_tv_222);
		linear_fenlei = (LinearLayout) view.findViewById(R.id.linear_fenlei);
		linear_dingdan = (LinearLayout) view.findViewById(R.id.linear_dingdan);
		pingpaituijian = (LinearLayout) view.findViewById(R.id.pingpaituijian);
		search_tv_222.setOnClickListener(this);
		linear_fenlei.setOnClickListener(this);
		linear_dingdan.setOnClickListener(this);
		pingpaituijian.setOnClickListener(this);

		// 两组图片和推荐商品各自的布局
		linear_view1 = (LinearLayout) view.findViewById(R.id.linear_view1);
		linear_view2 = (LinearLayout) view.findViewById(R.id.linear_view2);
		goods_linear = (LinearLayout) view.findViewById(R.id.goods_linear);
		// Each grid lives in its own layout, which is inflated separately and appended to its
		// container.
		View view1 = inflater.inflate(R.layout.home_gridview1, null);
		home_grid_1 = (MyGridView) view1.findViewById(R.id.home_grid_1);
		linear_view1.addView(view1);
		View view2 = inflater.inflate(R.layout.home_gridview2, null);
		home_grid_2 = (MyGridView) view2.findViewById(R.id.home_grid_2);
		linear_view2.addView(view2);
		View view3 = inflater.inflate(R.layout.shangpin_grid, null);
		home_mygridview = (MyGridView) view3.findViewById(R.id.home_mygridview);
		goods_linear.addView(view3);
		home_mygridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				Intent intent = new Intent(getActivity(), Goodsdetails.class);
				// position indexes goodsList, the same list handed to this grid's adapter in
				// data(), so there are no cells to click until goodsList is set.
				intent.putExtra("goods_id", goodsList.get(position).getGoods_id());
				startActivity(intent);
			}
		});

		// 没有网络时显示加载失败
		if (!Networkutlis.isNetworkAvailable(getActivity())) {
			// Only swaps the visible views; data() is still called afterwards, so its request goes
			// out anyway.
			lin_jiazai_shibai.setVisibility(View.VISIBLE);
			scrollview_test.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 搜索
		case R.id.search_tv_222:
			startActivity(new Intent(getActivity(), SearchActivity.class));
			break;
		// 分类：通知MainActivity切换到分类页
		case R.id.linear_fenlei:
			// Sends a broadcast with action "15" instead of starting an activity, so the switch is
			// handled by whoever registered for that action.
			getActivity().sendBroadcast(new Intent("15"));
			break;
		// 我的订单，未登录时先登录
		case R.id.linear_dingdan:
			// An empty login key means no session. setLoginKey stores "" for null, so equals is
			// never called on null here.
			if (!myApplication.getLoginKey().equals("")) {
				startActivity(new Intent(getActivity(), OrderActivity.class));
			} else {
				startActivity(new Intent(getActivity(), LoginActivity.class));
				// Plays the dibu_donghua entry animation for the login screen, with no exit
				// animation.
				getActivity().overridePendingTransition(R.anim.dibu_donghua, 0);
			}
			break;
		// 品牌推荐
		case R.id.pingpaituijian:
			startActivity(new Intent(getActivity(), BrandActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 首页数据：两组图片和推荐商品
	 */
	public void data() {
		String url = "http://bookstore.example/mobile/index.php?act=index&op=index";
		RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				// The response arrives asynchronously. If the fragment has been detached in the
				// meantime, getActivity is null and touching the views or showing a toast would
				// fail, so the result is dropped.
				if (getActivity() == null) {
					return;
				}
				if (data.getCode() == 200) {
					try {
						// All three keys are read before any adapter is set. If images2 is
						// missing, getString throws, no grid gets a new adapter and goodsList
						// keeps its previous value.
						JSONObject obj = new JSONObject(data.getJson());
						ArrayList<HomeTopBean> images1 = HomeTopBean.newInstanceList(obj.getString("images1"));
						ArrayList<HomeTopBean> images2 = HomeTopBean.newInstanceList(obj.getString("images2"));
						// Reassigned on each load, and the click listener reads this field, so it
						// matches the goods grid's latest adapter.
						goodsList = HomeGoodsList.newInstanceList(obj.getString("goods_list"));
						home_grid_1.setAdapter(new Mygridview1(getActivity(), images1));
						home_grid_2.setAdapter(new Mygridview2(getActivity(), images2));
						home_mygridview.setAdapter(new Home_gridviewAdapter(getActivity(), goodsList));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// Any code other than 200 leaves the grids unchanged and only shows a failure
					// toast.
					ToastUtil.show(getActivity(), "网络加载失败");
				}
			}
		});
	}
}
