/*
 * Feeds card entries into a ListView with three row layouts: a carousel row, a row with one
 * picture and a text-only row. getItemViewType picks the layout from each entry's infotype and,
 * for infotype 2, from whether its image URL is empty. getView then inflates or reuses the
 * matching layout and fills it from the entry. Carousel rows get their own CardViewPagerAdapter
 * and a dot row that pagerselectdian redraws as pages change. Screen size and density are read
 * once in the constructor and used to size every carousel.
 */
package com.eldero.android.base.cardInfolist.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.base.cardInfolist.model.CardEntity;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.base.infolist.view.CustomViewPager;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.ImageLoadUtil;
import com.eldero.util.TimeConvertUtil;
import com.eldero.util.ViewHolderUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * 卡片列表适配器
 * @ClassName: CardListAdapter
 *
 */
public class CardListAdapter extends BaseAdapter {
	/**
	 * View type codes returned by getItemViewType; they must stay between 0 and getViewTypeCount()
	 * - 1 so the list keeps a separate recycle pool for each layout.
	 */
	private final int mTypeViewpager=0; 
	private final int mTypeDefault=1; 
	private final int mTypeNopic=2; 
	private Activity activity;
	private ArrayList<CardEntity> list = new ArrayList<>();
	/**
	 * Set by computeViewSize as densityDpi / 160.0, so a 480 dpi screen gives 3.0; it turns dp
	 * into pixels when the carousel is sized.
	 */
	double density;//屏幕密度
	int windowHeight;//手机屏幕高度
	int windowWidth;//手机屏幕宽度
	/**
	 * One field shared by every carousel row; it is reset to 0 whenever a carousel row is bound.
	 */
	int viewpagerPoi=0;//viewpager切换位置
	CardViewPagerAdapter adapter;
	/**
	 * computeViewSize runs here, before any row is built, because getView needs windowWidth and
	 * density.
	 */
	public CardListAdapter(Activity activity, ArrayList<CardEntity> list) {
		this.activity = activity;
		this.list = list;
		computeViewSize();
	}

	/**
	 * Keeps the given list reference rather than a copy and asks the list view to rebind its rows.
	 */
	public void notifyChanged(ArrayList<CardEntity> changelist) {
		this.list = changelist;
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * The id is just the position, so ids shift when entries are added or removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Infotype 1 maps to the carousel. Infotype 2 maps to the picture row when the image URL
		// is non-null and non-empty, and to the text row otherwise. Any other infotype falls
		// through to the picture row. For example, infotype 2 with a null URL gives mTypeNopic
		// (2).
		CardEntity tag = list.get(position);
		int infotype=tag.getInfotype();
		if(infotype==1) {
			return mTypeViewpager;
		}else if(infotype==2) {
			String imgurl=tag.getCardInfoEntity().getImageurl();
			if (imgurl != null && !"".equals(imgurl)) {
				return mTypeDefault;
			}else {
				return mTypeNopic;
			}
		}
		return mTypeDefault;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the three type codes above, since the list sizes its recycle pools from it.
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 final CardEntity entity=list.get(position);
		 int type=getItemViewType(position);
		 String title, time, source, image;
		 switch (type) {
		case mTypeViewpager:
			// The list only passes back a recycled view of the same type, so a non-null
			// convertView already holds the carousel layout.
			if(convertView==null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.card_infolist_item_viewpager, null);
			}
			TextView tag_title = ViewHolderUtil.get(convertView, R.id.card_infolist_item_title);
			TextView tag_time = ViewHolderUtil.get(convertView, R.id.card_infolist_item_time);
			tag_title.setText(entity.getCardTagEntity().getTagname());
			time = entity.getCardTagEntity().getTime();
			// The time is held as a string of milliseconds and is only formatted when non-empty; a
			// non-numeric string makes Long.parseLong throw NumberFormatException.
			if (time != null && !"".equals(time)) {
				time = TimeConvertUtil.formatDate1(Long.parseLong(time));
			}
			tag_time.setText(time);
			final LinearLayout dianLinear = ViewHolderUtil.get(convertView, R.id.dian);
			CustomViewPager viewPager=ViewHolderUtil.get(convertView, R.id.card_item_viewpager);
			// The carousel is the screen width minus 40 dp. On a 1080 px screen at density 3.0
			// that is 1080 - 120 = 960 px wide and 960 * 9 / 16 = 540 px high.
			int bigwidth = (int) (windowWidth - 40 * density);
			int bigheight = bigwidth * 9 / 16;// 轮播图宽高比16:9
			RelativeLayout.LayoutParams bigParams = new RelativeLayout.LayoutParams(bigwidth, bigheight);
			viewPager.setLayoutParams(bigParams);
			// A new pager adapter is set on each bind, so a recycled carousel row shows the
			// current entry's pages.
			viewPager.setAdapter(new CardViewPagerAdapter(activity, entity.getInfolist()));
			// Dots appear only for two or more pages, and the first dot is selected because the
			// new adapter starts on page 0.
			if (entity.getInfolist().size() > 1) {
				dianLinear.setVisibility(View.VISIBLE);
				viewpagerPoi = 0;
				pagerselectdian(viewpagerPoi, dianLinear, entity.getInfolist().size(), activity);
			} else {
				dianLinear.setVisibility(View.GONE);
			}
			// The listener captures this entry and its dot row, and it replaces any listener left
			// from an earlier binding of the recycled view.
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				public void onPageSelected(int position) {
					viewpagerPoi = position;
					pagerselectdian(viewpagerPoi, dianLinear, entity.getInfolist().size(), activity);
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}
			});
			break;
		case mTypeDefault:
			if(convertView==null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.card_infolist_item_center, null);
			}
			ImageView center_imageView;
			TextView center_titletxt;
			TextView center_timetxt;
			TextView center_sourcetxt;
		
				center_imageView = (ImageView) ViewHolderUtil.get(convertView, R.id.card_infolist_item_image);
				center_titletxt = (TextView) ViewHolderUtil.get(convertView, R.id.card_infolist_item_title);
				center_timetxt = (TextView) ViewHolderUtil.get(convertView, R.id.card_infolist_item_time);
				center_sourcetxt = (TextView) ViewHolderUtil.get(convertView, R.id.card_infolist_item_source);
			 InfoListEntity cardInfoEntity = entity.getCardInfoEntity();
			 title = cardInfoEntity.getInfotitle();
		     source = cardInfoEntity.getSource();
			 time = cardInfoEntity.getTime();
			if (time != null && !"".equals(time)) {
				time = TimeConvertUtil.formatDate1(Long.parseLong(time));
			}
			// 多图时默认取第一张
			String imageUrl = cardInfoEntity.getImageurl();
			// Only the text before the first comma is loaded, so "a.jpg,b.jpg" loads "a.jpg"; a
			// null URL here would throw a NullPointerException.
			if (imageUrl.indexOf(",") != -1) {
				image = imageUrl.split(",")[0];
			} else {
				image = imageUrl;
			}
					center_titletxt.setText(title);
					center_timetxt.setText(time);
					center_sourcetxt.setText(source);
					loadImage(center_imageView, image, "");
			break;
		case mTypeNopic:
			if(convertView==null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.card_infolist_item_nopic, null);
			}
			TextView nopic_titletxt = (TextView) ViewHolderUtil.get(convertView, R.id.card_infolist_item_title);
			TextView nopic_timetxt = (TextView) ViewHolderUtil.get(convertView, R.id.card_infolist_item_time);
			TextView nopic_sourcetxt = (TextView) ViewHolderUtil.get(convertView, R.id.card_infolist_item_source);
			InfoListEntity infoEntity = entity.getCardInfoEntity();	
			 title = infoEntity.getInfotitle();
			 source = infoEntity.getSource();
			 time = infoEntity.getTime();
			if (time != null && !"".equals(time)) {
				time = TimeConvertUtil.formatDate1(Long.parseLong(time));
			}
			nopic_titletxt.setText(title);
			nopic_timetxt.setText(time);
			nopic_sourcetxt.setText(source);
		
			break;
		}
		return convertView;
	}

	/**
	 * Hands the URL to ImageLoadUtil; when loading completes, the bitmap is set on the view the
	 * loader passes back.
	 */
	private void loadImage(final ImageView itemImage, String imgUrl, String defaultUrl) {
		ImageLoadUtil.loadNetImage(imgUrl,itemImage, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				((ImageView)view).setImageBitmap(loadedImage);
			}
		});
	}

	/**
	 * 切换圆点选择
	 * 
	 * @param selected
	 * @param group
	 * @param size
	 * @param activity
	 */
	public void pagerselectdian(int selected, ViewGroup group, int size, Activity activity) {
		// The dot row is rebuilt from scratch on every page change: size dots, with only index
		// selected using the other background.
		group.removeAllViews();
		// Each dot is a TextView of 25 by 16 raw pixels with a 5 px right margin. With a null
		// activity the group is left empty after it is cleared.
		TextView[] textViews = new TextView[size];
		if (activity != null) {
			for (int i = 0; i < size; i++) {
				textViews[i] = new TextView(activity);
				LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(25, 16);
				layout.setMargins(0, 0, 5, 0);
				// 设置每个点的大小
				textViews[i].setLayoutParams(layout);
				// 设置显示的图片
				if (i == selected) {
					textViews[selected].setBackgroundResource(R.drawable.radio);
				} else {
					textViews[i].setBackgroundResource(R.drawable.radio_select);
				}
				group.addView(textViews[i]);
			}
		}

	}
	private void computeViewSize() {
		DisplayMetrics metric = new DisplayMetrics();
		Display display = activity.getWindowManager().getDefaultDisplay();
		display.getMetrics(metric);
		int densityDpi = metric.densityDpi;
		density = densityDpi / 160.0;
		windowHeight = metric.heightPixels;
		windowWidth = metric.widthPixels;

	}
}
