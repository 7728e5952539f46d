/*
 * Manages the member's saved addresses: it loads the list on creation, lets a long press delete an
 * entry after confirmation, and reloads after each change. Both network calls go through
 * RemoteDataHandler with the application's login key and report back in a callback. A successful
 * load hides the progress bar and replaces the list adapter with one built from
 * AddressList.newInstanceList; a failed load only shows a toast. A delete whose body is exactly
 * "1" triggers a toast and a fresh load, while a non-200 reply shows the server's "error" text.
 * The list is also reloaded when an activity launched for a result returns result code 5.
 */
package com.drarivel.bookstore.address;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarivel.bookstore.R;
import com.drarivel.bookstore.bean.AddressList;
import com.drarivel.bookstore.common.MyShopApplication;
import com.drarivel.bookstore.http.RemoteDataHandler;
import com.drarivel.bookstore.http.ResponseData;
import com.drarivel.bookstore.utlis.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShouHuoAddress extends Activity implements View.OnClickListener {

	private LinearLayout imageback_guanli;
	private ListView listview_ids_guanli;
	/**
	 * Spinner shown until the first successful load hides it; a failed load leaves it visible.
	 */
	private ProgressBar address_pro;
	/**
	 * Supplies the login key and is passed to RemoteDataHandler for each request.
	 */
	private MyShopApplication myApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shou_huo_address);
		myApplication = (MyShopApplication) this.getApplicationContext();
		init();
		// Runs after init so the list view and progress bar fields exist when the callback fires.
		loadingAddressListData();
	}

	private void init() {
		imageback_guanli = (LinearLayout) findViewById(R.id.imageback_guanli);
		imageback_guanli.setOnClickListener(this);
		listview_ids_guanli = (ListView) findViewById(R.id.listview_ids_guanli);
		address_pro = (ProgressBar) findViewById(R.id.address_pro);
		// 长按删除地址
		listview_ids_guanli.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Captured as final so the dialog's click listener, which runs later, can still
				// read the chosen address.
				final AddressList address = (AddressList) listview_ids_guanli.getItemAtPosition(position);
				new AlertDialog.Builder(ShouHuoAddress.this).setTitle("功能选择").setMessage("您确定要删除")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Deletion starts only from the confirm button; the negative
								// button just closes the dialog.
								deteleAddressData(address.getAddress_id());
							}
						}).setNegativeButton("取消", null).show();
				// Returning true consumes the long press so it is not also treated as a normal
				// click.
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageback_guanli:
			ShouHuoAddress.this.finish();
			break;

		default:
			break;
		}
	}

	// 加载地址列表
	public void loadingAddressListData() {
		String url = "http://shop.example/mobile/index.php?act=member_address&op=address_list";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", myApplication.getLoginKey());
		RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {

			@Override
			public void dataLoaded(ResponseData data) {
				String json = data.getJson();
				if (data.getCode() == 200) {
					String objJson;
					try {
						// The bar is hidden before parsing, so it disappears even if the JSON
						// below turns out to be malformed.
						address_pro.setVisibility(View.GONE);
						// In this callback address_list sits at the top level of the JSON text,
						// not under a "datas" object.
						objJson = new JSONObject(json).getString("address_list");
						// newInstanceList returns whatever beans it managed to parse, so a partly
						// bad array still yields the rows before the bad entry.
						ArrayList<AddressList> addressList = AddressList.newInstanceList(objJson);
						MyAdapter adapter = new MyAdapter(ShouHuoAddress.this, addressList);
						listview_ids_guanli.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// Any non-200 code is treated as a network problem; the old list, if any,
					// stays on screen.
					ToastUtil.show(ShouHuoAddress.this, "加载失败请查看网络");
				}
			}
		});

	}

	// 删除地址接口
	public void deteleAddressData(String addressID) {
		String url = "http://shop.example/mobile/index.php?act=member_address&op=address_del";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", myApplication.getLoginKey());
		params.put("address_id", addressID);
		RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {

			@Override
			public void dataLoaded(ResponseData data) {
				String json = data.getJson();
				if (data.getCode() == 200) {
					// Only a body of exactly "1" counts as success; any other 200 body leaves the
					// list and the user uninformed.
					if (json.equals("1")) {
						ToastUtil.show(ShouHuoAddress.this, "删除成功");
						// 刷新地址：
						loadingAddressListData();
					}
				} else {
					try {
						// getString throws when "error" is absent or the body isn't JSON; that
						// exception is caught below and only logged.
						String error = new JSONObject(json).getString("error");
						if (error != null) {
							ToastUtil.show(ShouHuoAddress.this, error);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is ignored, so any child activity that returns code 5 triggers a reload.
		if (resultCode == 5) {
			loadingAddressListData();
		}
	}

	// 适配器；
	public class MyAdapter extends BaseAdapter {
		public LayoutInflater ll;
		public ArrayList<AddressList> list;
		public Context m_context;

		public MyAdapter(Context context, ArrayList<AddressList> list) {
			ll = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.list = list;
			m_context = context;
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodler vh = null;
			if (convertView == null) {
				// Rows are inflated only when there is no recycled view; recycled rows reuse the
				// holder stored in their tag.
				convertView = ll.inflate(R.layout.address_item, null);
				vh = new ViewHodler();
				vh.shouhuo_name = (TextView) convertView.findViewById(R.id.shouhuo_name);
				vh.shouhuo_phone = (TextView) convertView.findViewById(R.id.shouhuo_phone);
				vh.shouhuo_dizhi = (TextView) convertView.findViewById(R.id.shouhuo_dizhi);
				convertView.setTag(vh);
			} else {
				vh = (ViewHodler) convertView.getTag();
			}
			vh.shouhuo_name.setText(list.get(position).getTrue_name());
			vh.shouhuo_phone.setText(list.get(position).getMob_phone());
			// This screen shows the area info field, unlike the order-address picker, which shows
			// the street address.
			vh.shouhuo_dizhi.setText(list.get(position).getArea_info());
			return convertView;
		}

		public class ViewHodler {
			TextView shouhuo_name;
			TextView shouhuo_phone;
			TextView shouhuo_dizhi;
		}

	}
}
