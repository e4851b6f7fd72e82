package com.eldero.android.base.content;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.eldero.android.base.pictureBrowse.PicBrowseWrapActivity;

import java.util.ArrayList;

public class WebViewInterfaceMethods {
	private String cur_url;
	private String subContent;
	private String title;
	private String titleid;
	private String url;
	private String resourceid;
	private int curPos;
	private boolean isline = false;
	private Activity Cactivity;
	public WebViewInterfaceMethods(Activity Cactivity){
		this.Cactivity = Cactivity;
	}

	/** 启动图片浏览 */
	@JavascriptInterface
	public void getUrl(String urls,String img_url,String picBrowseNeed) {
		this.cur_url = img_url;
		isline = false;
		String[] need = picBrowseNeed.split(";");
		if(need.length>0)subContent=need[0];
		if(need.length>1)title=need[1];
		if(need.length>2)titleid=need[2];
		if(need.length>3)url=need[3];
		if(need.length>4)resourceid=need[4];
		Intent picIntent = new Intent(Cactivity,PicBrowseWrapActivity.class);
		String[] strs = urls.split(";");
		ArrayList<String> arrayList = new ArrayList<String>();
		for (int i = 0; i < strs.length; i++) {
			// The line.png placeholder is left out of the list sent to the browser, so once it has
			// been seen in this list the index is shifted down by one. For "a;line.png;b" with img_url
			// "b", b is at index 2 in strs but at 1 in the list.
			if(!"file:///android_asset/line.png".equals(strs[i])){
				arrayList.add(strs[i]);
			} else {
				isline = true;
			}
			// If img_url matches no entry, curPos keeps its previous value, which starts at 0.
			if (cur_url.equals(strs[i])) {
				if(isline){
					curPos = i -1;
				} else {
					curPos = i;
				}
			}
		}
		Bundle bundle = new Bundle();
		bundle.putString("resourceid", resourceid);
		bundle.putString("titleid", titleid);
		bundle.putStringArrayList("pic_imgs", arrayList);
		bundle.putInt("curPos", curPos);
		bundle.putString("picture_text", subContent);
		bundle.putString("picture_title", title);
		bundle.putString("titleurl", url);
		picIntent.putExtra("bundle", bundle);
		Cactivity.startActivity(picIntent);
	}
}
