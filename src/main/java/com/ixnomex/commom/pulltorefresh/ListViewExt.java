/*
 * A ListView that adds a pull-down header for refreshing and a pull-up footer for loading more.
 * onTouchEvent turns vertical drags into header or footer height changes. On release, a reset
 * method starts a Scroller, and computeScroll applies each animation step as the new height.
 * curScrollMotion records which end owns the current drag, and iScrollWhich records which end the
 * Scroller is animating. Callers finish with stopRefresh or stopLoad, which move state 2 back to 0
 * and collapse the view; item click positions are shifted so the header row is not counted.
 */
package com.ixnomex.commom.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.ixnomex.baseifire.R;
import com.ixnomex.utils.LogUtil;

public class ListViewExt extends ListView {

    /**
     * Finger travel is multiplied by this before it resizes the header or footer, so a 100 px drag
     * adds 70 px.
     */
    private static final float OFFSET_Y = 0.7f;
    /**
     * Duration in milliseconds of the Scroller animation that settles the header or footer height
     * after release.
     */
    private static final int RESUME_DURATION = 200;

    /**
     * here is the description of iScrollWhich
     */
    private static final int SCROLL_NONE = 0;
    /**
     * These values are shared by curScrollMotion (the drag owner) and iScrollWhich (the animation
     * target).
     */
    private static final int SCROLL_HEADER = 1;
    private static final int SCROLL_FOOTER = 2;

    /**
     * configure headerView
     */
    private HeaderView mHeaderView = null;
    private RelativeLayout mHeaderContent = null;
    /**
     * Pull threshold in pixels: releasing at or beyond it arms a refresh, and dragging caps the
     * height at 1.5 times this value.
     */
    private int iHeaderHeight = 0;

    /**
     * configure mFooterView
     */
    private FooterView mFooterView = null;
    private RelativeLayout mFooterContent = null;
    private int iFooterHeight = 0;

    /**
     * current state
     */
    private int iScrollWhich = SCROLL_NONE;
    /**
     * Set by updateHeaderState or updateFooterState when a drag binds to one end, and cleared by
     * resetHeader or resetFooter.
     */
    private int curScrollMotion = SCROLL_NONE;
    /**
     * Zero or less means no cap is applied in onMeasure.
     */
    private int mCustomMaxHeight;

    /**
     * One-shot flag that computeScroll consumes to notify an external listener once the reset
     * animation finishes.
     */
    private boolean iUpdate = false;

    /**
     * used to scroll to some specific position
     */
    private Scroller mScroller = null;

    /**
     * used to record down position
     */
    private float iLastY = 0.0f;
    private float iDeltaY = 0.0f;
    /**
     * The default is replaced by the platform's scaled touch slop in initView.
     */
    private int mTouchSlop = 15;

    private boolean mEnableRefresh = false;
    private boolean mEnableLoad = false;

    /**
     * When true, a release past the threshold sets state 0 and calls the listener after the
     * collapse animation, instead of holding the view in state 2.
     */
    private boolean mUseExternalLoading = false;
    private boolean mUseExternalRefresh = false;

    private OnRefreshListener mRefreshListener;
    private OnLoadingListener mLoadingListener;

    /**
     * The caller's listener; it is only called through mInternalItemClickListener with
     * header-adjusted positions.
     */
    private OnItemClickListener mExtenalListener;

    public ListViewExt(Context context) {
        super(context);
        initView(context);
    }

    public ListViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ListViewExt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * The Scroller and slop must exist before any touch arrives, and the header is added here so
     * it precedes any adapter.
     */
    private void initView(Context context) {
        mScroller = new Scroller(context, new LinearInterpolator());
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        initHeaderView(context);
        initFooterView(context);
    }

    public void setMaxHeight(int height) {
        this.mCustomMaxHeight = height;
    }

    public void setEnableRefresh(boolean ret) {
        this.mEnableRefresh = ret;
    }

    public void setEnableLoad(boolean ret) {
        this.mEnableLoad = ret;
    }

    public void setUseExternalLoading(boolean ret) {
        this.mUseExternalLoading = ret;
    }

    public void setUseExternalRefresh(boolean ret) {
        this.mUseExternalRefresh = ret;
    }

    public void setLoadingListener(OnLoadingListener loadListener) {
        this.mLoadingListener = loadListener;
    }

    public void setRefreshListener(OnRefreshListener refreshListener) {
        this.mRefreshListener = refreshListener;
    }

    public HeaderView getHeaderView() {
        return mHeaderView;
    }

    public FooterView getFooterView() {
        return mFooterView;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added once, before super.setAdapter, so repeated calls do not duplicate
        // it. The adapter ends up wrapped in a HeaderViewListAdapter, which notifyExternal casts
        // to.
        if (getFooterViewsCount() == 0) {
            addFooterView(mFooterView);
        }
        super.setAdapter(adapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // This only shrinks the offered height and keeps its mode. For example, a cap of 400 with
        // a spec size of 1000 measures at 400, while a cap of 1200 leaves the spec unchanged.
        if (mCustomMaxHeight > 0 && mCustomMaxHeight < MeasureSpec.getSize(heightMeasureSpec)) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mCustomMaxHeight, MeasureSpec.getMode(heightMeasureSpec));
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 记录手指按下时的屏幕坐标
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Recording the down position here keeps iLastY set even when a child consumes
            // ACTION_DOWN and onTouchEvent never sees it.
            iLastY = ev.getY();

        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                iLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down since the last recorded position.
                iDeltaY = ev.getY() - iLastY;

                // Until a drag is bound, iLastY is not advanced, so small moves accumulate until
                // they reach the slop. Once an end owns the drag, every move counts.
                if (curScrollMotion != SCROLL_NONE || Math.abs(iDeltaY) >= mTouchSlop) {
                    iLastY = ev.getY();

                    // The header is tried first. It keeps shrinking while it has height even on
                    // upward moves, and the early return stops the footer from also reacting to
                    // the same move.
                    if (mEnableRefresh && canHeaderPull() && (iDeltaY > 0 || mHeaderView.getHeaderHeight() > 0)) {
                        updateHeaderState(iDeltaY * OFFSET_Y);
                        return super.onTouchEvent(ev);
                    } else if (curScrollMotion == SCROLL_HEADER) {
                        curScrollMotion = SCROLL_NONE;
                        break;
                    }

                    // This mirrors the header case with a negated delta, so an upward drag grows
                    // the footer.
                    if (mEnableLoad && canFooterPull() && (iDeltaY < 0 || mFooterView.getFooterHeight() > 0))
                        updateFooterState(-iDeltaY * OFFSET_Y);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Only the end that owns the drag is processed on release or cancel.
                if (mEnableRefresh && curScrollMotion == SCROLL_HEADER) {
                    if (mHeaderView.getHeaderHeight() > iHeaderHeight) {
                        if (mUseExternalRefresh) {
                            mHeaderView.setHeaderState(0);
                        } else {
                            // 2: refreshing
                            mHeaderView.setHeaderState(2);
                        }

                        // A footer in option 1 is hidden during an internal refresh. stopRefresh
                        // shows it again.
                        if (!mUseExternalRefresh && (mFooterView.getFooterViewOptions() == 1))
                            mFooterView.hide();
                    }
                    // This runs whether or not the threshold was crossed. Below the threshold the
                    // header collapses to 0 with no notification.
                    resetHeader();
                }

                if (mEnableLoad && curScrollMotion == SCROLL_FOOTER) {
                    if (mFooterView.getFooterHeight() > iFooterHeight) {
                        if (mUseExternalLoading) {
                            mFooterView.setFooterState(0);
                        } else {
                            // 2: loading
                            mFooterView.setFooterState(2);
                        }
                    }
                    resetFooter();
                }
                break;
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, its current y becomes the height of whichever end iScrollWhich
        // names.
        if (mScroller.computeScrollOffset()) {
            if (iScrollWhich == SCROLL_HEADER) {
                mHeaderView.setHeaderHeight(mScroller.getCurrY());
            } else if (iScrollWhich == SCROLL_FOOTER) {
                mFooterView.setFooterHeight(mScroller.getCurrY());
            }
        } else {
            if (iUpdate) {
                // Clearing the flag first limits the listener to one call per reset, because
                // computeScroll keeps being called after the animation ends.
                iUpdate = false;

                if ((iScrollWhich == SCROLL_HEADER) && mUseExternalRefresh) {
                    notifyExternal(SCROLL_HEADER);
                } else if ((iScrollWhich == SCROLL_FOOTER) && mUseExternalLoading) {
                    notifyExternal(SCROLL_FOOTER);
                }

            }
        }
        super.computeScroll();
    }

    /**
     * 是否可以ListView头下拉
     */
    private boolean canHeaderPull() {
        // && binds tighter than ||: the drag either starts idle with the first row (the header)
        // visible, or the header already owns it.
        return curScrollMotion == SCROLL_NONE && isFirstItemShown() || curScrollMotion == SCROLL_HEADER;
    }

    /**
     * 是否可以ListView尾上拉
     */
    private boolean canFooterPull() {
        return curScrollMotion == SCROLL_NONE && isLastItemShown() || curScrollMotion == SCROLL_FOOTER;
    }

    /**
     * first item shown
     */
    private boolean isFirstItemShown() {
        return getFirstVisiblePosition() == 0;
    }

    /**
     * last item shown
     */
    private boolean isLastItemShown() {
        // getCount includes header and footer rows, so this is true once the footer row is
        // visible.
        return getLastVisiblePosition() == (getCount() - 1);
    }

    private void initHeaderView(Context context) {
        mHeaderView = new HeaderView(context);
        mHeaderContent = (RelativeLayout) mHeaderView.findViewById(R.id.header_content);
        addHeaderView(mHeaderView);
        // The footer reads the same dimension, so both ends share one threshold.
        iHeaderHeight = context.getResources().getDimensionPixelOffset(R.dimen.height_listview_pull2refresh);

        LogUtil.logd("iHeaderHeight = " + iHeaderHeight);
    }

    private void initFooterView(Context context) {
        mFooterView = new FooterView(context);
        mFooterContent = (RelativeLayout) mFooterView.findViewById(R.id.footer_content);
        // An option-1 footer in state 0 starts loading on a click instead of a pull. In external
        // mode the listener is notified at once, with no animation.
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((mFooterView.getFooterViewOptions() == 1) && (mFooterView.getCurrentState() == 0)) {
                    if (mUseExternalLoading) {
                        mFooterView.setFooterState(2);
                        notifyExternal(SCROLL_FOOTER);
                    } else {
                        mFooterView.setFooterState(2);
                    }
                }

            }
        });
        iFooterHeight = context.getResources().getDimensionPixelOffset(R.dimen.height_listview_pull2refresh);
        LogUtil.logd("iFooterHeight = " + iFooterHeight);
    }

    /**
     * This acts only while refreshing. resetHeader then animates to 0 because the state is no
     * longer 2, and an option-1 footer hidden at release is shown again.
     */
    public void stopRefresh() {
        if (mHeaderView.getCurrentState() == 2) {
            mHeaderView.setHeaderState(0);
            resetHeader();

            if (mFooterView.getFooterViewOptions() == 1)
                mFooterView.show();
        }
    }

    public void setFooterMode(int mode) {
        mFooterView.setFooterViewOptions(mode);
    }

    /**
     * stop load more, reset footer view
     */
    public void stopLoad() {
        // This acts only in loading state 2; the reset then collapses the footer to 0.
        if (mFooterView.getCurrentState() == 2) {
            mFooterView.setFooterState(0);
            resetFooter();
        }
    }

    /**
     * update header state while receiving ACTION_MOVE event
     */
    private void updateHeaderState(float delta) {
        // The new height is clamped at 1.5 times the threshold. For example, with a threshold of
        // 100, height 120 and delta 49 give min(169, 150) = 150. A negative delta shrinks the
        // header.
        int height = (int) (Math.min(delta + mHeaderView.getHeaderHeight(), iHeaderHeight * 1.5f));
        mHeaderView.setHeaderHeight(height);

        // State 2 is left untouched during a drag; otherwise the state is 1 at or past the
        // threshold and 0 below it.
        if (mHeaderView.getCurrentState() != 2) {
            if (mHeaderView.getHeaderHeight() >= iHeaderHeight)
                mHeaderView.setHeaderState(1);
            else
                mHeaderView.setHeaderState(0);
        }
        // The motion is claimed only from idle, also while refreshing (state 2).
        if (curScrollMotion == SCROLL_NONE) curScrollMotion = SCROLL_HEADER;
    }

    /**
     * update footer state while receiving ACTION_MOVE event
     */
    private void updateFooterState(float delta) {
        // An option-1 footer never stretches, because it is driven by clicks.
        if (mFooterView.getFooterViewOptions() == 1)
            return;

        double value = delta + mFooterView.getFooterHeight();
        value = Math.min(value, iFooterHeight * 1.5);
        int height = (int) value;

        mFooterView.setFooterHeight(height);

        if (mFooterView.getCurrentState() != 2) {
            if (mFooterView.getFooterHeight() >= iFooterHeight)
                mFooterView.setFooterState(1);
            else
                mFooterView.setFooterState(0);
            // Unlike the header, the footer claims the drag only when it is not in state 2.
            if (curScrollMotion == SCROLL_NONE) curScrollMotion = SCROLL_FOOTER;
        }
    }

    /**
     * reset header view when its pulled some distance
     */
    private void resetHeader() {
        // Ownership is cleared before the early returns so the next drag starts unbound.
        curScrollMotion = SCROLL_NONE;

        int height = mHeaderView.getHeaderHeight();
        if (height == 0) return;

        int finalHeight = 0;
        // In state 2 the header settles at the threshold; otherwise it collapses to 0. For
        // example, height 150, threshold 100 and state 2 scroll from 150 by -50.
        if (height >= iHeaderHeight && mHeaderView.getCurrentState() == 2)
            finalHeight = iHeaderHeight;

        iScrollWhich = SCROLL_HEADER;
        // Only releases at or past the threshold lead to an external notification in
        // computeScroll.
        iUpdate = (height >= iHeaderHeight);

        mScroller.startScroll(0, height, 0, finalHeight - height, RESUME_DURATION);
        // invalidate schedules a draw, which drives computeScroll through the animation.
        invalidate();
    }

    /**
     * reset footer view when its pulled some distance
     */
    private void resetFooter() {
        curScrollMotion = SCROLL_NONE;

        int height = mFooterView.getFooterHeight();

        if (height == 0) return;
        // An option-1 footer is never animated back.
        if (mFooterView.getFooterViewOptions() == 1)
            return;

        int finalHeight = 0;
        if (height >= iFooterHeight && mFooterView.getCurrentState() == 2)
            finalHeight = iFooterHeight;

        iScrollWhich = SCROLL_FOOTER;
        iUpdate = (height >= iFooterHeight);

        mScroller.startScroll(0, height, 0, finalHeight - height, RESUME_DURATION);
        invalidate();
    }

    /**
     * The cast relies on the header added in initHeaderView making the list wrap the adapter.
     * Listeners receive the caller's own adapter, and a null listener is skipped.
     */
    private void notifyExternal(int which) {
        switch (which) {
            case SCROLL_HEADER:
                if (mRefreshListener != null) {
                    HeaderViewListAdapter adapter = (HeaderViewListAdapter) getAdapter();
                    mRefreshListener.onRefreshing(adapter.getWrappedAdapter());
                }
                break;
            case SCROLL_FOOTER:
                if (mLoadingListener != null) {
                    HeaderViewListAdapter adapter = (HeaderViewListAdapter) getAdapter();
                    mLoadingListener.onLoading(adapter.getWrappedAdapter());
                }
                break;
        }
    }

    private OnItemClickListener mInternalItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Header rows are ignored and later positions are shifted. For example, with one
            // header, list position 3 is reported as 2.
            if (position < getHeaderViewsCount()) return;
            mExtenalListener.onItemClick(adapterView, view, position - getHeaderViewsCount(), id);
        }
    };

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        // A null listener is ignored, so the previous external listener stays active.
        if (listener == null) return;
        mExtenalListener = listener;
        super.setOnItemClickListener(mInternalItemClickListener);
    }

    public interface OnRefreshListener {
        void onRefreshing(ListAdapter adapter);
    }

    public interface OnLoadingListener {
        void onLoading(ListAdapter adapter);
    }

}
