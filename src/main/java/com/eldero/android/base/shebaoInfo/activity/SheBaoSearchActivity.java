/*
 * Collects an account and password, starts a SheBaoService lookup and reacts to its result on the
 * main thread. onCreate binds views and click listeners, then builds the Handler that the service
 * later posts to. A click on search creates a new service bound to that handler. Message 111 opens
 * SheBaoSearchResult with the entity held in SheBaoParser's static field, while 0 and every other
 * code show a toast.
 */
package com.eldero.android.base.shebaoInfo.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.base.shebaoInfo.model.SheBaoEntity;
import com.eldero.android.base.shebaoInfo.model.SheBaoParser;
import com.eldero.android.base.shebaoInfo.model.SheBaoService;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.OtherUtil;

public class SheBaoSearchActivity extends BaseActivity implements View.OnClickListener{
	
	private EditText accounts,passwords;
	private ImageView search;
	protected Button back;
	protected RelativeLayout top_layout;
	protected TextView top_text;
	private SheBaoService shebaoService;
	/**
	 * Created in initView and handed to every SheBaoService, so handleMessage is where network
	 * results arrive. Clicks are only delivered after onCreate returns, so it already exists by
	 * the first search.
	 */
	private Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.shebao_search);
		findViewById();
		// Runs after the views are bound, so an override can restyle top_layout and top_text; it
		// is empty here.
		modifyTopLayout();
		
		initView();
	}
	
	public void modifyTopLayout(){
		
	}
	
	/**
	 * Only sets the target component on an intent the caller owns; the handler then adds the
	 * entity extra and starts it.
	 */
	public void actionStart(Intent it){
		it.setClass(SheBaoSearchActivity.this, SheBaoSearchResult.class);
	}
	
	@SuppressLint("HandlerLeak")
	public void initView() {

		handler = new Handler(){
			@Override
			public void handleMessage(android.os.Message msg){
				switch (msg.what) {
				// 111 is sent by SheBaoService after parseSheBao returned true.
				case 111:
					SheBaoEntity shebao = new  SheBaoEntity();
					// The entity comes from the parser's static field, not from the message, so it
					// reflects the most recent successful parse; the instance constructed on the
					// line above is replaced at once.
					shebao = SheBaoParser.shebao;
					if(shebao != null){
						Intent intent = new Intent();
						actionStart(intent);
						Bundle bundle = new Bundle();
						// This key must match the one SheBaoSearchResult reads from its extras.
						bundle.putSerializable("shebaoEntity", shebao);
						intent.putExtras(bundle);
						startActivity(intent);
						overridePendingTransition(com.eldero.android.base.platform.activity.R.anim.activity_in, R.anim.activity_out);
					}else{
						Toast.makeText(SheBaoSearchActivity.this, "未能查询到相关数据", Toast.LENGTH_SHORT).show();
					}
					break;
				// 0 arrives both from onFail and from a JSONException thrown while parsing.
				case 0:
					Toast.makeText(SheBaoSearchActivity.this, "网络超时", Toast.LENGTH_SHORT).show();
					break;
					
				// Covers 444, which SheBaoService sends when parseSheBao returns false, such as
				// for an errorCode reply or the outime marker.
				default:
					Toast.makeText(SheBaoSearchActivity.this, "未能查询到相关数据", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
	}

	public void findViewById() {
		accounts = (EditText) findViewById(R.id.account);
		passwords = (EditText) findViewById(R.id.password);
		search = (ImageView) findViewById(R.id.search);
		back = (Button) findViewById(R.id.back);
		search.setOnClickListener(this);
		back.setOnClickListener(this);
		top_layout = (RelativeLayout) findViewById(R.id.top);
		top_text = (TextView) findViewById(R.id.top_text);
	}

	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard before either button is handled.
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		if(v.getId() == R.id.search){
			// Drops a tap that OtherUtil reports as a fast double click, so one press does not
			// start two requests.
			if(OtherUtil.isFastDoubleClick()){
				return;
			}
			String account = accounts.getText().toString().trim();
			String password = passwords.getText().toString().trim();
			
			// Both values are trimmed first, so input of only spaces counts as empty and shows the
			// generic fill-in prompt.
			if("".equals(account) || "".equals(password)){
				Toast.makeText(SheBaoSearchActivity.this, "您还有项目未填写，请完成填写", Toast.LENGTH_SHORT).show();
				return;
			}
			if("".equals(account)){
				Toast.makeText(SheBaoSearchActivity.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if("".equals(password)){
				Toast.makeText(SheBaoSearchActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// A new service is made for each search and bound to this activity's handler. The
			// request runs off the main thread and reports back only through that handler.
			shebaoService = new SheBaoService(handler, this);
			shebaoService.requestSheBaoInfoTask(account, password);
		}
		
		if(v.getId() == R.id.back){
			this.finish();
			overridePendingTransition(0, R.anim.activity_out);
		}
		
	}

}
