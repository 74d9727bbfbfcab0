/*
 * Builds the indicator dots for the advert slider. setCircleImageLayout sizes the array; each
 * getCircleImageLayout call then makes one dot, lit when its index equals pageIndex;
 * getLinearLayout wraps a dot in a holder of a given size.
 */
package com.android.bayinghui.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.bayinghui.R;

/**
 * The dots under the advert slider: one per advert, the current page's lit.
 */
public class SlideImageLayout {

	private final Context mContext;
	private ImageView[] mImageCircleViews;
	/**
	 * Read only when a dot is made, so changing it does not redraw dots that already exist.
	 */
	private int pageIndex = 0;

	public SlideImageLayout(Context context) {
		mContext = context;
	}

	public void setCircleImageLayout(int size) {
		// Must be called first, with at least as many slots as the highest dot index plus one;
		// getCircleImageLayout stores each dot in this array.
		mImageCircleViews = new ImageView[size];
	}

	public ImageView getCircleImageLayout(int index) {
		ImageView dot = new ImageView(mContext);
		dot.setBackgroundResource(index == pageIndex ? R.drawable.dot_selected : R.drawable.dot_unselected);
		mImageCircleViews[index] = dot;
		return dot;
	}

	/**
	 * The dot in a holder of the given size in dp, with a little space beside it.
	 */
	public View getLinearLayout(View view, int width, int height) {
		float density = mContext.getResources().getDisplayMetrics().density;
		LinearLayout layout = new LinearLayout(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) (width * density), (int) (height * density));
		// At density 2.0 a width of 8 dp gives 16 px, with 8 px of margin on each side.
		params.setMargins((int) (4 * density), 0, (int) (4 * density), 0);
		layout.addView(view, params);
		return layout;
	}

	public void setPageIndex(int index) {
		pageIndex = index;
	}
}
