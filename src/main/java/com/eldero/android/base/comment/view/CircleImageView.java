/*
 * Draws its bitmap as a filled circle. onDraw scales the bitmap to cover the largest centred
 * square inside the padding, places it there with a matrix and paints a circle through a clamped
 * bitmap shader. The Paint and Matrix are reused across draws, while a new shader is built on each
 * draw.
 */
package com.eldero.android.base.comment.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：把图片缩放裁成填满视图的圆。
 * Pictures that are not bitmaps (colours, shapes) are drawn as a plain ImageView draws them.
 */
public class CircleImageView extends ImageView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix matrix = new Matrix();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Falls back to plain ImageView drawing when there is no bitmap, the bitmap is empty, or
		// the padding leaves no room.
		if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0 || width <= 0 || height <= 0) {
			super.onDraw(canvas);
			return;
		}
		float diameter = Math.min(width, height);
		// Centre-crop the bitmap into the square that holds the circle.
		float scale = Math.max(diameter / bitmap.getWidth(), diameter / bitmap.getHeight());
		// These offsets centre the square: a 200x100 content area with no padding gives diameter
		// 100, left 50 and top 0.
		float left = getPaddingLeft() + (width - diameter) / 2f;
		float top = getPaddingTop() + (height - diameter) / 2f;
		// Scale first, then shift. For a 400x200 bitmap in a square of side 100, scale is
		// max(0.25, 0.5) = 0.5, giving 200x100; it is then shifted by (100-200)/2 = -50
		// horizontally, so the middle 100 pixels show.
		matrix.setScale(scale, scale);
		matrix.postTranslate(left + (diameter - bitmap.getWidth() * scale) / 2f,
				top + (diameter - bitmap.getHeight() * scale) / 2f);
		// CLAMP repeats the edge pixels, but those fall outside the circle because the scaled
		// bitmap already covers the whole square.
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		// Only the circle is drawn, so the view's corners stay uncovered, and the view's own scale
		// type and image matrix are not applied.
		canvas.drawCircle(left + diameter / 2f, top + diameter / 2f, diameter / 2f, paint);
	}
}
