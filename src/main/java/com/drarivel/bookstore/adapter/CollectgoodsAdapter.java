/*
 * Binds a list of FavoritesList items to rows that show a name, a "￥"-prefixed market price and a
 * remotely loaded image. The list is supplied after construction through setfList; while it is
 * null the view shows no rows. Each bind reads the item at the row's position and passes its image
 * URL to the shared ImageLoader singleton. Rows are built once and reused through a holder kept in
 * the view's tag.
 */
package com.drarivel.bookstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.drarivel.bookstore.R;
import com.drarivel.bookstore.bean.FavoritesList;
import com.drarivel.bookstore.common.MyShopApplication;
import com.drarivel.bookstore.utlis.AnimateFirstDisplayListener;
import com.drarivel.bookstore.utlis.SystemHelper;

import java.util.ArrayList;

public class CollectgoodsAdapter extends BaseAdapter {

	public ArrayList<FavoritesList> list;

	public Context context;
	public LayoutInflater layoutinflater;
	public ImageLoader imageloader = ImageLoader.getInstance();
	public DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
	public ImageLoadingListener listener = new AnimateFirstDisplayListener();
	public MyShopApplication myApplication;

	public CollectgoodsAdapter(Context context) {
		this.context = context;
		layoutinflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageloader.init(ImageLoaderConfiguration.createDefault(context));
		// The cast requires the application class to be MyShopApplication; any other application
		// class makes construction throw ClassCastException.
		myApplication = (MyShopApplication) context.getApplicationContext();

	}

	public int getCount() {
		// A null list counts as empty, so an adapter attached before setfList is called draws
		// nothing.
		return (list==null) ?0: list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Stores the reference without notifying observers; the caller triggers the redraw.
	 */
	public void setfList(ArrayList<FavoritesList> list) {
		this.list = list;
	}

	public ArrayList<FavoritesList> getfList() {
		return list;
	}

	public View getView(int position, View view, ViewGroup arg2) {
		ViewHodler vh;
		if (view == null) {
			view = layoutinflater.inflate(R.layout.collectgoods_items, null);

			vh = new ViewHodler();
			vh.imgs = (ImageView) view.findViewById(R.id.collectgoods_img);
			vh.tv1 = (TextView) view.findViewById(R.id.collectgoods_tv1);
			vh.tv2 = (TextView) view.findViewById(R.id.collectgoods_tv2);

			view.setTag(vh);

		} else {
			vh = (ViewHodler) view.getTag();
		}

		vh.tv1.setText(list.get(position).getGoods_name());
		// The getter's value is concatenated unformatted after the currency sign.
		vh.tv2.setText("￥" + list.get(position).getGoods_marketprice());

		// The image is requested on every bind because the row may have been recycled from another
		// item.
		imageloader.displayImage(list.get(position).getGoods_image_url(),
				vh.imgs, options, listener);

		return view;
	}

	public class ViewHodler {
		ImageView imgs;
		TextView tv1, tv2;

	}

}
