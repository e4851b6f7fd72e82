/*
 * Connects a screen to the legislative-suggestion data, either from the local database or over the
 * network. Request methods build a URL with BaseRequestUrl and start it through
 * NetRequestOnThread, tagged with a request code. The callbacks parse the JSON with
 * IdeaLevyParserJson and post a Message to the given Handler, whose what is that code, or
 * BaseConfig.REQUEST_FAIL on failure. Detail pages are read from a local HTML cache first; on a
 * miss they are fetched, wrapped in HTML and saved. The type field is set by requestIdeaLevyList
 * and read when the list reply arrives, so that call must come before its reply.
 */
package com.eldero.android.base.ideaLevy.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.config.base.BaseRequestUrl;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.Constant;
import com.eldero.util.FileUtil;
import com.eldero.util.httpRequest.NetRequestListener;
import com.eldero.util.httpRequest.NetRequestOnThread;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * @ClassName: IdeaLevyService
 * @Description: 立法建议导航列表
 * 
 */
public class IdeaLevyService implements NetRequestListener{

	/**
	 * Request codes, also reused as Message.what so the handler can tell replies apart; onSuccess
	 * branches on them.
	 */
	public static int IDEALEVY_LIST=0;
	public static int COMMIT_IDEA=111;
	public static int IDEALEVY_CONTENT=222;
	public static int IDEA_LIST=333;
	
	private Handler handler;
	private Activity activity;
	/**
	 * Holds the tipsFlag of the most recent requestIdeaLevyList call; onSuccess passes whichever
	 * value was set last to parserIdeaLevyList.
	 */
	private int type;
	public IdeaLevyService(Activity activity, Handler handler) {
		this.handler = handler;
		this.activity=activity;
	}
	/**
	 * 
	 * <p>Title: getIdeaLevyList</p>
	 * <p>Description: 获取立法建议列表数据</p>
	 */
	public ArrayList<IdeaLevyListEntity> getIdeaLevyList(int typeId,int frist,int rows){
		// Reads from the local database only, with no network call, so the result is returned
		// directly instead of through the handler.
		IdeaLevyDao ideaLevyDao=new IdeaLevyDao(activity);
		return ideaLevyDao.queryIdeaLevy(typeId, frist, rows);
	}
	
	/**
	 * 
	 * <p>Title: requestIdeaLevyList</p>
	 * <p>Description:立法建议请求</p>
	 */
	public void requestIdeaLevyList(int typeId,String topId, String orderId,String time,String flag,int tipsFlag,int fontSize){
		// Stored before the request starts so the asynchronous reply can be parsed with the same
		// flag.
		this.type=tipsFlag;
		String url=BaseRequestUrl.getInstance().getIdeaLevyList(typeId,topId,orderId,time,flag,tipsFlag,fontSize);
		NetRequestOnThread.getRequestOnThread(url, IDEALEVY_LIST, this);
	}
	
	/**
	 * 
	 * <p>Title: requestIdeaLevyContent</p>
	 * <p>Description: 获取立法详情内容</p>
	 */
	public void requestIdeaLevyContent(final int position,final String solicitationId){
		final FileUtil filetUtil=new FileUtil();
		// For solicitationId "42" this is SYSTEM_ARTICLEPATH + "/info42/42.html", the same folder
		// and file name the save further down writes to.
		String filepath=Constant.SYSTEM_ARTICLEPATH+"/info"+solicitationId+"/"+solicitationId+".html";
		final String content=filetUtil.readTxtFile(filepath);
		String url=BaseRequestUrl.getInstance().getIdeaLevyContent(solicitationId);
		
		// A null or empty file counts as a cache miss. On a hit, the cached HTML is posted at once
		// from the calling thread, without any network call.
		if(content==null||"".equals(content)){
			// An anonymous listener instead of this, so each reply keeps its own position and
			// solicitationId.
			NetRequestOnThread.getRequestOnThread(url, IDEALEVY_CONTENT,new NetRequestListener() {
				
				@Override
				public void onSuccess(Bundle values, int requestCode) {
					String jsonBack=values.getString(Constant.JSON_BACK);
					Message message=new Message();
					IdeaLevyParserJson parserJson=new IdeaLevyParserJson(activity);
					message.what=IDEALEVY_CONTENT;
					IdeaLevyContentEntity entity=parserJson.parserIdeaLevyContent(jsonBack);
					// If parsing yields no entity or an empty page, nothing is cached, but the
					// handler still receives an empty string.
					String ideaLevyContentresult="";
					if(entity!=null){
						ideaLevyContentresult=getIdeaLevyContent(entity);
						if(!"".equals(ideaLevyContentresult)){
							String filepath=Constant.SYSTEM_ARTICLEPATH+"/info"+solicitationId;
							String filename=solicitationId+".html";
							//保存到缓存目录
							filetUtil.saveTxtFile(ideaLevyContentresult, filepath, filename);
						}
					}
					message.obj=ideaLevyContentresult;
					// arg1 carries the caller's position so the handler can match the content to
					// the right item.
					message.arg1=position;
					handler.sendMessage(message);
				}
				
				@Override
				public void onFail(Bundle values, int requestCode) {
					String jsonBack=values.getString(Constant.JSON_BACK);
					if(Constant.BAD_NetWork.equals(jsonBack)){ //网络异常
						Toast.makeText(activity, activity.getString(R.string.bad_net), Toast.LENGTH_SHORT).show();
					}else if(Constant.SERVER_ERROR.equals(jsonBack)){ //服务器接口处理异常
						// Unlike the shared onFail below, a server error here shows the nomore
						// text rather than server_error.
						Toast.makeText(activity, activity.getString(R.string.nomore), Toast.LENGTH_SHORT).show();
					}
					Message message=new Message();
					message.what=BaseConfig.REQUEST_FAIL; //请求失败
					handler.sendMessage(message);
				}
			});
		}else{
			Message message=new Message();
			message.what=IDEALEVY_CONTENT;
			message.obj=content;
			message.arg1=position;
			handler.sendMessage(message);
		}
	}
	
	public void commitIdea(String solicitationID,String titleStr,String opinionPerson,String opinionLinkPerson,String content){
		String url=BaseRequestUrl.getInstance().commitIdeaUrl();
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("siteId", BaseConfig.SITEID);
		map.put("clientType", BaseConfig.CLIENTTYPE);
		map.put("uuid", BaseConfig.UUID);
		map.put("version", BaseConfig.VERSION);
		map.put("solicitationId", solicitationID);
		map.put("titleName", titleStr);
		map.put("personName", opinionPerson);
		// The contact value given as opinionLinkPerson is sent under the email key.
		map.put("email", opinionLinkPerson);
		map.put("content", content);
	
		// Sent as a POST with the form map; the reply arrives in onSuccess under COMMIT_IDEA.
		NetRequestOnThread.postRequestOnThread(url, map, COMMIT_IDEA, this);
	}
	
	/**
	 * Does not update type, which only the legislative list parse uses.
	 */
	public void requestIdeaList(String solicitationID,int typeId,String topId, String orderId,String time,String flag,int tipsFlag,int fontSize){
		String url=BaseRequestUrl.getInstance().getIdeaListUrl(solicitationID,typeId, topId, orderId, time, flag, tipsFlag, fontSize);
		NetRequestOnThread.getRequestOnThread(url, IDEA_LIST, this);
	}
	
	@Override
	public void onSuccess(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		IdeaLevyParserJson parserJson=new IdeaLevyParserJson(activity);
		Message message=new Message();
		// A code matching none of the branches still sends a message with Message's default what
		// and no obj.
		if(requestCode==IDEALEVY_LIST){
			// The parser's result is not attached; the handler gets only the IDEALEVY_LIST signal.
			parserJson.parserIdeaLevyList(jsonBack,type);
			message.what=IDEALEVY_LIST;
		}else if(requestCode==COMMIT_IDEA){
			String result=parserJson.parserCommitIdea(jsonBack);
			message.what=COMMIT_IDEA;
			message.obj=result;
		}else if(requestCode==IDEA_LIST){
			message.what=IDEA_LIST;
			message.obj=parserJson.parserIdeaList(jsonBack);
		}
		handler.sendMessage(message);
	}
	@Override
	public void onFail(Bundle values, int requestCode) {
		// Only the two known markers show a toast; any other failure is silent. The failure
		// message carries no request code, so the handler cannot tell which request failed.
		String jsonBack=values.getString(Constant.JSON_BACK);
		if(Constant.BAD_NetWork.equals(jsonBack)){ //网络异常
			Toast.makeText(activity, activity.getString(R.string.bad_net), Toast.LENGTH_SHORT).show();
		}else if(Constant.SERVER_ERROR.equals(jsonBack)){ //服务器接口处理异常
			Toast.makeText(activity, activity.getString(R.string.server_error), Toast.LENGTH_SHORT).show();
		}
		
		Message message=new Message();
		message.what=BaseConfig.REQUEST_FAIL; //请求失败
		handler.sendMessage(message);
	}
	/**
	 * Builds a full page: a head with a viewport meta tag and inline CSS, then a title block and a
	 * content block with 15px side padding.
	 */
	private String getIdeaLevyContent(IdeaLevyContentEntity entity){
		StringBuilder sbstr=new StringBuilder();
		sbstr.append("<html>");
		sbstr.append("<meta name='viewport' content='width=device-width; initial-scale=1.0; maximum-scale=1.0;'>");
		sbstr.append("<head>");
					
				sbstr.append("<style type=\"text/css\">");
				sbstr.append("body {background-color: "+activity.getResources().getColor(R.color.app_bg_color)+";");
		        sbstr.append("font-family: 'LTHYSZK';");
				sbstr.append("margin-top: 0px;");
				sbstr.append("line-height: 30px;");
				sbstr.append("font-color:"+activity.getResources().getColor(R.color.list_title_color)+";");
				sbstr.append("font-size: 17px;");
				sbstr.append("word-wrap: break-word;");
				sbstr.append("overflow: hidden;}");
				sbstr.append(".hr1 {height: 1px;border: none;border-top: 1px solid #dcdcdc;}");
				sbstr.append("img {max-width: 320px;}");
				sbstr.append("</style>");
			String	
			tmpcontent=sbstr.append("</head>").toString();
			tmpcontent+="<body><div align='left'" ;
			tmpcontent+=" style='font-size: 22px ;margin-top: 15px;";
			tmpcontent+="padding-right: 15px; padding-left: 15px; position: relative;  width: inherit;'>";
			tmpcontent+="<p style='color: #333333;'>";
			// Title and content are inserted as-is, so any markup they contain renders as HTML.
			tmpcontent+=entity.getTitle();
			tmpcontent+="</p>";
			tmpcontent+="</div>";
			tmpcontent+="<div style='font-size: 17px; color: #616161;";
			tmpcontent+="padding-right: 15px; padding-left: 15px; position: relative;  width: inherit;'>";
			tmpcontent+="<p>";
			tmpcontent+=entity.getContent();
			tmpcontent+="</p></div>";
			tmpcontent+="</body>";
			tmpcontent+="</html>";
		return tmpcontent;
	}
}
