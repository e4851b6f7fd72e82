/*
 * Reads the latitude and longitude last saved in the "mapinfo" preferences, sends them to the
 * Baidu geoconv web service, and overwrites the same two keys with the converted values from the
 * reply. Callers must store both keys first. The stored pair changes only inside the onSuccess
 * callback, not when geocoder returns.
 */
package com.eldero.android.base.lbs.map.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.eldero.util.Constant;
import com.eldero.util.httpRequest.NetRequestListener;
import com.eldero.util.httpRequest.NetRequestOnThread;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationChange {
	
	public void geocoder(Context context){
		
		final SharedPreferences sp = context.getSharedPreferences("mapinfo", Context.MODE_PRIVATE);
		String latitude = sp.getString("latitude", "");
		String longitude = sp.getString("longitude", "");
		
		
		// The pair goes into the query longitude first, then latitude; if either key is absent,
		// its empty-string default is inserted as is.
		final String url = "http://api.map.baidu.com/geoconv/v1/?coords="+longitude+","+latitude+"&from=1&to=5&ak=YOUR_BAIDU_AK";

		NetRequestOnThread.getRequestOnThread(url, 0, new NetRequestListener() {

			@Override
			public void onSuccess(Bundle data, int flagUrl) {
				String jsonDate = data.getString(Constant.JSON_BACK);
				// Replies that are null, empty, contain "errorCode" or equal the literal "outime"
				// are skipped, and the stored pair stays unchanged.
				if (jsonDate != null && !"".equals(jsonDate)&&!jsonDate.contains("errorCode")&&!"outime".equals(jsonDate)) {
					
					try {
						JSONObject jsonobject = new JSONObject(jsonDate);
						JSONArray jsonarray = jsonobject.getJSONArray("result");
						// Each result entry's x is stored as longitude and y as latitude, each key
						// committed on its own. With several entries the last one wins, and a null
						// x or y leaves that key as it was.
						for (int i = 0; i < jsonarray.length(); i++) {
							JSONObject jsonobj = new JSONObject(jsonarray.get(i).toString());
							if(!jsonobj.isNull("x")){
								sp.edit().putString("longitude", String.valueOf(jsonobj.getDouble("x"))).commit();
							}
							if(!jsonobj.isNull("y")){
								sp.edit().putString("latitude", String.valueOf(jsonobj.getDouble("y"))).commit();
							}
							
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}

			@Override
			public void onFail(Bundle data, int flagUrl) {
				
			}

		});
		
	}

}
