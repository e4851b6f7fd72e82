/*
 * Parses a channel-list JSON response and replaces the stored channels when the server's flag has
 * changed. Both "channels" and "flag" must be present and non-null. The flag is checked with
 * FlagsData under a fixed id "1" and type "1". When it differs, every stored row is deleted and
 * one entity is inserted per array element. A parse error partway through is printed and ends the
 * loop, leaving the rows already inserted in place.
 */
package com.eldero.android.base.baseframe.model;

import android.content.Context;

import com.eldero.android.config.sql.FlagsData;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseFrameParserJson {
	
	private Context context;
	
	public BaseFrameParserJson(Context context){
		this.context = context;
	}
	public void parserChannles(String json){
		BaseFrameData frameData = new BaseFrameData(context);
		FlagsData flagsData = new FlagsData(context);
		try {
			JSONObject jtopObject = new JSONObject(json);
			// A missing or null key returns at once and the table is left unchanged.
			if(jtopObject.isNull("channels")||jtopObject.isNull("flag")){
				return;
			}
			String newFlag = jtopObject.getString("flag");
			String type = "1";
			String channelId = "1";
			// Unchanged flag means the stored channels are still current
			if(flagsData.isSame(channelId, type, newFlag)){
				return;
			}
			// Rows are cleared before the array is read, so the table holds only the new list once
			// the loop finishes.
			frameData.deleteChannles();
			JSONArray jarray = jtopObject.getJSONArray("channels");
			for(int i = 0;i< jarray.length();i++){
				BaseFrameEntity frame = new BaseFrameEntity();
				// Each element is parsed again from its string form, so an element that is not a
				// JSON object throws and stops the loop.
				JSONObject jfirstObject = new JSONObject(jarray.get(i).toString());
				// An absent or null key leaves that field null, and the insert then stores null in
				// its column.
				if(!jfirstObject.isNull("id")){
					frame.setId(jfirstObject.getString("id"));
				}
				if(!jfirstObject.isNull("name")){
					frame.setName(jfirstObject.getString("name"));
				}
				if(!jfirstObject.isNull("type")){
					frame.setType(jfirstObject.getString("type"));
				}
				if(!jfirstObject.isNull("coltype")){
					frame.setColtype(jfirstObject.getString("coltype"));
				}
				if(!jfirstObject.isNull("commontype")){
					frame.setCommontype(jfirstObject.getString("commontype"));
				}
				if(!jfirstObject.isNull("hudongtype")){
					frame.setHudongType(jfirstObject.getString("hudongtype"));
				}
				if(!jfirstObject.isNull("hudongurl")){
					frame.setHudongUrl(jfirstObject.getString("hudongurl"));
				}
				if(!jfirstObject.isNull("firstpic")){
					frame.setFirstPic(jfirstObject.getString("firstpic"));
				}
				if(!jfirstObject.isNull("bannerid")){
					frame.setBannerid(jfirstObject.getString("bannerid"));
				}
				if(!jfirstObject.isNull("islogin")){
					frame.setIslogin(jfirstObject.getString("islogin"));
				}
				if(!jfirstObject.isNull("orderid")){
					frame.setOrderid(jfirstObject.getString("orderid"));
				}
				if(!jfirstObject.isNull("havenew")){
					frame.setHavenew(jfirstObject.getString("havenew"));
				}
				if(!jfirstObject.isNull("weibotype")){
					frame.setWeibotype(jfirstObject.getString("weibotype"));
				}
				frameData.insertChannels(frame);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
