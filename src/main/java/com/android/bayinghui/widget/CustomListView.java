/*
 * Adds a text header and a text footer to a ListView. A long downward drag that ends with position
 * 0 in view triggers a refresh. An idle scroll that ends on the footer, or a tap on the footer,
 * triggers a load. mRefreshing and mLoading keep each request single until the owner calls
 * onRefreshComplete or onLoadMoreComplete, and a load waits while a refresh is busy.
 */
package com.android.bayinghui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.bayinghui.R;

/**
 * A list with a refresh header (list position 0) and a load-more footer: a pull down at the top
 * refreshes, reaching the end or tapping the footer loads the next page. Each stays busy until its
 * complete call.
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private final TextView mHeadView;
	private final TextView mFootView;
	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadMoreListener;
	private boolean mRefreshing;
	private boolean mLoading;
	/**
	 * Y of the last touch-down, compared with the Y at release.
	 */
	private float mDownY;

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeadView = new TextView(context);
		mHeadView.setText(R.string.pull_to_refresh);
		mHeadView.setPadding(0, 20, 0, 20);
		addHeaderView(mHeadView, null, false);
		mFootView = new TextView(context);
		mFootView.setText(R.string.load_more);
		mFootView.setPadding(0, 20, 0, 20);
		mFootView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				loadMore();
			}
		});
		addFooterView(mFootView, null, false);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		mLoadMoreListener = listener;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mHeadView.setText(R.string.pull_to_refresh);
	}

	public void onLoadMoreComplete() {
		mLoading = false;
		mFootView.setText(R.string.load_more);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && getFirstVisiblePosition() == 0
				&& ev.getY() - mDownY > 40 * getResources().getDisplayMetrics().density) {
			refresh();
		}
		return super.onTouchEvent(ev);
	}

	private void refresh() {
		if (!mRefreshing && mRefreshListener != null) {
			mRefreshing = true;
			mHeadView.setText(R.string.refreshing);
			mRefreshListener.onRefresh();
		}
	}

	private void loadMore() {
		// A load is ignored while a refresh runs, but a refresh is not held back by a load.
		if (!mLoading && !mRefreshing && mLoadMoreListener != null) {
			mLoading = true;
			mFootView.setText(R.string.loading);
			mLoadMoreListener.onLoadMore();
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer, so more than 2 means at least one data row. The
		// last position is the footer: 5 rows give a count of 7, and position 6 must be in view.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
				&& getCount() > 2) {
			loadMore();
		}
	}

	/**
	 * Scroll positions are read in onScrollStateChanged instead, so nothing is needed here.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
