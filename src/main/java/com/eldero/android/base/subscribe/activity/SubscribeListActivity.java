/*
 * Shows a two-pane subscription screen, with categories on the left and the info items of the
 * selected category on the right. onCreate finds the views, reads the title and loginid extras,
 * builds the adapters and shows what the service reads from its local store, then asks the service
 * for fresh network data. The service reports back through the handler with SUBCLASSIFY or
 * BOOKCATES, and each message re-reads the matching list. Selecting a category reloads the right
 * pane, and tapping an item opens WrapFragmentActivity with that entity.
 */
package com.eldero.android.base.subscribe.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.classifyList.model.ClassifyEntity;
import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.base.subscribe.adapter.SubscribeClassifyAdapter;
import com.eldero.android.base.subscribe.adapter.SubscribeListAdapter;
import com.eldero.android.base.subscribe.model.SubscribeClassifyEntity;
import com.eldero.android.base.subscribe.model.SubscribeService;
import com.eldero.android.injgl.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 订阅列表Activity
 */
public class SubscribeListActivity extends BaseActivity {
	// 总体布局
	protected Handler handler; // Handler
	protected SubscribeService subscribeService; // Service
	public Button backBtn; // 返回处理按钮
	public Button settingBtn;// 设置按钮
	public TextView top_text; // 头部文字处理
	public String loginid = ""; // 用户ID
	public String title = ""; // 标题栏Title

	// 左侧栏目分类
	private ListView classify_listview; // 左侧分类ListView
	private SubscribeClassifyAdapter classifyAdapter; // ListView内容显示ListAdapter
	/**
	 * Static, so the value is shared by every instance of this activity in the process.
	 */
	public static int selectitem_position = 0; // 选中栏目的标记
	private ArrayList<SubscribeClassifyEntity> classifyList = new ArrayList<SubscribeClassifyEntity>(); // 资讯分类对象

	// 右侧列表内容
	private ListView info_listview; // 信息每个Item项ListView
	private SubscribeListAdapter listAdapter; // 列表Adapter
	private ArrayList<ClassifyEntity> infoList = new ArrayList<ClassifyEntity>(); // 分类List

	// 参数
	private String classid = ""; // 分类的id

	// Activity入口
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscribe_infolist);
		findViewById(); // 获得页面的控件
		// This must come before initView, because the list adapter is built with loginid.
		prepareParams(); // 对属性进行填充
		initView(); // 对于页面中的内容根据用户行为进行动作处理
		// Runs last because it needs subscribeService, which initView creates together with the
		// handler that receives its results.
		requestData(); // 网络请求数据
	}

	/**
	 * 获得页面的控件
	 */
	private void findViewById() {
		backBtn = (Button) findViewById(R.id.top_back_btn);
		settingBtn = (Button) findViewById(R.id.top_setting_btn);
		top_text = (TextView) findViewById(R.id.top_title_txt);
		classify_listview = (ListView) findViewById(R.id.subscribe_classify_listview);
		info_listview = (ListView) findViewById(R.id.subscribe_info_listview);
		backBtn.setOnClickListener(backOnClickListener);
		classify_listview.setOnItemClickListener(classifyItemClickListener);
		info_listview.setOnItemClickListener(subItemClickListener);
		backBtn.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
		settingBtn.setVisibility(View.GONE);
	}

	/**
	 * 对属性进行填充
	 */
	public void prepareParams() {
		Intent intent = this.getIntent();
		title = intent.getStringExtra("title");
		// A missing or empty extra falls back to the default title.
		if (title == null || "".equals(title)) {
			title = "订阅";
		}
		loginid = intent.getStringExtra("loginid");
		if (loginid == null) {
			loginid = "";
		}
		top_text.setText(title);
	}

	/**
	 * 对于页面中的内容根据用户行为进行动作处理
	 */
	@SuppressLint("HandlerLeak")
	public void initView() {
		// Each message reloads from the local store, so the lists show what the service has saved.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == SubscribeService.SUBCLASSIFY) {
					queryClassifyData(); // 获取分类数据
				} else if (msg.what == SubscribeService.BOOKCATES) {
					queryInfoData(); // 获取信息资讯
				}
			}
		};
		subscribeService = new SubscribeService(this, handler);
		// 分类初始化
		classifyAdapter = new SubscribeClassifyAdapter(this, classifyList);
		classify_listview.setAdapter(classifyAdapter);

		// 信息咨询
		listAdapter = new SubscribeListAdapter(SubscribeListActivity.this,
				infoList, loginid);
		info_listview.setAdapter(listAdapter);

		// Categories are queried first so classid is set before the info query; with no
		// categories, classid stays "" for that query.
		queryClassifyData(); // 获取分类数据
		queryInfoData(); // 获取信息
	}

	/**
	 * 获取分类数据(从数据库读取)
	 */
	private void queryClassifyData() {
		// The field is replaced, not filled, so the new list must be handed to the adapter, and
		// the click listener reads this same field.
		classifyList = subscribeService.getSubClassify();
		// 默认选择第一个栏目
		selectitem_position = 0;
		classifyAdapter.notifyChanged(classifyList);
		// 如果获取到分类数据并且长度大于0
		if (classifyList.size() > 0) {
			classid = classifyList.get(0).getClassid();
		}
	}

	/**
	 * 获取信息(从数据库读取)
	 */
	private void queryInfoData() {
		// Uses the current classid and loginid; the new list replaces the field the item click
		// listener indexes into.
		infoList = subscribeService.getSubInfo(classid, loginid);
		listAdapter.notifyChanged(infoList);
	}

	/**
	 * 网络获得数据
	 */
	public void requestData() {
		subscribeService.requestSubClassify();
		subscribeService.requestBookcates();
	}

	// 点击栏目项决定是否需要刷新页面
	public AdapterView.OnItemClickListener classifyItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 不是当前选中的的时候
			if (selectitem_position != position) {
				selectitem_position = position; // 赋值选中下标
				classifyAdapter.notifyDataSetChanged(); // 重新显示栏目数据
				// 将选中的栏目classid赋值给classid
				classid = classifyList.get(position).getClassid();
				queryInfoData(); // 重新显示内容数据
			}
		}
	};

	/**
	 * 列表项点击事件(点击进入下级页面)
	 */
	public AdapterView.OnItemClickListener subItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes infoList, the list last passed to listAdapter, so the entity
			// matches the row shown.
			ClassifyEntity entity = infoList.get(position); // 获得选中的ClassifyEntity对象
			Intent in = new Intent(SubscribeListActivity.this,
					WrapFragmentActivity.class); // 下级页面的Activity
			in.putExtra("from", "classify"); // 从分类里面进去
			in.putExtra("classifyEntity", entity); // 将classify对象传入下个页面
			startActivity(in); // 进入页面
		}
	};

	/**
	 * Title部分点击事件操作(后退)
	 */
	public View.OnClickListener backOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Closing the activity returns to the previous screen.
			finish();
		}
	};
}
