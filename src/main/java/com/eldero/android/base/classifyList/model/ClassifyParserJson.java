/*
 * Turns a resource-list JSON response into ClassifyEntity objects and replaces the stored rows for
 * one id with them. The response needs non-null "resource" and "flag" entries. When
 * FlagsData.isSame returns true for the id, type and new flag, the method returns without touching
 * the table. Otherwise the rows with channelid equal to the id are deleted, each array element is
 * copied field by field, and the whole list is batch inserted.
 */
package com.eldero.android.base.classifyList.model;

import android.content.Context;

import com.eldero.android.config.sql.FlagsData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassifyParserJson {
	private Context context;

	

	public ClassifyParserJson(Context context) {
		this.context = context;
	}

	public void parserResource(String jsonBack, String parid,String type) {
		ArrayList<ClassifyEntity> list = new ArrayList<ClassifyEntity>();
		ClassifyData classifyData = new ClassifyData(context);
		FlagsData flagsData = new FlagsData(context);
		try {
			JSONObject jsonObject = new JSONObject(jsonBack);
			// A missing or JSON-null key means the response is ignored and the stored rows are
			// kept.
			if (jsonObject.isNull("resource") || jsonObject.isNull("flag")) {
				return;
			}
			String newflag = jsonObject.getString("flag");
			if (flagsData.isSame(parid, type,newflag)) {
				return;
			}
			// Old rows are removed before the loop, so the inserted list replaces them instead of
			// adding to them; the delete matches by channelid, which is set to parid on every new
			// entity below.
			classifyData.deleteResource(parid,type);
			JSONArray jsonArray = jsonObject.getJSONArray("resource");
			for (int i = 0; i < jsonArray.length(); i++) {
				// Each element is parsed again from its string form into its own JSONObject.
				JSONObject classifyJson = new JSONObject(jsonArray.get(i).toString());
				ClassifyEntity classifyEntity = new ClassifyEntity();
				// Every field is optional: an absent or JSON-null key leaves the field null, which
				// is inserted as a null column value.
				if(!classifyJson.isNull("resourceid")){
					classifyEntity.setResourceId(classifyJson.getString("resourceid"));
				}
				if(!classifyJson.isNull("resourcename")){
					classifyEntity.setResourceName(classifyJson.getString("resourcename"));
				}	
				if(!classifyJson.isNull("commontype")){
					classifyEntity.setCommonType(classifyJson.getString("commontype"));
				}	
				if(!classifyJson.isNull("hudongtype")){
					classifyEntity.setHudongType(classifyJson.getString("hudongtype"));
				}	
				if(!classifyJson.isNull("parid")){
					classifyEntity.setParid(classifyJson.getString("parid"));
				}
				// channelid comes from the request id, not from the JSON, so later type "2" reads
				// and deletes find these rows.
				classifyEntity.setChannelid(parid);
				if(!classifyJson.isNull("hudongurl")){
					classifyEntity.setHudongUrl(classifyJson.getString("hudongurl"));
				}
				if(!classifyJson.isNull("resourcetype")){
					classifyEntity.setResourceType(classifyJson.getString("resourcetype"));
				}
				if(!classifyJson.isNull("cateimgurl")){
					classifyEntity.setCateimgUrl(classifyJson.getString("cateimgurl"));
				}
				if(!classifyJson.isNull("islogin")){
					classifyEntity.setIslogin(classifyJson.getString("islogin"));
				}
				if(!classifyJson.isNull("bannerid")){
					classifyEntity.setBannerid(classifyJson.getString("bannerid"));
				}			
				if(!classifyJson.isNull("orderid")){
					classifyEntity.setOrderid(classifyJson.getString("orderid"));
				}		
				if(!classifyJson.isNull("weibotype")){
					classifyEntity.setWeibotype(classifyJson.getString("weibotype"));
				}
				list.add(classifyEntity);
			}			
			// One batch insert after the loop; an exception inside the loop skips it.
			classifyData.insertResource1(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
