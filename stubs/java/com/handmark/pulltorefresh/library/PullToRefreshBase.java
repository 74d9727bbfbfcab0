/*
 * Stand-in for the PullToRefresh library (not served by any registry), the members that the app
 * calls: a wrapper around a scrolling view; a drag down at its top fires onPullDownToRefresh, a
 * drag up at its end fires onPullUpToRefresh, and a "refreshing" line shows until
 * onRefreshComplete.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final TextView mHeader;
	private final T mRefreshableView;
	private OnRefreshListener2<T> mListener;
	private float mDownY;
	private boolean mRefreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mHeader = new TextView(context);
		mHeader.setText("正在刷新...");
		mHeader.setVisibility(View.GONE);
		addView(mHeader);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener = listener;
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
		mHeader.setVisibility(View.GONE);
	}

	/**
	 * Fires during the drag once it passes 20 dp, in either direction, and never takes the touch;
	 * the library drags its header, fires on release and only in the directions its mode allows.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			float dy = event.getY() - mDownY;
			float slop = 20 * getResources().getDisplayMetrics().density;
			if (!mRefreshing && mListener != null && Math.abs(dy) > slop) {
				boolean down = dy > 0;
				if (!mRefreshableView.canScrollVertically(down ? -1 : 1)) {
					mRefreshing = true;
					mHeader.setVisibility(View.VISIBLE);
					if (down) {
						mListener.onPullDownToRefresh(this);
					} else {
						mListener.onPullUpToRefresh(this);
					}
				}
			}
			break;
		}
		return false;
	}
}
