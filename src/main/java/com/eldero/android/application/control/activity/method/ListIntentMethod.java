/*
 * Turns a list item into the Intent that opens it, choosing the target by the item's infoType
 * string. Types "4", "5", "8", "9" and every other value get a Bundle stored under the "bundle"
 * extra; all of these except "4" go to WrapFragmentActivity with an integer "type" extra. Videos
 * get an ACTION_VIEW intent for the system to resolve, and POI items put their extras directly on
 * the intent. Every path that adds extras also passes along the caller's from and tragetName
 * values.
 */
package com.eldero.android.application.control.activity.method;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.base.lbs.map.activity.NavigationActivity;
import com.eldero.android.base.lbs.street.activity.SosoStreeViewActivity;
import com.eldero.android.base.pictureBrowse.PicBrowseWrapActivity;

public class ListIntentMethod {
	/**
	 * position is stored only by the final else branch (type 5), which also catches an infoType
	 * that is null or matches no case.
	 */
	public static Intent intentActivity(Context context,InfoListEntity infoListEntity,
			int position,String from,String tragetName){
		Intent intent = new Intent();
		Bundle bundle = null;
		String infotype = infoListEntity.getInfoType();
		if("4".equals(infotype)){// picture set
			bundle = new Bundle();
			bundle.putString("resourceid", infoListEntity.getResourceId());
			bundle.putString("titleid",infoListEntity.getInfoId());
			bundle.putSerializable("infoListEntity", infoListEntity);
			bundle.putString("from", from);
			bundle.putString("tragetName", tragetName);
			intent.putExtra("bundle", bundle);
			intent.setClass(context, PicBrowseWrapActivity.class);
		}else if("5".equals(infotype)){
			bundle = new Bundle();
			bundle.putSerializable("listEntity",infoListEntity);
			bundle.putString("hudongurl", infoListEntity.getUrl());
			bundle.putString("title", infoListEntity.getInfotitle());
			bundle.putBoolean("isShowTop", true);
			bundle.putInt("backType", 2);
			bundle.putString("from", from);
			bundle.putString("tragetName", tragetName);
			intent.putExtra("bundle", bundle);
			intent.putExtra("type", 9);
			intent.setClass(context, WrapFragmentActivity.class);
		}
		else if("6".equals(infotype)) {// video
			// No class is set on this branch, so the system chooses the player; when the URL is
			// null or empty, the intent carries only the action.
			intent.setAction(android.content.Intent.ACTION_VIEW);
			String url = infoListEntity.getUrl();
			if (null != url && ("".equals(url) == false)) {
				// Create da data Uri to play from
				Uri uri = Uri.parse(url);
				// Set da video URI and da MIME type for it
				intent.setDataAndType(uri, "video/mp4");
			}
		}else if("7".equals(infotype)){// POI location
			String poilocation = infoListEntity.getPoiLocation();// "latitude,longitude"
			String poitype = infoListEntity.getPoitype();// "3" opens the SOSO street view
			// In either sub-branch, a null or empty location leaves the intent with no target
			// class, and it is returned that way.
			if("3".equals(poitype)){
				if(null!=poilocation&&!"".equals(poilocation)){
					String[] result = poilocation.split(",");
					// Converts decimal degrees to integer microdegrees, so "30.5,120.25" gives
					// 30500000 and 120250000; the int cast truncates toward zero.
					int latitude = (int) (Double.parseDouble(result[0]) * 1E6);
					int longitude =  (int) (Double.parseDouble(result[1]) * 1E6);
					intent.putExtra("latitude", latitude);
					intent.putExtra("longitude", longitude);
					intent.putExtra("listEntity",infoListEntity);
					intent.putExtra("from", from);
					intent.putExtra("tragetName", tragetName);
					intent.setClass(context, SosoStreeViewActivity.class);
				}
			}else{
				if(null!=poilocation&&!"".equals(poilocation)){
					String[] result = poilocation.split(",");
					// Here the coordinates stay strings, unlike the street view branch; a location
					// with no comma makes result[1] throw ArrayIndexOutOfBoundsException.
					String latitude = result[0];
					String longitude = result[1];
					intent.putExtra("latitude", latitude);
					intent.putExtra("longitude", longitude);
					intent.putExtra("address",infoListEntity.getAddress());
					intent.putExtra("listEntity",infoListEntity);
					intent.putExtra("from", from);
					intent.putExtra("tragetName", tragetName);
					intent.setClass(context, NavigationActivity.class);
				}
			}
		}else if("8".equals(infotype)){
			bundle = new Bundle();
			bundle.putString("resourceid", infoListEntity.getZtid());
			bundle.putString("title", infoListEntity.getZname());
			bundle.putBoolean("isShowTop", true);
			bundle.putInt("backType", 2);
			bundle.putString("from", from);
			bundle.putString("tragetName", tragetName);
			intent.putExtra("bundle", bundle);
			intent.putExtra("type", 4);
			intent.setClass(context, WrapFragmentActivity.class);
		}else if("9".equals(infotype)) {// channel
			bundle = new Bundle();
			bundle.putString("channelId", infoListEntity.getZtid());
			bundle.putString("title", infoListEntity.getZname());
			bundle.putInt("backType", 2);
			bundle.putString("from", from);
			bundle.putString("tragetName", tragetName);
			intent.putExtra("bundle", bundle);
			intent.putExtra("type", 1);
			intent.setClass(context, WrapFragmentActivity.class);
		}else{
			bundle = new Bundle();
			bundle.putSerializable("listEntity", infoListEntity);
			bundle.putInt("position",position );
			bundle.putString("from", from);
			bundle.putString("tragetName", tragetName);
			intent.putExtra("bundle", bundle);
			intent.putExtra("type", 5);
			intent.setClass(context, WrapFragmentActivity.class);
		}
		return intent;
	}
}
