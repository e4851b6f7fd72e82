/*
 * Fetches card-list data and reports to the UI through a Handler. requestCard starts a network
 * request. Its callback parses and caches the response, then posts CARD_INFO, or posts
 * REQUEST_FAIL after showing a toast for a bad network or server error. getCardTag reads one page
 * of cached tags on a new thread, turns each tag and its items into card entries, and posts the
 * list with what 123.
 */
package com.eldero.android.base.cardInfolist.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.config.base.BaseRequestUrl;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.Constant;
import com.eldero.util.httpRequest.NetRequestListener;
import com.eldero.util.httpRequest.NetRequestOnThread;
import com.eldero.view.MyToast;

import java.util.ArrayList;

/**
 * 卡片式栏目接口请求类
 */
public class CardInfoService implements NetRequestListener{
	
	/**
	 * Request code passed to the network call and reused as the what of the success message.
	 */
	public static int CARD_INFO = 111;
	
	private Context context;
	private Handler handler;
	/**
	 * Written by requestCard and read by onSuccess. If a second request starts before the first
	 * answers, both responses are parsed with the later type.
	 */
	private int type;
	
	public CardInfoService(Context context,Handler handler){
		this.context = context;
		this.handler = handler;
	}

	public void getCardTag(final String resourceid, final int nowpage){
		new Thread(){
			public void run() {
				ArrayList<CardTagEntity> cardTagEntitylist = new ArrayList<CardTagEntity>();
				ArrayList<CardEntity> cardList = new ArrayList<>();
				ArrayList<InfoListEntity> cardinfolist = new ArrayList<>();
				CardInfoDao cardInfoDao = new CardInfoDao(context);
				cardTagEntitylist =cardInfoDao.queryCardTag(resourceid,nowpage);
				for (int i = 0; i < cardTagEntitylist.size(); i++) {
					// Runs one item query per tag on the page. Each tag's items are grouped into
					// cards by initList and appended in tag order.
					cardinfolist = cardInfoDao.queryCardInfo(cardTagEntitylist.get(i).getTagid(), resourceid);
					cardList.addAll(initList(cardTagEntitylist.get(i) ,cardinfolist));
				}
				Message message = new Message();
				// what 123 marks the cached list, which is sent even when empty.
				message.what = 123;
				message.obj = cardList;
				handler.sendMessage(message);
			}
		}.start();
	}


	/**
	 * Splits a tag's items into a leading carousel card and single news cards. With 1 to 4 items
	 * the first goes to the carousel, with 5 the first two, and with 6 or more the first three.
	 * Example: 7 items give a carousel of 3 plus 4 news cards, 5 entries in all. With no items,
	 * only an empty carousel card is returned.
	 */
	private ArrayList<CardEntity> initList(CardTagEntity cardTagEntity, ArrayList<InfoListEntity> cardInfoList){
		ArrayList<CardEntity> cardlist = new ArrayList<>();
		ArrayList<InfoListEntity> lunbolist = new ArrayList<>();

		if(cardInfoList.size()>0&&cardInfoList.size()<=4){
			for (int i = 0; i < cardInfoList.size(); i++) {
				CardEntity cardEntity = new CardEntity();
				cardEntity.setCardTagEntity(cardTagEntity);
				if(i == 0){
					lunbolist.add(cardInfoList.get(0));
				}else{
					cardEntity.setCardInfoEntity(cardInfoList.get(i));
					cardEntity.setInfotype(2);
					cardlist.add(cardEntity);
				}
			}
		}else if(cardInfoList.size()==5){
			for (int i = 0; i < cardInfoList.size(); i++) {
				CardEntity cardEntity = new CardEntity();
				cardEntity.setCardTagEntity(cardTagEntity);
				if(i<=1){
					lunbolist.add(cardInfoList.get(i));
				}else{
					cardEntity.setCardInfoEntity(cardInfoList.get(i));
					cardEntity.setInfotype(2);
					cardlist.add(cardEntity);
				}
			}
		}else if(cardInfoList.size()>=6){
			for (int i = 0; i < cardInfoList.size(); i++) {
				CardEntity cardEntity = new CardEntity();
				cardEntity.setCardTagEntity(cardTagEntity);
				if(i<=2){
					lunbolist.add(cardInfoList.get(i));
				}else{
					cardEntity.setCardInfoEntity(cardInfoList.get(i));
					cardEntity.setInfotype(2);
					cardlist.add(cardEntity);
				}
			}
		}

		CardEntity cardEntity = new CardEntity();
		cardEntity.setCardTagEntity(cardTagEntity);
		cardEntity.setInfotype(1);
		cardEntity.setInfolist(lunbolist);
		// Inserted at index 0 so the carousel card comes before the tag's news cards.
		cardlist.add(0,cardEntity);

		return cardlist;
	}
	
	/**
	 * 请求资讯数据
	 * @param resourceid
	 * @param orderid
	 * @param type
	 */
	public void requestCard(String resourceid,String orderid,int type){
		this.type = type;
		String requestUrl = BaseRequestUrl.getInstance().getCardInfo(resourceid, orderid,type);
		NetRequestOnThread.getRequestOnThread(requestUrl, CARD_INFO, this);
	}
	
// 请求回调
	
	@Override
	public void onSuccess(Bundle values,int requestCode) {
		// Parsing and caching run inside this callback before the message is sent, so the handler
		// gets CARD_INFO only after parsing returns, whether or not it succeeded. For any other
		// request code, the message goes out with what 0.
		String jsonBack = values.getString(Constant.JSON_BACK);
		CardInfoParserJson parserJson = new CardInfoParserJson(context);
		Message message = new Message();
		if(requestCode == CARD_INFO){
			parserJson.parserCardInfo(jsonBack,type);
			message.what = CARD_INFO;
		}
		handler.sendMessage(message);
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		// Only the bad-network and server-error markers show a toast; every failure still posts
		// REQUEST_FAIL.
		String jsonBack = values.getString(Constant.JSON_BACK);
		if (Constant.BAD_NetWork.equals(jsonBack)) {
			MyToast.getInstance().showToast(context.getString(R.string.bad_net), context);
		}else if(Constant.SERVER_ERROR.equals(jsonBack)){
			MyToast.getInstance().showToast(context.getString(R.string.server_error), context);
		}
		Message message = new Message();
		message.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(message);
	}
}
