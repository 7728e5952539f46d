/*
 * Binds a grid of goods cells, each with a name, a "￥"-prefixed market price and a remote image,
 * from a list passed to the constructor. Unlike the other adapters in this package, it neither
 * guards getCount against a null list nor initializes the ImageLoader singleton. It therefore
 * depends on a non-null list and on the loader having been initialized before the first bind.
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
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.drarivel.bookstore.R;
import com.drarivel.bookstore.bean.HomeGoodsList;
import com.drarivel.bookstore.utlis.AnimateFirstDisplayListener;
import com.drarivel.bookstore.utlis.SystemHelper;

import java.util.ArrayList;

public class Home_gridviewAdapter extends BaseAdapter {
	/**
	 * No init call on this singleton is made in this class, so displayImage relies on
	 * initialization done elsewhere before getView runs.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public ArrayList<HomeGoodsList> list;
	public Context mcontext;
	public LayoutInflater layoutinflater;

	/**
	 * The list must not be null, because getCount calls size() on it with no guard.
	 */
	public Home_gridviewAdapter(Context context, ArrayList<HomeGoodsList> list) {
		this.mcontext = context;
		this.list = list;
		layoutinflater = (LayoutInflater) context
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

	public ArrayList<HomeGoodsList> getHomeGoodsList() {
		return list;
	}

	/**
	 * Replacing the list does not notify observers, and a null here makes the next getCount throw.
	 */
	public void setHomeGoodsList(ArrayList<HomeGoodsList> list) {
		this.list = list;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHodler vh;
		if (view == null) {
			view = layoutinflater.inflate(R.layout.shangpintuijian_item, null);

			vh = new ViewHodler();
			vh.img = (ImageView) view.findViewById(R.id.imgsss);
			vh.tv = (TextView) view.findViewById(R.id.tvss);
			vh.tv2 = (TextView) view.findViewById(R.id.tv_price_homes);
			view.setTag(vh);

		} else {
			vh = (ViewHodler) view.getTag();
		}
		vh.tv.setText(list.get(position).getGoods_name());
		vh.tv2.setText("￥" + list.get(position).getGoods_marketprice());
		// Uses getGoods_image as the image URI, passed straight to the loader.
		imageLoader.displayImage(list.get(position).getGoods_image(), vh.img,
				options, animateFirstListener);
		return view;
	}

	public class ViewHodler {
		ImageView img;
		TextView tv, tv2;
	}

}
