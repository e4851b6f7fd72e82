/*
 * Turns JSON article text into ContentEntity objects. parserContent copies known keys into a new
 * entity. It then writes the entity to the cache table through a fresh ContentDao, updating when
 * its titleid already exists and inserting otherwise. parserPicContent reads a smaller key set
 * plus a pics array into a list of ContentPicsEntity and writes nothing to the database. Both
 * methods catch every exception and return the entity as filled so far, never null.
 */
package com.eldero.android.base.content.model;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析成内容实体bean
 */
public class ContentParserJson{
	/**
	 * Kept only to build a ContentDao on each parserContent call.
	 */
	private Context context;

	public ContentParserJson(Context context) {
		this.context = context;
	}

	// 解析内容并写入缓存数据库
	public ContentEntity parserContent(String jsonString) {
		ContentEntity entity = new ContentEntity();
		ContentDao contentDao = new ContentDao(context);
		JSONObject entityObject = null;
		try {
			entityObject = new JSONObject(jsonString);
			// Each field is set only when its key exists and is not JSON null; absent keys leave
			// the entity's default.
			if(!entityObject.isNull("titleid")){
				entity.setTitleId(entityObject.getString("titleid"));
			}
			if(!entityObject.isNull("titletext")){
				entity.setTitle(entityObject.getString("titletext"));
			}
			if (!entityObject.isNull("subtitle")) {
				entity.setSubtitle(entityObject.getString("subtitle"));
			}
			if (!entityObject.isNull("time")) {
				entity.setTime(entityObject.getString("time"));
			}
			if (!entityObject.isNull("source")) {
				entity.setSource(entityObject.getString("source"));
			}
			if (!entityObject.isNull("titlecontent")) {
				entity.setContent(entityObject.getString("titlecontent"));
			}
			if (!entityObject.isNull("titlesubtext")) {
				entity.setTitleSubText(entityObject.getString("titlesubtext"));
			}
			if (!entityObject.isNull("url")) {
				entity.setUrl(entityObject.getString("url"));
			}
			if (!entityObject.isNull("downurl")) {
				entity.setDownUrl(entityObject.getString("downurl"));
			}
			if (!entityObject.isNull("commentnum")) {
				entity.setCommentnum(entityObject.getString("commentnum"));
			}
			if (!entityObject.isNull("readnum")) {
				entity.setReadnum(entityObject.getString("readnum"));
			}
			if (!entityObject.isNull("poitype")) {
				entity.setPoitype(entityObject.getString("poitype"));
			}
			// The JSON key is all lower case, while ContentDao stores the value in the poiLocation
			// column.
			if (!entityObject.isNull("poilocation")) {
				entity.setPoiLocation(entityObject.getString("poilocation"));
			}
			if (!entityObject.isNull("address")) {
				entity.setAddress(entityObject.getString("address"));
			}
			// Runs after every field is read, so a parse failure earlier skips the database write
			// entirely; an existing titleid leads to update, otherwise insert.
			if (!contentDao.isExist(entity.getTitleId())) {
				contentDao.insertContent(entity);
			} else {
				contentDao.updateContent(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;

	}

	/**
	 * 解析图片
	 * @param jsonString
	 * @return
	 */
	public ContentEntity parserPicContent(String jsonString){
		ContentEntity entity = new ContentEntity();
		JSONObject entityObject = null;
		try {
			entityObject = new JSONObject(jsonString);
			if(!entityObject.isNull("titletext")){
				entity.setTitle(entityObject.getString("titletext"));
			}
			if(!entityObject.isNull("time")){
				entity.setTime(entityObject.getString("time"));
			}
			if(!entityObject.isNull("source")){
				entity.setSource(entityObject.getString("source"));
			}
			if(!entityObject.isNull("url")){
				entity.setUrl(entityObject.getString("url"));
			}
			if(!entityObject.isNull("downurl")){
				entity.setDownUrl(entityObject.getString("downurl"));
			}
			// Pictures go into a local list attached only after the whole array is read; e.g. if
			// the second of three elements is not an object, getJSONObject throws and the entity
			// comes back with its text fields but no pics list.
			if(!entityObject.isNull("pics")){
				ArrayList<ContentPicsEntity> picsList = new ArrayList<ContentPicsEntity>();
				JSONArray picsArray = entityObject.getJSONArray("pics");
				for (int i = 0; i < picsArray.length(); i++) {
					JSONObject picsObject = picsArray.getJSONObject(i);
					ContentPicsEntity picsEntity = new ContentPicsEntity();
					if(!picsObject.isNull("picurl")){
						picsEntity.setPicUrl(picsObject.getString("picurl"));
					}
					if(!picsObject.isNull("source")){
						picsEntity.setSource(picsObject.getString("source"));
					}
					if(!picsObject.isNull("time")){
						picsEntity.setTime(picsObject.getString("time"));
					}
					if(!picsObject.isNull("titleid")){
						picsEntity.setTitleId(picsObject.getString("titleid"));
					}
					if(!picsObject.isNull("titlesubtext")){
						picsEntity.setTitleSubText(picsObject.getString("titlesubtext"));
					}
					if(!picsObject.isNull("titletext")){
						picsEntity.setTitleText(picsObject.getString("titletext"));
					}
					// Each array element yields one entry, even when none of its keys are present.
					picsList.add(picsEntity);
				}
				entity.setPicsList(picsList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}
}
