/*
 * Central client settings held in public static fields: device id, site and client identifiers
 * sent with requests, list sizes, theme colors, article text styles, feature switches and the
 * default weather city. The server endpoints are instance fields instead, so they are read from a
 * BaseConfig object rather than statically. The statics are mutable, so any code that assigns one
 * changes it for every later reader.
 */
package com.eldero.android.config.base;

import android.telephony.TelephonyManager;

import com.eldero.android.application.control.activity.MyApplication;

public class BaseConfig {
	/**
	 * Resolved once when the class is first loaded, by asking the telephony service for the device
	 * id; MyApplication.context must already be set by then, or class initialisation fails and
	 * BaseConfig cannot be used at all.
	 */
	public static String UUID=((TelephonyManager)MyApplication.context.getSystemService("phone")).getDeviceId();
	public static int REQUEST_FAIL=500;//网络请求失败提示标记
	/**
	 * SITEID, CLIENTTYPE and VERSION, together with UUID, go into request query strings, as
	 * ProRequestUrl shows.
	 */
	public static String SITEID="4";
	public static String CLIENTTYPE="3";
	public static String VERSION="1.4";

	public static int SLIDE_MODE=3;
	public static String LIST_TYPE="5";
	/**
	 * Also sent as the page parameter of the feedback list request built in ProRequestUrl.
	 */
	public static int LIST_COUNT=10;
	public static int CARD_LIST_COUNT=2;
	public static int BANNER_LIST_COUNT=5;
	
	public static String INFO_TYPE="1";//资讯类型(1.文章；2.图文；3.外链)
	public static String COLOR_ONE="#005BAC";//主要颜色
	public static String COLOR_TWO="#C11F17";//主要颜色
	/**
	 * Mixes hex codes with color names, so whatever consumes these entries must accept both forms.
	 */
	public static String COLOR_THREE[]={"#C11F17","orange","#2cadb3","pink","green"};//其他颜色
	


	
	
	//正文样式
		 public static String GOL_ARTICAL_TITLE_FONTSIZE="22px";//标题文字大小
		 /**
		  * These sizes are strings with the px unit already attached, so they are used as text,
		  * not as numbers.
		  */
		 public static String GOL_ARTICAL_DATE_FONTSIZE="12px";//发布时间文字大小
		 public static String GOL_ARTICALTEXT_S_FONTSIZE="16px";//正文字体--小
		 public static String GOL_ARTICALTEXT_M_FONTSIZE="18px";//正文字体--中
		 public static String GOL_ARTICALTEXT_L_FONTSIZE="20px";//正文字体--大
		 public static String GOL_TEXT_LINEHEIGHT="30px";//正文行间距
	
	
	
	
	
	/**
	 * OPEN_COMMENT starts off and OPEN_SHARE starts on; being non-final, either can be switched at
	 * run time.
	 */
	public static boolean OPEN_COMMENT=false;//是否开启点赞，评论功能
	public static boolean OPEN_SHARE=true;//是否开启分享功能
	
	/**
	 * The default city code and the default city name form a pair; changing one without the other
	 * makes the default inconsistent.
	 */
	public static String CITYCODE="101190101";//默认天气城市编码
	public static String CITYNAME="\u5357\u4eac";//默认天气城市名称
	public static int SEARCH_TYPE=0;
	public static int LOGIN_TYPE=2;
	public static String videourl="";
	public static String autiourl="";
	
    //地址
	public String splashapi="http://203.0.113.10/jmportal/interfaces/splash.do";//获取开机引导图
	/**
	 * Each field in this block holds the full address of one server interface, and code must
	 * create a BaseConfig instance to read them.
	 */
	public String allcolapi="http://203.0.113.10/jmportal/interfaces/chancates.do";
	public String colapi="http://203.0.113.10/jmportal/interfaces/cates.do";
	public String infolistapi="http://203.0.113.10/jmportal/interfaces/infolist.do";
	public String article="http://203.0.113.10/jmportal/interfaces/infocontent.do";
	
	public String channelsapi="http://203.0.113.10/jmportal/interfaces/first.do";
	public String update="http://203.0.113.10/jmportal/interfaces/version.do";//版本更新
	
	public String praise="http://203.0.113.10/jmportal/interfaces/goodadd.do";//点赞
	public String praiseNum="http://203.0.113.10/jmportal/interfaces/infocount.do";//资讯点赞评论数
	public String comment="http://203.0.113.10/jmportal/interfaces/commentadd.do";//添加评论
	public String commentList="http://203.0.113.10/jmportal/interfaces/commentlist.do";//评论列表
	
	public String kuarticle="http://203.0.113.10/jmportal/interfaces/pic.do";
	
	public String sinablog="http://203.0.113.10/jmportal/interfaces/blog_c.do";//新浪微博
	public String qqblog="http://203.0.113.10/jmportal/interfaces/blog_c.do";//腾讯微博
	
	public String weatherInfo="http://203.0.113.10/jmportal/interfaces/weather.do";//天气信息
	public String weatherCity="http://203.0.113.10/jmportal/interfaces/area.do";//城市列表
	
	
	public String pushlist="http://203.0.113.10/jmportal/interfaces/pushinfolist.do";//最新推送列表
	
	public String infodetail="http://203.0.113.10/jmportal/interfaces/infodetail.do";//获取资讯详情
	
	public String searchinfolist="http://203.0.113.10/jmportal/interfaces/searchinfolist.do";//搜索列表
	
	public String userlogin="http://203.0.113.10/jmportal/interfaces/login.do";//用户登录
	public String userregist="http://203.0.113.10/jmportal/interfaces/regist.do";//用户注册
	public String sendcode="http://203.0.113.10/jmportal/interfaces/sendcode.do";//发送验证码
	
	public String subclassify="http://203.0.113.10/jmportal/interfaces/bookcatesdimension.do";//订阅分类
	public String bookcates="http://203.0.113.10/jmportal/interfaces/bookcateslist.do";//分类中订阅栏目
	
	public String mycateslist="http://203.0.113.10/jmportal/interfaces/mybookcateslist.do";//我的订阅列表
	public String myaddcates="http://203.0.113.10/jmportal/interfaces/mybookcates.do";//添加删除订阅
	
	public String cardinfo="http://203.0.113.10/jmportal/interfaces/cardinfolist.do";//卡片列表
	
	
	public String factclassfy="http://203.0.113.10/jmportal/interfaces/broke/group.do";//吐槽分类
	public String factposturl="http://203.0.113.10/jmportal/interfaces/broke/brokeadd.do";//提交吐槽
	public String factlist="http://203.0.113.10/jmportal/interfaces/broke/list.do";//我要吐槽列表
	public String myfactlist="http://203.0.113.10/jmportal/interfaces/broke/mylist.do";//我的吐槽列表
	public String factdetail="http://203.0.113.10/jmportal/interfaces/broke/detail.do";//吐槽详情
	
}
