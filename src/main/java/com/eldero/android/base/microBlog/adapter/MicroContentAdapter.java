/*
 * Gives a ViewPager one WebView page per microblog post. instantiateItem builds and configures a
 * new WebView and registers the shared WebViewInterfaceMethods as the "methods" JavaScript object.
 * It then loads HTML that getWeiboContent builds from the post, with the body font size swapped
 * for MyContentAdapter.font_size. The built page contains scripts that report image URLs back
 * through window.methods.getUrl, together with a share string from getShareInfo. setPrimaryItem
 * records the page on screen so callers can reach it through getCurrentWebview.
 */
package com.eldero.android.base.microBlog.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.eldero.android.base.content.MyWebViewClient;
import com.eldero.android.base.content.WebViewInterfaceMethods;
import com.eldero.android.base.content.adapter.MyContentAdapter;
import com.eldero.android.base.microBlog.model.MicroBlogEntity;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.TimeConvertUtil;

import java.util.ArrayList;

/**
 * 微博内容页适配器
 *
 */
public class MicroContentAdapter extends PagerAdapter {
	
	public static String font_size = "";
    private Activity ConaActivity;
    private ArrayList<MicroBlogEntity> Coninfolist;
    private WebViewInterfaceMethods mwebInterfaceMethods;//js与java方法交互类
    private MyWebViewClient webviewClient;
    
    /**
     * Set from setPrimaryItem and null until the pager has reported a primary page.
     */
    private WebView CurrentWebview; //当前显示页的webview

    /**
     * 获取显示内容集合
     * @return 返回显示内容的集合
     */
    public ArrayList<MicroBlogEntity>getConinfolist() {
    	return Coninfolist;
    }

    public MicroContentAdapter(ArrayList<MicroBlogEntity> infolist, ViewPager viewpager, Activity activity, WebViewInterfaceMethods webInterfaceMethods) {
    	Coninfolist = infolist;
        this.ConaActivity = activity;
        this.mwebInterfaceMethods = webInterfaceMethods;
		// One client instance is shared by every page this adapter creates.
		webviewClient = new MyWebViewClient(ConaActivity);
    }

    public int getCount() {
        return Coninfolist.size();
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Each call builds a fresh WebView; pages are never reused, and one is dropped only when
     * destroyItem removes it.
     */
    @SuppressLint("SetJavaScriptEnabled")
	public Object instantiateItem(ViewGroup container, int position) {
		//采用JS交互版
		LayoutInflater mLayoutInflater=(LayoutInflater)ConaActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = mLayoutInflater.inflate(R.layout.content_webview,null);
		WebView webview =(WebView)v.findViewById(R.id.content_webview);
		webview.setWebViewClient(webviewClient);
		WebSettings webSettings = webview.getSettings();// 获取WebView设置
		// Wide viewport plus overview mode lay the page out to the width given in its viewport
		// meta tag and fit it to the screen.
		webview.getSettings().setUseWideViewPort(true);// 自适应手机
		webview.getSettings().setLoadWithOverviewMode(true);
		webSettings.setDefaultFontSize(17);//设置默认字体大小
		webSettings.setLoadsImagesAutomatically(true);//支持自动加载图片
		webview.setBackgroundColor(Color.TRANSPARENT);
		webview.setVerticalScrollBarEnabled(false);
		// JavaScript must be on for the scripts from getWeiboContent, which call into Java through
		// the "methods" object registered below.
		webSettings.setJavaScriptEnabled(true);//支持Js
		webview.setLongClickable(true);
		
		// The name "methods" must match the window.methods calls written into the page HTML.
		webview.addJavascriptInterface(mwebInterfaceMethods, "methods");
		showArticle(position,webview);
		((ViewPager) container).addView(webview);
		return webview;
    }

    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
    
	public void setPrimaryItem(View container, int position, Object object) {
	    // The pager calls this for the page being shown, so the current WebView follows swipes.
	    setCurrentWebview((WebView)object);
	}
       
	public WebView getCurrentWebview() {
		return CurrentWebview;
	}

	public void setCurrentWebview(WebView currentWebview) {
		CurrentWebview = currentWebview;
	}

    private void showArticle(int position,WebView mwebview) {
    	setWebView(position, mwebview);
    }
    
    /**
     * 设置WebView内容
     */
    private void setWebView(int position,WebView mwebview) {
    	MicroBlogEntity information = Coninfolist.get(position);
		String content =getWeiboContent(information);
		// The marker "outime" or an empty string loads the bundled outime.html asset page instead
		// of post HTML.
		if ("outime".equals(content) || "".equals(content)) {
		    mwebview.loadUrl("file:///android_asset/outime.html");
		} else {
			// replaceAll treats the first argument as a regex; it swaps the default text size in
			// the body divs for the user's setting, e.g. "font-size: M" becomes "font-size:F" for
			// default M and setting F.
			content = content.replaceAll("size: "+BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE,
					"size:"+MyContentAdapter.font_size);
		    mwebview.clearView();
		    // The HTML is loaded with empty base and history URLs.
		    mwebview.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
		}		
    }
    
	/**
	 *  拼接带CSS的微博内容页HTML
	 */
	public String getWeiboContent(MicroBlogEntity infoEntity) {
		String istransform = infoEntity.getIstransform();//判断是否是转发微博
		String imgUrl = infoEntity.getWeibobigpic();//获取微博图片连接
		String picBrowseNeed = getShareInfo(infoEntity);//获得图片预览所需的信息
		String content = "";
		content += "<html><head>";
		content += "<meta name='viewport' content="
				+ "'width=device-width, minimum-scale=1.0, maximum-scale=1.0, user-scalable=yes??target-densitydpi= device-width'>";
		// geturls joins every image src with ';' and passes the list to window.methods.getUrl; it
		// runs only when called.
		content += "<script type=\"text/javascript\">"
				+ "function geturls() {var images = document.getElementsByTagName('img');var list = '';"
				+ "for (var i = 0; i < images.length; i++) {list += images[i].src + \";\";}window.methods.getUrl(list);}"
				+ "</script>";
		content += "<style type=\"text/css\">";
		content += "body {margin: 0px;line-height: "+BaseConfig.GOL_TEXT_LINEHEIGHT+";";
		content += "font-family: KannadaSangamMN;"
				+ "font-color: #555555;"
				+ "word-wrap: break-word;overflow: auto;background-color: transparent; }";
		content += "img {padding: 0px;border: 0px solid #eee;"
				+ "-moz-box-shadow: 3px 3px 4px #eee;"
				+ "-webkit-box-shadow: 3px 3px 4px #eee;"
				+ "background: #fff;"
				+ "filter: progid : DXImageTransform.Microsoft.Shadow ( Strength = 4,"
				+ "Direction = 135, Color = '#eee' );}";
		content += "a {text-decoration: none;}";
		content += "* {-webkit-tap-highlight-color: rgba(0,0,0,0);}";
		content += "</style>";
		content += "</head>";
		content += "<body>";
		content += "<br><table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">"
				+ "<tr><td width=\"4\" valign=\"middle\" bgcolor=\""
				+ BaseConfig.COLOR_ONE + "\"></td>"
				+ "<td valign=\"middle\">"
				+ "<div style=\"color: #333333;"
				+ "font-size: "+BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE+";padding-left:10px;"
				+ "padding-right:10px\">"
				+ TextUtils.htmlEncode(String.valueOf(infoEntity.getUsername())) + "</div></td></tr>"
				+ "<tr><td width=\"4\"></td><td valign=\"middle\">";
		// The source is inserted without encoding, so HTML in it is rendered as markup.
		content += "<div style=\"padding:10px; font-size: "+BaseConfig.GOL_ARTICAL_DATE_FONTSIZE+";color: #808080;\">"
				+ TimeConvertUtil.formatDate2(infoEntity.getWeibotime()) + "&nbsp&nbsp来自:"
				+ infoEntity.getWeibofrom() + "</div></td></tr></table>";
		content += "<center style='padding-right: 15px; padding-left: 15px;'>";
		// The divider is an img element as well, so its asset URL appears in every image list the
		// scripts build.
		content += "<img alt=\"\" src=\"file:///android_asset/line.png\" "
				+ "style=\"width:100%;\"></center>";
		content += "<div style='padding-right: 15px; padding-left: 15px; font-size: "+BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE+"; position: relative;  width: inherit;'>";
		content += "<p>" + TextUtils.htmlEncode(String.valueOf(infoEntity.getWeibosubtext())) + "</p></div>";
		
		String innerImg = "";
		// Only the exact string "false" takes the original-post branch; any other value, null
		// included, adds the forwarded post's original text.
		if("false".equals(istransform)){
			// A null or empty picture URL adds no image block.
			if(imgUrl == null || "".equals(imgUrl)){
				innerImg = "";
			}else{
				innerImg = "<center style='padding-right: 15px; padding-left: 15px;'><img alt=\"\" src=\""
						+ TextUtils.htmlEncode(imgUrl)
						+ "\" style=\"width:100%;\"></center>";
			}
			
			content = content + innerImg;
		}else{
			String weibosub = "<div style='padding-right: 15px; padding-left: 15px; font-size: "+BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE+"; position: relative;  width: inherit;'>";
			weibosub += "<p>" + TextUtils.htmlEncode(String.valueOf(infoEntity.getWeibotext())) + "</p></div>";
			if(imgUrl == null || "".equals(imgUrl)){
				innerImg = "";
			}else{
				innerImg = "<center style='padding-right: 15px; padding-left: 15px;'><img alt=\"\" src=\""
						+ TextUtils.htmlEncode(imgUrl)
						+ "\" style=\"width:100%;\"></center>";
			}
			content = content + weibosub + innerImg;
		}
		
		content += "</body>" + "</html>";
		content += "<script type=\"text/javascript\">" +
				"var picBrowseNeed = '"+ picBrowseNeed +"';" +
						"var list = '';var images = document.getElementsByTagName(\"img\");" +
								"for (var k = 0; k < images.length; k++){list = list + images[k].src+';';}" +
										"c();function c(){" +
												"for (var j = 0; j < images.length; j++){" +
														"images[j].onclick = " +
																"function test() {" +
																		"window.methods.getUrl(list,this.src,picBrowseNeed);}}}</script>";
		return content;
	}

	/**
	 * 组建图片预览所需的分享信息字符串
	 */
	public String getShareInfo(MicroBlogEntity infoEntity) {
		// Five fields are joined with ';' in the order subContent, title, id, url, resId; all are
		// empty here, so the result is always ";;;;".
		StringBuffer sb = new StringBuffer();
		String subContent = "";
		String infoTitle = "";
		String infoId = "";
		String infoResId = "";
		String infoUrl ="";

		sb.append(subContent);
		sb.append(";");
		sb.append(infoTitle);
		sb.append(";");
		sb.append(infoId);
		sb.append(";");
		sb.append(infoUrl);
		sb.append(";");
		sb.append(infoResId);
		return String.valueOf(sb);
	}
	
}
