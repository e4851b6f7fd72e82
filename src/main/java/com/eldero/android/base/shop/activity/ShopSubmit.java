/*
 * Lets the user order one product. The product arrives as the "entity" intent extra. The screen
 * shows its title, its unit price with its standard, and a quantity that starts at 1 next to the
 * running total. The add and reduce buttons change the quantity and recompute the total as unit
 * price × quantity. The next button sends the order through ShopService with this activity's
 * handler. The handler reads the reply's result, message and order number, then shows either a
 * success dialog with the order number or a toast with the message.
 */
package com.eldero.android.base.shop.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.base.shop.model.ShopListEntity;
import com.eldero.android.base.shop.model.ShopService;
import com.eldero.android.injgl.jmportal.activity.R;

import java.util.HashMap;

public class ShopSubmit extends BaseActivity {
	private TextView title,price,numbers,allprice;
	private Button back,next,reduce,add;
	private RelativeLayout r2;
	/**
	 * Never taken below 1, because the reduce button ignores clicks at 1.
	 */
	private int number=1; //默认购买数量1
	
	private TextView kucun;
	//添加订单
	private ShopService shopService;
	private ShopListEntity shopListEntity;
	/**
	 * Parsed from the entity's price string with every "元" removed, so "6元" gives 6.0.
	 */
	private float oneprices;//单价,浮点型，最终价格
	/**
	 * Always recomputed as oneprices*number rather than adjusted step by step, so it cannot drift
	 * from the quantity shown; e.g. 6.5 × 3 shows "19.5元".
	 */
	private float allprices;
	private String guige,cprices;
	private String orderPrice;//字符串价格，6元
	private String ordernumber;//订单编号
	private String ziquplace;
	/**
	 * Set to true once the server reports success.
	 */
	private boolean isorder=false;
	private String result,message;
	private Handler handler;
	private ProgressDialog progressDialog;
	private int selectwhich=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopsubmit);
		// Must run before initView, which writes to every view looked up here.
		findViewById();
		initView();
	}
	private void findViewById(){
		back 	=	(Button)findViewById(R.id.back);
		next 	=	(Button)findViewById(R.id.next);
		title	=	(TextView)findViewById(R.id.title);


		price	=	(TextView)findViewById(R.id.price);
		numbers	=	(TextView)findViewById(R.id.numbers);
		numbers.setText(String.valueOf(number));
		allprice=	(TextView)findViewById(R.id.allprice);
		reduce	=	(Button)findViewById(R.id.reduce);
		add		=	(Button)findViewById(R.id.add);
		r2		=	(RelativeLayout)findViewById(R.id.r2);

	}
	private void initView(){
		
//提交订单后的异步回复
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				Bundle bundle = new Bundle();
				bundle=msg.getData();
				result = bundle.getString("result");
				message =bundle.getString("message");
				ordernumber = bundle.getString("ordernumber");
				if(progressDialog!=null){
					progressDialog.dismiss();
				}
				// Only the exact string "success" counts as accepted; any other result, including
				// a missing one, shows the server's message instead.
				if("success".equals(result)){
					isorder=true;
					new AlertDialog.Builder(ShopSubmit.this)
			         .setTitle("提示")
			         .setMessage("提交成功,订单编号为："+ordernumber)
			         .setNegativeButton("取消", null)
			         .setPositiveButton("现在支付", new DialogInterface.OnClickListener() {
				
						@Override
							public void onClick(DialogInterface dialog, int which) {
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("biaoti", shopListEntity.getTitle());
								map.put("zhaiyao",shopListEntity.getSubtext());
								map.put("jiage", orderPrice);
								map.put("bianhao",ordernumber);
							}
						}).show();
					
				}else {
					Toast.makeText(context, message, Toast.LENGTH_LONG).show();
				}
			super.handleMessage(msg);	
			}
			
		};
		
		shopService=new ShopService(ShopSubmit.this);
		   Intent intent =getIntent();
		   // The screen needs this extra; without it the next line throws a NullPointerException.
		   shopListEntity=(ShopListEntity) intent.getSerializableExtra("entity");
	       title.setText(shopListEntity.getTitle());
	       cprices	=	shopListEntity.getCpirce();
	       guige	=	shopListEntity.getStandard();
	       // A price that is not a number after removing "元" throws NumberFormatException here.
	       oneprices=	Float.parseFloat(cprices.replace("元", ""));//获取单价

	       // The quantity is still 1 here, so the first total equals the unit price.
	       allprices=   oneprices*number;
	       allprice.setText(String.valueOf(allprices)+"元");
	       price.setText(cprices+"/"+guige);
	       
		//返回
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ShopSubmit.this.finish();
			}
		});
		//提交订单
		next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				 // Seconds since the epoch, e.g. 1234567890123 ms becomes "1234567890".
				 Long tsLong = System.currentTimeMillis()/1000;
				 String currenttime = tsLong.toString();
				 // The number and allprices sent here are the ones the add and reduce buttons last
				 // set, so they match what is on screen.
				 // The user and the default address are those the shop keeps in prefs "hongze".
				 SharedPreferences sp = getSharedPreferences("hongze", MODE_PRIVATE);
				 // Missing preference values are sent as empty strings.
				 shopService.gettijiaoorder(handler,shopListEntity.getId(), number, allprices, sp.getString("openId", ""), 0, sp.getString("default_name", ""), sp.getString("default_phone", ""), sp.getString("default_place", ""), sp.getString("default_postcode", ""),currenttime,"");
			}
		});
		//减少
	    reduce.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A click at quantity 1 does nothing, so the lowest order is one item.
					if(number==1){
						
					}else{
						number=number-1;
						numbers.setText(String.valueOf(number));
						allprices=oneprices*number;
						allprice.setText(String.valueOf(allprices)+"元");
					}
					  
					
				}
			});
		//添加
	    add.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 // There is no upper limit on the quantity.
					 number=number+1;
					 numbers.setText(String.valueOf(number));
					 allprices=oneprices*number;
					 allprice.setText(String.valueOf(allprices)+"元");

				}
			});
	}
}
