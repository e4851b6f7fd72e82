/*
 * Template for the history parsers: subclasses supply row, and parse walks the answer and collects
 * one entity per history item into the caller's list.
 */
package com.eldero.android.base.publicFunds.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the fund history parsers share: the errorCode check and one entity per row of "history".
 */
abstract class FundsHistoryParser<E> {

	/** One entity from a history row; top is the whole answer, which holds what every row shares. */
	abstract E row(JSONObject top, JSONObject row) throws JSONException;

	/** Adds the page's rows to list; true when it holds rows, false for an errorCode or an empty page. */
	boolean parse(String jsonString, ArrayList<E> list) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonString);
		// An errorCode returns before any row is read, leaving list untouched.
		if (!jsonObject.isNull("errorCode")) {
			return false;
		}
		if (!jsonObject.isNull("history")) {
			JSONArray history = jsonObject.getJSONArray("history");
			for (int i = 0; i < history.length(); i++) {
				list.add(row(jsonObject, history.getJSONObject(i)));
			}
		}
		// The result is judged on the whole list, so callers must pass a fresh one. With three
		// history items the list ends with three entities and true; with "history" missing or
		// empty, the result is false.
		return !list.isEmpty();
	}
}
