/*
 * Hosts the home screen: an auto-sliding advert pager on top, three tappable unfixed-count blocks
 * (alert, warning, fault) and a function sub-element below. HomePresenter delivers adverts, alarm
 * counts and safety data to the three listener fields, which write into views and the sub-element.
 * A notice checker feeds the sub-element separately. Each alarm result is compared with the
 * previous one, and a rise found by a routine refresh makes PassiveMsgHelper imitate an alarm of
 * that type. Advert sliding is driven by mAdvertHandler calling run(), paused by touch and by
 * pause(), and resumed on release and by resume().
 */
package com.ixnomex.baseifire.view.element;

import android.app.Activity;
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
import com.ixnomex.baseifire.view.ListAlarmEventAty;
import com.ixnomex.commom.ImagePageAdapter;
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

public class ElementHome2 extends ElementBase implements Runnable {

    /**
     * Seconds; the lower bound for the presenter's auto-update interval, which the constructor
     * multiplies by 1000.
     */
    private static final long MIN_REFRESH_FREQUENCY = 10;

    /**
     * Auto-slide interval given to mAdvertHandler as both first delay and period, and as the delay
     * when sliding resumes after a touch or resume().
     */
    private static final long SLIP_FREQUENCY = 3000;

    private HomePresenter mHomePresenter;
    private ChkNoticePresenter mNoticeChecker;

    private ViewPager mPollingAdverts;
    private ImagePageAdapter mAdvertAdapter;
    private LinearLayout mAdvertGuide;
    private TextView mAdvertDescribe;

    private ViewGroup mFuncLinearLayout;

    private TextView mAlert;
    private TextView mWarning;
    private TextView mFault;

    private LinearLayout mAlertLayout;
    private LinearLayout mWarningLayout;
    private LinearLayout mFaultLayout;

    private TodoInfoChangerListener mTodoInfoChangerListener;

    /**
     * Last known unfixed counts per type: the baseline for detecting rises in alarmCallback, and
     * read by the click listener to choose the list's bottom tab.
     */
    private int mLastAlertCnt;
    private int mLastWarningCnt;
    private int mLastFaultCnt;

    private HashMap<String, Photo> mAdverts = new HashMap<String, Photo>();

    private TimerHandler mAdvertHandler = new TimerHandler(this);

    /**
     * True once a touch has moved past the slop; it selects Myscroller's shorter release duration
     * and, on release, decides between resuming the slide and treating the touch as a tap.
     */
    private boolean isScrollByUser = false;

    /**
     * Direction of the ping-pong auto-slide; flipped in slipAdverts at either end of the pages.
     */
    private boolean mForward = true;
    private int mCurPos = 0;
    private int mTouchSlop = 15;//移动大小是15时候即被识别为滑动操作

    public static final int REQUEST_CODE_ALARM = 1;
    public static final int REQUEST_CODE_NOTICE = 2;
    public static final int REQUEST_CODE_TODO = 3;

    private ElementFuncBase mElementFunc;

    private PointF mDownPoint = new PointF();

    private long mDownTime;

    /**
     * The first alarm result only sets the baselines, so counts already present at start never
     * raise an imitated alarm.
     */
    private boolean isFirstAlarm = true;

    private Activity mAty;

    /**
     * Set by updateAlarms. It is cleared by the next alarm result after the first, and if that
     * result shows a rise in some count it raises no imitated alarm.
     */
    private boolean isUpdateByPassive = false;

    public interface TodoInfoChangerListener {
        void onTodoCountChange(int todoCnt);
    }

    /**
     * Reloads only the alarm counts; the flag makes alarmCallback skip imitating an alarm for any
     * rise this result shows.
     */
    public void updateAlarms() {
        isUpdateByPassive = true;
        mHomePresenter.update(HomePresenter.REQUEST_FLAG_ALARMS);
    }

    public void setTodoInfoChangerListener(TodoInfoChangerListener TodoInfoChangerListener) {
        this.mTodoInfoChangerListener = TodoInfoChangerListener;
    }

    /**
     * Tells a tap from a swipe on the advert pager and pauses auto-sliding while the user drags.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {//触摸广告头

        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            switch (ev.getAction()) {//分别处理
                // A new gesture starts as a possible tap; its position and time are kept for the
                // slop and duration checks.
                case MotionEvent.ACTION_DOWN:
                    LogUtil.logd("ACTION_DOWN");
                    mDownPoint.x = ev.getX();
                    mDownPoint.y = ev.getY();

                    mDownTime = System.currentTimeMillis();
                    isScrollByUser = false;
                    break;
                // The first move beyond the slop in either axis pauses the timer; later moves
                // change nothing.
                case MotionEvent.ACTION_MOVE:
                    if (!isScrollByUser) {
                        if ((Math.abs(mDownPoint.x - ev.getX()) > mTouchSlop)
                                || (Math.abs(mDownPoint.y - ev.getY()) > mTouchSlop)) {
                            LogUtil.logd("ACTION_MOVE");
                            mAdvertHandler.pause();
                            isScrollByUser = true;
                        }
                    }
                    break;
                // CANCEL falls through to UP, so an interrupted drag still resumes sliding.
                case MotionEvent.ACTION_CANCEL:

                case MotionEvent.ACTION_UP:
                    LogUtil.logd("ACTION_UP");
                    if (isScrollByUser) {
                        mAdvertHandler.resume(SLIP_FREQUENCY);
                    } else if (System.currentTimeMillis() - mDownTime < 500) {
                        // A tap shorter than 500 ms opens the link unless it lands in the top-left
                        // corner square of a quarter of the element width; with a width of 1080
                        // the threshold is 270, so a tap at (100, 100) is ignored and one at (300,
                        // 50) opens the link.
                        int exceptThreshold = mElement.getMeasuredWidth() / 4;
                        if (mDownPoint.x > exceptThreshold || mDownPoint.y > exceptThreshold) {
                            startPhotoLink();
                        }
                    }
                    break;
            }

            // Consumes the event only when there are no adverts, so the pager does not swipe then;
            // otherwise the pager handles the swipe itself.
            if (mAdvertAdapter != null) {
                return mAdvertAdapter.isEmpty();
            }
            return false;
        }
    };

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int item) {
            //广告页变化时的回调
            setGuide(mCurPos, false);
            // Moves the selected guide dot from the previous page to the new one, and mCurPos
            // keeps the page whose dot must be cleared next time.
            setGuide(item, true);
            setAdvertDescribe(item);
            mCurPos = item;
        }
    };

    private OnGetDataListener<Long> noticeCallback = new OnGetDataListener<Long>() {//公告回调

        @Override
        public void onSuccess(String key, Long currentNoticeId) {
            mElementFunc.updateNoticeItems(currentNoticeId);
        }
    };

    private OnGetDataListener<List<Photo>> advertCallback = new OnGetDataListener<List<Photo>>() {//广告回调

        @Override
        public void onSuccess(String key, List<Photo> photos) {
            LogUtil.logi("advertCallback onSuccess " + photos);
            updateAderts(photos);
        }
    };

    private OnGetDataListener<SafeData> safeDataCallback = new OnGetDataListener<SafeData>() {//载入消防安全数据

        @Override
        public void onSuccess(String key, SafeData safeData) {
            mElementFunc.updateSafeDate(safeData);
        }
    };

    private OnGetDataListener<AlarmsCount> alarmCallback = new OnGetDataListener<AlarmsCount>() {//载入报警数据

        @Override
        public void onSuccess(String key, AlarmsCount alarmsCount) {
            // When no type has an unfixed item left, any ringing alarm sound is stopped.
            if (alarmsCount.getUnFixAlert() <= 0
                    && alarmsCount.getUnFixWarning() <= 0
                    && alarmsCount.getUnFixFault() <= 0) {
                PassiveMsgHelper.getInstance()
                        .stopAlarmSound();
            }
            mElementFunc.updateAlarmsCount(alarmsCount);//统计主界面3个按钮id个数
            setAlarmCount(alarmsCount);//统计主界面3个按钮id个数
            if (mTodoInfoChangerListener != null) {
                mTodoInfoChangerListener.onTodoCountChange(alarmsCount.getTodoCount());//待办事项ID个数统计
            }

            if (isFirstAlarm) {//首次载入时只记录当前个数
                mLastAlertCnt = alarmsCount.getUnFixAlert();
                mLastWarningCnt = alarmsCount.getUnFixWarning();
                mLastFaultCnt = alarmsCount.getUnFixFault();
                isFirstAlarm = false;
                return;
            }

            // A rise is a strictly larger count: last alert 2 and now 3 marks a new alert, while
            // an equal or smaller count marks nothing.
            boolean isNewAlert = mLastAlertCnt < alarmsCount.getUnFixAlert();
            boolean isNewWrning = mLastWarningCnt < alarmsCount.getUnFixWarning();
            boolean isNewReport = mLastFaultCnt < alarmsCount.getUnFixFault();

            mLastAlertCnt = alarmsCount.getUnFixAlert();
            mLastWarningCnt = alarmsCount.getUnFixWarning();
            mLastFaultCnt = alarmsCount.getUnFixFault();

            // The passive flag is read and cleared before the check, so it covers exactly one
            // result whether or not counts rose.
            boolean byPassive = isUpdateByPassive;
            isUpdateByPassive = false;
            // Each type that rose is imitated separately, so a rise in alert and fault makes two
            // calls.
            if (isNewAlert || isNewWrning|| isNewReport) {
                if (byPassive) {
                    return;
                }

                if (!byPassive) {// 有新的报警，发起被动请求
                    if (isNewAlert) {
                        PassiveMsgHelper.getInstance().imitateAlarmCount(Constant.AlarmType.ALERT, true);
                    }
                    if (isNewWrning) {
                        PassiveMsgHelper.getInstance().imitateAlarmCount(Constant.AlarmType.WARNING, true);
                    }
                    if (isNewReport) {
                        PassiveMsgHelper.getInstance().imitateAlarmCount(Constant.AlarmType.FAULT, true);
                    }
                }
            }
        }
    };

    /**
     * Views are found and the pager set up before the presenter starts, because the presenter's
     * callbacks write into those views.
     */
    public ElementHome2(Context context, OnLoadDataListener loadDataListener) {
        super(context, R.layout.frg_home2, loadDataListener);
        // The device's scaled touch slop replaces the default of 15 pixels.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();//获取scaledTouchSlop大小
        mAty = (Activity) context;
        // Views must exist before initAdverts and before the presenter callbacks, since both write
        // into them. findViews also reads session info and skips the function setup when it is missing.
        findViews();
        initAdverts();

        mHomePresenter = new HomePresenter(mContext, null);
        mHomePresenter.setCallbacks(advertCallback, alarmCallback, safeDataCallback);
        mHomePresenter.update(7);

        SessionProxy.SessionInfo sessionInfo = SessionProxy.getInstance().getSessionInfo();
        // A missing session or a frequency below 10 gives 10 seconds: a session value of 5 yields
        // 10000 ms, and 30 yields 30000 ms.
        long freq = Math.max(MIN_REFRESH_FREQUENCY, sessionInfo != null ? sessionInfo.getRefreshFrequency() : 0L);
        mHomePresenter.startAutoUpdate(6, freq * 1000);

        // The notice check runs once at construction and again when a notice screen returns.
        mNoticeChecker = new ChkNoticePresenter(mContext, noticeCallback, 0);
        mNoticeChecker.check();
    }

    @Override
    public void pause() {
        LogUtil.logd("ElementHome", "pause");
        mAdvertHandler.pause();
    }

    @Override
    public void resume() {
        LogUtil.logd("ElementHome", "resume");
        mAdvertHandler.resume(SLIP_FREQUENCY);
    }

    @Override
    public void destroy() {
        LogUtil.logd("ElementHome", "destroy");
        mHomePresenter.destory();
        mAdvertHandler.stop();
        mAdverts.clear();
        mAdvertAdapter.recycle();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_ALARM:
            case REQUEST_CODE_TODO:
                mHomePresenter.update(HomePresenter.REQUEST_FLAG_ALARMS);
                break;
            case REQUEST_CODE_NOTICE:
                mNoticeChecker.check();
                break;
        }
    }

    @Override
    public IPresenter getPresenter() {

        return mHomePresenter;
    }

    /**
     * Binds the header and count views, gives all three count blocks one shared click listener and
     * adds the function sub-element filling its container.
     */
    private void findViews() {
        mPollingAdverts = (ViewPager) mElement.findViewById(R.id.polling_ad);
        mAdvertGuide = (LinearLayout) mElement.findViewById(R.id.advert_guide);
        mAdvertDescribe = (TextView) mElement.findViewById(R.id.advert_describe);

        mFuncLinearLayout = (ViewGroup) mElement.findViewById(R.id.func_linear);
        mAlert = (TextView) mElement.findViewById(R.id.alert_count);
        mWarning = (TextView) mElement.findViewById(R.id.warning_count);
        mFault = (TextView) mElement.findViewById(R.id.fault_count);

        mAlertLayout = (LinearLayout) mElement.findViewById(R.id.block_alert);
        mWarningLayout = (LinearLayout) mElement.findViewById(R.id.block_warning);
        mFaultLayout = (LinearLayout) mElement.findViewById(R.id.block_fault);

        mAlertLayout.setOnClickListener(mOnClickListener);
        mWarningLayout.setOnClickListener(mOnClickListener);
        mFaultLayout.setOnClickListener(mOnClickListener);

        mElementFunc = new ElementFunc2(mContext, null);
        SessionProxy.SessionInfo sessionInfo = SessionProxy.getInstance().getSessionInfo();
        // Without session info the function sub-element is still added, but setFunctions is not
        // called for it.
        if (sessionInfo != null) {
            mElementFunc.setFunctions(sessionInfo.getPermission(1));
        }
        mFuncLinearLayout.addView(mElementFunc.getElement(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Opens the alarm event list on the top tab of the tapped block's type, and its result comes
     * back as REQUEST_CODE_ALARM so the counts reload.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            //点击警情统计相应功能
            if (v.equals(mWarningLayout)) {
                //打开报警事件列表
                Intent it = new Intent(mContext, ListAlarmEventAty.class);
                it.putExtra("KEY_TOP_INIT_POSITION", ListAlarmEventAty.alarmType2Position(Constant.AlarmType.WARNING));
                // When the last known count of this type is zero or below, the list also gets
                // bottom position 1.
                if (mLastWarningCnt <= 0) {
                    it.putExtra("KEY_BOTTOM_INIT_POSITION", 1);
                }
                mAty.startActivityForResult(it, REQUEST_CODE_ALARM);
            } else if (v.equals(mAlertLayout)) {
                Intent it = new Intent(mContext, ListAlarmEventAty.class);
                it.putExtra("KEY_TOP_INIT_POSITION", ListAlarmEventAty.alarmType2Position(Constant.AlarmType.ALERT));
                if (mLastAlertCnt <= 0) {
                    it.putExtra("KEY_BOTTOM_INIT_POSITION", 1);
                }
                mAty.startActivityForResult(it, REQUEST_CODE_ALARM);
            } else if (v.equals(mFaultLayout)) {
                Intent it = new Intent(mContext, ListAlarmEventAty.class);
                it.putExtra("KEY_TOP_INIT_POSITION", ListAlarmEventAty.alarmType2Position(Constant.AlarmType.FAULT));
                if (mLastFaultCnt <= 0) {
                    it.putExtra("KEY_BOTTOM_INIT_POSITION", 1);
                }
                mAty.startActivityForResult(it, REQUEST_CODE_ALARM);
            }
        }
    };


    //广告image轮播控件设置
    private void initAdverts() {
        // Replaces the pager's scroller through setViewPageScroller so page changes use
        // Myscroller's fixed durations.
        mAdvertAdapter = new ImagePageAdapter(mContext);
        mPollingAdverts.setBackgroundColor(0x500000ff);
        mPollingAdverts.setAdapter(mAdvertAdapter);
        mPollingAdverts.setOnTouchListener(mOnTouchListener);//滑动
        mPollingAdverts.setOnPageChangeListener(mOnPageChangeListener);
        setViewPageScroller(mPollingAdverts);//添加动画
    }

    /**
     * Timer callback for auto-sliding; clearing the user flag makes the coming scroll use the
     * automatic duration.
     */
    @Override
    public void run() {
        //广告头自动轮播
        isScrollByUser = false;
        slipAdverts();
    }

    //更新广告头个数
    private void updateAderts(List<Photo> photos) {
        mAdverts.clear();
        mAdvertGuide.removeAllViews();
        mAdvertAdapter.setData(photos);

        ImageView view;
        for (int i = 0; i < photos.size(); i++) {
            view = new ImageView(mContext);
            view.setBackgroundResource(R.drawable.selector_polling);

            mAdvertGuide.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        setGuide(mPollingAdverts.getCurrentItem(), true);//标签滑动
        setAdvertDescribe(mPollingAdverts.getCurrentItem());
        mAdvertAdapter.notifyDataSetChanged();//通知数据改变了

        if (mAdvertAdapter.getCount() > 1) {
            mAdvertHandler.start(SLIP_FREQUENCY, SLIP_FREQUENCY);//延迟 循环时间
        }
    }

    //设置标签
    private void setGuide(int pos, boolean isSelect) {
        // getChildAt returns null for a position with no dot, so stale or out-of-range positions
        // are ignored.
        View guide = mAdvertGuide.getChildAt(pos);
        if (guide != null) {
            guide.setSelected(isSelect);
        }
    }

    //设置预警时间个数
    private void setAlarmCount(AlarmsCount alarmsCount) {
        mAlert.setText(Integer.toString(alarmsCount.getUnFixAlert()));
        mWarning.setText(Integer.toString(alarmsCount.getUnFixWarning()));
        mFault.setText(Integer.toString(alarmsCount.getUnFixFault()));
    }

    // 设置广告栏描述
    private void setAdvertDescribe(int pos) {
        // Positions outside the adapter's data leave the description unchanged.
        List<?> data = mAdvertAdapter.getData();
        if (data == null || pos < 0 || pos >= data.size()) {
            return;
        }
        Photo photo = (Photo) data.get(pos);//描述
        mAdvertDescribe.setText(photo.getDescribe());
    }

    //点击广告跳转
    private void startPhotoLink() {
        try {
            // With no adverts loaded, a tap requests the adverts again instead of opening
            // anything.
            if (mAdvertAdapter.isEmpty()) {
                mHomePresenter.update(HomePresenter.REQUEST_FLAG_ADVERTS);
                return;
            }

            // Opens the current page's link through ACTION_VIEW; an empty link does nothing, and
            // any exception, for example when no app handles the link, is only printed.
            Photo photo = (Photo) mAdvertAdapter.getData().get(mPollingAdverts.getCurrentItem());
            LogUtil.logv("onclick photo " + photo.getLink());
            if (!TextUtils.isEmpty(photo.getLink())) {//url不为空
                Intent it = new Intent();
                it.setAction(Intent.ACTION_VIEW);
                it.setData(Uri.parse(photo.getLink()));
                mContext.startActivity(it);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //广告图轮播动画
    private void slipAdverts() {
        // Slides back and forth instead of wrapping: with 3 pages the order is 0, 1, 2, 1, 0, 1,
        // because reaching either end flips mForward before the step.
        int pos = mPollingAdverts.getCurrentItem();
        if (mForward && pos >= (mAdvertAdapter.getCount() - 1)) {
            mForward = false;
        }
        if (!mForward && pos <= 0) {
            mForward = true;
        }
        if (mForward) {
            mPollingAdverts.setCurrentItem(++pos, true);
        } else {
            mPollingAdverts.setCurrentItem(--pos, true);
        }
    }

    /**
     * Ignores the duration ViewPager asks for and uses 280 ms after a user swipe and 380 ms for an
     * auto-slide.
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
            // Reflection sets ViewPager's private mScroller field; if that fails the exception is
            // dropped and the pager keeps its own scroller.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(viewPager, new Myscroller(mContext, new DecelerateInterpolator()));

        } catch (Exception e) {

        }
    }

}
