/*
 * Defines the app's one database file and creates all of its tables in a single onCreate pass:
 * flags, channels, resource, info, content, the two city tables, microblog, collection, message,
 * userinfo, the subscription tables, the card tables, HUDONGFILE, idealevy, survey and
 * survey_relation. Data classes such as FlagsData get the shared helper from getInstance and call
 * insert, update and query on it. The table and column names written here must therefore match the
 * strings those classes pass. The text keys of city, cityedit and subscribeclassify lack NOT NULL,
 * and SQLite allows NULL in such keys, so rows without an id are not rejected.
 */
package com.eldero.android.config.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.eldero.util.DBHelper;

/**
 * 数据库构建
 */
public class DatabaseOpenHelper extends DBHelper {
	/**
	 * Every table below lives in this one file, whichever helper instance opens it.
	 */
	private static final String DBNAME = "weidoor_product.db";// 数据库名称
	private static final int DBVERSION = 1;// 版本号
	private static DatabaseOpenHelper dbHelper;

	/**
	 * Public, so callers can build their own helper instead of sharing the one from getInstance;
	 * every instance opens the same file name.
	 */
	public DatabaseOpenHelper(Context context) {
		super(context, DBNAME, null, DBVERSION);
	}

	/**
	 * Caches the first helper in a static field that is never cleared; later calls ignore their
	 * context argument and return that instance, so the first context passed stays referenced for
	 * the life of the process.
	 */
	public static DatabaseOpenHelper getInstance(Context context) {
		if (dbHelper == null) {
			dbHelper = new DatabaseOpenHelper(context);
		}
		return dbHelper;
	}

	/**
	 * Column sizes such as VARCHAR(100) are not enforced by SQLite, which uses the declared type
	 * only for affinity, so longer strings are stored intact. Tables keyed by tid INTEGER PRIMARY
	 * KEY AUTOINCREMENT accept repeated ids, so flags can hold several rows for one id and type;
	 * FlagsData.isSame avoids this by inserting only when no flag is found. Tables with a text
	 * primary key, such as info, content, city or microblog, reject a second row with the same
	 * key, so writers must update or replace rather than insert again.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 接口标记信息表
		db.execSQL("CREATE TABLE flags(tid INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "id VARCHAR(100)," + "flag VARCHAR(100),"
				+ "type VARCHAR(100));");
		// 发布通道表
		db.execSQL("CREATE TABLE channels(tid INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "id VARCHAR(100) NOT NULL,"
				+ "name VARCHAR(100),"
				+ "type VARCHAR(100),"
				+ "coltype VARCHAR(100),"
				+ "commontype VARCHAR(100),"
				+ "hudongtype VARCHAR(100),"
				+ "hudongurl VARCHAR(100),"
				+ "firstpic VARCHAR(255),"
				+ "islogin VARCHAR(100),"
				+ "bannerid VARCHAR(100),"
				+ "orderid INTEGER(10),"
				+ "havenew VARCHAR(10),"
				+ "weibotype VARCHAR(10)"
				+ ");");
		// 栏目表
		db.execSQL("CREATE TABLE resource(tid INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "resourceid VARCHAR(100) NOT NULL,"
				+ "resourcename VARCHAR(100),"
				+ "resourcetype VARCHAR(100),"
				+ "commontype VARCHAR(100),"
				+ "hudongtype VARCHAR(100),"
				+ "hudongurl VARCHAR(100),"
				+ "cateimgurl VARCHAR(255),"
				+ "islogin VARCHAR(100),"
				+ "orderid INTEGER(10),"
				+ "bannerid VARCHAR(100),"
				+"parid VARCHAR(100),"
				+ "weibotype VARCHAR(10),"
				+ "channelid VARCHAR(100)"+ ");");
		// 资讯表
		db.execSQL("CREATE TABLE info(infoid VARCHAR(100) NOT NULL,"
				+ "resourceid VARCHAR(100),"
				+ "resourcename VARCHAR(100),"
				+ "infotitle VARCHAR(255),"
				+ "titlesubtext VARCHAR(255),"
				+ "subtitle VARCHAR(255),"
				+ "imageurl VARCHAR(255),"
				+ "source VARCHAR(100),"
				+ "time VARCHAR(100),"
				+ "url VARCHAR(100),"
				+ "contenturl VARCHAR(100),"
				+ "downurl VARCHAR(100),"
				+ "orderid INTEGER(10),"
				+ "topid INTEGER(10),"
				+ "poitype VARCHAR(100),"
				+ "address VARCHAR(100),"
				+ "poiLocation VARCHAR(100),"
				+ "zttype VARCHAR(10),"
				+ "ztid VARCHAR(10),"
				+ "zname VARCHAR(100),"
				+ "commentnum INTEGER(10),"
				+ "infotype VARCHAR(100),"
				+ "listtype VARCHAR(100),"
				+"isread VARCHAR(10),"
				+ "PRIMARY KEY (INFOID)"
				+ ");");
		// 资讯内容表
		db.execSQL("CREATE TABLE content(titleid VARCHAR(100) NOT NULL,"
				+ "titletext VARCHAR(255),"
				+ "titlesubtext VARCHAR(255),"
				+ "titlecontent TEXT,"
				+ "subtitle VARCHAR(255),"
				+ "source VARCHAR(100),"
				+ "time VARCHAR(100),"
				+ "url VARCHAR(100),"
				+ "downurl VARCHAR(100),"
				+ "poitype VARCHAR(100),"
				+ "address VARCHAR(100),"
				+ "poiLocation VARCHAR(100),"
				+ "commentnum INTEGER(10),"
				+ "readnum INTEGER(10),"
				+ "PRIMARY KEY (titleid)"
				+ ");");
		// 已选编辑城市
		db.execSQL("CREATE TABLE cityedit(cityid VARCHAR(100),"
				+ "cityname VARCHAR(100),"
				+ "maxtemp VARCHAR(100),"
				+ "mintemp VARCHAR(100),"
				+ "picurl VARCHAR(100),"
				+ "PRIMARY KEY (cityid)"
				+ ");");
		// 城市表
		db.execSQL("CREATE TABLE city(cityid VARCHAR(100),"
				+ "cityname VARCHAR(100),"
				+ "spellname VARCHAR(100),"
				+ "firstletter VARCHAR(10),"
				+ "acronym VARCHAR(10),"
				+ "state VARCHAR(10),"
				+ "PRIMARY KEY (cityid)" + ");");
		
		// 微博表
		db.execSQL("CREATE TABLE microblog(weiboid VARCHAR(100) NOT NULL,"
				+ "weibotitle VARCHAR(255),"
				+ "weibofrom VARCHAR(100),"
				+ "weibopic VARCHAR(255),"
				+ "weibobigpic VARCHAR(255),"
				+ "weiboresid INTEGER(10),"
				+ "weibosubtext VARCHAR(1000),"
				+ "weibocontext VARCHAR(1000),"
				+ "weibotime INTEGER(100),"
				+ "weibourl VARCHAR(255),"
				+ "weiboheadUrl Text,"
				+"istransform VARCHAR(10),"
				+ "PRIMARY KEY (weiboid)"
                + ");");
		
		// Collection rows repeat the info table's columns, without isread and with collectiontime
		// added, and use the same infoid key, so one article can be collected only once.
		db.execSQL("CREATE TABLE collection(infoid VARCHAR(100) NOT NULL,"
				+ "resourceid VARCHAR(100),"
				+ "resourcename VARCHAR(100),"
				+ "infotitle VARCHAR(255),"
				+ "titlesubtext VARCHAR(255),"
				+ "subtitle VARCHAR(255),"
				+ "imageurl VARCHAR(255),"
				+ "source VARCHAR(100),"
				+ "collectiontime VARCHAR(100),"//收藏时间
				+ "time VARCHAR(100),"
				+ "url VARCHAR(100),"
				+ "contenturl VARCHAR(100),"
				+ "downurl VARCHAR(100),"
				+ "orderid INTEGER(10),"
				+ "topid INTEGER(10),"
				+ "poitype VARCHAR(100),"
				+ "address VARCHAR(100),"
				+ "poiLocation VARCHAR(100),"
				+ "zttype VARCHAR(10),"
				+ "ztid VARCHAR(10),"
				+ "zname VARCHAR(100),"
				+ "commentnum INTEGER(10),"
				+ "infotype VARCHAR(100),"
				+ "listtype VARCHAR(100),"
				+ "PRIMARY KEY (INFOID)"+ 
				");");
		
		// Message rows also mirror info, adding sendtime beside the publish time and keeping
		// isread; PRIMARY KEY (INFOID) names the infoid column because SQLite identifiers are
		// case-insensitive.
		db.execSQL("CREATE TABLE message(infoid VARCHAR(100) NOT NULL,"
				+ "resourceid VARCHAR(100),"
				+ "resourcename VARCHAR(100),"
				+ "infotitle VARCHAR(255),"
				+ "titlesubtext VARCHAR(255),"
				+ "subtitle VARCHAR(255),"
				+ "imageurl VARCHAR(255),"
				+ "source VARCHAR(100),"
				+ "time VARCHAR(100),"//信息发布时间
				+"sendtime VARCHAR(100),"//信息提示时间
				+ "url VARCHAR(100),"
				+ "contenturl VARCHAR(100),"
				+ "downurl VARCHAR(100),"
				+ "orderid INTEGER(10),"
				+ "topid INTEGER(10),"
				+ "poitype VARCHAR(100),"
				+ "address VARCHAR(100),"
				+ "poiLocation VARCHAR(100),"
				+ "zttype VARCHAR(10),"
				+ "ztid VARCHAR(10),"
				+ "zname VARCHAR(100),"
				+ "commentnum INTEGER(10),"
				+ "infotype VARCHAR(100),"
				+ "listtype VARCHAR(100),"
				+"isread VARCHAR(10),"
				+ "PRIMARY KEY (INFOID)"+ 
				");");
		
		//用户信息表
		db.execSQL("CREATE TABLE userinfo(tid INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "userid VARCHAR(100),"
				+ "username VARCHAR(100)," 
				+ "headurl VARCHAR(100)," 
				+ "phone VARCHAR(100),"
				+ "email VARCHAR(100),"
				+ "type VARCHAR(10)"
                + ");");
		/** 我要订阅 */
		//订阅分类表
		db.execSQL("CREATE TABLE subscribeclassify(classid VARCHAR(100),"
				+ "classname VARCHAR(100),"
				+ "orderid INTEGER(100)," 
				+ "classbgcolor VARCHAR(100)," 
				+ "PRIMARY KEY (classid)"+ 
				");");
		//订阅原始资讯表
		db.execSQL("CREATE TABLE subscribeinfo(tid INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "resourceid VARCHAR(100),"
				+ "resourcename VARCHAR(100),"
				+ "resourcetype VARCHAR(10),"
				+ "commontype VARCHAR(10),"
				+ "hudongtype VARCHAR(10),"
				+ "hudongurl VARCHAR(100),"
				+ "cateimgurl VARCHAR(255),"
				+ "bannerid VARCHAR(100),"
				+ "islogin VARCHAR(100),"
				+ "orderid INTEGER(10),"
				+ "weibotype VARCHAR(10),"
				+ "parid VARCHAR(100),"
				+ "classid VARCHAR(100)" + ");");
		//我的订阅资讯渠道表
		db.execSQL("CREATE TABLE my_subscribelist(tid INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "resourceid VARCHAR(100),"
				+ "oprtime VARCHAR(100),"
				+ "topid INTEGER(10),"
				+ "loginid VARCHAR(100)" + ");");
		
		/** 微服务 */
		//卡片标签表
		db.execSQL("CREATE TABLE card_tag(tid INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "tagid VARCHAR(100),"
				+ "tagname VARCHAR(100),"
				+ "resourceid VARCHAR(100),"
				+ "resname VARCHAR(100),"
				+ "orderid INTEGER(10),"
				+"time VARCHAR(100)"+ ");");
		//卡片标签内容表
		db.execSQL("CREATE TABLE card_info(infoid VARCHAR(100) NOT NULL,"
				+ "resourceid VARCHAR(100),"
				+ "resourcename VARCHAR(100),"
				+ "tagid VARCHAR(100),"
				+ "infotitle VARCHAR(255),"
				+ "titlesubtext VARCHAR(255),"
				+ "subtitle VARCHAR(255),"
				+ "imageurl VARCHAR(255),"
				+ "source VARCHAR(100),"
				+ "time VARCHAR(100)," +
						"url VARCHAR(100),"
				+ "contenturl VARCHAR(100)," 
				+ "downurl VARCHAR(100),"
				+ "orderid INTEGER(10),"
				+ "topid INTEGER(10),"
				+ "poitype VARCHAR(100),"
				+ "address VARCHAR(100),"
				+ "poiLocation VARCHAR(100),"
				+"ztid VARCHAR(10),"
				+ "zname VARCHAR(100),"
				+ "commentnum INTEGER(10),"
				+ "infotype VARCHAR(100),"
				+ "listtype VARCHAR(100),"
				+ "PRIMARY KEY (infoid)"+ 
				");");
		
		//互动文件缓存表
		db.execSQL("CREATE TABLE HUDONGFILE(tid INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "transactno VARCHAR(100) NOT NULL,"
				+ "querycode VARCHAR(100) NOT NULL"
				+");");

		//意见征集

		db.execSQL("CREATE TABLE idealevy(solicitationid VARCHAR(100) NOT NULL,"
				+ "titleStr VARCHAR(100),"
				+ "startTime VARCHAR(100),"
			    + "endTime VARCHAR(100),"
			    +"state VARCHAR(10),"
			    +"orderid INTEGER(100),"
			    +"topid VARCHAR(100),"
				+"time VARCHAR(100),"
			    + "PRIMARY KEY (solicitationid)"
				+ ");");

		//问卷
		db.execSQL("CREATE TABLE survey(surveyid VARCHAR(100) NOT NULL,"
				+ "titleStr VARCHAR(100),"
				+ "startTime VARCHAR(100),"
				+ "endTime VARCHAR(100),"
				+ "surveyState VARCHAR(10),"
				+ "orderid INTEGER(100),"
				+ "topid VARCHAR(100),"
				+ "time VARCHAR(100),"
				+ "PRIMARY KEY (surveyid)"
				+ ");");

		//问卷调查ID关联表
		db.execSQL("CREATE TABLE survey_relation(tid INTEGER PRIMARY KEY AUTOINCREMENT, surveyid VARCHAR(100));");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
