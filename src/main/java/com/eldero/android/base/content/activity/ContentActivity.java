/*
 * Shows a swipeable run of articles, one per ViewPager page built by MyContentAdapter, from an
 * InfoListEntity list passed in the Intent. onCreate binds the views, then initView creates one
 * Handler shared by the content, list and collection services, reads the Intent extras and shows
 * the starting page. Selecting a page marks an unread article read, refreshes the collect button
 * and, at the last loaded entry, fetches the next page from the network or, offline, through the
 * handler; appended entries rebuild the adapter. Unless opened from a push, leaving hands the
 * updated list and position back to the caller.
 */
package com.eldero.android.base.content.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.collection.model.CollectionService;
import com.eldero.android.base.comment.activity.CommentWrapActivity;
import com.eldero.android.base.content.WebViewInterfaceMethods;
import com.eldero.android.base.content.adapter.MyContentAdapter;
import com.eldero.android.base.content.model.ContentService;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.base.infolist.model.InfoListService;
import com.eldero.android.base.platform.activity.R;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.util.httpRequest.NetStateUtil;
import com.eldero.view.MyToast;

import java.util.ArrayList;

/**
 * 正文
 * 
 */

public class ContentActivity extends Activity {
	
	protected ViewPager contentviewPager;
	
	protected Button backBtn;
	
	private ImageView commentBtn;
	
	public ImageView shareBtn;
	
	private ImageView setFontBtn;
	
	public ImageView collectBtn;
	
	private ImageView oritextBtn;

	/**
	 * Index of the article on screen. It starts from the "position" extra and is updated in
	 * onPageSelected; the comment, collect and back handlers all read it.
	 */
	protected int position;

	/**
	 * List size when the last load finished. onPageSelected compares the selected page with
	 * localNum - 1 to detect the last loaded article.
	 */
	private int localNum;
	protected ArrayList<InfoListEntity> infolist = new ArrayList<InfoListEntity>();
	protected ArrayList<InfoListEntity> moreinfolist = new ArrayList<InfoListEntity>();
	private int nowpage;
	private String resids;
	private ProgressBar content_progressbar;
	private int orderType;
	/**
	 * False while a load of more entries is in flight, so further page selections do not start
	 * another load. It becomes true again only when message 123 arrives.
	 */
	private boolean flagboolean = true;
	private String from = "";
	private String tragetName;//推送时
	private boolean isCollection = false;
	
	private ContentService contentService;
	private InfoListService infoListService;
	private CollectionService collectionService;
	private Handler handler;
	private MyContentAdapter contentAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.eldero.android.injgl.jmportal.activity.R.layout.content);

		findViewById();
		initView();
		
	}

	private void findViewById() {
		commentBtn = (ImageView) findViewById(com.eldero.android.injgl.jmportal.activity.R.id.content_comment);
		shareBtn = (ImageView) findViewById(com.eldero.android.injgl.jmportal.activity.R.id.content_share);
		setFontBtn = (ImageView) findViewById(com.eldero.android.injgl.jmportal.activity.R.id.font_set);
		collectBtn = (ImageView) findViewById(com.eldero.android.injgl.jmportal.activity.R.id.content_collect);
		oritextBtn = (ImageView) findViewById(com.eldero.android.injgl.jmportal.activity.R.id.content_oritext);
		backBtn = (Button) findViewById(com.eldero.android.injgl.jmportal.activity.R.id.content_back);
		content_progressbar = (ProgressBar) findViewById(com.eldero.android.injgl.jmportal.activity.R.id.content_progressbarloading);
		contentviewPager = (ViewPager) findViewById(com.eldero.android.injgl.jmportal.activity.R.id.content_viewpager);
		
		if(BaseConfig.OPEN_COMMENT) {
			commentBtn.setVisibility(View.VISIBLE);
		} else {
			commentBtn.setVisibility(View.GONE);
		}
		
		if(BaseConfig.OPEN_SHARE) {
			shareBtn.setVisibility(View.VISIBLE);
		} else {
			shareBtn.setVisibility(View.GONE);
		}
	}
	
	@SuppressLint("HandlerLeak")
	private void initView() {
		
		handler = new Handler(){
			public void handleMessage(Message msg) {
				// 456 is sent when offline and reads the next page through getInfoList. 123
				// delivers more entries, which are appended and shown again. BACK_URL stores a
				// page's content URL at index arg1.
				if (msg.what == 456 || msg.what == InfoListService.INFO_LIST) {
					// The page number was already advanced in getMoreInfolist, so this reads the
					// next page for resids in the current order.
					infoListService.getInfoList(resids, orderType, nowpage);
				} else if (msg.what == 123) {
					moreinfolist = (ArrayList<InfoListEntity>) msg.obj;
					if (moreinfolist.size() > 0) {
						infolist.addAll(moreinfolist);
						showView();
						localNum = infolist.size();
					}
					flagboolean = true;
				}else if(msg.what == MyContentAdapter.BACK_URL){
					String contenturl = (String)msg.obj;
					int mCurrentIndex = msg.arg1;
					// The adapter reports a page's content URL here so that the original-text
					// button can open it later from infolist.
					infolist.get(mCurrentIndex).setContentUrl(contenturl);
				}
				super.handleMessage(msg);
			}
		};
		
		// The services are built before prepareParams, because prepareParams calls
		// contentService.isRead. They take the handler, so it must be created first.
		contentService = new ContentService(this, handler);
		infoListService = new InfoListService(this, handler);
		collectionService = new CollectionService(this, handler);
		
		prepareParams();
		// This runs after prepareParams because infolist and position come from the Intent there.
		isCollection = collectionService.isCollection(infolist.get(position).getInfoId());
		showView();
		onpagechangecollection();
		
		backBtn.setOnClickListener( backListener );
		contentviewPager.setOnPageChangeListener(onPageChangeListener);
		setFontBtn.setOnClickListener( fontListener);
		oritextBtn.setOnClickListener( oricontentlistener );
		collectBtn.setOnClickListener( collectionListener ); 
		commentBtn.setOnClickListener( commentListener );

	}

	//获得设置参数
	private void prepareParams(){
		//获得从前一页面传过来的参数
		Intent intent = getIntent();
		// The list supplied by the caller replaces the empty field list. The defaults are page 0
		// and orderType 1 when an extra is missing.
		infolist = (ArrayList<InfoListEntity>) intent.getSerializableExtra("infolist");
		position = intent.getIntExtra("position", 0);
		nowpage = intent.getIntExtra("nowpage", 0);
		resids = intent.getStringExtra("resids");
		orderType = intent.getIntExtra("orderType", 1);
		from = intent.getStringExtra("from");
		tragetName=intent.getStringExtra("tragetName");
		localNum = infolist.size();
		// Opening on the last entry of a list with more than one item starts a load at once, since
		// swiping forward would otherwise have nowhere to go. For a 5-item list and position 4, 5
		// == 4 + 1 triggers it.
		if (infolist.size() == (position + 1) && infolist.size() != 1){
			getMoreInfolist();
		}
		//如果没读，将此稿件置为已读
		if (!infolist.get(position).isRead()){
			infolist.get(position).setRead(true);
			contentService.isRead(infolist.get(position).getInfoId());
		}
	}
	
	private void showView() {
		//传递图片浏览参数的对象
		WebViewInterfaceMethods webInterfaceMethods = new WebViewInterfaceMethods(ContentActivity.this);
		// A new adapter and JavaScript bridge are built on each call, so after more entries are
		// appended the pager shows the whole list. setCurrentItem then keeps the reader on the
		// same article.
		contentAdapter = new MyContentAdapter(infolist,contentviewPager,ContentActivity.this,webInterfaceMethods,handler,content_progressbar);
		contentviewPager.setAdapter(contentAdapter);
		contentviewPager.setCurrentItem(position);
	}
	
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		int max = 0;

		public void onPageSelected(int page) {
			// 在页面被选中的时候被调用
			position = page;
			if (!infolist.get(position).isRead()){//没读，置为已读
				infolist.get(position).setRead(true);
				contentService.isRead(infolist.get(position).getInfoId());
			}
			isCollection = collectionService.isCollection(infolist.get(position).getInfoId());
			onpagechangecollection();//刷新收藏按钮
			if (!flagboolean)
				return;
			if (page == localNum - 1) {
				getMoreInfolist();// 到达最后一篇，加载更多
			}
		}

		public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {
			// 页面滚动时调用
			if (max == 0) {
				// Only the first offset is recorded. max stays 0 only when a drag never moved the
				// page, which happens when dragging past the first or last page.
				max = Math.max(max, positionOffsetPixels);
			}
		}

		public void onPageScrollStateChanged(int state) {
			// 当页面滚动有变化时被调用
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// A drag that ended without moving is read as hitting an edge. At item 0 the toast
				// depends on whether the pager holds one child view or more; otherwise it checks
				// for the last list entry.
				if (max == 0) {
					if (contentviewPager.getCurrentItem() == 0) {
						if (contentviewPager.getChildCount() != 1) {
							MyToast.getInstance().showToast("第一页", ContentActivity.this);
						} else
							MyToast.getInstance().showToast("只有一篇文章",
									ContentActivity.this);
					} else if (infolist.size() == (contentviewPager
							.getCurrentItem() + 1)) {
						MyToast.getInstance().showToast("最后一页", ContentActivity.this);
					}
				}
				// Reset so that each drag is judged separately.
				max = 0;
			}
		}

	};
	
	// 字体设置
	protected View.OnClickListener fontListener = new View.OnClickListener() {
		DialogInterface.OnClickListener fontListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SharedPreferences  sharedPreferences = getSharedPreferences("weimenhu", MODE_PRIVATE);
				// The stored "font_pos" value is used when present and which only when nothing is
				// stored. A value other than 0, 1 or 2 leaves font_size unchanged.
				int pos=sharedPreferences.getInt("font_pos", which);
				
				switch (pos) {
				case 0:
					MyContentAdapter.font_size = BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE;
					break;
				case 1:
					MyContentAdapter.font_size = BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE;
					break;
				case 2 :
					MyContentAdapter.font_size = BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE;
					break;
				}
				// Setting the same adapter again makes the pager rebuild its pages so they pick up
				// the new static font_size.
				contentviewPager.setAdapter(contentAdapter);
				contentviewPager.setCurrentItem(position);
				position = contentviewPager.getCurrentItem(); 
			}
		};
		@Override
		public void onClick(View arg0) {
			contentService.showFontSizeDialog2(ContentActivity.this, fontListener);
		}
	};
	
	// 返回键的监听器
	private View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			onBackPressed();
		}
	};
	
	//点打开原文的点监听
	public View.OnClickListener oricontentlistener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// This uses the pager's current item rather than position. An empty or null URL shows
			// the no-original toast instead.
			String titleUrl = infolist.get(contentviewPager.getCurrentItem()).getContentUrl();
			if (titleUrl != null && titleUrl.length() > 0) {
				if (null != titleUrl && !"".equals(titleUrl)) {
					Intent intent = new Intent(ContentActivity.this,WrapFragmentActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("hudongurl", titleUrl);
					bundle.putString("title", "");
					bundle.putBoolean("isShowTop", true);
					bundle.putInt("backType", 2);
					intent.putExtra("bundle", bundle);
					intent.putExtra("type", 9);//类型
					startActivity(intent);// 打开原文
				}
			} else {
				MyToast.getInstance().showToast("此文章没有原文", ContentActivity.this);
			}
		}
	};	
	
	public View.OnClickListener commentListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(ContentActivity.this, CommentWrapActivity.class);
			Bundle bundle = new Bundle();
			// The comment screen is keyed by the shown article's id and the resource ids of the
			// list.
			bundle.putString("titleid", infolist.get(position).getInfoId());
			bundle.putString("resourceid", resids);
			bundle.putString("ctype", "1");
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_in, 0);
		}
	};
	
	//收藏监听
	public View.OnClickListener collectionListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			InfoListEntity infoListEntity = infolist.get(position);
			if(isCollection) {
				// Deleting always clears the button. Adding changes the button and state only when
				// insertCollection reports success.
				collectionService.deleteCollection(infoListEntity.getInfoId());
				isCollection = false;
				collectBtn.setImageResource(com.eldero.android.injgl.jmportal.activity.R.drawable.content_collectbtn);
				MyToast.getInstance().showToast("已取消收藏", ContentActivity.this);
			} else {
				boolean issuccess = collectionService.insertCollection(infoListEntity);
				if(issuccess) {
					collectBtn.setImageResource(com.eldero.android.injgl.jmportal.activity.R.drawable.content_collectbtn_checked);
					isCollection = true;
					MyToast.getInstance().showToast("收藏成功", ContentActivity.this);
				}
			}
		}
	};

	@Override
	public void onBackPressed() {
		if ("push".equals(from)) {
			Intent intent = new Intent();
			// A push entry returns to the activity class named by the tragetName extra inside this
			// package instead of returning a result.
			intent.setComponent(new ComponentName(getPackageName(),new String(tragetName)));
			startActivity(intent);
			finish();
		} else {
			Intent intent = getIntent();
			intent.putExtra("result", "readok");
			intent.putExtra("infolist", infolist);
			intent.putExtra("nowpage", nowpage);
			intent.putExtra("position", position);
			// Result code 33 with the list and position lets the caller update read flags and its
			// own paging state.
			setResult(33, intent);
			finish();
		}
	}

	
	//获取更多数据
	private void getMoreInfolist(){
		// Cleared before the request so that onPageSelected does not start a second load until
		// message 123 arrives.
		flagboolean = false;
		// The page is advanced on both paths: offline, the handler reads the next page from the
		// database; online, it is requested first.
		nowpage += 1;
		if (!(NetStateUtil.NetworkIsAvailable(ContentActivity.this))) {
			Message message = new Message();
			message.what = 456;
			handler.sendMessage(message);
		} else {
			requestData();
		}
	}
	

	// 访问网络请求数据
	private void requestData() {
		String topId = "", orderId = "", time = "";
		// Paging is cursor-based. orderType 1 sends the last entry's topId and orderId, and
		// orderType 2 sends its time. Any other order, or an empty list, sends empty strings.
		if (orderType == 1 && infolist.size() > 0) {
			topId = infolist.get(infolist.size() - 1).getTopId();
			orderId = infolist.get(infolist.size() - 1).getOrderId();
		}
		if (orderType == 2 && infolist.size() > 0) {
			time = infolist.get(infolist.size() - 1).getTime();
		}
		infoListService.requestInfoList(resids, orderType, topId, orderId, time, 2, BaseConfig.LIST_COUNT);
	}
	/**
	 * The button is redrawn only from isCollection, which onPageSelected reads again for each page;
	 * this method does not query the collection store.
	 */
	public void onpagechangecollection() {
		if(isCollection) {
			collectBtn.setImageResource(com.eldero.android.injgl.jmportal.activity.R.drawable.content_collectbtn_checked);
		} else {
			collectBtn.setClickable(true);
			collectBtn.setImageResource(com.eldero.android.injgl.jmportal.activity.R.drawable.content_collectbtn);
		}

	}
}
