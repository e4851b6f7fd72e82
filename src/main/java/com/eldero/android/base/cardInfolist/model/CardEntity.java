/*
 * Holds one entry of a card list. An entry is either a carousel card that carries a list of items,
 * or a single news card that carries one item, and each entry keeps the tag it belongs to.
 */
package com.eldero.android.base.cardInfolist.model;

import com.eldero.android.base.infolist.model.InfoListEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class CardEntity implements Serializable{

	private int infotype;		//0-默认，1-轮播图，2-资讯

	private CardTagEntity cardTagEntity;		//cardTagEntity数据
	private InfoListEntity cardInfoEntity;		//资讯CardInfoEntity数据
	/**
	 * Set only on carousel entries (type 1). Single news entries leave it null and use
	 * cardInfoEntity instead.
	 */
	private ArrayList<InfoListEntity> infolist;
	
	public int getInfotype() {
		return infotype;
	}
	public void setInfotype(int infotype) {
		this.infotype = infotype;
	}

	public CardTagEntity getCardTagEntity() {
		return cardTagEntity;
	}
	public void setCardTagEntity(CardTagEntity cardTagEntity) {
		this.cardTagEntity = cardTagEntity;
	}
	public InfoListEntity getCardInfoEntity() {
		return cardInfoEntity;
	}
	public void setCardInfoEntity(InfoListEntity cardInfoEntity) {
		this.cardInfoEntity = cardInfoEntity;
	}

	public ArrayList<InfoListEntity> getInfolist() {
		return infolist;
	}

	public void setInfolist(ArrayList<InfoListEntity> infolist) {
		this.infolist = infolist;
	}
}
