/*
 * Turns a JSON response with an "infolist" array into one FactEntity per array element. Only keys
 * that are present and non-null are copied, so absent fields keep the entity's defaults.
 */
package com.eldero.android.base.fact.model;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 类描述: json解析 类名称:FactParserJson
 */
public class FactParserJson {

	private Context context;

	public FactParserJson(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Returns an empty list when infolist is absent or null. Any exception, such as malformed JSON
	 * or an element that is not an object, ends parsing and returns the entities added up to that
	 * point.
	 */
	public ArrayList<FactEntity> parserPublicFact(String json) {
		ArrayList<FactEntity> factists = new ArrayList<FactEntity>();

		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			if (!jsonObject.isNull("infolist")) {
				JSONArray infolist = jsonObject.getJSONArray("infolist");
				for (int i = 0; i < infolist.length(); i++) {
					JSONObject object = infolist.getJSONObject(i);
					FactEntity entity = new FactEntity();
					if (!object.isNull("id")) {
						entity.setId(object.getString("id"));
					}
					if (!object.isNull("title")) {
						entity.setTitle(object.getString("title"));
					}
					if (!object.isNull("classify")) {
						entity.setClassify(object.getString("classify"));
					}
					if (!object.isNull("time")) {
						entity.setTime(object.getString("time"));
					}
					// The response key is spelled "clinettype" and its value is passed to
					// setClienttype.
					if (!object.isNull("clinettype")) {
						entity.setClienttype(object.getString("clinettype"));
					}
					if (!object.isNull("picpath")) {
						entity.setPicpath(object.getString("picpath"));
					}
					if (!object.isNull("audiopath")) {
						entity.setAudiopath(object.getString("audiopath"));
					}
					if (!object.isNull("videopath")) {
						entity.setVideopath(object.getString("videopath"));
					}
					if (!object.isNull("headurl")) {
						entity.setHeadurl(object.getString("headurl"));
					}
					if (!object.isNull("name")) {
						entity.setName(object.getString("name"));
					}
					if (!object.isNull("isreply")) {
						entity.setIsreply(object.getString("isreply"));
					}
					if (!object.isNull("audittag")) {
						entity.setAudittag(object.getString("audittag"));
					}
					factists.add(entity);
				}
			}
		} catch (Exception e) {
			
		}

		return factists;

	}

}
