/*
 * Builds a ViewPager whose pages are plain ImageViews made on demand. Each page shows a default
 * picture and then asks the cache ImageLoader to fill in the image at that position. The pager
 * removes pages from the container when it drops them, so only nearby pages stay in memory.
 */
package com.android.bayinghui.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.bayinghui.R;
import com.android.bayinghui.cache.ImageLoader;

/**
 * Pages through an album's photos ("images"), starting at "image_index".
 */
public class MyAlbumPhotoesPagerActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_photoes_pager);
		final String[] images = getIntent().getStringArrayExtra("images");
		final ImageLoader imageLoader = new ImageLoader(this);
		ViewPager pager = (ViewPager) findViewById(R.id.photoes_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// A missing extra gives zero pages instead of a crash.
				return images == null ? 0 : images.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page object is its view, so comparing identity is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView photo = new ImageView(MyAlbumPhotoesPagerActivity.this);
				// The placeholder shows until the loader supplies the real image.
				photo.setImageResource(R.drawable.media_default_bg);
				imageLoader.DisplayImage(images[position], photo, false);
				container.addView(photo);
				return photo;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// ViewPager clamps an index beyond the end to the last page; without the extra the pager
		// opens at 0.
		pager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
	}
}
