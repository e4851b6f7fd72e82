/*
 * Turns the splash JSON reply into a list of SplashEntity objects, one per element of the "pics"
 * array, filling pic, text and link only when present. The top-level "flag" is kept in the static
 * newFlag, which SplashService reads after parsing.
 */
package com.eldero.android.base.splash.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON解析类
 */
public class ParserSplash {
	public static SharedPreferences sharedPreference;
	public static int numtext = 0;
	public static int booksites = 0;
	public static String newFlag;

	public ParserSplash(Context context) {

	}

	public ArrayList<SplashEntity> parserSplash(String json) {
		ArrayList<SplashEntity> splashList = new ArrayList<SplashEntity>();
		// null, empty or "{}" input returns an empty list and leaves newFlag unchanged.
		if (json == null || "".equals(json) || "{}".equals(json)) {
			return splashList;
		} else {
			try {
				JSONObject jsonObj = new JSONObject(json);
				// When the key is absent, newFlag keeps whatever an earlier parse stored.
				if (!jsonObj.isNull("flag")) {
					newFlag = jsonObj.getString("flag");
				}
				if (!jsonObj.isNull("pics")) {
					JSONArray jsonarray = jsonObj.getJSONArray("pics");
					for (int i = 0; i < jsonarray.length(); i++) {
						JSONObject data = jsonarray.getJSONObject(i);
						SplashEntity splash = new SplashEntity();
						if (!data.isNull("pic")) {
							splash.setInfoImg(data.getString("pic"));
						}
						if (!data.isNull("text")) {
							splash.setText(data.getString("text"));
						}
						if (!data.isNull("link")) {
							splash.setLink(data.getString("link"));
						}
						splashList.add(splash);
					}
				}

			} catch (Exception e) {
				// On a parse error the entries built before the failure are still returned.
				e.printStackTrace();
			}
			return splashList;
		}
	}
}
