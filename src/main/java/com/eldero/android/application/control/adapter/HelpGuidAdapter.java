/*
 * Supplies ViewPager pages for the help guide. Each page is a new ImageView filled by decoding one
 * asset file and added to the pager's container; destroyItem removes it again. The page view
 * itself is the key object, so isViewFromObject is an identity test.
 */
package com.eldero.android.application.control.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Pages of the help guide: one full-screen picture a page, read from the app's assets
 * ("assets://name").
 */
public class HelpGuidAdapter extends PagerAdapter {
	private static final String ASSETS = "assets://";
	private Context context;
	private String[] imgUrls;

	public HelpGuidAdapter(Context context, String[] imgUrls) {
		this.context = context;
		this.imgUrls = imgUrls;
	}

	@Override
	public int getCount() {
		return imgUrls.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		String url = imgUrls[position];
		if (url.startsWith(ASSETS)) {
			url = url.substring(ASSETS.length());
		}
		InputStream in = null;
		try {
			in = context.getAssets().open(url);
			imageView.setImageBitmap(BitmapFactory.decodeStream(in));
		} catch (IOException e) {
			// a missing picture leaves the page empty
			e.printStackTrace();
		} finally {
			// The stream is closed whether decoding worked or not; a failure while closing is
			// ignored.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		// The page is added even when no bitmap was set, so the pager still gets a view for that
		// position.
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the ImageView that instantiateItem returned.
		container.removeView((View) object);
	}
}
