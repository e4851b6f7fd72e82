/*
 * Collects an account and password, passes them to a new PublicFundsService that is given this
 * activity's handler, and reacts to the message the service posts back. On code 111 it reads the
 * static PublicFundsParser.funds and, if it is not null, opens the result screen with that entity
 * and the account in a Bundle. Code 0 and every other code show a toast instead. onCreate binds
 * the views and click listeners before modifyTopLayout and initView run, so the handler only
 * exists once initView has returned. modifyTopLayout and actionStart are hooks a subclass can
 * override to change the header or the target screen.
 */
package com.eldero.android.base.publicFunds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.base.publicFunds.model.PublicFundsEntity;
import com.eldero.android.base.publicFunds.model.PublicFundsParser;
import com.eldero.android.base.publicFunds.model.PublicFundsService;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.OtherUtil;

public class PublicFundsSearchActivity extends BaseActivity implements View.OnClickListener{

	private EditText accounts;
	private EditText passwords;
	private ImageView search;
	protected Button back;	
	
	private PublicFundsService fundsService;
	/**
	 * Created in initView during onCreate, so it is bound to the main thread's looper and its
	 * toasts and startActivity calls run on the UI thread.
	 */
	private Handler handler;        //公积金handler
	
	/**
	 * Last trimmed input; account is also forwarded to the result screen.
	 */
	private String account;
	private String password;
	
	protected RelativeLayout top_layout;
	protected TextView top_text;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publicfunds_search);
		findViewById();
		modifyTopLayout();
		initView();
	}

	public void modifyTopLayout() {
	};

	/**
	 * Only sets the target class; the caller adds the extras and starts the activity.
	 */
	public void actionStart(Intent it) {
		it.setClass(this, PublicFundsSearchResult.class);
	}
	
	public void initView() {
		//创建handler                        
	  	handler = new Handler() {
			public void handleMessage(Message msg) {                                           
	  			// The message carries no data: the entity is read from the parser's static field,
	  			// and the freshly built entity is replaced at once.
	  			if (msg.what == 111) {                                             
	  				PublicFundsEntity fundsEntity = new PublicFundsEntity();
	  				fundsEntity = PublicFundsParser.funds;
	  				// A null entity means the query returned nothing usable, so no screen is
	  				// opened.
	  				if(fundsEntity!=null){
	  					Log.i("FLJ", "有公积金数据可以传递啦");
		  				Intent intent=new Intent();
		  				actionStart(intent);
		  				Bundle bundle=new Bundle();
		  				bundle.putSerializable("fundsEntity", fundsEntity);
		  				bundle.putString("account", account);
		  				intent.putExtras(bundle);
			  			startActivity(intent); 
			  			// The enter animation comes from the platform R and the exit animation
			  			// from the app R.
			  			overridePendingTransition(com.eldero.android.base.platform.activity.R.anim.activity_in, R.anim.activity_out);
	  				}else{
	  					Toast.makeText(PublicFundsSearchActivity.this, "未能查询到相关数据", Toast.LENGTH_SHORT).show();
	  				}
	  			}
	  			else if(msg.what==0){      //Toast请求超时
                    Toast.makeText(PublicFundsSearchActivity.this, "网络超时", Toast.LENGTH_SHORT).show();
	  			}else{
	  				Toast.makeText(PublicFundsSearchActivity.this, "未能查询到相关数据", Toast.LENGTH_SHORT).show();
	  			}
			}
		};
	}

	//添加按钮响应函数
	public void findViewById() {
		accounts=(EditText) findViewById(R.id.account);
		passwords=(EditText) findViewById(R.id.password);	
		search=(ImageView) findViewById(R.id.search);
		back=(Button) findViewById(R.id.back);
		search.setOnClickListener(this);
		back.setOnClickListener(this);
		top_layout = (RelativeLayout) findViewById(R.id.top);
		top_text = (TextView) findViewById(R.id.top_text);
	}

	public void onClick(View v) {
		// The keyboard is hidden on every click, before the view is checked.
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);        
		// 隐藏软键盘
		imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
		if (v.getId() == R.id.search) {  
			//防止2次点击
			if (OtherUtil.isFastDoubleClick()) {     
				return;     
			}  
			
			// Trimming makes input of only spaces count as empty.
			account=accounts.getText().toString().trim();
			password=passwords.getText().toString().trim();
			
			//对用户名密码为空进行判断
			if(!"".equals(account)&&!"".equals(password)){
				//对用户名是否为空进行判断
				if("".equals(account)){
					Toast.makeText(PublicFundsSearchActivity.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
				//对密码是否为空进行判断
				}else if("".equals(password)){
					Toast.makeText(PublicFundsSearchActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
				}else{
					//查询公积金信息
					fundsService=new PublicFundsService(handler);
					fundsService.requestFundsInfoTask(account, password);
				}
			
			}else{
				// One generic toast covers an empty account, an empty password or both.
				Toast.makeText(PublicFundsSearchActivity.this, "您还有项目未填写，请完成填写", Toast.LENGTH_SHORT).show(); 
			}
		}
		if (v.getId() == R.id.back) {  
			// Back closes the screen with no enter animation and the app's exit animation.
			finish();
			overridePendingTransition(0, R.anim.activity_out);
		}
		
	}	
}
