/*
 * Shows a SeekBar turned a quarter turn. Measuring and sizing run with width and height swapped,
 * drawing rotates the canvas by -90 degrees, and touches set progress from the vertical position
 * so that the bottom is 0 and the top is the maximum. Callbacks go to its own listener type, which
 * receives the MySeekBar itself; with no listener set, touches are ignored.
 */
package com.zenbefen.android.main.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 竖直的拖动条：底部为 0，顶部为最大值
 */
public class MySeekBar extends SeekBar {

	public interface OnSeekBarChangeListener {
		void onProgressChanged(MySeekBar seekBar, int progress, boolean fromUser);

		void onStartTrackingTouch(MySeekBar seekBar);

		void onStopTrackingTouch(MySeekBar seekBar);
	}

	private OnSeekBarChangeListener mListener;

	public MySeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSeekBarChangeListener(final OnSeekBarChangeListener listener) {
		mListener = listener;
		// Wraps the listener so platform callbacks, including those caused by setProgress, reach
		// it with this view instead of the plain SeekBar.
		super.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				listener.onProgressChanged(MySeekBar.this, progress, fromUser);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				listener.onStartTrackingTouch(MySeekBar.this);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				listener.onStopTrackingTouch(MySeekBar.this);
			}
		});
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measures as a horizontal bar with the specs swapped, then reports the result swapped
		// back, so the bar's length becomes the view's height.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		canvas.rotate(-90);
		// After the -90 degree rotation the content lies above the origin; shifting by -height in
		// the rotated frame brings it back into view.
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || mListener == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mListener.onStartTrackingTouch(this);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mListener.onStopTrackingTouch(this);
			// UP and CANCEL return before the progress is set, so lifting the finger does not move
			// the thumb.
			return true;
		}
		// With max 100 and height 200, a touch at y 50 gives 100 - 25 = 75.
		setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
		// Runs the size change again with the current size so the superclass repositions the thumb
		// for the new progress.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
		return true;
	}
}
