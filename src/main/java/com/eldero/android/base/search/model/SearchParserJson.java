/*
 * Turns the search reply JSON into one flat list of InfoListEntity objects. The reply holds a
 * resource array whose elements each carry a resourcetitle array of items. Every item of every
 * group becomes one entity, in reply order, with only the keys present and non-null copied into
 * it. Parsing errors are caught, so the caller always gets a list, possibly empty or cut short.
 */
package com.eldero.android.base.search.model;

import android.content.Context;

import com.eldero.android.base.infolist.model.InfoListEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchParserJson{
	public SearchParserJson(Context context) {
		
	}

	/**
	 * Example: a reply with two resource elements holding 3 and 2 titles yields 5 entities, the
	 * first group's three first. If an item throws part-way, the entities added before it are
	 * returned and the rest are skipped.
	 */
	public ArrayList<InfoListEntity> parserInfo(String backJson) {
		ArrayList<InfoListEntity> list = new ArrayList<InfoListEntity>();
		InfoListEntity infoEntity = null;
		try {
			JSONObject object = new JSONObject(backJson);
			if(!object.isNull("resource")){
				JSONArray array = object.getJSONArray("resource");
				if(array!=null&&array.length()>0){
					for (int i = 0; i < array.length(); i++) {
						// Each element is turned to text and parsed again, so elements must
						// serialise to JSON objects.
						JSONObject res = new JSONObject(array.get(i).toString());
						if(!res.isNull("resourcetitle")){
							// resourcetitle is read as a string and parsed as an array, which
							// accepts either a nested array or a string holding array JSON.
							JSONArray infos = new JSONArray(res.getString("resourcetitle"));
							if(infos!=null&&infos.length()>0){
								for (int j = 0; j < infos.length(); j++) {
									infoEntity = new InfoListEntity();
									JSONObject infoJson = new JSONObject(infos.get(j).toString());
									if (!infoJson.isNull("resourceid")) {
										infoEntity.setResourceId(infoJson.getString("resourceid"));
									}
									if (!infoJson.isNull("resname")) {
										infoEntity.setResName(infoJson.getString("resname"));
									}
									if (!infoJson.isNull("titleid")) {
										infoEntity.setInfoId(infoJson.getString("titleid"));
									}
									if (!infoJson.isNull("titletext")) {
										infoEntity.setInfotitle(infoJson.getString("titletext"));
									}
									if (!infoJson.isNull("titlesubtext")) {
										// All spaces are removed from the subtitle, e.g. "a b c"
										// becomes "abc".
										infoEntity.setTitleSubtext(infoJson.getString("titlesubtext").replaceAll(" ",""));
									}
									if (!infoJson.isNull("time")) {
										infoEntity.setTime(infoJson.getString("time"));
									}
									if (!infoJson.isNull("source")) {
										infoEntity.setSource(infoJson.getString("source"));
									}
									if (!infoJson.isNull("orderid")) {
										infoEntity.setOrderId(infoJson.getString("orderid"));
									}
									if (!infoJson.isNull("imageurl")) {
										infoEntity.setImageurl(infoJson.getString("imageurl"));
									}
									if (!infoJson.isNull("url")) {
										infoEntity.setUrl(infoJson.getString("url"));
									}
									if (!infoJson.isNull("topid")) {
										infoEntity.setTopId(infoJson.getString("topid"));
									}
									if (!infoJson.isNull("poilocation")) {
										infoEntity.setPoiLocation(infoJson.getString("poilocation"));
									}
									if (!infoJson.isNull("poitype")) {
										infoEntity.setPoitype(infoJson.getString("poitype"));
									}
									if (!infoJson.isNull("address")) {
										infoEntity.setAddress(infoJson.getString("address"));
									}
									if (!infoJson.isNull("infotype")) {
										infoEntity.setInfoType(infoJson.getString("infotype"));
									}
									if (!infoJson.isNull("listtype")) {
										infoEntity.setListType(infoJson.getString("listtype"));
									}
									if (!infoJson.isNull("ztid")) {
										infoEntity.setZtid(infoJson.getString("ztid"));
									}
									if (!infoJson.isNull("zname")) {
										infoEntity.setZname(infoJson.getString("zname"));
									}
									// Added even when none of the keys were present, leaving an
									// entity on which no setter was called.
									list.add(infoEntity);
								}
							}
						}					
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

}
