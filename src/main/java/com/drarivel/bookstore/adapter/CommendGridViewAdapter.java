/*
 * Feeds a grid of recommended goods, where each cell shows a name, a price prefixed with the ￥
 * sign and an image loaded asynchronously by the shared ImageLoader. The list starts empty and is
 * replaced as a whole through setCommendLists. getView recycles cells through a holder stored in
 * each view's tag.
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
import com.drarivel.bookstore.bean.CommendList;
import com.drarivel.bookstore.utlis.AnimateFirstDisplayListener;
import com.drarivel.bookstore.utlis.SystemHelper;

import java.util.ArrayList;

/**
 * 商品详情的推荐商品
 */
public class CommendGridViewAdapter extends BaseAdapter {
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * Starts empty, so getCount is 0 until a list is set. setCommendLists only swaps the reference
	 * and does not call notifyDataSetChanged, so the caller must refresh the grid.
	 */
	private ArrayList<CommendList> commendLists = new ArrayList<CommendList>();
	private LayoutInflater layoutinflater;

	public CommendGridViewAdapter(Context context) {
		layoutinflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setCommendLists(ArrayList<CommendList> commendLists) {
		this.commendLists = commendLists;
	}

	@Override
	public int getCount() {
		return commendLists.size();
	}

	@Override
	public Object getItem(int position) {
		return commendLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids follow positions when the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHodler vh;
		// A fresh cell is inflated and its three child views are looked up once. A recycled cell
		// reuses the holder from its tag and skips findViewById.
		if (view == null) {
			view = layoutinflater.inflate(R.layout.gridview_commend_item, null);
			vh = new ViewHodler();
			vh.img = (ImageView) view.findViewById(R.id.imageviewPIC);
			vh.tv = (TextView) view.findViewById(R.id.textGoodsCommendName);
			vh.tv2 = (TextView) view.findViewById(R.id.textGoodsCommendPrice);
			view.setTag(vh);
		} else {
			vh = (ViewHodler) view.getTag();
		}
		CommendList commend = commendLists.get(position);
		vh.tv.setText(commend.getGoods_name());
		// A price of "12.50" is shown as "￥12.50".
		vh.tv2.setText("￥" + commend.getGoods_price());
		// Runs on every bind, so a recycled cell's old image is replaced with this row's URL.
		imageLoader.displayImage(commend.getGoods_image_url(), vh.img,
				options, animateFirstListener);
		return view;
	}

	public class ViewHodler {
		ImageView img;
		TextView tv, tv2;
	}
}
