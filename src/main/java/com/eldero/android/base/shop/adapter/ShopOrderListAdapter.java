/*
 * Fills a list with the user's orders. Each row shows title, summary, total, quantity and an image
 * loaded from the order's picture URL. A row whose state is exactly "未付款" shows pay and cancel
 * buttons in place of its state text; every other row shows the state and hides both buttons.
 * Cancel asks for confirmation, then calls ShopService.getdeleteorder with the user's openId, the
 * order number and a seconds timestamp. The reply goes to the handler the owning activity passed
 * in, so that activity is the one that must react to the cancellation. Rows are recycled through a
 * ViewHolder kept in each view's tag.
 */
package com.eldero.android.base.shop.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.base.shop.model.ShopOrderEntity;
import com.eldero.android.base.shop.model.ShopService;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.Constant;
import com.eldero.util.ImageLoadUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopOrderListAdapter extends BaseAdapter {
	
	private Activity activity;
	private ArrayList<ShopOrderEntity> orderlist;
	/**
	 * Supplied by the owning activity; cancellation replies from ShopService are delivered to it.
	 */
	private Handler handler;
	private ShopService shopService;
	/**
	 * Overwritten with the row's order number each time a cancellation is confirmed.
	 */
	private String ordernumber;//取消的订单编号
	private SharedPreferences sharedPreferences;
	private String userid;
	public ShopOrderListAdapter(ArrayList<ShopOrderEntity> orderlist,Activity activity,Handler handler){
		this.activity=activity;
		this.orderlist=orderlist;
		this.handler=handler;
		shopService=new ShopService(activity);
		sharedPreferences=activity.getSharedPreferences("hongze",Activity.MODE_PRIVATE);
		// Read once when the adapter is built; a later change to "openId" is not seen until a new
		// adapter is created.
		userid=sharedPreferences.getString("openId", "");
	}
	@Override
	public int getCount() {
		return orderlist.size();
	}

	@Override
	public Object getItem(int position) {
		return orderlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated only when there is none to reuse; reused rows get their holder
		// back from the tag.
		if(convertView==null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.shop_orderlist_item, null);
			viewHolder  = new ViewHolder();
			
			viewHolder.title=(TextView)convertView.findViewById(R.id.title);
			viewHolder.subtext=(TextView)convertView.findViewById(R.id.subtext);
			viewHolder.img=(ImageView)convertView.findViewById(R.id.shop_img);
			viewHolder.allprices=(TextView)convertView.findViewById(R.id.allprices);
			viewHolder.numbers=(TextView)convertView.findViewById(R.id.numbers);
			viewHolder.t_state=(TextView)convertView.findViewById(R.id.t_state);
			viewHolder.pay=(Button)convertView.findViewById(R.id.pay);
			viewHolder.cancel=(Button)convertView.findViewById(R.id.cancel);
			convertView.setTag(viewHolder);
		}else{
			viewHolder  = (ViewHolder)convertView.getTag();
		}
		viewHolder.title.setText(orderlist.get(position).getTitle());
		viewHolder.subtext.setText(orderlist.get(position).getSubtext());
		viewHolder.allprices.setText(orderlist.get(position).getAllprice());
		viewHolder.numbers.setText(orderlist.get(position).getNumber());
		// The unpaid check is an exact string match on the order's state.
		if("未付款".equals(orderlist.get(position).getState())){
			viewHolder.t_state.setVisibility(View.INVISIBLE);
			viewHolder.pay.setVisibility(View.VISIBLE);
			viewHolder.cancel.setVisibility(View.VISIBLE);
			// Listeners are set again on every bind, so a recycled row's buttons act on its
			// current position. In the other branch the buttons are made INVISIBLE, and invisible
			// views receive no clicks.
			viewHolder.pay.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("biaoti", orderlist.get(position).getTitle());
					map.put("zhaiyao",orderlist.get(position).getSubtext());
					map.put("jiage", orderlist.get(position).getAllprice());
					map.put("bianhao",orderlist.get(position).getOrdernumber());
				}
			});
			viewHolder.cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(activity)
			         .setTitle("提示")
			         .setMessage("是否确认取消订单？")
			         .setNegativeButton("取消", null)
			         .setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
						@Override
							public void onClick(DialogInterface dialog, int which) {
								//取消订单操作
					          ordernumber=orderlist.get(position).getOrdernumber();
					          // The timestamp is in seconds, like the one sent when an order is
					          // submitted.
					          Long tsLong = System.currentTimeMillis()/1000;
					   		  String currenttime = tsLong.toString();
							  shopService.getdeleteorder(handler, userid, ordernumber, currenttime);
							}
						}).show();
				}
			});

		}else{
			viewHolder.t_state.setVisibility(View.VISIBLE);
			viewHolder.t_state.setText(orderlist.get(position).getState());
			viewHolder.pay.setVisibility(View.INVISIBLE);
			viewHolder.cancel.setVisibility(View.INVISIBLE);
		}
		
		String imgurl = orderlist.get(position).getPicture();
		String savepath = Constant.SYSTEM_INFOPICPATH + "/shop"+orderlist.get(position).getId();
		loadImage(viewHolder.img, imgurl, savepath);
		return convertView;
	}
	private void loadImage(ImageView imageView,String imageUrl,String savePath){
		// On completion the bitmap is set on the view the loader passes back.
		ImageLoadUtil.loadNetImage(imageUrl,imageView, new SimpleImageLoadingListener() {
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				((ImageView)view).setImageBitmap(loadedImage);
			}
		});
	}
	
	private class ViewHolder{
	private TextView title,subtext,allprices,numbers,t_state;
	private ImageView img;
	private Button pay,cancel;//立即购买，取消订单
	}
}
