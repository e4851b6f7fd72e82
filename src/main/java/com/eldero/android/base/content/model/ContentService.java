/*
 * Loads article bodies, picture-article content and visit/comment/like counts over the network,
 * wraps article bodies into a complete HTML page, and reports each result to the caller's Handler
 * as a Message. Article requests that carry a list position read a per-article file cache first
 * and write fresh bodies back to it. The other requests use this object as the listener, so
 * onSuccess and onFail tell them apart by request code. On success, Message.obj is a Bundle for
 * CONTENT, a ContentEntity for CONTENT_PICS and a PariseNumEntity for COMMENT_NUM.
 */
package com.eldero.android.base.content.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.eldero.android.base.infolist.model.InfoData;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.base.praise.PariseNumEntity;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.config.base.BaseRequestUrl;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.Constant;
import com.eldero.util.FileUtil;
import com.eldero.util.TimeConvertUtil;
import com.eldero.util.httpRequest.NetRequestListener;
import com.eldero.util.httpRequest.NetRequestOnThread;
import com.eldero.view.MyToast;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentService implements NetRequestListener {

  private Handler handler;
  /**
   * Each value is both the request code given to NetRequestOnThread and the Message.what sent to
   * the handler; CONTENT is 0, the same as a new Message's default what, and the fields are static
   * but not final.
   */
  public static int CONTENT = 0, CONTENT_PICS = 111, COMMENT_NUM = 222;
  /**
   * Set by requestSingleContent and read back when its CONTENT response or failure arrives, so
   * overlapping single requests all format against the latest entity; the positional
   * requestContent never touches it.
   */
  private InfoListEntity mInfoListEntity = new InfoListEntity();
  private Activity activity;
  private ContentDao contentDao;
  /**
   * Recomputed by getWidth on every getContent call and used only for the image max-width in the
   * page style.
   */
  private double density;
  private int windowWidth;

  public ContentService(Activity activity, Handler handler) {
    this.handler = handler;
    this.activity = activity;
    contentDao = new ContentDao(activity);
  }

  public boolean isRead(String infoid) {
    InfoData infodate = new InfoData(activity);
    return infodate.isRead(infoid);
  }

  /**
   * Reads stored metadata from ContentDao; used on a cache hit and as the fallback when a
   * single-content request fails.
   */
  public ContentEntity getContentEntity(String titleid) {
    return contentDao.queryContent(titleid); // 从数据库取
  }

  /**
   * The entity is stored before the request goes out because the shared callbacks read it to build
   * the page; the resulting Message never sets arg1, so handlers reading a position get 0.
   */
  public void requestSingleContent(InfoListEntity infoListEntity) {
    String titleid = infoListEntity.getInfoId();
    mInfoListEntity = infoListEntity;
    String strUrl = BaseRequestUrl.getInstance().getUrlContent(titleid, mInfoListEntity.getResourceId());
    NetRequestOnThread.getRequestOnThread(strUrl, CONTENT, this);
  }

  /**
   * 请求文章内容
   */
  public void requestContent(final int position, final InfoListEntity infoListEntity, String from) {
    final String titleId = infoListEntity.getInfoId();
    final String resourceId = infoListEntity.getResourceId();
    String strUrl = BaseRequestUrl.getInstance().getUrlContent(titleId, resourceId);
    // 如果有缓存,从缓存取,否则请求网络
    String path = Constant.SYSTEM_ARTICLEPATH + "/content/resId" + resourceId + "/" + titleId + ".html";
    // A null or empty read counts as a miss. Example: resourceId "7" and titleId "42" give
    // .../content/resId7/42.html, the same directory and name the network branch saves to.
    String content = new FileUtil().readTxtFile(path);
    if (null != content && !"".equals(content)) {
      // 显示缓存. The file holds the raw body, so it is wrapped with the stored entity, as a fresh
      // load is.
      ContentEntity contentEntity = getContentEntity(titleId);
      Bundle bundle = new Bundle();
      bundle.putString("content", getContent(content, contentEntity, infoListEntity));
      bundle.putSerializable("contentEntity", contentEntity);
      Message message = new Message();
      message.what = CONTENT;
      message.obj = bundle;
      message.arg1 = position;
      // The cached page goes out with the same what, Bundle keys and arg1 as a network load, so
      // the handler cannot tell the two sources apart.
      handler.sendMessage(message);
    } else {
      // This listener captures position, ids and entity, so concurrent calls for different rows
      // keep their own values instead of sharing mInfoListEntity.
      NetRequestOnThread.getRequestOnThread(strUrl, CONTENT, new NetRequestListener() {
        @Override
        public void onSuccess(Bundle values, int requestCode) {
          String jsonBack = values.getString(Constant.JSON_BACK);
          ContentParserJson contentParserJson = new ContentParserJson(activity);
          Message message = new Message();
          if (requestCode == CONTENT) {// 文章内容
            message.what = CONTENT;
            ContentEntity contentEntity = contentParserJson.parserContent(jsonBack);
            String content = contentEntity.getContent();
            if (null != content && !"".equals(content)) {
              String dir = Constant.SYSTEM_ARTICLEPATH + "/content/resId" + resourceId;

              // Only the raw body is written, before wrapping; an empty body is not saved, so the
              // next call for that article goes to the network again.
              new FileUtil().saveTxtFile(content, dir, titleId + ".html");
            }
            content = getContent(content, contentEntity, infoListEntity);
            Bundle bundle = new Bundle();
            bundle.putString("content", content);
            bundle.putSerializable("contentEntity", contentEntity);
            message.obj = bundle;
            message.arg1 = position;
          }
          handler.sendMessage(message);
        }

        @Override
        public void onFail(Bundle values, int requestCode) {
          String jsonBack = values.getString(Constant.JSON_BACK);
          if (Constant.BAD_NetWork.equals(jsonBack)) {
            MyToast.getInstance().showToast(activity.getString(R.string.bad_net), activity);
          } else if (Constant.SERVER_ERROR.equals(jsonBack)) {
            MyToast.getInstance().showToast(activity.getString(R.string.server_error), activity);
          }
          Message message = new Message();
          message.what = BaseConfig.REQUEST_FAIL;
          handler.sendMessage(message);
        }
      });
    }
  }

  public void showFontSizeDialog2(final Activity activity,
      DialogInterface.OnClickListener fontListener) {
    // Position 1 (medium) is the default; positions 0, 1 and 2 match large, medium and small in
    // the item array.
    SharedPreferences sp = activity.getSharedPreferences("weimenhu", Context.MODE_PRIVATE);
    int selectPos = sp.getInt("font_pos", 1);
    new AlertDialog.Builder(activity).setPositiveButton("确定", fontListener)
        .setTitle("文章字体大小")
        .setSingleChoiceItems(new String[] { "大字体", "中字体", "小字体" }, selectPos,
            new DialogInterface.OnClickListener() {

              @Override
              public void onClick(DialogInterface dialog, int which) {
                // Each tap saves the choice at once with a synchronous commit, so the positive
                // button's listener can read the new font_pos, and closing the dialog without
                // confirming still keeps the last tap.
                activity.getSharedPreferences("weimenhu", Context.MODE_PRIVATE).edit()
                    .putInt("font_pos", which).commit();
              }
            }).show();
  }

  /**
   * 请求图说内容
   */
  public void requestContent(String titleId, String resId) {
    // Picture articles use a different URL builder and the CONTENT_PICS code, and nothing is
    // cached for them.
    String strUrl = BaseRequestUrl.getInstance().getUrlKuContent(titleId, resId);
    NetRequestOnThread.getRequestOnThread(strUrl, CONTENT_PICS, this);

  }

  /**
   * 请求评论数
   */
  public void requestCommentNum(String titleid, String resourceid, int type) {
    String strUrl = BaseRequestUrl.getInstance().getNumUrl(titleid, resourceid, type);
    NetRequestOnThread.getRequestOnThread(strUrl, COMMENT_NUM, this);
  }

  @Override
  public void onSuccess(Bundle values, int requestCode) {
    String jsonBack = values.getString(Constant.JSON_BACK);
    ContentParserJson contentParserJson = new ContentParserJson(activity);
    ContentEntity contentEntity = null;
    Message message = new Message();
    if (requestCode == CONTENT_PICS) {// 图说内容
      contentEntity = contentParserJson.parserPicContent(jsonBack);
      message.what = CONTENT_PICS;
      message.obj = contentEntity;
    } else if (requestCode == CONTENT) {// 文章内容

      contentEntity = contentParserJson.parserContent(jsonBack);
      String content = contentEntity.getContent();
      // A null body becomes "" so the wrapped page gets an empty paragraph.
      if (null == content || "".equals(content)) {
        content = "";
      }
      content = getContent(content, contentEntity, mInfoListEntity);
      Bundle bundle = new Bundle();
      bundle.putString("content", content);
      bundle.putSerializable("contentEntity", contentEntity);
      message.obj = bundle;
      message.what = CONTENT;
    } else if (requestCode == COMMENT_NUM) {
      JSONObject jsonObject;
      try {
        jsonObject = new JSONObject(jsonBack);
        PariseNumEntity entity = new PariseNumEntity();
        // Each key is copied only when present and not JSON null; getString turns numbers into
        // text, so {"visitnum":12} gives "12", and missing keys leave the entity's own defaults.
        if (!jsonObject.isNull("visitnum")) {
          entity.setVisitnum(jsonObject.getString("visitnum"));
        }
        if (!jsonObject.isNull("commentnum")) {
          entity.setCommentnum(jsonObject.getString("commentnum"));
        }
        if (!jsonObject.isNull("goodnum")) {
          entity.setGoodnum(jsonObject.getString("goodnum"));
        }
        if (!jsonObject.isNull("isgood")) {
          entity.setIsgood(jsonObject.getString("isgood"));
        }
        message.what = COMMENT_NUM;
        message.obj = entity;
      } catch (JSONException e) {
        e.printStackTrace();
        // An unreadable count is reported as a failure, not as article content (what 0).
        message.what = BaseConfig.REQUEST_FAIL;
      }
    }
    handler.sendMessage(message);
  }

  @Override
  public void onFail(Bundle values, int requestCode) {
    String jsonBack = values.getString(Constant.JSON_BACK);
    // A failed single-content load falls back to the database copy; only when that copy has no
    // body does the user see a toast and the handler receive REQUEST_FAIL.
    if (requestCode == CONTENT) {// 文章内容
      String titleid = mInfoListEntity.getInfoId();
      ContentEntity contentEntity = getContentEntity(titleid);
      String content = contentEntity.getContent();
      if (null != content && !"".equals(content)) {
        content = getContent(content, contentEntity, mInfoListEntity);
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putSerializable("contentEntity", contentEntity);
        Message message = new Message();
        message.obj = bundle;
        message.what = CONTENT;
        handler.sendMessage(message);
        return;
      }

      if (Constant.BAD_NetWork.equals(jsonBack)) {
        MyToast.getInstance().showToast(activity.getString(R.string.bad_net), activity);
      } else if (Constant.SERVER_ERROR.equals(jsonBack)) {
        MyToast.getInstance().showToast(activity.getString(R.string.server_error), activity);
      }
      Message message = new Message();
      message.what = BaseConfig.REQUEST_FAIL;
      handler.sendMessage(message);
      return;
    }
    // Picture and count failures go straight to the toast and REQUEST_FAIL with no fallback.
    if (Constant.BAD_NetWork.equals(jsonBack)) {
      MyToast.getInstance().showToast(activity.getString(R.string.bad_net), activity);
    } else if (Constant.SERVER_ERROR.equals(jsonBack)) {
      MyToast.getInstance().showToast(activity.getString(R.string.server_error), activity);
    }
    Message message = new Message();
    message.what = BaseConfig.REQUEST_FAIL;
    handler.sendMessage(message);
  }

  /**
   * Builds the page as a head with viewport, script and styles, then a body layout picked by info
   * type, then a script that wires image clicks. Title and source are HTML-escaped, but content is
   * inserted as raw HTML so the article markup renders.
   */
  private String getContent(String content, ContentEntity contentEntity, InfoListEntity infoListEntity) {
    // Must run first because the image max-width in the style below uses the density and width it
    // sets.
    getWidth();
    String infotype = infoListEntity.getInfoType();
    // An empty info type falls back to BaseConfig.INFO_TYPE; a value other than "1", "2" or "3"
    // adds no body, so the page holds only the head and the click script.
    if (null == infotype || "".equals(infotype)) {
      infotype = BaseConfig.INFO_TYPE;
    }
    String contentstr = "";
    // 获取分享想要用的信息
    String picBrowseNeed = getShareInfo(contentEntity, infoListEntity);
    String title = contentEntity.getTitle();
    String source = contentEntity.getSource();
    // When the content has no source, the list entity's resource name is shown instead.
    if (source == null || "".equals(source)) {
      source = infoListEntity.getResName();
    }
    // String.valueOf turns a null title or source into the text "null" before escaping.
    title = TextUtils.htmlEncode(String.valueOf(title));
    source = TextUtils.htmlEncode(String.valueOf(source));
    String time = contentEntity.getTime();
    // time is parsed as a long for TimeConvertUtil.formatDate2, so a non-numeric value throws
    // NumberFormatException; an empty one yields an empty date.
    if (null != time && !"".equals(time)) {
      time = TimeConvertUtil.formatDate2(Long.parseLong(time));
    } else {
      time = "";
    }
    // geturls joins every img src with ';' and hands the list to window.methods.getUrl. The
    // max-width is windowWidth / density - 30 as a double, so 1080 px at density 3 appends
    // "330.0".
    contentstr += "<html><head><meta name='viewport' content='width=device-width, minimum-scale=1.0, maximum-scale=1.0, user-scalable=yes??target-densitydpi= device-width'><script type=\"text/javascript\">"
        + "function geturls() {var images = document.getElementsByTagName('img');var list = '';for (var i = 0; i < images.length; i++) {list += images[i].src + \";\";}"
        + "window.methods.getUrl(list);}</script>"
        + "<style type=\"text/css\">body {margin: 0px;line-height: "
        + BaseConfig.GOL_TEXT_LINEHEIGHT
        + ";"
        + "font-family: KannadaSangamMN;font-color: #555555;"
        + "word-wrap: break-word;overflow: auto;background-color: transparent; }"
        + "img {padding: 0px;border: 0px solid #eee;max-width: "
        + (windowWidth / density - 30)
        + ";}"
        + "a {text-decoration: none;}"
        + "* {-webkit-tap-highlight-color: rgba(0,0,0,0);}"
        + "</style>"
        + "</head>";
    // Type 1 puts the title beside a coloured bar, then date and source, a divider image from the
    // app assets, and the body.
    if ("1".equals(infotype)) {
      contentstr += "<body><br><table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\"><tr><td width=\"4\" valign=\"middle\" bgcolor=\""
          + BaseConfig.COLOR_ONE
          + "\"></td>"
          + "<td valign=\"middle\">"
          + "<div style=\"padding-left:10px;padding-right:10px;font-size: "
          + BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE
          + ";color: #333333;\">"
          + title
          + "</div></td></tr>"
          + "<tr><td width=\"4\"></td><td valign=\"middle\">"
          + "<div style=\"padding:10px;font-size: "
          + BaseConfig.GOL_ARTICAL_DATE_FONTSIZE
          + ";color: #808080;\">"
          + time
          + "&nbsp&nbsp" + source + "</div></td></tr></table>"
          + "<center style='padding-right: 15px; padding-left: 15px;'>"
          + "<img alt=\"\" src=\"file:///android_asset/line.png\" style=\"width:100%;\">" + "</center>"
          + "<div style='font-size: " + BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE
          + "; padding-right: 15px; padding-left: 15px; position: relative;  width: inherit;'>" + "<p>"
          + content + "</p>" + "</div>" + "</body>" + "</html>";
    } else if ("2".equals(infotype)) {
      // Type 2 puts the source on a coloured tab at top left and the date at top right, with title
      // and body pushed down 45px by relative positioning.
      contentstr += "<body><table width='100%' border='0' cellspacing='0' cellpadding='1' height='4' bgcolor='"
          + BaseConfig.COLOR_TWO
          + "'>"
          + "<tr><td bgcolor='"
          + BaseConfig.COLOR_TWO
          + "' ></td></tr></table>"
          + "<div style='background-color:"
          + BaseConfig.COLOR_TWO
          + "; position:absolute; left:10px ;top:0px; width:inherit; height:30px'>"
          + "<font style='padding:5px 10px; margin-left:6px; text-align:center;"
          + "font-size: "
          + BaseConfig.GOL_ARTICAL_DATE_FONTSIZE
          + ";' color='#fff'>"
          + source
          + "</font>"
          + "</div>"
          + "<div style='position:absolute; right:10px;top:0px ;width:inherit;height:30px'>"
          + "<font align='right' style='margin-right:5px; font-size: "
          + BaseConfig.GOL_ARTICAL_DATE_FONTSIZE
          + "; color: #808080;'>"
          + time
          + "</font></div>"
          +

          "<div align='left' style='color: #333333;font-size: "
          + BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE
          + "; padding-right: 15px; padding-left: 15px;top:45px; position: relative;  width: inherit;'>"
          + title
          + "</div>"

          + "<div style='font-size: "
          + BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE
          + "; padding-right: 15px; padding-left: 15px;top:45px; position: relative;  width: inherit;'>"
          + "<p>"
          + content
          + "</p>"
          + "</div>" + "</body>" + "</html>";
    } else if ("3".equals(infotype)) {
      // Picks one of the first five COLOR_THREE entries (index 0 to 4) at random as the header
      // background, so the same article can get a different colour on each build.
      int p = new Random().nextInt(5);
      contentstr += "<body><div style='background-color:"
          + BaseConfig.COLOR_THREE[p]
          + ";height:147px;padding-top:15px;padding-left:15px;padding-right:15px;color:white'>"
          + "<div style='font-size: "
          + BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE
          + ";'>"
          + title
          + "</div>"
          + "<div style='padding-bottom:10px;'>"
          + "<span style='font-size: "
          + BaseConfig.GOL_ARTICAL_DATE_FONTSIZE
          + ";color:white;'>"
          + time
          + "</span>"
          + "<span>&nbsp;&nbsp;&nbsp;&nbsp;</span>"
          + "<span style='font-size:"
          + BaseConfig.GOL_ARTICAL_DATE_FONTSIZE
          + ";color:white;'>"
          + source
          + "</span>"
          + "</div>"
          + "</div>"
          + "<div style='font-size: "
          + BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE
          + "; padding-right: 15px; padding-left: 15px; position: relative;  width: inherit;'>"
          + "<p>"
          + content
          + "</p>" + "</div>" + "</body>" + "</html>";

    }

    // 点击图片时把图片列表、当前图片和分享信息传给页面
    contentstr += "<script type=\"text/javascript\">" + "var picBrowseNeed = '" + escapeJs(picBrowseNeed) + "';"
        + "var list = '';" + "var images = document.getElementsByTagName(\"img\");"
        + "for (var k = 0; k < images.length; k++){" + "list = list + images[k].src+';';" + "}" + "c();"
        + "function c(){" + "for (var j = 0; j < images.length; j++){" + "images[j].onclick = "
        + "function test() {" + "window.methods.getUrl(list,this.src,picBrowseNeed);" + "}}}" + "</script>";
    // The closing script builds list the same way geturls does and, for each image, passes the
    // list, the clicked image's src and the escaped share string to getUrl.
    return contentstr;
  }

  private static String escapeJs(String s) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c == '\\' || c == '\'' || c == '"') {
        sb.append('\\').append(c);
      } else if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == '\u2028' || c == '\u2029') {
        sb.append(String.format("\\u%04x", (int) c));
      } else {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Joins five fields with ';' in the order sub text, title, id, url, resource id (that of the
   * list entity being shown). The page passes this string back unchanged on image clicks.
   * StringBuffer appends a null field as "null", so the result always has five parts.
   */
  public String getShareInfo(ContentEntity entity, InfoListEntity infoListEntity) {
    StringBuffer buffer = new StringBuffer();
    String title = entity.getTitle();
    String infoId = entity.getTitleId();
    String infoResId = infoListEntity.getResourceId();
    String url = entity.getUrl();
    String subContent = entity.getTitleSubText();
    // No field is escaped, so a ';' inside any field adds extra separators to the joined string.
    buffer.append(subContent);
    buffer.append(";");
    buffer.append(title);
    buffer.append(";");
    buffer.append(infoId);
    buffer.append(";");
    buffer.append(url);
    buffer.append(";");
    buffer.append(infoResId);
    return String.valueOf(buffer);
  }

  private void getWidth() {
    DisplayMetrics dm = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    int densityDpi = dm.densityDpi;
    // This is integer division by 160. For example, 480 dpi gives 3, while 320 and 420 both give
    // 2. Any value below 320 gives 0 or 1 and is raised to 1.5, as for 240 dpi.
    density = densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    if (density <= 1) {
      density = 1.5;
    }
    windowWidth = dm.widthPixels;
  }
}
