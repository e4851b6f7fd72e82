/*
 * Adapter for the full category list, with a subscribe or cancel button on each row chosen by the
 * entity's subscribed flag. A tap sends the request through a fresh SubscribeService from
 * serviceFor. Its handler puts that row and action back into subscribeInfoEntity and type, then
 * forwards the reply to the shared handler. On success, the shared handler inserts or deletes the
 * local record and flips the entity's flag. It then redraws the rows and sets
 * SubscribeMyListActivity.isNeedRefresh.
 */
package com.eldero.android.base.subscribe.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.base.classifyList.model.ClassifyEntity;
import com.eldero.android.base.subscribe.activity.SubscribeMyListActivity;
import com.eldero.android.base.subscribe.model.SubscribeDao;
import com.eldero.android.base.subscribe.model.SubscribeService;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.ImageLoadUtil;
import com.eldero.util.ViewHolderUtil;
import com.eldero.view.MyToast;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class SubscribeListAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<ClassifyEntity> list = new ArrayList<ClassifyEntity>();
	private ClassifyEntity subscribeInfoEntity = new ClassifyEntity();
	/**
	 * Holds the action of the row being answered (1 subscribe, 2 cancel). Each request's own
	 * handler (serviceFor) sets the row and type just before its reply is applied.
	 */
	private int type = 1;
	
	
	public SubscribeListAdapter(Context context,
			ArrayList<ClassifyEntity> list,String loginid) {
		super();
		this.context = context;
		this.list = list;
		this.loginid = loginid;
		// Field initializers run before this body, so handler is already set when it is passed
		// here.
		this.subscribeService = new SubscribeService(context,handler);
	}
	//给adapter设置list 数据集合
	public void notifyChanged(ArrayList<ClassifyEntity> changelist) {
		this.list = changelist;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Shared reply handler; it relies on subscribeInfoEntity and type having been set by the
	 * forwarding handler in serviceFor.
	 */
	public Handler handler = new Handler(){
		public void handleMessage(Message msg){
			if(msg.what == SubscribeService.MY_ADDORCANCLE_CATES){
				Bundle bundle = (Bundle)msg.obj;
				String result = bundle.getString("result");
				if("success".equals(result)){
					SubscribeDao subscribeDao = new SubscribeDao(context);
					
					if(type == 1){
						// The subscribe time is stored as milliseconds since the epoch, in string
						// form.
						long oprtime = System.currentTimeMillis();
						subscribeDao.insertMySubList(subscribeInfoEntity.getResourceId(), String.valueOf(oprtime), loginid);
						subscribeInfoEntity.setSubscribed(true);
						MyToast.getInstance().showToast("订阅成功", context);
					}else if(type ==2){
						subscribeDao.deleteMyCatesList(subscribeInfoEntity.getResourceId(), loginid);
						subscribeInfoEntity.setSubscribed(false);
						MyToast.getInstance().showToast("取消订阅成功", context);
					}
					SubscribeListAdapter.this.notifyDataSetChanged();
					// Makes the my-subscriptions screen reload its list the next time it resumes.
					SubscribeMyListActivity.isNeedRefresh = true;
				}else{
					// On failure a toast appears only when the reply carries a non-empty message.
					String message = bundle.getString("message");
					if(message!=null&&!"".equals(message)){
						MyToast.getInstance().showToast(message, context);
					}
				}
			}
		}
	};
	
	private SubscribeService subscribeService ;
	private String loginid ;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ClassifyEntity entity = list.get(position);
		// Recycled rows keep their old views, so the title, icon and button background are set
		// again below for every position.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.subscribe_infolist_item, null);
		}
		TextView sub_title = ViewHolderUtil.get(convertView,
				R.id.subscribe_title);// 标题
	
		ImageView sub_add = ViewHolderUtil
				.get(convertView, R.id.subscribe_add); // 添加订阅 图标
		final ImageView sub_icon = ViewHolderUtil.get(convertView,
				R.id.subscribe_icon); // 订阅 标题左边图片

		sub_title.setText(entity.getResourceName());// 设置订阅列表栏目数据-标题
		ImageLoadUtil.loadNetImage(entity.getCateimgUrl(), sub_icon,
				new SimpleImageLoadingListener(){
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// A null bitmap leaves the image view unchanged.
						if (loadedImage != null) {
							((ImageView) view).setImageBitmap(loadedImage);
						}
						super.onLoadingComplete(imageUri, view, loadedImage);
					}
				});//加载网络图片，加载成功后替换显示
	
		
		if (entity.isSubscribed()) {
			sub_add.setBackgroundResource(R.drawable.subscribe_cancel);
		} else {
			sub_add.setBackgroundResource(R.drawable.subscribe_addbtn_selector);
		}

		sub_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// entity is captured per row, so each button acts on its own row even after views
				// are recycled.
				subscribeInfoEntity = entity;
				if (entity.isSubscribed()) {
					type = 2;
					serviceFor(entity, type).requestMyaddcates(entity.getResourceId(), loginid,type);
				} else {
					type = 1;
					serviceFor(entity, type).requestMyaddcates(entity.getResourceId(), loginid,type);
				}
			}
		});
		return convertView;
	}

	/**
	 * A service whose reply is applied to this row and action, even when another row was tapped
	 * before the reply came.
	 */
	private SubscribeService serviceFor(final ClassifyEntity entity, final int action) {
		// Example: the user taps subscribe on row A, then cancel on row B before A's reply
		// arrives. A's reply still sets A and 1 before the shared handler runs.
		return new SubscribeService(context, new Handler() {
			public void handleMessage(Message msg) {
				subscribeInfoEntity = entity;
				type = action;
				handler.handleMessage(msg);
			}
		});
	}

}
