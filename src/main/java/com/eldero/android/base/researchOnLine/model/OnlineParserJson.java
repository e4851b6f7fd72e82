/*
 * Turns server JSON for online surveys into app data. parserOnline writes the survey list into the
 * survey table through OnlineDao, parserOnlineDetail returns one entity per question with its
 * answer counts, and parserOnlineSubmit copies a submission's result and message into a Bundle.
 * Each parser checks isNull before reading a key, so missing or null keys are skipped. A
 * JSONException stops parsing and keeps whatever was built up to that point.
 */
package com.eldero.android.base.researchOnLine.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineParserJson {

	private Context context;

	public OnlineParserJson(Context mContext) {
		this.context = mContext;
	}

	/**
	 * 解析调查列表
	 * @param type 为1时更新key并清空旧数据
	 */
	public void parserOnline(String jsonstr,int type) {
		OnlineDao surveyDao = new OnlineDao(context);
		try {
			JSONObject object = new JSONObject(jsonstr);
			if (!object.isNull("key")) {
				SharedPreferences sharedPreferences = context.getSharedPreferences("flags", Context.MODE_PRIVATE);
				// A stored key of "0" is assumed when none has been saved, so the first key
				// received counts as changed unless it is "0".
				String oldkey = sharedPreferences.getString("researchkey", "0");
				String newkey = object.getString("key");
				if(!oldkey.equals(newkey)){
					// Only a type 1 call acts on a changed key: it saves the new key and clears
					// every stored survey before the loop below inserts, so the list is replaced
					// rather than merged. With any other type a changed key is ignored, and new
					// surveys are added next to the old ones.
					if(type==1){
						// commit writes synchronously, so the new key is saved before the table is
						// cleared.
						sharedPreferences.edit().putString("researchkey", newkey).commit();
						surveyDao.deleteSurvey();
					}
				}
			}
			if(!object.isNull("info")){
				JSONArray info = object.getJSONArray("info");
				for(int i=0;i<info.length();i++){
					JSONObject surveys = info.getJSONObject(i);
					OnlineListEntity item = new OnlineListEntity();
					if(!surveys.isNull("surveyID")){
						item.setSurveyID(surveys.getString("surveyID"));
					}
					if(!surveys.isNull("titleStr")){
						item.setTitleStr(surveys.getString("titleStr"));
					}
					if(!surveys.isNull("startTime")){
						item.setStartTime(surveys.getString("startTime"));
					}
					if(!surveys.isNull("endTime")){
						item.setEndTime(surveys.getString("endTime"));
					}
					if(!surveys.isNull("surveyState")){
						item.setSurveyState(surveys.getString("surveyState"));
					}
					if(!surveys.isNull("orderid")){
						item.setOrderid(surveys.getString("orderid"));
					}
					if(!surveys.isNull("topid")){
						item.setTopid(surveys.getString("topid"));
					}
					if(!surveys.isNull("time")){
						item.setTime(surveys.getString("time"));
					}
					// insertSurvey skips ids that are already stored, and rows inserted before a
					// later JSONException stay in the table.
					surveyDao.insertSurvey(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 解析详情
	 */
	public ArrayList<OnlineDetailEntity> parserOnlineDetail(String jsonstr){
		ArrayList<OnlineDetailEntity> surveylist = new ArrayList<OnlineDetailEntity>();
		try {
			JSONArray array = new JSONArray(jsonstr);
			for(int i=0;i<array.length();i++){
				OnlineDetailEntity detail = new OnlineDetailEntity();
				JSONObject titleObject = array.getJSONObject(i); 
				if(!titleObject.isNull("titieId")){
					detail.setTitleId(titleObject.getString("titieId"));
				}
				if(!titleObject.isNull("titieName")){
					detail.setTitleName(titleObject.getString("titieName"));
				}
				if(!titleObject.isNull("total")){
					detail.setTotal(titleObject.getInt("total"));
				}
				if(!titleObject.isNull("type")){
					detail.setType(titleObject.getString("type"));
				}
				if(!titleObject.isNull("answerArray")){
					// Answers are kept in JSON order, and the result adapter uses that order for
					// numbering and for bar colours.
					JSONArray answerArray = titleObject.getJSONArray("answerArray");
					ArrayList<OnlineAnswerEntity> answerlist = new ArrayList<OnlineAnswerEntity>();
					for(int j=0;j<answerArray.length();j++){
						JSONObject answerObject = answerArray.getJSONObject(j);
						OnlineAnswerEntity answer = new OnlineAnswerEntity();
						if(!answerObject.isNull("answerId")){
							answer.setAnswerId(answerObject.getString("answerId"));
						}
						if(!answerObject.isNull("answerTitle")){
							answer.setAnswerTitle(answerObject.getString("answerTitle"));
						}
						if(!answerObject.isNull("answerNum")){
							answer.setAnswerNum(answerObject.getInt("answerNum"));
						}
						answerlist.add(answer);
					}
					detail.setAnswerEntities(answerlist);
				}
				// A detail is added even when none of its keys are present.
				surveylist.add(detail);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// After a JSONException, the returned list holds only the questions parsed before the
		// error.
		return surveylist;
		
	}
	
	/**
	 * 解析提交答案返回数据
	 */
	public Bundle parserOnlineSubmit(String jsonstr){
		Bundle submitResult = new Bundle();
		try {
			JSONObject object = new JSONObject(jsonstr);
			// Only keys that are present and not null are put, so a caller's getString for result
			// or message can return null. After any exception, including invalid JSON, the Bundle
			// comes back empty or only partly filled.
			if (!object.isNull("result")) {
				submitResult.putString("result", object.getString("result"));
			}
			if(!object.isNull("message")){
				submitResult.putString("message", object.getString("message"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return submitResult;
	}
}
