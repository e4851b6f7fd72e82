/*
 * Feeds banner pages to a ViewPager. instantiateItem inflates one ImageView per item, loads the
 * item's first picture and adds the view to the container; destroyItem removes it again. A tap
 * asks ListIntentMethod for an intent and starts it for a result.
 */
package com.eldero.android.base.infolist.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldero.android.application.control.activity.method.ListIntentMethod;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.ImageLoadUtil;

import java.util.ArrayList;

/**
 * 信息列表顶部轮播图适配器: one picture page per banner item; a tap opens the item.
 */
public class InfolistBannerAdapter extends PagerAdapter {

	private Activity activity;
	private ArrayList<InfoListEntity> list = new ArrayList<InfoListEntity>();

	public InfolistBannerAdapter(Activity activity, ArrayList<InfoListEntity> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		final InfoListEntity entity = list.get(position);
		// Inflated with the container so the layout params apply, but not attached; addView below
		// attaches it once.
		ImageView iv = (ImageView) LayoutInflater.from(activity).inflate(R.layout.infolist_item_imageview, container, false);
		String imageUrl = entity.getImageurl();
		if (imageUrl != null && !"".equals(imageUrl)) {
			// Takes the first of the comma-separated addresses; with no address, the page keeps
			// whatever the layout shows.
			ImageLoadUtil.loadNetImage(imageUrl.split(",")[0], iv, null);
		}
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// entity and position are final, so each page's listener keeps that page's own
				// item; the two empty strings are passed unchanged.
				Intent intent = ListIntentMethod.intentActivity(activity, entity, position, "", "");
				if (intent != null) {
					// Request code 3 is what the activity's onActivityResult receives; when no
					// intent comes back, the tap does nothing.
					activity.startActivityForResult(intent, 3);
					// Only the enter animation is set; 0 leaves the exit transition unanimated.
					activity.overridePendingTransition(R.anim.activity_in, 0);
				}
			}
		});
		// The page is attached here, and destroyItem removes the same view by identity.
		container.addView(iv);
		return iv;
	}
}
