/*
 * Wraps the single list or grid inflated inside it with pull indicators: onFinishInflate takes the
 * first child as the target and puts the header above it and the footer below it.
 * onInterceptTouchEvent takes over a mostly vertical drag only when pullFor finds the target at
 * the matching edge. onTouchEvent then follows the drag, switches the label once it passes
 * mPullDistance and starts a refresh on lift. While either refreshing flag is set pullFor refuses
 * every pull, so the owner must call the matching complete method before another refresh can
 * start.
 */
package com.pridenix.app.yixiaotong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pridenix.app.yixiaotong.R;

/**
 * Wraps one list or grid (its child in the layout) with a header above it (refresh_header) and a
 * footer below it (refresh_footer). Pulling down while the list shows its first row calls
 * onHeaderRefresh when the finger is lifted more than PULL_DISTANCE_DP below where it went down;
 * pulling up while the list shows its last row calls onFooterRefresh the same way, unless
 * setEnablePullLoadMoreDataStatus(false). The caller ends a refresh with onHeaderRefreshComplete /
 * onFooterRefreshComplete, which hide the indicators again.
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * Called from onTouchEvent when a pull down is lifted past the distance; the header keeps its
	 * refreshing look until onHeaderRefreshComplete.
	 */
	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}

	/** How far a pull must go before lifting the finger refreshes. */
	private static final int PULL_DISTANCE_DP = 60;

	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private View mHeaderView;
	private ImageView mHeaderImage;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderText;
	private View mFooterView;
	private ImageView mFooterImage;
	private ProgressBar mFooterProgress;
	private TextView mFooterText;
	/** The wrapped list or grid. */
	private View mTarget;

	private final int mTouchSlop;
	/**
	 * The pull distance in pixels: 60 dp at density 2 gives 120.
	 */
	private final int mPullDistance;
	/**
	 * Where the current touch went down. It is recorded in onInterceptTouchEvent, which sees every
	 * ACTION_DOWN, and onTouchEvent measures dy from it.
	 */
	private float mDownX;
	private float mDownY;
	/** Direction of the pull the current touch makes, PULL_NONE while it makes none. */
	private int mPullState = PULL_NONE;
	private boolean mHeaderRefreshing;
	private boolean mFooterRefreshing;
	private boolean mEnablePullLoadMoreData = true;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mPullDistance = (int) (PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Read before the header is added at index 0, because afterwards child 0 would be the
		// header.
		mTarget = getChildAt(0);
		if (mTarget != null) {
			// The list takes the height the header and footer leave.
			mTarget.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		}
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflated without attaching, so its layout params come from its layout file; addView at
		// index 0 then puts it above the target.
		mHeaderView = inflater.inflate(R.layout.refresh_header, this, false);
		mHeaderImage = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		mHeaderText = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mHeaderView.setVisibility(View.GONE);
		addView(mHeaderView, 0);
		mFooterView = inflater.inflate(R.layout.refresh_footer, this, false);
		mFooterImage = (ImageView) mFooterView.findViewById(R.id.pull_to_load_image);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
		mFooterText = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		mFooterView.setVisibility(View.GONE);
		addView(mFooterView);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	/** false: pulling up at the end no longer loads more (nothing is left to load). */
	public void setEnablePullLoadMoreDataStatus(boolean enable) {
		mEnablePullLoadMoreData = enable;
	}

	/**
	 * Clears the flag so pullFor accepts pulls again; with no refresh running it only hides the
	 * header.
	 */
	public void onHeaderRefreshComplete() {
		mHeaderRefreshing = false;
		resetHeader();
	}

	public void onFooterRefreshComplete() {
		mFooterRefreshing = false;
		resetFooter();
	}

	/**
	 * Used both after a finished refresh and after a pull let go short or cancelled: the arrow
	 * comes back, the spinner hides and the header goes.
	 */
	private void resetHeader() {
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderImage.setVisibility(View.VISIBLE);
		mHeaderText.setText(R.string.pull_to_refresh_pull_label);
		mHeaderView.setVisibility(View.GONE);
	}

	private void resetFooter() {
		mFooterProgress.setVisibility(View.GONE);
		mFooterImage.setVisibility(View.VISIBLE);
		mFooterText.setText(R.string.pull_to_refresh_footer_pull_label);
		mFooterView.setVisibility(View.GONE);
	}

	/** Whether the list shows its first row from the top (an empty or unlaid list does). */
	private boolean isAtTop() {
		if (mTarget instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) mTarget;
			// A list with no laid-out rows counts as at the top, so an empty list can still be
			// refreshed. A first row scrolled partly up has its top above the padding, so it is
			// not at the top.
			View first = list.getChildAt(0);
			return first == null
					|| (list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop());
		}
		// Any other target is at the top when it cannot scroll further up.
		return mTarget == null || !mTarget.canScrollVertically(-1);
	}

	/** Whether the list shows its last row to the bottom (an empty or unlaid list does). */
	private boolean isAtEnd() {
		if (mTarget instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) mTarget;
			// With no children the index is -1 and getChildAt gives null, which counts as at the
			// end.
			View last = list.getChildAt(list.getChildCount() - 1);
			// The last row must be the adapter's last and must end inside the bottom padding: with
			// height 800 and padding 0, a bottom of 800 is at the end and 810 is not.
			return last == null || (list.getLastVisiblePosition() >= list.getCount() - 1
					&& last.getBottom() <= list.getHeight() - list.getPaddingBottom());
		}
		return mTarget == null || !mTarget.canScrollVertically(1);
	}

	/** The pull a vertical move of dy starts: down at the top, up at the end, else none. */
	private int pullFor(float dy) {
		// No new pull of either kind starts while a refresh runs.
		if (mHeaderRefreshing || mFooterRefreshing) {
			return PULL_NONE;
		}
		if (dy > 0 && isAtTop()) {
			return PULL_DOWN;
		}
		if (dy < 0 && mEnablePullLoadMoreData && isAtEnd()) {
			return PULL_UP;
		}
		return PULL_NONE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDownY = ev.getY();
				mPullState = PULL_NONE;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - mDownY;
				// The move must pass the slop and be more vertical than horizontal. With slop 16,
				// dy 30 and dx 10 asks pullFor; dx 40 leaves the drag to the list.
				if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(ev.getX() - mDownX)) {
					mPullState = pullFor(dy);
					// True takes the rest of the gesture from the list, which receives a cancel;
					// later events come to onTouchEvent.
					return mPullState != PULL_NONE;
				}
				break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dy = ev.getY() - mDownY;
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Reached only when no row took the touch: follow it, a pull may start.
				return true;
			case MotionEvent.ACTION_MOVE:
				// Reached with no pull yet when no child took the down, so the direction is
				// decided here instead.
				if (mPullState == PULL_NONE && Math.abs(dy) > mTouchSlop) {
					mPullState = pullFor(dy);
				}
				if (mPullState == PULL_DOWN) {
					mHeaderView.setVisibility(View.VISIBLE);
					// The label flips at the distance: with 120 px, dy 100 shows the pull label
					// and dy 150 the release label.
					mHeaderText.setText(dy > mPullDistance ? R.string.pull_to_refresh_release_label
							: R.string.pull_to_refresh_pull_label);
				} else if (mPullState == PULL_UP) {
					mFooterView.setVisibility(View.VISIBLE);
					mFooterText.setText(-dy > mPullDistance ? R.string.pull_to_refresh_footer_release_label
							: R.string.pull_to_refresh_footer_pull_label);
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A cancelled gesture never refreshes; it only resets the indicator.
				boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
				if (mPullState == PULL_DOWN) {
					if (released && dy > mPullDistance) {
						headerRefreshing();
					} else {
						resetHeader();
					}
				} else if (mPullState == PULL_UP) {
					if (released && -dy > mPullDistance) {
						footerRefreshing();
					} else {
						resetFooter();
					}
				}
				mPullState = PULL_NONE;
				return true;
		}
		return false;
	}

	private void headerRefreshing() {
		// The flag goes up before the listener runs, so pulls made during the load are refused;
		// with no listener the refresh completes at once.
		mHeaderRefreshing = true;
		mHeaderView.setVisibility(View.VISIBLE);
		mHeaderImage.setVisibility(View.GONE);
		mHeaderProgress.setVisibility(View.VISIBLE);
		mHeaderText.setText(R.string.pull_to_refresh_refreshing_label);
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		} else {
			onHeaderRefreshComplete();
		}
	}

	private void footerRefreshing() {
		mFooterRefreshing = true;
		mFooterView.setVisibility(View.VISIBLE);
		mFooterImage.setVisibility(View.GONE);
		mFooterProgress.setVisibility(View.VISIBLE);
		mFooterText.setText(R.string.pull_to_refresh_footer_refreshing_label);
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		} else {
			onFooterRefreshComplete();
		}
	}
}
