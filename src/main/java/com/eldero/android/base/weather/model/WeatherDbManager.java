/*
 * Reads and writes two SQLite tables through the shared DatabaseOpenHelper. The city table holds
 * the full catalogue downloaded from the server. The cityedit table holds the user's chosen cities
 * with a weather picture URL. Query methods print database errors and return whatever rows they
 * had read. getMyCitys makes sure cityedit holds at least one city by adding the configured
 * default when it is empty.
 */
package com.eldero.android.base.weather.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.config.sql.DatabaseOpenHelper;

import java.util.ArrayList;

public class WeatherDbManager {

	private DatabaseOpenHelper dbHelper;

	public WeatherDbManager(Context context) {
		// Every manager gets the helper through getInstance, so short-lived managers made in click
		// handlers all use that same helper.
		dbHelper = DatabaseOpenHelper.getInstance(context);
	}

	/**
	 * Builds one ContentValues per entity and hands them all to insertBatch in a single call. An
	 * empty list passes an empty batch.
	 */
	public void insertCity1(ArrayList<WeatherCityEntity> list) {
		ArrayList<ContentValues> value = new ArrayList<ContentValues>();
		for (int i = 0; i < list.size(); i++) {
			ContentValues values = getValues(list.get(i));
			value.add(values);
		}
		dbHelper.insertBatch("city", null, value);
	}

	public void insertCity(WeatherCityEntity cityEntity) {
		ContentValues values = getValues(cityEntity);
		dbHelper.insert("city", null, values);
	}

	/**
	 * Maps only the catalogue columns. Temperatures and picture URL are not part of the city
	 * table.
	 */
	private ContentValues getValues(WeatherCityEntity cityEntity) {
		ContentValues values = new ContentValues();
		values.put("cityid", cityEntity.getCityid());
		values.put("cityname", cityEntity.getCityName());
		values.put("spellname", cityEntity.getSpellName());
		values.put("firstletter",cityEntity.getFirstletter());
		values.put("acronym", cityEntity.getAcronym());
		values.put("state",cityEntity.getState());
		return values;
	}

	/**
	 * True when at least one city row has this id. Matching more than one row still gives true.
	 */
	public boolean isExist(String cityid){
		boolean isExist=false;
		String sql = "SELECT cityid FROM city WHERE cityid = ?";
		Cursor cursor = dbHelper.query(sql, new String[]{cityid});
		try {
			if (cursor.moveToNext()) {
				isExist=true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			cursor.close();
		}
		return isExist;
	}
	public ArrayList<WeatherCityEntity> queryCity() {
		ArrayList<WeatherCityEntity> list = new ArrayList<WeatherCityEntity>();
		Cursor cursor = null;
		String sql = "SELECT * FROM city";
		try {
			// If reading fails partway, the catch prints the error and the list keeps the rows
			// read up to that point.
			cursor = dbHelper.query(sql, null);
			while (cursor.moveToNext()) {
				WeatherCityEntity cityEntity = new WeatherCityEntity();
				cityEntity.setCityid(cursor.getString(cursor.getColumnIndex("cityid")));
				cityEntity.setCityName(cursor.getString(cursor.getColumnIndex("cityname")));
				cityEntity.setSpellName(cursor.getString(cursor.getColumnIndex("spellname")));
				cityEntity.setFirstletter(cursor.getString(cursor.getColumnIndex("firstletter")));
				cityEntity.setAcronym(cursor.getString(cursor.getColumnIndex("acronym")));
				cityEntity.setState(cursor.getString(cursor.getColumnIndex("state")));
				list.add(cityEntity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
	
	public void deleteCity(){
		// Empties the whole catalogue. parserCity calls this before a fresh download is stored.
		dbHelper.execSQL("delete from city");
	}

	/**
	 * Reads every cityedit row in table order. The adapters treat element 0 as the city that
	 * cannot be deleted.
	 */
	public ArrayList<WeatherCityEntity> getMyCitys() {
		ArrayList<WeatherCityEntity> cityEntities = new ArrayList<WeatherCityEntity>();
		Cursor cursor = null;
		String sql = "SELECT * FROM cityedit";
		try {
			cursor = dbHelper.query(sql, null);
			while (cursor.moveToNext()) {
				WeatherCityEntity cityEntity = new WeatherCityEntity();
				cityEntity.setCityid(cursor.getString(cursor.getColumnIndex("cityid")));
				cityEntity.setCityName(cursor.getString(cursor.getColumnIndex("cityname")));
				cityEntity.setMaxtemp(cursor.getString(cursor.getColumnIndex("maxtemp")));
				cityEntity.setMintemp(cursor.getString(cursor.getColumnIndex("mintemp")));
				cityEntity.setPicurl(cursor.getString(cursor.getColumnIndex("picurl")));
				cityEntities.add(cityEntity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// no saved city yet: fall back to the configured default city and store it
			if (cityEntities.size() == 0) {
				WeatherCityEntity cityEntity=new WeatherCityEntity();
				cityEntity.setCityid(BaseConfig.CITYCODE);
				cityEntity.setCityName(BaseConfig.CITYNAME);
				cityEntity.setMaxtemp("");
				cityEntity.setMintemp("");
				cityEntity.setPicurl("");
				cityEntities.add(cityEntity);
				insertCity2db(cityEntity);
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return cityEntities;
	}

	public void insertCity2db(WeatherCityEntity cityEntity) {
		ContentValues values = getcityValues(cityEntity);
		dbHelper.insert("cityedit", null, values);
	}

	/**
	 * Writes cityid, cityname, maxtemp and picurl. mintemp is set on the entity but is not put
	 * into these values.
	 */
	private ContentValues getcityValues(WeatherCityEntity cityEntity) {
		ContentValues values = new ContentValues();
		values.put("cityid", cityEntity.getCityid());
		values.put("cityname", cityEntity.getCityName());
		values.put("maxtemp", cityEntity.getMaxtemp());
		values.put("picurl", cityEntity.getPicurl());
		return values;
	}

	/**
	 * Changes only the picurl column of the cityedit rows whose cityid matches. If no such row
	 * exists, nothing is updated.
	 */
	public void updateCityWeather(String picurl, String cityid) {
		ContentValues values = new ContentValues();
		values.put("picurl", picurl);
		dbHelper.update("cityedit", values, "cityid=?", new String[] { cityid });
	}

	/**
	 * Same check as isExist, but against cityedit. It tells whether the user has already chosen
	 * this city.
	 */
	public boolean addCityIsExist(String cityid) {
		boolean isExist = false;
		String sql = "SELECT cityid FROM cityedit WHERE cityid = ?";
		Cursor cursor = dbHelper.query(sql, new String[] { cityid });
		try {
			if (cursor.moveToNext()) {
				isExist = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return isExist;
	}

	public void deleteCityById(String cityid) {
		// Removes every cityedit row with this id. An unknown id deletes nothing.
		dbHelper.delete("cityedit", "cityid = ?", new String[] { cityid });
	}

}
