/*
 * Shows the logged-in member's saved addresses and, when started with a non-empty "addressFlag"
 * extra, hands the tapped address back to the activity that opened it. onCreate reads the flag,
 * init wires the back button and the list's item-click handler, and data then posts the login key
 * asynchronously. The response's datas.address_list is parsed with Gson into AddressList beans and
 * given to the inner MyAdapter, which fills each row with name, phone and street address. A tap
 * copies the address fields into an Intent, sets result code 6 and finishes; without the flag,
 * taps are ignored.
 */
package com.drarivel.bookstore.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.drarivel.bookstore.R;
import com.drarivel.bookstore.bean.AddressList;
import com.drarivel.bookstore.common.MyShopApplication;
import com.drarivel.bookstore.main.SubmitTijiaodingdanActivity;
import com.drarivel.bookstore.okhttp.Okhttputlis;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

// 呼叫订单确认页面
public class OrderAddress extends Activity implements View.OnClickListener {
	private LinearLayout imageback_order;
	/**
	 * Read once from the launching intent; null or "" turns the list into a browse-only view where
	 * item taps do nothing.
	 */
	private String addressFlag;
	private ListView listview_ids_order;
	/**
	 * Application object that supplies the login key sent with the address request.
	 */
	private MyShopApplication myApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_address);
		myApplication = (MyShopApplication) this.getApplicationContext();
		addressFlag = getIntent().getStringExtra("addressFlag");
		// init must run before data so listview_ids_order is assigned before the asynchronous
		// response tries to set its adapter.
		init();
		data();
	}

	private void init() {
		imageback_order = (LinearLayout) findViewById(R.id.imageback_order);
		imageback_order.setOnClickListener(this);
		// 地址list
		listview_ids_order = (ListView) findViewById(R.id.listview_ids_order);
		listview_ids_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int p,
					long id) {
				// getItemAtPosition delegates to MyAdapter.getItem, so this is the AddressList
				// bean shown in row p.
				AddressList address_bean = (AddressList) listview_ids_order
						.getItemAtPosition(p);
				// 仅在带有 addressFlag 调起时返回所选地址
				if (address_bean != null && addressFlag != null
						&& !addressFlag.equals("")) {
					Intent intent = new Intent(OrderAddress.this,
							SubmitTijiaodingdanActivity.class);
					intent.putExtra("address_id", address_bean.getAddress_id());
					// Null bean fields are replaced with "" so every string extra except
					// address_id reaches the receiver non-null.
					intent.putExtra("city_id", address_bean.getCity_id() == null ? ""
							: address_bean.getCity_id());
					intent.putExtra("area_id", address_bean.getArea_id() == null ? ""
							: address_bean.getArea_id());

					intent.putExtra("addressInFo",
							address_bean.getArea_info() == null ? ""
									: address_bean.getArea_info());
					intent.putExtra("address",
							address_bean.getAddress() == null ? "" : address_bean.getAddress());
					intent.putExtra("tureName",
							address_bean.getTrue_name() == null ? ""
									: address_bean.getTrue_name());
					intent.putExtra("mobPhone",
							address_bean.getMob_phone() == null ? ""
									: address_bean.getMob_phone());
					// Result code 6 plus these extras go back to whichever activity started this
					// one for a result; finish() is what delivers them.
					OrderAddress.this.setResult(6, intent);

					OrderAddress.this.finish();

				}

			}
		});
	}

	// 加载数据
	public void data() {
		String url = "http://shop.example/mobile/index.php?act=member_address&op=address_list";
		FormEncodingBuilder bu = new FormEncodingBuilder();
		// The login key is the only form field; the server uses it to pick the member whose
		// addresses are returned.
		bu.add("key", myApplication.getLoginKey());
		RequestBody body = bu.build();
		Request request = new Request.Builder().url(url).post(body).build();
		Okhttputlis.postAsyn(OrderAddress.this, request, new Okhttputlis.CallBack() {

			@Override
			public void onFailure(Request request, IOException e) {
				
				
			}

			@Override
			public void onResponse(String json) {
				try {
					JSONObject obj = new JSONObject(json);
					// The code is compared as a string, so both "200" and a numeric 200 match; any
					// other value leaves the list without an adapter.
					if(obj.getString("code").equals("200")){
						String address_list = obj.getJSONObject("datas").getString("address_list");
						Gson gson = new Gson();
						// The TypeToken subclass keeps the generic ArrayList<AddressList> type,
						// which plain Class literals lose through erasure, so Gson builds
						// AddressList elements instead of maps.
						ArrayList<AddressList> address = gson.fromJson(address_list, new TypeToken<ArrayList<AddressList>>() {
						}.getType());
						OrderAddress.MyAdapter adapter = new OrderAddress.MyAdapter(OrderAddress.this,address);
						// A fresh adapter is attached on every successful response rather than
						// updating an existing one.
						listview_ids_order.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					// A missing "code" or "datas" key or malformed text ends up here and is only
					// logged; the screen stays empty.
					e.printStackTrace();
				}
				
			}
			
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageback_order:
			OrderAddress.this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Inner row adapter; it keeps the list it was given, so getCount and getView read that exact
	 * list.
	 */
	public class MyAdapter extends BaseAdapter {
		public Context mContext;
		public ArrayList<AddressList> list;
		public LayoutInflater ll;

		public MyAdapter(Context mContext, ArrayList<AddressList> list) {
			this.mContext = mContext;
			this.list = list;
			ll = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions, so they are not stable if the list is replaced.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoderl vh = null;
			// A recycled row already carries its ViewHoderl in the tag, so findViewById runs only
			// once per inflated row.
			if (convertView == null) {
				convertView = ll.inflate(R.layout.odreraddress_item, null);
				vh = new ViewHoderl();
				vh.tv_name = (TextView) convertView
						.findViewById(R.id.text_name);
				vh.tv_phone = (TextView) convertView
						.findViewById(R.id.text_phone);
				vh.tv_address = (TextView) convertView
						.findViewById(R.id.text_address);
				convertView.setTag(vh);
			} else {
				vh = (ViewHoderl) convertView.getTag();
			}
			vh.tv_name.setText(list.get(position).getTrue_name());
			vh.tv_phone.setText(list.get(position).getMob_phone());
			// This screen shows the street address field; area info is passed along only through
			// the selection intent.
			vh.tv_address.setText(list.get(position).getAddress());
			return convertView;
		}

		public class ViewHoderl {
			TextView tv_name;
			TextView tv_phone;
			TextView tv_address;
		}

	}

}
