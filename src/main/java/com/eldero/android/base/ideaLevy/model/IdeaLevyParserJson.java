/*
 * Turns server JSON replies for the solicitation feature into entities. parserIdeaLevyList writes
 * list entries straight into the idealevy table via IdeaLevyDao; for a first fetch whose "key"
 * differs from the one saved in the "flags" preferences, it clears that table first. The other
 * parsers return objects. Each parser catches its own exceptions, so malformed input yields a
 * partial or empty result instead of a throw.
 */
package com.eldero.android.base.ideaLevy.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdeaLevyParserJson {

	private Context context;
	
	public IdeaLevyParserJson(Context context) {
		this.context = context;
	}
	
	public void parserIdeaLevyList(String result,int type) {
		IdeaLevyDao ideaLevyDao = new IdeaLevyDao(context);
		try {
			JSONObject resultObject =  new JSONObject(result);
			// Example: saved key "5", reply key "6", type 1 saves "6" and empties the table before
			// inserting. A type 2 reply never clears it, so a load-more adds to the cached rows.
			if(!resultObject.isNull("key")){
				SharedPreferences preferences = context.getSharedPreferences("flags",Context.MODE_PRIVATE);
				// "0" is the stored default when no key has been saved yet.
				String oldKey = preferences.getString("ideakey", "0");
				String newKey = resultObject.getString("key");
				if(!oldKey.equals(newKey)&&type==1){
					// commit writes the new key before the table is emptied.
					preferences.edit().putString("ideakey", newKey).commit();
					//删除列表的所有数据
					ideaLevyDao.deleteIdeaLevy();
				}
			}
			
			// Any field missing or null in the JSON is left unset on the entity.
			if(!resultObject.isNull("info")){
				JSONArray resultArray = resultObject.getJSONArray("info");
				for (int i = 0; i < resultArray.length(); i++) {
					JSONObject ideaLevyListJson = resultArray.getJSONObject(i);
					IdeaLevyListEntity ideaLevyListEntity = new IdeaLevyListEntity();
					if(!ideaLevyListJson.isNull("solicitationID")){
						ideaLevyListEntity.setSolicitationID(ideaLevyListJson.getString("solicitationID"));
					}
					if(!ideaLevyListJson.isNull("titleStr")){
						ideaLevyListEntity.setTitleStr(ideaLevyListJson.getString("titleStr"));
					}
					if(!ideaLevyListJson.isNull("startTime")){
						ideaLevyListEntity.setStartTime(ideaLevyListJson.getString("startTime"));
					}
					if(!ideaLevyListJson.isNull("endTime")){
						ideaLevyListEntity.setEndTime(ideaLevyListJson.getString("endTime"));
					}
					if(!ideaLevyListJson.isNull("state")){
						ideaLevyListEntity.setState(ideaLevyListJson.getString("state"));
					}
					if(!ideaLevyListJson.isNull("orderid")){
						ideaLevyListEntity.setOrderid(ideaLevyListJson.getString("orderid"));
					}
					if(!ideaLevyListJson.isNull("topid")){
						ideaLevyListEntity.setTopid(ideaLevyListJson.getString("topid"));
					}
					if(!ideaLevyListJson.isNull("time")){
						ideaLevyListEntity.setTime(ideaLevyListJson.getString("time"));
					}
					// The insert skips ids already stored, so after a key change the table holds
					// only this reply's entries.
					ideaLevyDao.insertIdeaLevy(ideaLevyListEntity);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 解析意见详情数据
	 * @param result
	 * @return
	 */
	public IdeaLevyContentEntity parserIdeaLevyContent(String result){
		// Returned even when parsing fails, with whatever fields were set before the error.
		IdeaLevyContentEntity levyContentEntity = new IdeaLevyContentEntity();
		try {
			JSONObject resultObject = new JSONObject(result);
			if(!resultObject.isNull("title")){
				levyContentEntity.setTitle(resultObject.getString("title"));
			}
			if(!resultObject.isNull("content")){
				levyContentEntity.setContent(resultObject.getString("content"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return levyContentEntity;
	}
	
	/**
	 * 解析意见列表数据
	 * @param result
	 * @return
	 */
	public ArrayList<IdeaLevyListEntity> parserIdeaList(String result){
		// Opinion entries carry titleName, opinionTime and personName plus the orderid, topid and
		// time that IdeaListActivity reads from the last item to request the next page.
		ArrayList<IdeaLevyListEntity> ideaList = new ArrayList<IdeaLevyListEntity>();
		try {
			JSONObject resultObject =  new JSONObject(result);
			resultObject.isNull("key");
			if(!resultObject.isNull("info")){
				JSONArray resultArray = resultObject.getJSONArray("info");
				for (int i = 0; i < resultArray.length(); i++) {
					IdeaLevyListEntity ideaLevyListEntity = new IdeaLevyListEntity();
					JSONObject opinionJson = resultArray.getJSONObject(i);
					if(!opinionJson.isNull("titleName")){
						ideaLevyListEntity.setTitleName(opinionJson.getString("titleName"));
					}
					if(!opinionJson.isNull("opinionTime")){
						ideaLevyListEntity.setOpinionTime(opinionJson.getString("opinionTime"));
					}
					if(!opinionJson.isNull("personName")){
						ideaLevyListEntity.setPersonName(opinionJson.getString("personName"));
					}
					if(!opinionJson.isNull("orderid")){
						ideaLevyListEntity.setOrderid(opinionJson.getString("orderid"));
					}
					if(!opinionJson.isNull("topid")){
						ideaLevyListEntity.setTopid(opinionJson.getString("topid"));
					}
					if(!opinionJson.isNull("time")){
						ideaLevyListEntity.setTime(opinionJson.getString("time"));
					}
					ideaList.add(ideaLevyListEntity);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ideaList;
	}
	/**
	 * 解析是否提交意见成功
	 * @param result
	 * @return
	 */
	public String parserCommitIdea(String result){
		// An empty string is returned both when "message" is absent and when parsing fails.
		String returnValue ="";
		try {
			JSONObject resultObject = new JSONObject(result);
			resultObject.isNull("result");
			if(!resultObject.isNull("message")){
				returnValue = resultObject.getString("message");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnValue;
	}
}
