/*
 * Collects a new delivery address and sends it to ShopService for the user stored under openId in
 * the hongze preferences. findViewById reads that id and binds the views, and initView builds the
 * reply handler and the click listeners. The add button checks the four text fields before calling
 * getaddplace with the handler. The reply comes back to that handler, which closes the screen on
 * success so that ShopPlacemanage, which opens this screen, reloads its list in onResume.
 */
package com.eldero.android.base.shop.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.base.shop.model.ShopService;
import com.eldero.android.injgl.jmportal.activity.R;

public class ShopAddPlace extends BaseActivity {

	private SharedPreferences sharedPreferences;
	private String userid = "";
	private String result;
	private Button back;
	private Button addplace;
	private EditText e_name, e_phones, e_postcode, e_place;
	private Spinner province, city, dc;
	private String s_name, s_phones, s_postcode, s_province, s_city, s_dc, s_place;

	private ShopService shopService;
	private Handler handler;
	private String message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_addplace);
		findViewById();
		initView();

	}

	private void findViewById() {
		sharedPreferences = getSharedPreferences("hongze", Activity.MODE_PRIVATE);
		userid = sharedPreferences.getString("openId", "");
		back = (Button) findViewById(R.id.back);
		addplace = (Button) findViewById(R.id.addplace);
		e_name = (EditText) findViewById(R.id.e_name);
		e_phones = (EditText) findViewById(R.id.e_phones);
		e_postcode = (EditText) findViewById(R.id.e_postcode);
		e_place = (EditText) findViewById(R.id.e_place);
		province = (Spinner) findViewById(R.id.province);
		city = (Spinner) findViewById(R.id.city);
		dc = (Spinner) findViewById(R.id.dc);
		// Province, city and district start as empty strings and the spinners' selections are not
		// read in this class, so those three values reach getaddplace as empty strings rather than
		// null.
		s_province = "";
		s_city = "";
		s_dc = "";
	}

	private void initView() {
		shopService = new ShopService(this);
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				// Only replies with what equal to 444 are acted on. On success the activity
				// finishes; otherwise the message from the reply bundle is shown as a toast.
				if (msg.what == 444) {
					Bundle bundle = msg.getData();
					result = bundle.getString("result");
					message = bundle.getString("message");
					if("success".equals(result)){
						Toast.makeText(ShopAddPlace.this, "添加收货地址成功", Toast.LENGTH_SHORT).show();
						finish();
					}else{
						Toast.makeText(ShopAddPlace.this, message, Toast.LENGTH_SHORT).show();	
					}
				}
				super.handleMessage(msg);
			}
		};
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
		addplace.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				s_name = e_name.getText().toString();
				s_phones = e_phones.getText().toString();
				s_place = e_place.getText().toString();
				s_postcode = e_postcode.getText().toString();
				// Each of the four fields must be non-empty. A field holding only spaces still
				// passes, because the check compares with the empty string exactly.
				if("".equals(s_name)||"".equals(s_phones)||"".equals(s_place)||"".equals(s_postcode)){
					Toast.makeText(ShopAddPlace.this, "请输入所有信息！", Toast.LENGTH_SHORT).show();
				}else{
				shopService.getaddplace(handler, userid, s_name, s_phones, s_province, s_city, s_dc, s_place, s_postcode);
				}
			}
		});
	}
}
