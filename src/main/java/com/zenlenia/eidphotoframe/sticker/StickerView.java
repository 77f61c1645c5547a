package com.zenlenia.eidphotoframe.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws one bitmap that the finger drags around. The view covers its whole container, so a touch
 * outside the bitmap is left to the views below.
 */
public class StickerView extends View {
	/**
	 * Must be set before the view is laid out, drawn or touched. All three use it without a null
	 * check.
	 */
	private Bitmap bitmap;
	// top-left corner of the bitmap in view coordinates
	private float left, top;
	private float lastX, lastY;
	private boolean inEdit;
	/**
	 * Must be set before the first touch. It is called without a null check.
	 */
	private OperationListener operationListener;
	private Paint borderPaint = new Paint();
	private Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float deleteRadius;

	public interface OperationListener {
		void onDelete();

		void onBringToFront(StickerView stickerView);

		void onEdit(StickerView stickerView);
	}

	public StickerView(Context context) {
		super(context);
		// 12 dp in pixels: at density 2 the radius is 24 px.
		deleteRadius = 12 * context.getResources().getDisplayMetrics().density;
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(3);
		borderPaint.setColor(Color.WHITE);
		deletePaint.setColor(Color.RED);
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		invalidate();
	}

	/**
	 * In edit the bitmap gets a border and a delete corner at its top right.
	 */
	public void setInEdit(boolean inEdit) {
		this.inEdit = inEdit;
		invalidate();
	}

	public void setOperationListener(OperationListener operationListener) {
		this.operationListener = operationListener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A new sticker starts in the middle of its container.
		if (oldw == 0 && oldh == 0) {
			left = (w - bitmap.getWidth()) / 2f;
			top = (h - bitmap.getHeight()) / 2f;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(bitmap, left, top, null);
		if (inEdit) {
			canvas.drawRect(left, top, left + bitmap.getWidth(), top + bitmap.getHeight(), borderPaint);
			canvas.drawCircle(left + bitmap.getWidth(), top, deleteRadius, deletePaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {

			case MotionEvent.ACTION_DOWN:
				// Checked before the bounds, because the circle is centred on the corner and half
				// of it lies outside the bitmap.
				if (inEdit && Math.hypot(x - (left + bitmap.getWidth()), y - top) <= deleteRadius) {
					operationListener.onDelete();
					return true;
				}
				// Not consumed, so the sticker or frame below gets the touch and the rest of the
				// gesture.
				if (x < left || x > left + bitmap.getWidth() || y < top || y > top + bitmap.getHeight()) {
					return false;
				}
				operationListener.onEdit(this);
				operationListener.onBringToFront(this);
				lastX = x;
				lastY = y;
				break;

			case MotionEvent.ACTION_MOVE:
				// Moves by the change since the last event, so the finger keeps its offset inside
				// the bitmap.
				left += x - lastX;
				top += y - lastY;
				lastX = x;
				lastY = y;
				invalidate();
				break;
		}
		return true;
	}
}
