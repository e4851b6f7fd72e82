/*
 * Feedback screen: the user types an opinion and an optional contact, submits them through
 * OpinionBlf, and sees a pull-to-refresh list of earlier opinions. OpinionBlf answers through the
 * Handler built in initView, keyed on msg.what. The type field (1 refresh, 2 load more) tells that
 * handler how to merge a returned page into list. onCreate must call findViewById, initUserInfo,
 * initView and getData in that order, because getData needs opinionBlf and the handler needs the
 * views.
 */
package com.eldero.android.application.control.activity.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.application.control.adapter.OpinionAdapter;
import com.eldero.android.application.model.blf.OpinionBlf;
import com.eldero.android.application.model.entity.OpinionEntity;
import com.eldero.android.base.user.model.UserInfoEntity;
import com.eldero.android.base.user.model.UserService;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.android.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.util.OtherUtil;
import com.eldero.view.MyToast;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Opinion extends Activity{
	private ArrayList<OpinionEntity> list = new ArrayList<OpinionEntity>();
	private SingleLayoutListView opinionlistview;
	private OpinionAdapter opinionAdapter;
	private OpinionBlf opinionBlf;
	private Button btn_submit, btn_back;
	private EditText et_opinion;
	private EditText et_number;
	private Handler handler;
	/**
	 * Paging cursor sent to the server: empty for a fresh load, otherwise the create time of the
	 * last loaded entry.
	 */
	private String sendtime = "";
	/**
	 * 1 when the next list reply should replace list, 2 when it should be appended; it is set
	 * before each getData call.
	 */
	private int type = 1;
	/**
	 * Stays empty when no user is stored, and is sent with each upload.
	 */
	private String loginname ="";
	private TextView tv_opinionsize;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_opinion);
		findViewById();
		initUserInfo();
		initView();
		getData();
	}

	/**
	 * find views by view ids
	 */
	private void findViewById() {
		opinionlistview = (SingleLayoutListView) findViewById(R.id.infolist);
		opinionlistview.setCacheColorHint(Color.TRANSPARENT);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		et_opinion = (EditText) findViewById(R.id.et_opinion);
		et_number = (EditText) findViewById(R.id.et_contact);
		tv_opinionsize = (TextView) findViewById(R.id.tv_opinionsize);
		et_opinion.setFocusable(true);
		et_opinion.setFocusableInTouchMode(true);
		et_opinion.requestFocus();

		btn_back.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);// back button background
		opinionlistview.setCanLoadMore(true);
		opinionlistview.setAutoLoadMore(true);
		opinionlistview.setCanRefresh(true);
		opinionlistview.setMoveToFirstItemAfterRefresh(true);
		opinionlistview.setDoRefreshOnUIChanged(false);
	}

	/**
	 * when user login, and init this user info
	 */
	public void initUserInfo() {
		UserService userService = new UserService(this, null);
		UserInfoEntity entity = userService.getUserInfo();
		if (entity != null) {
			loginname = entity.getUserName();
		} else {
			loginname = "";
		}
	}
	
	/**
	 * init view and addListener
	 */
	@SuppressLint("HandlerLeak")
	private void initView()
	{
		//EditText count
		et_opinion.addTextChangedListener(mTextWatcher);
		//handler
		
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// On an upload reply the form is cleared and the list is reloaded from the first
				// page.
				if(msg.what == OpinionBlf.OPINION_UPLOAD){
					et_number.setText("");
					et_opinion.setText("");
					type = 1;
					getData();
				}else if (msg.what == OpinionBlf.OPINION_LIST) {
					// A refresh drops the old entries before appending, while a load-more keeps
					// them; either way the matching spinner of the list view is stopped.
					if (type == 1) {
						opinionlistview.onRefreshComplete();
						list.clear();
					} else if (type == 2) {
						opinionlistview.onLoadMoreComplete();
					}
					@SuppressWarnings("unchecked")
					ArrayList<OpinionEntity> morelist = (ArrayList<OpinionEntity>) msg.obj;
					list.addAll(morelist);
					opinionAdapter.notifyDataChanged(list);
					// A page shorter than BaseConfig.LIST_COUNT is taken as the last one, so
					// load-more stays off until a full page arrives again.
					if (morelist == null || morelist.size() < BaseConfig.LIST_COUNT) {
						opinionlistview.setCanLoadMore(false);
						opinionlistview.setAutoLoadMore(false);
					} else {
						opinionlistview.setCanLoadMore(true);
						opinionlistview.setAutoLoadMore(true);
					}
				} else {
					// Any other message only stops the spinner and leaves list unchanged.
					if (type == 1) {
						opinionlistview.onRefreshComplete();
					} else if (type == 2) {
						opinionlistview.onLoadMoreComplete();
					}
				}
				super.handleMessage(msg);
			}
		};
		//data blf
		opinionBlf = new OpinionBlf(this, handler);
		opinionAdapter = new OpinionAdapter(this,list);
		opinionlistview.setAdapter(opinionAdapter);
		
		//backbtn listener 
		btn_back.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {
				Opinion.this.finish();
				overridePendingTransition(0, R.anim.activity_out);
				OtherUtil ou = new OtherUtil();
				ou.closeSoftInput(Opinion.this);
			}
		});
		
		//submitbtn
		btn_submit.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {
				String content = et_opinion.getText().toString().trim();
				String contact = et_number.getText().toString();
				// Content is trimmed before the empty check, but the contact is sent exactly as
				// typed.
				if (!OtherUtil.isFastDoubleClick()){
						// not null
						if ("".equals(content)) {
							Toast.makeText(Opinion.this, "\u60a8\u8fd8\u6ca1\u6709\u8f93\u5165\u5185\u5bb9", Toast.LENGTH_SHORT).show();
						} else {
							opinionBlf.requestUploadfeed(content, contact, loginname);
						}
				}
			}
		});
		//listview refresh
		opinionlistview.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
									public void onRefresh() {
										type = 1;
										getData();
									}
								});
		//listview getMore
		opinionlistview.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
					public void onLoadMore() {
						type = 2;
						getData();
					}
				});
	
	}

	//textWatcher Init
	TextWatcher mTextWatcher = new TextWatcher() {
		
		// rejects emoji input
		private boolean resetText;
		private int cursorPos;
		// Text saved before each user edit, which afterTextChanged restores when resetText is set.
		private String textBeforeChange;
		// pattern for text that is allowed to be inserted at once
		private final String reg = "^([a-z]|[A-Z]|[0-9]|[\u2E80-\u9FFF]){2,}|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}|[http://]{7}|[ftp://]{6}$";
		// The whole inserted chunk must match one alternative, such as a run of two or more ASCII
		// letters, digits or characters from U+2E80 to U+9FFF, or a domain-like string after @. An
		// emoji's surrogate pair fits none of these and is rejected.
		private Pattern pattern = Pattern.compile(reg);

		public void afterTextChanged(Editable s) {
			// Restores the saved text, puts the cursor at its end and shows a toast; the counter
			// is not updated on this pass.
			if (resetText) {
				et_opinion.setText(textBeforeChange);
				et_opinion.setSelection(textBeforeChange.length());
				et_opinion.invalidate();
				MyToast.getInstance().showToast("\u4e0d\u652f\u6301\u8868\u60c5\u8f93\u5165", Opinion.this);
			} else {
				int num = s.length();
				// The counter shows 140 minus the length, for example 40 for 100 characters; above
				// 140 the label keeps its last value.
				if (num <= 140) {
					tv_opinionsize.setText("\u8fd8\u53ef\u4ee5\u8f93\u5165" + (140 - num) + "\u5b57");
					tv_opinionsize.setTextColor(Color.BLACK);
				}
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Skipped during the restore pass so the saved text remains the text from before the
			// rejected insertion.
			if (!resetText) {
				cursorPos = et_opinion.getSelectionEnd();
				textBeforeChange = s.toString();
			}
		}


		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (!resetText) {
				if (count >= 2) {
					// count >= 2 means at least two characters arrived at once, as with an emoji
					// surrogate pair or pasted text. Single characters are never checked. The
					// check covers only the inserted characters.
					CharSequence c = s.subSequence(start, start + count);
					Matcher m = pattern.matcher(c.toString());
					if (!m.matches()) {
						resetText = true;
					}
				}
			} else {
				// setText(textBeforeChange) in afterTextChanged fires this callback again. This branch clears
				// the flag on that pass, so the restored text is not checked.
				resetText = false;
			}
		}
	};
	
	/**
	 * get data from server
	 */
	private void getData() {
		// A refresh sends an empty cursor and a load-more sends the last entry's create time; a
		// load-more on an empty list reuses the previous sendtime.
		if (type == 1) {
			sendtime = "";
		} else if (type == 2 && list != null && list.size() > 0) {
			sendtime = list.get(list.size() - 1).getVc_createtime();
		}
		opinionBlf.requestList(sendtime,type);
	}
}
