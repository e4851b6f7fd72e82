/*
 * Connects screens to CollectionData. getInfoList reads one page on a new thread and always posts
 * it to the given handler with what = 123, so the page arrives on the handler's thread. The
 * insert, delete and lookup methods run on the caller's thread, each with a fresh CollectionData.
 */
package com.eldero.android.base.collection.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.base.infolist.model.InfoListEntity;

import java.util.ArrayList;

/**
 * 信息列表的service
 *
 */
public class CollectionService {
	private Activity activity;
	private Handler handler;

	public CollectionService(Activity activity,Handler handler) {
		this.activity = activity;
		this.handler = handler;
		
	}

	/**
	 * 从本地收藏表分页获取信息列表
	 * @param nowpage
	 */
	public void getInfoList(final int nowpage) {
		// Each call starts its own thread, so overlapping requests can post their pages in any
		// order.
		new Thread() {
			@Override
			public void run() {
				Message message = new Message();
				ArrayList<InfoListEntity> infolist = new ArrayList<InfoListEntity>();
				CollectionData infodate = new CollectionData(activity);
				infolist = infodate.queryInfo(nowpage);
				// Still 123 when the query failed, because queryInfo returns a list rather than
				// throwing.
				message.what = 123;
				message.obj = infolist;
				CollectionService.this.handler.sendMessage(message);
			}
		}.start();
	}

	/**
	 * 添加收藏
	 * @param infoEntity
	 */
	public boolean insertCollection(final InfoListEntity infoEntity) {
		boolean issuccess = true;

		CollectionData infodate = new CollectionData(activity);

		// Stamping the current time makes the new favourite sort first in queryInfo's descending
		// collectiontime order.
		infoEntity.setCollectionTime(String.valueOf(System.currentTimeMillis()));

		issuccess = infodate.insertInfo(infoEntity);

		return issuccess;
	}

	/**
	 * 跟据infoid删除
	 * @param infoid
	 */
	public void deleteCollection(final String infoid) {

		CollectionData infodate = new CollectionData(activity);
		infodate.deleteCollection(infoid);
	}

	/**
	 * 跟据判断是否收藏
	 */
	public boolean isCollection(String infoid) {

		boolean iscollect = true;

		CollectionData infodate = new CollectionData(activity);
		iscollect = infodate.isExist(infoid);

		return iscollect;
	}
}
