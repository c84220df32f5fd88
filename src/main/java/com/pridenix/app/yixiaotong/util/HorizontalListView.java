/*
 * Custom AdapterView that adds every adapter item as a child on each layout pass, measures them in
 * a row, then offsets them by mScrollX. Touch handling decides between a tap, which clicks the
 * child under the finger, and a drag past the touch slop, which changes mScrollX within 0 and the
 * row's overflow and re-positions children without a new layout. A DataSetObserver registered with
 * the adapter triggers a fresh layout when the data changes.
 */
package com.pridenix.app.yixiaotong.util;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * An AdapterView laying its adapter's items in one row, left to right, each as wide as it wants
 * and as high as the view. A drag sideways scrolls the row when it is wider than the view; a tap
 * on an item clicks it (OnItemClickListener).
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/** How far the row is scrolled to the left. */
	private int mScrollX;
	/**
	 * Smallest finger travel, in pixels, that counts as a drag instead of a tap.
	 */
	private final int mTouchSlop;
	/**
	 * Finger x and scroll at ACTION_DOWN; drags are measured from these, not from the last move.
	 */
	private float mDownX;
	private int mDownScrollX;
	/**
	 * Set once a move passes mTouchSlop; ACTION_UP reads it to decide whether to click.
	 */
	private boolean mDragging;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			// Invalidated data starts the row from its left edge; a plain change keeps the scroll,
			// which onLayout then clamps.
			mScrollX = 0;
			requestLayout();
			invalidate();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregister from the old adapter so its changes no longer relayout this view.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		mScrollX = 0;
		// Old children came from the previous adapter and must not be passed to the new one for
		// reuse.
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		// The views of the last pass are handed back to the adapter for reuse by position.
		View[] old = new View[getChildCount()];
		for (int i = 0; i < old.length; i++) {
			old[i] = getChildAt(i);
		}
		// Children are detached before getView so a reused view can be added again.
		removeAllViewsInLayout();
		int childTop = getPaddingTop();
		// Children get the inner height, never negative when padding exceeds the height.
		int childHeight = Math.max(0, getHeight() - childTop - getPaddingBottom());
		int x = getPaddingLeft();
		for (int i = 0; i < count; i++) {
			// Reuse is by index only: old child i goes back to getView for position i, whatever
			// its type.
			View child = mAdapter.getView(i, i < old.length ? old[i] : null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, params, true);
			// Positive widths are measured exactly; WRAP_CONTENT or MATCH_PARENT, both not
			// positive, let the child pick its width.
			int widthSpec = params.width > 0
					? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(widthSpec, MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
			x += child.getMeasuredWidth();
		}
		// Clamp the kept scroll: a row 900 wide with padding in a 600 view gives maxScroll 300, so
		// a scroll of 400 becomes 300; a row narrower than the view gives 0.
		int maxScroll = Math.max(0, x + getPaddingRight() - getWidth());
		mScrollX = Math.max(0, Math.min(mScrollX, maxScroll));
		positionChildren();
	}

	/** Lays the children out left to right, shifted by the scroll. */
	private void positionChildren() {
		// Start left of the padding by mScrollX; children beyond either edge are still laid out.
		int x = getPaddingLeft() - mScrollX;
		int childTop = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			child.layout(x, childTop, x + w, childTop + child.getMeasuredHeight());
			x += w;
		}
	}

	/** Total width of the row, padding included. */
	private int rowWidth() {
		// Summed from measured widths, so it is valid only after onLayout has measured the
		// children.
		int width = getPaddingLeft() + getPaddingRight();
		for (int i = 0; i < getChildCount(); i++) {
			width += getChildAt(i).getMeasuredWidth();
		}
		return width;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Remember where the gesture began; the down is never intercepted, so children
				// still receive it.
				mDownX = ev.getX();
				mDownScrollX = mScrollX;
				mDragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// A sideways drag over an item that takes touches itself still scrolls the row.
				mDragging = Math.abs(ev.getX() - mDownX) > mTouchSlop;
				return mDragging;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isEnabled()) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Claim the gesture so the later moves and the up come here.
				return true;
			case MotionEvent.ACTION_MOVE:
				// Moves reach here without interception when no child took the down, so the slop
				// check is repeated.
				if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
					mDragging = true;
				}
				if (mDragging) {
					int maxScroll = Math.max(0, rowWidth() - getWidth());
					// Offset from the down point: dragging 50 to the left from scroll 100 gives
					// 150, then clamped to 0..maxScroll.
					mScrollX = Math.max(0, Math.min(maxScroll, mDownScrollX - (int) (ev.getX() - mDownX)));
					// Only re-positions; no measure or getView runs during a drag.
					positionChildren();
					invalidate();
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (!mDragging) {
					// The slop was never exceeded, so the gesture was a tap.
					clickItemAt((int) ev.getX(), (int) ev.getY());
				}
				mDragging = false;
				return true;
			case MotionEvent.ACTION_CANCEL:
				mDragging = false;
				return true;
		}
		return false;
	}

	private void clickItemAt(int x, int y) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child bounds already include the scroll offset, so the touch point compares
			// directly.
			if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
				// Adapter position equals child index because every item is a child.
				performItemClick(child, i, mAdapter.getItemId(i));
				return;
			}
		}
	}
}
