/*
 * Stores each row's child views in a SparseArray kept as the row's tag, keyed by id, so
 * findViewById runs once per id per row.
 */
package com.eldero.util;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds views of a list row once and keeps them in the row's tag, so a reused row is not
 * searched again.
 */
public class ViewHolderUtil {

	/** The view with the given id inside view, cast to the type the caller expects. */
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		// The row's tag is used by this helper: any other object already set as the tag makes this
		// cast throw ClassCastException.
		SparseArray<View> holder = (SparseArray<View>) view.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			view.setTag(holder);
		}
		View child = holder.get(id);
		if (child == null) {
			child = view.findViewById(id);
			// A null result for an id not in the row is stored too, but holder.get cannot tell it
			// from absent, so that id is searched again on every call.
			holder.put(id, child);
		}
		// The cast is unchecked; a wrong T fails with ClassCastException where the caller assigns
		// the result.
		return (T) child;
	}
}
