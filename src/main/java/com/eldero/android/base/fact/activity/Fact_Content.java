/*
 * Shows one fact entry, picked from a list passed in the intent, as a single HTML page in a
 * WebView. The page holds the entry, its reply and its comments, and a dialog at the bottom lets
 * the user post a comment. prepareParams, findViewById and initView run in that order: the first
 * reads the ids and user, the second sets up the WebView and exposes FactWebViewMethod as js1, and
 * the third starts the detail and comment-list requests. Both services answer through one Handler,
 * which stores results in fields and rebuilds the whole page with getwebview. A successful post
 * closes the dialog and refetches the list, which redraws the page.
 */
package com.eldero.android.base.fact.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.base.comment.model.CommentListEntity;
import com.eldero.android.base.comment.model.CommentService;
import com.eldero.android.base.fact.model.FactEntity;
import com.eldero.android.base.fact.model.FactService;
import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.base.user.model.UserDao;
import com.eldero.android.base.user.model.UserInfoEntity;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.OtherUtil;
import com.eldero.util.TimeConvertUtil;
import com.eldero.view.MyToast;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("NewApi")
public class Fact_Content extends BaseActivity {
	private ArrayList<FactEntity> revelationList;
	private String infoId,resourceId,lgname,uesername,headurl;
	private FactEntity factEntity;
	private ArrayList<CommentListEntity> commentlist;
	private UserDao userDao;
	private UserInfoEntity uesrentity; 
	private RelativeLayout top_rl;
	private int position;
	private Button backBtn,top_setting_btn;
	private TextView top_totle;
	private WebView webview;
	private String createtime,replaytime,replaycontent;
	private FactService revelationService;
	private Handler handler;
	private FactWebViewMethod webViewMethod;
	/**
	 * Reset to false in prepareParams and set to true by onBackPressed only when a nickname is
	 * stored; being static, it stays readable after this activity finishes.
	 */
	public static boolean isback=false;
	private LinearLayout writeLinear;
	//用来解决表情重置的问题
	private boolean resetText;  
	//记录点击软键盘时输入框中光标的位置
	private int cursorPos;
	//要输入的值
	private String textBeforeChange;
	private CommentService commentService;
	/**
	 * Each chunk of two or more characters entered at once must match this whole pattern, or the
	 * watcher in showDialog undoes the edit. Bracketed parts are character classes, so [.com]{4}
	 * accepts any four characters drawn from '.', 'c', 'o' and 'm'.
	 */
	private final String reg = "^([a-z]|[A-Z]|[0-9]|[\u2E80-\u9FFF]){2,}|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}|[http://]{7}|[ftp://]{6}$";
	private  Pattern pattern = Pattern.compile(reg);
	/**
	 * Holds the most recent comment dialog; the handler refreshes comments after a post only when
	 * this is non-null.
	 */
	private AlertDialog dlg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fact_content);
		// prepareParams must come first because findViewById passes infoId and resourceId to
		// FactWebViewMethod, and initView sends them in both requests.
		prepareParams();
		findViewById();
		initView();
	}

	@SuppressLint("SetJavaScriptEnabled") public void findViewById() {
		// The ids must already be set here; the generated page calls this object through
		// window.js1.method() from the "more" link and window.js1.method1() from the video
		// placeholder.
		webViewMethod = new FactWebViewMethod(this,infoId,resourceId);
		webview = (WebView) findViewById(R.id.fact_content_webview);
		top_rl = (RelativeLayout) findViewById(R.id.fact_content_rl);
		backBtn = (Button) top_rl.findViewById(R.id.top_back_btn);
		top_totle = (TextView) top_rl.findViewById(R.id.top_title_txt);
		top_setting_btn = (Button) top_rl.findViewById(R.id.top_setting_btn);
		backBtn.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
		top_setting_btn.setVisibility(View.GONE);
		top_totle.setText("提问详情");
		writeLinear= (LinearLayout) findViewById(R.id.comment_write_linear);
		webview.setVerticalScrollbarOverlay(true);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setSupportZoom(true); // 设置可以支持缩放
		webview.setWebChromeClient(new WebChromeClient());
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webview.getSettings().setPluginsEnabled(true);
		webview.getSettings().setAllowFileAccess(true);
		webview.getSettings().setLoadWithOverviewMode(true);
		// The name "js1" must match the onclick handlers written by pinglin and handleForVideo.
		webview.addJavascriptInterface(webViewMethod, "js1");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the WebView along with the activity.
		webview.onPause();
	}

	@SuppressLint("HandlerLeak") public void initView() {
		// One handler serves both FactService and CommentService, and msg.what selects the branch.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Code 456 carries the FactEntity detail. Timestamps are strings parsed with
				// Long.valueOf, so a non-numeric value throws; empty or null ones become blank
				// text.
				if(msg.what==456){
					factEntity=new FactEntity();
					factEntity = (FactEntity) msg.obj; 
					if(!"".equals(factEntity.getCreatetime())&&factEntity.getCreatetime()!=null){
						createtime = TimeConvertUtil.formatDate1(Long.valueOf(factEntity.getCreatetime()));
					}else{
						createtime = "";
					}	
					if(!"".equals(factEntity.getReplaytime())&&factEntity.getReplaytime()!=null){
						replaytime = TimeConvertUtil.formatDate1(Long.valueOf(factEntity.getReplaytime()));
					}else{
					    replaytime = "";
					}
					// Only null gets the placeholder text; an empty reply is shown as empty.
					if(factEntity.getReplaycontent()==null){
						replaycontent="暂无回复";
					}else{
						replaycontent = factEntity.getReplaycontent();
					}
					getwebview();
				}else if(msg.what==CommentService.COMMENT_LIST){
					commentlist=new ArrayList<CommentListEntity>();
					commentlist = (ArrayList<CommentListEntity>) msg.obj;
					// The detail and the list may arrive in either order. If the list comes first
					// it is only stored, and the 456 branch draws it later; if the detail comes
					// first, the page is drawn without comments and redrawn here.
					if(factEntity!=null){// 详情未到时先不显示，详情到达时一并显示评论
						getwebview();
					}
				}else if(msg.what==CommentService.COMMENT){//评论成功
					if(dlg!=null){
						dlg.dismiss();
						// Refetches with the same arguments as the first load, so the COMMENT_LIST
						// branch redraws the page with the new comment.
						commentService.requestCommentList(infoId,resourceId,"0","2",0);
					}
				}else{
					// Any other code from either service shows the bad-network toast.
					Toast.makeText(Fact_Content.this, getString(R.string.bad_net), Toast.LENGTH_SHORT).show();
				}
			}
		};
		revelationService = new FactService(this, handler);
		revelationService.FactDetial(infoId);
		commentService = new CommentService(this, handler);
		commentService.requestCommentList(infoId,resourceId,"0","2",0);
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		writeLinear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
	}
	
	
	/**
	 * Builds a new dialog on every tap and replaces dlg with it.
	 */
	private void showDialog() {
		 dlg = new AlertDialog.Builder(this).create();
		dlg.setCanceledOnTouchOutside(true);
		Window window = dlg.getWindow() ;
		dlg.show();
		// The custom layout is set after show() because AlertDialog fills its window when first
		// shown, which would overwrite content set earlier.
		window.setContentView(R.layout.comment_dialog);
		window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.CommentDialogAnimation); // 添加动画
        // Clearing FLAG_ALT_FOCUSABLE_IM allows the keyboard to serve the EditText, and
        // ADJUST_RESIZE pushes the bottom dialog up above it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		InputMethodManager imm = (InputMethodManager)
		getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		WindowManager wm = this.getWindowManager();  
		int width = wm.getDefaultDisplay().getWidth();
		WindowManager.LayoutParams lp =
				window.getAttributes();
		// Stretches the dialog to the full display width.
		lp.width =width;
		window.setAttributes(lp);
		ImageView cancle = (ImageView)window.findViewById(R.id.cancle);
		ImageView send = (ImageView) window.findViewById(R.id.submit);
		final EditText contentEdit = (EditText) window.findViewById(R.id.comment_edit);
		final TextView change_text_num = (TextView) window.findViewById(R.id.change_text_num);
		send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// lgname is sent as is, so it is null when no user was found in prepareParams.
				if(!OtherUtil.isFastDoubleClick()){//防止快速点击
				String commentContent = contentEdit.getText().toString();
				// Any non-empty text is sent, including text that is only spaces.
				if(commentContent!=null&&!"".equals(commentContent)){
					commentService.requestComment(infoId,resourceId,commentContent,"",lgname,"2");
				}else{
					MyToast.getInstance().showToast("请输入评论内容", Fact_Content.this);
				}
				}
				
			}
		});
		cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		// beforeTextChanged saves the text, onTextChanged checks the new characters, and
		// afterTextChanged either restores the saved text or updates the counter.
		contentEdit.addTextChangedListener(new TextWatcher() {  
            public void afterTextChanged(Editable s) { // 编辑后的事件  
                // setText fires this watcher again. In that nested round beforeTextChanged keeps
                // the old snapshot, onTextChanged clears resetText, and afterTextChanged updates
                // the counter, so the flag lasts exactly one round.
                if (resetText) {  
                	contentEdit.setText(textBeforeChange);  
                	contentEdit.setSelection(textBeforeChange.length());  
                	contentEdit.invalidate();  
                    MyToast.getInstance().showToast("不支持表情输入", Fact_Content.this);  
                } else {  
                    int num = s.length();  
                    // With 25 characters the label reads 140 - 25 = 115; above 140 the label keeps
                    // its last value.
                    if (num <= 140) {  
                        num = 140 - num;  
                        change_text_num.setText("还可以输入"+num+"字");  
                    } 
                }  
            }  
            //点击键盘的时候的事件  
            public void onTextChanged(CharSequence s, int start, int before,  
                    int count) {  
                if (!resetText) {  
                	Matcher matcher;  
                    // Single keystrokes (count 1) are never checked; pasting "ab" gives count 2
                    // and matches the leading letter/digit alternative.
                    if (count >= 2) {// 表情符号的字符长度最小为2，只检查新输入的字符  
                        CharSequence input = s.subSequence(  
                                start, start + count);  
                        matcher = pattern.matcher(input.toString());  
                        if (!matcher.matches()) {  
                            resetText = true;  
                        }  
                    }  
                } else {  
                    resetText = false;  
                }  
            }  
            // 未点击键盘时的事件  
            public void beforeTextChanged(CharSequence s, int start,  
                    int count, int after) {  
                if (!resetText) {  
                	cursorPos = contentEdit.getSelectionEnd(); 
                    // 这里用s.toString()而不直接用s是因为如果用s，  
                    // 那么，textBeforeChange和s在内存中指向的是同一个地址，s改变了，  
                    // textBeforeChange也就改变了，那么表情过滤就失败了  
                	textBeforeChange = s.toString();
                }  
            }  
        });  
	}

	public void getwebview(){
		String content="<!DOCTYPE>"+
				"<html>"+
				"<head>"+
				"<meta http-equiv='Content-Type' content='text/html; charset=UTF-8'>"+
				"<title>报料详情</title>"+
				"<style type='text/css'>"+
				"div{"+
				"	font-family:微软雅黑; "+
				"}"+

				"body{"+
				"	padding:0;"+
				"	margin:0;"+
				"	background-color: #EEEEEE;"+
				"}"+

				".top{"+
				"	margin-top:10px;"+
				"	margin-left:2%;"+
				"	margin-right:2%;"+
				"	height: 40px;"+
				"	background-color: white;"+
				"	padding:10px;"+
				"} "+

				".name{"+
				"	padding-left: 60px; "+
				"	font-family:微软雅黑;"+
				"}"+

				".left{"+
				"	float: left; "+
				"}"+

				".time{"+
				"	font-family:微软雅黑;"+
				"	color: #7F7F7F;"+
				"}"+

				".body{"+
				"	margin-top:10px;"+
				"	margin-left:2%;"+
				"	margin-right:2%;"+
				"	padding:10px;"+
				"	min-height: 60px;"+
				"	background-color: white; word-break:break-all;"+
				"}"+

				".hf{"+
				"	margin-left:2%;"+
				"	margin-right:2%;"+
				"	padding:10px; "+
				"	padding-bottom:0px;"+
				"	background-color: #EEEEEE;"+
				"}"+

				".hfc{"+
				"	line-height: 25px;"+
				"}"+

				".reply{ "+
				"	margin-top:10px;"+
				"	margin-left:2%;"+
				"	margin-right:2%;"+
				"	background-color: white;"+
				"	padding:10px; word-break:break-all;} "+
				".more{font-family:微软雅黑;float: right; line-height:18px;"+
				"}</style> </head><body><div class='top'>  "+
				head()+

				"<div class='body'>"+
				handleForVideo(factEntity.getContent())+
				"</div><div class='hf'> 	"+
				"<img src='file:///android_asset/images/4.png' style='height: 20px;'/>  </div>"+
				"<div class='body'>  	<span class='time'>"+replaytime+"</span> "+
				"	<div class='hfc'>"+replaycontent+"	</div>"+
				pinglin();
		// Blanks the previous page before the rebuilt one is loaded.
		webview.clearView();
		webview.loadDataWithBaseURL("", content, "text/html",
				"utf-8", "");
	}
	/**
	 * Name and avatar come from the list item read in prepareParams, while createtime comes from
	 * the detail. A missing headurl falls back to the bundled default image, and the trailing
	 * </div> closes the 'top' div opened in getwebview.
	 */
	private String head(){
		String headtxt="";
		if(headurl!=null&&!"".equals(headurl)){
			headtxt="	<div class='left'>"+
					"<img src='"+TextUtils.htmlEncode(headurl)+"'/ style='width: 40px;height: 40px;border-radius:50%; overflow:hidden;' class='tx'></div>"+
					"	<div class='name'>"+TextUtils.htmlEncode(uesername)+"<br><span class='time' style='display:block;font-size:12px;padding-top:5px'>"+createtime+"</span></div> </div>";
		}else{
			headtxt="	<div class='left'>"+
					"<img src='file:///android_asset/images/moren.png'/ style='width: 40px;height: 40px;border-radius:50%; overflow:hidden;' class='tx'></div>"+
					"	<div class='name'>"+TextUtils.htmlEncode(uesername)+"<br><span class='time' style='display:block;font-size:12px;padding-top:5px'>"+createtime+"</span></div> </div>";
		}
		return headtxt;
	}
	/**
	 * When there are comments, this first closes the reply 'body' div left open by getwebview,
	 * then adds the header with the "more" link and one 'reply' block per comment; with none, only
	 * the closing body and html tags are returned.
	 */
	private String  pinglin(){
		String contentpinglun="";
		if(commentlist!=null&&commentlist.size()>0){
			contentpinglun+="</div>"+
					"<div class='hf'>"+ 
					" 	<img src='file:///android_asset/images/3.png' style='height: 20px;'/>"+
					"<span class='more'><a id='b' data-role='button' onclick='window.js1.method()'>更多>></a><span>"+
					"</div>";
			for(int i=0;i<commentlist.size();i++){
				String infotime="";
				String name = commentlist.get(i).getName();
				// Same conversion as the detail times: empty or null leaves the time blank.
				if(!"".equals(commentlist.get(i).getInfoTime())&&commentlist.get(i).getInfoTime()!=null){
					infotime = TimeConvertUtil.formatDate1(Long.valueOf(commentlist.get(i).getInfoTime()));
				}
				// An empty or null name is shown as 游客, matching the fallback in prepareParams.
				if("".equals(name)||name==null){
					name= "游客";
				}
				contentpinglun+="<div class='reply' style='min-height:60px'> "+
						"	<div class='left' style='height:40px'>"+headpinglun(commentlist.get(i).getNameImage())+"</div>"+
						"	<div class='name' style='height:40px'>"+TextUtils.htmlEncode(name)+"<br><span class='time' style='display:block;font-size:12px;padding-top:5px'>"+
						infotime+"</span></div> "+
						"	<div class='hfc' style='padding-left:0px;'>"+htmlText(commentlist.get(i).getContext())+"	</div>"+"</div>";
			}
		}
		return contentpinglun+="</body>"+"</html>";
	}
	/**
	 * Returns an avatar img tag for one comment, using the bundled default when the URL is null or
	 * empty.
	 */
	private String headpinglun(String url){
		String headtxt="";
		if(!"".equals(url)&&url!=null){
			headtxt="<img src='"+TextUtils.htmlEncode(url)+"' style='width: 40px;height: 40px;border-radius:50%; overflow:hidden;' class='tx'>";
		}else{
			headtxt="<img src='file:///android_asset/images/moren.png' style='width: 40px;height: 40px;border-radius:50%; overflow:hidden;' class='tx'>";
		}
		return headtxt;
	}
	private static String htmlText(String text){
		// Null content is shown as the literal text "null"; anything else is HTML-escaped.
		return text == null ? "null" : TextUtils.htmlEncode(text);
	}
	@Override
	public void onBackPressed() {
		// The nickname is read from the private "LOGIN" preferences, so isback becomes true only
		// when one is stored.
		SharedPreferences settings = getSharedPreferences("LOGIN", MODE_PRIVATE);
		String name = settings.getString("nickname", "");
		if (!TextUtils.isEmpty(name)) {
			isback =true;
		}
		finish();
	}
	/**
	 * Only the first match, which must have a single-quoted src, is turned into a clickable
	 * placeholder; replace() then swaps every identical copy of that exact tag. For example,
	 * "<p>a</p><video src='x.mp4'></video>" becomes "<p>a</p><br/><img ...>". Null or empty
	 * content is returned unchanged.
	 */
	public static String handleForVideo(String content){
		if(!TextUtils.isEmpty(content)){
			Pattern pattern = Pattern.compile("<video.*?src='[^\"]*'.*?></video>");  //正则表达式
			Matcher matcher = pattern.matcher(content);
			if(matcher.find()){
				String replaceString = "<br/>" + "<img src='file:///android_asset/video_default.png' onclick='window.js1.method1()' width='100%'/>";
				content=content.replace(matcher.group(), replaceString);
			}
		}
		return content;	
	}

	
	/**
	 * Expects a "revelationList" extra and an in-range "position" (default 0); otherwise the get()
	 * calls throw before any view is built.
	 */
	private void prepareParams() {
		isback = false;
		Intent intent = getIntent();
		revelationList = (ArrayList<FactEntity>) intent.getSerializableExtra("revelationList");
		position = intent.getIntExtra("position", 0);
		infoId=revelationList.get(position).getId();
		resourceId=revelationList.get(position).getClassify();
		uesername=revelationList.get(position).getName();
		headurl=revelationList.get(position).getHeadurl();
		if(uesername==null||"".equals(uesername)){
			uesername = "游客";
		}
		userDao = new UserDao(this);
		uesrentity = new UserInfoEntity();
		// lgname stays null when the DAO returns no stored user.
		uesrentity=userDao.queryUserInfo();
		if(uesrentity!=null){
			lgname=uesrentity.getUserId();
		}	
	}
}
