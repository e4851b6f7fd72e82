/*
 * Keeps one Toast at a time in a lazily made singleton; each showToast cancels the last toast
 * before showing the new one, so quick messages do not queue up.
 */
package com.eldero.view;

import android.content.Context;
import android.widget.Toast;

/**
 * One short toast for the whole app: a new text replaces the one still showing.
 */
public class MyToast {

	private static MyToast instance;
	private Toast toast;

	private MyToast() {
	}

	public static synchronized MyToast getInstance() {
		if (instance == null) {
			instance = new MyToast();
		}
		return instance;
	}

	/** Shows text in a short toast. Call on the main thread. */
	public void showToast(String text, Context context) {
		if (toast != null) {
			toast.cancel();
		}
		// The application context keeps the toast from holding an activity alive.
		toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		toast.show();
	}
}
