/*
 * Shows a rotating strip of notice pictures above a pull-to-refresh notice list. mAdvertPresenter
 * fetches notices into advertCallback, and updateAderts turns each new picture into a ViewPager
 * page plus an indicator dot at the same index, so page and dot indices line up. Page changes move
 * the selected dot and the caption. The touch listener tells a drag, which pauses mAdvertHandler
 * until release, from a short tap, which opens the current notice. run is the Runnable given to
 * mAdvertHandler, and it steps the pager back and forth through slipAdverts, using mForward for
 * the direction.
 */
package com.ixnomex.baseifire.view;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListNoticeTypePresenter;
import com.ixnomex.baseifire.presenter.PollingFireInfoPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.adapter.ListFireInfoAdapter;
import com.ixnomex.baseifire.view.adapter.SimPagerAdapter;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.commom.TimerHandler;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Notice;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.LogUtil;

import java.util.HashMap;
import java.util.List;

public class ListFireInfoAty extends BaseActivity implements View.OnClickListener, Runnable {
    /**
     * Delay in milliseconds, 3000, handed to mAdvertHandler when automatic sliding resumes after a
     * drag.
     */
    private static final long SLIP_FREQUENCY = 3 * 1000;
    /**
     * Keyed by picture path, so a notice whose picture is already shown is not added again on
     * later updates.
     */
    private HashMap<String, Notice> mAdverts = new HashMap<String, Notice>();
    private PollingFireInfoPresenter mAdvertPresenter;
    private SimPagerAdapter<LazyImageView> mAdvertAdapter;
    private ViewPager mPollingAdverts;
    private LinearLayout mAdvertGuide;
    private TextView mAdvertDescribe;
    private ListFireInfoAdapter mAdapter;
    private ListViewExt mListView;
    private ViewGroup mFuncLinearLayout;
    /**
     * Index of the page whose dot is currently selected. onPageSelected needs it to unselect the
     * old dot.
     */
    private int mCurPos = 0;
    private long mDownTime;
    /**
     * Built with this activity, whose run method advances the pager.
     */
    private TimerHandler mAdvertHandler = new TimerHandler(this);
    private View mElement;
    /**
     * Movement in pixels, on either axis, beyond which a touch counts as a drag rather than a tap.
     */
    private int mTouchSlop = 15;
    private PointF mDownPoint = new PointF();
    /**
     * Set when a touch moves past mTouchSlop. On release it decides whether to resume sliding or
     * to treat the touch as a tap.
     */
    private boolean isScrollByUser = false;
    /**
     * Direction of the automatic slide, flipped at either end of the pages.
     */
    private boolean mForward = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The inflated root is kept because the touch listener uses its measured width to judge
        // taps.
        mElement = View.inflate(this, R.layout.frg_home, null);
        setContentView(mElement);
        setTitle(getString(R.string.block_fireinfo));
        setParentBackgroundColor(Color.WHITE);
        findView();
        initView();
    }

    private void findView() {
        mPollingAdverts = (ViewPager) findViewById(R.id.polling_ad);
        mAdvertGuide = (LinearLayout) findViewById(R.id.advert_guide);
        mAdvertDescribe = (TextView) findViewById(R.id.advert_describe);
        mFuncLinearLayout = (ViewGroup) findViewById(R.id.func_linear);
    }

    private void initView() {
        mAdvertAdapter = new SimPagerAdapter<>();

        mAdvertPresenter = new PollingFireInfoPresenter(this, this, advertCallback);
        // Pages arrive later through advertCallback; until then the pager has no views.
        mAdvertPresenter.update();

        mPollingAdverts.setAdapter(mAdvertAdapter);
        mPollingAdverts.setOnPageChangeListener(mOnPageChangeListener);
        mPollingAdverts.setOnTouchListener(mOnTouchListener);

        //List View
        mListView = (ListViewExt) getLayoutInflater().inflate(R.layout.com_listview, null);
        mListView.setSelector(R.drawable.selector_press_transparent);
        mListView.setDivider(new ColorDrawable(0xffdddddd));
        mListView.setDividerHeight(DisplayUtil.dip2px(1));
        mListView.setEnableLoad(true);
        mListView.setUseExternalLoading(true);
        mListView.setLoadingListener(mOnLoadingListener);
        mListView.setEnableRefresh(true);
        mListView.setUseExternalRefresh(true);
        mListView.setRefreshListener(mOnRefreshListener);
        mFuncLinearLayout.addView(mListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The list is filtered by the session's agency id and the two presenter constants, and
        // load starts the first fetch.
        mAdapter = new ListFireInfoAdapter(this, this, SessionProxy.getInstance().getSessionInfo().getAgencyId(), ListNoticeTypePresenter.SEARCH_PICTURE_TYPE_WITHOUT_REPETITION, ListNoticeTypePresenter.NOTICE_TYPE_ALL);
        mListView.setAdapter(mAdapter);
        mAdapter.load();
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The old dot is cleared before mCurPos is overwritten; otherwise two dots would stay
            // selected.
            setGuide(mCurPos, false);
            setGuide(position, true);
            setAdvertDescribe(position);
            mCurPos = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    };

    private void setGuide(int index, boolean isOn) {
        // The index can be used directly because updateAderts adds one indicator per page, in the
        // same order.
        View child = mAdvertGuide.getChildAt(index);
        child.setSelected(isOn);
    }

    private void setAdvertDescribe(int index) {
        View view = mAdvertAdapter.getView(index);
        // The tag is the Notice stored by updateAderts, so the caption is that notice's title.
        Notice obj = (Notice) view.getTag();
        mAdvertDescribe.setText(obj.getTitle());
    }

    private OnListDataListener<Notice> advertCallback = new OnListDataListener<Notice>() {
        @Override
        public void onSuccess(String msg, List<Notice> list, int type) {
            updateAderts(list);
        }

        @Override
        public void onFailed(String msg, int state, int errCode) {
        }
    };

    @Override
    public void onClick(View v) {
        // The tag is the Notice that updateAderts attached to the picture view.
        Notice info = (Notice) v.getTag();
        DtlAbsTransferAty.start(this, info, DtlNoticeAty.class);
    }


    /**
     * Duplicates and notices with an empty or missing picture are skipped.
     */
    private void updateAderts(List<Notice> list) {
        for (int i = 0; i < list.size(); i++) {
            Notice obj = list.get(i);

            // mAdverts keeps entries from earlier calls, so a second update carrying the same
            // three pictures adds no pages and no dots.
            if (mAdverts.containsKey(obj.getPicture())) {
                continue;
            }
            if(TextUtils.isEmpty(obj.getPicture()))
                continue;

            mAdverts.put(obj.getPicture(), obj);
            LazyImageView photoView = new LazyImageView(this);
            photoView.setScaleType(ImageView.ScaleType.FIT_XY);            //set adjust type
            photoView.setPath(obj.getPicture());
            photoView.setTag(obj);
            photoView.setOnClickListener(this);

            mAdvertAdapter.addView(photoView);

            // One dot per page, drawn from a selector so that setSelected switches its look.
            ImageView indicator = new ImageView(this);
            indicator.setBackgroundResource(R.drawable.selector_polling);
            LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mAdvertGuide.addView(indicator, lps);
        }
        // Page 0 is marked and described after every non-empty update that leaves at least one page.
        if (list.size() != 0 && !mAdvertAdapter.getViews().isEmpty()) {
            setGuide(0, true);
            setAdvertDescribe(0);
        }
    }

    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    LogUtil.logd("ACTION_DOWN");
                    mDownPoint.x = event.getX();
                    mDownPoint.y = event.getY();
                    mDownTime = System.currentTimeMillis();
                    // Reset on every new touch so that a drag in an earlier gesture does not carry
                    // over.
                    isScrollByUser = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!isScrollByUser) {
                        // Example: a touch down at x 100 that moves to x 120 has shifted 20 px,
                        // above 15, so sliding pauses once and later moves skip this check.
                        if (Math.abs(mDownPoint.x - event.getX()) > mTouchSlop || Math.abs(mDownPoint.y - event.getY()) > mTouchSlop) {
                            LogUtil.logd("ACTION_MOVE");
                            mAdvertHandler.pause();
                            isScrollByUser = true;
                        }
                    }
                    break;
                // ACTION_CANCEL takes the same path as ACTION_UP.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    LogUtil.logd("ACTION_UP");
                    if (isScrollByUser) {
                        // After a drag, sliding restarts with the 3-second delay.
                        mAdvertHandler.resume(SLIP_FREQUENCY);
                    } else {
                        long delay = System.currentTimeMillis() - mDownTime;
                        if (delay < 500) {
                            // Only touches shorter than 500 ms get here. For a root 1080 px wide
                            // the limit is 270, so a tap at (100, 300) opens the notice because y
                            // exceeds 270, while a tap at (100, 100) does nothing.
                            int width = mElement.getMeasuredWidth() / 4;

                            if (mDownPoint.x > width || mDownPoint.y > width) {
                                startPhotoLink();
                            }
                        }
                    }
                    break;
            }

            // With no pages the event is consumed; otherwise false leaves the swipe to the pager.
            if (mAdvertAdapter != null && mAdvertAdapter.getViews().isEmpty())
                return true;
            else
                return false;
        }
    };

    private void startPhotoLink() {
        try {
            // A tap while there are no pages requests the notices again instead of opening
            // anything.
            if (mAdvertAdapter.getViews().isEmpty()) {
                mAdvertPresenter.update();
            } else {
                View view = mAdvertAdapter.getView(mPollingAdverts.getCurrentItem());
                Notice pho = (Notice) view.getTag();
                LogUtil.logv("onclick photo " + pho.getPicture());
                if (!TextUtils.isEmpty(pho.getPicture())) {
                    DtlAbsTransferAty.start(this, pho, DtlNoticeAty.class);
                }
            }
        } catch (Exception e) {
            // Any exception while reading the current page is printed, and the tap is dropped.
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        // Clears the drag flag before each automatic step.
        isScrollByUser = false;
        slipAdverts();
    }

    private void slipAdverts() {
        int curItem = mPollingAdverts.getCurrentItem();

        // Trace with 3 pages: moving forward at item 2 flips the direction, so the pager goes to 1
        // and then 0; at 0 it flips again and goes to 1. The pages run 0, 1, 2, 1, 0, 1.
        if (mForward && curItem >= mAdvertAdapter.getCount() - 1) {
            mForward = false;
        }

        if (!mForward && curItem <= 0) {
            mForward = true;
        }

        if (mForward) {
            curItem += 1;
        } else {
            curItem -= 1;
        }

        // The true argument animates the page change.
        mPollingAdverts.setCurrentItem(curItem, true);
    }
}
