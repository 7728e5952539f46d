/*
 * Shows a fixed FAQ as an expandable list, and the back button finishes the activity. init pairs
 * each question in wenti with the answer at the same index in huida, so every group gets exactly
 * one child. A SimpleExpandableListAdapter then binds the map keys to the platform text1 views.
 */
package com.drarivel.bookstore.issue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.SimpleExpandableListAdapter;

import com.drarivel.bookstore.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 常见问题：点开问题显示回答
 */
public class ChangJianWenTi extends Activity implements View.OnClickListener {
	private LinearLayout changjian_img_back;// 返回按钮
	private ExpandableListView canjiang_wenti_expandablelistview;
	// 问题
	private String[] wenti = { "如何购买图书？", "如何查看我的订单？", "怎样管理收货地址？", "图书没有库存怎么办？",
			"怎样收藏喜欢的图书？", "如何联系客服？" };
	// 回答
	private String[] huida = {
			"在首页、分类或搜索中找到想要的图书，进入图书详情，选好数量后点击“加入购物车”或“立即购买”，登录后提交订单即可。",
			"在“我的”页面点击“我的订单”，可以查看每个订单的状态、订单号、下单时间、金额和图书。",
			"在“我的”页面点击“收货地址”可以查看和删除地址；提交订单时也可以选择其他收货地址。",
			"图书详情页会显示库存，库存不足时无法购买。您可以先收藏这本书，到货后再来购买。",
			"在图书详情页点击收藏图标即可，收藏的图书可以在“我的”页面的“商品收藏”中查看。",
			"在“我的”页面点击“联系客服”，可以直接拨打客服电话，也可以添加售前、售后客服QQ。" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chang_jian_wen_ti);
		init();
	}

	private void init() {
		changjian_img_back = (LinearLayout) findViewById(R.id.changjian_img_back);
		changjian_img_back.setOnClickListener(this);
		canjiang_wenti_expandablelistview = (ExpandableListView) findViewById(R.id.canjiang_wenti_expandablelistview);
		List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
		List<List<Map<String, String>>> children = new ArrayList<List<Map<String, String>>>();
		// The loop runs over wenti's length, so huida must hold at least as many entries; answer i
		// always belongs to question i.
		for (int i = 0; i < wenti.length; i++) {
			Map<String, String> group = new HashMap<String, String>();
			group.put("wenti", wenti[i]);
			groups.add(group);
			Map<String, String> child = new HashMap<String, String>();
			child.put("huida", huida[i]);
			// Each child list holds one map, so expanding a question reveals a single row with its
			// answer.
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			list.add(child);
			children.add(list);
		}
		// Group maps are read by the key wenti and child maps by huida; each value is drawn into
		// android.R.id.text1 of the matching built-in row layout.
		SimpleExpandableListAdapter adapter = new SimpleExpandableListAdapter(this, groups,
				android.R.layout.simple_expandable_list_item_1, new String[] { "wenti" },
				new int[] { android.R.id.text1 }, children, android.R.layout.simple_list_item_1,
				new String[] { "huida" }, new int[] { android.R.id.text1 });
		canjiang_wenti_expandablelistview.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.changjian_img_back:
			finish();
			break;
		}
	}
}
