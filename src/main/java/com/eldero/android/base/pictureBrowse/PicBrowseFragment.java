/*
 * Shows a swipeable picture gallery for one content item, with top and bottom bars carrying count,
 * title, comment, collect, share, download and original-link controls. Arguments are read in
 * prapareParms: a non-empty path list is shown at once, otherwise ContentService is asked for the
 * content and its reply, delivered to the shared handler, fills picsPath and refreshes the
 * adapter. findViewById must run before initView, and the handler and both services must exist
 * before prapareParms, because it writes to views and calls the services. curPosition, picsList
 * and picsPath are shared by the page listener, the handler and the click actions.
 */
package com.eldero.android.base.pictureBrowse;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.collection.model.CollectionService;
import com.eldero.android.base.comment.activity.CommentWrapActivity;
import com.eldero.android.base.content.model.ContentEntity;
import com.eldero.android.base.content.model.ContentPicsEntity;
import com.eldero.android.base.content.model.ContentService;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.base.platform.activity.R;
import com.eldero.android.base.praise.PariseNumEntity;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.util.Constant;
import com.eldero.util.FileUtil;
import com.eldero.util.httpRequest.HttpUtil;
import com.eldero.view.MyToast;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * 类说明：图片浏览
 */
public class PicBrowseFragment extends Fragment implements View.OnClickListener,PicBrowseWrapActivity.OnBackLinstener {
	private View root;
	private TextView picture_count, picture_title, picture_text;
	private RelativeLayout picbuttom, picture_top;
	/**
	 * Picture URLs shown by the pager, filled from arguments or from the content reply; it is the
	 * list given to PicBrowseAdapter and is only ever changed in place, never reassigned.
	 */
	private ArrayList<String> picsPath = new ArrayList<String>();
	
	/**
	 * Argument key for the starting page index; prapareParms falls back to 0 when it is absent.
	 */
	public final static String CUR_POSITION = "curPos";

	/**
	 * 操作结果的Handler
	 */
	private Handler handler;
	


	/**
	 * Replaced by the content reply; until then it is a freshly built ContentEntity, which the
	 * share action still reads for title and download URL.
	 */
	private ContentEntity contentEntity = new ContentEntity();
	private String resourceid = "";
	private String titleid = "";
	public final static String PICS = "pic_imgs";
	public final static String PICTTEXT = "picture_text";
	public final static String PICTITLE = "picture_title";
	public final static String TITLEURL = "titleurl";
	// 图片实体列表
	private ArrayList<ContentPicsEntity> picsList = new ArrayList<ContentPicsEntity>();
	private Button picture_back, picture_comment, picture_share, picture_oritext, picture_down;

	private ViewPager viewPager;

	// 当前图片下角标
	private int curPosition = 0;

	private String subContent = "", title = "", url = "";
	public static GestureDetector detector;
	private PicBrowseAdapter adapter;
	private InfoListEntity infoListEntity;
	private Button picture_collect;
	private CollectionService collectionService;
    private boolean isCollection=false;
    protected TextView commentNumTxt;
	
	/**
	 * Written by the download thread just before it posts message 123, then read by the handler to
	 * choose the success or failure toast.
	 */
	boolean isDownload = true;
	
	private ContentService contentService;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept in root because the widgets are looked up later, in
		// onActivityCreated.
		root = inflater.inflate(com.eldero.android.injgl.jmportal.activity.R.layout.picture_browser, container, false);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Widgets must be bound first, since initView reaches prapareParms, which sets text and
		// visibility on them.
		findViewById();
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 刷新评论数
		if (infoListEntity != null) {
			// Re-asked on every resume so the count reflects comments added on the comment screen;
			// the reply arrives as COMMENT_NUM.
			contentService.requestCommentNum(titleid, resourceid, 1);
		}
	}

	private void findViewById() {
		// 初始化控件
		picture_count = (TextView) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.picture_count);
		picture_title = (TextView) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.picture_title);
		picture_text = (TextView) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.picture_text);
		viewPager = (ViewPager) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.picture_viewPager);
		picbuttom = (RelativeLayout) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.picture_bottom);
		picture_top = (RelativeLayout) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.picture_top);
		picture_back = (Button) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.picture_back);
		picture_comment = (Button) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.picture_comment);
		picture_down = (Button) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.picture_down);
		picture_collect = (Button) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.picture_collect);
		picture_share = (Button) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.picture_share);
		picture_oritext = (Button) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.picture_oritext);
		commentNumTxt = (TextView) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.comment_num_txt);
		// Global config flags hide comment and share; prapareParms can hide them again when no
		// infoListEntity was passed.
		if (BaseConfig.OPEN_COMMENT) {

			picture_comment.setVisibility(View.VISIBLE);
		} else {
			picture_comment.setVisibility(View.GONE);
		}
		if(BaseConfig.OPEN_SHARE){
			picture_share.setVisibility(View.VISIBLE);
		}else{
			picture_share.setVisibility(View.GONE);
		}

	
	}

	@SuppressLint("HandlerLeak")
	private void initView() {
		// Handles three replies: the content with its pictures, the comment count, and 123, which
		// the download thread posts when it ends.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == ContentService.CONTENT_PICS) {
					
					contentEntity = (ContentEntity) msg.obj;
					url = contentEntity.getUrl();
					picsList = contentEntity.getPicsList();
					// Content is requested only when the arguments had no path list, so picsPath
					// starts empty here; a reply with 3 pictures and curPosition 0 gives the count
					// "1/3".
					if (picsList != null && picsList.size() > 0) {
						// Pages opened with no infoListEntity (only ids) have no list row to mark.
						if (infoListEntity != null) {
							infoListEntity.setRead(true);
						}
						for (int i = 0; i < picsList.size(); i++) {
							picsPath.add(picsList.get(i).getPicUrl());
						}
						
						picture_count.setText((curPosition + 1) + "/" + picsPath.size());
						// curPosition comes from the arguments and must be below picsList.size(),
						// or get throws.
						picture_title.setText(picsList.get(curPosition).getTitleText());
						picture_text.setText(picsList.get(curPosition).getTitleSubText());
						adapter.notifyDataSetChanged();
					}
				
				} else if(msg.what == ContentService.COMMENT_NUM){
					PariseNumEntity entity = (PariseNumEntity) msg.obj;
					String commentnum = entity.getCommentnum();
					// The label is shown only for a non-empty count other than "0"; it is never
					// hidden in this branch.
					if (commentnum != null && !"".equals(commentnum) && !"0".equals(commentnum)) {
						commentNumTxt.setVisibility(View.VISIBLE);
						commentNumTxt.setText(commentnum);
					}
				}else if(msg.what==123){
					if (isDownload) {
						Toast.makeText(getActivity(), "已保存到jmport目录下", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
		
		// Both services post their results to this handler, which is why it is built first;
		// prapareParms below depends on both services.
		contentService = new ContentService(getActivity(),handler);
		collectionService = new CollectionService(getActivity(), handler);
		prapareParms();
		picture_back.setOnClickListener(this);
		picture_share.setOnClickListener(this);
		picture_comment.setOnClickListener(this);
		picture_down.setOnClickListener(this);
		picture_collect.setOnClickListener(this);
		picture_oritext.setOnClickListener(this);
		detector = new GestureDetector(getActivity(), mGestureListener);
		// Built after prapareParms, so picsPath already holds any argument paths and
		// setCurrentItem can open the starting page.
		adapter = new PicBrowseAdapter(getActivity().getSupportFragmentManager(),picsPath);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(curPosition);
		viewPager.setOnPageChangeListener(pageChangeListener);
		
	}

	

	/**
	 * With no arguments nothing is read or requested, and every field keeps its default.
	 */
	private void prapareParms() {
		{
			Bundle bundle = getArguments();
			if (bundle != null) {
				resourceid = bundle.getString("resourceid");
				titleid = bundle.getString("titleid");
				ArrayList<String> list = bundle.getStringArrayList(PICS);
				curPosition = bundle.getInt(CUR_POSITION, 0);
				subContent = bundle.getString(PICTTEXT);
				title = bundle.getString(PICTITLE);
				url = bundle.getString(TITLEURL);
				infoListEntity = (InfoListEntity) bundle.getSerializable("infoListEntity");
				// Without a list entity the comment, collect, share and original-text controls are
				// hidden; the collect action dereferences infoListEntity.
				if (infoListEntity == null) {
					commentNumTxt.setVisibility(View.GONE);
					picture_comment.setVisibility(View.GONE);
					picture_collect.setVisibility(View.GONE);
					picture_share.setVisibility(View.GONE);
					picture_oritext.setVisibility(View.GONE);
				}else{
					// Stored collection state for titleid picks the checked or plain collect
					// background.
					isCollection = collectionService.isCollection(titleid);
					if (isCollection) {
						picture_collect.setBackgroundResource(com.eldero.android.injgl.jmportal.activity.R.drawable.content_collectbtn_checked);
					}else{
						picture_collect.setBackgroundResource(com.eldero.android.injgl.jmportal.activity.R.drawable.picture_collectbtn);
					}
				}
				// A supplied path list is shown at once with the argument title and text;
				// otherwise the content is fetched by titleid and resourceid.
				if (list != null && list.size() > 0) {
					picsPath.clear();
					picsPath.addAll(list);
					picture_count.setText((curPosition + 1) + "/" + picsPath.size());
					picture_title.setText(title);
					picture_text.setText(subContent);
				} else {
					contentService.requestContent(titleid, resourceid);
				}
			}
		}

	}

	/**
	 * A single tap toggles both bars together, playing enter or exit animations; returning false
	 * leaves the tap unconsumed.
	 */
	private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// 设置底部栏的消失
			if (picbuttom.getVisibility() == View.GONE) {
				picbuttom.setVisibility(View.VISIBLE);
				picture_top.setVisibility(View.VISIBLE);
				picbuttom.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bootom_view_enter));
				picture_top.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.top_view_enter));
			} else {
				picbuttom.setVisibility(View.GONE);
				picture_top.setVisibility(View.GONE);
				picbuttom.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bootom_view_exit));
				picture_top.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.top_view_exit));
			}
			return false;
		}
	};

	// 滑动监听
	private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
		// Selecting index 2 of 5 sets "3/5"; titles change only when picsList came from a reply,
		// so argument-supplied pages keep the argument title.
		public void onPageSelected(int position) {
			curPosition = position;
			picture_count.setText((curPosition + 1) + "/" + picsPath.size());
			if (picsList != null && picsList.size() > 0) {
				picture_title.setText(picsList.get(curPosition).getTitleText());
				picture_text.setText(picsList.get(curPosition).getTitleSubText());
			}
		};
	};

	
	
	
	/**
	 * Returns the entity, whose read and collection flags this screen may have changed, with
	 * result code 44 before finishing with the exit animation.
	 */
	public void onBackPressed(){
		if (infoListEntity != null) {
			Intent intent = getActivity().getIntent();
			intent.putExtra("result", "readok");
			intent.putExtra("listEntity", infoListEntity);
			getActivity().setResult(44, intent);
		}
		getActivity().finish();
		getActivity().overridePendingTransition(0, com.eldero.android.injgl.jmportal.activity.R.anim.activity_out);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.eldero.android.injgl.jmportal.activity.R.id.picture_back:
			this.onBackPressed();
			break;
		case com.eldero.android.injgl.jmportal.activity.R.id.picture_comment:
			Intent intent = new Intent(getActivity(),CommentWrapActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("titleid", titleid);
			bundle.putString("resourceid", resourceid);
			bundle.putString("ctype", "1");
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.activity_in, 0);
			break;
		case com.eldero.android.injgl.jmportal.activity.R.id.picture_down:// 下载图片
			// Uses the pager's current item rather than curPosition; only URLs starting with
			// "http:" are downloaded, anything else is ignored silently.
			if (picsPath.size() > 0) {
				final String picUri= picsPath.get(viewPager.getCurrentItem());
				if (picUri.startsWith("http:")) { // 网络图片
				    // The network read runs on its own thread, and the outcome goes back to the UI
				    // thread through message 123.
				    new Thread() {
				        @SuppressLint({ "SimpleDateFormat", "SdCardPath" })
						public void run() {
				            try {				            	
								URL url = new URL(HttpUtil.toServer(picUri));
				                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				                conn.setConnectTimeout(6000);
				                InputStream input = conn.getInputStream();				                
				                // Names have one-second resolution, so two saves within the same
				                // second get the same file name.
				                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
				                FileUtil.savePic(input, Environment.getExternalStorageDirectory() + "/jmport/",
				                		dateFormat.format(new Date()) + ".jpg");
				                isDownload = true;
				            } catch (Exception e) {				   
				                e.printStackTrace();
				                isDownload = false;
				            }
				            handler.sendEmptyMessage(123);
				        };
				    }.start();
				}
			}else{
				MyToast.getInstance().showToast("未加载出图片", getActivity());
			}
			break;
		case com.eldero.android.injgl.jmportal.activity.R.id.picture_collect:
			// Removal goes by infoId; an insert that reports failure leaves the state and button
			// unchanged.
			if (isCollection) {
				isCollection = false;
				infoListEntity.setCollection(false);
				collectionService.deleteCollection(infoListEntity.getInfoId());
				picture_collect.setBackgroundResource(com.eldero.android.injgl.jmportal.activity.R.drawable.picture_collectbtn);
				MyToast.getInstance().showToast("已取消收藏", getActivity());
			}else{
				boolean issuccess = collectionService.insertCollection(infoListEntity);
				if (issuccess) {
					isCollection = true;
					infoListEntity.setCollection(true);
					picture_collect.setBackgroundResource(com.eldero.android.injgl.jmportal.activity.R.drawable.content_collectbtn_checked);
					MyToast.getInstance().showToast("收藏成功", getActivity());
				}
			}
			break;
		case com.eldero.android.injgl.jmportal.activity.R.id.picture_share:
			//分享图片
			String savepath = Constant.SYSTEM_INFOPICPATH+"coolImage/";
			// For titleid "A" on page 2 the image is saved as "A2.png"; saveImage returns without
			// waiting for the write.
			String saveName = titleid+curPosition+".png";
			String imageurl ="";
			ContentPicsEntity entity = new ContentPicsEntity();
			// With no picsList (a reply without pictures leaves it null), imageurl stays "" so
			// saveImage() does nothing, and entity is an empty ContentPicsEntity.
			if (picsList != null && picsList.size()>0) {
				imageurl = picsList.get(curPosition).getPicUrl();
				entity = picsList.get(curPosition);
			}
			saveImage(savepath,saveName,imageurl);
			String shareUrl = contentEntity.getDownUrl();
			// A null download URL becomes "" for setUrl only; setTitleUrl and setText still read
			// the raw value.
			if(shareUrl == null || "".equals(shareUrl) ){				
				shareUrl = "";
			}
			OnekeyShare oks = new OnekeyShare();
			oks.disableSSOWhenAuthorize();
			oks.setNotification(com.eldero.android.injgl.jmportal.activity.R.drawable.ic_launchers, getActivity().getString(com.eldero.android.injgl.jmportal.activity.R.string.app_name));
			 oks.setAddress("");
			 oks.setTitle(contentEntity.getTitle());
			 oks.setTitleUrl(contentEntity.getDownUrl());
			 oks.setText(contentEntity.getTitle()+entity.getTitleSubText() + contentEntity.getDownUrl());
	     	 oks.setImagePath(savepath + saveName);
			 oks.setUrl(shareUrl);
			 oks.setSilent(false);
			 oks.show(getActivity());
			break;
		case com.eldero.android.injgl.jmportal.activity.R.id.picture_oritext:
			// The original page opens in WrapFragmentActivity with a top bar; with no URL a toast
			// is shown instead.
			if(url != null && url.length() > 0 && !"".equals(url)){
				Intent linkIntent = new Intent(getActivity(),WrapFragmentActivity.class);
				Bundle linkbundle = new Bundle();
				linkbundle.putString("hudongurl", url);
				linkbundle.putString("title", "");
				linkbundle.putBoolean("isShowTop", true);
				linkbundle.putInt("backType", 2);
				linkIntent.putExtra("bundle", linkbundle);
				linkIntent.putExtra("type", 9);
				startActivity(linkIntent);
			}else{
				MyToast.getInstance().showToast("此文章没有原文", getActivity());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPress() {
		onBackPressed();
	}
	
	/**
	 * Writes the picture to savepath+saveName on a background thread; an empty URL does nothing,
	 * and an existing file is kept as it is.
	 */
	public void saveImage(final String savepath,final String saveName,final String imageurl){
		new Thread(){
			public void run() {
				if (imageurl != null && !"".equals(imageurl)) {
					// The first bitmap in the image loader's memory cache is preferred; PNG is
					// lossless, so the quality value 30 is ignored.
					List<Bitmap> list = MemoryCacheUtils.findCachedBitmapsForImageUri(imageurl, ImageLoader.getInstance().getMemoryCache());
					//检查该图片是否已经缓存了。
					try {
						File file = new File(savepath);
						if (!file.exists()) {
							file.mkdirs();
						}
						File picfile = new File(savepath+saveName);
						if (!picfile.exists()) {
							if (list.size()>0) {
								FileOutputStream fos = new FileOutputStream(picfile);
								list.get(0).compress(Bitmap.CompressFormat.PNG, 30, fos);
								fos.flush();
								fos.close();
							}else{
								// With no cached bitmap it downloads picsList at curPosition, read
								// when the thread runs and not when saveImage was called.
								FileUtil.savePic(picsList.get(curPosition).getPicUrl(),savepath,saveName);
							}
						}
							
					} catch (Exception e) {
						// Any failure is only printed, so a share can go ahead without the image
						// file.
						e.printStackTrace();
					}
				}
			};
		}.start();
	}


}
