/*
 * A ListView with a hidden header above its first row and a hidden footer below its last, which
 * turns vertical drags into pull-down refresh and pull-up load more. onTouchEvent tracks the
 * finger's raw Y and grows the header's height or the footer's bottom margin by the drag divided
 * by OFFSET_RADIO. On release it either calls the listener's onRefresh or onLoadMore, or collapses
 * them. mPullRefreshing and mPullLoading keep a request open until the caller ends it with
 * stopRefresh or stopLoadMore. The footer is added by the first setAdapter and shown by
 * setPullLoadEnable(true), and a tap on it also starts a load.
 */
package com.drarivel.bookstore.utlis;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarivel.bookstore.R;

/**
 * 下拉刷新、上拉（或点击底部）加载更多的ListView
 */
public class XListView extends ListView {
	/** 拉动的距离按此比例缩小 */
	private static final float OFFSET_RADIO = 1.8f;
	/** 上拉超过此距离松开即加载更多 */
	private static final int PULL_LOAD_MORE_DELTA = 50;

	/**
	 * Callbacks fired on a release past a threshold or on a footer tap; each fires only while its
	 * busy flag was clear, so a second call waits for stopRefresh or stopLoadMore.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListViewListener;
	/**
	 * Raw screen Y of the previous touch event; -1 means no gesture is tracked, and the next event
	 * seeds it so its delta is zero.
	 */
	private float mLastY = -1;

	// 头部：下拉刷新
	private final LinearLayout mHeaderView;
	private final View mHeaderViewContent;
	private final ImageView mArrowImageView;
	private final ProgressBar mHeaderProgressBar;
	private final TextView mHeaderHintView;
	private final TextView mHeaderTimeView;
	/**
	 * Full header height taken from the inflated layout; pulling past it arms a refresh, and a
	 * running refresh holds the header at this height.
	 */
	private final int mHeaderViewHeight;
	private boolean mEnablePullRefresh = true;
	/**
	 * True from the release that starts a refresh until stopRefresh; while set, drags no longer
	 * move the header and no second refresh starts.
	 */
	private boolean mPullRefreshing = false;

	// 底部：加载更多
	private final LinearLayout mFooterView;
	private final View mFooterViewContent;
	private final ProgressBar mFooterProgressBar;
	private final TextView mFooterHintView;
	/**
	 * Off by default, so the footer stays hidden and pulls at the bottom are ignored until
	 * setPullLoadEnable(true).
	 */
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	/**
	 * Lets setAdapter add the footer only once.
	 */
	private boolean mIsFooterReady = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = (LinearLayout) inflater.inflate(R.layout.xlistview_header, null);
		mHeaderViewContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mArrowImageView = (ImageView) mHeaderView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHintView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTimeView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		// Must be read before setHeaderVisibleHeight(0), which overwrites the same layout params
		// with 0.
		mHeaderViewHeight = mHeaderViewContent.getLayoutParams().height;
		// 头部平时高度为0，下拉时露出
		setHeaderVisibleHeight(0);
		// Added as not selectable, so the header never counts as an item click.
		addHeaderView(mHeaderView, null, false);

		mFooterView = (LinearLayout) inflater.inflate(R.layout.xlistview_footer, null);
		mFooterViewContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHintView = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		// Starts GONE; only setPullLoadEnable(true) shows it.
		mFooterViewContent.setVisibility(View.GONE);
		// A tap goes through startLoadMore, so it obeys the same enable and busy checks as a pull.
		mFooterViewContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只加一次，并且在最后
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			// Added before super.setAdapter so it wraps the adapter; later adapter swaps do not
			// add a second footer.
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/** 是否可以下拉刷新 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// Only the visibility changes; the layout height that the touch code reads and writes is
		// kept.
		mHeaderViewContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/** 是否可以加载更多：可以时显示底部 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			// Enabling clears a load still marked as running and restores the normal hint, so the
			// next tap or pull can start a load.
			mPullLoading = false;
			setFooterHint(R.string.xlistview_footer_hint_normal);
			mFooterViewContent.setVisibility(View.VISIBLE);
		} else {
			mFooterViewContent.setVisibility(View.GONE);
		}
	}

	/** 刷新结束，收起头部 */
	public void stopRefresh() {
		// Does nothing unless a refresh is running; setHeaderHint brings back the arrow and hides
		// the progress bar before the header collapses.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderHint(R.string.xlistview_header_hint_normal);
			setHeaderVisibleHeight(0);
		}
	}

	/** 加载更多结束 */
	public void stopLoadMore() {
		// Leaves the footer visible; a caller with no more pages hides it with
		// setPullLoadEnable(false).
		if (mPullLoading) {
			mPullLoading = false;
			setFooterHint(R.string.xlistview_footer_hint_normal);
		}
	}

	/** 上次更新时间 */
	public void setRefreshTime(String time) {
		mHeaderTimeView.setText(time);
	}

	private void startLoadMore() {
		// Stops a tap and a release from starting two loads while one is still open.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		// The hint gives way to the progress bar until setFooterHint restores it.
		mFooterHintView.setVisibility(View.INVISIBLE);
		mFooterProgressBar.setVisibility(View.VISIBLE);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A gesture whose DOWN was not seen starts from the current position, so its first delta
		// is 0.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves down: last Y 100 and raw Y 112 give 12, and the
			// header grows by (int)(0 + 12 / 1.8) = 6 px.
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int headerHeight = mHeaderViewContent.getLayoutParams().height;
			// The header branch wins at the top row; once the header is open, an upward drag
			// shrinks it, with setHeaderVisibleHeight clamping at 0.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (headerHeight > 0 || deltaY > 0)) {
				// 在顶部下拉：露出头部
				setHeaderVisibleHeight((int) (headerHeight + deltaY / OFFSET_RADIO));
				// The hint turns to ready only when the height passes the full header height.
				setHeaderHint(mHeaderViewContent.getLayoutParams().height > mHeaderViewHeight
						? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
				// Pins the list to its first row while the header grows, so the header stays in
				// view.
				setSelection(0);
			} else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
					&& (footerBottomMargin() > 0 || deltaY < 0)) {
				// 在底部上拉：抬高底部
				setFooterBottomMargin((int) (footerBottomMargin() - deltaY / OFFSET_RADIO));
				// Upward moves raise the margin: a delta of -18 adds 10 px, and the hint turns to
				// ready above PULL_LOAD_MORE_DELTA, that is at 51 px or more.
				setFooterHint(footerBottomMargin() > PULL_LOAD_MORE_DELTA
						? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
			}
			break;
		// Any action other than DOWN and MOVE, including UP and CANCEL, ends the gesture and
		// releases the header and footer.
		default:
			mLastY = -1;
			if (mHeaderViewContent.getLayoutParams().height > 0) {
				// With a full height of 60, a release at 61 starts a refresh and holds the header
				// at 60, while a release at 40 collapses it to 0; during a refresh the header is
				// left alone.
				if (mEnablePullRefresh && !mPullRefreshing && mHeaderViewContent.getLayoutParams().height > mHeaderViewHeight) {
					// 拉过头部的高度：刷新
					mPullRefreshing = true;
					mArrowImageView.setVisibility(View.INVISIBLE);
					mHeaderProgressBar.setVisibility(View.VISIBLE);
					mHeaderHintView.setText(R.string.xlistview_header_hint_loading);
					setHeaderVisibleHeight(mHeaderViewHeight);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				} else if (!mPullRefreshing) {
					setHeaderVisibleHeight(0);
				}
			}
			// Above PULL_LOAD_MORE_DELTA a load is attempted; the margin drops back to 0 either
			// way, and startLoadMore still checks the enable and busy flags.
			if (footerBottomMargin() > 0) {
				if (footerBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				setFooterBottomMargin(0);
			}
			break;
		}
		// Each event is also passed to ListView, so scrolling and item clicks keep working; its
		// result is returned.
		return super.onTouchEvent(ev);
	}

	private void setHeaderVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderViewContent.getLayoutParams();
		// Clamped so that dragging up past a closed header never gives a negative height.
		lp.height = Math.max(0, height);
		mHeaderViewContent.setLayoutParams(lp);
	}

	/** 下拉时的提示：箭头朝下或朝上 */
	private void setHeaderHint(int hint) {
		mArrowImageView.setVisibility(View.VISIBLE);
		// The arrow turns 180 degrees for the ready hint and 0 for every other hint.
		mArrowImageView.setRotation(hint == R.string.xlistview_header_hint_ready ? 180 : 0);
		mHeaderProgressBar.setVisibility(View.INVISIBLE);
		mHeaderHintView.setText(hint);
	}

	private void setFooterHint(int hint) {
		mFooterProgressBar.setVisibility(View.INVISIBLE);
		mFooterHintView.setVisibility(View.VISIBLE);
		mFooterHintView.setText(hint);
	}

	private int footerBottomMargin() {
		// The cast requires the footer content's layout params to be LinearLayout.LayoutParams.
		return ((LinearLayout.LayoutParams) mFooterViewContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterBottomMargin(int margin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterViewContent.getLayoutParams();
		// Clamped at 0, so pushing down past the rest position leaves the footer where it was.
		lp.bottomMargin = Math.max(0, margin);
		mFooterViewContent.setLayoutParams(lp);
	}
}
