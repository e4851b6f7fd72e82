/*
 * Exactly one of the two methods is called, once per request, and a successful body may itself be
 * an empty string.
 */
package com.eldero.util.httpRequest;

import android.os.Bundle;

/**
 * Answer of a NetRequestOnThread request, called on the main thread. values holds the body
 * under Constant.JSON_BACK; on failure it holds Constant.BAD_NetWork (no connection) or
 * Constant.SERVER_ERROR (an answer other than 200) there instead. requestCode is the code given
 * with the request.
 */
public interface NetRequestListener {

	void onSuccess(Bundle values, int requestCode);

	void onFail(Bundle values, int requestCode);
}
