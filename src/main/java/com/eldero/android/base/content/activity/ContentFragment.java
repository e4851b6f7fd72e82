/*
 * Shows a swipeable series of articles, one per ViewPager page, starting from the list and
 * position passed in the fragment arguments, with buttons to comment, bookmark, change the font
 * size and open an article's original link. One Handler is the meeting point: the services report
 * back through it, and it appends newly loaded articles, requests the page in nowpage or stores a
 * content URL for one entry. Paging ahead starts when onPageSelected reaches the last known item
 * and calls getMoreInfolist, and flagboolean blocks a second request until a batch arrives. Going
 * back returns the grown list, page and position to the caller, unless the fragment was opened
 * from a push.
 */
package com.eldero.android.base.content.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * 内容
 *
 */
public class ContentFragment extends Fragment {
	private ImageView commentBtn;
	public ImageView shareBtn;
	private ImageView setFontBtn;
	public ImageView collectBtn;
	private ImageView oritextBtn;
	protected Button backBtn;
	/**
	 * The articles shown by the pager; prepareParams replaces it with the list from the arguments,
	 * and later batches are appended, so it only grows.
	 */
	protected ArrayList<InfoListEntity> infolist = new ArrayList<InfoListEntity>();
	/**
	 * Last batch received in a message with what 123; it is only used to append to infolist.
	 */
	protected ArrayList<InfoListEntity> moreinfolist = new ArrayList<InfoListEntity>();
	/** webViewAdapter */
	private MyContentAdapter contentAdapter;
	
	
	protected ViewPager contentviewPager;
	/**
	 * Index of the article on screen; onPageSelected keeps it current, and the comment, bookmark
	 * and back actions use it.
	 */
	protected int position;
	
	private ContentService contentService;
	private InfoListService infoListService;
	private Handler handler;
	/**
	 * True when no next-page load is running; getMoreInfolist clears it and only a message with
	 * what 123 sets it again, so onPageSelected cannot start two loads at once.
	 */
	private boolean flagboolean = true;
	/**
	 * Page counter taken from the arguments and raised by one for each load; it is returned to the
	 * caller on back.
	 */
	private int nowpage;
	private String resids;
	private int orderType;
	/**
	 * Size of infolist when last set; selecting the page at localNum - 1 starts a load. Example:
	 * with 10 articles, selecting page 9 triggers getMoreInfolist.
	 */
	private int localNum;
	
	/**
	 * Set to "push" by the caller to make back open the activity named in tragetName instead of
	 * returning a result.
	 */
	private String from = "";
	private String tragetName;
	/** 软件根布局 */
	private View root;

	/** 收藏service */
	private CollectionService collectionService;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(com.eldero.android.injgl.jmportal.activity.R.layout.content, container, false);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views must be looked up before initView attaches the adapter and listeners to them.
		findViewById();
		initView();
	}

	private void findViewById() {
		commentBtn = (ImageView) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.content_comment);
		shareBtn = (ImageView) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.content_share);
		setFontBtn = (ImageView) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.font_set);
		collectBtn = (ImageView) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.content_collect);
		oritextBtn = (ImageView) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.content_oritext);
		backBtn = (Button) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.content_back);
		content_progressbar = (ProgressBar) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.content_progressbarloading);
		contentviewPager = (ViewPager) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.content_viewpager);

		// The comment and share buttons are shown only when BaseConfig switches them on.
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
	}

	@SuppressLint("HandlerLeak")
	private void initView() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// getMoreInfolist sends what 456 when no network is available; both that and
				// InfoListService.INFO_LIST ask the list service for the page now held in nowpage.
				if (msg.what == 456 || msg.what == InfoListService.INFO_LIST) {
					infoListService.getInfoList(resids,orderType, nowpage);
				} else if (msg.what == 123) {
					moreinfolist = (ArrayList<InfoListEntity>) msg.obj;
					// An empty batch leaves the pager as it is but still re-enables loading, so
					// selecting the last page again can start a new request.
					if (moreinfolist.size() > 0) {
						infolist.addAll(moreinfolist);
						// The adapter is rebuilt before localNum moves, so the new last index
						// becomes the next trigger. Example: 10 articles plus 10 new gives
						// localNum 20, and page 19 triggers the next load.
						showView();
						localNum = infolist.size();
					}
					flagboolean = true;
				} else if (msg.what == MyContentAdapter.BACK_URL) {
					String contenturl = (String) msg.obj;
					// arg1 is the index of the entry whose content URL is reported; storing it
					// lets the original-text button open that URL.
					int mCurrentIndex = msg.arg1;
					infolist.get(mCurrentIndex).setContentUrl(contenturl);
				}
				super.handleMessage(msg);
			}
		};

		contentService = new ContentService(getActivity(), handler);
		// 列表内容
		infoListService = new InfoListService(getActivity(), handler);

		collectionService = new CollectionService(getActivity(), handler);
		
		// Runs only after the services exist, because it may mark an article read through
		// contentService and start a load that goes through infoListService and the handler.
		prepareParams();
		// Looked up for the starting article here and for each selected page in onPageSelected.
		// onpagechangecollection only redraws the button from this flag.
		isCollection = collectionService.isCollection(infolist.get(position).getInfoId());
		showView();

		onpagechangecollection();

		backBtn.setOnClickListener(backListener);
		contentviewPager.setOnPageChangeListener(onPageChangeListener);
		setFontBtn.setOnClickListener(fontListener);
		oritextBtn.setOnClickListener(oricontentlistener);
		// 收藏
		collectBtn.setOnClickListener(collectionListener);
		// 评论
		commentBtn.setOnClickListener(commentListener);
	}

	/**
	 * Marks each newly shown article read, refreshes its bookmark state and loads more at the last
	 * known item; the scroll callbacks detect a swipe that could not move past either end.
	 */
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		// Stays 0 through a gesture whose scroll callbacks never report a pixel offset, which is
		// what a swipe against the first or last page produces.
		int max = 0;

		@Override
		public void onPageSelected(int page) {
			position = page;
			// Each article is reported read only once; the flag on the entity prevents repeats
			// when paging back.
			if (infolist.get(position).isRead() == false) {
				infolist.get(position).setRead(true);
				contentService.isRead(infolist.get(position).getInfoId());
			}
			isCollection = collectionService.isCollection(infolist.get(position).getInfoId());
			onpagechangecollection();
			if (flagboolean == true) {
				if (page == localNum - 1) {
					getMoreInfolist();
				}
			}
		}

		@Override
		public void onPageScrolled(int page, float positionOffset,
				int positionOffsetPixels) {
			// Only the first nonzero offset counts; once max is set it stays until the scroll goes
			// idle.
			if (max == 0) {
				max = Math.max(max, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// No movement in the gesture: on page 0 the toast says it is the first page, or
				// the only article when the pager has one child; on the last index of infolist it
				// says it is the last page.
				if (max == 0) {
					// 第一页左滑
					if (contentviewPager.getCurrentItem() == 0) {
						if (contentviewPager.getChildCount() != 1) {
							MyToast.getInstance().showToast("第一页",getActivity());
						} else {
							MyToast.getInstance().showToast("只有一篇文章",getActivity());
						}
					} else if (infolist.size() == contentviewPager
							.getCurrentItem() + 1) {
						MyToast.getInstance().showToast("最后一页",getActivity());
					}
				}
				// Reset so the next gesture starts fresh.
				max = 0;
			}
		}
	};

	protected View.OnClickListener fontListener = new View.OnClickListener() {
		DialogInterface.OnClickListener fontListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
				int pos = getActivity().getSharedPreferences("weimenhu",Context.MODE_PRIVATE).getInt("font_pos", which);
				// 0, 1 and 2 choose large, medium and small text; any other value leaves the
				// current size in place.
				switch (pos) {
				case 0:
					MyContentAdapter.font_size = BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE;
					break;
				case 1:
					MyContentAdapter.font_size = BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE;
					break;
				case 2:
					MyContentAdapter.font_size = BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE;
					break;
				}
			// Setting the same adapter again makes the pager rebuild its pages with the new static
			// font size; the current page is then restored.
			contentviewPager.setAdapter(contentAdapter);
			contentviewPager.setCurrentItem(position);
			position = contentviewPager.getCurrentItem();
		}
	};
	@Override
	public void onClick(View v) {
		contentService.showFontSizeDialog2(getActivity(), fontListener);
	}
	};
	
	private View.OnClickListener backListener = new View.OnClickListener() {
	@Override
	public void onClick(View v) {
			onBackPressed();
		}
	};

	public View.OnClickListener oricontentlistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String titleUrl = infolist.get(contentviewPager.getCurrentItem()).getContentUrl();
			// An article without a content URL has no original page to open.
			if (titleUrl == null || titleUrl.length() <= 0 || "".equals(titleUrl)) {
				MyToast.getInstance().showToast("此文章没有原文",getActivity());
			} else {
				Intent _intent = new Intent(getActivity(),
				WrapFragmentActivity.class);
				// hudongurl, title, isShowTop and backType are the keys ContentLinkWebView reads
				// in prepareParams; backType 2 there gives an arrow back button and hides the
				// settings button.
				Bundle bundle = new Bundle();
				bundle.putString("hudongurl", titleUrl);
				bundle.putString("title", "");
				bundle.putBoolean("isShowTop", true);
				bundle.putInt("backType", 2);
				_intent.putExtra("bundle", bundle);
				_intent.putExtra("type", 9);
				startActivity(_intent);
			}
		}
	};

	private boolean isCollection = false;

	public View.OnClickListener commentListener = new View.OnClickListener() {
	@Override
	public void onClick(View v) {
			Intent _intent = new Intent(getActivity(),
			CommentWrapActivity.class);
			Bundle bundle = new Bundle();
			// The comment screen receives the current article's id and the resource ids used to
			// load the list.
			bundle.putString("titleid", infolist.get(position).getInfoId());
			bundle.putString("resourceid", resids);
			bundle.putString("ctype", "1");
			_intent.putExtra("bundle", bundle);
			startActivity(_intent);
			getActivity().overridePendingTransition(R.anim.activity_in, 0);
		}
	};
	
	public View.OnClickListener collectionListener = new View.OnClickListener() {
	@Override
	public void onClick(View v) {
			InfoListEntity infoListEntity = infolist.get(position);
		// Removing a bookmark always clears the flag, while adding one sets it only when
		// insertCollection reports success, so a failed insert leaves the button unchecked.
		if (isCollection) {
			collectionService.deleteCollection(infoListEntity
			.getInfoId());
			isCollection = false;
			collectBtn
			.setImageResource(com.eldero.android.injgl.jmportal.activity.R.drawable.content_collectbtn);
			MyToast.getInstance().showToast("已取消收藏",getActivity());
			} else {
				boolean issuccess = collectionService.insertCollection(infoListEntity);
					if (issuccess) {
						collectBtn
						.setImageResource(com.eldero.android.injgl.jmportal.activity.R.drawable.content_collectbtn_checked);
						isCollection = true;
						MyToast.getInstance().showToast("收藏成功",getActivity());
						}
					}
	}};

	/**
	 * Builds a new adapter over the whole infolist each time and returns to position, so appending
	 * articles keeps the reader on the same page.
	 */
	private void showView() {
		WebViewInterfaceMethods webInterfaceMethods = new WebViewInterfaceMethods(getActivity());
		contentAdapter = new MyContentAdapter(infolist, contentviewPager, getActivity(),webInterfaceMethods, handler, content_progressbar);
		contentviewPager.setAdapter(contentAdapter);
		contentviewPager.setCurrentItem(position);
	}

	/**
	 * Loading indicator handed to each new adapter in showView.
	 */
	private ProgressBar content_progressbar;
	private void prepareParams() {
		// Expects arguments holding an infolist with at least position + 1 items; the calls below
		// fail without them.
		Bundle bundle = getArguments();
		infolist = (ArrayList<InfoListEntity>) bundle.getSerializable("infolist");
		position = bundle.getInt("position", 0);
		nowpage = bundle.getInt("nowpage", 0);
		resids = bundle.getString("resids");
		// orderType defaults to 1, which requestData pages by top and order ids.
		orderType = bundle.getInt("orderType", 1);
		from = bundle.getString("from");
		tragetName = bundle.getString("tragetName");
		localNum = infolist.size();
		// Opening on the last article of a list longer than one starts loading the next page at
		// once, since no page selection would trigger it.
		if (infolist.size() == position + 1 && infolist.size() != 1) {
			getMoreInfolist();
		}
		if (infolist.get(position).isRead() == false) {
			infolist.get(position).setRead(true);
			contentService.isRead(infolist.get(position).getInfoId());
		}
	}

	public void onBackPressed() {
		// From a push, back launches the activity class named by tragetName in this package
		// instead of returning to a caller.
		if ("push".equals(from)) {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(getActivity().getPackageName(), new String(tragetName)));
			startActivity(intent);
			getActivity().finish();
		} else {
			Intent intent = getActivity().getIntent();
			intent.putExtra("result", "readok");
			intent.putExtra("infolist", infolist);
			intent.putExtra("nowpage", nowpage);
			intent.putExtra("position", position);
			// Otherwise the caller gets result code 33 with the current list, page and position so
			// it can update its own list.
			getActivity().setResult(33, intent);
			getActivity().finish();
		}
	}

	/**
	 * 加载下一页，无网络时读取本地列表
	 */
	private void getMoreInfolist() {
		// Cleared before the request so further page selections wait for the answer.
		flagboolean = false;
		// nowpage advances on both paths; offline, the next page is read from the local list.
		nowpage ++;
		if (!NetStateUtil.NetworkIsAvailable(getActivity())) {
			Message message = new Message();
			message.what = 456;
			handler.sendMessage(message);
		} else {
			requestData();
		}
	}
	
	/** 
	 *  请求数据
	 */
	private void requestData() {
		String topId = "";
		String orderId = "";
		String time = "";
		// The request continues after the last article held: orderType 1 sends its topId and
		// orderId, orderType 2 its time, and any other value or an empty list sends empty strings.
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
	 * 按收藏状态刷新收藏按钮
	 */
	public void onpagechangecollection() {
		if (isCollection) {
			collectBtn.setImageResource(com.eldero.android.injgl.jmportal.activity.R.drawable.content_collectbtn_checked);
		} else {
			// Only the unchecked branch sets the button clickable.
			collectBtn.setClickable(true);
			collectBtn.setImageResource(com.eldero.android.injgl.jmportal.activity.R.drawable.content_collectbtn);
		}
	}

}
