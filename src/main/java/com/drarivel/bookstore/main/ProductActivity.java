/*
 * Lists the product parameters passed in the goods_attr extra, one row per attribute in the form
 * name：value, with a back button that finishes the activity.
 */
package com.drarivel.bookstore.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.drarivel.bookstore.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/** 商品参数 */
public class ProductActivity extends Activity implements View.OnClickListener {
	private ImageView imageBack;
	private ListView product_list_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product);
		imageBack = (ImageView) findViewById(R.id.imageBack);
		product_list_id = (ListView) findViewById(R.id.product_list_id);
		imageBack.setOnClickListener(this);
		String goods_attr = getIntent().getStringExtra("goods_attr");
		ArrayList<String> params = new ArrayList<String>();
		// A missing extra leaves params empty, so the list shows no rows.
		if (goods_attr != null) {
			try {
				JSONObject obj = new JSONObject(goods_attr);
				Iterator<?> it = obj.keys();
				while (it.hasNext()) {
					// Each key of the outer object maps to an object with name and value. A value
					// that is not an object throws, which ends the loop but keeps the rows built
					// so far.
					JSONObject attr = obj.getJSONObject(it.next().toString());
					params.add(attr.optString("name") + "：" + attr.optString("value"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		product_list_id.setAdapter(new ArrayAdapter<String>(this, R.layout.product_items, R.id.paramID, params));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageBack:
			finish();
			break;
		default:
			break;
		}
	}
}
