/*
 * Connects the survey screens to local storage and to the server. Local reads and writes go
 * through a new OnlineDao on each call. Remote requests run through NetRequestOnThread with this
 * object as the listener, tagged with one of the request codes below. onSuccess and onFail receive
 * the reply, parse it with OnlineParserJson and post a Message to the Handler given at
 * construction. The code also renders a detail reply as an HTML form page.
 */
package com.eldero.android.base.researchOnLine.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.config.base.BaseRequestUrl;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.Constant;
import com.eldero.util.httpRequest.NetRequestListener;
import com.eldero.util.httpRequest.NetRequestOnThread;

import java.util.ArrayList;
import java.util.HashMap;

public class OnlineService implements NetRequestListener {

	/**
	 * Each request code is passed with its request, comes back as requestCode in onSuccess to pick
	 * the parsing branch, and is reused as Message.what so the handler can tell replies apart.
	 */
	public static int ONLINE_LIST = 0;
	public static int ONLINE_DETAIL = 111;
	public static int ONLINE_RESULT = 222;
	public static int ONLINE_SUBMIT = 333;

	private Activity activity;
	private Handler handler;
	/**
	 * Holds the requestType of the most recent requestOnlineList call. onSuccess reads it when a
	 * list reply arrives, so two overlapping list requests share this one value.
	 */
	private int type;

	public OnlineService(Activity activity, Handler handler) {
		super();
		this.activity = activity;
		this.handler = handler;
	}

	// 获取调查列表
	public ArrayList<OnlineListEntity> getOnlineList(int orderType, int start,
			int limit) {
		// No DAO is kept between calls, so this service holds no database state of its own.
		OnlineDao dao = new OnlineDao(activity);
		return dao.querySurvey(orderType, start, limit);
	}
	//记录该调查已被读取
	public void insertSurveyRelation(String surveyID) {
		OnlineDao dao = new OnlineDao(activity);
		dao.insertSurveyRelation(surveyID);
	}
	//判断调查该特定文章是否已经调查过，
	public boolean isSurveyed(String surveyID){
		OnlineDao dao = new OnlineDao(activity);
		return dao.isSurveyed(surveyID);
	}
	// 请求调查列表
	public void requestOnlineList(int orderType, String belongtoModuleId,
			String expandUnitId, String orgId, String situationId,
			int requestType, int requestPage) {
		// This must be stored before the request starts, because onSuccess reads it to parse the
		// list reply.
		this.type = requestType;

		String backUrl = BaseRequestUrl.getInstance().getOnlineListUrl(
				orderType, belongtoModuleId, expandUnitId, orgId, situationId,
				requestType, requestPage);

		// The reply arrives later in onSuccess or onFail with ONLINE_LIST as requestCode.
		NetRequestOnThread.getRequestOnThread(backUrl, ONLINE_LIST, this);
	}

	// 请求调查详情
	public void requestOnlineDetail(String surveyID) {

		String backUrl = BaseRequestUrl.getInstance().getOnlineDetailUrl(
				surveyID);

		NetRequestOnThread.getRequestOnThread(backUrl, ONLINE_DETAIL, this);
	}

	// 请求调查提交
	public void requestOnlineSubmit(String answer) {
		String backUrl = BaseRequestUrl.getInstance().getOnlineSubmitUrl();

		// The submit is a POST. The fixed site, client, device and version fields from BaseConfig
		// travel with the answer string, which is sent unchanged as "result".
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("siteId", BaseConfig.SITEID);
		params.put("clientType", BaseConfig.CLIENTTYPE);
		params.put("uuid", BaseConfig.UUID);
		params.put("version", BaseConfig.VERSION);
		params.put("result", answer);

		NetRequestOnThread.postRequestOnThread(backUrl, params, ONLINE_SUBMIT,
				this);
	}

	// 请求调查结果
	public void requestOnlineResult(String surveyID) {
		String backUrl = BaseRequestUrl.getInstance().getOnlineResultUrl(
				surveyID);

		NetRequestOnThread.getRequestOnThread(backUrl, ONLINE_RESULT, this);
	}

	@Override
	public void onSuccess(Bundle bundle, int requestCode) {
		// The list branch hands the JSON and the stored type to the parser and attaches nothing to
		// the message. The detail branch sends an HTML string, the result branch the parsed list,
		// and the submit branch a Bundle.
		String jsonBack = bundle.getString(Constant.JSON_BACK);
		OnlineParserJson parserJson = new OnlineParserJson(activity);

		// If requestCode matches none of the branches, this Message goes out with what left at 0,
		// the same value as ONLINE_LIST.
		Message msg = new Message();

		if (requestCode == ONLINE_LIST) {
			parserJson.parserOnline(jsonBack, type);
			msg.what = OnlineService.ONLINE_LIST;
		} else if (requestCode == ONLINE_DETAIL) {

			ArrayList<OnlineDetailEntity> auditList = parserJson
					.parserOnlineDetail(jsonBack);

			String page = getContent(auditList);

			msg.what = OnlineService.ONLINE_DETAIL;
			msg.obj = page;

		} else if (requestCode == ONLINE_RESULT) {

			ArrayList<OnlineDetailEntity> auditList = parserJson
					.parserOnlineDetail(jsonBack);

			msg.what = OnlineService.ONLINE_RESULT;
			msg.obj = auditList;

		} else if (requestCode == ONLINE_SUBMIT) {

			Bundle backBundle = parserJson.parserOnlineSubmit(jsonBack);

			msg.what = OnlineService.ONLINE_SUBMIT;
			msg.obj = backBundle;
		}

		// The handler processes the message on its own looper thread, whatever thread delivered
		// this callback.
		handler.sendMessage(msg);
	}

	@Override
	public void onFail(Bundle bundle, int requestCode) {
		// A toast is shown only for the two known error strings. Any other value shows none, but
		// REQUEST_FAIL is still sent to the handler for every failure.
		String error = bundle.getString(Constant.JSON_BACK);
		if (Constant.BAD_NetWork.equals(error)) {
			Toast.makeText(activity,
					activity.getString(R.string.bad_net), Toast.LENGTH_SHORT).show();
		} else if (Constant.SERVER_ERROR.equals(error)) {
			Toast.makeText(activity, activity.getString(R.string.nomore),
					Toast.LENGTH_SHORT).show();
		}
		Message msg = new Message();
		msg.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(msg);

	}

	/**
	 * Renders one table per question. Each table has the title, a hidden checkbox named titleid
	 * whose value is the question id and whose value2 is the type "1" or "2", and a row with the
	 * kind label and the total count. Below that comes an inner table with one input per answer.
	 */
	private String getContent(ArrayList<OnlineDetailEntity> auditList) {
		OnlineDetailEntity online;
		String topHtml = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />"
				+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no\" />"
				+ "<style type=\"text/css\">"
				+ ".bk {"
				+ "BORDER-bottom: rgb(221,221,221) 1px groove;"
				+ "}"
				+ "body {"
				+ "background-color: #EEE;"
				+ "color:#333333;"
				+ "font-size:16px;"
				+ "}"
				+ ".btfont{font-size:18px;font-weight:bold;}"
				+ "</style>"
				+ "<script src=\"file:///android_asset/getcheckvalue.js\" type=\"text/javascript\"></script></head>"
				+ "<body bgcolor=\"#eeeeee\">";
		String bottomHtml = "</body></html>";
		String head = "";
		String left = "<table align=\"center\" width=\"99%\" border=\"0\" cellpadding=\"7\" cellspacing=\"0\" border=\"0\">";
		String middle = "<tr><td colspan=\"2\" align=\"left\" bgcolor=\"#FFFFFF\">"
				+ "<font class=\"btfont\">";
		String middle_1 = "</font>"
				+ "<input style=\"display:none;\" type=\"checkbox\" name=\"titleid\" id=\"titleid\" ";
		String middle_2 = "value=\"";
		String middle_3 = "\" value2 = \"";
		String middle_4 = "\"/>" + "</td>" + "</tr>";
		String middle_5 = "<tr>"
				+ "<td width=\"50%\" align=\"left\" bgcolor=\"#FFFFFF\" class=\"bk\">单选</td>"
				+ "<td align=\"right\" bgcolor=\"#FFFFFF\" class=\"bk\">";
		String middle_5_2 = "<tr>"
				+ "<td width=\"50%\" align=\"left\" bgcolor=\"#FFFFFF\" class=\"bk\">多选</td>"
				+ "<td align=\"right\" bgcolor=\"#FFFFFF\" class=\"bk\">";
		String middle_6 = "人已投</td></tr>"
				+ "<tr><td colspan=\"2\" align=\"center\" bgcolor=\"#FFFFFF\">"
				+ "<table width=\"98%\" border=\"0\" cellpadding=\"7\" cellspacing=\"0\">";
		String middle_7 = "</table></td></tr></table><br>";

		String radio_left = "<tr><td align=\"left\" class=\"bk\">";
		String radio_1 = "</td><td align=\"center\" valign=\"middle\" class=\"bk\">"
				+ "<input type=\"radio\" name=\"radio";
		String radio_2 = "\" "
				+ "id=\"radio";
		String radio_3 = "\" "
				+ "value=\"";
		String radio_4 = "\" />"
				+ "</td></tr>";

		String checkbox_left = "<tr><td align=\"left\" class=\"bk\">";
		String checkbox_1 = "</td><td align=\"center\" valign=\"middle\" class=\"bk\">"
				+ "<input type=\"checkbox\" name=\"chk";
		String checkbox_2 = "\" "
				+ "id=\"chk";
		String checkbox_3 = "\" "
				+ "value=\"";
		String checkbox_4 = "\" />"
				+ "</td></tr>";

		// An empty list yields a page with only the head and the empty body.
		for (int i = 0; i < auditList.size(); i++) {
			online = auditList.get(i);
			// Questions of type "3", or of any other type, add nothing to the page.
			if ("1".equals(online.getType())) {
				// 单选
				head = head + left + middle + online.getTitleName() + middle_1
						+ middle_2 + online.getTitleId() + middle_3 + "1"
						+ middle_4 + middle_5 + online.getTotal() + middle_6;
				ArrayList<OnlineAnswerEntity> answerEntities = online
						.getAnswerEntities();
				OnlineAnswerEntity answerEntity;
				for (int j = 0; j < answerEntities.size(); j++) {
					answerEntity = answerEntities.get(j);
					// Radios are named "radio" plus the question id, so each question forms its
					// own single-choice group. For example, question "7" with answer "a3" gives
					// name="radio7" id="radio7" value="a3".
					head = head + radio_left + answerEntity.getAnswerTitle()
							+ radio_1 + online.getTitleId() + radio_2
							+ online.getTitleId() + radio_3
							+ answerEntity.getAnswerId() + radio_4;
				}
				head = head + middle_7;
			} else if ("2".equals(online.getType())) {
				// 多选
				head = head + left + middle + online.getTitleName() + middle_1
						+ middle_2 + online.getTitleId() + middle_3 + "2"
						+ middle_4 + middle_5_2 + online.getTotal() + middle_6;
				ArrayList<OnlineAnswerEntity> answerEntities = online
						.getAnswerEntities();
				OnlineAnswerEntity answerEntity;
				for (int j = 0; j < answerEntities.size(); j++) {
					answerEntity = answerEntities.get(j);
					// Checkboxes use "chk" plus the question id, so all of a question's answers
					// share one name and can be selected together.
					head = head + checkbox_left + answerEntity.getAnswerTitle()
							+ checkbox_1 + online.getTitleId() + checkbox_2
							+ online.getTitleId() + checkbox_3
							+ answerEntity.getAnswerId() + checkbox_4;
				}
				head = head + middle_7;
			} else if ("3".equals(online.getType())) {
				// 留言：不生成内容
			}
		}
		// The page header loads getcheckvalue.js from the app assets, and the question tables are
		// wrapped between that header and the closing tags.
		head = topHtml + head + bottomHtml;
		return head;
	}
}
