/*
 * Lets the user drag a child row of an expandable list to another row. The list hides the touched
 * row and shows a translucent bitmap copy of it in a separate window that follows the finger. The
 * list auto-scrolls when the finger moves far enough from the centre. A press starts a drag only
 * on a child row, inside the handle view that viewIdHitPosition checks, and only if the
 * DragNDropListener's onPick allows it. On release it reports the group and child the drag started
 * from and the group and child it ended over through onDrop, or calls onDropError when it ended
 * over no row.
 */
package com.ixnomex.commom.dragdrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.ixnomex.commom.pulltorefresh.Pull2RefreshHelper;
import com.ixnomex.utils.LogUtil;

public class DragNDropListView extends ExpandableListView implements
		DragViewTouchListener, Pull2RefreshHelper.PreferMotionListener {

	private static final String TAG = "DragNDropListView";
	/**
	 * 从第几项开始
	 * **/
	private static final int START_MOVE_POSITION = 4;
	/**
	 * 起始绝对位置
	 * **/
	private int mStartFlatPosition;
	/**
	 * 是否允许拖动
	 * **/
	private boolean mEnableDrag;
	/**
	 * 是否处于拖动模式
	 * **/
	private boolean mDragMode;
	/**
	 * 起始位置
	 * **/
	private int[] mStartPosition = new int[2];
	/**
	 * 结束位置
	 * **/
	private int[] mEndPosition = new int[2];

	private ImageView mDragView;
	/**
	 * Chosen so that y minus this value is the row's top in screen coordinates. For example,
	 * y=300, row top=260 and rawY=500 give 40-200=-160, so the overlay's y is 460.
	 */
	private int mDragPointOffset;
	private Bitmap mDragBitmap;
	/**
	 * Replaced in init by the scaled system slop. It is also the smallest auto-scroll speed the
	 * runnable acts on.
	 */
	private int mTouchSlop = 15;
	private int mDragViewHandleId;

	/**
	 * Reference y that auto-scroll distance is measured from. It is -1 when no gesture is active.
	 */
	private int mScrollBaseY = -1;
	private boolean isAutoScroll = false;

	private DragViewTouchListener mDragViewTouchListener;
	private Rect mHideViewFrame = new Rect();
	private DragNDropListener mListener;
	private Runnable mScrollRunnable;
	private int mScrollspeed;
	/**
	 * Distance of mScrollBaseY from the vertical middle of the list.
	 */
	private int mDelatBaseY;

	/**
	 * While true the overlay stays at x=0 and only follows the finger vertically.
	 */
	private boolean limitHorizontalDrag = true;

	private static final int MAX_SCROLL_SPEED = 70;

	public DragNDropListView(Context context) {
		super(context);
		init(context);
	}

	public DragNDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setDragViewTouchListener(this);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setOnScrollListener(mOnScrollListener);
	}

	/**
	 * 是否允许拖动
	 * **/
	public void setDragEnable(boolean enable) {
		mEnableDrag = enable;
	}

	public void setDragViewTouchListener(
			DragViewTouchListener dragViewTouchListener) {
		mDragViewTouchListener = dragViewTouchListener;
	}

	public void setDragViewHandleId(int id) {
		mDragViewHandleId = id;
	}

	@Override
	public boolean preferPullMontion() {
		// False for as long as a drag is in progress.
		return !mDragMode;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mEnableDrag) {
			return touchHandler(ev);
		} else {
			return super.onTouchEvent(ev);
		}
	}

	private OnScrollListener mOnScrollListener = new OnScrollListener() {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == SCROLL_STATE_IDLE) {
				getLastVisiblePosition();
				getAdapter().getCount();
			}

		}
	};

	/**
	 * 寻找点击的位置是跟那个Item接壤
	 * **/
	@Override
	public int viewIdHitPosition(MotionEvent ev, int id) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		// Header and footer counts bound the valid positions. With 1 header, 2 footers and 10
		// items, only positions 1 to 7 qualify.
		int topPadding = getHeaderViewsCount();
		int bottomPadding = getFooterViewsCount();
		int count = getCount();
		int itemnum = pointToPosition(x, y);
		if (itemnum == AdapterView.INVALID_POSITION || itemnum < topPadding
				|| itemnum >= (count - bottomPadding)) {
			return AdapterView.INVALID_POSITION;
		}
		int rawx = (int) ev.getRawX(), rawy = (int) ev.getRawY();
		// Child views are indexed from the first visible position, not from the adapter position.
		View item = getChildAt(itemnum - getFirstVisiblePosition());
		View dragview = null;
		// An id of 0 makes the whole row the handle.
		if (id == 0) {
			dragview = item;
		} else {
			dragview = item.findViewById(id);
		}
		if (dragview != null) {
			dragview.getLocationOnScreen(mTempLoc);
			// Strict comparisons, so a touch exactly on the handle's edge is a miss.
			if (rawx > mTempLoc[0]
					&& rawy > mTempLoc[1]
					&& rawx < mTempLoc[0] + dragview.getWidth()
					&& rawy < mTempLoc[1] + dragview.getHeight()) {
				return itemnum;
			}
		}
		return AdapterView.INVALID_POSITION;
	}

	/**
	 * 检查触摸点是否落在被隐藏的拖动Item上
	 * **/
	private boolean checkIsHideView(int x, int y) {
		// pointToPosition ignores invisible children, so the hidden dragged row has to be
		// hit-tested here by hand.
		int position = mStartFlatPosition - getFirstVisiblePosition();
		if (position >= 0 && position < getChildCount()) {
			View view = getChildAt(position);
			if (view != null) {
				view.getHitRect(mHideViewFrame);
				return mHideViewFrame.contains(x, y);
			}
		}
		return false;
	}

	private boolean touchHandler(MotionEvent ev) {
		int action = ev.getAction();
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		int flatPosition = pointToPosition(x, y);
		if (flatPosition == AdapterView.INVALID_POSITION && mDragMode) {
			if (checkIsHideView(x, y)) {
				flatPosition = mStartFlatPosition;
			}
		}
		long packedPosition = getExpandableListPosition(flatPosition);
		if (action == MotionEvent.ACTION_DOWN) {
			// A drag can start only on a child row and only when the press lands on the handle.
			if (ExpandableListView.getPackedPositionType(packedPosition) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
				if (mDragViewTouchListener != null
						&& mDragViewTouchListener.viewIdHitPosition(ev,
								mDragViewHandleId) != INVALID_POSITION) {
					mDragMode = true;
				}
			}

		}

		// Touches outside a drag get normal list handling, including scrolling and clicks.
		if (!mDragMode) {
			return super.onTouchEvent(ev);
		}

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mStartFlatPosition = flatPosition;
			mStartPosition[0] = getPackedPositionGroup(packedPosition);
			mStartPosition[1] = getPackedPositionChild(packedPosition);

			LogUtil.logd(
					TAG,
					"DragNDropListView Motion event ACTION_DOWN with mStartPosition "
							+ mStartPosition[0] + "," + mStartPosition[1]);

			// Skipped when the press maps to no list position. In that case no overlay is created.
			if (packedPosition != ExpandableListView.PACKED_POSITION_VALUE_NULL) {
				int index = flatPosition - getFirstVisiblePosition();
				View v = getChildAt(index);
				mDragPointOffset = y - v.getTop();
				mDragPointOffset -= ((int) ev.getRawY()) - y;
				// onPick can veto the drag. The press then falls back to normal list handling.
				if (mListener != null && !mListener.onPick(mStartPosition)) {
					mDragMode = false;
					return super.onTouchEvent(ev);
				}
				startDrag(index, y);
				drag(x, y);

			}

			// The press point becomes the auto-scroll reference, and scrolling starts at rest.
			mScrollBaseY = y;
			mScrollspeed = 0;
			mDelatBaseY = Math.abs(mScrollBaseY - getMeasuredHeight() / 2);
			break;
		case MotionEvent.ACTION_MOVE:
			// The reference moves to any point closer to the middle. Distance is then measured
			// from the most central point the finger has reached.
			if (Math.abs(y - getMeasuredHeight() / 2) < mDelatBaseY) {
				mScrollBaseY = y;
				mDelatBaseY = Math.abs(mScrollBaseY - getMeasuredHeight() / 2);
			}
			int deltaY = y - mScrollBaseY;
			int deltaRange;
			// The range is the room left between the reference and the edge the finger is moving
			// towards.
			if (deltaY > 0) {
				deltaRange = getMeasuredHeight() - mScrollBaseY;
			} else {
				deltaRange = mScrollBaseY;
			}
			if (deltaRange > 0) {
				int delta = Math.abs(deltaY);
				// Auto-scroll starts once the finger covers a quarter of that room. For example,
				// height 800, reference 400 and y=560 give range 400, threshold 100 and speed
				// 70*60/400=10.
				int deltaThreshold = deltaRange / 4;
				boolean needAutoScroll = delta > deltaThreshold;
				if (isAutoScroll) {
					if (needAutoScroll) {
						mScrollspeed = MAX_SCROLL_SPEED
								* (deltaY > 0 ? 1 : -1)
								* (Math.abs(deltaY) - deltaThreshold)
								/ (deltaRange * 1);
					} else {
						// The finger came back inside the threshold, so the running runnable stops
						// rescheduling itself.
						isAutoScroll = false;
						mScrollspeed = 0;
					}
				}else if (needAutoScroll) {
					isAutoScroll = true;
					// Starts at the touch slop, the smallest speed the runnable will scroll, in the
					// drag direction. The next move event sets the size.
					mScrollspeed = mTouchSlop * (deltaY > 0 ? 1 : -1);
					autoScroolListView();
				}				
			}else {
				isAutoScroll = false;
				mScrollspeed = 0;
			}
			// The overlay follows the finger on every move, scrolling or not.
			drag(x, y);
			if (mListener != null)
				mListener.onDrag(x, y);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		default:
			LogUtil.logd(TAG,
					"DragNDropListView Motion event ACTION_UP/ACTION_CANCEL");
			// UP, CANCEL and any other action all end the gesture and reset the scroll state.
			isAutoScroll = false;
			mScrollBaseY = -1;
			mScrollspeed = 0;
			if (mDragMode) {
				removeCallbacks(mScrollRunnable);
				mDragMode = false;

				// Dropping on a group header counts as dropping at child 0 of that group.
				if (getPackedPositionType(packedPosition) == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
					mEndPosition[0] = getPackedPositionGroup(packedPosition);
					mEndPosition[1] = 0;
				} else {
					mEndPosition[0] = getPackedPositionGroup(packedPosition);
					mEndPosition[1] = getPackedPositionChild(packedPosition);
				}
				// The hidden row is shown again and the overlay is removed before the listener is
				// told about the drop.
				stopDrag(mStartFlatPosition);
				// The drop counts only over a real position. The target group is expanded before
				// onDrop is called.
				if (packedPosition != ExpandableListView.PACKED_POSITION_VALUE_NULL && mEndPosition[0] >= 0) {
					expandGroup(mEndPosition[0], true);
					if (mListener != null
							&& !mListener.onDrop(mStartPosition, mEndPosition)) {
						LogUtil.loge(TAG, "DragNDropListView onDrop failed~");
					}
				} else {
					LogUtil.loge(TAG, "DragNDropListView onDropError");
					if (mListener != null) {
						mListener.onDropError(0);
					}
				}
			}
			break;
		}

		// While dragging, every event is consumed so the list itself does not scroll or click.
		return true;
	}

	/**
	 * The runnable is created once and reused. Each run scrolls by mScrollspeed over 1 ms, but
	 * only when the speed reaches the touch slop. It reposts itself every 1 ms until isAutoScroll
	 * is cleared.
	 */
	private void autoScroolListView() {
		if (mScrollRunnable == null) {
			mScrollRunnable = new Runnable() {

				@Override
				public void run() {
					if (Math.abs(mScrollspeed) >= mTouchSlop) {
						smoothScrollBy(mScrollspeed, 1);
					}
					if (isAutoScroll) {
						postDelayed(this, 1l);
					}
				}
			};
		}
		post(mScrollRunnable);
	}

	private int[] mTempLoc = new int[2];

	/**
	 * 拖动View
	 * **/
	private void drag(int x, int y) {
		// Does nothing when no overlay exists, such as when startDrag found no view.
		if (mDragView != null) {
			WindowManager.LayoutParams params = (WindowManager.LayoutParams) mDragView
					.getLayoutParams();
			if (!limitHorizontalDrag) {
				params.x = x;
			}
			// Uses the offset found on ACTION_DOWN, so the overlay keeps the finger's original
			// grip point on the row.
			params.y = y - mDragPointOffset;
			WindowManager windowManager = (WindowManager) getContext().getSystemService(
					Context.WINDOW_SERVICE);
			windowManager.updateViewLayout(mDragView, params);
		}
	}

	/**
	 * 开始拖动View
	 * **/
	private void startDrag(int index, int y) {
		// Hides the row, copies its image into a bitmap and shows that bitmap in its own window at
		// the row's screen position.
		View view = getChildAt(index);
		if (view == null)
			return;
		hideItem(view, mStartPosition);

		// hideItem has just turned on the drawing cache that this copy reads.
		mDragBitmap = Bitmap.createBitmap(view.getDrawingCache());

		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.gravity = Gravity.TOP;
		params.x = 0;
		params.y = y - mDragPointOffset;

		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// Not focusable or touchable, so touch events keep arriving at the list rather than the
		// overlay.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		params.format = PixelFormat.TRANSLUCENT;
		params.windowAnimations = 0;

		Context context = getContext();
		ImageView v = new ImageView(context);
		v.setImageBitmap(mDragBitmap);
		v.setAlpha(0.7f);
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(v, params);
		mDragView = v;
	}

	private void hideItem(View item, int[] potision) {
		item.setVisibility(View.INVISIBLE);
		item.setDrawingCacheEnabled(true);
	}

	/**
	 * Undoes hideItem. A null view is ignored.
	 */
	public void showItem(View item) {
		if (item != null) {
			item.setVisibility(View.VISIBLE);
			item.setDrawingCacheEnabled(false);
		}
	}

	private void stopDrag(int flatPosition) {
		// Converts to a child index. If the start row has scrolled off screen, only the overlay is
		// removed.
		flatPosition = flatPosition - getFirstVisiblePosition();
		if (mDragView != null) {
			if (flatPosition >= 0 && flatPosition < getChildCount()) {
				showItem(getChildAt(flatPosition));
			}
			mDragView.setVisibility(View.GONE);

			WindowManager windowManager = (WindowManager) getContext().getSystemService(
					Context.WINDOW_SERVICE);
			windowManager.removeView(mDragView);
			mDragView.setImageDrawable(null);
			mDragView = null;
		}
		if (mDragBitmap != null) {
			// The bitmap is recycled only after the overlay that showed it has been removed.
			mDragBitmap.recycle();
			mDragBitmap = null;
		}
	}

	/**
	 * Receives the onPick, onDrag, onDrop and onDropError callbacks. With none set, drags still
	 * run but are never vetoed or reported.
	 */
	public void setListeners(DragNDropListener mDropListener) {
		this.mListener = mDropListener;
	}

}
