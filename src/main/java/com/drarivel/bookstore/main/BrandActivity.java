/*
 * Shows recommended brands in a grid. onCreate attaches an empty Brandadapter, then loadBrand
 * fetches the list and fills the adapter when the reply arrives. The callback runs on the main
 * thread, so it may touch the adapter directly.
 */
package com.drarivel.bookstore.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.drarivel.bookstore.R;
import com.drarivel.bookstore.adapter.Brandadapter;
import com.drarivel.bookstore.bean.BrandInfo;
import com.drarivel.bookstore.http.RemoteDataHandler;
import com.drarivel.bookstore.http.ResponseData;
import com.drarivel.bookstore.utlis.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌推荐
 */
public class BrandActivity extends Activity {
	private ImageView img_back;
	private GridView brand_gridview;
	private Brandadapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brand);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		brand_gridview = (GridView) findViewById(R.id.brand_gridview);
		// The adapter is attached before any data exists, so the grid stays empty until the
		// response fills it.
		adapter = new Brandadapter(this);
		brand_gridview.setAdapter(adapter);
		loadBrand();
	}

	/**
	 * 品牌列表
	 */
	private void loadBrand() {
		String url = "http://bookstore.example/mobile/index.php?act=brand&op=index";
		RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				// Code 0 from a network or parse failure also lands in the else branch and shows
				// the failure toast.
				if (data.getCode() == 200) {
					try {
						// getJson holds the datas text, an object whose brand_list field is parsed
						// into BrandInfo items.
						JSONObject obj = new JSONObject(data.getJson());
						ArrayList<BrandInfo> list = BrandInfo.newInstanceList(obj.getString("brand_list"));
						adapter.setBrandArray(list);
						adapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtil.show(BrandActivity.this, "网络加载失败");
				}
			}
		});
	}
}
