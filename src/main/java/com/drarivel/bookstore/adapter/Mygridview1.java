/*
 * Fills a grid with image-only cells, one per HomeTopBean in the list given to the constructor.
 * Each cell loads the bean's image through the shared ImageLoader singleton, which the constructor
 * initializes with a default configuration. Cells are inflated from gridview_item1 once and reused
 * through a holder stored in the view's tag.
 */
package com.drarivel.bookstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.drarivel.bookstore.R;
import com.drarivel.bookstore.bean.HomeTopBean;
import com.drarivel.bookstore.utlis.AnimateFirstDisplayListener;
import com.drarivel.bookstore.utlis.SystemHelper;

import java.util.ArrayList;

public class Mygridview1 extends BaseAdapter {
	public ArrayList<HomeTopBean> list;
	private ImageLoader imageloader = ImageLoader.getInstance();
	private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
	private ImageLoadingListener listener = new AnimateFirstDisplayListener();
	public Context mcontext;

	private LayoutInflater ll;

	public Mygridview1(Context context, ArrayList<HomeTopBean> list) {
		this.mcontext = context;
		// Kept by reference and never null-checked, so the list must be non-null; no setter
		// exists, so the caller changes this same list and then notifies the adapter.
		this.list = list;
		ll = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		imageloader.init(ImageLoaderConfiguration.createDefault(context));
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
	public View getView(final int position, View view, ViewGroup arg0) {
		ViewHolder vh;
		// Inflation and lookup happen only for a fresh cell; recycled cells reuse the holder from
		// their tag.
		if (view == null) {
			view = ll.inflate(R.layout.gridview_item1, null);

			vh = new ViewHolder();
			vh.image = (ImageView) view.findViewById(R.id.imageview_item1);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}

		// The image is requested on every bind because a recycled cell may still show another
		// bean's picture.
		imageloader.displayImage(list.get(position).getImage(), vh.image,
				options, listener);

		return view;
	}

	public class ViewHolder {
		ImageView image;

	}

}
