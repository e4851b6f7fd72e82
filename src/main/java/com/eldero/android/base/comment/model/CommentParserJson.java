/*
 * Turns JSON replies from the comment server into handler messages. List replies become entities
 * sent under COMMENT_LIST. Post replies show a toast and send either COMMENT with an audited flag
 * or REQUEST_FAIL. Any exception, such as malformed JSON, is printed, and no message is sent at
 * all.
 */
package com.eldero.android.base.comment.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.config.base.BaseConfig;
import com.eldero.view.MyToast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentParserJson {
	
	private Context context;

	public CommentParserJson(Context context){
		this.context = context;
	}
	
	/**
	 * 解析json获取评论list
	 */
	public void parserCommentList(String result, Handler handler){
		try{
			ArrayList<CommentListEntity> list = new ArrayList<CommentListEntity>();
			Message message = new Message();
			JSONObject jsonObject = new JSONObject(result);
			// A missing or null "infolist" still sends a message, carrying an empty list.
			if(!jsonObject.isNull("infolist")){
				JSONArray jsonArray = jsonObject.getJSONArray("infolist");
				for(int i=0;i<jsonArray.length();i++){
					JSONObject obj = jsonArray.getJSONObject(i);
					CommentListEntity entity = new CommentListEntity();
					// Each field is copied only when present and non-null, so absent keys leave
					// the entity's defaults (null or 0).
					if(!obj.isNull("commentid")){
						entity.setCommentId(obj.getString("commentid"));
					}
					if(!obj.isNull("clienttype")){
						entity.setClientType(obj.getString("clienttype"));
					}
					if(!obj.isNull("context")){
						entity.setContext(obj.getString("context"));
					}
					if(!obj.isNull("infotime")){
						entity.setInfoTime(obj.getString("infotime"));
					}
					if(!obj.isNull("address")){
						entity.setAddress(obj.getString("address"));
					}
					if(!obj.isNull("nameimage")){
						entity.setNameImage(obj.getString("nameimage"));
					}
					if(!obj.isNull("name")){
						entity.setName(obj.getString("name"));
					}
					// An empty "goodnum" gives 0. A non-numeric value like "x" throws, aborting
					// the whole parse, and no list is sent.
					if(!obj.isNull("goodnum")){
						String gnum = obj.getString("goodnum");
						if(gnum != null && !"".equals(gnum)){
							entity.setGoodNum(Integer.parseInt(gnum));
						}else{
							entity.setGoodNum(0);
						}
					}
					if(!obj.isNull("isgood")){
						entity.setIsgood(obj.getString("isgood"));
					}
					list.add(entity);
				}
			}
			message.what = CommentService.COMMENT_LIST;
			message.obj = list;
			handler.sendMessage(message);
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 解析发表评论的返回结果
	 */
	public void parserComment(String result, Handler handler){
		try{
			Message message = new Message();
			JSONObject jsonObject = new JSONObject(result);
			boolean audited = false;
			
			// org.json's get throws when "result" is missing. The comparison only matches the
			// string "true"; a JSON boolean comes back as a Boolean and takes the failure branch.
			if("true".equals(jsonObject.get("result"))){
				if("true".equals(jsonObject.get("autoaudit"))){
					MyToast.getInstance().showToast("评论成功", context);
					audited = true;
				}else if("false".equals(jsonObject.get("autoaudit"))){
					MyToast.getInstance().showToast("评论成功，待审核", context);
					audited = false;
				}
				// If "autoaudit" is neither "true" nor "false", audited stays false and no toast
				// is shown.
				message.obj = audited;
				message.what = CommentService.COMMENT;
			}else{
				MyToast.getInstance().showToast("评论失败", context);
				message.what = BaseConfig.REQUEST_FAIL;
			}
			handler.sendMessage(message);
				
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
