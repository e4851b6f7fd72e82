/*
 * Shows the entity handed over by the search screen: its source, name, ID number and two balances,
 * with the amount in each balance line highlighted. onCreate binds the views and shows a progress
 * dialog inside findViewById, and initView then fills the texts and dismisses that dialog, so the
 * two must run in this order. Tapping the account row or the loan row starts the matching query
 * screen with the account and the matching id; the account row also sends the balance.
 * modifyTopLayout and the actionStart_ methods are hooks a subclass can override.
 */
package com.eldero.android.base.publicFunds.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.base.publicFunds.model.PublicFundsEntity;
import com.eldero.android.injgl.jmportal.activity.R;

public class PublicFundsSearchResult extends BaseActivity  implements View.OnClickListener{

	
	private TextView from;            //公积金来源地
	private TextView name;
	private TextView identifyId;
	private TextView pfa_account;     //公积金账户余额
	private TextView loan;            //公积金贷款余额
	
	private RelativeLayout pfa_layout;
	private RelativeLayout loan_layout;
	
	private ProgressDialog progressDialog;
	
	/**
	 * Both are filled from the intent extras in initView and read again by onClick.
	 */
	private PublicFundsEntity funds;
	private String account;          //用户名
	
	protected Button back;		
	
	protected RelativeLayout top_layout;
	protected TextView top_text;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publicfunds_result);
		findViewById();
		modifyTopLayout();
		initView();
	}
	
	public void modifyTopLayout(){
	}
	
	/**
	 * Only sets the target class; onClick adds the extras.
	 */
	public void actionStart_PFA(Intent it) {
		it.setClass(this, AccountQueryActivity.class);
	}
	
	public void actionStart_LOAN(Intent it) {
		it.setClass(this, LoanQueryActivity.class);
	}

	//添加按钮响应函数
	public void findViewById() {
		from=(TextView) findViewById(R.id.source);
		name=(TextView) findViewById(R.id.name);
		identifyId=(TextView) findViewById(R.id.sfz);
		pfa_account=(TextView) findViewById(R.id.zh);
		loan=(TextView) findViewById(R.id.dk);
		pfa_layout=(RelativeLayout) findViewById(R.id.pfa_layout);
		loan_layout=(RelativeLayout) findViewById(R.id.loan_layout);
		back=(Button) findViewById(R.id.back);		
		top_layout = (RelativeLayout) findViewById(R.id.top);
		top_text = (TextView) findViewById(R.id.top_text);
		back.setOnClickListener(this);
		pfa_layout.setOnClickListener(this);
		loan_layout.setOnClickListener(this);
		// Shown here and dismissed at the end of initView, both within onCreate, so it only covers
		// the time spent filling the views.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在查询");                                //设置提示信息 
		progressDialog.show();
	}
	
	public void initView(){
		Intent intent = getIntent();//获取新intent
		Bundle bundle = intent.getExtras();
		// Expects the "fundsEntity" and "account" keys that PublicFundsSearchActivity puts into
		// the Bundle.
		funds=(PublicFundsEntity) bundle.getSerializable("fundsEntity");
		account=bundle.getString("account");
		Log.i("FLJ", "社保实体为-->"+funds);
		Log.i("FLJ", "公积金账号为-->"+account);
		//对形成地来源地进行判空
	    if(!"".equals(funds.getFrom())){
    	  setDataIntoText(from, from.getText().toString()+":"+funds.getFrom());
	        }
	    //公积金数据装载

		setDataIntoText(name,funds.getName());
		setDataIntoText(identifyId,funds.getIdentifyId());
		// The prefix is four characters and the suffix is one, which matches the span bounds in
		// chageTextColor, so only the amount is colored.
		pfa_account.setText(chageTextColor("账户余额"+funds.getPfa_balance()+"元"));//公积金账户余额
		loan.setText(chageTextColor("本金余额"+funds.getLoan_balance()+"元"));      //公积金贷款余额
		//取消进度条
		progressDialog.dismiss();
          
	}
	private void setDataIntoText(TextView tv,String data){
	    tv.setText(data);
	    }

	public void onClick(View v) {
		if(v.getId()==R.id.back){
			finish();
			overridePendingTransition(0, R.anim.activity_out);
		}
		if (v.getId()==R.id.pfa_layout) {  
			Intent intent=new Intent();
			actionStart_PFA(intent);
			intent.putExtra("account", account);
			// Only the account row sends the balance; the loan row sends just the account and the
			// loan id.
			intent.putExtra("pfa_id", funds.getPfa_id());
			intent.putExtra("pfa_balance", funds.getPfa_balance());
			startActivity(intent); 
			overridePendingTransition(com.eldero.android.base.platform.activity.R.anim.activity_in, R.anim.activity_out);
		}
		if ( v.getId()==R.id.loan_layout) {  
           Intent it=new Intent();
           actionStart_LOAN(it);
           it.putExtra("account", account);
           it.putExtra("loan_id", funds.getLoan_id());
           startActivity(it); 
           overridePendingTransition(com.eldero.android.base.platform.activity.R.anim.activity_in, R.anim.activity_out);
		}
		
	}
	
	/**
	 * Colors the characters from index 4 up to but not including the last one. For example,
	 * "账户余额1200元" has length 9, so the span runs from 4 to 8 and covers "1200". Any string shorter
	 * than five characters would make the end come before the start, which setSpan rejects.
	 */
	private SpannableStringBuilder chageTextColor(String ostr){
		SpannableStringBuilder style=new SpannableStringBuilder(ostr);  
		//设置指定位置文字的前景颜色  
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9933")),4,ostr.length()-1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return style;
	}
	
}
