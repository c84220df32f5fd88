// Stand-in for the MuPDF library's ReaderView: shows one page view at a time, taken from its
// adapter. Gestures come to the overridable listener methods (onSingleTapUp, onScroll,
// onScaleBegin...); dragging the page sideways by more than a quarter of the width turns it,
// pinching zooms it (a zoomed page pans instead). Subclasses hear of pages through onChildSetup,
// onMoveToChild, onSettle and onUnsettle.
package com.artifex.mupdf;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

public class ReaderView extends ViewGroup implements GestureDetector.OnGestureListener,
		ScaleGestureDetector.OnScaleGestureListener {
	private static final float MAX_SCALE = 5f;

	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleGestureDetector;
	private Adapter adapter;
	private int current;
	private View displayed;
	private float dragX; // sideways drag since the finger went down, positive towards the next page
	private float scale = 1f;

	public ReaderView(Context context) {
		super(context);
		gestureDetector = new GestureDetector(context, this);
		scaleGestureDetector = new ScaleGestureDetector(context, this);
	}

	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		removeAllViews();
		displayed = null;
		current = 0;
		if (adapter != null && adapter.getCount() > 0) {
			show(0);
			onSettle(displayed);
		}
	}

	public View getDisplayedView() {
		return displayed;
	}

	public void moveToNext() {
		if (displayed != null && current + 1 < adapter.getCount()) {
			// The page switches at once, unlike MuPDF's ReaderView, which slides the pages with an
			// animation.
			moveTo(current + 1);
		}
	}

	public void moveToPrevious() {
		if (displayed != null && current > 0) {
			moveTo(current - 1);
		}
	}

	/** Calls onChildSetup again for the page view shown. */
	public void resetupChildren() {
		if (displayed != null) {
			onChildSetup(current, displayed);
		}
	}

	protected void onChildSetup(int i, View v) {
	}

	protected void onMoveToChild(int i) {
	}

	protected void onSettle(View v) {
	}

	protected void onUnsettle(View v) {
	}

	private void moveTo(int i) {
		onUnsettle(displayed);
		show(i);
		onMoveToChild(i);
		onSettle(displayed);
	}

	/** Puts the adapter's view of page i in place of the one shown, handing that one back for reuse. */
	private void show(int i) {
		View old = displayed;
		if (old != null) {
			removeView(old);
		}
		current = i;
		displayed = adapter.getView(i, old, this);
		scale = 1f;
		displayed.setScaleX(1f);
		displayed.setScaleY(1f);
		displayed.setTranslationX(0);
		displayed.setTranslationY(0);
		onChildSetup(i, displayed);
		addView(displayed, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(w, h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(0, 0, r - l, b - t);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleGestureDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			dragX = 0;
		} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && displayed != null
				&& scale == 1f) {
			float drag = dragX;
			dragX = 0;
			displayed.setTranslationX(0);
			if (drag > getWidth() / 4f) {
				moveToNext();
			} else if (drag < -getWidth() / 4f) {
				moveToPrevious();
			}
		}
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (displayed == null || scaleGestureDetector.isInProgress()) {
			return true;
		}
		if (scale > 1f) {
			displayed.setTranslationX(displayed.getTranslationX() - distanceX);
			displayed.setTranslationY(displayed.getTranslationY() - distanceY);
		} else {
			dragX += distanceX;
			displayed.setTranslationX(-dragX);
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A fling does nothing here and only the drag distance at release turns a page, unlike
		// MuPDF's ReaderView, which flings to the neighbouring page.
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		if (displayed == null) {
			return true;
		}
		scale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
		displayed.setScaleX(scale);
		displayed.setScaleY(scale);
		if (scale == 1f) {
			displayed.setTranslationX(0);
			displayed.setTranslationY(0);
		}
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}
}
