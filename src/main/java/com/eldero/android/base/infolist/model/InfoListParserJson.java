/*
 * Parses a JSON reply of resources, each holding a list of titled items, into InfoListEntity rows
 * and stores the ones not already saved through InfoData. For each resource the reply's flag is
 * checked against FlagsData under kind "4". When FlagsData.isSame returns false and type is 1, the
 * resource's saved rows and its content folder under Constant.SYSTEM_ARTICLEPATH are removed
 * before its items are parsed. isInsideFolder guards that folder delete by comparing canonical
 * paths. Any exception is caught and printed, so the caller gets no error signal, and rows
 * inserted before the failure stay stored.
 */
package com.eldero.android.base.infolist.model;

import android.content.Context;

import com.eldero.android.config.sql.FlagsData;
import com.eldero.util.Constant;
import com.eldero.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * json 解析类
 * 
 */
public class InfoListParserJson {

	/**
	 * Context used to open the InfoData and FlagsData stores on each parse.
	 */
	private Context context;

	public InfoListParserJson(Context context) {
		this.context = context;

	}

	/**
	 * 解析普通的json
	 * 
	 * @param json
	 * @param type
	 */
	public void parserInfo(String json, int type) {
		JSONObject jsonObject;
		// Created once per call and never cleared, so it collects the new items of every resource
		// processed so far, not only the current one.
		ArrayList<InfoListEntity> list = new ArrayList<InfoListEntity>();
		InfoData infoData = new InfoData(context);
		FlagsData flagsData = new FlagsData(context);
		try {
			jsonObject = new JSONObject(json);
			// isNull is true for both a missing key and a JSON null, so either case ends the parse
			// with nothing stored.
			if (!jsonObject.isNull("resource")) {
				JSONArray jsonArray = jsonObject.getJSONArray("resource");
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int j = 0; j < jsonArray.length(); j++) {
						// Each element is turned back into text and parsed as its own object, so
						// an element that is not a JSON object throws and ends the whole parse in
						// the catch below.
						JSONObject infoJson = new JSONObject(jsonArray.get(j)
								.toString());
						// These default to empty text when the keys are missing or null, and every
						// item of this resource carries both values.
						String resourceid = "";
						String resname = "";
						if (!infoJson.isNull("resourceid")) {
							resourceid = infoJson.getString("resourceid");
						}
						if (!infoJson.isNull("resname")) {
							resname = infoJson.getString("resname");
						}
						if (!infoJson.isNull("flag")) {

							String newflag = infoJson.getString("flag");
							// Cleanup happens only when isSame returns false for this resource,
							// kind "4" and the new flag, and only for type 1 requests.
							if (!flagsData.isSame(resourceid, "4", newflag)) {
								if (type == 1) {
									infoData.deleteInfobyResId(resourceid);
									String contentDir = Constant.SYSTEM_ARTICLEPATH + "/content";
									String resPath = contentDir + "/resId" + resourceid;
									// The canonical check skips the delete when the built path
									// leaves contentDir; for example resourceid "/../../a"
									// resolves to a sibling of contentDir's parent folder rather
									// than a child of contentDir.
									if (isInsideFolder(contentDir, resPath)) {
										FileUtil fileUtil = new FileUtil();
										fileUtil.delFile(resPath);
									}
								}				
							}

						}
						if (!infoJson.isNull("resourcetitle")) {
							// resourcetitle is read as text and parsed again, so it is accepted
							// whether the reply holds an array or a string containing an array.
							JSONArray array = new JSONArray(
									infoJson.getString("resourcetitle"));
							if (array != null && array.length() > 0) {
								for (int i = 0; i < array.length(); i++) {
									InfoListEntity infoEntity = new InfoListEntity();
									JSONObject jsonObject2 = new JSONObject(
											array.get(i).toString());

									infoEntity.setResourceId(resourceid);
									infoEntity.setResName(resname);

									if (!jsonObject2.isNull("titleid")) {
										infoEntity.setInfoId(jsonObject2
												.getString("titleid"));
									}
									if (!jsonObject2.isNull("titletext")) {
										infoEntity.setInfotitle(jsonObject2
												.getString("titletext"));
									}
									if (!jsonObject2.isNull("titlesubtext")) {
										// Every plain space is stripped, for example "a b c"
										// becomes "abc"; tabs and other whitespace stay.
										infoEntity
												.setTitleSubtext(jsonObject2
														.getString("titlesubtext")
														.replaceAll(" ", ""));
									}
									if (!jsonObject2.isNull("time")) {
										infoEntity.setTime(jsonObject2
												.getString("time"));
									}
									if (!jsonObject2.isNull("source")) {
										infoEntity.setSource(jsonObject2
												.getString("source"));
									}
									if (!jsonObject2.isNull("orderid")) {
										infoEntity.setOrderId(jsonObject2
												.getString("orderid"));
									}
									if (!jsonObject2.isNull("imageurl")) {
										// Each "_source" in the image address becomes "_big", for
										// example "p_source.jpg" becomes "p_big.jpg".
										infoEntity.setImageurl(jsonObject2
												.getString("imageurl")
												.replaceAll("_source", "_big"));
									}
									if (!jsonObject2.isNull("url")) {
										infoEntity.setUrl(jsonObject2
												.getString("url"));
									}
									if (!jsonObject2.isNull("topid")) {
										infoEntity.setTopId(jsonObject2
												.getString("topid"));
									}

									// 解析json 地图坐标
									if (!jsonObject2.isNull("poilocation")) {
										infoEntity.setPoiLocation(jsonObject2
												.getString("poilocation"));
									}
									if (!jsonObject2.isNull("poitype")) {
										infoEntity.setPoitype(jsonObject2
												.getString("poitype"));
									}

									if (!jsonObject2.isNull("address")) {
										infoEntity.setAddress(jsonObject2
												.getString("address"));
									}

									if (!jsonObject2.isNull("infotype")) {
										infoEntity.setInfoType(jsonObject2
												.getString("infotype"));
									}

									if (!jsonObject2.isNull("listtype")) {
										infoEntity.setListType(jsonObject2
												.getString("listtype"));
									}

									if (!jsonObject2.isNull("ztid")) {
										infoEntity.setZtid(jsonObject2
												.getString("ztid"));
									}
									if (!jsonObject2.isNull("zname")) {
										infoEntity.setZname(jsonObject2
												.getString("zname"));
									}

									// Only items whose titleid InfoData reports as not yet stored
									// are added.
									if (!infoData.isExist(infoEntity.getInfoId())) {
										list.add(infoEntity);
									}
								}
								// Runs once per resource after its titles, passing the whole
								// accumulated list.
								infoData.insertInfo1(list);
							}
						}
					}
				}
			}

		} catch (Exception e) {
			// Errors are only printed and parserInfo returns normally, so
			// InfoListService.onSuccess still sends its success message.
			e.printStackTrace();
		}

	}

	/**
	 * Resolves both paths with getCanonicalPath, which removes "." and ".." parts, and requires
	 * the target to start with the base plus a separator, so the base folder itself does not count
	 * as inside. An IOException while resolving returns false, which skips the delete.
	 */
	private static boolean isInsideFolder(String base, String path) {
		try {
			String basePath = new File(base).getCanonicalPath();
			String targetPath = new File(path).getCanonicalPath();
			return targetPath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
}
