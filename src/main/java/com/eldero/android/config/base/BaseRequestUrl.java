/*
 * Builds the full request addresses for the app's server endpoints as plain strings and does no
 * network I/O itself. Most methods take a base path from a BaseConfig instance or a literal host,
 * then append the shared BaseConfig identifiers SITEID, CLIENTTYPE, VERSION and UUID plus per-call
 * parameters as key=value pairs. A separate group is built on the static LEADERMAILBOXHTTPHOST and
 * sysid fields. The md5 helper supplies the hex digests used for order tokens, a hashed password
 * and a phone check value. Callers get the single instance from getInstance and may call any
 * builder in any order, since no builder changes state.
 */
package com.eldero.android.config.base;

import android.os.Bundle;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BaseRequestUrl {
	/**
	 * Holds the one shared instance; it stays null until the first getInstance call creates it,
	 * and every later call returns that same object.
	 */
	private static BaseRequestUrl mRequest;
	/**
	 * Source of the per-endpoint base paths such as splashapi and infolistapi; it is created once
	 * with the instance, so every builder on the singleton reads the same BaseConfig object.
	 */
	private BaseConfig config = new BaseConfig();
	/**
	 * Base for every mailbox-style builder below; since it is public, static and not final, a
	 * reassignment takes effect for all later calls, because each builder reads it at call time
	 * rather than keeping a copy.
	 */
	public static String LEADERMAILBOXHTTPHOST = "http://api.vendor.example//Interface/LDXX/";
	/**
	 * Sent under the sysid key by the mailbox builders; like the host above it is read on every
	 * call, so changing it alters later requests without recreating the instance.
	 */
	public static String sysid = "1";
	
	/**
	 * Private so that instances only come from getInstance.
	 */
	private BaseRequestUrl() {

	}

	/**
	 * 单例获取BaseRequestUrl实例
	 * 
	 * @return BaseRequestUrl实例
	 */
	public static BaseRequestUrl getInstance() {
		// The first call allocates the instance and the null check keeps later calls from
		// replacing it, so every caller shares the same config object.
		if (null == mRequest) {
			mRequest = new BaseRequestUrl();
		}
		return mRequest;
	}

	/**
	 * 获取启动界面所需的地址
	 * 
	 * @param flag
	 *            是否取启动界面的标志
	 * @return
	 */
	public String getUrlSplash(String flag) {
		// Callers must pass values already fit for a query string, since nothing here escapes
		// them; flag is appended last, after the shared identifiers.
		String url = config.splashapi + "?siteid=" + BaseConfig.SITEID + "&uuid=" + BaseConfig.UUID + "&version="
				+ BaseConfig.VERSION + "&clienttype=" + BaseConfig.CLIENTTYPE + "&flag=" + flag;
		return url;
	}

	/**
	 * 获取全部分类列表
	 * 
	 * @param channelId
	 *            父栏目ID
	 * @param flag
	 *            是否取子栏目列表的标志
	 * @return 二级列表的地址
	 */
	public String getAllcolUrl(String channelId,String flag) {
		String url = config.allcolapi + "?siteid=" + BaseConfig.SITEID + "&clienttype=" + BaseConfig.CLIENTTYPE
				+ "&uuid=" + BaseConfig.UUID + "&version=" + BaseConfig.VERSION + "&channelid=" + channelId
				+ "&flag=" + flag;
		// Every category-list address is written to the Android log at info level under the scx
		// tag before it is returned, so the device log shows the UUID and channel ID of each such
		// request.
		Log.i("scx", "url===" + url);
		return url;
	}

	/**
	 * 获取二级子栏目列表
	 * 
	 * @param cateId
	 *            父栏目ID
	 * @param flag
	 *            是否取子栏目列表的标志
	 * @return 二级列表的地址
	 */
	public String getColUrl(String cateId, String flag) {
		// Same shape as getAllcolUrl but keyed by cateid instead of channelid, and with no
		// logging.
		String url = config.colapi + "?siteid=" + BaseConfig.SITEID + "&clienttype=" + BaseConfig.CLIENTTYPE
				+ "&uuid=" + BaseConfig.UUID + "&version=" + BaseConfig.VERSION + "&cateid=" + cateId + "&flag=" + flag;
		return url;
	}

	/**
	 * 获取资讯列表
	 * 
	 * @param resourceids
	 *            栏目的ID
	 * @param ordertype
	 *            0:取最上面的列表 1:取最新的列表 2:取以前的列表
	 * @param topid
	 *            栏目列表的最上面ID
	 * @param orderid
	 *            列表最下面的ID
	 * @param flag
	 *            ture表示第一次，否则是false
	 * @param type
	 *            请求类型,0表示启动时请求的资讯,1表示刷新菜单列表,默认为1
	 * @param page
	 *            每页显示条数
	 * @return
	 */
	public String getUrlInfo(String resourceids, int ordertype, String topid, String orderid, String time, String flag,
			int type, int page) {
		// ordertype, type and page are ints rendered in decimal; for example ordertype 1, type 0
		// and page 20 produce &ordertype=1 … &type=0&page=20. The time argument, which the javadoc
		// omits, is passed through under the time key.
		String url = config.infolistapi + "?siteid=" + BaseConfig.SITEID + "&clienttype=" + BaseConfig.CLIENTTYPE
				+ "&version=" + BaseConfig.VERSION + "&uuid=" + BaseConfig.UUID + "&resourceid=" + resourceids
				+ "&ordertype=" + ordertype + "&topid=" + topid + "&orderid=" + orderid + "&time=" + time + "&flag="
				+ flag + "&type=" + type + "&page=" + page;
		return url;
	}

	/**
	 * 文字文章内容
	 * 
	 * @param titleId
	 *            文章的ID
	 * @param resourceid
	 *            栏目ID
	 * @return
	 */
	public String getUrlContent(String titleId, String resourceid) {
		// getUrlContent and getUrlKuContent build identical queries and differ only in the base
		// path taken from config, article versus kuarticle; titleId is the first argument but is
		// sent after resourceid.
		String url = config.article + "?siteid=" + BaseConfig.SITEID + "&clienttype=" + BaseConfig.CLIENTTYPE
				+ "&version=" + BaseConfig.VERSION + "&uuid=" + BaseConfig.UUID + "&resourceid=" + resourceid
				+ "&titleid=" + titleId;

		return url;
	}

	/**
	 * 图片新闻内容
	 * 
	 * @param titleId
	 *            文章的ID
	 * @param resourceid
	 *            栏目ID
	 * @return
	 */
	public String getUrlKuContent(String titleId, String resourceid) {
		String url = config.kuarticle + "?siteid=" + BaseConfig.SITEID + "&clienttype=" + BaseConfig.CLIENTTYPE
				+ "&version=" + BaseConfig.VERSION + "&uuid=" + BaseConfig.UUID + "&resourceid=" + resourceid
				+ "&titleid=" + titleId;

		return url;
	}

	/**
	 * 获取一级栏目
	 * 
	 * @return
	 */
	public String getChannleUrl() {
		// Only the four shared identifiers are sent, so the result changes only when the
		// BaseConfig values change; getUpdateUrl builds the same query against the update path.
		String url = config.channelsapi + "?siteid=" + BaseConfig.SITEID + "&clienttype=" + BaseConfig.CLIENTTYPE
				+ "&version=" + BaseConfig.VERSION + "&uuid=" + BaseConfig.UUID;
		return url;
	}

	/**
	 * 更新版本
	 * 
	 * @return
	 */
	public String getUpdateUrl() {
		String url = config.update + "?siteid=" + BaseConfig.SITEID + "&clienttype=" + BaseConfig.CLIENTTYPE
				+ "&version=" + BaseConfig.VERSION + "&uuid=" + BaseConfig.UUID;
		return url;
	}

	/**
	 * 图片获取地址，用来检验此图片的点赞数
	 * 
	 * @param titleid
	 *            资讯ID
	 * @param channelId
	 *            栏目ID
	 * @param type
	 *            0:获取点赞成功与否 1:获取点赞数
	 * @return
	 */
	public String getPraiseUrl(String titleid, String channelId, int type) {
		// getPraiseUrl and getNumUrl send the same keys in the same order and differ only in base
		// path, praise versus praiseNum; channelId here is sent under the resourceid key.
		String url = config.praise + "?siteid=" + BaseConfig.SITEID + "&uuid=" + BaseConfig.UUID + "&clienttype="
				+ BaseConfig.CLIENTTYPE + "&version=" + BaseConfig.VERSION + "&titleid=" + titleid + "&resourceid="
				+ channelId + "&type=" + type;
		return url;
	}

	/**
	 * 获取点赞数的网络请求地址
	 * 
	 * @param titleid
	 *            标题ID
	 * @param resourceid
	 *            栏目ID
	 * @return
	 */
	public String getNumUrl(String titleid, String resourceid, int type) {
		String url = config.praiseNum + "?siteid=" + BaseConfig.SITEID + "&uuid=" + BaseConfig.UUID + "&clienttype="
				+ BaseConfig.CLIENTTYPE + "&version=" + BaseConfig.VERSION + "&titleid=" + titleid + "&resourceid="
				+ resourceid + "&type=" + type;
		return url;
	}

	/**
	 * 评论图片提交的网络请求地址
	 * 
	 * @return
	 */
	public String getCommentUrl() {
		// Returns the configured comment path unchanged, with none of the shared identifiers
		// appended.
		String url = config.comment;
		return url;
	}

	/**
	 * 评论列表地址
	 * 
	 * @param titleid
	 *            资讯ID
	 * @param resourceid
	 *            栏目ID
	 * @param commentid
	 *            评论id
	 * @param ctype
	 *            请求方向，0为向上请求，1为向下请求
	 * @param type
	 *            1资讯2政务
	 * @return
	 */
	public String getCommentListUrl(String titleid, String resourceid, String commentid, String ctype, int type) {
		// The page size is not a parameter: page always carries BaseConfig.LIST_COUNT, while
		// commentid and ctype set the position and direction of the window; ctype is a String, so
		// the caller supplies its 0 or 1 as text.
		String url = config.commentList + "?siteid=" + BaseConfig.SITEID + "&uuid=" + BaseConfig.UUID + "&clienttype="
				+ BaseConfig.CLIENTTYPE + "&version=" + BaseConfig.VERSION + "&titleid=" + titleid + "&resourceid="
				+ resourceid + "&commentid=" + commentid + "&page=" + BaseConfig.LIST_COUNT + "&ctype=" + ctype
				+ "&type=" + type;
		return url;
	}

	/**
	 * 取推送通知的地址
	 * 
	 * @param sendtime
	 *            发送的时间
	 * @param flag
	 *            第一次首次展现
	 * @return
	 */
	public String getMessageUrl(String sendtime, String flag, int type) {
		// Also uses the fixed LIST_COUNT for page; type is sent before flag, the reverse of their
		// order in the signature.
		String url = config.pushlist + "?siteid=" + BaseConfig.SITEID + "&clienttype=" + BaseConfig.CLIENTTYPE
				+ "&version=" + BaseConfig.VERSION + "&uuid=" + BaseConfig.UUID + "&sendtime=" + sendtime + "&type="
				+ type + "&flag=" + flag + "&page=" + BaseConfig.LIST_COUNT;
		return url;
	}

	/**
	 * 获取资讯模块的单个信息
	 * 
	 * @param titleid
	 *            信息的ID
	 * @return
	 */
	public String getInfoDetailUrl(String titleid) {
		String url = config.infodetail + "?siteid=" + BaseConfig.SITEID + "&clienttype=" + BaseConfig.CLIENTTYPE
				+ "&version=" + BaseConfig.VERSION + "&uuid=" + BaseConfig.UUID + "&titleid=" + titleid;
		return url;
	}

	/**
	 * 搜索资讯列表
	 * 
	 * @param keyWord
	 *            搜索的关键字
	 * @param selectTxetId
	 *            栏目ID
	 * @param nowpage
	 *            当前页数
	 * @return
	 */
	public String getSearchInfoUrl(String keyWord, String selectTxetId, int nowpage) {
		// page is the caller's nowpage while num is the fixed LIST_COUNT, and type is always
		// BaseConfig.SEARCH_TYPE rather than a caller value.
		String url = config.searchinfolist + "?siteid=" + BaseConfig.SITEID + "&clienttype=" + BaseConfig.CLIENTTYPE
				+ "&version=" + BaseConfig.VERSION + "&uuid=" + BaseConfig.UUID + "&keyword=" + keyWord + "&type="
				+ BaseConfig.SEARCH_TYPE + "&resourceid=" + selectTxetId + "&page=" + nowpage + "&num="
				+ BaseConfig.LIST_COUNT;
		return url;
	}

	/**
	 * 获取新浪微博列表
	 * 
	 * @param resourceid
	 *            资源栏目ID
	 * @param nowpage
	 *            当前所在页
	 * @return
	 */
	public String getMicroBlogSinaUrl(String resourceid, int nowpage) {
		// This builder and the three after it spell the keys siteId and clientType in camel case,
		// unlike the lowercase siteid and clienttype elsewhere, so copying a query between
		// builders changes the keys sent; count is the fixed LIST_COUNT and page is nowpage.
		String url = config.sinablog + "?siteId=" + BaseConfig.SITEID + "&uuid=" + BaseConfig.UUID + "&clientType="
				+ BaseConfig.CLIENTTYPE + "&version=" + BaseConfig.VERSION + "&resourceid=" + resourceid + "&count="
				+ BaseConfig.LIST_COUNT + "&page=" + nowpage;
		return url;
	}

	/**
	 * 获取腾讯微博列表
	 * 
	 * @param resourceid
	 *            栏目ID
	 * @param pageflag
	 *            0表示app第一页 1表示app下一页 2表示app下一页没有啦
	 * @param pagetime
	 *            微博发布时间
	 * @param lastid
	 * @return
	 */
	public String getMicroBlogQQUrl(String resourceid, int pageflag, String pagetime, String lastid) {
		// reqnum carries the fixed LIST_COUNT, while pageflag, pagetime and lastid together locate
		// the next page; pageflag is appended in decimal.
		String url = config.qqblog + "?siteId=" + BaseConfig.SITEID + "&uuid=" + BaseConfig.UUID + "&clientType="
				+ BaseConfig.CLIENTTYPE + "&version=" + BaseConfig.VERSION + "&resourceid=" + resourceid + "&pageflag="
				+ pageflag + "&pagetime=" + pagetime + "&lastid=" + lastid + "&reqnum=" + BaseConfig.LIST_COUNT;
		return url;
	}

	/**
	 * 获取天气界面的数据
	 * 
	 * @param resourceid
	 *            栏目ID
	 * @param citycode
	 *            城市编码
	 * @param cityname
	 *            城市名称
	 * @return 天气界面的网络请求地址
	 */
	public String getWeatherInfoUrl(String resourceid, String citycode, String cityname) {
		// Both the code and the name of the city are sent, with resourceid naming the column.
		String url = config.weatherInfo + "?siteId=" + BaseConfig.SITEID + "&uuid=" + BaseConfig.UUID + "&clientType="
				+ BaseConfig.CLIENTTYPE + "&version=" + BaseConfig.VERSION + "&resourceid=" + resourceid + "&citycode="
				+ citycode + "&cityname=" + cityname;
		return url;
	}

	/**
	 * 获取天气城市列表的网络请求地址
	 * 
	 * @param resourceid
	 *            栏目ID
	 * @param flag
	 *            是否取历史城市列表的标志
	 * @return
	 */
	public String getWeatherCityUrl(String resourceid, String flag) {
		String url = config.weatherCity + "?siteId=" + BaseConfig.SITEID + "&uuid=" + BaseConfig.UUID + "&clientType="
				+ BaseConfig.CLIENTTYPE + "&version=" + BaseConfig.VERSION + "&resourceid=" + resourceid + "&flag="
				+ flag;
		return url;
	}

	/**
	 * 获取用户登录网络请求地址
	 * 
	 * @return
	 */
	public String getUserLoginUrl() {
		// getUserLoginUrl and getUserRegisterUrl return the configured paths with no query
		// attached.
		String url = config.userlogin;
		return url;
	}

	/**
	 * 获取用户注册网络地址
	 * 
	 * @return
	 */
	public String getUserRegisterUrl() {
		String url = config.userregist;
		return url;
	}

	/**
	 * 获取验证码的网络地址
	 * 
	 * @param phonenum
	 * @return
	 */
	public String getSendCode(String phonenum) {
		// The phone number is sent as given; getyanzhengma, by contrast, also sends an md5 of it.
		String url = config.sendcode + "?siteid=" + BaseConfig.SITEID + "&clienttype=" + BaseConfig.CLIENTTYPE
				+ "&version=" + BaseConfig.VERSION + "&uuid=" + BaseConfig.UUID + "&phone=" + phonenum;
		return url;
	}

	/**
	 * 
	 * @param flag
	 *            flag为1表示文件存储根，2表示图片，3表示视频，4表示音频，0表示全部分类
	 * @return
	 */
	public String getSubClassify(String flag) {
		// flag is a String, so the caller passes the category digit as text, for example "2" for
		// pictures.
		String url = config.subclassify + "?siteid=" + BaseConfig.SITEID + "&clienttype=" + BaseConfig.CLIENTTYPE
				+ "&version=" + BaseConfig.VERSION + "&uuid=" + BaseConfig.UUID + "&flag=" + flag;
		return url;
	}

	/**
	 * 
	 * @param flag
	 * @return
	 */
	public String getBookcates(String flag) {
		String url = config.bookcates + "?siteid=" + BaseConfig.SITEID + "&clienttype=" + BaseConfig.CLIENTTYPE
				+ "&version=" + BaseConfig.VERSION + "&uuid=" + BaseConfig.UUID + "&flag=" + flag;
		return url;
	}

	/**
	 * 
	 * @param userid
	 *            查询用户的ID
	 * @return
	 */
	public String getMyCateslist(String userid) {
		// userid goes out under the loginid key.
		String url = config.mycateslist + "?siteid=" + BaseConfig.SITEID + "&clienttype=" + BaseConfig.CLIENTTYPE
				+ "&version=" + BaseConfig.VERSION + "&uuid=" + BaseConfig.UUID + "&loginid=" + userid;
		return url;
	}

	/**
	 * 
	 * @param id
	 *            需要关注的分类ID
	 * @param userid
	 *            用户的ID
	 * @return
	 */
	public String getMyaddcates(String id, String userid, int type) {
		// id is sent as resourceid and userid as loginid; type is appended in decimal.
		String url = config.myaddcates + "?siteid=" + BaseConfig.SITEID + "&clienttype=" + BaseConfig.CLIENTTYPE
				+ "&version=" + BaseConfig.VERSION + "&uuid=" + BaseConfig.UUID + "&loginid=" + userid + "&resourceid="
				+ id + "&type=" + type;
		return url;
	}

	/**
	 * 
	 * @param id
	 *            分类的ID
	 * @param type
	 *            0：降序(默认),1:升序
	 * @return
	 */
	public String getCardInfo(String id, String mintime, int type) {
		// mintime is sent under the orderid key, and page is the fixed CARD_LIST_COUNT, so the
		// caller controls only the starting point and sort direction.
		String url = config.cardinfo + "?siteid=" + BaseConfig.SITEID + "&clienttype=" + BaseConfig.CLIENTTYPE
				+ "&version=" + BaseConfig.VERSION + "&uuid=" + BaseConfig.UUID + "&resourceid=" + id + "&orderid="
				+ mintime + "&type=" + type + "&page=" + BaseConfig.CARD_LIST_COUNT;
		return url;
	}

	/**
	 * 获取众筹信息列表的网络地址
	 * 
	 * @param count
	 *            返回的信息条数
	 * @param topid
	 *            返回两个ID之间的条数
	 * @param classid
	 *            分类的ID
	 * @return
	 */
	public String getPublicFact(String count, int topid,String classid){
		// count becomes pagesize and topid becomes maxid; for example count "10" and topid 0 give
		// &pagesize=10&maxid=0 before classid.
		String url=config.factlist + "?siteid=" + BaseConfig.SITEID + "&clienttype=" + BaseConfig.CLIENTTYPE
				+"&uuid=" + BaseConfig.UUID+"&version=" + BaseConfig.VERSION+"&pagesize="+count+"&maxid="+topid+"&classid="+classid;
		return url;
	}
	
	/**
	 * 我的众筹信息列表
	 * @param pagesize
	 * @param maxid
	 * @param loginid
	 * @return
	 */
	public String getMySelfFact(String pagesize,int maxid,String loginid){
		// Same paging keys as getPublicFact, with loginid in place of classid and the myfactlist
		// path.
		String url=config.myfactlist+"?siteid="+BaseConfig.SITEID + "&clienttype=" + BaseConfig.CLIENTTYPE
				+"&uuid=" + BaseConfig.UUID+"&version=" + BaseConfig.VERSION+"&pagesize="+pagesize+"&maxid="+maxid+"&loginid="+loginid;
		return url;
	}
	
	/**
	 * 获取众筹信息的分类数组
	 * @return
	 */
	public String getFactClassfy(){
		String url=config.factclassfy + "?siteid=" + BaseConfig.SITEID + "&clienttype=" + BaseConfig.CLIENTTYPE
				+"&uuid=" + BaseConfig.UUID+"&version=" + BaseConfig.VERSION;
		return url;
	}
	
	/**
	 * 获取众筹信息的详情
	 * @param infoid
	 * @return
	 */
	public String getFactDetial(String infoid){
		String url =config.factdetail + "?siteid=" + BaseConfig.SITEID + "&clienttype=" + BaseConfig.CLIENTTYPE
				+"&uuid=" + BaseConfig.UUID+"&version=" + BaseConfig.VERSION+"&infoid="+infoid;
		return url;
	}
	
	/**
	 * 获取电视购物的分类信息
	 * @return
	 */
	public String getshopclassify(){
		// The shop builders use literal addresses rather than paths from config, so moving these
		// endpoints means editing each method.
		String url="http://api.vendor.example/Interface/base/shop/colapi.jsp?"+"siteid=" + BaseConfig.SITEID + "&clienttype=" + BaseConfig.CLIENTTYPE
				+ "&uuid=" + BaseConfig.UUID 
				+"&version="+BaseConfig.VERSION;
		return url;
	}
	
	/**
	 * 获取电视购物的商品列表
	 * @param pagenum
	 * @param classify
	 * @param place
	 * @param order
	 * @return
	 */
	public String getshopList(int pagenum,String classify,String place,String order){
		// The page size is fixed at 15 whatever the caller wants; pagenum is the only paging
		// input.
		int pagesize = 15;
		String url = "http://api.vendor.example/Interface/base/shop/listapi.jsp?" + "siteid=" + BaseConfig.SITEID
				+ "&clienttype=" + BaseConfig.CLIENTTYPE + "&uuid=" + BaseConfig.UUID + "&version=" + BaseConfig.VERSION
				+ "&pagesize=" + pagesize + "&pagenum=" + pagenum + "&classify=" + classify + "&place=" + place
				+ "&order=" + order;
		return url;
	}
	/**
	 * 电视购物地址管理
	 * @param userid
	 * @return
	 */
	public String getShopplacemanage(String userid){
		// userid is sent under the username key here, whereas the other shop address builders send
		// it as userid.
		String url = "http://api.vendor.example/Interface/base/shop/address.jsp?" + "siteid=" + BaseConfig.SITEID
				+ "&clienttype=" + BaseConfig.CLIENTTYPE + "&uuid=" + BaseConfig.UUID + "&version=" + BaseConfig.VERSION
				+ "&username=" + userid ;
		return url;
	}
	/**
	 * 删除地址
	 * @param userid
	 * @param id
	 * @return
	 */
	public String getdeleteplace(String userid, String id) {
		String url = "http://api.vendor.example/Interface/base/shop/deladdress.jsp?" + "siteid=" + BaseConfig.SITEID
				+ "&clienttype=" + BaseConfig.CLIENTTYPE + "&uuid=" + BaseConfig.UUID + "&version=" + BaseConfig.VERSION
				+ "&userid=" + userid + "&id=" + id;
		return url;
	}

	/**
	 * 设置默认地址
	 * @param userid
	 * @param id
	 * @return
	 */
	public String setdefaultplace(String userid, String id) {
		String url = "http://api.vendor.example/Interface/base/shop/defaultaddress.jsp?" + "siteid=" + BaseConfig.SITEID
				+ "&clienttype=" + BaseConfig.CLIENTTYPE + "&uuid=" + BaseConfig.UUID + "&version=" + BaseConfig.VERSION
				+ "&userid=" + userid + "&id=" + id;
		return url;
	}

	/**
	 * 新增地址
	 * @param userid
	 * @param user
	 * @param youbian
	 * @param phone
	 * @param sheng
	 * @param shi
	 * @param qu
	 * @param street
	 * @return
	 */
	public String getShopaddplace(String userid,String user,String phone,String sheng,String shi,String qu,String street,String youbian){
		// The argument order differs from the javadoc: youbian comes last and becomes postcode,
		// user becomes name, sheng province, shi city, qu dc and street place.
		String url = "http://api.vendor.example/Interface/base/shop/newaddress.jsp?" + "siteid=" + BaseConfig.SITEID
				+ "&clienttype=" + BaseConfig.CLIENTTYPE + "&uuid=" + BaseConfig.UUID + "&version=" + BaseConfig.VERSION
				+ "&userid=" + userid + "&name=" + user + "&phone="+ phone+ "&province=" + sheng + "&city=" + shi
				+ "&dc=" + qu + "&place=" + street + "&postcode=" + youbian;
		return url;
	}
	/**
	 * 获取订单列表
	 * @param userid
	 * @param time
	 * @return
	 */
	public String getorderlist(String userid,String time){
		// Orders are paged 10 at a time, with time sent as lasttime to mark where the next page
		// starts.
		String url = "http://api.vendor.example/Interface/base/shop/paylist.jsp?" + "siteid=" + BaseConfig.SITEID
				+ "&clienttype=" + BaseConfig.CLIENTTYPE + "&uuid=" + BaseConfig.UUID + "&version=" + BaseConfig.VERSION
				+ "&userid=" + userid + "&pagesize="+10+"&lasttime="+time;
		return url;
	}
	/**
	 * 删除定单
	 * @param userid
	 * @param ordernumber
	 * @param currenttime
	 * @return
	 */
	public String getdeleteorder(String userid,String ordernumber,String currenttime){
		// The token is the md5 of userid, ordernumber and currenttime joined with the literal
		// suffix token and no separators; for example "7", "A1" and "99" hash the string
		// 7A199token. The same three values are also sent in the query, so the token changes
		// whenever any of them or their order changes.
		String md5str = userid + ordernumber + currenttime + "token";
		String token=md5(md5str);
		String url = "http://api.vendor.example/Interface/base/shop/delpay.jsp?" + "siteid=" + BaseConfig.SITEID
				+ "&clienttype=" + BaseConfig.CLIENTTYPE + "&uuid=" + BaseConfig.UUID + "&version=" + BaseConfig.VERSION
				+ "&userid=" + userid + "&ordernumber="+ordernumber+"&currenttime="+currenttime+"&token="+token;
		return url;
	}
	/**
	 * 电视购物提交定单
	 * @param id
	 * @param number
	 * @param allprice
	 * @param userid
	 * @param express
	 * @param address
	 * @param phone
	 * @param place
	 * @param postcode
	 * @param currenttime
	 * @param fptt
	 * @return
	 */
	public String getShoptijiaoorder(String id,int number,float allprice,String userid,int express,String address,String phone,String place,String postcode,String currenttime,String fptt){
		// The token input joins id, number, allprice, userid, currenttime and the token suffix.
		// String.valueOf renders the float in Java's format, so id "3", number 2, allprice 10f,
		// userid "u" and currenttime "5" hash 3210.0u5token. express, address, phone, place,
		// postcode and fptt are not part of the token.
		String md5str = id + String.valueOf(number) + String.valueOf(allprice) + userid + currenttime + "token";
		String token=md5(md5str);
		// allprice is appended with the same float formatting used in the token, so the hashed and
		// sent text match; address goes out under the name key.
		String url = "http://api.vendor.example/Interface/base/shop/submitpay.jsp?" + "siteid=" +BaseConfig.SITEID
				+ "&clienttype=" +BaseConfig.CLIENTTYPE+ "&uuid=" +BaseConfig.UUID + "&version=" + BaseConfig.VERSION
				+ "&id=" + id + "&number="+number+"&allprice="+allprice+"&userid="+userid+"&express="+express+"&name="+address+"&phone="+phone+"&place="+place
				+"&currenttime="+currenttime+"&token="+token+"&fptt="+fptt+"&postcode="+postcode;
		return url;
	}

	/**
	 * Returns a fixed address with no query string; getUrlFunds, getUrlPFA and getUrlLoan follow
	 * the same pattern with their own paths.
	 */
	public String getUrlSheBao(String id, String name) {
		String url = "http://api.vendor.example/Interface/SBCX/SBCX.jsp";
		return url;
	}

	public String getUrlFunds(String id, String name) {
		String url = "http://api.vendor.example/Interface/GJJCX/GJJCX.jsp";
		return url;
	}

	public String getUrlPFA(String id, String colid, String title_id) {
		String url = "http://api.vendor.example/Interface/GJJCX/GJJZH.jsp";
		return url;
	}

	public String getUrlLoan(String id, String colid, String title_id) {
		String url = "http://api.vendor.example/Interface/GJJCX/GJJDKZH.jsp";
		return url;
	}
	
	public String getBuMenListUrl(){
		// Only sysid is sent; none of the shared BaseConfig identifiers are added to the
		// department list request.
		String url = LEADERMAILBOXHTTPHOST + "SubObject.jsp?" + "sysid=" + sysid;
		return url;
	}
	
	public String submitFileUrl(Bundle bundle){
		// Bundle.getString returns null for an absent key, and string concatenation renders null
		// as the text null, so a missing entry is sent as the literal value null rather than left
		// out.
		String ispublic = bundle.getString("ispublic");
		String title = bundle.getString("title");
		String name = bundle.getString("name");
		String mphone = bundle.getString("mphone");
		String email = bundle.getString("email");
		String content = bundle.getString("content");
		String code = bundle.getString("code");
		String groupid = bundle.getString("groupid");
		String filepath = bundle.getString("filepath");
		String userid = bundle.getString("userid");
		// uuid comes from BaseConfig and sysid from this class's static field; the other ten
		// values come from the bundle in the order written.
		String url = LEADERMAILBOXHTTPHOST + "mailwrite.jsp?" + "sysid=" + sysid + "&ispublic=" + ispublic + "&title=" + title + 
				"&name=" + name + "&mphone=" + mphone + "&email=" + email + "&content=" + content + "&code=" + code + 
				"&uuid=" + BaseConfig.UUID + "&groupid=" + groupid + "&filepath=" + filepath + "&userid=" + userid;
		return url;
	}
	
	/*
	 *获取信件列表的网络请求路径
	 */
	public String getFileListUrl(Bundle bundle){
		String pagenum = bundle.getString("pagenum");
		// The page size is the fixed text 15; only pagenum, pwd and keyword come from the bundle.
		String num = "15";
		String pwd = bundle.getString("pwd");
		String keyword = bundle.getString("keyword");
		String url = LEADERMAILBOXHTTPHOST + "getTransactList.jsp?" + "sysid=" + sysid + "&pwd=" + pwd + 
				"&pagenum=" + pagenum + "&num=" + num + "&keyword=" + keyword;
		return url;
	}
	
	/**
	 * Returns the bare searchTransact path; searchFileUrl builds the same path with sysid,
	 * mailnumber and querycode attached.
	 */
	public String getFileContentUrl(String mailnumber, String querycode){
		String url = LEADERMAILBOXHTTPHOST + "searchTransact.jsp";
		return url;
	}
	
	/**
	 * 模块查询信件状态
	 * 
	 * @param mailnumber1
	 *            信件编号
	 * @param querycode1
	 *            信件查询码
	 * @return
	 */
	public String searchFileUrl(String mailnumber1, String querycode1) {
		String url = LEADERMAILBOXHTTPHOST + "searchTransact.jsp?" + "sysid="
				+ sysid + "&mailnumber=" + mailnumber1 + "&querycode="
				+ querycode1;
		return url;
	}
	
	public String userLoginUrl(String logid, String pwd) {
		// The password is replaced by its md5 hex before sending, so pwd must be the plain value;
		// logid is sent as given, and no sysid or UUID is added. A null pwd makes md5 throw
		// NullPointerException.
		String pwdmd5 = md5(pwd);
		String url = LEADERMAILBOXHTTPHOST + "landed.jsp?" + "logid=" + logid
				+ "&pwd="+pwdmd5;
		return url;
	}
	
	/**
	 * 获取验证码的示例
	 * 
	 * @param phone
	 * @return
	 */
	public String getyanzhengma(String phone) {
		// The phone number is sent twice: once as given under phone and once as its 32-character
		// md5 hex under strphone.
		String strphone = md5(phone);
		String url = LEADERMAILBOXHTTPHOST + "verifycode.jsp?" + "uuid="
				+ BaseConfig.UUID + "&phone=" + phone + "&strphone="
				+ strphone;
		return url;
	}
	

	/**
	 * 获取第三方系统调用模块的网络请求地址
	 * @param mailnumber
	 *            信件编号
	 * @param grade
	 *            信件评价
	 * @return
	 */
	public String getEvaluate( String mailnumber, String grade) {
		// This overload sends the letter number under the transactid key with no query code; the
		// three-argument overload below sends it as mailnumber together with querycode.
		String url = LEADERMAILBOXHTTPHOST + "evaluate.jsp?" + "sysid="
				+ sysid + "&transactid="+mailnumber+ "&grade="+grade;
		return url;
	}
	/**
	 * 获取第三方系统调用模块的网络请求地址
	 * @param mailnumber
	 *            信件编号
	 * @param querycode
	 *            信件查询码
	 * @param grade
	 *            信件评价
	 * @return
	 */
	public String getEvaluate(String mailnumber, String querycode, String grade) {
		String url = LEADERMAILBOXHTTPHOST + "evaluate.jsp?" + "sysid="
				+ sysid + "&mailnumber=" + mailnumber + "&querycode="
				+ querycode + "&grade=" + grade;
		return url;
	}
	/**
	 * 取字符串的md5编码
	 * 
	 * @param input
	 * @return
	 */
	public String md5(String input) {

		byte[] hash;

		try {
			// Text is encoded as UTF-8 before hashing, so the digest of non-ASCII input depends on
			// that encoding; a null input throws NullPointerException here.
			hash = MessageDigest.getInstance("MD5").digest(input.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			// Both checked exceptions are rethrown unchecked so callers need no try block; the
			// Java platform requires MD5 and UTF-8 support, so these branches are not expected to
			// run.
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}

		// An MD5 digest is 16 bytes, so the builder is sized for exactly 32 hex characters.
		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// Integer.toHexString drops leading zeros, so a value below 0x10 would give one digit;
			// the padding keeps two digits per byte, so byte 0x0A gives 0a rather than a.
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			// Masking with 0xFF maps a negative byte to 0–255 before conversion; without it byte
			// -1 would become ffffffff instead of ff. The output is lowercase because toHexString
			// is.
			hex.append(Integer.toHexString(b & 0xFF));
		}

		return hex.toString();

	}
	
	public String getPhoneGridUrl(){
		// The three phone-directory builders return fixed addresses with no query string.
		return "http://api.vendor.example/Interface/HMT/HMTCX.jsp";
	}
	
	public String getPhoneListUrl(){
		return "http://api.vendor.example/Interface/HMT/HMTList.jsp";
	}
	
	public String getPhoneDetailListUrl(){
		return "http://api.vendor.example/Interface/HMT/HMTArtical.jsp";
	}
	
	/**
	 * 获取意见征集列表
	 * 
	 * @param ordertype
	 *            0:取最上面的列表 1:取最新的列表 2:取以前的列表
	 * @param topid
	 *            栏目列表的最上面ID
	 * @param orderid
	 *            列表最下面的ID
	 * @param flag
	 *            ture表示第一次，否则是false
	 * @param type
	 *            请求类型,0表示启动时请求的资讯,1表示刷新菜单列表,默认为1
	 * @param page
	 *            每页显示条数
	 * @return
	 */
	public String getIdeaLevyList(int ordertype, String topid, String orderid, String time, String flag,int type, int page) {
		// Same keys and order as getUrlInfo, minus resourceid, sent to a literal opinion-topic
		// path.
		String url = "http://api.vendor.example/Interface/YJZJ/OpinionTopic.jsp" + "?siteid=" +BaseConfig.SITEID
				+ "&clienttype=" + BaseConfig.CLIENTTYPE + "&uuid=" +BaseConfig.UUID + "&version="+ BaseConfig.VERSION
				+ "&ordertype=" + ordertype + "&topid=" + topid
				+ "&orderid=" + orderid + "&time=" + time + "&flag="+ flag + "&type=" + type + "&page=" + page;
		return url;
	}

	/**
	 * 获取征集意见结果
	 * 
	 * @param titleId
	 *            征集意见的ID
	 * @return
	 */
	public String getIdeaLevyContent(String titleId) {
		// titleId goes out under the solicitationid key.
		String url = "http://api.vendor.example/Interface/YJZJ/OpinionDetail.jsp" + "?siteid=" + BaseConfig.SITEID
				+ "&clienttype=" + BaseConfig.CLIENTTYPE + "&uuid=" +BaseConfig.UUID + "&version=" + BaseConfig.VERSION
				+ "&solicitationid=" + titleId;
		return url;
	}

	/**
	 * 获取提交意见的地址
	 * 
	 * @return
	 */
	public String commitIdeaUrl() {
		// Returns the bare submit path; nothing is appended.
		String url = "http://api.vendor.example/Interface/YJZJ/OpinionSubmit.jsp";
		return url;
	}

	/**
	 * 获取征集意见后面的列表信息
	 * 
	 * @param solicitationid
	 *            征集意见的ID
	 * @param ordertype
	 * @param topid
	 * @param orderid
	 * @param time
	 * @param flag
	 * @param type
	 * @param page
	 * @return
	 */
	public String getIdeaListUrl(String solicitationid, int ordertype,
			String topid, String orderid, String time, String flag, int type,
			int page) {
		// solicitationid comes first, followed by the same paging keys and order as
		// getIdeaLevyList.
		String url = "http://api.vendor.example/Interface/YJZJ/OpinionList.jsp" + "?siteid=" + BaseConfig.SITEID
				+ "&clienttype=" + BaseConfig.CLIENTTYPE + "&uuid=" +BaseConfig.UUID + "&version=" + BaseConfig.VERSION
				+ "&solicitationid=" + solicitationid + "&ordertype="
				+ ordertype + "&topid=" + topid + "&orderid=" + orderid
				+ "&time=" + time + "&flag=" + flag + "&type=" + type
				+ "&page=" + page;
		return url;
	}

	/**
	 * 获取在线调查列表
	 * 
	 * @param ordertype
	 * @param topid
	 * @param orderid
	 * @param time
	 * @param flag
	 * @param type
	 * @param page
	 * @return
	 */
	public String getOnlineListUrl(int ordertype, String topid, String orderid,
			String time, String flag, int type, int page) {
		// Same paging keys and order as getIdeaLevyList, sent to the online survey list path.
		String url = "http://api.vendor.example/Interface/WSDC/OnlineSurveyList.jsp"
				+ "?siteid="
				+ BaseConfig.SITEID
				+ "&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&uuid="
				+ BaseConfig.UUID
				+ "&version="
				+ BaseConfig.VERSION
				+ "&ordertype="
				+ ordertype
				+ "&topid="
				+ topid
				+ "&orderid="
				+ orderid
				+ "&time="
				+ time
				+ "&flag="
				+ flag
				+ "&type="
				+ type
				+ "&page="
				+ page;
		return url;
	}

	/**
	 * 获取在线调查详情地址
	 * 
	 * @param surveyid
	 *            调查的ID
	 * @return 网络请求地址
	 */
	public String getOnlineDetailUrl(String surveyid) {
		// getOnlineDetailUrl and getOnlineResultUrl send identical queries that end with surveyid,
		// and differ only in the path.
		String url = "http://api.vendor.example/Interface/WSDC/OnlineSurveyDetail.jsp"
				+ "?siteid="
				+ BaseConfig.SITEID
				+ "&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&uuid=" + BaseConfig.UUID
				+ "&version=" + BaseConfig.VERSION + "&surveyid=" + surveyid;
		return url;
	}

	/**
	 * 提交在线调查内容
	 * 
	 * @return
	 */
	public String getOnlineSubmitUrl() {
		// Returns the bare survey submit path with no query.
		String url = "http://api.vendor.example/Interface/WSDC/OnlineSurveySubmit.jsp";
		return url;
	}

	/**
	 * 获取在线调查结果
	 * 
	 * @return
	 */
	public String getOnlineResultUrl(String surveyid) {
		String url = "http://api.vendor.example/Interface/WSDC/OnlineSurveyResult.jsp"
				+ "?siteid="
				+ BaseConfig.SITEID
				+ "&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&uuid="
				+ BaseConfig.UUID
				+ "&version="
				+ BaseConfig.VERSION + "&surveyid=" + surveyid;
		return url;
	}

	/**
	 * 获取在线访谈地址
	 * 
	 * @return
	 */
	public String getVisitOnlineUrl() {
		// Returns a fixed address on a different host with its whole query written into the
		// literal; no BaseConfig value is read, so changes to SITEID, UUID or VERSION do not reach
		// this request.
		String url = "http://app.portal.example:81/jmportal/jmportal/interfaces/obt_cate_more_info.jsp?siteId=1&clientType=3&uuid=000000000000000&version=3.4"
				+ "&resourceId=38&since_id=&max_id=&keys=75&topId=0&orderid=1&needContent=0&needJoin=0&linages=10&nowpage=1";
		return url;
	}

}
