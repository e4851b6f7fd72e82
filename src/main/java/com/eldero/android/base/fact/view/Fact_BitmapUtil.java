/*
 * Reads a picture's size without loading its pixels and returns decoding options that the caller
 * passes back to BitmapFactory to read a reduced copy.
 */
package com.eldero.android.base.fact.view;

import android.graphics.BitmapFactory;

/**
 * Decoding options for the preview of a picture picked for a report, so that a large photo is
 * read scaled down instead of whole.
 */
public class Fact_BitmapUtil {

	/** Longest side, in pixels, that a preview is decoded to at most. */
	public static final int MAX_SIDE = 480;

	/**
	 * Reads only the size of the picture at path and returns options that decode it with the
	 * smallest power-of-two sample size that brings its longest side to MAX_SIDE or less: 960x640
	 * gives 2, and 2000x1500 gives 8 (2000/4 = 500 is still above 480). A file that cannot be read
	 * gives sample size 1.
	 */
	public static BitmapFactory.Options getBitmapBounds(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this call fills only outWidth and outHeight and allocates
		// no pixels.
		BitmapFactory.decodeFile(path, options);
		int side = Math.max(options.outWidth, options.outHeight);
		int sample = 1;
		// The side is divided with integer division: a side of 961 with sample 2 gives 480, which
		// is not above the limit, so the loop stops.
		while (side / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		// Switched back so that decoding with these options returns a real bitmap.
		options.inJustDecodeBounds = false;
		return options;
	}
}
