/*
 * Runs the home screen: an advert pager that swipes itself back and forth, with a dot indicator
 * and caption per advert, above a function panel that shows notices, safety data and alarm counts.
 * The constructor finds the views, then starts a HomePresenter whose callbacks feed adverts to
 * updateAderts and data to the panel, and a ChkNoticePresenter for notices. A TimerHandler is
 * built with this object as its Runnable; run() moves the pager one page, and touch handling
 * pauses and resumes that timer around user drags. The shared isScrollByUser flag lets the
 * reflected Myscroller pick the swipe duration. Each alarm result is compared with the previous
 * counts, so a rise not already reported by a push imitates an alarm.
 */
package com.ixnomex.baseifire.view.element;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ChkNoticePresenter;
import com.ixnomex.baseifire.presenter.HomePresenter;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.adapter.SimPagerAdapter;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.commom.TimerHandler;
import com.ixnomex.passive.PassiveMsgHelper;
import com.ixnomex.presenter.model.AlarmsCount;
import com.ixnomex.presenter.model.Photo;
import com.ixnomex.presenter.model.SafeData;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.LogUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

public class ElementHome extends ElementBase implements Runnable {

    // 用户轮播广告的滑动间隔时间3s
    private static final long SLIP_FREQUENCY = 3000;
    // 刷新的最小频率 至少10S一次
    private static final long MIN_REFRESH_FREQUENCY = 10;

    /**
     * Request codes checked in onActivityResult: returning with the alarm code refreshes the alarm
     * counts, and returning with the notice code rechecks notices.
     */
    public static final int REQUEST_CODE_ALARM = 0x01;
    public static final int REQUEST_CODE_NOTICE = 0x02;

    private HomePresenter mHomePresenter;
    private ChkNoticePresenter mNoticeChecker;

    /**
     * Adverts already shown, keyed by image URL, so a later advert list adds only URLs not seen
     * before.
     */
    private HashMap<String, Photo> mAdverts = new HashMap<>();
    /**
     * Holds one LazyImageView per advert, each tagged with its Photo; page indexes here match the
     * child indexes of mAdvertGuide.
     */
    private SimPagerAdapter<LazyImageView> mAdvertAdapter;

    private ViewPager mPollingAdverts;
    private LinearLayout mAdvertGuide;
    private ViewGroup mFuncLinearLayout;
    private TextView mAdvertDescribe;
    private ElementFuncBase mElementFunc;


    /**
     * Given this object as its Runnable; it is started only once the adapter holds more than one
     * advert.
     */
    private TimerHandler mAdvertHandler = new TimerHandler(this);
    /**
     * True once a drag passes the touch slop, and reset to false by run() and on ACTION_DOWN.
     * Myscroller reads it to choose the swipe duration.
     */
    private boolean isScrollByUser = false;
    /**
     * Direction of automatic sliding; slipAdverts flips it at either end of the pager.
     */
    private boolean mForward = true;
    /**
     * Page whose guide dot is selected, so onPageSelected can clear it before selecting the new
     * one.
     */
    private int mCurPos = 0;

    /**
     * The starting value 15 is replaced in the constructor by the device's scaled touch slop.
     */
    private int mTouchSlop = 15;
    private PointF mDownPoint = new PointF();
    /**
     * Time of ACTION_DOWN, used on release to tell a tap (under 500 ms) from a long press.
     */
    private long mDownTime;

    /**
     * The first alarm result only sets the baseline counts and never imitates an alarm.
     */
    private boolean isFirstAlarm = true;
    private int mLastAlertCnt;
    private int mLastWarningCnt;
    private int mLastFaultCnt;
    /**
     * Set by updateAlarms so that the next alarm result does not imitate the rise a push has
     * already announced.
     */
    private boolean isUpdateByPassive = false;

    public ElementHome(Context context, OnLoadDataListener outListener) {
        super(context, R.layout.frg_home, outListener);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // findViews must run before initAdverts, which sets up the pager it finds.
        findViews();
        initAdverts();
        mHomePresenter = new HomePresenter(mContext, mOnLoadDataListener);
        // Callbacks are set before the first update so no result arrives without a listener.
        mHomePresenter.setCallbacks(advertCallback, alarmCallback,safeDataCallback);
        mHomePresenter.update(7);
        SessionProxy.SessionInfo sessionInfo = SessionProxy.getInstance().getSessionInfo();
        long interval = 0;
        if(sessionInfo != null) {
            interval = sessionInfo.getRefreshFrequency();
        }
        // The session value is in seconds with a floor of 10: no session gives 0 and so 10, giving
        // 10000 ms below; a session value of 30 gives 30000 ms.
        interval = Math.max(MIN_REFRESH_FREQUENCY, interval);
        mHomePresenter.startAutoUpdate(6, interval * 1000);

        mNoticeChecker = new ChkNoticePresenter(mContext, noticeCallback, 0);
        mNoticeChecker.check();
    }

    /**
     * 收到推送的报警信息时，更新首页的报警数量信息
     */
    public void updateAlarms() {
        // Cleared by the next alarm result whether or not that result shows a rise.
        isUpdateByPassive = true;
        mHomePresenter.update(HomePresenter.REQUEST_FLAG_ALARMS);
    }

    @Override
    public void pause() {
        LogUtil.logd(ElementHome.class.getSimpleName(), "pause");
        mAdvertHandler.pause();
    }

    @Override
    public void resume() {
        LogUtil.logd(ElementHome.class.getSimpleName(), "resume");
        mAdvertHandler.resume(SLIP_FREQUENCY);
    }

    @Override
    public void destroy() {
        LogUtil.logd(ElementHome.class.getSimpleName(), "destroy");
        mAdvertHandler.stop();
        mAdverts.clear();
        // Stopping the timer first keeps run() from sliding the pager while its images are
        // recycled.
        for (final LazyImageView view : mAdvertAdapter.getViews())
            view.recycle();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_ALARM:
                mHomePresenter.update(HomePresenter.REQUEST_FLAG_ALARMS);
                break;
            case REQUEST_CODE_NOTICE:
                mNoticeChecker.check();
                break;
            default:
                break;
        }
    }

    @Override
    public IPresenter getPresenter() {
        return mHomePresenter;
    }

    private void findViews() {
        mPollingAdverts = (ViewPager) mElement.findViewById(R.id.polling_ad);
        mAdvertGuide = (LinearLayout) mElement.findViewById(R.id.advert_guide);
        mAdvertDescribe = (TextView) mElement.findViewById(R.id.advert_describe);
        mFuncLinearLayout = (ViewGroup) mElement.findViewById(R.id.func_linear);
        // Registered users get ElementFunc4Register and others get ElementFunc; both feed the same
        // panel calls used by the callbacks below.
        if(SessionProxy.getInstance().isRegisterUser()) {
            mElementFunc = new ElementFunc4Register(mContext, null);
        }else {
            mElementFunc = new ElementFunc(mContext, null);
        }
        mFuncLinearLayout.addView(mElementFunc.getElement(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void initAdverts() {
        mAdvertAdapter = new SimPagerAdapter<>();
        mPollingAdverts.setBackgroundColor(0x500000FF);
        mPollingAdverts.setAdapter(mAdvertAdapter);
        // The touch listener both pauses and resumes the timer and detects taps that open an
        // advert link.
        mPollingAdverts.setOnTouchListener(mOnTouchListener);
        mPollingAdverts.setOnPageChangeListener(mOnPageChangeListener);
        // Swaps in Myscroller so page swipes use this class's own durations.
        setViewPageScroller(mPollingAdverts);
    }

    @Override
    public void run() {
        // Marks the coming swipe as automatic, so Myscroller uses AUTO_DURATION.
        isScrollByUser = false;
        slipAdverts();
    }

    private void updateAderts(List<Photo> photoList) {
        boolean hasNewAd = false;
        for (int i = 0; i < photoList.size(); i++) {
            Photo photo = photoList.get(i);
            // An advert whose URL is already in mAdverts is skipped, so repeated lists add neither
            // a second page nor a second dot.
            if (mAdverts.containsKey(photo.getUrl()))
                continue;

            mAdverts.put(photo.getUrl(), photo);

            LazyImageView imgAdvert = new LazyImageView(mContext);
            imgAdvert.setScaleType(ImageView.ScaleType.FIT_XY);
            imgAdvert.setImageResource(R.mipmap.img_def);
            imgAdvert.setPath(photo.getUrl());
            // The Photo tag is how setAdvertDescribe and startPhotoLink get back the caption and
            // link for a page.
            imgAdvert.setTag(photo);
            mAdvertAdapter.addView(imgAdvert);

            ImageView imgGuide = new ImageView(mContext);
            imgGuide.setBackgroundResource(R.drawable.selector_polling);
            // One guide dot per advert, added in the same order as the pages, so dot index equals
            // page index.
            mAdvertGuide.addView(imgGuide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            hasNewAd = true;
        }

        if (hasNewAd) {
            // Selects the dot and caption of the current page, since onPageSelected does not fire
            // when pages are only added.
            setGuide(mPollingAdverts.getCurrentItem(), true);
            setAdvertDescribe(mPollingAdverts.getCurrentItem());
            mAdvertAdapter.notifyDataSetChanged();
            // With a single advert there is nothing to slide, so the timer is left idle.
            if (mAdvertAdapter.getCount() > 1) {
                mAdvertHandler.start(SLIP_FREQUENCY, SLIP_FREQUENCY);
            }
        }
    }

    private OnGetDataListener<Long> noticeCallback = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String data, Long result) {
            mElementFunc.updateNoticeItems(result);
        }
    };

    private OnGetDataListener<List<Photo>> advertCallback = new OnGetDataListener<List<Photo>>() {
        @Override
        public void onSuccess(String data, List<Photo> result) {
            LogUtil.logi("advertCallback onSuccess " + result);
            updateAderts(result);
        }
    };

    private OnGetDataListener<SafeData> safeDataCallback = new OnGetDataListener<SafeData>() {
        @Override
        public void onSuccess(String data, SafeData sd) {
            mElementFunc.updateSafeDate(sd);
        }
    };

    private OnGetDataListener<AlarmsCount> alarmCallback = new OnGetDataListener<AlarmsCount>() {
        @Override
        public void onSuccess(String data, AlarmsCount result) {
            // When no alert, warning or fault is left unfixed, any ongoing alarm sound is stopped.
            if (result.getUnFixAlert() <= 0 && result.getUnFixWarning() <= 0 && result.getUnFixFault() <= 0)
                PassiveMsgHelper.getInstance().stopAlarmSound();
            mElementFunc.updateAlarmsCount(result);

            // The first result only records the counts; later results compare against them.
            if(isFirstAlarm) {
                mLastAlertCnt = result.getUnFixAlert();
                mLastWarningCnt = result.getUnFixWarning();
                mLastFaultCnt = result.getUnFixFault();
                isFirstAlarm = false;
            }else {
                // Only a rise counts as a change: going from 2 unfixed alerts to 3 sets
                // isAlertChanged, while 3 to 2 does not, yet the lower value still becomes the new
                // baseline.
                boolean isAlertChanged = mLastAlertCnt < result.getUnFixAlert();
                boolean isWarningChanged = mLastWarningCnt < result.getUnFixWarning();
                boolean isFaultChanged = mLastFaultCnt < result.getUnFixFault();

                mLastAlertCnt = result.getUnFixAlert();
                mLastWarningCnt = result.getUnFixWarning();
                mLastFaultCnt = result.getUnFixFault();

                // After a push, updateAlarms sets isUpdateByPassive, so the rise it reports is not
                // imitated a second time. The next result clears the flag, whether or not it
                // shows a rise.
                boolean byPassive = isUpdateByPassive;
                isUpdateByPassive = false;
                if (isAlertChanged || isWarningChanged || isFaultChanged) {
                    if (!byPassive) {
                        if(isAlertChanged)
                            PassiveMsgHelper.getInstance().imitateAlarmCount(Constant.AlarmType.ALERT, true);
                        if(isWarningChanged)
                            PassiveMsgHelper.getInstance().imitateAlarmCount(Constant.AlarmType.WARNING, true);
                        if(isFaultChanged)
                            PassiveMsgHelper.getInstance().imitateAlarmCount(Constant.AlarmType.FAULT, true);
                    }
                }
            }
        }
    };

    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    LogUtil.logd("ACTION_DOWN");
                    mDownPoint.x = event.getX();
                    mDownPoint.y = event.getY();
                    mDownTime = System.currentTimeMillis();
                    isScrollByUser = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    // A drag is recognised once the finger moves past the slop on either axis; the
                    // timer is paused so it does not fight the user.
                    if (!isScrollByUser
                            && (Math.abs(mDownPoint.x - event.getX()) > mTouchSlop
                            || Math.abs(mDownPoint.y - event.getY()) > mTouchSlop)) {
                        LogUtil.logd("ACTION_MOVE");
                        mAdvertHandler.pause();
                        isScrollByUser = true;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    LogUtil.logd("ACTION_UP");
                    // After a drag the timer resumes; otherwise a release within 500 ms of the
                    // press counts as a tap.
                    if (isScrollByUser) {
                        mAdvertHandler.resume(SLIP_FREQUENCY);
                    } else if (System.currentTimeMillis() - mDownTime < 500) {
                        // Taps inside the top-left square one quarter of the element's width wide
                        // are ignored: with a width of 800 the square is 200, so a tap at (100,
                        // 150) does nothing while one at (300, 50) opens the link.
                        int clickArea = mElement.getMeasuredWidth() / 4;
                        if (mDownPoint.x > clickArea || mDownPoint.y > clickArea)
                            startPhotoLink();
                    }
                    break;
            }
            // Returning true while no advert exists consumes the touch, so the empty pager does
            // not scroll.
            if (mAdvertAdapter != null)
                return mAdvertAdapter.getViews().isEmpty();
            return false;
        }
    };

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Clears the old dot before selecting the new one, keeping exactly one selected dot.
            setGuide(mCurPos, false);
            setGuide(position, true);
            setAdvertDescribe(position);
            mCurPos = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private void setGuide(int position, boolean select) {
        // Relies on the guide having a child at this page index, which updateAderts keeps true by
        // adding dots with pages.
        View view = mAdvertGuide.getChildAt(position);
        view.setSelected(select);
    }

    private void setAdvertDescribe(int position) {
        View adItem = mAdvertAdapter.getView(position);
        Photo photo = (Photo) adItem.getTag();
        mAdvertDescribe.setText(photo.getDescribe());
    }

    private void startPhotoLink() {
        try {
            // A tap on an empty pager requests adverts again instead of opening a link.
            if (mAdvertAdapter.getViews().isEmpty()) {
                mHomePresenter.update(HomePresenter.REQUEST_FLAG_ADVERTS);
            } else {
                View ad = mAdvertAdapter.getView(mPollingAdverts.getCurrentItem());
                Photo photo = (Photo) ad.getTag();
                LogUtil.logv("onclick photo " + photo.getLink());
                // Adverts without a link do nothing when tapped; otherwise the link is opened with
                // ACTION_VIEW, and any failure, such as no activity able to handle it, is caught
                // and printed.
                if (!TextUtils.isEmpty(photo.getLink())) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri target = Uri.parse(photo.getLink());
                    intent.setData(target);
                    mContext.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void slipAdverts() {
        // Slides back and forth rather than wrapping: with 3 pages it visits 0, 1, 2, 1, 0, 1 and
        // so on.
        int curPage = mPollingAdverts.getCurrentItem();
        if (mForward) {
            // At the last page the direction turns backwards; at page 0 it turns forwards again.
            if (curPage >= (mAdvertAdapter.getCount() - 1))
                mForward = false;
        }

        if (!mForward) {
            if (curPage <= 0)
                mForward = true;
        }

        if (mForward)
            ++curPage;
        else
            --curPage;
        mPollingAdverts.setCurrentItem(curPage, true);
    }

    /**
     * Ignores the duration ViewPager asks for and uses 280 ms after a user drag or 380 ms for
     * timer swipes.
     */
    private class Myscroller extends Scroller {
        private static final int RELEASE_DURATION = 280;
        private static final int AUTO_DURATION = 380;

        public Myscroller(Context context) {
            super(context);
        }

        public Myscroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, isScrollByUser ? RELEASE_DURATION : AUTO_DURATION);
        }
    }

    private void setViewPageScroller(ViewPager viewPager) {
        try {
            Field mScroller;
            // mScroller is ViewPager's private scroller field, so it is replaced by reflection; if
            // that fails the exception is swallowed and the default scroller stays.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            mScroller.set(viewPager, new Myscroller(mContext, new DecelerateInterpolator()));
        } catch (Exception e) {

        }
    }

}
