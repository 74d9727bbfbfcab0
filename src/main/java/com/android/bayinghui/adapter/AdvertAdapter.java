/*
 * Feeds a ViewPager with banner pages, one for each entry in the advert group, and routes a tap to
 * a screen chosen by the advert's type code. The constructor needs the host BaYingHeActivity,
 * since it takes the intent extra and the fragment manager from it. instantiateItem inflates a
 * page, starts the picture load through the shared Universal Image Loader, and adds the page to
 * the pager. It also returns that page as its key, which is what the identity check in
 * isViewFromObject and the removal in destroyItem rely on.
 */
package com.android.bayinghui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.bayinghui.R;
import com.android.bayinghui.bean.Advertis;
import com.android.bayinghui.bean.Group;
import com.android.bayinghui.common.AsyncLoadBitmap;
import com.android.bayinghui.common.ImageDownLoader;
import com.android.bayinghui.fragment.NewsFragment;
import com.android.bayinghui.ui.BaYingHeActivity;
import com.android.bayinghui.ui.NewsContentActivity;
import com.android.bayinghui.ui.PeopleshowGridActivity;
import com.android.bayinghui.ui.QuestionActivity;
import com.android.bayinghui.ui.RecruitActivity;
import com.android.bayinghui.ui.RecruitDetailActivity;
import com.android.bayinghui.ui.UserDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class AdvertAdapter extends PagerAdapter {
	/**
	 * The cast in the constructor makes any other Context type fail with ClassCastException.
	 */
	private BaYingHeActivity mContext;
	private LayoutInflater inflater;
	private ImageDownLoader imageDown;
	private int width,height;
	/**
	 * Process-wide loader singleton, shared with every other user of ImageLoader.getInstance().
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private AsyncLoadBitmap asynloadbit;
	Group<Advertis> advert_list;
    private DisplayImageOptions options;
    private int res_id;
    private int job_total_num;
    
	public AdvertAdapter(Context context, Group<Advertis> advert_list){
		this.advert_list=advert_list;
		mContext=(BaYingHeActivity) context;
		res_id=R.drawable.banner_bg;
	    // Read once from the launching intent and passed on unchanged to RecruitActivity for type
	    // 6 banners, when the launching intent carries it.
	    job_total_num = mContext.getIntent().getIntExtra("job_total_num",0);
	    // Empty or failed URLs show ic_empty. The view is cleared before each load, and results
	    // are cached in memory and on disk. RGB_565 decodes at 2 bytes per pixel and drops alpha,
	    // and IN_SAMPLE_INT downsamples by an integer factor to save memory.
	    options = new DisplayImageOptions.Builder()
	    .showImageForEmptyUri(R.drawable.ic_empty)
	    .showImageOnFail(R.drawable.ic_empty)
	    .resetViewBeforeLoading(true)
	    .cacheInMemory(true)
	    .cacheOnDisc(true)
	    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
	    .bitmapConfig(Bitmap.Config.RGB_565)
	    .build();
	}
	
	@Override
	public int getCount() {
		// Page count follows the advert group directly, so the group must be set before the pager
		// asks for it.
		return advert_list.size();
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public int getItemPosition(Object object) {
		// The default returns POSITION_UNCHANGED, so notifyDataSetChanged keeps the pages already
		// built instead of rebuilding them.
		return super.getItemPosition(object);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(View container, final int position) {
		imageDown=new ImageDownLoader(mContext);
		inflater=LayoutInflater.from(mContext);
		View layout = inflater.inflate(R.layout.advert_img_item, null);
		ImageView imageView = (ImageView) layout.findViewById(R.id.adver_iv);
		String url = advert_list.get(position).getAdv_pic();
		// The URL is stored as the tag so the view stays tied to the picture it was asked to show.
		imageView.setTag(url);
		// The banner_bg placeholder shows until displayImage delivers the real bitmap.
		imageView.setImageResource(res_id);
		imageLoader.displayImage(url, imageView,options);
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A transaction is begun on every tap but only committed in the type 7 branch.
				FragmentManager fragManager = mContext.getSupportFragmentManager();
				FragmentTransaction transaction = fragManager.beginTransaction();
				Advertis adver = advert_list.get(position);
				if(adver.getType() == 2){
					Intent intent = new Intent(mContext,UserDetailActivity.class);
					// For types 2, 3 and 4, adv_more must hold a decimal integer id, or parseInt
					// throws NumberFormatException inside the click handler.
					intent.putExtra("userId",Integer.parseInt(adver.getAdv_more()));
					mContext.startActivity(intent);
				}else if(adver.getType() == 3){
					Intent intent = new Intent(mContext,RecruitDetailActivity.class);
					intent.putExtra("job_id",Integer.parseInt(adver.getAdv_more()));
					intent.putExtra("user_id",Integer.parseInt(adver.getAdv_more()));
					mContext.startActivity(intent);
				}else if(adver.getType() == 4){
					Intent intent = new Intent(mContext,NewsContentActivity.class);
					intent.putExtra("id",Integer.parseInt(adver.getAdv_more()));
					mContext.startActivity(intent);
				}else if(adver.getType() == 5){
					Intent intent = new Intent(mContext,PeopleshowGridActivity.class);
					mContext.startActivity(intent);
				}else if(adver.getType() == 6){
					Intent intent = new Intent(mContext,RecruitActivity.class);
					// The count is forwarded only when the host activity was itself launched with
					// that extra, so RecruitActivity otherwise sees no extra at all.
					if (mContext.getIntent().hasExtra("job_total_num")) {
						intent.putExtra("job_total_num", job_total_num);
					}
					mContext.startActivity(intent);
				}else if(adver.getType() == 7){
					// Type 7 opens no activity; it swaps a new NewsFragment into the
					// bayinghe_top_main container of the host activity.
					Fragment mContent = new NewsFragment();
					transaction.add(mContent, "fram");
					transaction.replace(R.id.bayinghe_top_main, mContent).commit();
				}else if(adver.getType() == 8){
					Intent intent = new Intent(mContext,PeopleshowGridActivity.class);
					// Type 8 opens the same grid as type 5 but adds the type code under
					// "advertis". Type codes not matched here make the tap do nothing.
					intent.putExtra("advertis", adver.getType());
					mContext.startActivity(intent);
				}else if(adver.getType() == 9){
					Intent intent = new Intent(mContext, QuestionActivity.class);
					mContext.startActivity(intent);
				}
			}
		});
		((ViewPager)container).addView(layout, 0);
		return layout;
	}
}
