/*
 * Loads weather data and reports every result back through the Handler given at construction, so
 * each path ends as a Message whose what field tells the receiver which result arrived. City lists
 * come either from the local database (getCityList, posted with what 111 and the list as obj) or
 * from the server (requestCity, which parses the response and then posts CITY with no payload).
 * requestWeatherInfo fetches one city's weather and posts WEATHERINFO with the parsed
 * WeatherEntity. The class is also a NetRequestListener itself, and its onSuccess reacts only to
 * the CITY request code.
 */
package com.eldero.android.base.weather.model;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.base.weather.activity.WeatherHome;
import com.eldero.android.config.base.BaseRequestUrl;
import com.eldero.android.config.sql.FlagsData;
import com.eldero.util.Constant;
import com.eldero.util.httpRequest.HttpUtil;
import com.eldero.util.httpRequest.NetRequestListener;
import com.eldero.util.httpRequest.NetRequestOnThread;
import com.eldero.util.httpRequest.NetStateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 天气数据server
 */

public class WeatherService implements NetRequestListener {
	/**
	 * These serve both as request codes handed to the network layer and as Message.what values, so
	 * the receiving Handler must switch on the same numbers; they are not final, so reassigning
	 * one changes both roles.
	 */
	public static int WEATHERINFO=123;
	public static int CITY=456;
	private Context context=null;
	private Handler handler=null;
	
	public WeatherService(Context context,Handler handler) {
		super();
		this.context=context;
		this.handler=handler;
	}
    /**
     * 读取天气城市
     */
	public void getCityList(){
		// The database query runs on a plain worker thread, and only the Handler message carries
		// the result back.
		new Thread(){
			@Override
			public void run() {
				WeatherDbManager dbm = new WeatherDbManager(context);
				List<WeatherCityEntity> ls = new ArrayList<WeatherCityEntity>();
				ls = dbm.queryCity();
				Message msg = new Message();
				msg.what = 111;
				msg.obj = ls;
				// Sent from the worker thread; the Handler queues it on its own looper, so the
				// receiver gets the list on that handler's thread.
				handler.sendMessage(msg);
			};
		}.start();
	}
	
	/**
	 * 异步请求天气
	 * @param citycode
	 * @param cityname
	 */
    public void requestWeatherInfo(String citycode,String cityname) {
    	// The URL depends on the static WeatherHome.resourceid, so that must be set before this
    	// call.
    	String strURL = BaseRequestUrl.getInstance().getWeatherInfoUrl(WeatherHome.resourceid, citycode, cityname);
		NetRequestOnThread.getRequestOnThread(strURL, WEATHERINFO, new NetRequestListener() {
			@Override
			public void onSuccess(Bundle data, int requestCode) {
				String jsonback = data.getString(Constant.JSON_BACK);
				WeatherParserJson jp = new WeatherParserJson(context);
				Message msg = new Message();
				WeatherEntity weatherEntity = jp.parserWeather(jsonback,citycode);
				msg.what = WEATHERINFO;
				msg.obj = weatherEntity;
				handler.sendMessage(msg);
			}
			@Override
			public void onFail(Bundle data, int requestCode) {
				
			}
		});
    }
	

	@Override
	public void onSuccess(Bundle data, int requestCode) {
		String jsonback = data.getString(Constant.JSON_BACK);
		WeatherParserJson jp = new WeatherParserJson(context);
		Message msg = new Message();
		if(requestCode==CITY){
			jp.parserCity(jsonback);
			msg.what = CITY;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onFail(Bundle data, int requestCode) {
		String jsonback = data.getString(Constant.JSON_BACK);
		if (Constant.BAD_NetWork.equals(jsonback)) {// 网络不可用
			
		} else if (Constant.SERVER_ERROR.equals(jsonback)) {// 服务器错误
			
		}
	}
    /**
     * 读取天气城市
     */
	public void requestCity(){
		new AsyncTask<String, Integer, String>() {
			@Override
			protected String doInBackground(String... arg0) {
				String result="";
				FlagsData fd=new FlagsData(context);
				// Reads the flag saved for id "1" and type "6"; when none is saved this is the
				// empty string, and it is still passed into the city URL.
				String flag=fd.queryFlags("1", "6");
				String url=BaseRequestUrl.getInstance().getWeatherCityUrl(WeatherHome.resourceid,flag);
				if (NetStateUtil.NetworkIsAvailable(context)) {// 网络可用性判断
					String backjson= HttpUtil.getRequest(url);
					if (backjson != null && !"".equals(backjson)) {
						WeatherParserJson jp = new WeatherParserJson(context);
						jp.parserCity(backjson);
					} 
					// Counted as success whenever the network was up, even if the response was
					// empty and nothing was parsed.
					result="success";//网络可用
				}else{
					result="fail";//网络不可用
				}
				return result;
			}
			// Runs on the UI thread after doInBackground finishes, so CITY is posted only after
			// parsing is done; on "fail" nothing is sent.
			protected void onPostExecute(String result) {
				Message msg = new Message();
				if("success".equals(result)){
					msg.what = CITY;
					handler.sendMessage(msg);
				}
			};
		}.execute();
	}
}
