/*
 * Starts the Baidu LocationClient with full address details and network priority. On each non-null
 * fix it writes latitude, longitude, address and city together into the "mapinfo" preferences. The
 * private fields hold the last fix and feed those writes.
 */
package com.eldero.android.base.lbs.map.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class Location{
	
	/**
	 * Static and reassigned by every constructor, so it holds only the newest instance's client.
	 */
	public static LocationClient mLocClient;

	private double latitude;
	private double longitude;
	private String locationName;
	private String locationCity;
	LocationClientOption option;
	private Context mContext;
	
	public Location(Context context){
		mLocClient = new LocationClient(context);
		option = new LocationClientOption();
		mContext = context;
	}
	

	public void locate() {
	
		option.setAddrType("all");
		option.setPoiExtraInfo(true);
		// 网络定位优先
		option.setPriority(2);
		mLocClient.setLocOption(option);
		mLocClient.registerLocationListener(new MyLocationListenner());
		mLocClient.start();   
	}
	
	
	public class MyLocationListenner implements BDLocationListener {  
	
		@Override
		public void onReceiveLocation(BDLocation location) {
	
			if (location != null){
				
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				locationName = location.getAddrStr();
				locationCity = location.getCity();

				SharedPreferences sp = mContext.getSharedPreferences("mapinfo", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				// All four keys go through one editor and a single commit, so readers see the
				// coordinates and address of the same fix together.
				editor.putString("latitude", Double.toString(latitude));
				editor.putString("longitude", Double.toString(longitude));
				editor.putString("locationName", locationName);
				editor.putString("locationCity", locationCity);
				editor.commit();
			}
			
			
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {

	
		}
	}

}
