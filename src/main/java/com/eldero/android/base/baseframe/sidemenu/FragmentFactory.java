/*
 * Builds the Fragment for a menu or classification entry from its string-coded fields. The two
 * entry points, getfromBaseFrame and getfromClassify, parse the numeric codes into ints and pass
 * them to getByResourcetype. That method picks a list or classification fragment, or defers to
 * getByHudongtype for the interactive screens. Each chosen fragment gets an arguments Bundle with
 * keys such as title, backType and isShowTop. An unmatched code yields a plain new Fragment rather
 * than null, so callers always get an object back.
 */
package com.eldero.android.base.baseframe.sidemenu;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.eldero.android.base.baseframe.model.BaseFrameEntity;
import com.eldero.android.base.cardInfolist.fragment.CardInfolistFragment;
import com.eldero.android.base.classifyList.fragment.ClassifyMultFragment;
import com.eldero.android.base.classifyList.fragment.ClassifyTabFragment;
import com.eldero.android.base.classifyList.model.ClassifyEntity;
import com.eldero.android.base.content.activity.ContentLinkWebView;
import com.eldero.android.base.fact.activity.FactPublicInfolist;
import com.eldero.android.base.ideaLevy.activity.IdeaLevyListFragment;
import com.eldero.android.base.infolist.fragment.InfoListBannerFragment;
import com.eldero.android.base.infolist.fragment.InfoListFragment;
import com.eldero.android.base.leaderBox.fragment.LeadermailboxFragment;
import com.eldero.android.base.microBlog.activity.MicroBlogWhich;
import com.eldero.android.base.researchOnLine.activity.ReSearchOnlineFragment;
import com.eldero.android.base.weather.activity.WeatherHome;

/**
 * 根据不同的值返回不同的fragment
 * 
 */
public class FragmentFactory {
	/**
	 * Type "0" opens a tab classification keyed by channelId, and type "1" goes through the
	 * resource-type switch with istop forced to true. Any other type, null included, returns the
	 * blank Fragment created first.
	 */
	public static Fragment getfromBaseFrame(BaseFrameEntity baseFrameEntity,int backtype) {
		Fragment fragment = new Fragment();
		Bundle bundle = new Bundle();
		String type = baseFrameEntity.getType();
		int coltype = 0;
		// A null or empty code string leaves the value at 0, which later lands in the default
		// branches. A non-numeric string makes Integer.parseInt throw NumberFormatException out of
		// this method.
		if (baseFrameEntity.getColtype()!=null&&!"".equals(baseFrameEntity.getColtype())) {
			coltype = Integer.parseInt(baseFrameEntity.getColtype());
		}
		int hudongtype = 0;
		if (baseFrameEntity.getHudongType()!=null&&!"".equals(baseFrameEntity.getHudongType())) {
			hudongtype = Integer.parseInt(baseFrameEntity.getHudongType());
		}
		String id = baseFrameEntity.getId();
		String title = baseFrameEntity.getName();
		int weibotype = 0;
		if (baseFrameEntity.getWeibotype()!=null&&!"".equals(baseFrameEntity.getWeibotype())) {
			weibotype = Integer.parseInt(baseFrameEntity.getWeibotype());
		}

		if ("0".equals(type)) {
			fragment = new ClassifyTabFragment();
			bundle.putString("channelId", id);
			bundle.putString("title", title);
			bundle.putInt("backType", backtype);
			fragment.setArguments(bundle);
		} else if ("1".equals(type)) {
			fragment = getByResourcetype(coltype, hudongtype, id, title,true,backtype,weibotype,baseFrameEntity.getCommontype(),baseFrameEntity.getBannerid(),baseFrameEntity.getHudongUrl());
		} 
		return fragment;
	}

	
	/**
	 * Parses the same way as getfromBaseFrame, but reads the resource fields of a classification
	 * entry and lets the caller choose istop. There is no type check, so every entry is routed by
	 * its resource type.
	 */
	public static Fragment getfromClassify(ClassifyEntity entity,boolean istop,int backtype){
		Fragment fragment = new Fragment();
		int coltype = 0;
		if (entity.getResourceType()!=null&&!"".equals(entity.getResourceType())) {
			coltype = Integer.parseInt(entity.getResourceType());
		}
		int hudongtype = 0;
		if (entity.getHudongType()!=null&&!"".equals(entity.getHudongType())) {
			hudongtype = Integer.parseInt(entity.getHudongType());
		}
		String id = entity.getResourceId();
		String title = entity.getResourceName();
		int weibotype = 0;
		if (entity.getWeibotype()!=null&&!"".equals(entity.getWeibotype())) {
			weibotype = Integer.parseInt(entity.getWeibotype());
		}
		fragment = getByResourcetype(coltype, hudongtype, id, title,istop,backtype,weibotype,entity.getCommonType(),entity.getBannerid(),entity.getHudongUrl());
		return fragment;
	}
	
	/**
	 * 根据所属类型返回fragment
	 * @param coltype
	 * @param hudongtype
	 * @param id
	 * @param title
	 * @return
	 */
	public static Fragment getByResourcetype(int coltype, int hudongtype, String id, String title,boolean istop,int backtype,int weibotype,String commontype,String bannnerid,String hudongurl) {
		Fragment fragment = new Fragment();
		Bundle bundle = new Bundle();
		// coltype 1 is a multi-column classification keyed by cateId, 2 is an info list, and 3 is
		// routed by hudongtype. For any other value the blank Fragment is returned without
		// arguments.
		switch (coltype) {
		case 1:
			fragment = new ClassifyMultFragment();
			bundle.putString("cateId", id);
			bundle.putString("title", title);
			bundle.putInt("backType", backtype);
			bundle.putBoolean("isShowTop", istop);
			fragment.setArguments(bundle);
			break;
		case 2:
			// commontype picks the list style. "2" gives InfoListBannerFragment plus a bannerid
			// key, "3" gives CardInfolistFragment, and anything else, null included, gives
			// InfoListFragment. All three then get the same resourceid, title, isShowTop and
			// backType keys.
			if("2".equals(commontype)){
				fragment = new InfoListBannerFragment();
				bundle.putString("bannerid", bannnerid);
			}else if("3".equals(commontype)){
				fragment = new CardInfolistFragment();
			}else{
				fragment = new InfoListFragment();
			}
				
			bundle.putString("resourceid", id);
			bundle.putString("title", title);
			bundle.putBoolean("isShowTop", istop);
			bundle.putInt("backType", backtype);
			fragment.setArguments(bundle);
			break;
		case 3:
			fragment = getByHudongtype(hudongtype, hudongurl, backtype, weibotype,id,title,istop);
			break;
		default:
			break;
		}
		return fragment;
	}


	/**
	 * 根据互动的类型返回不同的fragment
	 * @param hudongtype
	 * @param hudongurl
	 * @param backtype
	 * @param weibotype
     * @return
     */
	public static Fragment getByHudongtype(int hudongtype,String hudongurl,int backtype,int weibotype,String id,String title,boolean istop) {
		Fragment fragment = new Fragment();
		Bundle bundle = new Bundle();
		bundle.putInt("backType", backtype);
		switch (hudongtype) {	
		case 1:
			fragment = new LeadermailboxFragment();
			break;
		case 2:
			fragment = new IdeaLevyListFragment();
			break;
		case 3:
			fragment = new ReSearchOnlineFragment();
			break;
		case 4:
			bundle.putString("hudongurl", hudongurl);
			bundle.putString("title", title);
			bundle.putBoolean("isShowTop", istop);
			bundle.putInt("backType", backtype);
			fragment = new ContentLinkWebView();

			break;
		case 5: // 天气
			bundle.putString("resourceid", id);
			fragment = new WeatherHome();
			break;
		case 6:
			// 未报道事实征集
			bundle.putString("title", title);
			fragment = new FactPublicInfolist();
			break;
		case 7:
			// 微博
			bundle.putString("resourceid", id);
			bundle.putString("title", title);
			bundle.putBoolean("isShowTop", istop);
			bundle.putInt("backType", backtype);
			bundle.putInt("type", weibotype);
			fragment = new MicroBlogWhich();
			break;
		default:
			break;	
		}
		// Arguments are attached once, after the switch, so every branch, the default included,
		// returns a fragment whose bundle holds backType.
		fragment.setArguments(bundle);
		return fragment;
	}
}
