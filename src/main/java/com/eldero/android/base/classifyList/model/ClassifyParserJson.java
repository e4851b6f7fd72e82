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

	/**
	 * Replaces the cached rows for parid with the server's list. It skips the replace when the
	 * response lacks "resource" or "flag", or when its flag matches the stored one.
	 */
	public void parserResource(String jsonBack, String parid,String type) {
		ArrayList<ClassifyEntity> list = new ArrayList<ClassifyEntity>();
		ClassifyData classifyData = new ClassifyData(context);
		FlagsData flagsData = new FlagsData(context);
		try {
			JSONObject jsonObject = new JSONObject(jsonBack);
			// Returning before the delete keeps the existing rows whenever either key is missing.
			if (jsonObject.isNull("resource") || jsonObject.isNull("flag")) {
				return;
			}
			String newflag = jsonObject.getString("flag");
			if (flagsData.isSame(parid, type,newflag)) {
				return;
			}
			// The delete must come before the insert so the stored set equals the new list rather
			// than a union. It deletes by channelid, which every row built below receives.
			classifyData.deleteResource(parid,type);
			JSONArray jsonArray = jsonObject.getJSONArray("resource");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject scencelJson = new JSONObject(jsonArray.get(i).toString());
				ClassifyEntity scenceEntity = new ClassifyEntity();
				if(!scencelJson.isNull("resourceid")){
					scenceEntity.setResourceId(scencelJson.getString("resourceid"));
				}
				if(!scencelJson.isNull("resourcename")){
					scenceEntity.setResourceName(scencelJson.getString("resourcename"));
				}	
				if(!scencelJson.isNull("commontype")){
					scenceEntity.setCommonType(scencelJson.getString("commontype"));
				}	
				if(!scencelJson.isNull("hudongtype")){
					scenceEntity.setHudongType(scencelJson.getString("hudongtype"));
				}	
				if(!scencelJson.isNull("parid")){
					scenceEntity.setParid(scencelJson.getString("parid"));
				}
				// Every row's channelid is the requested id, whatever the type, so deleteResource
				// and type "2" queries find it.
				scenceEntity.setChannelid(parid);
				if(!scencelJson.isNull("hudongurl")){
					scenceEntity.setHudongUrl(scencelJson.getString("hudongurl"));
				}
				if(!scencelJson.isNull("resourcetype")){
					scenceEntity.setResourceType(scencelJson.getString("resourcetype"));
				}
				if(!scencelJson.isNull("cateimgurl")){
					scenceEntity.setCateimgUrl(scencelJson.getString("cateimgurl"));
				}
				if(!scencelJson.isNull("islogin")){
					scenceEntity.setIslogin(scencelJson.getString("islogin"));
				}
				if(!scencelJson.isNull("bannerid")){
					scenceEntity.setBannerid(scencelJson.getString("bannerid"));
				}			
				if(!scencelJson.isNull("orderid")){
					scenceEntity.setOrderid(scencelJson.getString("orderid"));
				}		
				if(!scencelJson.isNull("weibotype")){
					scenceEntity.setWeibotype(scencelJson.getString("weibotype"));
				}
				list.add(scenceEntity);
			}			
			classifyData.insertResource1(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
