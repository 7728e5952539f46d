/*
 * Fills a grid with image-only cells from the HomeTopBean list given to the constructor, using the
 * gridview_item2 layout. Each cell's image URL goes to the shared ImageLoader singleton, which the
 * constructor initializes with a default configuration. A holder in each view's tag lets recycled
 * cells skip the view lookup.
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

public class Mygridview2 extends BaseAdapter {
	public ArrayList<HomeTopBean> list;
	private ImageLoader imageloader = ImageLoader.getInstance();
	private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
	private ImageLoadingListener listener = new AnimateFirstDisplayListener();

	public Context mcontext;
	public LayoutInflater ll;

	public Mygridview2(Context context, ArrayList<HomeTopBean> list) {
		this.mcontext = context;
		// Held by reference with no null check, so a null list makes getCount throw; updates
		// happen by changing this list and notifying the adapter.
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
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder vh;
		// Only a fresh cell is inflated; a recycled one is reused along with its cached ImageView.
		if (view == null) {
			view = ll.inflate(R.layout.gridview_item2, null);

			vh = new ViewHolder();

			vh.image = (ImageView) view.findViewById(R.id.imageview_item2);

			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}

		// The image is reloaded on each bind, since a reused cell may still hold a picture from
		// another position.
		imageloader.displayImage(list.get(position).getImage(), vh.image,
				options, listener);
		return view;
	}

	public class ViewHolder {
		ImageView image;

	}
}
