/*
 * Shows one article in a WebView and handles the reader's actions on it: font size, original link,
 * comments, collecting, sharing and going back. onActivityCreated runs prepareParams,
 * findViewById, initHandle and initView in that order: the arguments supply listEntity, the views
 * must exist before they are set up, and the Handler must exist before initView builds
 * ContentService and CollectionService with it. Those services answer through the Handler, which
 * renders the article HTML and the comment count. The last HTML received is kept in content, so a
 * font change re-renders it without asking for it again.
 */
package com.eldero.android.base.content.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.collection.model.CollectionService;
import com.eldero.android.base.comment.activity.CommentWrapActivity;
import com.eldero.android.base.content.MyWebViewClient;
import com.eldero.android.base.content.WebViewInterfaceMethods;
import com.eldero.android.base.content.model.ContentEntity;
import com.eldero.android.base.content.model.ContentService;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.base.praise.PariseNumEntity;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.Constant;
import com.eldero.util.FileUtil;
import com.eldero.util.OtherUtil;
import com.eldero.view.MyToast;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class ContentSingleFragment extends Fragment implements WrapFragmentActivity.OnBackLinstener{

	protected TextView commentNumTxt;
	protected Button backBtn;
	protected ImageView setFontBtn;
	protected ImageView oritextBtn;
	protected ImageView commentBtn;
	protected ImageView collectBtn;
	protected ImageView shareBtn;
	protected WebView webView;
	protected ProgressBar content_progressbar;
	
	/**
	 * position, from and tragetName come only from the fragment arguments; from equal to "push"
	 * changes what going back does.
	 */
	protected int position;
	protected String tragetName;
	private View root;
	private String font_size = "";
	/**
	 * Last article HTML delivered through the Handler, kept so fontListener can re-render it at a
	 * new size.
	 */
	private String content = "";
	private boolean isCollection = false;
	protected InfoListEntity listEntity = new InfoListEntity();
	protected ContentEntity contentEntity = new ContentEntity();
	protected String from = "";
	private ContentService contentService;
	private CollectionService collectionService;
	private Handler handler;
	private WebViewInterfaceMethods webInterfaceMethods;
	private MyWebViewClient webviewClient;
	/**
	 * Message codes for share results, checked in the Handler next to the ContentService codes.
	 */
	private int SHAREOK = 11;
	private int SHAREFALSE = 12;
	private int SHARECANLSE = 13;
	private String[] picUrlStrim;
	/**
	 * Directory that saveImage writes the cover image to; it stays null until an article with an
	 * image url is shared.
	 */
	private String imagePath;
	private String defaultImgPath;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.content_single_webview, container,false);
		return root;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prepareParams();// 取从列表页面传过来的数据
		findViewById();
		initHandle();
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		contentService.requestCommentNum(listEntity.getInfoId(),
				listEntity.getResourceId(), 1);
	}

	private void findViewById() {
		commentBtn = (ImageView) root.findViewById(R.id.content_comment);
		shareBtn = (ImageView) root.findViewById(R.id.content_share);
		setFontBtn = (ImageView) root.findViewById(R.id.font_set);
		collectBtn = (ImageView) root.findViewById(R.id.content_collect);
		oritextBtn = (ImageView) root.findViewById(R.id.content_oritext);
		backBtn = (Button) root.findViewById(R.id.content_back);
		webView = (WebView) root.findViewById(R.id.content_webview);
		commentNumTxt = (TextView) root.findViewById(R.id.comment_num_txt);
		content_progressbar = (ProgressBar) root
				.findViewById(R.id.content_progressbarloading);

		// The comment and share buttons are shown only when the matching BaseConfig switch is on;
		// their listeners are still attached in initView.
		if (BaseConfig.OPEN_COMMENT) {
			commentBtn.setVisibility(View.VISIBLE);
		} else {
			commentBtn.setVisibility(View.GONE);
		}

		if (BaseConfig.OPEN_SHARE) {
			shareBtn.setVisibility(View.VISIBLE);
		} else {
			shareBtn.setVisibility(View.GONE);
		}
		
		initWebView();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(){
		webInterfaceMethods = new WebViewInterfaceMethods(getActivity());
		webviewClient = new MyWebViewClient(getActivity());
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setWebViewClient(webviewClient);
		webView.setVerticalScrollBarEnabled(false); // 取消垂直滚动
		webView.setLongClickable(true);// 允许长按
		// Page scripts reach webInterfaceMethods through the name "methods".
		webView.addJavascriptInterface(webInterfaceMethods, "methods"); // 注意这里的methods在js调用时，js前缀必须和这一致
		// 取文字区域的设置对象
		WebSettings webSettings = webView.getSettings();
		// 取消阻塞网络图片
		webSettings.setBlockNetworkImage(false);
		// 支持DomStorage
		webSettings.setDomStorageEnabled(true);
		// 将网页适应客户端
		webSettings.setUseWideViewPort(true);
		// 缩放至屏幕的大小
		webSettings.setLoadWithOverviewMode(true);
		// 自动加载图片
		webSettings.setLoadsImagesAutomatically(true);
		// 支持js调用
		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			// Always returns true, so the WebView never follows a link itself: .xls, .doc, .ppt
			// and .pdf links ask before opening, jpg and png links do nothing, and any other link
			// goes to an outside app through ACTION_VIEW.
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {
				// 点击链接后调用
				if (url.endsWith(".xls") || url.endsWith(".doc")
						|| url.endsWith(".ppt") || url.endsWith(".pdf")) {
					// A second tap that comes right after the first is ignored, so only one
					// download dialog opens.
					if (!OtherUtil.isFastDoubleClick()) {
						AlertDialog dialog = new AlertDialog.Builder(
								getActivity())
								.setTitle("是否下载此附件")
								.setPositiveButton(R.string.check_version_btn_sure,new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface arg0,int arg1) {
												Uri uri = Uri.parse(url);
												Intent intent = new Intent(Intent.ACTION_VIEW,uri);
												startActivity(intent);
											}
										})
								.setNegativeButton(R.string.check_version_btn_cancle,null).show();
						// The dialog can only be left with its buttons, not by touching outside
						// it.
						dialog.setCanceledOnTouchOutside(false);
					}
				} else {
					if (!url.endsWith("jpg") && !url.endsWith("png")) {
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW,uri);
						startActivity(intent);
					}
				}
				return true;
			}

		});
	}

	@SuppressLint("HandlerLeak")
	public void initHandle() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The progress bar is hidden for every message, including count and share results,
				// not only for content.
				content_progressbar.setVisibility(View.GONE);
				if (msg.what == ContentService.CONTENT) {
					// For CONTENT, msg.obj is a Bundle holding the ContentEntity under
					// "contentEntity" and the HTML under "content".
					Bundle bundle = (Bundle) msg.obj;
					contentEntity = (ContentEntity) bundle.getSerializable("contentEntity");
					content = bundle.getString("content");
					showContent(content);
				} else if (msg.what == ContentService.COMMENT_NUM) {
					PariseNumEntity entity = (PariseNumEntity) msg.obj;
					String commentnum = entity.getCommentnum();
					// The count is shown only when it is neither null, empty nor "0"; otherwise
					// the view is left as it was.
					if (commentnum != null && !("").equals(commentnum)&& !("0").equals(commentnum)) {
						commentNumTxt.setVisibility(View.VISIBLE);
						commentNumTxt.setText(commentnum);
					}
				}else if(msg.what==SHAREOK){
					Toast.makeText(getActivity(), "分享成功",
							Toast.LENGTH_SHORT).show();
				}else if(msg.what==SHAREFALSE){
					Toast.makeText(getActivity(), "分享失败",
							Toast.LENGTH_SHORT).show();
				}else if(msg.what==SHARECANLSE){
					Toast.makeText(getActivity(), "取消分享",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
	}

	private void initView() {
		contentService = new ContentService(getActivity(), handler);
		collectionService = new CollectionService(getActivity(), handler);
		// 初始化字体大小
		initFontSize();
		// 是否收藏
		isCollection = collectionService.isCollection(listEntity.getInfoId());
		if (isCollection) {
			collectBtn.setImageResource(R.drawable.content_collectbtn_checked);
		} else {
			collectBtn.setClickable(true);
			collectBtn.setImageResource(R.drawable.content_collectbtn);
		}
		backBtn.setOnClickListener(backListener);
		setFontBtn.setOnClickListener(fontListener);
		oritextBtn.setOnClickListener(oricontentlistener);
		collectBtn.setOnClickListener(collectionListener);
		shareBtn.setOnClickListener(shareClickListener);
		commentBtn.setOnClickListener(commentListener);
		// 请求内容
		requestContent();
	}

	private void requestContent() {
		content_progressbar.setVisibility(View.VISIBLE);
		// The progress bar stays visible until the Handler gets the reply.
		contentService.requestSingleContent(listEntity);
	}

	private void prepareParams() {
		Bundle bundle = getArguments();
		// With no arguments, listEntity stays the empty entity set at its declaration.
		if (bundle != null) {
			listEntity = (InfoListEntity) bundle.getSerializable("listEntity");
			position = bundle.getInt("position", 0);
			from = bundle.getString("from");
			tragetName = bundle.getString("tragetName");
		}
	}

	protected View.OnClickListener fontListener = new View.OnClickListener() {
		DialogInterface.OnClickListener fontListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The stored "font_pos" decides the size; the tapped index, which, is used only
				// when no value has been stored yet.
				int pos = getActivity().getSharedPreferences("weimenhu",Activity.MODE_PRIVATE).getInt("font_pos", which);
				switch (pos) {
				case 0:
					font_size = BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE;
					break;
				case 1:
					font_size = BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE;
					break;
				case 2:
					font_size = BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE;
					break;
				}
				showContent(content);
			}
		};

		public void onClick(View v) {
			contentService.showFontSizeDialog2(getActivity(), fontListener);
		}
	};

	// 设置字体大小
	private void initFontSize() {
		// With nothing stored, position 1 is used, which is the medium size.
		int pos = getActivity().getSharedPreferences("weimenhu",
				Activity.MODE_PRIVATE).getInt("font_pos", 1);
		
		// Positions other than 0, 1 and 2 leave font_size as it was.
		switch (pos) {
		case 0:
			font_size = BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE;
			break;
		case 1:
			font_size = BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE;
			break;
		case 2:
			font_size = BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE;
			break;
		}
	}

	private void showContent(String content) {
		webView.clearView();
		// "outime" or an empty string shows the bundled outime.html page instead of the article.
		if ("outime".equals(content) || "".equals(content)) {
			webView.loadUrl("file:///android_asset/outime.html");
		} else {
			// The shared listEntity is marked read; onBackPressed hands it back to the caller.
			listEntity.setRead(true);
			// The HTML carries the medium size, so only "size: " plus that value is rewritten to
			// the chosen size; choosing medium leaves the text unchanged. replaceAll reads the
			// first argument as a regular expression.
			String s = content.replaceAll("size: "+ BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE,"size: " + font_size);
			webView.loadDataWithBaseURL("", s, "text/html", "utf-8", "");
		}
	}

	// 返回
	private View.OnClickListener backListener = new View.OnClickListener() {
		public void onClick(View v) {
			onBackPressed();
		}
	};

	public void onBackPressed() {
		// Opened from a push message there is no list to return to, so the class named by
		// tragetName in this package is started and this activity ends.
		if ("push".equals(from)) {
			// 消息推送过来的
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(getActivity().getPackageName(), new String(
					tragetName)));
			startActivity(intent);
			getActivity().finish();
		} else {
			Intent intent = getActivity().getIntent();
			intent.putExtra("result", "readok");
			intent.putExtra("listEntity", listEntity);
			// Otherwise result code 33 and the updated listEntity go back to the caller with
			// "result" set to "readok", so the list can show the new read and collected state.
			getActivity().setResult(33, intent);
			getActivity().finish();
		}
	}

	// 原文
	public View.OnClickListener oricontentlistener = new View.OnClickListener() {
		public void onClick(View v) {
			String titleUrl = contentEntity.getUrl();
			// Only a non-empty url opens the page, in WrapFragmentActivity with type 9 and the url
			// under "hudongurl"; otherwise a toast says there is no original.
			if (titleUrl != null && titleUrl.length() > 0
					&& !("").equals(titleUrl)) {
				Intent intent = new Intent(getActivity(),WrapFragmentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("hudongurl", titleUrl);
				bundle.putString("title", "");
				bundle.putBoolean("isShowTop", true);
				bundle.putInt("backType", 2);
				intent.putExtra("bundle", bundle);
				intent.putExtra("type", 9);
				startActivity(intent);
			} else {
				MyToast.getInstance().showToast("此文章没有原文",getActivity());
			}
		}
	};

	// 评论
	public View.OnClickListener commentListener = new View.OnClickListener() {
		public void onClick(View arg0) {
			Intent intent = new Intent(getActivity(),CommentWrapActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("titleid", listEntity.getInfoId());
			bundle.putString("resourceid", listEntity.getResourceId());
			// The comment page receives the info id, the resource id and ctype "1".
			bundle.putString("ctype", "1");
			intent.putExtra("bundle", bundle);
			startActivity(intent);
		}
	};

	// 收藏
	public View.OnClickListener collectionListener = new View.OnClickListener(){
		public void onClick(View v) {
			if (isCollection) {
				isCollection = false;
				listEntity.setCollection(false);
				collectionService.deleteCollection(listEntity.getInfoId());
				collectBtn.setImageResource(R.drawable.content_collectbtn);
				MyToast.getInstance().showToast("已取消收藏",getActivity());
			} else {
				// The button and the flags change only when the insert reports success; a failed
				// insert leaves the article uncollected.
				boolean issuccess = collectionService.insertCollection(listEntity);
				if (issuccess) {
					isCollection = true;
					listEntity.setCollection(true);
					collectBtn.setImageResource(R.drawable.content_collectbtn_checked);
					MyToast.getInstance().showToast("收藏成功",getActivity());
				}
			}
		}
	};

	// 分享
	public View.OnClickListener shareClickListener = new View.OnClickListener() {
		public void onClick(View arg0) {
			// saveImage runs first because it sets picUrlStrim and imagePath, which pick the image
			// path below.
			saveImage();
			String shareUrl = contentEntity.getDownUrl();
			String subtext = contentEntity.getTitleSubText();
			// A null share url becomes "" so getShareContent can measure its length.
			if (shareUrl == null || ("").equals(shareUrl)) {
				shareUrl = "";
			}
			// With no subtitle, the title is used as the share text.
			if (subtext == null || ("").equals(subtext)) {
				subtext = contentEntity.getTitle();
			}
			String shareContent = getShareContent(subtext, shareUrl);
			OnekeyShare oks = new OnekeyShare();
			oks.disableSSOWhenAuthorize();
			// 设置消息的icon和bar的内容
			oks.setNotification(R.drawable.ic_launchers, getActivity().getString(R.string.app_name));
			// 分享的标题
			oks.setTitle(contentEntity.getTitle());
			// 标题的网络链接
			oks.setTitleUrl(shareUrl);
			// 分享文字摘要
			oks.setText(shareContent);
			if(imagePath!=null&&!"".equals(imagePath)){
				// The file name is built the same way saveImage names the file: first image url
				// through FileUtil.changeUrltoPath plus ".png".
				oks.setImagePath(imagePath+"/"+FileUtil.changeUrltoPath(picUrlStrim[0])+".png");
			}else{
				oks.setImagePath(defaultImgPath);
		    }
			// 分享链接
			oks.setUrl(shareUrl);
			oks.setSilent(false);
			oks.show(getActivity());
		}
	};
	

	// 分享内容
	private String getShareContent(String subtext, String shareUrl) {
		// 分享的文本内容
		// 至少留3个字符，放得下截断后的"..."
		int subtextLength = Math.max(3, 140 - shareUrl.length());
		// Text and url together are kept to about 140 characters. Example: a 40-character url
		// leaves 100; a 120-character subtitle is cut to 100 and, if it does not end in "。", "."
		// or "!", cut to 97 with "..." added, so 100 + 40 = 140. A url of 137 or more characters
		// leaves 3, so the text becomes just "...".
		if (!TextUtils.isEmpty(subtext)
				&& subtext.length() > subtextLength) {
			subtext = subtext
					.substring(0, subtextLength);
			if (!subtext.endsWith("。")
					&& !subtext.endsWith(".")
					&& !subtext.endsWith("!")) {
				subtext = subtext
						.substring(0, subtext.length() - 3);
				subtext += "...";
			}
		}
		return subtext+ shareUrl;
	}
	
	private void saveImage() {
		if (listEntity.getImageurl() != null
				&& !"".equals(listEntity.getImageurl())) {
			// The image url field can hold several urls separated by commas; only the first is
			// used.
			picUrlStrim = listEntity.getImageurl().split(",");
			List<Bitmap> list = MemoryCacheUtils.findCachedBitmapsForImageUri(picUrlStrim[0],ImageLoader.getInstance().getMemoryCache());
			// Each article gets its own folder under SYSTEM_INFOPICPATH, built from its resource
			// id and info id.
			imagePath = Constant.SYSTEM_INFOPICPATH + "res" + listEntity.getResourceId()
					+ "/" + "info" + listEntity.getInfoId() + "/";
			try {
				File file = new File(imagePath);
				if (!file.exists()) {
					file.mkdirs();
				}
				File picfile = new File(imagePath, FileUtil.changeUrltoPath(picUrlStrim[0])+ ".png");
				// An existing file is kept as it is. Otherwise a bitmap already in ImageLoader's
				// memory cache is written as PNG at quality 100; if there is none, the image is
				// fetched and saved on a background thread.
				if (!picfile.exists()) {
					if (list.size() > 0) {
						FileOutputStream fos = new FileOutputStream(picfile);
						list.get(0).compress(Bitmap.CompressFormat.PNG, 100, fos);
						fos.flush();
						fos.close();
					} else {
						new Thread() {
							public void run() {
								FileUtil.savePic(picUrlStrim[0],imagePath,FileUtil.changeUrltoPath(picUrlStrim[0])+ ".png");
							}
						}.start();
					}
				}
			} catch (Exception e) {
				// Any file error is printed and sharing goes on.
				e.printStackTrace();
			}
		}
	}

	
	// 返回时调用
	@Override
	public void onBackPress() {
		// Called by the host WrapFragmentActivity on the back key, so the hardware key and backBtn
		// end the same way.
		onBackPressed();
	}
}
