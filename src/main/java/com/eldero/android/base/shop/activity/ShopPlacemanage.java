/*
 * Manages the user's delivery addresses: it lists them, opens ShopAddPlace from a header row, sets
 * the default on tap and deletes on long press, each after a confirmation dialog. handler receives
 * each address list and rebuilds the adapter. handler2 receives delete and set-default replies
 * and, on success, requests the list again through handler. The list is fetched in onResume, so it
 * reloads every time the screen returns to the front, including after an address is added.
 */
package com.eldero.android.base.shop.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.base.shop.adapter.ShopPlacemangeAdapter;
import com.eldero.android.base.shop.model.ShopPlaceEntity;
import com.eldero.android.base.shop.model.ShopService;
import com.eldero.android.injgl.jmportal.activity.R;

import java.util.ArrayList;

public class ShopPlacemanage extends BaseActivity {

	private ShopService shopService;
	private Handler handler;
	private Handler handler2;
	private ShopPlacemangeAdapter shopPlacemangeAdapter;
	private ArrayList<ShopPlaceEntity> shopplacelist = new ArrayList<ShopPlaceEntity>();

	private SharedPreferences sharedPreferences;
	private Button back;
	private ListView list;
	private View headview;
	private RelativeLayout r_addplace;
	private RelativeLayout relativeback;
	private ProgressBar progress;
	private String userid = "";
	private String result;
	private String message;

	/**
	 * Set when the address chosen for deletion is the default one; handler2 reads it and clears it
	 * once the delete succeeds.
	 */
	private boolean cleardefault = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_placemanage);
		findViewById();
		initView();
	}

	private void findViewById() {
		sharedPreferences = getSharedPreferences("hongze", Activity.MODE_PRIVATE);
		userid = sharedPreferences.getString("openId", "");
		// The header is inflated without a parent and added before any adapter is set, which
		// ListView on older Android versions requires.
		headview = getLayoutInflater().inflate(R.layout.shop_placemanage_headview, null);
		r_addplace = (RelativeLayout) headview.findViewById(R.id.r_addplace);
		back = (Button) findViewById(R.id.back);
		list = (ListView) findViewById(R.id.list);
		progress = (ProgressBar)findViewById(R.id.content_progressbarloading);
		relativeback = (RelativeLayout)findViewById(R.id.content_proRelLayout);
		// The list stays hidden behind the progress overlay until the first address reply reaches
		// handler.
		list.setVisibility(View.INVISIBLE);
		list.addHeaderView(headview);
		progress.setVisibility(View.VISIBLE);
		relativeback.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onResume() {
		// shopService and handler are created in initView during onCreate, which always runs
		// before the first onResume, so they are set here.
		shopService.getshopplace(handler, userid);
		super.onResume();
	}

	private void initView() {
		shopService = new ShopService(this);
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				list.setVisibility(View.VISIBLE);
				progress.setVisibility(View.INVISIBLE);
				relativeback.setVisibility(View.INVISIBLE);
				// Every reply replaces shopplacelist and the adapter, so the click listeners index
				// into the newest list.
				shopplacelist = (ArrayList<ShopPlaceEntity>) msg.obj;
				shopPlacemangeAdapter = new ShopPlacemangeAdapter(shopplacelist, ShopPlacemanage.this);
				list.setAdapter(shopPlacemangeAdapter);
			}
		};
		handler2 = new Handler() {
			public void handleMessage(android.os.Message msg) {
				// Branch 111 is the one that consumes cleardefault, which only the delete dialog
				// sets. After the default address is deleted successfully, the four default_
				// entries in hongze are reset to empty strings before the list is reloaded.
				if (msg.what == 111) {
					Bundle bundle = msg.getData();
					result = bundle.getString("result");
					message = bundle.getString("message");
					if ("success".equals(result)) {
						if(cleardefault){
							sharedPreferences.edit().putString("default_name", "").commit();
							sharedPreferences.edit().putString("default_phone", "").commit();
							sharedPreferences.edit().putString("default_place", "").commit();
							sharedPreferences.edit().putString("default_postcode", "").commit();
							cleardefault = false;
						}
						Toast.makeText(ShopPlacemanage.this, "删除收货地址成功", Toast.LENGTH_SHORT).show();
						shopService.getshopplace(handler, userid);
					} else {
						Toast.makeText(ShopPlacemanage.this, message, Toast.LENGTH_SHORT).show();
					}
				} else if (msg.what == 222) {
					Bundle bundle = msg.getData();
					result = bundle.getString("result");
					message = bundle.getString("message");
					if ("success".equals(result)) {

						Toast.makeText(ShopPlacemanage.this, "设置默认收货地址成功", Toast.LENGTH_SHORT).show();
						shopService.getshopplace(handler, userid);
					} else {
						Toast.makeText(ShopPlacemanage.this, message, Toast.LENGTH_SHORT).show();
					}
				}
			}
		};

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
		r_addplace.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ShopPlacemanage.this, ShopAddPlace.class);
				startActivity(intent);

			}
		});
		list.setOnItemClickListener(setDefaultListener);
		list.setOnItemLongClickListener(deleteListener);
	}

	private AdapterView.OnItemLongClickListener deleteListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
			new AlertDialog.Builder(ShopPlacemanage.this).setTitle("提示").setMessage("是否删除该地址？").setNegativeButton("取消", null)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The header view takes position 0, so list positions are one ahead of
							// shopplacelist. For example, the first address has position = 1 and index
							// 0. A defaults value of "1" marks the default address.
							if("1".equals(shopplacelist.get(position-1).getDefaults())){
								cleardefault = true;
							}
							// The delete call takes the id from the current shopplacelist at that
							// index and sends its reply to handler2.
							shopService.getdelateplace(handler2, userid, shopplacelist.get(position-1).getId());
						}
					}).show();
			// Returning true marks the long press as consumed, so the item click that sets the
			// default does not also fire.
			return true;
		}
	};
	private AdapterView.OnItemClickListener setDefaultListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
			new AlertDialog.Builder(ShopPlacemanage.this).setTitle("提示").setMessage("是否设为默认收货地址？").setNegativeButton("取消", null)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The same header offset applies here: position minus one is the index
							// into shopplacelist.
							shopService.getdefaultplace(handler2, userid, shopplacelist.get(position-1).getId());
						}
					}).show();
		}
	};
}
