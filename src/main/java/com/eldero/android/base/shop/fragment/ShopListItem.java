/*
 * Shows one page of shop items under three filter spinners. It asks ShopService for data and gets
 * the results back on the main thread through a Handler. Start-up takes two replies: initView asks
 * for the filter lists, message 111 fills the spinners and asks for page 1, and message 222 hides
 * the loading panel and shows the items. The refresh and more flags tell the 222 branch whether to
 * replace the list, append to it, or build the adapter the first time. Pull-to-refresh, load more
 * and spinner changes set those flags before asking. Tapping an item opens ShopContent for that
 * entry.
 */
package com.eldero.android.base.shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.eldero.android.base.shop.activity.ShopContent;
import com.eldero.android.base.shop.adapter.ShopListAdapter;
import com.eldero.android.base.shop.model.ShopClassifyEntity;
import com.eldero.android.base.shop.model.ShopListEntity;
import com.eldero.android.base.shop.model.ShopService;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.android.thirdgit.pullToRefresh.SingleLayoutListView;

import java.util.ArrayList;

public class ShopListItem extends Fragment {
	private View root;
	public SingleLayoutListView list;
	private ArrayList<ShopListEntity> shoplist; // 列表需要的数据载体
	private ShopListAdapter hopListAdapter;
	private int nowpage = 1;
	private boolean refresh = false;// 是否刷新
	private boolean more = false; // 是否加载更多
	private int position;
	public String classifyid;// 分类id
	/**
	 * Holds the latest 222 reply during a refresh or a load more; the reply list itself is kept,
	 * not copied.
	 */
	private ArrayList<ShopListEntity> morelist = new ArrayList<ShopListEntity>();
	public Handler handler;
	private ShopService shopService;
	public RelativeLayout relativeback;// 加载背景
	public ProgressBar progress;// 进度条
	private Spinner classify, place, order;
	private ArrayList<String> classifys = new ArrayList<String>();
	private ArrayList<String> places = new ArrayList<String>();
	private ArrayList<String> orders = new ArrayList<String>();
	private ShopClassifyEntity classifyEntity;
	/**
	 * Page to ask for next. It starts at 1 and refresh or a spinner change resets it to 1. Load
	 * more adds 1 and takes it back when the page comes back empty. Example: with pages 1 and 2
	 * shown, load more asks for 3, an empty reply sets it back to 2.
	 */
	private int pagenum = 1;
	/**
	 * Counts selection events to ignore; the first three, one per spinner, do not trigger a
	 * reload.
	 */
	private int spinnernum = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.shop_list, null);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findView();
		initView();

	}

	/**
	 * 初始化控件
	 */
	private void findView() {
		list = (SingleLayoutListView) root.findViewById(R.id.list);
		progress = (ProgressBar) root.findViewById(R.id.content_progressbarloading);
		relativeback = (RelativeLayout) root.findViewById(R.id.content_proRelLayout);
		classify = (Spinner) root.findViewById(R.id.classify);
		place = (Spinner) root.findViewById(R.id.place);
		order = (Spinner) root.findViewById(R.id.order); 
		// The loading panel shows and the spinners stay hidden until message 111 gives them
		// choices.
		relativeback.setVisibility(View.VISIBLE);
		progress.setVisibility(View.VISIBLE);
		classify.setVisibility(View.INVISIBLE);
		place.setVisibility(View.INVISIBLE);
		order.setVisibility(View.INVISIBLE);
		// 设置有更多数据
		list.setCanLoadMore(true);
		// 设置自动加载更多数据
		list.setAutoLoadMore(true);
		// 设置有刷新事件
		list.setCanRefresh(true);
		// 设置刷新的时候滚到头部
		list.setMoveToFirstItemAfterRefresh(true);
		// 界面变化时不自动刷新
		list.setDoRefreshOnUIChanged(false);
		// 刷新事件处理
		list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			public void onRefresh() {
				// Before message 111 the spinners have no choices to ask with; its handler asks
				// for page 1 itself.
				if (classify.getAdapter() == null) {
					list.onRefreshComplete();
					return;
				}
				more = false;
				refresh = true;
				pagenum = 1;
				shopService.getShopList(handler, pagenum, classify.getSelectedItem().toString(), place
						.getSelectedItem().toString(), order.getSelectedItem().toString());
			}
		});
		// 加载更多数据事件处理
		list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			// Reads the current spinner choices, so it depends on message 111 having set the
			// adapters.
			public void onLoadMore() {
				more = true;
				refresh = false;
				pagenum++;
				shopService.getShopList(handler, pagenum, classify.getSelectedItem().toString(), place
						.getSelectedItem().toString(), order.getSelectedItem().toString());
			}
		});
	}

	/**
	 * 数据初始化
	 */
	@SuppressWarnings("unchecked")
	private void initView() {
		shopService = new ShopService(getActivity());
		shoplist = new ArrayList<ShopListEntity>();
		handler = new Handler() {

			@SuppressWarnings("deprecation")
			public void handleMessage(Message msg) {
				// 显示分类信息的spinner
				if (msg.what == 111) {
					// Each of the three lists becomes one spinner's choices; the closed spinner
					// uses shop_spinner2 and its drop-down uses shop_spinner.
					classifyEntity = (ShopClassifyEntity) msg.obj;
					classifys = classifyEntity.getClassify();
					places = classifyEntity.getPlace();
					orders = classifyEntity.getOrder();
					ArrayAdapter<String> classifyAdapter = new ArrayAdapter<String>(getActivity(), R.layout.shop_spinner2,
							classifys);
					classifyAdapter.setDropDownViewResource(R.layout.shop_spinner);
					ArrayAdapter<String> placeAdapter = new ArrayAdapter<String>(getActivity(), R.layout.shop_spinner2,
							places);
					placeAdapter.setDropDownViewResource(R.layout.shop_spinner);
					ArrayAdapter<String> orderAdapter = new ArrayAdapter<String>(getActivity(), R.layout.shop_spinner2, orders);
					orderAdapter.setDropDownViewResource(R.layout.shop_spinner);
					classify.setAdapter(classifyAdapter);
					place.setAdapter(placeAdapter);
					order.setAdapter(orderAdapter);
					classify.setVisibility(View.VISIBLE);
					place.setVisibility(View.VISIBLE);
					order.setVisibility(View.VISIBLE);
					// Listeners are attached after setAdapter, and spinnernum absorbs the first
					// three selection events before any choice causes a reload.
					classify.setOnItemSelectedListener(spinnerListener);
					place.setOnItemSelectedListener(spinnerListener);
					order.setOnItemSelectedListener(spinnerListener);
					// Asks for page pagenum with the current choice of each spinner; the reply
					// comes back as message 222.
					shopService.getShopList(handler, pagenum, classify.getSelectedItem().toString(), place
							.getSelectedItem().toString(), order.getSelectedItem().toString());
				}

				// 根据请求的是否为加载更多和刷新，获得数据填充到适配器内。
				else if (msg.what == 222) {
					relativeback.setVisibility(View.GONE);
					progress.setVisibility(View.GONE);
					list.setVisibility(View.VISIBLE);
					// The first reply builds the adapter, even when a refresh was asked before it
					// arrived. Refresh and load more then rely on that adapter already existing.
					if ((refresh || more) && hopListAdapter != null) {
						// The reply is copied into the same shoplist object the adapter was built
						// on, so notifyDataSetChanged is enough and the adapter is not replaced.
						if (refresh) {
							list.onRefreshComplete();
							morelist = (ArrayList<ShopListEntity>) msg.obj;
							shoplist.clear();
							if (morelist.size() > 0) {
								shoplist.addAll(morelist);
							}
							Log.i("lw", "refresh" + shoplist.size());
							hopListAdapter.notifyDataSetChanged();
							// 刷新到0的位置
							list.setSelection(0);
							refresh = false;
							more = false;
						} else if (more) {
							list.onLoadMoreComplete();
							refresh = false;
							more = false;
							morelist = (ArrayList<ShopListEntity>) msg.obj;
							// On an empty page pagenum steps back, so the next load more asks for
							// the same page again.
							if (morelist.size() > 0) {
								shoplist.addAll(morelist);
								hopListAdapter.notifyDataSetChanged();
							} else {
								pagenum--;
								Toast.makeText(getActivity(), getString(R.string.nomore), Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						// First load: the reply list itself becomes shoplist and backs the new
						// adapter, so later clear and addAll change what the adapter shows.
						shoplist = (ArrayList<ShopListEntity>) msg.obj;
						hopListAdapter = new ShopListAdapter(shoplist, getActivity());
						list.setAdapter(hopListAdapter);
					}
				}
			}
		};
		classifyid = getArguments().getString("classifyid");
		// Starts the chain; handler must exist before this call because the reply is posted to it
		// as message 111.
		shopService.getShopclassify(handler);
		list.setOnItemClickListener(infolistitemcClickListener);
	}

	/**
	 * 信息内容详情跳转
	 */
	protected AdapterView.OnItemClickListener infolistitemcClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, final int positions, long id) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), ShopContent.class);
			// List positions run one ahead of shoplist, so tapping position 1 opens item 0.
			ShopListEntity entity = shoplist.get(positions - 1);
			intent.putExtra("shopentity", entity);
			// Started from the activity with request code 3, so the result goes to the host
			// activity's onActivityResult and not to this fragment.
			getActivity().startActivityForResult(intent, 3);
		};
	};
	/**
	 * spinner监听器
	 */
	private AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
			// 忽略三个spinner初始化时触发的选择事件
			if (spinnernum < 3) {
				spinnernum++;
			} else {
				// A real choice hides the list behind the loading panel and asks for page 1 as a
				// refresh, so the 222 reply clears and refills shoplist.
				relativeback.setVisibility(View.VISIBLE);
				progress.setVisibility(View.VISIBLE);
				list.setVisibility(View.INVISIBLE);
				more = false;
				refresh = true;
				pagenum = 1;
				shopService.getShopList(handler, pagenum, classify.getSelectedItem().toString(), place
						.getSelectedItem().toString(), order.getSelectedItem().toString());
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};
}
