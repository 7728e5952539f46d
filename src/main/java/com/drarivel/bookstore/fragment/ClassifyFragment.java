/*
 * Shows a two-pane category browser: a column of top-level category titles and, beside it, the
 * second-level sections of the selected title, each a header over a grid of sub-categories.
 * Loading the titles fetches a JSON list over HTTP, fills the title list, selects row 0 and loads
 * that row's sections. Clicking another title moves the static mPosition highlight and loads that
 * title's content. data_content rebuilds lin_addview on each successful response, and tapping a
 * grid item opens CommodityListManage with that sub-category's gc_id and gc_name. Both network
 * callbacks write to views that initview looks up.
 */
package com.drarivel.bookstore.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.squareup.okhttp.Request;
import com.drarivel.bookstore.R;
import com.drarivel.bookstore.bean.NewFenleiBean;
import com.drarivel.bookstore.main.SearchActivity;
import com.drarivel.bookstore.okhttp.Okhttputlis;
import com.drarivel.bookstore.utlis.AnimateFirstDisplayListener;
import com.drarivel.bookstore.utlis.MyGridView;
import com.drarivel.bookstore.utlis.Networkutlis;
import com.drarivel.bookstore.utlis.SystemHelper;
import com.drarivel.bookstore.utlis.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassifyFragment extends Fragment implements AdapterView.OnItemClickListener {
	private View view;
	private Myadapter adapter;
	private ListView list;
	private LinearLayout lin_addview;
	private ArrayList<NewFenleiBean> categories;
	private EditText fen_lei_edit;
	private ProgressBar ProgressBar_id;
	private ImageView img_guanggaolan;
	private ImageLoader imageloader = ImageLoader.getInstance();
	private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
	private ImageLoadingListener listener = new AnimateFirstDisplayListener();
	private LinearLayout lin_fenlei_shibai;
	private RelativeLayout rel_fenlei_s;
	private Button btn_congxin_jiazai;
	/**
	 * Index of the highlighted row in the title list. It is static, so every instance of this
	 * fragment shares it; loading the titles sets it back to the first row, whose content loads.
	 */
	public static int mPosition = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.classify_fragment, null);
		// The title request starts before initview looks up the views, and its response handler
		// uses list and ProgressBar_id, so it depends on the callback arriving after initview has
		// returned.
		data_title();
		initview();
		return view;
	}
	private void initview() {
		list = (ListView) view.findViewById(R.id.list_view);
		list.setOnItemClickListener(this);
		lin_addview = (LinearLayout) view.findViewById(R.id.lin_view);
		fen_lei_edit = (EditText) view.findViewById(R.id.fen_lei_edit);
		Drawable mDrawable=getResources().getDrawable(R.drawable.icon_search_img);
		// setCompoundDrawables draws with the drawable's own bounds, so they must be set first;
		// here the search icon is fixed at 30 by 30 pixels.
		mDrawable.setBounds(0, 0, 30, 30);
		fen_lei_edit.setCompoundDrawables(mDrawable, null, null, null);
		ProgressBar_id = (ProgressBar) view.findViewById(R.id.ProgressBar_id);
		img_guanggaolan = (ImageView) view.findViewById(R.id.img_guanggaolan);
		lin_fenlei_shibai = (LinearLayout) view.findViewById(R.id.lin_fenlei_shibai);
		rel_fenlei_s = (RelativeLayout) view.findViewById(R.id.rel_fenlei_s);
		btn_congxin_jiazai = (Button) view.findViewById(R.id.btn_congxin_jiazai);
		fen_lei_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),SearchActivity.class));
			}
		});
		
		// The network is checked only once, when the view is built; with no connection the failure
		// panel replaces the main layout until the retry button finds a network.
		if(!Networkutlis.isNetworkAvailable(getActivity())){
			lin_fenlei_shibai.setVisibility(View.VISIBLE);
			rel_fenlei_s.setVisibility(View.GONE);
		}
		btn_congxin_jiazai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The retry reloads only the titles, and the content follows from data_title
				// selecting row 0; the panels are swapped back at once, before the request
				// answers.
				if(Networkutlis.isNetworkAvailable(getActivity())){
					ProgressBar_id.setVisibility(View.VISIBLE);
					data_title();
					lin_fenlei_shibai.setVisibility(View.GONE);
					rel_fenlei_s.setVisibility(View.VISIBLE);
				}else{
					ToastUtil.show(getActivity(), "请链接网络");
				}
			}
		});
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView,
			int position, long id) {
		mPosition=position;
		// Redraws the visible rows so the old highlight is cleared and the clicked row turns red.
		adapter.notifyDataSetChanged();
		// categories is filled by data_title, so a click can only come after the titles have loaded.
		String gc_id=categories.get(position).getGc_id();
		ProgressBar_id.setVisibility(View.VISIBLE);
		data_content(gc_id);
	}
	
	/**
	 * Loads the sections for one top-level gc_id without changing mPosition or the title
	 * highlight.
	 */
	public void showCategory(String gc_id){
		data_content(gc_id);
	}

	/**
	 * Adapter for the title column; it reads the fragment's mPosition to decide which row is
	 * highlighted.
	 */
	public class Myadapter extends BaseAdapter {
		private ArrayList<NewFenleiBean> list;
		private Context context;
		private LayoutInflater ll;

		public Myadapter(ArrayList<NewFenleiBean> list, Context context) {
			this.list = list;
			this.context = context;
			ll = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int positon) {
			return list.get(positon);
		}

		@Override
		public long getItemId(int positon) {
			return positon;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int positon, View convertView, ViewGroup parent) {
			ViewHodler vh;
			// A recycled row keeps its ViewHodler in the tag, so findViewById runs only once per
			// inflated row.
			if (convertView == null) {
				convertView = ll.inflate(R.layout.cla_title, null);
				vh = new ViewHodler();
				vh.tv = (TextView) convertView.findViewById(R.id.cla_title_tv);
				convertView.setTag(vh);
			} else {
				vh = (ViewHodler) convertView.getTag();
			}
			vh.tv.setText(list.get(positon).getGc_name());
			
			// Both branches set the row background, the text colour and the text background,
			// because a recycled row would otherwise keep the styling of the position it showed
			// before.
			if(positon==mPosition){
				convertView.setBackgroundResource(R.color.app_bg_color);
				vh.tv.setTextColor(Color.RED);
				vh.tv.setBackgroundResource(0);
			}else{
				convertView.setBackgroundResource(R.color.app_bg_w_color2);
				vh.tv.setTextColor(Color.BLACK);
				vh.tv.setBackgroundResource(R.drawable.pic_bg);
			}
			
			
			return convertView;
		}

		public class ViewHodler {
			TextView tv;
		}

	}

	/**
	 * Fetches the top-level categories; a response is used only when its code field is the string
	 * "200", and a JSONException is printed and otherwise ignored.
	 */
	public void data_title() {
		String url ="http://api.bookshop.example/mobile/tpapi/?c=Category";
		Request request=new Request.Builder().url(url).build();
		Okhttputlis.getAsyn(getActivity(),request,new Okhttputlis.CallBack() {
			@Override
			public void onResponse(String json) {
				try {
					JSONObject obj=new JSONObject(json);
					if(obj.getString("code").equals("200")){
						String lists=obj.getJSONObject("datas").getString("lists");
						Gson gson=new Gson();
						// The TypeToken keeps the ArrayList element type that erasure would drop,
						// so Gson builds NewFenleiBean objects rather than maps.
						categories=gson.fromJson(lists, new TypeToken<ArrayList<NewFenleiBean>>(){}.getType());
						adapter=new Myadapter(categories,getActivity());
						list.setAdapter(adapter);
						// Resets the highlight to row 0 and loads that row's sections; get(0)
						// expects the response to hold at least one category.
						mPosition = 0;
						showCategory(categories.get(0).getGc_id());
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(Request request, IOException e) {
				ToastUtil.show(getActivity(), "网络加载失败");
				// Hides the spinner that the retry button may have shown.
				ProgressBar_id.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Loads the second-level sections for gc_id, which is appended to the query string as given,
	 * and rebuilds the content column from them.
	 */
	public void data_content(String gc_id) {
		String url ="http://api.bookshop.example/mobile/tpapi/?c=Category&a=get_sec_lists&gc_id="+gc_id;
		Request request=new Request.Builder().url(url).build();

		Okhttputlis.getAsyn(getActivity(),request,new Okhttputlis.CallBack() {
			@Override
			public void onFailure(Request request, IOException e) {
				ToastUtil.show(getActivity(), "网络加载失败");
				ProgressBar_id.setVisibility(View.GONE);
			}
			@Override
			public void onResponse(String json) {
				try {
					JSONObject obj=new JSONObject(json);
					String code=obj.getString("code");
					if(code.equals("200")){
						// Clearing first makes each load replace the previous category's sections
						// instead of appending to them.
						lin_addview.removeAllViews();
						ProgressBar_id.setVisibility(View.GONE);
						JSONObject datas = obj.getJSONObject("datas");
						String lists=datas.getString("lists");
						JSONArray array=new JSONArray(lists);
						for(int i=0;i<array.length();i++){
							JSONObject oobj=array.getJSONObject(i);
							String name=oobj.getString("gc_name");
							// These values are not kept; getString throws JSONException when a key
							// is missing, which ends the loop and leaves only the sections already
							// added.
							oobj.getString("gc_images");
							oobj.getString("gc_id");
							String lists2=oobj.getString("lists");
							Gson g2=new Gson();
							// Declared final so the grid's click listener can capture it; each
							// section's listener keeps its own list, so position indexes into the
							// grid that was tapped.
							final ArrayList<NewFenleiBean> subCategories=g2.fromJson(lists2,new TypeToken<ArrayList<NewFenleiBean>>(){}.getType());
							View views;
							views=getActivity().getLayoutInflater().inflate(R.layout.cla_content_gridview, null);
							TextView tv_sss=(TextView)views.findViewById(R.id.tv_sss);
							tv_sss.setText(name);
							MyGridView gridview_1=(MyGridView)views.findViewById(R.id.cla_content_gridview);
							ImageView img=(ImageView)views.findViewById(R.id.img);
							// Each section gets its own adapter over its own sub-category list.
							Myadapter2 adapter2=new Myadapter2(subCategories,getActivity());
							gridview_1.setAdapter(adapter2);
							adapter2.notifyDataSetChanged();
							gridview_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
														View view, int position, long id) {
									// Opens the product list for the tapped sub-category, passing
									// gc_id and gc_name as the extras that CommodityListManage
									// reads in onCreate.
									Intent intent =new Intent(getActivity(),CommodityListManage.class);
									intent.putExtra("gc_id", subCategories.get(position).getGc_id());
									intent.putExtra("gc_name", subCategories.get(position).getGc_name());
									startActivity(intent);
								}
							});
							lin_addview.addView(views);
						}
					}
				}catch (JSONException e){
					e.printStackTrace();
				}
				}
			});
	}

	public class Myadapter2 extends BaseAdapter {
		public ArrayList<NewFenleiBean> list;
		public Context context;
		public LayoutInflater ll;
		public Myadapter2(ArrayList<NewFenleiBean> list, Context context) {
			this.list = list;
			this.context = context;
			ll = (LayoutInflater) context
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
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if(convertView==null){
				convertView=ll.inflate(R.layout.cla_content_item, null);
				vh=new ViewHolder();
				vh.tvs=(TextView) convertView.findViewById(R.id.tv_name);
				vh.img=(ImageView) convertView.findViewById(R.id.img_view);
				convertView.setTag(vh);
			}else{
				vh=(ViewHolder) convertView.getTag();
			}
			vh.tvs.setText(list.get(position).getGc_name());
			// The shared ImageLoader loads the picture with the fragment's display options and
			// first-display listener; a recycled cell hands the same ImageView a new URL.
			imageloader.displayImage(list.get(position).getGc_images(), vh.img, options, listener);
			return convertView;
		}
		
		public class ViewHolder{
			TextView tvs;
			ImageView img;
		}
	}
	
}
