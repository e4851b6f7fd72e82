/*
 * Links a web page's JavaScript to native screens: each @JavascriptInterface method starts an
 * activity from the Activity passed to the constructor.
 */
package com.eldero.android.base.fact.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.eldero.android.base.comment.activity.CommentWrapActivity;
import com.eldero.android.config.base.BaseConfig;

public class FactWebViewMethod {
	
	private Activity Cactivity;
	private String resourceid;  	//资源id    
    private String titleid;  	//标题id

	public FactWebViewMethod(Activity activity,String tid,String resid) {
		Cactivity = activity;
		resourceid = resid;
		titleid = tid;
	}
	
	/**
	 * Opens CommentWrapActivity for this title and resource, packing both ids and ctype "2" into a
	 * Bundle under the "bundle" extra.
	 */
	@JavascriptInterface
	public void method() {
		
		Intent intent = new Intent();
		intent.setClass(Cactivity, CommentWrapActivity.class);
		Bundle bundle=new Bundle();
		bundle.putString("titleid", titleid);
		bundle.putString("resourceid", resourceid);
		bundle.putString("ctype", "2");
		intent.putExtra("bundle", bundle);
		Cactivity.startActivity(intent);
	}
	@JavascriptInterface
	public void method1() {
		Intent intent = new Intent();  
		intent.setAction("android.intent.action.VIEW");    
		// Plays the URL last stored in BaseConfig.videourl by a list tap, handing it to any app
		// that views video/mp4.
		Uri uri = Uri.parse(BaseConfig.videourl);   
		intent.setDataAndType(uri, "video/mp4");   
		Cactivity.startActivity(intent);
	}
	@JavascriptInterface
	public void method2() {
		Intent it = new Intent(Intent.ACTION_VIEW);
	    // Does the same for the audio URL in BaseConfig.autiourl, typed as audio/MP3.
	    it.setDataAndType(Uri.parse(BaseConfig.autiourl), "audio/MP3");
	    Cactivity.startActivity(it);
	}
}
