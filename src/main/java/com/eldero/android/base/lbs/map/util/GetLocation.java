/*
 * Offers two independent ways to fill the shared "mapinfo" preferences. getMyLocation asks the
 * platform LocationManager for the last network fix, stores its latitude and longitude, and hands
 * them to LocationChange, which converts them in place under the same keys. It also registers a
 * network update listener whose only action is to unregister itself. locate configures and starts
 * the Baidu LocationClient, whose callback stores only the address and city. Each constructor call
 * replaces the static mLocClient.
 */
package com.eldero.android.base.lbs.map.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.eldero.android.base.lbs.map.model.LocationChange;

public class GetLocation{
	
	/**
	 * Static, so every new GetLocation reassigns it and the client started by an earlier instance
	 * is no longer reachable here.
	 */
	public static LocationClient mLocClient;

	private double latitude;
	private double longitude;
	private String locationName;
	private String locationCity;
	LocationClientOption option;
	private Context mContext;
	
	public GetLocation(Context context){
		mLocClient = new LocationClient(context);
		option = new LocationClientOption();
		mContext = context;
	}

	public void getMyLocation(){
		final LocationManager locationManager = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
		LocationListener locationListener = new LocationListener() {
		
			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
				
			}
			
			@Override
			public void onProviderEnabled(String provider) {
				
			}
			
			@Override
			public void onProviderDisabled(String provider) {
				
			}
			
			@Override
			public void onLocationChanged(android.location.Location location) {
				// One new fix is enough: the updates stop with it.
				locationManager.removeUpdates(this);
			}
		};
		// 通过网络定位获取位置更新
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000L, 0.0F, locationListener);
		
		// The last known network fix is read at once rather than waiting for the requested update;
		// if the provider has none, nothing is stored or converted.
		android.location.Location curLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		
		if(curLocation!=null){
			latitude = curLocation.getLatitude();
			longitude = curLocation.getLongitude();
			SharedPreferences sp = mContext.getSharedPreferences("mapinfo", Context.MODE_PRIVATE);
			// The raw values must be written before geocoder runs, because it reads them back from
			// these same keys.
			sp.edit().putString("latitude", String.valueOf(latitude)).commit();
			sp.edit().putString("longitude", String.valueOf(longitude)).commit();
			LocationChange lc = new LocationChange();
			lc.geocoder(mContext);
			
		} 
	}

	public void locate() {
	
		option.setAddrType("all");
		option.setPoiExtraInfo(true);
		// 网络定位优先
		option.setPriority(2);
		mLocClient.setLocOption(option);
		// Requires the constructor to have set option and mLocClient; start begins delivery of
		// fixes to the listener below.
		mLocClient.registerLocationListener(new MyLocationListenner());
		mLocClient.start();   
	}
	
	
	public class MyLocationListenner implements BDLocationListener {  
	
		@Override
		public void onReceiveLocation(BDLocation location) {
	
			if (location != null){
				
				// Unlike the listener in Location, this one saves no coordinates, so latitude and
				// longitude in the preferences come only from getMyLocation.
				locationName = location.getAddrStr();
				locationCity = location.getCity();

				SharedPreferences sp = mContext.getSharedPreferences("mapinfo", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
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
