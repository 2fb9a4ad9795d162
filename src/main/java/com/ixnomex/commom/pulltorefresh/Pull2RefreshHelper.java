/*
 * Adds pull-down refresh and pull-up loading to a ListView by putting a HeaderView and a
 * FooterView into it and listening to its touch events. Each move event resizes the header or
 * footer by 0.7 of the finger travel, capped at 1.5 times a height read from a dimension resource.
 * On release, a Scroller animates the height back, stepped by posting the holder itself as a
 * Runnable to the list. When the pull reached full height and external handling is on, the refresh
 * or loading listener receives the adapter once the animation ends. Callers end a cycle with
 * stopRefresh or stopLoad, and should set adapters through the holder so the footer gets added.
 */
package com.ixnomex.commom.pulltorefresh;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.ixnomex.baseifire.R;
import com.ixnomex.utils.LogUtil;

/**
 * 下拉刷新，上拉加载说帮助类
 *
 */
public class Pull2RefreshHelper {

    /**
     * 实现下拉刷新和上拉加载的列表
     *
     * @param view       实际的内容列表
     * @param enabledPdr 下拉刷新是否使用
     * @param enabledPuL 上拉加载是否使用
     * @return 返回支持下拉刷新和上拉加载的辅助类
     */
    public static Pull2RefreshHolder extendListView(ListView view, boolean enabledPdr, boolean enabledPuL) {
        // The enable flag and the external-handling flag take the same argument, so an enabled
        // pull always hands its work to the listeners. No listeners are set yet, and
        // notifyExternal skips null ones until setRefreshListener or setLoadingListener is called.
        Pull2RefreshHolder holder = new Pull2RefreshHolder(view);
        // 下拉刷新是否可用
        holder.setEnableRefresh(enabledPdr);

        // 是否由外部监听器处理下拉刷新
        holder.setUseExternalRefresh(enabledPdr);

        // 上拉加载是否可用
        holder.setEnableLoad(enabledPuL);

        // 是否由外部监听器处理上拉加载
        holder.setUseExternalLoading(enabledPuL);
        return holder;
    }

    /**
     * Owns all pull state for one list; the constructor must run first because it installs the
     * touch listener and adds the header view before any adapter is set.
     */
    public static class Pull2RefreshHolder implements View.OnTouchListener, Runnable {
        /**
         * Sentinel for "no down position recorded"; ACTION_MOVE replaces it with the current Y, so
         * a gesture whose down event never arrived still starts from zero travel.
         */
        private static final float INVALID_DONW = -9999.0f;

        /**
         * Duration in milliseconds of the Scroller animation that returns the header or footer to
         * its resting height.
         */
        private static final int RESUME_DURATION = 200;
        private static final int SCROLL_NONE = 0;
        private static final int SCROLL_HEADER = 1;
        private static final int SCROLL_FOOTER = 2;
        /**
         * Scale applied to finger travel, so a 100 px drag grows the header by 70 px.
         */
        private static final float OFFSET_Y = 0.7f;

        private ListView mListView;
        private HeaderView mHeaderView = null;
        private RelativeLayout mHeaderContent = null;
        /**
         * Full pull height from R.dimen.height_listview_pull2refresh; reaching it moves the header
         * to state 1, and 1.5 times it is the drag cap.
         */
        private int iHeaderHeight = 0;

        private FooterView mFooterView = null;
        private RelativeLayout mFooterContent = null;
        private int iFooterHeight = 0;

        /**
         * Which view the running Scroller animation resizes; set by resetHeader or resetFooter and
         * read on every animation step.
         */
        private int iScrollWhich = SCROLL_NONE;
        /**
         * Which view the current gesture is dragging; once it is not SCROLL_NONE, moves keep going
         * to that view even after the list leaves its first or last item.
         */
        private int curScrollMotion = SCROLL_NONE;
        /**
         * Set when a reset starts from at least full height; computeScroll clears it and notifies
         * the listener once when the animation finishes.
         */
        private boolean iUpdate = false;

        private Scroller mScroller = null;

        private float iLastY = INVALID_DONW;
        private float iDeltaY = 0;
        /**
         * Fallback only; initView replaces it with the platform's scaled touch slop.
         */
        private int mTouchSlop = 15;

        private boolean mEnableRefresh = false;
        private boolean mEnableLoad = false;

        private boolean mUseExternalLoading = false;
        private boolean mUseExternalRefresh = false;

        private OnLoadingListener<?> mLoadingListener;
        private OnRefreshListener<?> mRefreshListener;
        private AdapterView.OnItemClickListener mExtenalListener;
        private PreferMotionListener mPreferMotionListener;

        public ListView getListView() {
            return mListView;
        }

        public Pull2RefreshHolder(ListView view) {
            mListView = view;
            mListView.setOnTouchListener(this);
            initView(mListView.getContext());
        }

        public void setEnableRefresh(boolean enable) {
            mEnableRefresh = enable;
        }

        public void setEnableLoad(boolean enable) {
            mEnableLoad = enable;
        }

        public void setUseExternalLoading(boolean enable) {
            mUseExternalLoading = enable;
        }

        public void setUseExternalRefresh(boolean enable) {
            mUseExternalRefresh = enable;
        }

        public void setLoadingListener(OnLoadingListener<?> listener) {
            mLoadingListener = listener;
        }

        public void setRefreshListener(OnRefreshListener<?> listener) {
            mRefreshListener = listener;
        }

        public void setPreferMotionListener(PreferMotionListener listener) {
            mPreferMotionListener = listener;
        }

        private void initView(Context context) {
            mScroller = new Scroller(context, new LinearInterpolator());
            // Moves shorter than this slop, measured from the last accepted Y, do not start a
            // pull, which leaves small taps and jitters to the list.
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            initHeaderView(context);
            initFooterView(context);
        }

        public void setAdapter(ListAdapter adapter) {
            // Only adds the footer if the list has no footer views yet, so repeated setAdapter
            // calls do not stack footers; another footer added elsewhere also blocks this one.
            if (mListView.getFooterViewsCount() == 0) {
                mListView.addFooterView(mFooterView);
            }

            mListView.setAdapter(adapter);
        }

        public void setAdapter(ExpandableListAdapter adapter) {
            // For a plain ListView this overload does nothing, neither adding the footer nor
            // setting the adapter.
            if (mListView instanceof ExpandableListView) {
                if (mListView.getFooterViewsCount() == 0) {
                    mListView.addFooterView(mFooterView);
                }

                ((ExpandableListView) mListView).setAdapter(adapter);
            }
        }

        private boolean canHeaderPull() {
            // A pull can start only while the first row, which is the header itself, is visible,
            // and can continue once a header motion has begun regardless of position.
            return (((curScrollMotion == SCROLL_NONE) && (isFirstItemShown())) || (curScrollMotion == SCROLL_HEADER));
        }

        private boolean canFooterPull() {
            return (((curScrollMotion == SCROLL_NONE) && (isLastItemShown())) || (curScrollMotion == SCROLL_FOOTER));
        }

        private boolean isFirstItemShown() {
            return (mListView.getFirstVisiblePosition() == 0);
        }

        private boolean isLastItemShown() {
            // getCount includes the header and footer rows, so with 10 items the count is 12 and
            // the footer row at position 11 must be visible.
            return (mListView.getLastVisiblePosition() == (mListView.getCount() - 1));
        }

        private void initHeaderView(Context context) {
            mHeaderView = new HeaderView(context);
            mHeaderContent = (RelativeLayout) mHeaderView
                    .findViewById(R.id.header_content);
            mListView.addHeaderView(mHeaderView);
            iHeaderHeight = context.getResources().getDimensionPixelOffset(
                    R.dimen.height_listview_pull2refresh);
            LogUtil.logd("iHeaderHeight = " + iHeaderHeight);
        }

        private void initFooterView(Context context) {
            mFooterView = new FooterView(context);
            mFooterContent = (RelativeLayout) mFooterView
                    .findViewById(R.id.footer_content);

            // 底部选项为 1 时，点击底部触发加载
            mFooterContent.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if ((mFooterView.getFooterViewOptions() == 1)
                            && mFooterView.getCurrentState() == 0) {
                        if (mUseExternalLoading) {
                            mFooterView.setFooterState(2);
                            notifyExternal(SCROLL_FOOTER);
                        } else {
                            mFooterView.setFooterState(2);
                        }
                    }
                }
            });
            iFooterHeight = context.getResources().getDimensionPixelOffset(
                    R.dimen.height_listview_pull2refresh);
            LogUtil.logd("iFooterHeight = " + iFooterHeight);

        }

        public void stopRefresh() {
            // The header only resets in state 2. The state is set to 0 before resetHeader, so the header
            // collapses to 0 instead of holding at full height.
            if (mHeaderView.getCurrentState() == 2) {
                mHeaderView.setHeaderState(0);
                resetHeader();
            }

            // Shows the footer again for option 1, after a header release past full height has
            // hidden it.
            if (mFooterView.getFooterViewOptions() == 1) {
                mFooterView.show();
            }
        }

        public void setFooterMode(int mode) {
            mFooterView.setFooterViewOptions(mode);
        }

        public void stopLoad() {
            // Only a footer in state 2 is reset; in other states stopLoad leaves height and state
            // alone.
            if (mFooterView.getCurrentState() == 2) {
                mFooterView.setFooterState(0);
                resetFooter();
            }
        }

        private void updateHeaderState(float deltaY) {
            // Adds the scaled travel to the current height and caps it. With a full height of 100,
            // a current height of 80 and a 40 px drag: 80 + 28 = 108, which is at least 100, so
            // the state becomes 1. Upward moves give a negative delta and shrink the header.
            int height = (int) Math.min(deltaY + mHeaderView.getHeaderHeight(),
                    iHeaderHeight * 1.5f);
            mHeaderView.setHeaderHeight(height);

            // State 2 is kept while dragging, so resizing the header does not replace it with 0 or
            // 1.
            if (mHeaderView.getCurrentState() != 2) {
                if (mHeaderView.getHeaderHeight() >= iHeaderHeight) {
                    mHeaderView.setHeaderState(1);
                } else {
                    mHeaderView.setHeaderState(0);
                }
            }

            if (curScrollMotion == SCROLL_NONE) {
                curScrollMotion = SCROLL_HEADER;
            }
        }

        private void updateFooterState(float deltaY) {
            // In footer option 1 loading is click driven, so drags never resize the footer.
            if (mFooterView.getFooterViewOptions() == 1) {
                return;
            }
            int height = (int) Math.min(deltaY + mFooterView.getFooterHeight(),
                    iFooterHeight * 1.5);
            mFooterView.setFooterHeight(height);

            if (mFooterView.getCurrentState() != 2) {
                if (mFooterView.getFooterHeight() >= iFooterHeight) {
                    mFooterView.setFooterState(1);
                } else {
                    mFooterView.setFooterState(0);
                }

                if (curScrollMotion == SCROLL_NONE) {
                    curScrollMotion = SCROLL_FOOTER;
                }
            }
        }

        protected void computeScroll() {
            // computeScrollOffset advances the animation; while it still runs, the new Y becomes
            // the height and the holder posts itself again, giving one step per posted run.
            if (mScroller.computeScrollOffset()) {
                if (iScrollWhich == SCROLL_HEADER) {
                    mHeaderView.setHeaderHeight(mScroller.getCurrY());
                } else if (iScrollWhich == SCROLL_FOOTER) {
                    mFooterView.setFooterHeight(mScroller.getCurrY());
                }
                mListView.post(this);
            } else if (iUpdate) {
                iUpdate = false;
                if (iScrollWhich == SCROLL_HEADER && mUseExternalRefresh) {
                    notifyExternal(SCROLL_HEADER);
                } else if (iScrollWhich == SCROLL_FOOTER && mUseExternalLoading) {
                    notifyExternal(SCROLL_FOOTER);
                }
            }
        }

        private void resetHeader() {
            curScrollMotion = SCROLL_NONE;

            // A collapsed header needs no animation, but curScrollMotion is already cleared above
            // so the next gesture starts fresh.
            int startHeight = mHeaderView.getHeaderHeight();
            if (startHeight == 0) {
                return;
            }

            int finalHeight = 0;
            // Only state 2 holds the header at full height; otherwise it animates to 0. From 150
            // with full height 100 in state 2, the Scroller moves Y from 150 by -50 to 100 over
            // 200 ms.
            if (startHeight >= iHeaderHeight
                    && mHeaderView.getCurrentState() == 2) {
                finalHeight = iHeaderHeight;
            }

            iScrollWhich = SCROLL_HEADER;
            iUpdate = (startHeight >= iHeaderHeight);
            mScroller.startScroll(0, startHeight, 0, finalHeight - startHeight,
                    RESUME_DURATION);
            mListView.post(this);
        }

        private void resetFooter() {
            curScrollMotion = SCROLL_NONE;

            int startHeight = mFooterView.getFooterHeight();

            if (startHeight == 0) {
                return;
            }

            // In footer option 1 the footer height is not animated, matching updateFooterState,
            // which never resizes it.
            if (mFooterView.getFooterViewOptions() == 1) {
                return;
            }

            int finalHeight = 0;
            if (startHeight >= iFooterHeight
                    && mFooterView.getCurrentState() == 2) {
                finalHeight = iFooterHeight;
            }

            iScrollWhich = SCROLL_FOOTER;
            iUpdate = (startHeight >= iFooterHeight);
            mScroller.startScroll(0, startHeight, 0, finalHeight - startHeight,
                    RESUME_DURATION);
            mListView.post(this);
        }

        @SuppressWarnings("unchecked")
        private void notifyExternal(int which) {
            switch (which) {
                case SCROLL_HEADER:
                    if (mRefreshListener != null) {
                        if (mListView instanceof ExpandableListView) {
                            ExpandableListAdapter adapter = ((ExpandableListView) mListView)
                                    .getExpandableListAdapter();
                            ((OnRefreshListener<ExpandableListAdapter>) mRefreshListener).onRefreshing(adapter);
                        } else {
                            // The constructor adds a header view, so ListView wraps whatever
                            // adapter was set in a HeaderViewListAdapter; the listener receives
                            // the caller's own adapter from getWrappedAdapter.
                            HeaderViewListAdapter adapter = (HeaderViewListAdapter) mListView
                                    .getAdapter();
                            ((OnRefreshListener<ListAdapter>) mRefreshListener).onRefreshing(adapter.getWrappedAdapter());
                        }
                    }
                    break;

                case SCROLL_FOOTER:
                    if (mLoadingListener != null) {
                        if (mListView instanceof ExpandableListView) {
                            ExpandableListAdapter adapter = ((ExpandableListView) mListView)
                                    .getExpandableListAdapter();
                            ((OnLoadingListener<ExpandableListAdapter>) mLoadingListener).onLoading(adapter);
                        } else {
                            HeaderViewListAdapter adapter = (HeaderViewListAdapter) mListView
                                    .getAdapter();
                            ((OnLoadingListener<ListAdapter>) mLoadingListener).onLoading(adapter.getWrappedAdapter());
                        }
                    }
                    break;

                default:
                    break;
            }
        }

        public boolean onTouch(View v, MotionEvent event) {
            // When the preference listener declines, the touch is ignored entirely and the list
            // scrolls as usual.
            if (mPreferMotionListener != null
                    && !mPreferMotionListener.preferPullMontion()) {
                return false;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    iLastY = event.getY();
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    iLastY = INVALID_DONW;
                    // Releasing past full height puts the header in state 2 for internal handling,
                    // or in state 0 for external handling so it collapses while the listener is
                    // called after the animation.
                    if (mEnableRefresh && curScrollMotion == SCROLL_HEADER) {
                        if (mHeaderView.getHeaderHeight() > iHeaderHeight) {
                            if (mUseExternalRefresh) {
                                mHeaderView.setHeaderState(0);
                            } else {
                                mHeaderView.setHeaderState(2);
                            }

                            if (mFooterView.getFooterViewOptions() == 1) {
                                mFooterView.hide();
                            }
                        }
                        resetHeader();
                    }

                    if (mEnableLoad && curScrollMotion == SCROLL_FOOTER) {
                        if (mFooterView.getFooterHeight() > iFooterHeight) {
                            if (mUseExternalLoading) {
                                mFooterView.setFooterState(0);
                            } else {
                                mFooterView.setFooterState(2);
                            }
                        }
                        resetFooter();
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Covers gestures whose ACTION_DOWN was skipped or consumed elsewhere.
                    if (iLastY == INVALID_DONW) {
                        iLastY = event.getY();
                    }
                    iDeltaY = event.getY() - iLastY;

                    // Before a motion starts, moves within the slop are ignored and iLastY stays
                    // put, so travel accumulates. With a slop of 16, moves of 5 and 10 px do
                    // nothing, and a move of 20 px starts a header pull of 14 px.
                    if (!((curScrollMotion == SCROLL_NONE) && (Math.abs(iDeltaY) < mTouchSlop))) {
                        iLastY = event.getY();
                        // Grows or shrinks the header when pulling down, or when moving up while
                        // it is still open.
                        if (mEnableRefresh && canHeaderPull()
                                && ((iDeltaY > 0) || (mHeaderView.getHeaderHeight() > 0))) {
                            updateHeaderState(iDeltaY * OFFSET_Y);
                        } else if (curScrollMotion == SCROLL_HEADER) {
                            curScrollMotion = SCROLL_NONE;
                        } else if (mEnableLoad && canFooterPull()
                                && ((iDeltaY < 0) || (mFooterView.getFooterHeight() > 0))) {
                            updateFooterState(-iDeltaY * OFFSET_Y);
                        }
                    }
                    break;
            }
            // Always returns false, so the ListView still receives every event and handles its own
            // scrolling and clicks.
            return false;
        }

        public void run() {
            // Each posted run performs one animation step; computeScroll reposts while the
            // Scroller is still moving.
            computeScroll();
        }

        public void setOnItemClickListener(
                AdapterView.OnItemClickListener listener) {
            // A null listener is ignored and any listener set earlier stays in place.
            if (listener != null) {
                mExtenalListener = listener;
                mListView.setOnItemClickListener(mInternalItemClickListener);
            }
        }

        private AdapterView.OnItemClickListener mInternalItemClickListener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The position is shifted by the header count, so the listener sees adapter
                // positions. A click on the header row is not passed on.
                if (position < mListView.getHeaderViewsCount()) return;
                mExtenalListener.onItemClick(parent, view, position
                        - mListView.getHeaderViewsCount(), id);
            }
        };

    }

    /**
     * Lets the caller turn pull handling on or off per touch event; returning false makes onTouch
     * ignore the event.
     */
    public interface PreferMotionListener {
        public boolean preferPullMontion();
    }

    /**
     * T is the ExpandableListAdapter for an ExpandableListView, otherwise the caller's ListAdapter
     * unwrapped from the header wrapper.
     */
    public interface OnRefreshListener<T> {
        public void onRefreshing(T adapter);
    }

    /**
     * Receives the same kind of adapter as OnRefreshListener, from a footer pull released past
     * full height or from a footer click in option 1.
     */
    public interface OnLoadingListener<T> {
        public void onLoading(T adapter);
    }
}
