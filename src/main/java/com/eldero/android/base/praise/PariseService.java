/*
 * Sends like and like-count requests for a resource and turns the replies into on-screen feedback
 * and Handler messages. requestParise and requestPariseNum build a URL with BaseRequestUrl and
 * pass it to NetRequestOnThread with this object as listener, tagged PARISE or PARISE_NUM.
 * onSuccess and onFail branch on that tag: an accepted like shows a "+1" popup and posts a PARISE
 * message, and a count reply is parsed into a PariseNumEntity and posted as a PARISE_NUM message.
 * The Handler given to the constructor receives both messages, so the caller decides how the
 * screen changes.
 */
package com.eldero.android.base.praise;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.config.base.BaseRequestUrl;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.Constant;
import com.eldero.util.httpRequest.NetRequestListener;
import com.eldero.util.httpRequest.NetRequestOnThread;
import com.eldero.view.MyToast;

import org.json.JSONException;
import org.json.JSONObject;

public class PariseService implements NetRequestListener {
	
	/**
	 * Request code for a like; also the what of the message sent after a successful like reply.
	 */
	public static int PARISE = 111;
	
	/**
	 * Request code for the count fetch; also the what of the message whose obj is the parsed
	 * PariseNumEntity.
	 */
	public static int PARISE_NUM =222;
	
	/**
	 * Replaced on each showToast call, so it holds only the latest popup.
	 */
	PariseToastView toastView;
	
	private Context context;
	
	private Handler handler;
	
	public PariseService(Context context,Handler handler){
		this.context = context;
		this.handler = handler;
	}
	
	public void requestParise(String titleid,String resourceid,int type){
		String strUrl = BaseRequestUrl.getInstance().getPraiseUrl(titleid,resourceid,type);
		NetRequestOnThread.getRequestOnThread(strUrl,PARISE,this);
	}
	
	public void requestPariseNum(String titleid,String resourceid,int type){
		String strUrl = BaseRequestUrl.getInstance().getNumUrl(titleid,resourceid,type);
		NetRequestOnThread.getRequestOnThread(strUrl,PARISE_NUM,this);
	}
	
	@Override
	public void onSuccess(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		if(requestCode == PARISE){ //点赞
			try {
				JSONObject jsonObject = new JSONObject(jsonBack);
				// A reply with no result key, or with any value other than "true" or "false",
				// gives no toast and no message.
				if(!jsonObject.isNull("result")){
					String results = jsonObject.getString("result");
					if("true".equals(results)){  // 点赞成功
						showToast("+1");
						// Only a like the server accepted is reported, so the handler's update
						// runs for "true" alone. If the body is not JSON, nothing is sent.
						Message message = new Message();
						message.what =PARISE;
						handler.sendMessage(message);
					}else if("false".equals(results)){ //点赞失败
						MyToast.getInstance().showToast("点赞失败",context);
					}
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(requestCode ==PARISE_NUM){ //点赞数
			try{
				JSONObject jsonObject = new JSONObject(jsonBack);
				// Keys that are absent or null in the reply leave the matching entity field unset,
				// but the message is still posted, so the receiver must check each value.
				PariseNumEntity entity = new PariseNumEntity();
				if(!jsonObject.isNull("visitnum")){
					entity.setVisitnum(jsonObject.getString("visitnum"));
				}
				if(!jsonObject.isNull("commentnum")){
					entity.setCommentnum(jsonObject.getString("commentnum"));
				}
				if(!jsonObject.isNull("goodnum")){
					entity.setGoodnum(jsonObject.getString("goodnum"));
				}
				if(!jsonObject.isNull("isgood")){
					entity.setIsgood(jsonObject.getString("isgood"));
				}
				Message message = new Message();
				message.what =PARISE_NUM;
				message.obj=entity;
				handler.sendMessage(message);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		// A network failure is reported for both request codes and a server error only for a like,
		// so a failed count fetch is silent, as is any other failure value.
		if (Constant.BAD_NetWork.equals(jsonBack)) {
			MyToast.getInstance().showToast(context.getString(R.string.bad_net), context);
		} else if (Constant.SERVER_ERROR.equals(jsonBack)) {
			if (requestCode == PARISE) { //点赞
				MyToast.getInstance().showToast("点赞失败", context);
			}
		}
	}
	 
	/**
	 * 支持+1 
	 * @param text
	 */
	public void showToast(String text){
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.parise_toast_layout,null);
		TextView tv = (TextView) v.findViewById(R.id.tip);
		tv.setText(text);
		toastView = new PariseToastView(context);
		toastView.setView(v);
		toastView.setDuration(2000);
		toastView.setAnimation(R.style.PariseToast).show();
	}
		 
}
