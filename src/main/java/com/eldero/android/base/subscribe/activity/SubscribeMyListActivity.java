/*
 * Screen listing the signed-in user's subscribed categories from the local store, refreshed from
 * the network. onCreate reads the title and user id, wires the views, and builds the handler
 * before the service and DAO that post to it. It then shows the local data at once and fires three
 * requests; each reply arrives on the handler and reloads the list from the local store through
 * queryData. A long press records the row in the shared entity field and opens a dialog. From
 * there, pinning changes only local data, while cancelling goes to the server and is deleted
 * locally once it succeeds. The static isNeedRefresh flag lets the subscribe list adapter ask for
 * a reload on the next resume.
 */
package com.eldero.android.base.subscribe.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.classifyList.model.ClassifyEntity;
import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.base.subscribe.adapter.SubscribeMyListAdapter;
import com.eldero.android.base.subscribe.model.SubscribeDao;
import com.eldero.android.base.subscribe.model.SubscribeService;
import com.eldero.android.base.user.model.UserInfoEntity;
import com.eldero.android.base.user.model.UserService;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.android.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.view.MyToast;

import java.util.ArrayList;

public class SubscribeMyListActivity extends BaseActivity {
	public Button back, settingBtn,top_subscribeBtn;
	public SingleLayoutListView listview;
	private SubscribeMyListAdapter adapter;
	
	public TextView top_text;
	public String title = "", loginid = "";
	protected Handler handler;
	protected SubscribeDao subscribeDao;
	protected SubscribeService subscribeService;

	private ArrayList<ClassifyEntity> list = new ArrayList<ClassifyEntity>();
	/**
	 * Row chosen by the latest long press; the dialog buttons and the cancel reply in the handler
	 * all act on it.
	 */
	private ClassifyEntity entity = new ClassifyEntity();
	private AlertDialog dlg;
	/**
	 * Set true by SubscribeListAdapter after a subscribe or cancel succeeds; onResume reloads once
	 * and clears it.
	 */
	public static boolean isNeedRefresh = false;

	/**
	 * 订阅管理页面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscribe_my_infolist);

		// Order matters: prepareParams sets title before findViewById shows it, and initView
		// creates subscribeService and adapter before queryData uses them.
		prepareParams();
		findViewById();
		initView();

		queryData();
		requestData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isNeedRefresh) {
			queryData();
			isNeedRefresh = false;
		}
	}

	private void findViewById() {
		back = (Button) findViewById(R.id.top_back_btn);
		settingBtn = (Button) findViewById(R.id.top_setting_btn);
		top_subscribeBtn = (Button)findViewById(R.id.top_subscribe_btn);
		top_text = (TextView) findViewById(R.id.top_title_txt);

		listview = (SingleLayoutListView) findViewById(R.id.my_subscribe_info_list);

		back.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
		settingBtn.setVisibility(View.GONE);

		listview.setCanLoadMore(false);
		listview.setAutoLoadMore(false);
		listview.setCanRefresh(true);
		listview.setMoveToFirstItemAfterRefresh(true);
		listview.setDoRefreshOnUIChanged(false);

		top_subscribeBtn.setVisibility(View.VISIBLE);

		top_text.setText(title);

		back.setOnClickListener(backOnClickListener);
		top_subscribeBtn.setOnClickListener(subOnClickListener);
	}

	public void prepareParams() {
		Intent i = getIntent();
		title = i.getStringExtra("title");
		if (title == null || "".equals(title)) {
			title = "我的订阅";
		}

		UserService userService = new UserService(this, null);
		UserInfoEntity userInfoEntity = userService.getUserInfo();
		if (userInfoEntity != null) {
			// With no stored user, loginid stays "" and is still passed to every query and
			// request.
			loginid = userInfoEntity.getUserId();
		}

	}

	@SuppressLint("HandlerLeak")
	public void initView() {
		// Every reply except a plain failure ends in queryData, so the screen always shows the
		// local store, not the raw reply.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == SubscribeService.MYCATES_LIST) {
					listview.onRefreshComplete();
					// A my-list reply also ends the pull-to-refresh animation; a BOOKCATES reply
					// does not, as it is not the refresh's last step.
					queryData();
				} else if (msg.what == SubscribeService.BOOKCATES) {
					// the columns' names may come after my list
					queryData();
				} else if (msg.what == BaseConfig.REQUEST_FAIL) {
					listview.onRefreshComplete();
				} else if (msg.what == SubscribeService.MY_ADDORCANCLE_CATES) {
					// Closes the dialog from showDialog, whose cancel button sent this request and
					// left it open until now.
					dlg.dismiss();
					Bundle bundle = (Bundle) msg.obj;
					String result = bundle.getString("result");
					if ("success".equals(result)) {
						// Success removes the long-pressed row locally and asks the server for the
						// list again; that MYCATES_LIST reply then reloads the view.
						subscribeDao.deleteMyCatesList(
								entity.getResourceId(), loginid);
						MyToast.getInstance().showToast("取消订阅成功",
								context);
						subscribeService.requestMyCateslist(loginid);
					} else {
						MyToast.getInstance().showToast("取消订阅失败",
								context);
					}
				}
			}
		};
		// Both take the handler, so it has to exist before this point.
		subscribeService = new SubscribeService(this, handler);
		subscribeDao = new SubscribeDao(context);
		adapter = new SubscribeMyListAdapter(this, list);
		listview.setAdapter(adapter);

		listview.setOnRefreshListener(onRefreshListener);
		listview.setOnItemClickListener(subItemClickListener);
		listview.setOnItemLongClickListener(subItemLongClickListener);
	}

	//查询本地我的订阅栏目集合
	public void queryData() {
		// Replaces the list field itself, so the click listeners index into the newest data.
		list = subscribeService.getMycateslist(loginid);
		adapter.notifyChanged(list);
	}
	//网络请求分类列表，栏目列表和我的订阅列表
	public void requestData() {
		subscribeService.requestSubClassify();
		subscribeService.requestBookcates();
		subscribeService.requestMyCateslist(loginid);
	}

	public SingleLayoutListView.OnRefreshListener onRefreshListener = new SingleLayoutListView.OnRefreshListener() {

		@Override
		public void onRefresh() {
			requestData();
		}
	};

	public View.OnClickListener backOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};
	public View.OnClickListener subOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(SubscribeMyListActivity.this, SubscribeListActivity.class);
			intent.putExtra("loginid", loginid);
			startActivity(intent);
		}
	};

	public AdapterView.OnItemClickListener subItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Subtracts one so that position 1 maps to the first entry, index 0.
			ClassifyEntity entity = list.get(position - 1);
			Intent i = new Intent(SubscribeMyListActivity.this, WrapFragmentActivity.class);
			i.putExtra("from", "classify");
			i.putExtra("classifyEntity", entity);
			startActivity(i);
		}
	};

	public AdapterView.OnItemLongClickListener subItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			entity = list.get(position - 1);
			showDialog();
			// Returning true consumes the long press, so the item click does not also open the
			// category.
			return true;
		}
	};

	private void showDialog() {
		dlg = new AlertDialog.Builder(this).create();
		dlg.setCanceledOnTouchOutside(true);
		Window window = dlg.getWindow();
		// The custom layout is set on the window after show(), since the AlertDialog installs its
		// own content when it is shown.
		dlg.show();

		window.setContentView(R.layout.subscribe_dialog);

		window.setGravity(Gravity.CENTER);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		WindowManager windowManager = getWindowManager();
		DisplayMetrics metrics = new DisplayMetrics();

		windowManager.getDefaultDisplay().getMetrics(metrics);
		WindowManager.LayoutParams params = window.getAttributes();

		// Dialog is 80% of screen width, e.g. 1080 px gives 864 px.
		params.width = (int) (metrics.widthPixels * 0.8);
		window.setAttributes(params);

		TextView titleName = (TextView) window.findViewById(R.id.dialog_title);
		TextView stick = (TextView) window.findViewById(R.id.dialog_stick);
		TextView cancle = (TextView) window.findViewById(R.id.dialog_cancle);
		titleName.setText(entity.getResourceName());
		// A non-zero topid marks a pinned row, so the button offers to unpin it.
		if (entity.getTopid() != 0) {
			stick.setText("取消置顶");
		} else {
			stick.setText("置顶");
		}

		stick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
				if (entity.getTopid() != 0) {
					subscribeDao.updataMyCatesList(entity.getResourceId(), 0,
							loginid);
				} else {
					// A new pin gets one above the highest stored topid, e.g. max 3 gives 4;
					// unpinning writes 0.
					int maxtopid = subscribeDao.queryMaxTopid();
					subscribeDao.updataMyCatesList(entity.getResourceId(),
							maxtopid + 1, loginid);
				}
				queryData();
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Action 2 cancels the subscription; the reply is handled as MY_ADDORCANCLE_CATES
				// in the handler.
				subscribeService.requestMyaddcates(entity.getResourceId(),loginid,2);
			}
		});
	}

}
