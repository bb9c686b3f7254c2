/*
 * State and position are kept apart. mState is the menu that was asked for and changes at once in
 * setState, while mOffset is where the content stands. mOffset follows through the Scroller in
 * computeScroll, or follows the finger while dragging. Every move goes through setOffset, which
 * shifts the content view and makes visible only the menu on the side being revealed. A touch is
 * tracked from ACTION_DOWN in onInterceptTouchEvent and becomes a drag once horizontal travel
 * passes the slop; on release, settle picks a state from position and velocity. onLayout places
 * the content at its state's target only when no drag or animation is running.
 */
package com.prirator.common.widget.slidingmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * A container holding a left menu and a secondary (right) menu behind a content view. The content
 * slides right to reveal the left menu or left to reveal the secondary menu, leaving behindOffset
 * pixels of it visible. The open state changes at once when a show method is called; only the
 * position of the content is animated.
 */
public class SlidingMenu extends ViewGroup {

	/** Modes: which menus may open. */
	public static final int LEFT = 0, RIGHT = 1, LEFT_RIGHT = 2;

	/**
	 * Touch modes: a drag opens a menu only from the edge of the content (MARGIN), from anywhere
	 * on it (FULLSCREEN) or never (NONE).
	 */
	public static final int TOUCHMODE_MARGIN = 0, TOUCHMODE_FULLSCREEN = 1, TOUCHMODE_NONE = 2;

	/**
	 * Values of mState; targetOffset maps each one to a content offset.
	 */
	private static final int STATE_CONTENT = 0, STATE_MENU = 1, STATE_SECONDARY = 2;

	/**
	 * Width of the edge strip where a drag can begin in MARGIN mode, converted to px in the
	 * constructor, so 48 dp becomes 96 px at density 2.
	 */
	private static final int MARGIN_DP = 48;
	/**
	 * Length of the startScroll animation in milliseconds.
	 */
	private static final int DURATION = 250;

	/** Called when a menu starts to open. */
	public interface OnOpenListener {
		public void onOpen();
	}

	/** Called when a menu has finished opening. */
	public interface OnOpenedListener {
		public void onOpened();
	}

	private View mMenu;
	private View mSecondaryMenu;
	private View mContent;

	private int mMode = LEFT;
	private int mTouchMode = TOUCHMODE_MARGIN;
	private int mState = STATE_CONTENT;
	/** Current horizontal position of the content: positive shows the left menu. */
	private int mOffset;
	/**
	 * Pixels of content left visible while a menu is fully open; each menu's width is the view
	 * width minus this.
	 */
	private int mBehindOffset;
	private int mShadowWidth;
	private float mFadeDegree;

	private final Scroller mScroller;
	private final Paint mFadePaint = new Paint();
	private final GradientDrawable mLeftShadow;
	private final GradientDrawable mRightShadow;
	private final int mTouchSlop;
	private final int mMinFling;
	private final int mMargin;

	private VelocityTracker mVelocityTracker;
	private float mDownX, mDownY, mLastX;
	/**
	 * mTracking means this gesture may become a drag; mDragging means it is one and the content
	 * follows the finger; mOpenedPending means an onOpened call is owed once the content settles.
	 */
	private boolean mDragging, mTracking, mOpenedPending;

	private OnOpenListener mOpenListener;
	private OnOpenedListener mOpenedListener;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context, new DecelerateInterpolator());
		ViewConfiguration vc = ViewConfiguration.get(context);
		mTouchSlop = vc.getScaledTouchSlop();
		// Four times the system minimum, so only a clear flick overrides the half-way rule in
		// settle.
		mMinFling = vc.getScaledMinimumFlingVelocity() * 4;
		mMargin = (int) (MARGIN_DP * getResources().getDisplayMetrics().density + 0.5f);
		// Both shadows run from dark next to the content's edge to transparent away from it.
		int[] colors = { 0x66000000, 0x00000000 };
		mLeftShadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);
		mRightShadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
		mFadePaint.setColor(0xff000000);
	}

	public void setMode(int mode) {
		mMode = mode;
		// If the new mode forbids the menu that is open, the content is sent back first.
		if (!isEnabled(mState)) {
			showContent();
		}
		updateBehindVisibility();
	}

	public void setTouchModeAbove(int touchMode) {
		mTouchMode = touchMode;
	}

	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
		// A new behind offset changes the menu widths, so measure and layout must run again.
		requestLayout();
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	/** @param degree 0 (no dimming) to 1 (menu fully dark while closed) */
	public void setFadeDegree(float degree) {
		mFadeDegree = Math.max(0f, Math.min(1f, degree));
		invalidate();
	}

	public void setOnOpenListener(OnOpenListener listener) {
		mOpenListener = listener;
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		mOpenedListener = listener;
	}

	/** Sets the view that slides over the menus; it must not have a parent yet. */
	public void setContent(View view) {
		// Index -1 adds the content last, so it is drawn above both menus.
		mContent = swap(mContent, view, -1);
	}

	public void setMenu(int layoutRes) {
		setMenu(LayoutInflater.from(getContext()).inflate(layoutRes, this, false));
	}

	public void setMenu(View view) {
		mMenu = swap(mMenu, view, 0);
		updateBehindVisibility();
	}

	public View getMenu() {
		return mMenu;
	}

	public void setSecondaryMenu(int layoutRes) {
		setSecondaryMenu(LayoutInflater.from(getContext()).inflate(layoutRes, this, false));
	}

	public void setSecondaryMenu(View view) {
		// The secondary menu is inserted after the left menu but before the content, which keeps
		// the content drawn on top.
		mSecondaryMenu = swap(mSecondaryMenu, view, mMenu != null ? 1 : 0);
		updateBehindVisibility();
	}

	public View getSecondaryMenu() {
		return mSecondaryMenu;
	}

	/** Replaces old by view at index (-1: on top). */
	private View swap(View old, View view, int index) {
		if (old != null) {
			removeView(old);
		}
		// Children fill this view by these params, but onMeasure sets their real widths.
		addView(view, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return view;
	}

	/** @return true when either menu is open or opening */
	public boolean isMenuShowing() {
		return mState != STATE_CONTENT;
	}

	/** Opens the left menu when the content shows, otherwise returns to the content. */
	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		setState(STATE_MENU);
	}

	public void showSecondaryMenu() {
		setState(STATE_SECONDARY);
	}

	public void showContent() {
		setState(STATE_CONTENT);
	}

	/**
	 * A menu can open only if the mode allows its side and its view exists; the content state is
	 * always allowed.
	 */
	private boolean isEnabled(int state) {
		if (state == STATE_MENU) {
			return mMode != RIGHT && mMenu != null;
		} else if (state == STATE_SECONDARY) {
			return mMode != LEFT && mSecondaryMenu != null;
		}
		return true;
	}

	private void setState(int state) {
		if (!isEnabled(state)) {
			return;
		}
		int old = mState;
		int target = targetOffset(state);
		// Asking for a state already reached and at rest changes nothing, but a pending onOpened
		// is still delivered.
		if (state == old && target == mOffset && mScroller.isFinished()) {
			onSettled();
			return;
		}
		mState = state;
		// onOpen fires only on entering a menu state, not on asking for the same state again or on
		// closing.
		if (state != STATE_CONTENT && state != old && mOpenListener != null) {
			mOpenListener.onOpen();
		}
		// An onOpened is owed after any change into a menu state, stays owed when the same menu
		// state is asked for again, and is dropped when heading to the content.
		mOpenedPending = state != STATE_CONTENT && (state != old || mOpenedPending);
		// Before the first layout (width 0), or when there is nothing to travel, the offset is set
		// at once and onSettled runs now instead of after an animation.
		if (getWidth() == 0 || target == mOffset) {
			mScroller.abortAnimation();
			setOffset(target);
			onSettled();
		} else {
			// For example, going from offset 0 to a 300 px menu runs the scroller from 0 to 300
			// over 250 ms, and computeScroll applies each step.
			mScroller.startScroll(mOffset, 0, target - mOffset, 0, DURATION);
			invalidate();
		}
	}

	private int menuWidth() {
		// The width is clamped to 0, so a behind offset wider than the view gives an empty menu
		// rather than a negative one.
		return Math.max(0, getWidth() - mBehindOffset);
	}

	private int targetOffset(int state) {
		if (state == STATE_MENU) {
			return menuWidth();
		} else if (state == STATE_SECONDARY) {
			return -menuWidth();
		}
		return 0;
	}

	private void onSettled() {
		if (mOpenedPending) {
			mOpenedPending = false;
			if (mOpenedListener != null) {
				mOpenedListener.onOpened();
			}
		}
	}

	/** Moves the content to x, keeping the layout and the behind views in step. */
	private void setOffset(int x) {
		// The content is moved by the difference instead of being laid out again, so each drag or
		// animation step needs no layout pass.
		int dx = x - mOffset;
		mOffset = x;
		if (mContent != null && dx != 0) {
			mContent.offsetLeftAndRight(dx);
		}
		updateBehindVisibility();
		invalidate();
	}

	private void updateBehindVisibility() {
		setShown(mMenu, mOffset > 0);
		setShown(mSecondaryMenu, mOffset < 0);
	}

	private static void setShown(View v, boolean shown) {
		int visibility = shown ? VISIBLE : INVISIBLE;
		// Only visibilities that change are set, since this runs on every drag and animation step.
		if (v != null && v.getVisibility() != visibility) {
			v.setVisibility(visibility);
		}
	}

	@Override
	public void computeScroll() {
		// Each frame applies the scroller's position; invalidate keeps frames coming until it
		// finishes, and the last frame settles the state.
		if (!mScroller.isFinished() && mScroller.computeScrollOffset()) {
			setOffset(mScroller.getCurrX());
			if (mScroller.isFinished()) {
				onSettled();
			} else {
				invalidate();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		// Menus get the view width less the behind offset, e.g. 720 − 120 = 600 px, while the
		// content gets the full width.
		int menuW = MeasureSpec.makeMeasureSpec(Math.max(0, width - mBehindOffset), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child == mContent ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY) : menuW;
			child.measure(w, h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		// Outside a drag or animation, the content snaps to its state's target, which also follows
		// a change of width; during one, the live offset is kept.
		if (!mDragging && mScroller.isFinished()) {
			mOffset = targetOffset(mState);
			updateBehindVisibility();
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			if (child == mContent) {
				child.layout(mOffset, 0, mOffset + width, height);
			} else if (child == mSecondaryMenu) {
				// The secondary menu is aligned to the right, so its full width shows when the
				// content moves left.
				child.layout(width - w, 0, width, height);
			} else {
				child.layout(0, 0, w, height);
			}
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		// The shadow is drawn just before the content, outside the content's edge that faces the
		// open menu.
		if (child == mContent && mOffset != 0 && mShadowWidth > 0) {
			GradientDrawable shadow = mOffset > 0 ? mLeftShadow : mRightShadow;
			int edge = mOffset > 0 ? child.getLeft() - mShadowWidth : child.getRight();
			shadow.setBounds(edge, 0, edge + mShadowWidth, getHeight());
			shadow.draw(canvas);
		}
		boolean result = super.drawChild(canvas, child, drawingTime);
		if (child != mContent && mOffset != 0 && mFadeDegree > 0 && menuWidth() > 0) {
			// The dimming fades as the menu opens: with degree 0.6 and the content half open, the
			// alpha is (int)(255 × 0.6 × 0.5) = 76.
			float open = Math.min(1f, Math.abs(mOffset) / (float) menuWidth());
			mFadePaint.setAlpha((int) (255 * mFadeDegree * (1f - open)));
			if (child == mMenu && mOffset > 0) {
				// Only the revealed part of the menu is dimmed, from the view's edge to the
				// content's edge.
				canvas.drawRect(0, 0, mOffset, getHeight(), mFadePaint);
			} else if (child == mSecondaryMenu && mOffset < 0) {
				canvas.drawRect(getWidth() + mOffset, 0, getWidth(), getHeight(), mFadePaint);
			}
		}
		return result;
	}

	/** @return true when x lies on the part of the content still visible */
	private boolean onContent(float x) {
		// Uses the content's current bounds, which move with the offset.
		return mContent != null && x >= mContent.getLeft() && x < mContent.getRight();
	}

	/** @return true when a drag from x may start while the content shows */
	private boolean canStartDrag(float x) {
		if (mTouchMode == TOUCHMODE_NONE) {
			return false;
		} else if (mTouchMode == TOUCHMODE_FULLSCREEN) {
			return true;
		}
		// In MARGIN mode the drag must begin within mMargin of the side whose menu is allowed to
		// open.
		return (isEnabled(STATE_MENU) && x < mMargin)
				|| (isEnabled(STATE_SECONDARY) && x > getWidth() - mMargin);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			mDownX = mLastX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			// While a menu is open, only touches on the content strip are tracked, and other
			// touches go to the menu.
			mTracking = isMenuShowing() ? onContent(mDownX) : canStartDrag(mDownX);
			// While a menu is open the visible strip of content only closes it.
			return mTracking && isMenuShowing();
		} else if (action == MotionEvent.ACTION_MOVE && mTracking) {
			// The drag starts inside checkDragStart, and from then on this view takes the rest of
			// the gesture.
			return checkDragStart(ev);
		}
		return mDragging;
	}

	private boolean checkDragStart(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		if (mTouchMode == TOUCHMODE_NONE) {
			return false;
		}
		// A drag needs horizontal travel past the slop that also exceeds the vertical travel;
		// while the content shows, the menu in the dragged direction must be allowed.
		if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
			boolean right = dx > 0;
			if (isMenuShowing() || isEnabled(right ? STATE_MENU : STATE_SECONDARY)) {
				mDragging = true;
				mScroller.abortAnimation();
				mLastX = ev.getX();
				// Keeps parent views, such as scrolling lists, from taking the gesture once the
				// drag has begun.
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
		} else if (Math.abs(dy) > mTouchSlop && !isMenuShowing()) {
			// A mostly vertical move before any drag ends tracking and leaves the gesture to the
			// content's own scrolling; with a menu open, tracking stays on so a tap can still
			// close it.
			mTracking = false;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mTracking && !mDragging) {
			return false;
		}
		// The tracker lives for one gesture and is recycled in endTouch.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE:
			// A gesture that reaches this view without passing through interception still has to
			// pass the slop check before anything moves.
			if (!mDragging && !checkDragStart(ev)) {
				return true;
			}
			// The content moves within the allowed range, and a side whose menu is not allowed
			// clamps at 0.
			int min = isEnabled(STATE_SECONDARY) ? -menuWidth() : 0;
			int max = isEnabled(STATE_MENU) ? menuWidth() : 0;
			// The move is measured from the last event, and mLastX was reset when the drag began,
			// so the content does not jump by the slop already travelled.
			int x = (int) (mOffset + ev.getX() - mLastX);
			mLastX = ev.getX();
			setOffset(Math.max(min, Math.min(max, x)));
			return true;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				// Velocity is in pixels per second, the unit settle compares with mMinFling.
				mVelocityTracker.computeCurrentVelocity(1000);
				settle(mVelocityTracker.getXVelocity());
			} else if (isMenuShowing()) {
				showContent();
			}
			endTouch();
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				// A cancelled drag has no fling, so it settles by position alone.
				settle(0);
			}
			endTouch();
			return true;
		}
		return true;
	}

	/** Picks the state a released drag ends in, from its position and fling velocity. */
	private void settle(float velocity) {
		// With a 600 px menu, half is 300, so without a fling an offset of 301 opens the left menu
		// and 300 returns to the content.
		int half = menuWidth() / 2;
		int state;
		// A fling decides by direction: a right fling opens the left menu, or returns to the
		// content if the content is left of 0, and a left fling does the reverse; for example,
		// offset −50 flung right goes to the content.
		if (Math.abs(velocity) > mMinFling) {
			if (velocity > 0) {
				state = mOffset >= 0 ? STATE_MENU : STATE_CONTENT;
			} else {
				state = mOffset <= 0 ? STATE_SECONDARY : STATE_CONTENT;
			}
		} else if (mOffset > half) {
			state = STATE_MENU;
		} else if (mOffset < -half) {
			state = STATE_SECONDARY;
		} else {
			state = STATE_CONTENT;
		}
		// Cleared before setState, so onLayout can snap to the target again once the animation
		// ends.
		mDragging = false;
		if (!isEnabled(state)) {
			// A state whose menu is not allowed falls back to the content.
			state = STATE_CONTENT;
		}
		setState(state);
	}

	private void endTouch() {
		// Runs at the end of every gesture, so the next ACTION_DOWN starts from a clean state.
		mDragging = false;
		mTracking = false;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

}
