/*
 * Supplies carousel pages for a ViewPager: one ImageView for each entry in its list, showing the
 * entry's first image URL and opening that entry when tapped. instantiateItem builds a page and
 * adds it to the pager, and destroyItem removes it. isViewFromObject compares by identity because
 * each page's key is the view itself.
 */
package com.eldero.android.base.cardInfolist.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldero.android.application.control.activity.method.ListIntentMethod;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.ImageLoadUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * 轮播图适配器
 * @ClassName: CardViewPagerAdapter
 * 
 *
 */
public class CardViewPagerAdapter extends PagerAdapter{
	private Activity activity;
	private ArrayList<InfoListEntity> list=new ArrayList<>();
	
	public CardViewPagerAdapter(Activity activity
			,ArrayList<InfoListEntity> list) {
		this.activity = activity;
		this.list=list;
	}
	
	/**
	 *   刷新轮播图
	 */
	public void notifyChanged(ArrayList<InfoListEntity> changelist){
		// Keeps the new list reference; the pager then asks getItemPosition about each existing
		// page.
		this.list=changelist;
		this.notifyDataSetChanged();
	}
	
	/**
	 * The object is the ImageView that instantiateItem returned, so it can be removed from the
	 * pager directly.
	 */
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	public int getCount() {
		return list.size();
	}

	/**
	 * Every page is made again after notifyChanged, so a new list of the same size shows its own
	 * pictures and opens its own items.
	 */
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public Object instantiateItem(View container, final int position) {
		final InfoListEntity cardInfoEntity=list.get(position);
		final ImageView iv = (ImageView) LayoutInflater.from(activity).inflate(
				R.layout.infolist_item_imageview, null);
		String imageUrl = cardInfoEntity.getImageurl();
		String image;
		// Only the part before the first comma is loaded, so "a.jpg,b.jpg" shows "a.jpg".
		if (imageUrl.indexOf(",") != -1) {
			image = imageUrl.split(",")[0];
		} else {
			image=imageUrl;
		}
		//加载图片
		ImageLoadUtil.loadNetImage(image, iv,new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				// A null bitmap leaves the inflated image in place rather than clearing it.
				if(loadedImage!=null){
					((ImageView)view).setImageBitmap(loadedImage);                                  
				}
			}
		});
		// 轮播图点击事件
		iv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The page position goes along with the entry. When intentActivity returns null
				// the tap does nothing. Request code 3 is the same one the fragment uses for row
				// taps.
				Intent intent = ListIntentMethod.intentActivity(activity,cardInfoEntity,position,"","");
				if(intent!=null){
					activity.startActivityForResult(intent, 3);
					activity.overridePendingTransition(com.eldero.android.base.platform.activity.R.anim.activity_in, 0);
				}
			}
		});
		((ViewPager) container).addView(iv);
		// The returned view is the page key that isViewFromObject compares against.
		return iv;
	}

}
