/*
 * Parses one card-list response for a resource and caches its tags and news items. Inside a single
 * database transaction it reads the resource id and name. It may then clear the cached rows and
 * article files for that resource when the response flag differs. Next it walks the tag array,
 * building a tag entity per element and an item entity per entry of that tag's resourcetitle
 * array. Rows already in the tables are skipped, and the rest are inserted in two batches at the
 * end.
 */
package com.eldero.android.base.cardInfolist.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.config.sql.DatabaseOpenHelper;
import com.eldero.android.config.sql.FlagsData;
import com.eldero.util.Constant;
import com.eldero.util.FileUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardInfoParserJson {

	private Context context;

	public CardInfoParserJson(Context context) {
		this.context = context;
	}
	
	/**
	 * type is passed through from the request. Only type 1 allows the cached resource to be
	 * cleared when the flag changes; other types only add rows.
	 */
	public void parserCardInfo(String json, int type){

		CardInfoDao cardInfoDao = new CardInfoDao(context);
		FlagsData flagDao = new FlagsData(context);

		ArrayList<CardTagEntity> tagList = new ArrayList<CardTagEntity>();
		ArrayList<InfoListEntity> infoList = new ArrayList<InfoListEntity>();
		// The flag, the clearing and the inserts are kept only together, so a response that fails
		// to parse leaves the cached rows as they were.
		SQLiteDatabase db = DatabaseOpenHelper.getInstance(context).getWritableDatabase();
		db.beginTransaction();
		try {
			JSONObject jOb = new JSONObject(json);
			// A missing resourceid or resname leaves an empty string, which is then copied onto
			// every tag and item.
			String resourceid = "";
			String resname = "";
			if (!jOb.isNull("resourceid")) {
				resourceid = jOb.getString("resourceid");

			}
			if(!jOb.isNull("resname")){
				resname = jOb.getString("resname");
			}
			if (!jOb.isNull("flag")) {
				String newflag = jOb.getString("flag");
				// The comparison goes through flagDao.isSame with the resource id and a fixed key.
				// Clearing happens before any tag is checked for existence, so after a clear every
				// tag and item in the response is treated as new.
				if (!flagDao.isSame(resourceid, "10", newflag)&& type == 1) {
					cardInfoDao.deleteCardTag(resourceid);
					cardInfoDao.deleteCardInfo(resourceid);
					FileUtil fileUtil = new FileUtil();
					// Removes the resource's cached article folder, whose name is resId followed
					// by the resource id, under the content path.
					fileUtil.delFile(Constant.SYSTEM_ARTICLEPATH+"/content/resId"+resourceid);
				}
			}
			if (!jOb.isNull("tag")) {
				JSONArray jsonArray = jOb.getJSONArray("tag");
				for(int i=0;i< jsonArray.length();i++){
					JSONObject tagOB = jsonArray.getJSONObject(i);
					CardTagEntity tagEntiy = new CardTagEntity();
					tagEntiy.setResourceid(resourceid);
					tagEntiy.setResname(resname);
					if (!tagOB.isNull("tagid")) {
						tagEntiy.setTagid(tagOB.getString("tagid"));
					}
					if (!tagOB.isNull("tagname")) {
						tagEntiy.setTagname(tagOB.getString("tagname"));
					}
					if (!tagOB.isNull("time")) {
						tagEntiy.setTime(tagOB.getString("time"));
					}
					if (!tagOB.isNull("orderid")) {
						tagEntiy.setOrderid(tagOB.getString("orderid"));
					}
					// Existence is checked against the table only, so a tagid repeated within one
					// response is added to the batch each time. Items under the tag are parsed
					// even when the tag itself is skipped.
					if (!cardInfoDao.isExistTag(tagEntiy.getTagid(),resourceid)) {
						tagList.add(tagEntiy);
					}
					if (!tagOB.isNull("resourcetitle")){
						// resourcetitle is read with getString and parsed again. This accepts the
						// field whether it arrives as an array or as a string holding JSON array
						// text; the same holds for each element below.
						JSONArray titleArray = new JSONArray(tagOB.getString("resourcetitle"));
						if(titleArray!=null&&titleArray.length()>0){
							for (int j = 0; j < titleArray.length(); j++) {
								JSONObject infoJOB  = new JSONObject(titleArray.get(j).toString());
								InfoListEntity infoEntity = new InfoListEntity();
								infoEntity.setResourceId(resourceid);
								infoEntity.setResName(resname);
								// Items inherit the tag's id and name. If the tag had no tagid,
								// the item's tagid stays null.
								infoEntity.setTagid(tagEntiy.getTagid());
								infoEntity.setTagname(tagEntiy.getTagname());
								if (!infoJOB.isNull("titleid")) {
									infoEntity.setInfoId(infoJOB.getString("titleid"));
								}
								if (!infoJOB.isNull("titletext")) {
									infoEntity.setInfotitle(infoJOB.getString("titletext"));
								}
								if (!infoJOB.isNull("titlesubtext")) {
									// Only plain space characters are removed, so "a b c" becomes
									// "abc"; tabs and other whitespace stay.
									infoEntity.setTitleSubtext(infoJOB.getString("titlesubtext").replaceAll(" ", ""));
								}

								if (!infoJOB.isNull("time")) {
									infoEntity.setTime(infoJOB.getString("time"));
								}
								if (!infoJOB.isNull("source")) {
									infoEntity.setSource(infoJOB.getString("source"));
								}
								if (!infoJOB.isNull("orderid")) {
									infoEntity.setOrderId(infoJOB.getString("orderid"));
								}
								if (!infoJOB.isNull("imageurl")) {
									infoEntity.setImageurl(infoJOB.getString("imageurl"));
								}
								if (!infoJOB.isNull("url")) {
									infoEntity.setUrl(infoJOB.getString("url"));
								}
								if (!infoJOB.isNull("topid")) {
									infoEntity.setTopId(infoJOB.getString("topid"));
								}
								if (!infoJOB.isNull("poilocation")) {
									infoEntity.setPoiLocation(infoJOB.getString("poilocation"));
								}
								if (!infoJOB.isNull("poitype")) {
									infoEntity.setPoitype(infoJOB.getString("poitype"));
								}
								if (!infoJOB.isNull("address")) {
									infoEntity.setAddress(infoJOB.getString("address"));
								}
								if (!infoJOB.isNull("infotype")) {
									infoEntity.setInfoType(infoJOB.getString("infotype"));
								}
								if (!infoJOB.isNull("listtype")) {
									infoEntity.setListType(infoJOB.getString("listtype"));
								}
								if (!infoJOB.isNull("ztid")) {
									infoEntity.setZtid(infoJOB.getString("ztid"));
								}
								if (!infoJOB.isNull("zname")) {
									infoEntity.setZname(infoJOB.getString("zname"));
								}
								if (!infoJOB.isNull("commentnum")){
									// getInt also accepts a numeric string such as "12". A
									// non-numeric value throws and abandons the whole response.
									infoEntity.setCommentnum(infoJOB.getInt("commentnum"));
								}
								// Items are matched by infoid across all resources, and only
								// against the table, not against items already gathered in this
								// response.
								if (!cardInfoDao.isExistInfo(infoEntity.getInfoId())) {
									infoList.add(infoEntity);
								}

							}
						}
				}
			}
				// Both batches are written only after the whole tag array parses. Any exception
				// skips them and is only logged; the clearing above is then undone, except for the
				// deleted article files.
				cardInfoDao.insertCardtag(tagList);
				cardInfoDao.insertCardinfo(infoList);

		}
			// Reached only when parsing and both inserts finish without an exception.
			// endTransaction then commits; otherwise it rolls back.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}


	}
}
