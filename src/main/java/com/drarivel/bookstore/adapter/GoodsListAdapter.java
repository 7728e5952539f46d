/*
 * Binds goods rows that show a name, a "￥" price, an evaluation count, a remote image and a
 * five-star rating. The rating row is rebuilt at bind time from the item's good-star value. Data
 * arrives through setGoodsLists; while the list is null the view shows no rows. Child views are
 * cached in a holder on the row's tag, but the star images are new views created on every bind.
 */
package com.drarivel.bookstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.drarivel.bookstore.R;
import com.drarivel.bookstore.bean.GoodsList;
import com.drarivel.bookstore.common.MyShopApplication;
import com.drarivel.bookstore.utlis.AnimateFirstDisplayListener;
import com.drarivel.bookstore.utlis.SystemHelper;

import java.util.ArrayList;


public class GoodsListAdapter extends BaseAdapter {

	public ArrayList<GoodsList> list;
	public LayoutInflater layoutinflater;
	public ImageLoader imagloader = ImageLoader.getInstance();
	public DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
	public ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	public Context context;
	MyShopApplication myApplication;

	public GoodsListAdapter(Context context) {
		this.context = context;
		layoutinflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imagloader.init(ImageLoaderConfiguration.createDefault(context));
		// The cast requires the application class to be MyShopApplication, otherwise construction
		// throws ClassCastException.
		myApplication = (MyShopApplication) context.getApplicationContext();
	}

	@Override
	public int getCount() {

		return (list == null) ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	public ArrayList<GoodsList> getGoodsLists() {
		return list;
	}

	/**
	 * Stores the caller's list by reference with no change notification, so the caller must
	 * refresh the view.
	 */
	public void setGoodsLists(ArrayList<GoodsList> list) {
		this.list = list;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHodler vh;
		if (view == null) {
			view = layoutinflater.inflate(R.layout.goods_list_items, null);

			vh = new ViewHodler();
			vh.imageGoodsPic = (ImageView) view
					.findViewById(R.id.imageGoodsPic);
			vh.textGoodsName = (TextView) view
					.findViewById(R.id.textGoodsName);
			vh.textGoodsPrice = (TextView) view
					.findViewById(R.id.textGoodsPrice);
			vh.imageXingJi = (LinearLayout) view
					.findViewById(R.id.imageXingJi);
			vh.textEvaluationCount = (TextView) view
					.findViewById(R.id.textEvaluationCount);
			vh.textZengPin = (TextView) view
					.findViewById(R.id.textZengPin);
			vh.textGoodsType = (TextView) view
					.findViewById(R.id.textGoodsType);

			view.setTag(vh);
		} else {
			vh = (ViewHodler) view.getTag();
		}
		// Clears the stars of the previous bind; without this a recycled row would gain five more
		// stars every time it is reused.
		vh.imageXingJi.removeAllViews();
		// parseInt throws NumberFormatException when the star value is not integer text, for
		// example "4.5", and that exception escapes getView.
		int count = Integer.parseInt(list.get(position)
				.getEvaluation_good_star());
		// Always adds exactly five stars; the condition i <= count - 1 fills the first count of
		// them. With count 3, i = 0, 1, 2 get the filled drawable and i = 3, 4 the other one. A
		// count of 0 or less leaves all five unfilled, and a count above 5 fills all five.
		for (int i = 0; i < 5; i++) {
			ImageView img = new ImageView(context);
			if (i <= count - 1) {
				img.setBackgroundResource(R.drawable.star_metro_orang);
			} else {
				img.setBackgroundResource(R.drawable.star_metro_orang2);
			}
			vh.imageXingJi.addView(img);
		}
		vh.textGoodsName.setText(list.get(position).getGoods_name());
		vh.textGoodsPrice.setText("￥"
				+ list.get(position).getGoods_marketprice());
		// Wraps the count in full-width parentheses with a 人 suffix, so 12 is shown as "（12人）".
		vh.textEvaluationCount.setText("（"
				+ list.get(position).getEvaluation_count() + "人）");

		imagloader.displayImage(list.get(position).getGoods_image_url(),
				vh.imageGoodsPic, options, animateFirstListener);

		return view;
	}

	public class ViewHodler {

		ImageView imageGoodsPic;
		TextView textGoodsName;
		LinearLayout imageXingJi;
		TextView textGoodsPrice;
		TextView textEvaluationCount;
		TextView textZengPin;
		TextView textGoodsType;
	}

}
