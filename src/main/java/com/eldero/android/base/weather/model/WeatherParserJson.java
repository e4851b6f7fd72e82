/*
 * Turns server JSON into model objects and keeps the local tables in step. parserWeather builds a
 * WeatherEntity and, as a side effect, saves the current day picture URL into the cityedit row for
 * the given city. parserCity rebuilds the city catalogue table, but only when the response's flag
 * differs according to FlagsData. It also adds a spelling for each name. Both methods print parse
 * errors instead of throwing, so callers get partial or empty results.
 */
package com.eldero.android.base.weather.model;

import android.content.Context;

import com.eldero.android.base.weather.WeatherCharacterParser;
import com.eldero.android.config.sql.FlagsData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherParserJson {
	WeatherDbManager weatherDbManager;
	private Context context;
    private WeatherCharacterParser characterParser;
	public WeatherParserJson(Context context) {
		this.weatherDbManager = new WeatherDbManager(context);
		this.context=context;
		// The character parser comes from getInstance, so every parser object uses that same
		// instance.
		characterParser=WeatherCharacterParser.getInstance();
	}

	/**
	 * Always returns a non-null entity. If resultcode is not "200" or result is null, the entity
	 * is empty. If parsing fails partway, the sections parsed before the failure are kept. Each
	 * field is set only when its key is present and not JSON null.
	 */
	public WeatherEntity parserWeather(String json,String cityid) {
		WeatherEntity weatherEntity = new WeatherEntity();
		try {
			JSONObject jsonObject = new JSONObject(json);
			// resultcode is read as a string, so a numeric 200 in the JSON still matches "200" and
			// a missing key throws into the catch.
			if ("200".equals(jsonObject.getString("resultcode"))
					&& !jsonObject.isNull("result")) {
				JSONObject resultJsonObject = jsonObject
						.getJSONObject("result");
				if (!resultJsonObject.isNull("sk")) {// sk
					JSONObject skJsonObject = resultJsonObject
							.getJSONObject("sk");
					WeatherSkEntity skEntity = new WeatherSkEntity();
					if (!skJsonObject.isNull("city"))
						skEntity.setCity(skJsonObject.getString("city"));
					if (!skJsonObject.isNull("date"))
						skEntity.setDate(skJsonObject.getString("date"));
					if (!skJsonObject.isNull("week"))
						skEntity.setWeek(skJsonObject.getString("week"));
					if (!skJsonObject.isNull("temp"))
						skEntity.setTemp(skJsonObject.getString("temp"));
					if (!skJsonObject.isNull("weather"))
						skEntity.setWeather(skJsonObject.getString("weather"));
					if (!skJsonObject.isNull("wind"))
						skEntity.setWind(skJsonObject.getString("wind"));
					if (!skJsonObject.isNull("time"))
						skEntity.setTime(skJsonObject.getString("time"));
					if (!skJsonObject.isNull("pm25"))
						skEntity.setPm(skJsonObject.getString("pm25"));
					if(!skJsonObject.isNull("daypicurl"))
						skEntity.setDaypicurl(skJsonObject.getString("daypicurl"));
					if(!skJsonObject.isNull("nightpicurl"))
						skEntity.setNightpicurl(skJsonObject.getString("nightpicurl"));
					// Runs even when daypicurl was absent. In that case null is written to picurl
					// and the grid shows the no-data label.
					this.weatherDbManager.updateCityWeather(skEntity.getDaypicurl(), cityid);
					weatherEntity.setSkEntity(skEntity);
				}
				// Any air index field missing from the object stays null on airIndexEntity.
				if (!resultJsonObject.isNull("airindex")) {// 空气指数
					weatherEntity.setHasAirindex(true);
					JSONObject airindexJsonObject = resultJsonObject
							.getJSONObject("airindex");
					WeatherAirIndexEntity airIndexEntity = new WeatherAirIndexEntity();
					if (!airindexJsonObject.isNull("publishtime"))
						airIndexEntity.setPublishtime(airindexJsonObject
								.getString("publishtime"));
					if (!airindexJsonObject.isNull("index"))
						airIndexEntity.setIndex(airindexJsonObject
								.getString("index"));
					if (!airindexJsonObject.isNull("advice"))
						airIndexEntity.setAdvice(airindexJsonObject
								.getString("advice"));
					if (!airindexJsonObject.isNull("datafrom"))
						airIndexEntity.setDatafrom(airindexJsonObject
								.getString("datafrom"));
					if (!airindexJsonObject.isNull("PM2.5"))
						airIndexEntity.setPm25(airindexJsonObject
								.getString("PM2.5"));
					if (!airindexJsonObject.isNull("PM10"))
						airIndexEntity.setPm10(airindexJsonObject
								.getString("PM10"));
					if (!airindexJsonObject.isNull("NO2"))
						airIndexEntity.setNo2(airindexJsonObject
								.getString("NO2"));
					if (!airindexJsonObject.isNull("SO2"))
						airIndexEntity.setSo2(airindexJsonObject
								.getString("SO2"));
					if (!airindexJsonObject.isNull("CO"))
						airIndexEntity.setCo(airindexJsonObject.getString("CO"));
					if (!airindexJsonObject.isNull("O3"))
						airIndexEntity.setO3(airindexJsonObject.getString("O3"));
					weatherEntity.setAirIndexEntity(airIndexEntity);
				} else {
					weatherEntity.setHasAirindex(false);
				}
				// One WeatherIndexEntity is made per array element, even when none of its keys are
				// present.
				if (!resultJsonObject.isNull("index")) {// 指数
					JSONArray jsonArray = resultJsonObject
							.getJSONArray("index");
					ArrayList<WeatherIndexEntity> indexEntities = new ArrayList<WeatherIndexEntity>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject indexJsonObject = jsonArray.getJSONObject(i);
						WeatherIndexEntity indexEntity = new WeatherIndexEntity();
						if (!indexJsonObject.isNull("title"))
							indexEntity
									.setTitle(indexJsonObject
											.getString("title"));
						if (!indexJsonObject.isNull("zs"))
							indexEntity.setZs(indexJsonObject.getString("zs"));
						if (!indexJsonObject.isNull("tipt"))
							indexEntity
									.setTipt(indexJsonObject.getString("tipt"));
						if (!indexJsonObject.isNull("des"))
							indexEntity.setDes(indexJsonObject.getString("des"));
						indexEntities.add(indexEntity);
					}
					weatherEntity.setIndexEntities(indexEntities);
				}
				// The forecast keeps the array's order, one entity per element.
				if (!resultJsonObject.isNull("future")) {// 未来天气数据
					JSONArray futureJsonArray = resultJsonObject
							.getJSONArray("future");
					ArrayList<WeatherFutureEntity> futureEntities = new ArrayList<WeatherFutureEntity>();
					for (int i = 0; i < futureJsonArray.length(); i++) {
						JSONObject futureJsonObject = futureJsonArray
								.getJSONObject(i);
						WeatherFutureEntity futureEntity = new WeatherFutureEntity();
						if (!futureJsonObject.isNull("temperature"))
							futureEntity.setTemperature(futureJsonObject
									.getString("temperature"));
						if (!futureJsonObject.isNull("weather"))
							futureEntity.setWeather(futureJsonObject
									.getString("weather"));
						if(!futureJsonObject.isNull("daypicurl"))
							futureEntity.setDaypicurl(futureJsonObject.getString("daypicurl"));
						if(!futureJsonObject.isNull("nightpicurl"))
							futureEntity.setNightpicurl(futureJsonObject.getString("nightpicurl"));
						if (!futureJsonObject.isNull("wind"))
							futureEntity.setWind(futureJsonObject
									.getString("wind"));
						if (!futureJsonObject.isNull("week"))
							futureEntity.setWeek(futureJsonObject
									.getString("week"));
						if (!futureJsonObject.isNull("date"))
							futureEntity.setDate(futureJsonObject
									.getString("date"));
						futureEntities.add(futureEntity);
					}
					weatherEntity.setFutureEntities(futureEntities);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return weatherEntity;
	}
	
	/**
	 * Parses the city catalogue and stores it. It returns nothing, so the result is only visible
	 * through the city table.
	 */
	public void parserCity(String json){
	    ArrayList<WeatherCityEntity> list=new ArrayList<WeatherCityEntity>();
		try {
			FlagsData flagsData=new FlagsData(context);
			JSONObject jsonObject=new JSONObject(json);
			if (!jsonObject.isNull("flag")) {
				String newflag=jsonObject.getString("flag");
				// only rebuild the city table when the server flag has changed
                if(!flagsData.isSame("1", "6", newflag)){
	                // The table is emptied before citys is checked. If citys is absent, or parsing
	                // throws before insertCity1, the catalogue is left empty.
	                weatherDbManager.deleteCity();
	                if(!jsonObject.isNull("citys")){
	                	JSONArray jsonArray=jsonObject.getJSONArray("citys");
		                for(int i=0;i<jsonArray.length();i++){
		                	JSONObject jsonObject2=jsonArray.getJSONObject(i);
		                	WeatherCityEntity cityEntity=new WeatherCityEntity();
		                	if (!jsonObject2.isNull("cityid"))  
		                		cityEntity.setCityid(jsonObject2.getString("cityid"));
		                	if (!jsonObject2.isNull("cityname"))  {
		                		cityEntity.setCityName(jsonObject2.getString("cityname"));
		                		// The spelling is made only when cityname is present. Entries
		                		// without a name keep spellName null.
		                		String spellName=characterParser.getSelling(cityEntity.getCityName());
		                		cityEntity.setSpellName(spellName);
		                	}
		                	if (!jsonObject2.isNull("firstletter")) 
		                		cityEntity.setFirstletter(jsonObject2.getString("firstletter"));
		                	if (!jsonObject2.isNull("acronym")) 
		                		cityEntity.setAcronym(jsonObject2.getString("acronym"));
		                	if (!jsonObject2.isNull("state")) 
		                		cityEntity.setState(jsonObject2.getString("state"));
		                	list.add(cityEntity);
		                }
		                // All entries go to the database in one batch, and only after the whole
		                // array has been read.
		                weatherDbManager.insertCity1(list);
	                }
                }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
