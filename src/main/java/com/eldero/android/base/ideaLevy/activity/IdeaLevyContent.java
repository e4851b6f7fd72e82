/*
 * Shows solicitation details in a ViewPager built from the list and start position passed in the
 * intent. position always tracks the visible page, and the commit button is hidden when that
 * item's state is "2". Every button reads the current item's ID and sends it under the
 * "solicitationId" key, either to the opinion list or to the commit form.
 */
package com.eldero.android.base.ideaLevy.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.eldero.android.base.ideaLevy.adapter.IdeaLevyContentAdapter;
import com.eldero.android.base.ideaLevy.model.IdeaLevyListEntity;
import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.injgl.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 意见征集详情
 * 
 */
@SuppressLint("HandlerLeak") 
public class IdeaLevyContent extends BaseActivity implements OnClickListener {
	private ViewPager contentViewpager;
	private IdeaLevyContentAdapter ideaLevyContentAdapter;
	/**
	 * This empty list is replaced in prepareParams by the list taken from the intent.
	 */
	private ArrayList<IdeaLevyListEntity> list = new ArrayList<IdeaLevyListEntity>();
	private int position;//当前显示的征集位置
	private Button ideaback,ideaList,ideaCommit; //返回,查看意见,提交意见
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			setContentView(R.layout.idealevy_content);
			findViewById();
			initView();
	}
	/**
	 * 初始化页面控件
	 * */
	private void findViewById() {
		contentViewpager = (ViewPager) findViewById(R.id.content_viewpager);
		ideaback = (Button)findViewById(R.id.idealevy_back);
		ideaList = (Button)findViewById(R.id.idealevy_idealist);
		ideaCommit = (Button)findViewById(R.id.idealevy_commit);
		
		ideaback.setOnClickListener(this);
		ideaList.setOnClickListener(this);
		ideaCommit.setOnClickListener(this);
	}
	/**
	 * 初始化页面
	 * */
	private void initView() {
		// Must run before the adapter is built, because it replaces list and sets position.
		prepareParams();
		ideaLevyContentAdapter = new IdeaLevyContentAdapter(IdeaLevyContent.this,list);
		contentViewpager.setAdapter(ideaLevyContentAdapter);
		// The listener is attached after setCurrentItem, so the start page does not fire
		// onPageSelected; prepareParams has already set the button.
		contentViewpager.setCurrentItem(position);
		contentViewpager.setOnPageChangeListener(onPageChangeListener);
		
	}
	/**
	 * 界面之间传参数和与对应的按钮变化
	 * */
	private void prepareParams() {
		Intent intent = getIntent();
		// Requires the "ideaLevyList" extra and a "position" inside it; position defaults to 0.
		list = (ArrayList<IdeaLevyListEntity>) intent.getSerializableExtra("ideaLevyList");
		position = intent.getIntExtra("position", 0);
		String state = list.get(position).getState();
		// For example, if the item at position 3 has state "2", the commit button starts hidden.
		if ("2".equals(state)) {
			ideaCommit.setVisibility(View.GONE);
		} else {
			ideaCommit.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * viewpager滑动监听器，主要是用实现按钮变化
	 * */
	private OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int page) {
			// Keeps position in step with the visible page so that onClick reads the shown item.
			position = page;
			String state=list.get(position).getState();
			if ("2".equals(state)) {
				ideaCommit.setVisibility(View.GONE);
			} else {
				ideaCommit.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	public void onClick(View v) {
		Intent intent = new Intent();
		// The key uses a lowercase "d", which IdeaLevyCommit reads when "solicitationID" is
		// absent.
		String solicitationId = list.get(position).getSolicitationID();
		intent.putExtra("solicitationId", solicitationId);
		switch (v.getId()) {
		case R.id.idealevy_back:
			this.finish();
			overridePendingTransition(0, R.anim.activity_out);
			break;
		case R.id.idealevy_idealist:
			//查看意见按钮
			intent.setClass(IdeaLevyContent.this, IdeaListActivity.class);
			startActivity(intent);
			overridePendingTransition(com.eldero.android.base.platform.activity.R.anim.activity_in, 0);
			break;
		case R.id.idealevy_commit:
			//提交意见按钮
			intent.setClass(IdeaLevyContent.this, IdeaLevyCommit.class);
			startActivity(intent);
			overridePendingTransition(com.eldero.android.base.platform.activity.R.anim.activity_in, 0);
			break;
		}
		
	}
	
}
