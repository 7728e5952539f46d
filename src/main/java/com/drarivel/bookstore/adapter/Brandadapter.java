/*
 * Feeds a list view with brand rows, each showing a brand name and a remotely loaded picture, and
 * turns a tap on a row into a launch of CommodityListManage for that brand. The brand list is
 * handed in after construction through setBrandArray and is read by position both in getView and
 * later in the click handler. Because of that, the list must keep its contents while rows are on
 * screen.
 */
package com.drarivel.bookstore.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.drarivel.bookstore.bean.BrandInfo;
import com.drarivel.bookstore.fragment.CommodityListManage;
import com.drarivel.bookstore.utlis.AnimateFirstDisplayListener;
import com.drarivel.bookstore.utlis.SystemHelper;

import java.util.ArrayList;

public class Brandadapter extends BaseAdapter {

	/**
	 * Null until setBrandArray is called; getCount reports 0 in that case so the view shows no
	 * rows instead of failing on size().
	 */
	private ArrayList<BrandInfo> list;

	private LayoutInflater ll;
	private ImageLoader imageloader = ImageLoader.getInstance();
	private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private Context context;

	public Brandadapter(Context context) {
		this.context = context;

		ll = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		// Initializes the process-wide ImageLoader singleton with a default configuration; every
		// Brandadapter instance makes this call on construction.
		imageloader.init(ImageLoaderConfiguration.createDefault(context));

	}

	public int getCount() {
		return (list == null) ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public ArrayList<BrandInfo> getBrandInfoArrayList() {
		return list;
	}

	/**
	 * Keeps the caller's list by reference and notifies no observers, so the caller must refresh
	 * the list view itself.
	 */
	public void setBrandArray(ArrayList<BrandInfo> list) {
		this.list = list;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		ViewHodler vh;
		// A row is inflated only when no recycled view is offered; its child views are cached in
		// the tag, so reused rows skip the findViewById lookups.
		if (view == null) {

			view = ll.inflate(R.layout.brand_item, null);

			vh = new ViewHodler();

			vh.img = (ImageView) view.findViewById(R.id.brand_img);
			vh.tv = (TextView) view.findViewById(R.id.brand_tv);
			vh.llBrandItem = (LinearLayout) view
					.findViewById(R.id.llBrandItem);

			view.setTag(vh);
		} else {
			vh = (ViewHodler) view.getTag();
		}

		vh.tv.setText(list.get(position).getBrandName());

		imageloader.displayImage(list.get(position).getBrandPic(), vh.img,
				options, animateFirstListener);

		// The listener is replaced on every bind so a recycled row opens the brand at its current
		// position, not the one it was first built for.
		vh.llBrandItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent getInto = new Intent(context, CommodityListManage.class);
				// The id travels under "b_id" and the name under "gc_name"; the receiving screen
				// has to read these same keys.
				getInto.putExtra("b_id", list.get(position).getBrandId());
				getInto.putExtra("gc_name", list.get(position).getBrandName());
				context.startActivity(getInto);
			}
		});

		return view;
	}

	public class ViewHodler {

		ImageView img;
		TextView tv;
		LinearLayout llBrandItem;
	}

}
