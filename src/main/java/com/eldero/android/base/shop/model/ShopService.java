/*
 * Wraps the shop's server requests for one Activity. Each public method builds a URL through
 * BaseRequestUrl and starts it with NetRequestOnThread, then returns at once. Its listener parses
 * the JSON reply and passes the outcome to the caller's Handler, either as Message.obj (a list or
 * a ShopClassifyEntity) or as a Bundle of result and message strings. Callers tell replies apart
 * only by msg.what, which some methods share and others leave at 0. Parsed values live in instance
 * fields that persist between calls, and a failed request sends no message at all, at most a Toast
 * through the Activity.
 */
package com.eldero.android.base.shop.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.eldero.android.config.base.BaseRequestUrl;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.Constant;
import com.eldero.util.httpRequest.HttpUtil;
import com.eldero.util.httpRequest.NetRequestListener;
import com.eldero.util.httpRequest.NetRequestOnThread;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 商品超市Service   
 */

public class ShopService  {
	
	/**
	 * Filled only by getShopclassify. The lists are created once in the constructor and only ever
	 * appended to, so each successful call adds its items after those left by earlier calls.
	 */
	private ArrayList<String> classify;
	private ArrayList<String> place;
	private ArrayList<String> order;
	/**
	 * Used as the context for the failure Toasts and for reading their string resources.
	 */
	private Activity activity;
	private String contents;
	private String guige;
	private String oldprices ="";
	private String prices="";
	private String cprices="";
	/**
	 * Each request's result and message are kept in instance fields that hold their value between
	 * calls. A reply that lacks a key, or fails to parse, therefore sends the value from the
	 * previous reply of that kind, or null if none has arrived yet.
	 */
	private String result_addplace;
	private String message_addplace;
	/**
	 * Scratch entity for getshopplace's parse loop; each pass replaces it with a new object before
	 * it is added to the list.
	 */
	private ShopPlaceEntity shopPlaceEntity;
	private ArrayList<ShopPlaceEntity> shopplacelist;
	/**
	 * Same carry-over rule as the add-place fields, for getdelateplace replies.
	 */
	private String result_deleteplace;
	private String message_deleteplace;
	/**
	 * Same carry-over rule, for gettijiaoorder replies; getdeleteorder's parameter of the same
	 * name as ordernumber hides this field inside that method.
	 */
	private String order_result;
	private String order_message;
	private String ordernumber;
	private ArrayList<ShopOrderEntity> orderlist;
	private ShopOrderEntity shopOrderEntity;
	/**
	 * Same carry-over rule, for getdeleteorder and getdefaultplace replies.
	 */
	private String result_deleteorder;
	private String message_deleteorder;
	private String result_defaultplace;
	private String message_defaultplace;
	private String result_user;
	private String message_user;
	private String  ziquplace;
	
	/**
	 * Only creates the three classification lists and keeps the Activity; no request is made until
	 * a method is called.
	 */
	public ShopService(Activity activity) {
		classify= new ArrayList<String>();
		place= new ArrayList<String>();
		order= new ArrayList<String>();
		this.activity=activity;
	}
	


	
	/**
	 * 获取商品分类  
	 * @param handler
	 */
	public void getShopclassify(final Handler handler) {
		
		String url = BaseRequestUrl.getInstance().getshopclassify();
		Log.i("lw","------商品分类------>" + url);
		// Returns before the reply arrives; the outcome reaches the caller only as a message on
		// handler, and the request code 112 echoed back as reqcode is not read.
		NetRequestOnThread.getRequestOnThread(url,112,new NetRequestListener() {
			public void onSuccess(Bundle values, int reqcode) {
				String imsg = values.getString(Constant.JSON_BACK);
				ShopClassifyEntity classifyEntity = new ShopClassifyEntity();
				try {
					JSONObject object = new JSONObject(imsg);
					// Each of the three arrays is optional: a missing or null key leaves that list
					// as it was. Every element is read as a string, so a classify array of
					// ["a","b"] adds two entries.
					if(!object.isNull("classify"))
					{
						JSONArray jsonArray =  object.getJSONArray("classify");
						for (int i = 0; i < jsonArray.length(); i++) {
							classify.add(jsonArray.getString(i));
							}
						}
					if(!object.isNull("place"))
					{
						JSONArray jsonArray1 =  object.getJSONArray("place");
						for (int j = 0; j < jsonArray1.length(); j++) {
							place.add(jsonArray1.getString(j));
						}
					}
					if(!object.isNull("order"))
					{
					JSONArray jsonArray2 =  object.getJSONArray("order");
					for (int k = 0; k < jsonArray2.length(); k++) {
						order.add(jsonArray2.getString(k));
					}
				}
			}catch (JSONException e) {
				// A parse error stops filling part way but still falls through to the send below,
				// so the receiver may get lists that are only partly filled.
				e.printStackTrace();
			}
			classifyEntity.setClassify(classify);
			classifyEntity.setPlace(place);
			classifyEntity.setOrder(order);
			// what 111 marks a classification reply; getdelateplace sends the same value, so a
			// handler serving both cannot tell them apart by what alone.
			Message msg = new Message();
			msg.obj = classifyEntity;
			msg.what=111;
			// The Handler delivers the message on the Looper it was created with, so the receiver
			// runs there rather than in this listener.
			handler.sendMessage(msg);
				}
			// Only the bad-network and server-error codes show a Toast; any other failure is
			// silent. In every case no message goes to the handler, so it never learns of the
			// failure.
			public void onFail(Bundle values, int reqcode) {
				String imsg = values.getString(Constant.JSON_BACK);
				
				// The constant comes first, so a null imsg matches neither branch instead of
				// throwing.
				if (Constant.BAD_NetWork.equals(imsg)) {
					Toast.makeText(activity, activity.getString(R.string.bad_net),Toast.LENGTH_SHORT).show();
				} else if (Constant.SERVER_ERROR.equals(imsg)) {
					Toast.makeText(activity, activity.getString(R.string.server_error),Toast.LENGTH_SHORT).show();
			}
				
			}
	});
	}
	/**
	 * 获取商品列表
	 * @param handler
	 * @param pagenumber
	 * @param type
	 * @param sort
	 * @param order
	 */
	public void getShopList(final Handler handler,int pagenumber,String type,String sort,String order) {
		
		// Each request fills its own list, so an answer that arrives after a newer request was
		// made still carries only its own items.
		final ArrayList<ShopListEntity> shoplist= new ArrayList<ShopListEntity>();
		// pagenumber, type, sort and order go to BaseRequestUrl as given; order here is the String
		// parameter, which hides the order list field.
		String url = BaseRequestUrl.getInstance().getshopList(pagenumber,type,sort,order);
		Log.i("lw","------商品列表------>" + url);
		NetRequestOnThread.getRequestOnThread(url,113,new NetRequestListener() {
			public void onSuccess(Bundle values, int reqcode) {
				String imsg = values.getString(Constant.JSON_BACK);
				try {
					JSONObject object = new JSONObject(imsg);
					
					// Without infolist the empty list is still sent, so an absent page looks the
					// same to the receiver as an empty one.
					if(!object.isNull("infolist"))
					{
						JSONArray jsonArray =  object.getJSONArray("infolist");
						for (int i = 0; i < jsonArray.length(); i++) {
						   
						ShopListEntity shopListEntity= new ShopListEntity();
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						
						// Each key is copied only when present and non-null, so any absent key
						// leaves that entity property unset.
						if(!jsonObject.isNull("id"))
						{
						   shopListEntity.setId(jsonObject.getString("id"));
						}
						
						if(!jsonObject.isNull("title"))
						{   
							Log.i("lw", "title=="+jsonObject.getString("title"));

						   shopListEntity.setTitle(jsonObject.getString("title"));
						}
						
						if(!jsonObject.isNull("subtext"))
						{
						   shopListEntity.setSubtext(jsonObject.getString("subtext"));
						}
						
						if(!jsonObject.isNull("number"))
						{
						   shopListEntity.setNumber(jsonObject.getString("number"));
						}
						
						if(!jsonObject.isNull("time"))
						{
						   shopListEntity.setTime(jsonObject.getString("time"));
						}

						if(!jsonObject.isNull("standard"))
						{
						   shopListEntity.setStandard(jsonObject.getString("standard"));
						   guige=jsonObject.getString("standard");
						}
						if(!jsonObject.isNull("picture"))
						{
						   shopListEntity.setPicture(jsonObject.getString("picture"));
						}
						
						
						if(!jsonObject.isNull("oldprice"))
						{
						    shopListEntity.setOldprice(jsonObject.getString("oldprice"));
						}
						
						
						// The price is stored twice, through setPrice and setCpirce, so both start
						// out with the same server value.
						if(!jsonObject.isNull("price"))
						{   
						    shopListEntity.setPrice(jsonObject.getString("price"));
						    shopListEntity.setCpirce(jsonObject.getString("price"));
						}
						
						if(!jsonObject.isNull("place"))
						{
						   shopListEntity.setPlace(jsonObject.getString("place"));
						}
						
						if(!jsonObject.isNull("phone"))
						{
						   shopListEntity.setPhone(jsonObject.getString("phone"));
						}
						
						if(!jsonObject.isNull("url"))
						{
						   shopListEntity.setUrl(jsonObject.getString("url"));
						}
					
						shoplist.add(shopListEntity);
						}
					}
						
					}catch (JSONException e) {
					e.printStackTrace();
				}
				Message msg = new Message();
				msg.obj = shoplist;
				// what 222 marks a list reply; getdefaultplace sends the same value.
				msg.what=222;
				handler.sendMessage(msg);
					}
				public void onFail(Bundle values, int reqcode) {
				String imsg = values.getString(Constant.JSON_BACK);
				
				if (Constant.BAD_NetWork.equals(imsg)) {
					Toast.makeText(activity, activity.getString(R.string.bad_net),Toast.LENGTH_SHORT).show();
				} else if (Constant.SERVER_ERROR.equals(imsg)) {
					Toast.makeText(activity, activity.getString(R.string.server_error),Toast.LENGTH_SHORT).show();
			}
				
			}
	});
	}
	
	/**
     *  获取收货地址
     *备注： 获取收货地址管理中，新增地址接口   
     * @param handler
     * @param id
     * @param name
     * @param phone
     * @param province
     * @param city
     * @param districtcounty
     * @param place
     * @param postcode
     */
	
	 public void getaddplace(final Handler handler,String id,String name,String phone,String province,String city,String districtcounty,String place,String postcode) {
			
			// The typed text is URL-encoded, so that a "#" or "&" in an address stays in its value.
			String url = BaseRequestUrl.getInstance().getShopaddplace(id, HttpUtil.encode(name), HttpUtil.encode(phone), province, city, districtcounty, HttpUtil.encode(place), HttpUtil.encode(postcode));
			// Request code 118; the reply's result and message come back as Bundle data under what
			// 444.
			NetRequestOnThread.getRequestOnThread(url,118,new NetRequestListener() {
				public void onSuccess(Bundle values, int reqcode) {
					String imsg = values.getString(Constant.JSON_BACK);
					try {
						JSONObject object = new JSONObject(imsg);
						
						if(!object.isNull("result"))
						{
							result_addplace=object.getString("result");
						}
						
						
						if(!object.isNull("message"))
						{
							message_addplace=object.getString("message");
						}
						
					}catch (JSONException e) {
						e.printStackTrace();
					}
					
					Message msg = new Message();
					Bundle data = new Bundle();
					// These are the fields, not locals, so a key missing from this reply sends
					// what an earlier add-place reply left.
					data.putString("result", result_addplace);
					data.putString("message", message_addplace);
					msg.what=444;
					msg.setData(data);
					handler.sendMessage(msg);		
						
						}
					public void onFail(Bundle values, int reqcode) {
					String imsg = values.getString(Constant.JSON_BACK);
					
					if (Constant.BAD_NetWork.equals(imsg)) {
						Toast.makeText(activity, activity.getString(R.string.bad_net),Toast.LENGTH_SHORT).show();
					} else if (Constant.SERVER_ERROR.equals(imsg)) {
						Toast.makeText(activity, activity.getString(R.string.server_error),Toast.LENGTH_SHORT).show();
				}
					
				}
		});
		}
	 
	  /**
	   *  获取收货管理地址列表
	   * @param handler
	   * @param id
	   */
	 public void getshopplace(final Handler handler,String id) {
			
			// A new list per call. The listener reads the field, not a local, when the reply
			// arrives, so it adds to whatever list the latest call created.
			shopplacelist= new ArrayList<ShopPlaceEntity>();
			String url = BaseRequestUrl.getInstance().getShopplacemanage(id);
			NetRequestOnThread.getRequestOnThread(url,119,new NetRequestListener() {
				public void onSuccess(Bundle values, int reqcode) {
					String imsg = values.getString(Constant.JSON_BACK);
					try {
						JSONObject object = new JSONObject(imsg);
						if(!object.isNull("infolist"))
						{
							JSONArray jsonArray =  object.getJSONArray("infolist");
							for (int i = 0; i < jsonArray.length(); i++) {
							// A fresh entity each pass, so items already in the list are not
							// overwritten by later ones.
							shopPlaceEntity = new ShopPlaceEntity();
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							
							if(!jsonObject.isNull("id"))
							{
								shopPlaceEntity.setId(jsonObject.getString("id"));
							}
							
							if(!jsonObject.isNull("name"))
							{
								shopPlaceEntity.setName(jsonObject.getString("name"));
							}
							
							if(!jsonObject.isNull("phone"))
							{
								shopPlaceEntity.setPhone(jsonObject.getString("phone"));
							}
							
							if(!jsonObject.isNull("place"))
							{
								shopPlaceEntity.setPlace(jsonObject.getString("place"));
							}
							
							if(!jsonObject.isNull("postcode"))
							{
								shopPlaceEntity.setPostcode(jsonObject.getString("postcode"));
							}
							
							if(!jsonObject.isNull("default"))
							{
								shopPlaceEntity.setDefaults(jsonObject.getString("default"));
							}
							
							shopplacelist.add(shopPlaceEntity);
							}
						} 
						
					}catch (JSONException e) {
						e.printStackTrace();
					}
					// what is not set and stays 0. The list goes out as obj even when it is empty
					// or parsing stopped at a bad item.
					Message msg = new Message();
					msg.obj = shopplacelist;
					handler.sendMessage(msg);		
						}
					public void onFail(Bundle values, int reqcode) {
					String imsg = values.getString(Constant.JSON_BACK);
					
					if (Constant.BAD_NetWork.equals(imsg)) {
						Toast.makeText(activity, activity.getString(R.string.bad_net),Toast.LENGTH_SHORT).show();
					} else if (Constant.SERVER_ERROR.equals(imsg)) {
						Toast.makeText(activity, activity.getString(R.string.server_error),Toast.LENGTH_SHORT).show();
				}
					
				}
		});
		}
	 
	 public void getdelateplace(final Handler handler,String id,String onlyid) {
			
			String url = BaseRequestUrl.getInstance().getdeleteplace(id, onlyid);
			Log.i("lw", "url==="+url);
			// Request code 121; result and message come back as Bundle data under what 111,
			// carried over from an earlier reply when a key is missing.
			NetRequestOnThread.getRequestOnThread(url,121,new NetRequestListener() {
				public void onSuccess(Bundle values, int reqcode) {
					String imsg = values.getString(Constant.JSON_BACK);
					try {
						JSONObject object = new JSONObject(imsg);
						
						if(!object.isNull("result"))
						{
							result_deleteplace=object.getString("result");
						}
						
						if(!object.isNull("message"))
						{
							message_deleteplace=object.getString("message");
						}
					}catch (JSONException e) {
						e.printStackTrace();
					}
					Message msg = new Message();
					msg.what=111;
					Bundle data = new Bundle();
					data.putString("result", result_deleteplace);
					data.putString("message", message_deleteplace);
					msg.setData(data);
					handler.sendMessage(msg);		
						}
					public void onFail(Bundle values, int reqcode) {
					String imsg = values.getString(Constant.JSON_BACK);
					
					if (Constant.BAD_NetWork.equals(imsg)) {
						Toast.makeText(activity, activity.getString(R.string.bad_net),Toast.LENGTH_SHORT).show();
					} else if (Constant.SERVER_ERROR.equals(imsg)) {
						Toast.makeText(activity, activity.getString(R.string.server_error),Toast.LENGTH_SHORT).show();
				}
					
				}
		});
		}
	 
	 /**
	  * 设置默认地址，结果以 what 222 交给 handler
	  */
	 public void getdefaultplace(final Handler handler,String id,String onlyid) {
			// Same flow as getdelateplace, but optString turns a missing result or message into an
			// empty string instead of keeping the previous value. Only a parse failure leaves the
			// earlier values in place.
			String url = BaseRequestUrl.getInstance().setdefaultplace(id, onlyid);
			NetRequestOnThread.getRequestOnThread(url,122,new NetRequestListener() {
				public void onSuccess(Bundle values, int reqcode) {
					try {
						JSONObject object = new JSONObject(values.getString(Constant.JSON_BACK));
						result_defaultplace=object.optString("result");
						message_defaultplace=object.optString("message");
					}catch (JSONException e) {
						e.printStackTrace();
					}
					Message msg = new Message();
					msg.what=222;
					Bundle data = new Bundle();
					data.putString("result", result_defaultplace);
					data.putString("message", message_defaultplace);
					msg.setData(data);
					handler.sendMessage(msg);
				}
				public void onFail(Bundle values, int reqcode) {
					// Unlike the other methods, any failure other than bad network shows the
					// server-error Toast here.
					if (Constant.BAD_NetWork.equals(values.getString(Constant.JSON_BACK))) {
						Toast.makeText(activity, activity.getString(R.string.bad_net),Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(activity, activity.getString(R.string.server_error),Toast.LENGTH_SHORT).show();
					}
				}
		});
		}

	 /**
	  *  提交订单
	  * @param handler
	  * @param shopid
	  * @param number
	  * @param allprice
	  * @param id
	  * @param standardid
	  * @param name
	  * @param phone
	  * @param place
	  * @param postcode
	  * @param ordertime
	  */
	 public void gettijiaoorder(final Handler handler,String shopid,int number,float allprice,String id,int standardid,String name,String phone,String place,String postcode,String ordertime,String fptt) {
			
			// The order details, including fptt, all go into the request URL, the address URL-encoded.
			// The reply's result, message and ordernumber come back in the message data.
			String url = BaseRequestUrl.getInstance().getShoptijiaoorder(shopid, number, allprice, id, standardid, HttpUtil.encode(name), HttpUtil.encode(phone), HttpUtil.encode(place), HttpUtil.encode(postcode), ordertime,fptt);
			Log.i("lw", "url=="+url);
			NetRequestOnThread.getRequestOnThread(url,116,new NetRequestListener() {
				public void onSuccess(Bundle values, int reqcode) {
					String imsg = values.getString(Constant.JSON_BACK);
					try {
						JSONObject object = new JSONObject(imsg);
						
						if(!object.isNull("result"))
						{
							order_result=object.getString("result");
						}
						
						if(!object.isNull("message"))
						{
							order_message=object.getString("message");
						}
						
						if(!object.isNull("ordernumber"))
						{
							ordernumber=object.getString("ordernumber");
						}
					}catch (JSONException e) {
						e.printStackTrace();
					}
					// what is not set, so this arrives with what 0. If the reply omits
					// ordernumber, the Bundle carries the number from an earlier order.
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putString("result", order_result);
					data.putString("message", order_message);
					data.putString("ordernumber", ordernumber);
					msg.setData(data);
					handler.sendMessage(msg);		
						}
					public void onFail(Bundle values, int reqcode) {
					String imsg = values.getString(Constant.JSON_BACK);
					
					if (Constant.BAD_NetWork.equals(imsg)) {
						Toast.makeText(activity, activity.getString(R.string.bad_net),Toast.LENGTH_SHORT).show();
					} else if (Constant.SERVER_ERROR.equals(imsg)) {
						Toast.makeText(activity, activity.getString(R.string.server_error),Toast.LENGTH_SHORT).show();
				}
					
				}
		});
		}
	 
	 /**
	  *  获取订单列表
	  * @param handler
	  * @param userid
	  * @param lasttime
	  */
	 public void getorderlist(final Handler handler,String userid,String lasttime) {
			
			// Starts a new list for this call, and userid and lasttime go into the URL as given.
			// As in getshopplace, the listener adds to whatever list the field holds when the
			// reply arrives.
			orderlist= new ArrayList<ShopOrderEntity>();
			String url = BaseRequestUrl.getInstance().getorderlist(userid, lasttime);
			Log.i("lw", "url==="+url);
			NetRequestOnThread.getRequestOnThread(url,123,new NetRequestListener() {
				public void onSuccess(Bundle values, int reqcode) {
					String imsg = values.getString(Constant.JSON_BACK);
					try {
						JSONObject object = new JSONObject(imsg);
						if(!object.isNull("infolist"))
						{
							JSONArray jsonArray =  object.getJSONArray("infolist");
							for (int i = 0; i < jsonArray.length(); i++) {
							// New entity each pass; since shopOrderEntity is a field, only the
							// last parsed order remains in it afterwards.
							shopOrderEntity = new ShopOrderEntity();
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							
							if(!jsonObject.isNull("ordernumber"))
							{
								shopOrderEntity.setOrdernumber(jsonObject.getString("ordernumber"));
							}
							
							if(!jsonObject.isNull("state"))
							{
								shopOrderEntity.setState(jsonObject.getString("state"));
							}
							
							if(!jsonObject.isNull("time"))
							{
								shopOrderEntity.setTime(jsonObject.getString("time"));
							}
							
							if(!jsonObject.isNull("id"))
							{
								shopOrderEntity.setId(jsonObject.getString("id"));
							}
							
							if(!jsonObject.isNull("title"))
							{
								shopOrderEntity.setTitle(jsonObject.getString("title"));
							}
							
							if(!jsonObject.isNull("subtext"))
							{
								shopOrderEntity.setSubtext(jsonObject.getString("subtext"));
							}
							
							if(!jsonObject.isNull("standard"))
							{
								shopOrderEntity.setStandard(jsonObject.getString("standard"));
							}
							
							if(!jsonObject.isNull("price"))
							{
								shopOrderEntity.setPrice(jsonObject.getString("price"));
							}
							
							if(!jsonObject.isNull("number"))
							{
								shopOrderEntity.setNumber(jsonObject.getString("number"));
							}
							
							if(!jsonObject.isNull("allprice"))
							{
								shopOrderEntity.setAllprice(jsonObject.getString("allprice"));
							}
							
							if(!jsonObject.isNull("picture"))
							{
								shopOrderEntity.setPicture(jsonObject.getString("picture"));
							}
							
							
							if(!jsonObject.isNull("express"))
							{
								shopOrderEntity.setExpress(jsonObject.getString("express"));
							}
							
							if(!jsonObject.isNull("name"))
							{
								shopOrderEntity.setName(jsonObject.getString("name"));
							}
							
							if(!jsonObject.isNull("phone"))
							{
								shopOrderEntity.setPhone(jsonObject.getString("phone"));
							}
							
							if(!jsonObject.isNull("place"))
							{
								shopOrderEntity.setPlace(jsonObject.getString("place"));
							}
							
							// fptt is read back here, matching the value gettijiaoorder put into
							// the order URL.
							if(!jsonObject.isNull("fptt"))
							{
								shopOrderEntity.setFptt(jsonObject.getString("fptt"));
							}
							
							if(!jsonObject.isNull("postcode"))
							{
								shopOrderEntity.setPostcode(jsonObject.getString("postcode"));
							}
							
							orderlist.add(shopOrderEntity);
							}
						 }
					}catch (JSONException e) {
						e.printStackTrace();
					}
					// Sent with what 0 and the list as obj, possibly partial if parsing stopped at
					// a bad item.
					Message msg = new Message();
					msg.obj = orderlist;
					handler.sendMessage(msg);		
						}
					public void onFail(Bundle values, int reqcode) {
					String imsg = values.getString(Constant.JSON_BACK);
					
					if (Constant.BAD_NetWork.equals(imsg)) {
						Toast.makeText(activity, activity.getString(R.string.bad_net),Toast.LENGTH_SHORT).show();
					} else if (Constant.SERVER_ERROR.equals(imsg)) {
						Toast.makeText(activity, activity.getString(R.string.server_error),Toast.LENGTH_SHORT).show();
				}
					
				}
		});
		}
	 
	 /**
	  *   取消订单
	  * @param handler
	  * @param id
	  * @param ordernumber
	  * @param time
	  */
	 public void getdeleteorder(final Handler handler,String id,String ordernumber,String time) {
			
			// Cancels an order given id, ordernumber and time; ordernumber here is the parameter,
			// not the field set by gettijiaoorder.
			String url = BaseRequestUrl.getInstance().getdeleteorder(id, ordernumber, time);
			Log.i("ckk","----取消订单---->" + url);
			NetRequestOnThread.getRequestOnThread(url,124,new NetRequestListener() {
				public void onSuccess(Bundle values, int reqcode) {
					String imsg = values.getString(Constant.JSON_BACK);
				
					try {
						JSONObject object = new JSONObject(imsg);
						
						if(!object.isNull("result"))
						{
							result_deleteorder=object.getString("result");
						}
						
						if(!object.isNull("message"))
						{
							message_deleteorder=object.getString("message");
						}
					}catch (JSONException e) {
						e.printStackTrace();
					}
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putString("result", result_deleteorder);
					data.putString("message", message_deleteorder);
					// Result and message come back as Bundle data with what 0; a key missing from
					// this reply sends the previous cancel's value.
					msg.setData(data);
					handler.sendMessage(msg);		
						}
					public void onFail(Bundle values, int reqcode) {
					String imsg = values.getString(Constant.JSON_BACK);
					
					if (Constant.BAD_NetWork.equals(imsg)) {
						Toast.makeText(activity, activity.getString(R.string.bad_net),Toast.LENGTH_SHORT).show();
					} else if (Constant.SERVER_ERROR.equals(imsg)) {
						Toast.makeText(activity, activity.getString(R.string.server_error),Toast.LENGTH_SHORT).show();
				}
					
				}
		});
		}
}
