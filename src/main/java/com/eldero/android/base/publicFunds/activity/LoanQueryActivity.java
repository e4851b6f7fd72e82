/*
 * Shows a housing-fund loan's source, amount, term, principal and last repayment month, plus a
 * paged history list, for the account and loan id passed in the Intent. onCreate binds the views
 * and opens the progress dialog, reads the extras, then builds a Handler and a PersonLoanService
 * and requests the first page. Each reply with what 111 appends the rows held in
 * PersonLoanParser.loanlist to loanlist, refills the header from the first row and rebinds the
 * list. Pulling up requests the page after the last row's history id. The progress dialog is
 * dismissed only in the Handler.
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
import com.eldero.android.base.publicFunds.adapter.LoanHistoryAdapter;
import com.eldero.android.base.publicFunds.model.PersonLoanParser;
import com.eldero.android.base.publicFunds.model.PersonLoanService;
import com.eldero.android.base.publicFunds.model.PersonalLoanEntity;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.android.thirdgit.pullToRefresh.PullRefeshAndLoadMore;
import com.eldero.util.httpRequest.NetStateUtil;

import java.util.ArrayList;

public class LoanQueryActivity extends BaseActivity{
 
	private PersonLoanService loanService; 
	private LoanHistoryAdapter historyAdapter;
	
	/**
	 * All rows received so far, in arrival order; the header fields come from its first row.
	 */
	private ArrayList<PersonalLoanEntity> loanlist = new ArrayList<PersonalLoanEntity>();
	/**
	 * After each reply this refers to the parser's static list itself, not to a copy.
	 */
	private ArrayList<PersonalLoanEntity> loanlist_more =new ArrayList<PersonalLoanEntity>();
	
    private TextView from;
    private TextView loanAmount;
    private TextView loanDeadline; 
    private TextView principalamount;
    private TextView lastRepayMonth; 
    private PullRefeshAndLoadMore loan_listview;
	
	private Handler handler;
	private String account;
	private String loan_id;
	private ProgressDialog   progressDialog; //进度条
	
	protected Button back;
	protected RelativeLayout top_layout;
	protected TextView top_text;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publicfunds_loan_query);

		// findViewById must run first because it shows the dialog the handler dismisses, and
		// ReceiveParams must set account and loan_id before initView sends the first request.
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
					  loan_listview.onRefreshComplete(); // ends a load-more that asked for this page
					  // Rows come from the static PersonLoanParser.loanlist; msg is read only for
					  // its what.
					  loanlist_more = PersonLoanParser.loanlist;
					  loanlist.addAll(loanlist_more);
					  if(loanlist.size()!=0){
						  if(!("").equals(loanlist.get(0).getFrom())){
						     from.setText("信息来源:"+loanlist.get(0).getFrom());
						   }
					       // Amount and principal get the 元 suffix and the colour span, while term
					       // and last repayment month are shown as returned.
					       loanAmount.setText(chageTextColor(loanlist.get(0).getLoanAmount()+"元"));
					       loanDeadline.setText(loanlist.get(0).getLoanDeadline());
					       principalamount.setText(chageTextColor(loanlist.get(0).getPrincipalamount()+"元"));
					       lastRepayMonth.setText(loanlist.get(0).getLastRepayMonth());
				          
					       // Rebuilt over the full list on every page, so earlier pages stay
					       // visible.
					       historyAdapter = new LoanHistoryAdapter(LoanQueryActivity.this, R.layout.publicfunds_history_item, loanlist); 
					       loan_listview.setAdapter(historyAdapter);
					  }else{
						  progressDialog.dismiss();
						  Toast.makeText(LoanQueryActivity.this, "未能查询到相关数据", Toast.LENGTH_SHORT).show();
					  }
					  
				  }else if(msg.what == 0){ 
				    	// Code 0 is treated as a timeout, and every other code besides 111 as no
				    	// data.
				    	progressDialog.dismiss();
				    	loan_listview.onRefreshComplete();
				    	Toast.makeText(LoanQueryActivity.this, "网络超时", Toast.LENGTH_SHORT).show();
				    }
				    else{
				    	progressDialog.dismiss();
				    	loan_listview.onRefreshComplete();
				       Toast.makeText(LoanQueryActivity.this, "未能查询到相关数据", Toast.LENGTH_SHORT).show();
				    }
				  }

			};
		     
			 loanService = new PersonLoanService(handler);
			 // An empty cursor asks for the first page; load-more sends the last row's history id.
			 loanService.requestLoanInfoTask(account,loan_id,"");
			 
			loan_listview.setonRefreshListener(new PullRefeshAndLoadMore.OnRefreshListener(){

				@Override
				public void onPullDownRefresh() {
					// Pulling down only ends the spinner; no request is sent.
					loan_listview.onRefreshComplete();
				}

				@Override
				public void onPullUpRefresh() {
					if(NetStateUtil.NetworkIsAvailable(LoanQueryActivity.this)){
						loanService.requestLoanInfoTask(account,loan_id,loanlist.get(loanlist.size()-1).getHistory_id());
					}else{
						// With no network nothing is sent, so the spinner must be closed here.
						loan_listview.onRefreshComplete();
						Toast.makeText(LoanQueryActivity.this, getString(R.string.bad_net), Toast.LENGTH_SHORT).show();
					}
			    }});
	}

	private void ReceiveParams(){  //接收参数
		 Intent intent =getIntent();
		 account=intent.getStringExtra("account");
		 loan_id=intent.getStringExtra("loan_id");
	}

	public void findViewById(){
	     from =(TextView) findViewById(R.id.source);
		 loanAmount = (TextView) findViewById(R.id.loanamount);
		 loanDeadline = (TextView) findViewById(R.id.deadline);
		 principalamount = (TextView) findViewById(R.id.principal);
		 lastRepayMonth = (TextView) findViewById(R.id.lastrepay); 
		 loan_listview = (PullRefeshAndLoadMore) findViewById(R.id.loan_listview);
		 back=(Button) findViewById(R.id.back);
		 top_layout = (RelativeLayout) findViewById(R.id.top);
		 top_text = (TextView) findViewById(R.id.top_text);

		  back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(0, R.anim.activity_out);
			}});
		  
		 //进度条
     	 progressDialog = new ProgressDialog(this);
     	 progressDialog.setMessage("正在查询");
     	 progressDialog.show();
	}
	
	//将住房归集公积金贷款信息里的金额颜色修改为#FF9933
	private SpannableStringBuilder chageTextColor(String ostr){
		SpannableStringBuilder style=new SpannableStringBuilder(ostr);  
        // The span ends at length-1, which leaves the trailing 元 uncoloured. "350元" has length 4,
        // so characters 0 to 3, "350", are coloured.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9933")),0,ostr.length()-1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
        return style;
	}
}
