/*
 * Shows one product passed in the intent extra shopentity and offers calling its phone, opening
 * its web page in ShopWebView, and buying it. initView fills the views from the entity through
 * setcontent and wires the buttons. onResume reloads the signed-in user from UserDao each time the
 * screen comes forward. The buy button depends on that user: with none it opens UserLogin,
 * otherwise it passes the entity to ShopSubmit.
 */
package com.eldero.android.base.shop.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.base.shop.model.ShopListEntity;
import com.eldero.android.base.user.activity.UserLogin;
import com.eldero.android.base.user.model.UserDao;
import com.eldero.android.base.user.model.UserInfoEntity;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.ImageLoadUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ShopContent extends BaseActivity {

	private Button back;
	private ImageView img;
	private TextView title, title2;
	private TextView subtext, subtext2, place, phones;
	private Button btn_phone, tuwen, btn_pay;
	private TextView text_people, prices;
	private ShopListEntity entity;

	private UserDao userDao;
	private UserInfoEntity userInfoEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_content);
		findViewById();
		initView();

	}
	
	@Override
	protected void onResume() {
		// Doing this in onResume rather than onCreate means the user is looked up again after
		// returning from UserLogin, so a later tap on the pay button goes to ShopSubmit instead of
		// the login screen.
		userDao = new UserDao(this);
		userInfoEntity = userDao.queryUserInfo();
		if (userInfoEntity != null) {
			// The shop's screens find the user under "openId" in prefs "hongze".
			getSharedPreferences("hongze", MODE_PRIVATE).edit().putString("openId", userInfoEntity.getUserId()).commit();
		}
		super.onResume();
	}

	private void findViewById() {
		back = (Button) findViewById(R.id.back);
		img = (ImageView) findViewById(R.id.img);
		title = (TextView) findViewById(R.id.title);
		title2 = (TextView) findViewById(R.id.title2);
		subtext = (TextView) findViewById(R.id.subtext);
		subtext2 = (TextView) findViewById(R.id.subtext2);
		btn_phone = (Button) findViewById(R.id.btn_phone);
		text_people = (TextView) findViewById(R.id.text_people);
		place = (TextView) findViewById(R.id.place);
		phones = (TextView) findViewById(R.id.phones);
		tuwen = (Button) findViewById(R.id.tuwen);
		prices = (TextView) findViewById(R.id.prices);
		btn_pay = (Button) findViewById(R.id.btn_pay);
	}

	private void initView() {
		// The entity must be present, because setcontent and every click handler read it without a
		// null check.
		entity = (ShopListEntity) getIntent().getSerializableExtra("shopentity");
		setcontent(entity);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		btn_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// ACTION_CALL starts the call directly instead of opening the dialer, so this
				// confirmation dialog is the only step before dialling. The positive button builds
				// a tel: URI from the same phone number shown as the message.
				new AlertDialog.Builder(ShopContent.this).setTitle("是否拨打电话？").setMessage(entity.getPhone())
						.setNegativeButton("取消", null).setPositiveButton("拨打", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Uri uri = Uri.parse("tel:" + entity.getPhone());
								Intent it = new Intent(Intent.ACTION_CALL, uri);
								startActivity(it);
							}
						}).show();

			}
		});
		tuwen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ShopContent.this, ShopWebView.class);
				intent.putExtra("url", entity.getUrl());
				startActivity(intent);
			}
		});
		btn_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(userInfoEntity == null){
					Intent intent = new Intent(ShopContent.this, UserLogin.class);
					startActivity(intent);
				}else{
				Intent intent = new Intent(ShopContent.this, ShopSubmit.class);
				intent.putExtra("entity", entity);
				startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * The listener calls the parent callback first and then sets the loaded bitmap on the view
	 * passed back to it.
	 */
	private void loadImage(ImageView imageView,String imageUrl,String savePath){
		ImageLoadUtil.loadNetImage(imageUrl, imageView, new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				((ImageView) view).setImageBitmap(loadedImage);
			}
		});
	}

	private void setcontent(ShopListEntity entity) {
		loadImage(img , entity.getPicture() , "");
		title.setText(entity.getTitle());
		title2.setText(entity.getTitle());
		subtext.setText(entity.getSubtext());
		subtext2.setText(entity.getSubtext());
		// Count and price are joined to fixed text: for example, number 12 shows as "12人已购买" and
		// price 9.9 as "¥9.9". Title and subtext each fill two views.
		text_people.setText(entity.getNumber() + "人已购买");
		place.setText(entity.getPlace());
		phones.setText(entity.getPhone());
		prices.setText("¥" + entity.getPrice());
	}

}
