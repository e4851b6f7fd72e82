/*
 * Turns the lookup's JSON reply into a SheBaoEntity kept in public static fields that callers read
 * afterwards. The return value says whether a fresh entity was built. Error replies fill errorCode
 * and errorMsg instead and leave shebao as it was.
 */
package com.eldero.android.base.shebaoInfo.model;

import org.json.JSONException;
import org.json.JSONObject;

public class SheBaoParser {
	
	/**
	 * Shared across all calls and callers; SheBaoSearchActivity reads it after a true result.
	 */
	public static SheBaoEntity shebao;
	public static String errorCode;
	public static String errorMsg;
	
	public static boolean parseSheBao(String jsonString) throws JSONException{
		boolean flag = false;
		// The literal outime reply skips parsing and yields false.
		if(!"outime".equals(jsonString)){
			JSONObject jsonObject = new JSONObject(jsonString);
			if(!jsonObject.isNull("errorCode")){
				errorCode = jsonObject.getString("errorCode");
				// getString throws JSONException when errorMsg is absent, and the exception
				// propagates to the caller.
				errorMsg = jsonObject.getString("errorMsg");
			}else{
				// A new entity replaces the previous one only on a non-error reply. Each key that
				// is absent or JSON null leaves its field unset.
				shebao = new SheBaoEntity();
				if(!jsonObject.isNull("birth")){
					shebao.setBirth(jsonObject.getString("birth"));
				}
				// JSON keys differ from the setter names here: labornumber feeds cardId, and
				// number feeds identifyId.
				if(!jsonObject.isNull("labornumber")){
					shebao.setCardId(jsonObject.getString("labornumber"));
				}
				if(!jsonObject.isNull("endowment")){
					shebao.setEndowment(jsonObject.getString("endowment"));
				}
				if(!jsonObject.isNull("from")){
					shebao.setFrom(jsonObject.getString("from"));
				}
				
				if(!jsonObject.isNull("number")){
					shebao.setIdentifyId(jsonObject.getString("number"));
				}
				if(!jsonObject.isNull("injury")){
					shebao.setInjury(jsonObject.getString("injury"));
				}
				if(!jsonObject.isNull("medical")){
					shebao.setMedical(jsonObject.getString("medical"));
				}
				if(!jsonObject.isNull("name")){
					shebao.setName(jsonObject.getString("name"));
				}
				if(!jsonObject.isNull("state")){
					shebao.setState(jsonObject.getString("state"));
				}
				if(!jsonObject.isNull("unemployment")){
					shebao.setUnemployment(jsonObject.getString("unemployment"));
				}
				if(!jsonObject.isNull("unit")){
					shebao.setUnit(jsonObject.getString("unit"));
				}
				
				if(!jsonObject.isNull("month")){
					shebao.setMonth(jsonObject.getString("month"));
				}
				
				flag = true;
			}
		}
		return flag;
	}
}
