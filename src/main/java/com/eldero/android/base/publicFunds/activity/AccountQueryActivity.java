/*
 * Shows a public-fund account's source, number and balance, plus a paged history list, for the
 * account and id passed in the Intent. onCreate binds the views and opens the progress dialog,
 * reads the extras, then builds a Handler and an AccountQueryService and asks for the first page.
 * Each reply with what 111 appends the rows held in AccountQueryParser.pfalist to pfalist, fills
 * the header from the first row and rebinds the list. Pulling up asks for the page after the last
 * row's history id. The progress dialog is dismissed only in the Handler.
 */
package com.eldero.android.base.publicFunds.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.base.publicFunds.adapter.AccountHistoryAdapter;
import com.eldero.android.base.publicFunds.model.AccountQueryEntity;
import com.eldero.android.base.publicFunds.model.AccountQueryParser;
import com.eldero.android.base.publicFunds.model.AccountQueryService;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.android.thirdgit.pullToRefresh.PullRefeshAndLoadMore;
import com.eldero.util.httpRequest.NetStateUtil;

import java.util.ArrayList;

public class AccountQueryActivity extends BaseActivity{
	
	private AccountQueryService pfaservice; 
	private AccountHistoryAdapter historyAdapter;
	
	/**
	 * Every row received so far, in arrival order; the header always reads its first row.
	 */
	private ArrayList<AccountQueryEntity> pfalist = new ArrayList<AccountQueryEntity>();
	/**
	 * After each reply this refers to the parser's static list itself, not to a copy.
	 */
	private ArrayList<AccountQueryEntity> pfalist_more =new ArrayList<AccountQueryEntity>();
	
	private TextView from;
	private TextView accounts;
	private TextView pfa_balances; 
	private PullRefeshAndLoadMore pfa_listview;
	private Handler handler;
	private String account;
	private String pfa_id;
	private ProgressDialog   progressDialog; //进度条
	private Button back;
	protected RelativeLayout top_layout;
	protected TextView top_text;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publicfunds_account_query);
		
		// Order matters: findViewById opens the dialog that the handler later dismisses, and
		// ReceiveParams must set account and pfa_id before initView sends the first request.
		findViewById();
		modifyTopLayout();
		ReceiveParams(); //接收参数
		
		initView();
	}
	
	//title的一系列操作
	public void modifyTopLayout() {
	 
	}
	
	@SuppressLint("HandlerLeak")
	private void initView() {  
		
		handler = new Handler(){
	     
			     @Override
				public void handleMessage(Message msg) {
	    	        if(msg.what ==111){
					  progressDialog.dismiss();
					  pfa_listview.onRefreshComplete(); // ends a load-more that asked for this page
					  // Rows are read from the static AccountQueryParser.pfalist, not from msg.
					  pfalist_more = AccountQueryParser.pfalist;
					  pfalist.addAll(pfalist_more);
					  if(pfalist.size()!=0){
						  if(!("").equals(pfalist.get(0).getFrom())){
						      from.setText("信息来源:"+pfalist.get(0).getFrom());
						  }
					      accounts.setText(pfalist.get(0).getPFA_number());
					      pfa_balances.setText(chageTextColor(pfalist.get(0).getPFA_balance()+"元"));
					      // A new adapter over the whole list is set after each page, so the list
					      // shows every row fetched so far.
					      historyAdapter = new AccountHistoryAdapter(AccountQueryActivity.this, R.layout.publicfunds_history_item, pfalist); 
				          pfa_listview.setAdapter(historyAdapter);
					  }else{
						  progressDialog.dismiss();
						  Toast.makeText(AccountQueryActivity.this, "未能查询到相关数据", Toast.LENGTH_SHORT).show();
					  }
				    }else if(msg.what == 0){ 
				    	progressDialog.dismiss();
				    	pfa_listview.onRefreshComplete();
				    	Toast.makeText(AccountQueryActivity.this, "网络超时", Toast.LENGTH_SHORT).show();
				    }else{
				       progressDialog.dismiss();
				       pfa_listview.onRefreshComplete();
				       Toast.makeText(AccountQueryActivity.this, "未能查询到相关数据", Toast.LENGTH_SHORT).show();
				    }
				  }

			};
		     
			 pfaservice = new AccountQueryService(handler); 
			 // An empty last argument asks for the first page; onPullUpRefresh passes the last
			 // row's history id instead.
			 pfaservice.requestPFAInfoTask(account, pfa_id,""); 
			 
			 pfa_listview.setonRefreshListener(new PullRefeshAndLoadMore.OnRefreshListener(){

					@Override
					public void onPullDownRefresh() {
						// Pulling down does not reload anything; it only closes the spinner.
						pfa_listview.onRefreshComplete();
					}

					@Override
					public void onPullUpRefresh() {
						if(NetStateUtil.NetworkIsAvailable(AccountQueryActivity.this)){
							pfaservice.requestPFAInfoTask(account, pfa_id,pfalist.get(pfalist.size()-1).getHistory_id());
						}else{
							// Without a network no request is made, so the spinner is closed here
							// rather than by the handler.
							pfa_listview.onRefreshComplete();
							Toast.makeText(AccountQueryActivity.this, getString(R.string.bad_net), Toast.LENGTH_SHORT).show();
						}
				    }});
			 
	}
	
	private void ReceiveParams(){  //接收参数
		 Intent intent =getIntent();
    	 account=intent.getStringExtra("account");
    	 pfa_id=intent.getStringExtra("pfa_id");
	}
	 
	public void findViewById(){
		 from = (TextView) findViewById(R.id.source);
		 accounts = (TextView) findViewById(R.id.account);
		 pfa_balances = (TextView) findViewById(R.id.pfa_balance);
		 pfa_listview = (PullRefeshAndLoadMore) findViewById(R.id.pfa_listview);
		 back=(Button) findViewById(R.id.back);
		 top_layout = (RelativeLayout) findViewById(R.id.top);
		 top_text = (TextView) findViewById(R.id.top_text);
	     
		 back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(0, R.anim.activity_out); 
			}});
		 
		 //进度条
      	 progressDialog = new ProgressDialog(this);
      	 progressDialog.setMessage("正在查询");
      	 progressDialog.show();

	}
	
	//将个人住房公积金余额的颜色修改为#FF9933
	private SpannableStringBuilder chageTextColor(String ostr){
	   SpannableStringBuilder style=new SpannableStringBuilder(ostr);  
       // Colours every character except the last, which is the appended 元. For "1200元" (length 5)
       // the span runs from 0 to 4 and covers "1200".
       style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9933")),0,ostr.length()-1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
       return style;
    }
	
}
