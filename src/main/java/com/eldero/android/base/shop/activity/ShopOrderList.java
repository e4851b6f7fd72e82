/*
 * Lists the user's orders with pull-to-refresh and automatic paging, using the openId from the
 * hongze preferences. Every ShopService.getorderlist reply arrives at handler. The refresh and
 * more flags, set before each request, decide whether the reply replaces the list or is appended
 * to it. The adapter gets handler2, which receives delete results and, on success, reloads the
 * orders as a refresh.
 */
package com.eldero.android.base.shop.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.base.shop.adapter.ShopOrderListAdapter;
import com.eldero.android.base.shop.model.ShopOrderEntity;
import com.eldero.android.base.shop.model.ShopService;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.android.thirdgit.pullToRefresh.SingleLayoutListView;

import java.util.ArrayList;

public class ShopOrderList extends BaseActivity {

	private SharedPreferences sharedPreferences;
	private String userid = "";
	private Button back;
	public SingleLayoutListView list;
	public RelativeLayout relativeback;
	public ProgressBar progress;

	private ShopService shopService;
	public Handler handler;
	public Handler handler2;
	private String result;
	private String message;
	private ShopOrderListAdapter shopOrderListAdapter;
	/**
	 * These flags are the only link between a request and its reply: both false means the first
	 * load, refresh means replace, and more means append.
	 */
	private boolean refresh = false;
	private boolean more = false;

	private ArrayList<ShopOrderEntity> orderlist = new ArrayList<ShopOrderEntity>();
	private ArrayList<ShopOrderEntity> morelist = new ArrayList<ShopOrderEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoporderlist);
		findViewById();
		initView();
	}

	private void findViewById() {

		sharedPreferences = getSharedPreferences("hongze", Activity.MODE_PRIVATE);
		userid = sharedPreferences.getString("openId", "");
		back = (Button) findViewById(R.id.back);
		list = (SingleLayoutListView) findViewById(R.id.list);
		progress = (ProgressBar) findViewById(R.id.content_progressbarloading);
		relativeback = (RelativeLayout) findViewById(R.id.content_proRelLayout);

		list.setCanLoadMore(true);
		list.setAutoLoadMore(true);
		list.setCanRefresh(true);
		list.setMoveToFirstItemAfterRefresh(true);
		list.setDoRefreshOnUIChanged(false);
		// These listeners use shopService and handler, which initView assigns afterwards. This
		// works because the listeners only run on user gestures after onCreate has finished.
		list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh = true;
				shopService.getorderlist(handler, userid, "");
			}
		});
		list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				more = true;
				refresh = false;
				// The time of the last loaded order is the paging cursor. With no orders loaded,
				// nothing is requested and the footer is put back.
				if (orderlist.size() > 0) {
					String lasttime = orderlist.get(orderlist.size() - 1).getTime();
					shopService.getorderlist(handler, userid, lasttime);
				} else {
					list.onLoadMoreComplete();
				}
			}
		});

	}

	private void initView() {
		shopService = new ShopService(this);
		handler2 = new Handler() {
			public void handleMessage(android.os.Message msg) {
				Bundle bundle = msg.getData();
				result = bundle.getString("result");
				message = bundle.getString("message");
				if ("success".equals(result)) {
					refresh = true;
					Toast.makeText(ShopOrderList.this, "删除订单成功", Toast.LENGTH_SHORT).show();
					shopService.getorderlist(handler, userid, "");
				} else {
					Toast.makeText(ShopOrderList.this, message, Toast.LENGTH_SHORT).show();
				}
			}
		};
		// Each reply hides the loading overlay. The replace branches build a new adapter over the
		// received list. The append branch adds into orderlist, the list the current adapter was
		// built with, and notifies the adapter; an empty page only shows the nomore toast.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				relativeback.setVisibility(View.GONE);
				progress.setVisibility(View.GONE);
				if (!refresh && !more) {

					// msg.obj is cast unchecked, so ShopService must put an ArrayList of
					// ShopOrderEntity there.
					orderlist = (ArrayList<ShopOrderEntity>) msg.obj;
					shopOrderListAdapter = new ShopOrderListAdapter(orderlist, ShopOrderList.this, handler2);
					list.setAdapter(shopOrderListAdapter);
				} else if (refresh) {
					list.onRefreshComplete();
					orderlist = (ArrayList<ShopOrderEntity>) msg.obj;
					shopOrderListAdapter = new ShopOrderListAdapter(orderlist, ShopOrderList.this, handler2);
					list.setAdapter(shopOrderListAdapter);
					// Clearing both flags here makes a later reply that follows no new gesture
					// take the plain first-load branch.
					refresh = false;
					more = false;
				} else if (more) {
					list.onLoadMoreComplete();
					morelist = (ArrayList<ShopOrderEntity>) msg.obj;
					if (morelist.size() > 0) {
						orderlist.addAll(morelist);
						shopOrderListAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(ShopOrderList.this, getString(R.string.nomore), Toast.LENGTH_SHORT).show();
					}
					more = false;
				}
			}
		};
		// The first page is requested only after both handlers exist, since the reply and the
		// adapter need them.
		shopService.getorderlist(handler, userid, "");
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
	}
}
