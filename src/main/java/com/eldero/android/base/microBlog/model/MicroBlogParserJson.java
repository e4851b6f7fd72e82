/*
 * Turns a JSON response from one of two microblog sources into MicroBlogEntity objects and stores
 * each one in the local table. parserMicroBlog picks the source by flag. Each source method walks
 * its item array and copies only keys that are present and not null. It tags every entity with the
 * caller's guid as weiboresid, then inserts or updates it by the (weiboid, guid) pair. Nothing is
 * returned, so results reach callers only through the table.
 */
package com.eldero.android.base.microBlog.model;

import android.content.Context;

import com.eldero.util.TimeConvertUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class MicroBlogParserJson {

	private Context context;

	public MicroBlogParserJson(Context context) {
		this.context = context;
	}

	/**
	 * Flag 1 selects the Sina format and flag 2 the QQ format; any other flag does nothing.
	 */
	public void parserMicroBlog(String result, String guid, int flag) {
		if (flag == 1) {
			parserMicroBlogSina(result, guid);
		} else if (flag == 2) {
			parserMicroBlogQQ(result, guid);
		}
	}

	/**
	 * Any exception, such as malformed JSON, is printed and stops the loop. Items before the
	 * failing one stay stored and later ones are skipped.
	 */
	private void parserMicroBlogSina(String result, String guid) {
		MicroBlogDbManager microBlogDbManager = new MicroBlogDbManager(context);
		try {
			JSONObject statuseJson = new JSONObject(result);
			if (!statuseJson.isNull("statuses")) {
				JSONArray jsonarray = statuseJson.getJSONArray("statuses");
				for (int i = 0; i < jsonarray.length(); i++) {
					MicroBlogEntity microblogentity = new MicroBlogEntity();
					JSONObject jsonobject = jsonarray.getJSONObject(i);
					// A repost takes its text and pictures from retweeted_status, falling back to
					// the outer post's pictures when the repost has none. The outer post's own
					// text goes into weibosubtext below.
					if (!jsonobject.isNull("retweeted_status")) {
						microblogentity.setIstransform("true");
						// 转发
						JSONObject transformJson = jsonobject.getJSONObject("retweeted_status");
						// 转发内容
						if (!transformJson.isNull("text")) {
							microblogentity.setWeibotext(transformJson.getString("text"));
						}
						if (!transformJson.isNull("bmiddle_pic")) {
							microblogentity.setWeibopic(transformJson.getString("bmiddle_pic"));
						} else {
							if (!jsonobject.isNull("bmiddle_pic")) {
								microblogentity.setWeibopic(jsonobject.getString("bmiddle_pic"));
							}
						}
						if (!transformJson.isNull("original_pic")) {
							microblogentity.setWeibobigpic(transformJson.getString("original_pic"));
						} else {
							if (!jsonobject.isNull("original_pic")) {
								microblogentity.setWeibobigpic(jsonobject.getString("original_pic"));
							}
						}

					} else {
						microblogentity.setIstransform("false");
						// 原始微博
						if (!jsonobject.isNull("bmiddle_pic")) {
							microblogentity.setWeibopic(jsonobject.getString("bmiddle_pic"));
						}
						if (!jsonobject.isNull("original_pic")) {
							microblogentity.setWeibobigpic(jsonobject.getString("original_pic"));
						}
					}
					if (!jsonobject.isNull("id")) {
						microblogentity.setWeiboid(jsonobject.getString("id"));
					}
					if (!jsonobject.isNull("source")) {
						microblogentity.setWeibofrom(jsonobject.getString("source"));
					}
					microblogentity.setWeiboresid(guid);
					if (!jsonobject.isNull("text")) {
						microblogentity.setWeibosubtext(jsonobject.getString("text"));
					}
					if (!jsonobject.isNull("created_at")) {
						microblogentity.setWeibotime(TimeConvertUtil.formatTime(jsonobject.getString("created_at")));
					}
					if (!jsonobject.isNull("user")) {
						// The user object is read as a string and parsed again into its own
						// JSONObject.
						JSONObject jsonObjectUser = new JSONObject(jsonobject.getString("user"));
						if (!jsonObjectUser.isNull("name")) {
							microblogentity.setUsername(jsonObjectUser.getString("name"));
						}
						if (!jsonObjectUser.isNull("profile_image_url")) {
							microblogentity.setHeadurl(jsonObjectUser.getString("profile_image_url"));
						}
					}
					// An item with no id keeps the empty default, so it matches any earlier
					// id-less row under the same guid and updates that row.
					if (!microBlogDbManager.isExist(microblogentity.getWeiboid(), guid)) {
						microBlogDbManager.insertMicroBlogInfo(microblogentity);
					} else {
						microBlogDbManager.updateMicroBlogInfo(microblogentity);
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Expects data.info as the item array. Unlike the Sina path, any exception is swallowed
	 * without printing, and the items stored before it remain.
	 */
	private void parserMicroBlogQQ(String result, String guid) {
		MicroBlogDbManager microBlogDbManager = new MicroBlogDbManager(context);
		try {
			JSONObject jsonobjecttotal = new JSONObject(result);
			if (!jsonobjecttotal.isNull("data")) {
				JSONObject dataJsonObject = jsonobjecttotal.getJSONObject("data");
				if (!dataJsonObject.isNull("info")) {
					JSONArray jsonarray = dataJsonObject.getJSONArray("info");
					for (int i = 0; i < jsonarray.length(); i++) {
						MicroBlogEntity microblogentity = new MicroBlogEntity();
						JSONObject jsonobject = jsonarray.getJSONObject(i);
						// 微博内容
						if (!jsonobject.isNull("text")) {
							microblogentity.setWeibotext(jsonobject.getString("text"));
						}
						// 转发内容
						if (!jsonobject.isNull("origtext")) {
							microblogentity.setWeibosubtext(jsonobject.getString("origtext"));
						}
						// 来源
						if (!jsonobject.isNull("from")) {
							microblogentity.setWeibofrom(jsonobject.getString("from"));
						}
						// 用户名
						if (!jsonobject.isNull("nick")) {
							microblogentity.setUsername(jsonobject.getString("nick"));
						}
						// 微博图片
						if (!jsonobject.isNull("image")) {
							String pic = "";
							StringBuffer imageUrls = new StringBuffer();
							JSONArray jsonarrayimage = jsonobject.getJSONArray("image");
							// pic is always the first image. imageUrls joins every image with ";",
							// each with "/460" appended, so images a and b give pic "a/460" and
							// big pic "a/460;b/460". An empty array still sets both fields to
							// empty strings.
							for (int ii = 0; ii < jsonarrayimage.length(); ii++) {
								pic = jsonarrayimage.get(0) + "/460";
								if (ii == 0)
									imageUrls.append(jsonarrayimage.get(0).toString() + "/460");
								else
									imageUrls.append(";" + jsonarrayimage.get(ii).toString() + "/460");
							}
							microblogentity.setWeibopic(pic);
							microblogentity.setWeibobigpic(imageUrls.toString());
						}
						microblogentity.setWeiboresid(guid);
						// 微博id
						if (!jsonobject.isNull("id")) {
							microblogentity.setWeiboid(jsonobject.getString("id"));
						}
						// 图标
						if (!jsonobject.isNull("head")) {
							String headUrl = jsonobject.getString("head");
							// A present but empty head leaves the head URL empty instead of
							// producing a bare "/100".
							if (headUrl != null && !"".equals(headUrl))
								microblogentity.setHeadurl(headUrl + "/100");
							else
								microblogentity.setHeadurl("");
						}
						// 微博发表时间
						if (!jsonobject.isNull("timestamp")) {
							// The timestamp is multiplied by 1000, so 1500 becomes 1500000.
							// getLong makes this long arithmetic, so it does not overflow an int.
							microblogentity.setWeibotime(jsonobject.getLong("timestamp") * 1000);
						}
						// This path never marks reposts, so istransform is always "false" here.
						microblogentity.setIstransform("false");
						if (!microBlogDbManager.isExist(microblogentity.getWeiboid(), guid)) {
							microBlogDbManager.insertMicroBlogInfo(microblogentity);
						} else {
							microBlogDbManager.updateMicroBlogInfo(microblogentity);
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

}
