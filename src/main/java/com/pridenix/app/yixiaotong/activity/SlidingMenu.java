/*
 * Lays out two FrameLayout children, the menu container mBehind and the content container mAbove,
 * and moves the content by one horizontal offset. Every change of side goes through moveTo, which
 * sets mSide and mOffset and places both children with layoutChildren; onLayout recomputes the
 * offset from mSide unless a drag is under way. Touch handling starts tracking on ACTION_DOWN in
 * onInterceptTouchEvent, moves mOffset directly while dragging, and on release snaps to whichever
 * side is nearer. dispatchDraw then paints the fade over the uncovered menu and a shadow along the
 * content's edge.
 */
package com.pridenix.app.yixiaotong.activity;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pridenix.app.yixiaotong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu view lying behind the content view. Opening slides the content aside by the menu width
 * (this view's width less behindOffset), so the menu shows in the uncovered part; a tap on the
 * content that stays visible, or a swipe back, closes it again. Inflated from layout
 * slidingmenumain, so it reads the SlidingMenu attributes.
 */
public class SlidingMenu extends ViewGroup {

    /** The menu lies on the left, the content slides right. */
    public static final int LEFT = 0;
    /** The menu lies on the right, the content slides left. */
    public static final int RIGHT = 1;

    /** A closed menu opens by a swipe from the edge of the content. */
    public static final int TOUCHMODE_MARGIN = 0;
    /** A closed menu opens by a swipe anywhere on the content. */
    public static final int TOUCHMODE_FULLSCREEN = 1;
    /** A closed menu does not open by swiping. */
    public static final int TOUCHMODE_NONE = 2;

    /** Width of the edge a swipe starts from in TOUCHMODE_MARGIN. */
    private static final int MARGIN_DP = 48;

    public interface OnOpenListener {
        public void onOpen();
    }

    private final FrameLayout mBehind;
    private final FrameLayout mAbove;
    private int mMode = LEFT;
    private int mBehindOffset;
    private float mBehindScrollScale;
    private int mTouchModeAbove;
    private Drawable mShadowDrawable;
    private Drawable mSecondaryShadowDrawable;
    private int mShadowWidth;
    private boolean mFadeEnabled;
    private float mFadeDegree;
    private final Paint mFadePaint = new Paint();
    private OnOpenListener mOnOpenListener;
    private final List<View> mIgnoredViews = new ArrayList<View>();

    /** 0 the content shows, 1 the menu, 2 the secondary side (the content slid the other way). */
    private int mSide;
    /** Horizontal offset of the content: 0 closed, plus or minus the menu width when open. */
    private int mOffset;

    /**
     * How far a finger must travel before a move counts as a drag, taken from the platform's
     * scaled touch slop.
     */
    private final int mTouchSlop;
    /**
     * MARGIN_DP converted to pixels; at a density of 2.0 this is 96 px.
     */
    private final int mMarginWidth;
    private float mDownX;
    private float mDownY;
    /**
     * The content offset at ACTION_DOWN; a drag adds the finger's horizontal travel to it.
     */
    private int mDownOffset;
    /** The current touch may move the content (set on ACTION_DOWN). */
    private boolean mTracking;
    /**
     * Set once a move passes the slop horizontally; while it is set, onLayout leaves mOffset
     * alone, so a layout pass in the middle of a drag does not snap the content back.
     */
    private boolean mDragging;

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMarginWidth = (int) (MARGIN_DP * context.getResources().getDisplayMetrics().density);
        mBehind = new FrameLayout(context);
        mAbove = new FrameLayout(context);
        // Hidden until the content moves, so a closed menu draws nothing and receives no touches.
        mBehind.setVisibility(View.INVISIBLE);
        // mBehind is added first, so it is drawn beneath mAbove and mAbove is offered touches
        // before it.
        addView(mBehind);
        addView(mAbove);
        setWillNotDraw(false);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SlidingMenu);
        // At construction the width is still 0, so the moveTo calls made by these setters return
        // early in layoutChildren and placement waits for onLayout.
        setMode(ta.getInt(R.styleable.SlidingMenu_mode, LEFT));
        int above = ta.getResourceId(R.styleable.SlidingMenu_viewAbove, 0);
        if (above != 0) {
            setContent(View.inflate(context, above, null));
        }
        int behind = ta.getResourceId(R.styleable.SlidingMenu_viewBehind, 0);
        if (behind != 0) {
            setMenu(View.inflate(context, behind, null));
        }
        setBehindOffset(ta.getDimensionPixelSize(R.styleable.SlidingMenu_behindOffset, 0));
        setBehindScrollScale(ta.getFloat(R.styleable.SlidingMenu_behindScrollScale, 0.33f));
        setTouchModeAbove(ta.getInt(R.styleable.SlidingMenu_touchModeAbove, TOUCHMODE_MARGIN));
        mShadowDrawable = ta.getDrawable(R.styleable.SlidingMenu_shadowDrawable);
        setShadowWidth(ta.getDimensionPixelSize(R.styleable.SlidingMenu_shadowWidth, 0));
        setFadeEnabled(ta.getBoolean(R.styleable.SlidingMenu_fadeEnabled, true));
        setFadeDegree(ta.getFloat(R.styleable.SlidingMenu_fadeDegree, 0.33f));
        ta.recycle();
    }

    public void setMenu(View v) {
        mBehind.removeAllViews();
        // A view that already has layout params keeps them; otherwise it fills the container, and
        // setContent does the same.
        mBehind.addView(v, v.getLayoutParams() != null ? v.getLayoutParams()
                : new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setContent(View v) {
        mAbove.removeAllViews();
        mAbove.addView(v, v.getLayoutParams() != null ? v.getLayoutParams()
                : new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** LEFT or RIGHT: the side the menu lies on. */
    public void setMode(int mode) {
        mMode = mode;
        // Re-applies the current side, so an open menu jumps to the offset for the new mode.
        moveTo(mSide);
    }

    /** Width in pixels of the content that stays visible while the menu is open. */
    public void setBehindOffset(int offset) {
        mBehindOffset = offset;
        // requestLayout is needed because the menu's measured width depends on the offset; moveTo
        // alone only repositions the children.
        requestLayout();
        moveTo(mSide);
    }

    /** How much the menu lags behind the content while it slides (0 moves it not at all). */
    public void setBehindScrollScale(float scale) {
        mBehindScrollScale = scale;
        moveTo(mSide);
    }

    public void setTouchModeAbove(int mode) {
        mTouchModeAbove = mode;
    }

    public void setShadowWidth(int width) {
        mShadowWidth = width;
        invalidate();
    }

    /** Shadow drawn along the content's edge while the secondary side is open. */
    public void setSecondaryShadowDrawable(int resId) {
        mSecondaryShadowDrawable = getContext().getResources().getDrawable(resId);
        invalidate();
    }

    public void setFadeEnabled(boolean enabled) {
        mFadeEnabled = enabled;
        invalidate();
    }

    /** Darkness, 0 to 1, laid over the menu while it is still covered; it clears as it opens. */
    public void setFadeDegree(float degree) {
        mFadeDegree = degree;
        invalidate();
    }

    public void setOnOpenListener(OnOpenListener listener) {
        mOnOpenListener = listener;
    }

    /** A swipe that starts on this view does not open the menu. */
    public void addIgnoredView(View v) {
        // Views stay in this list for the life of the menu; isInIgnoredView skips any view that is
        // no longer a descendant.
        mIgnoredViews.add(v);
    }

    public boolean isMenuShowing() {
        // Also true for the secondary side, so toggle from side 2 goes back to the content.
        return mSide != 0;
    }

    /** Opens the menu; the content moves at once (animate is not used). */
    public void showMenu(boolean animate) {
        moveTo(1);
    }

    public void showMenu() {
        showMenu(true);
    }

    public void showSecondaryMenu() {
        moveTo(2);
    }

    public void showContent() {
        moveTo(0);
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }

    private int getMenuWidth() {
        // Example: a width of 720 with behindOffset 120 gives a 600 px menu; an offset wider than
        // the view gives 0.
        return Math.max(0, getWidth() - mBehindOffset);
    }

    /** The content offset that shows the given side. */
    private int targetOffset(int side) {
        if (side == 0) {
            return 0;
        }
        // Example with a 600 px menu in LEFT mode: side 1 gives +600 (the content slides right)
        // and side 2 gives -600; RIGHT mode mirrors both.
        int dir = mMode == LEFT ? 1 : -1;
        return (side == 2 ? -dir : dir) * getMenuWidth();
    }

    private void moveTo(int side) {
        // opening is worked out before mSide changes, so the listener fires only on a move to an
        // open side from a different side, 1 to 2 included.
        boolean opening = side != 0 && side != mSide;
        mSide = side;
        mOffset = targetOffset(side);
        layoutChildren();
        if (opening && mOnOpenListener != null) {
            mOnOpenListener.onOpen();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 takes the spec's size for AT_MOST and EXACTLY and 0 for
        // UNSPECIFIED.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        mAbove.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), h);
        // The menu is measured at the menu width, matching the width layoutChildren gives it.
        mBehind.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - mBehindOffset),
                MeasureSpec.EXACTLY), h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // During a drag mOffset follows the finger, so a layout pass must not reset it to the
        // side's target.
        if (!mDragging) {
            mOffset = targetOffset(mSide);
        }
        layoutChildren();
    }

    /** Places the content at mOffset and the menu in the part the content uncovers. */
    private void layoutChildren() {
        int width = getWidth();
        int height = getHeight();
        if (width == 0) {
            return;
        }
        int menuWidth = getMenuWidth();
        mAbove.layout(mOffset, 0, mOffset + width, height);
        // At offset 0 the menu's side comes from the mode; otherwise it comes from the sign of the
        // offset, so side 2 puts the menu on the opposite edge.
        boolean onLeft = mOffset != 0 ? mOffset > 0 : mMode == LEFT;
        // lag is how far the menu still sits from its final place: with a 600 px menu, scale 0.33
        // and offset 300, lag is 99, so a left menu starts at -99 and reaches 0 when fully open; a
        // right menu is pushed toward the right edge by the same amount.
        int lag = (int) ((menuWidth - Math.abs(mOffset)) * mBehindScrollScale);
        int left = onLeft ? -lag : width - menuWidth + lag;
        mBehind.layout(left, 0, left + menuWidth, height);
        mBehind.setVisibility(mOffset == 0 ? View.INVISIBLE : View.VISIBLE);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mOffset == 0) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // edge is the content's exposed border: its left side when it has slid right, and its
        // right side (width + offset) when it has slid left.
        int edge = mOffset > 0 ? mOffset : width + mOffset;
        if (mFadeEnabled && getMenuWidth() > 0) {
            // covered is 1 when closed and 0 when fully open; with degree 0.33 at half open, the
            // alpha is (int)(0.33 * 0.5 * 255) = 42, giving black at alpha 42.
            float covered = 1f - Math.abs(mOffset) / (float) getMenuWidth();
            // & 0xff keeps the alpha within one byte before it is shifted into the top byte of the
            // colour.
            mFadePaint.setColor(((int) (mFadeDegree * covered * 255) & 0xff) << 24);
            if (mOffset > 0) {
                canvas.drawRect(0, 0, edge, height, mFadePaint);
            } else {
                canvas.drawRect(edge, 0, width, height, mFadePaint);
            }
        }
        // The primary shadow belongs to the mode's own direction (content slid right in LEFT mode,
        // left in RIGHT mode); the other direction uses the secondary shadow.
        Drawable shadow = (mOffset > 0) == (mMode == LEFT) ? mShadowDrawable : mSecondaryShadowDrawable;
        if (shadow != null && mShadowWidth > 0) {
            if (mOffset > 0) {
                // The shadow lies on the menu side of the edge, just outside the content.
                shadow.setBounds(edge - mShadowWidth, 0, edge, height);
            } else {
                shadow.setBounds(edge, 0, edge + mShadowWidth, height);
            }
            shadow.draw(canvas);
        }
    }

    private boolean isInIgnoredView(float x, float y) {
        // offsetDescendantRectToMyCoords turns each view's own bounds into this view's
        // coordinates, so they can be compared with the touch point.
        Rect rect = new Rect();
        for (View v : mIgnoredViews) {
            rect.set(0, 0, v.getWidth(), v.getHeight());
            try {
                offsetDescendantRectToMyCoords(v, rect);
            } catch (IllegalArgumentException e) {
                continue; // no longer on this screen
            }
            if (rect.contains((int) x, (int) y)) {
                return true;
            }
        }
        return false;
    }

    /** Whether a touch going down at (x, y) may move the content. */
    private boolean canTrack(float x, float y) {
        if (mSide != 0) {
            // While a side is open, only touches on the visible strip of content start tracking;
            // touches on the menu go to the menu's own views.
            return x >= mAbove.getLeft() && x < mAbove.getRight();
        }
        if (mTouchModeAbove == TOUCHMODE_NONE || isInIgnoredView(x, y)) {
            return false;
        }
        if (mTouchModeAbove == TOUCHMODE_MARGIN) {
            // Example with a 96 px margin on a 720 px view: LEFT accepts x up to 96 and RIGHT
            // accepts x from 624.
            return mMode == LEFT ? x <= mMarginWidth : x >= getWidth() - mMarginWidth;
        }
        return true;
    }

    private boolean startDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        // A drag starts only when horizontal travel exceeds the slop and also exceeds vertical
        // travel, so vertical scrolling inside the content keeps its touches; once set, mDragging
        // stays true until release or cancel.
        if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
            mDragging = true;
        }
        return mDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownOffset = mOffset;
                mDragging = false;
                mTracking = canTrack(mDownX, mDownY);
                // While the menu is open, the visible content takes no touches of its own.
                return mTracking && mSide != 0;
            case MotionEvent.ACTION_MOVE:
                // Returning true takes the rest of the gesture away from the children once a
                // horizontal drag begins, and onTouchEvent then receives the moves.
                return mTracking && startDrag(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A touch that no child consumed also arrives here; without tracking it is refused, so the
        // parent gets it.
        if (!mTracking) {
            return false;
        }
        // A drag aims for the side already open, or the primary menu when closed, so one drag
        // never crosses from one side to the other.
        int open = mSide == 2 ? 2 : 1;
        int target = targetOffset(open);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mDragging || startDrag(ev)) {
                    int offset = mDownOffset + (int) (ev.getX() - mDownX);
                    // Clamps the offset between 0 and target: with target 600, a finger position
                    // giving 700 stays at 600 and -50 stays at 0; with target -600 the range is
                    // -600 to 0.
                    mOffset = Math.max(Math.min(0, target), Math.min(Math.max(0, target), offset));
                    layoutChildren();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mDragging = false;
                    // Snaps open once past half the menu width: with target 600, a release at 301
                    // opens and a release at 300 closes.
                    moveTo(Math.abs(mOffset) * 2 > Math.abs(target) ? open : 0);
                } else if (mSide != 0) {
                    showContent(); // a tap on the content closes the menu
                }
                mTracking = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                mTracking = false;
                // A cancelled gesture returns the content to the side it was on.
                moveTo(mSide);
                break;
        }
        return true;
    }
}
