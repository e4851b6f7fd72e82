/*
 * Checks NetRequestOnThread.getRequestOnThread end to end. A request to BaseConfig's channelsapi
 * address ends in onSuccess with the JSON answer. When the server refuses the connection, it ends
 * in onFail carrying Constant.BAD_NetWork. Both callbacks write into the one answer slot, which
 * waitFor checks.
 */
package com.eldero.util.httpRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import android.os.Bundle;

import com.eldero.android.PortalTestCase;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.util.Constant;

public class NetRequestOnThreadTest extends PortalTestCase {

	/**
	 * A one-element array, so the anonymous listener can store the answer in a final field.
	 */
	private final String[] answer = new String[1];

	private final NetRequestListener listener = new NetRequestListener() {
		@Override
		public void onSuccess(Bundle values, int requestCode) {
			answer[0] = "ok:" + values.getString(Constant.JSON_BACK);
		}

		@Override
		public void onFail(Bundle values, int requestCode) {
			answer[0] = "fail:" + values.getString(Constant.JSON_BACK);
		}
	};

	@Test
	public void theCodesAddressAnswersFromTheReplacement() throws Exception {
		NetRequestOnThread.getRequestOnThread(new BaseConfig().channelsapi + "?siteid=4", 1, listener);
		waitFor(() -> answer[0] != null);
		assertTrue(answer[0], answer[0].startsWith("ok:{"));
	}

	@Test
	public void aRefusedConnectionReportsBadNetwork() throws Exception {
		String server = HttpUtil.SERVER;
		// HttpUtil.SERVER is static; it points at port 1 here, and finally restores it so that
		// later tests reach the server again.
		HttpUtil.SERVER = "http://127.0.0.1:1";
		try {
			NetRequestOnThread.getRequestOnThread(new BaseConfig().channelsapi, 1, listener);
			waitFor(() -> answer[0] != null);
		} finally {
			HttpUtil.SERVER = server;
		}
		assertEquals("fail:" + Constant.BAD_NetWork, answer[0]);
	}
}
