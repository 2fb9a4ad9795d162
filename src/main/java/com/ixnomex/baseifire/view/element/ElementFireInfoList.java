/*
 * Builds a notice screen made of a picture carousel above a searchable, pull-to-refresh notice
 * list inside the frg_home layout. A ListNoticeTypePresenter requests the carousel notices. When
 * it returns a non-empty list, advertCallback rebuilds the pager adapter and guide dots, shows the
 * picture frame and starts a TimerHandler that calls run to slide the pages back and forth. A
 * ListFireInfoAdapter feeds the list, and its load and refresh are triggered by the list's
 * external loading and refresh listeners and by the search box. The time range, status and
 * listener setters forward their values to both the presenter and the adapter, and refreshData
 * reloads both.
 */
package com.ixnomex.baseifire.view.element;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.presenter.ListNoticeTypePresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.DtlNoticeAty;
import com.ixnomex.baseifire.view.adapter.ListFireInfoAdapter;
import com.ixnomex.baseifire.view.adapter.SimPagerAdapter;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.commom.TimerHandler;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Notice;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.LogUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 首页通告
 * 
 */
public class ElementFireInfoList extends ElementBase implements View.OnClickListener, Runnable {
	/**
	 * Interval in milliseconds passed to the timer on start and resume; the carousel advances once
	 * per interval while the timer is not paused.
	 */
	private static final long				SLIP_FREQUENCY = 3000;

	private View							mSearchView;
	private ViewPager						mPollingAdverts;
	private FrameLayout						mFlytPicture;
	private LinearLayout					mAdvertGuide;
	private TextView						mAdvertDescribe;
	private ViewGroup						mFuncLinearLayout;
	private ListViewExt						mListView;
	private EditText						mEdtSearch;
	private ImageView						mIvClean;
	private SimPagerAdapter<LazyImageView>	mAdvertAdapter;
	private ListNoticeTypePresenter		mAdvertPresenter;
	/**
	 * Maps a notice's picture path to the notice. It is cleared on each non-empty carousel load
	 * and refilled in updateAderts; if two notices share a path, only the later one stays here,
	 * although both still get a page.
	 */
	private HashMap<String, Notice>		mAdverts       = new HashMap<String, Notice>();

	private String							mStartDate, mEndDate;
	/**
	 * Index of the page whose guide dot is selected, so onPageSelected can unselect it before
	 * selecting the new one.
	 */
	private int								mCurPos        = 0;
	// 定时器
	private TimerHandler					mAdvertHandler = new TimerHandler(this);

	/**
	 * Distance in raw pixels a finger must move from the down point on either axis before the
	 * gesture counts as a user scroll that pauses the carousel.
	 */
	private int								mTouchSlop = 15;
	private PointF							mDownPoint = new PointF();
	private long							mDownTime;
	/**
	 * Set once a move passes the slop, so ACTION_UP resumes the timer instead of treating the
	 * gesture as a tap; run clears it before every automatic slide.
	 */
	private boolean							isScrollByUser = false;
	/**
	 * Direction of automatic sliding; slipAdverts flips it at either end, so the pages bounce
	 * rather than wrap.
	 */
	private boolean							mForward = true;

	private ListFireInfoAdapter				mAdapter;

	private OnChangeNoticeStatusListener	mChangeNoticeStatusListener;

	private int								mNoticeType, mSearchType, mStatus;
	private long							mSearchId;

	private boolean							isHidePicture;

	/**
	 * 
	 * @param context
	 * @param callback      数据请求回调
	 * @param mSearchId 
	 * @param mSearchType
	 * @param mNoticeType
	 * @param mStatus
	 */
	public ElementFireInfoList(Context context, OnLoadDataListener callback, long mSearchId, int mSearchType,
			int mNoticeType, int mStatus) {
		// Delegates with isHidePicture false, so refreshData also reloads the carousel.
		this(context, callback, mSearchId, mSearchType, mNoticeType, mStatus, false);
	}

	public ElementFireInfoList(Context context, OnLoadDataListener callback, long mSearchId, int mSearchType,     
			int mNoticeType, int mStatus, boolean isHidePicture) {
		super(context, R.layout.frg_home, callback);

		this.mSearchId = mSearchId;
		this.mSearchType = mSearchType;
		this.mNoticeType = mNoticeType;
		this.mStatus = mStatus;
		this.isHidePicture = isHidePicture;
		// findView must run before initView, because initView hides mFlytPicture and adds the list
		// into mFuncLinearLayout.
		findView();
		initView();
	}

	/**
	 * Stores the range and forwards it to the carousel presenter and the list adapter; this method
	 * itself requests no reload, and refreshData does that.
	 */
	public void setTime(String startDate, String endDate){
		this.mStartDate = startDate;
		this.mEndDate = endDate;
		if (mAdvertPresenter != null){
			mAdvertPresenter.setTime(mStartDate, mEndDate);
		}
		if (null != mAdapter){
			mAdapter.setTime(startDate, endDate);
		}
	}


	/**
	 * Same forwarding pattern as setTime, for the status value; no reload is requested here.
	 */
	public void setStatus(int status){
		this.mStatus = status;
		if (mAdvertPresenter != null){
			mAdvertPresenter.setStatus(mStatus);
		}
		if (null != mAdapter){
			mAdapter.setStatus(status);
		}
	}
	public void setIsHideManager(boolean isHideManager){
		if (null != mAdapter){
			mAdapter.setIsHideManager(isHideManager);
		}
	}
	public void setIsShowRead(boolean isShowRead){
		if (null != mAdapter){
			mAdapter.setIsShowRead(isShowRead);
		}
	}

	public void setSearchPictureType(int type){
		if (null != mAdapter){
			mAdapter.setSearchPictureType(type);
		}
	}

	/**
	 * The listener is still null when initView builds the adapter, so this setter is what hands a
	 * real listener to the adapter.
	 */
	public void setChangeNoticeStatusListener(OnChangeNoticeStatusListener changeNoticeStatusListener){
		this.mChangeNoticeStatusListener = changeNoticeStatusListener;
		if (null != mAdapter){
			mAdapter.setChagenNoticeListener(this.mChangeNoticeStatusListener);
		}
	}

	private void findView() {
		mFlytPicture     = (FrameLayout) mElement.findViewById(R.id.frame_picture);
		mPollingAdverts  = (ViewPager) mElement.findViewById(R.id.polling_ad);
		mAdvertGuide     = (LinearLayout) mElement.findViewById(R.id.advert_guide);
		mAdvertDescribe  = (TextView) mElement.findViewById(R.id.advert_describe);
		mFuncLinearLayout = (ViewGroup)mElement.findViewById(R.id.func_linear);

	}

	private void initView() {
		mAdvertAdapter = new SimPagerAdapter<LazyImageView>();
		// mStartDate and mEndDate are still null here, because the constructor runs initView
		// before any setTime call; setTime forwards the real values later.
		mAdvertPresenter = new ListNoticeTypePresenter(mContext, null, advertCallback, mSearchId, 2, mNoticeType);
		mAdvertPresenter.setSearchType(mSearchType);
		mAdvertPresenter.setStatus(mStatus);
		mAdvertPresenter.setTime(mStartDate, mEndDate);
		mAdvertPresenter.setPageSize(4);
		// The picture frame stays hidden and no timer exists until advertCallback receives a
		// non-empty list. Until then pause and resume see a null mAdvertHandler.
		mFlytPicture.setVisibility(View.GONE);
		mAdvertHandler.stop();
		mAdvertHandler = null;

		LinearLayout linearLayout = new LinearLayout(mContext);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		mSearchView = View.inflate(mContext, R.layout.layout_search, null);
		int padding = DisplayUtil.dp2px(5);
		linearLayout.setPadding(padding, padding, padding, 0);
		mEdtSearch = (EditText) mSearchView.findViewById(R.id.edit_search);
		mIvClean = (ImageView) mSearchView.findViewById(R.id.edit_clean);
		mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the IME search action applies the typed text as the adapter's search key
				// and reloads; returning false leaves the editor's default handling in place.
				if (actionId == EditorInfo.IME_ACTION_SEARCH){
					LogUtil.logd("onEditorAction IME_ACTION_SEARCH");
					if (null != mAdapter){
						String key = mEdtSearch.getText().toString();
						mAdapter.setSearchKey(key);
						mAdapter.refresh();
						CommUtil.hideKeyboard(mEdtSearch);
					}
				}
				return false;
			}
		});
		mIvClean.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing resets both the field and the adapter key to null, then reloads the
				// unfiltered list.
				if (null != mAdapter){
					mEdtSearch.setText("");
					mAdapter.setSearchKey(null);
					mAdapter.refresh();
				}
			}
		});
		mSearchView.setVisibility(View.GONE);
		linearLayout.addView(mSearchView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


		mListView = (ListViewExt) LayoutInflater.from(mContext).inflate(R.layout.com_listview, null);
		mListView.setSelector(R.drawable.selector_press_transparent);
		mListView.setDivider(new ColorDrawable(0xFFDDDDDD));
		mListView.setDividerHeight(DisplayUtil.dip2px(1));
		mListView.setPadding(0, 0, 0, 0);
		mListView.setEnableLoad(true);
		mListView.setUseExternalLoading(true);
		// Load-more and pull-to-refresh are both routed to the adapter, as load and refresh,
		// through these two listeners.
		mListView.setLoadingListener(new ListViewExt.OnLoadingListener() {
			@Override
			public void onLoading(android.widget.ListAdapter l) {
				if (mAdapter != null){
					mAdapter.load();
				}
			}
		});
		mListView.setEnableRefresh(true);
		mListView.setUseExternalRefresh(true);
		mListView.setRefreshListener(new ListViewExt.OnRefreshListener() {
			@Override
			public void onRefreshing(ListAdapter adapter) {
				if (null!= mAdapter){
					mAdapter.refresh();
				}
			}
		});
		linearLayout.addView(mListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


		// The search bar and list sit in a vertical container padded by 5 dp on the top and sides,
		// and that container fills func_linear.
		mFuncLinearLayout.addView(linearLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


		mAdapter = new ListFireInfoAdapter(mContext, mOnLoadDataListener, mSearchId, 3, mNoticeType);
		mAdapter.setTime(mStartDate, mEndDate);
		mAdapter.setSearchType(mSearchType);
		mAdapter.setStatus(mStatus);
		mAdapter.setChagenNoticeListener(mChangeNoticeStatusListener);
		mListView.setAdapter(mAdapter);

	}

	/**
	 * 显示搜索框
	 */
	public void showSearch(){
		// Guard for a missing search bar; otherwise the hidden bar is shown, and the field gets
		// focus and the soft keyboard on every call.
		if (null == mSearchView){
			return;
		}
		if (mSearchView.getVisibility() == View.GONE){
			mSearchView.setVisibility(View.VISIBLE);
		}
		mEdtSearch.requestFocus();
		CommUtil.showKeyboard(mEdtSearch);

	}

	public void refreshData(){
		// When isHidePicture is set, the carousel is never reloaded here, so the picture frame
		// keeps whatever state it had.
		if (!isHidePicture && mAdvertPresenter != null) {
			mAdvertPresenter.refresh();
		}
		if (null != mAdapter){
			mAdapter.refresh();
		}
	}

	// 设置轮播选项
	private void setGuide(int position, boolean selected) {
		// updateAderts adds one guide dot per carousel page, in the same order, so position
		// selects the dot of the same page.
		mAdvertGuide.getChildAt(position).setSelected(selected);
	}

	private void setAdvertDescribe(int curPos){
		// Each carousel view carries its Notice as its tag, set in updateAderts, and the shown
		// title is read from that tag.
		Notice notice = (Notice) mAdvertAdapter.getView(curPos).getTag();
		mAdvertDescribe.setText(notice.getTitle());
	}

	@Override
	public void onClick(View v) {
		// Only the carousel images built in updateAderts register this listener, so the tag here
		// is the Notice set there.
		Notice notice = (Notice) v.getTag();
		DtlAbsTransferAty.start(mContext, notice, DtlNoticeAty.class);


	}

	/**
	 * Adds one LazyImageView page and one guide dot per kept notice, in list order, then selects
	 * the first dot and shows the first title. For example, notices with paths a, "" and b give
	 * two pages and two dots, with dot 0 selected.
	 */
	private void updateAderts(List<Notice> adverts) {
		for (int i = 0; i < adverts.size(); i++) {
			Notice ad = adverts.get(i);
			// Only a non-null empty picture path skips the notice; a null path is still added.
			if (ad.getPicture() != null && ad.getPicture().isEmpty()) {
				continue;
			}
			mAdverts.put(ad.getPicture(), ad);

			LazyImageView imgPicture = new LazyImageView(mContext);
			imgPicture.setScaleType(ImageView.ScaleType.FIT_XY);
			imgPicture.setPath(ad.getPicture());
			imgPicture.setTag(ad);
			imgPicture.setOnClickListener(this);

			mAdvertAdapter.addView(imgPicture);
			ImageView imageView = new ImageView(mContext);
			imageView.setBackgroundResource(R.drawable.selector_polling);
			ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			mAdvertGuide.addView(imageView, param);
		}
		// Skipped when every notice had an empty path, because then there are no pages or dots to
		// select.
		if (mAdvertGuide.getChildCount() != 0) {
			setGuide(0, true);
			setAdvertDescribe(0);
		}
	}

	private OnListDataListener<Notice> advertCallback = new OnListDataListener<Notice>() {
		@Override
		public void onSuccess(String message, List<Notice> items, int totalNum) {
			// A null or empty result leaves the previous carousel, dots and timer untouched; a
			// non-empty result replaces all of them.
			if (items != null && items.size() > 0) {
				mAdvertAdapter = new SimPagerAdapter<LazyImageView>();
				mAdvertGuide.removeAllViews();
				mAdverts.clear();
				mCurPos = 0;
				mPollingAdverts.setAdapter(mAdvertAdapter);
				mPollingAdverts.setOnPageChangeListener(mOnPageChangeListener);
				mPollingAdverts.setOnTouchListener(mOnTouchListener);
				mFlytPicture.setVisibility(View.VISIBLE);
				// Any previous timer is stopped before a new one is created, so two timers never
				// slide the pager at once.
				if (mAdvertHandler != null)
					mAdvertHandler.stop();
				mAdvertHandler = new TimerHandler(ElementFireInfoList.this);
				mAdvertHandler.start(SLIP_FREQUENCY);
				updateAderts(items);
			}
		}
		@Override
		public void onFailed(String message, int errorCode, int type) {
		}
	};

	@Override
	public void pause() {
		// mAdvertHandler is null until the first non-empty carousel load, hence the checks here
		// and in resume.
		if (mAdvertHandler != null)
			mAdvertHandler.pause();
	}

	@Override
	public void resume() {
		if (mAdvertHandler != null)
			mAdvertHandler.resume(SLIP_FREQUENCY);
	}

	@Override
	public IPresenter getPresenter() {

		return null;
	}

	/**
	 * Drag and tap handling for the carousel. Dragging past the slop pauses auto-sliding until the
	 * finger lifts, and a short tap opens the current notice. It returns true, consuming the
	 * touch, only when the adapter has no pages; otherwise false lets the ViewPager handle swipes.
	 */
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
				if (!isScrollByUser && (Math.abs(mDownPoint.x - event.getX()) > mTouchSlop || Math.abs(mDownPoint.y - event.getY()) > mTouchSlop))
				{
					LogUtil.logd("ACTION_MOVE");
					// This listener is installed in advertCallback only after a new timer is
					// created there, so mAdvertHandler is non-null when touches arrive.
					mAdvertHandler.pause();
					isScrollByUser = true;
				}
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				LogUtil.logd("ACTION_UP");
				if (isScrollByUser)
					mAdvertHandler.resume(SLIP_FREQUENCY);
				else if (System.currentTimeMillis() - mDownTime < 500) {
					// A tap is a release within 500 ms with no drag. edge is a quarter of the
					// element's measured width, and the tap opens the notice unless the down point
					// lies within edge of both the left and the top. With width 800, edge is 200:
					// a down at (100, 50) is ignored, while (300, 50) opens the notice.
					int edge = mElement.getMeasuredWidth() / 4;
					if (mDownPoint.x > edge || mDownPoint.y > edge) {
						startPhotoLink();
					}
				}
				break;
			}
			if (mAdvertAdapter != null)
				return mAdvertAdapter.getViews().isEmpty();
			return false;
		}
	};

	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// The previous dot is unselected through mCurPos before the new one is selected; then
			// the title is updated and the position is remembered.
			setGuide(mCurPos, false);
			setGuide(position, true);
			setAdvertDescribe(position);
			mCurPos = position;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	/**
	 * With no pages, a tap retries the carousel request instead. Otherwise it opens the notice on
	 * the current page, unless its picture path is null or empty. Any exception is printed and
	 * swallowed, so a failed lookup or start does not escape the touch handler.
	 */
	private void startPhotoLink() {
		try {
			if (mAdvertAdapter.getViews().isEmpty()) {
				mAdvertPresenter.refresh();
				return;
			}

			Notice notice = (Notice) mAdvertAdapter.getView(mPollingAdverts.getCurrentItem()).getTag();
			LogUtil.logv("onclick photo " + notice.getPicture());
			if (TextUtils.isEmpty(notice.getPicture()))
				return;
			DtlAbsTransferAty.start(mContext, notice, DtlNoticeAty.class);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public void run() {
		// Runs through the TimerHandler that was given this Runnable; it clears the user-scroll
		// flag before each automatic slide.
		isScrollByUser = false;
		slipAdverts();
	}

	/**
	 * Moves one page in the current direction and reverses at the ends. With 4 pages moving
	 * forward it goes 0, 1, 2, 3; at 3 the direction flips and it goes 2, 1, 0; at 0 it flips
	 * again and goes to 1.
	 */
	private void slipAdverts() {
		int curItem = mPollingAdverts.getCurrentItem();
		if(mForward && curItem >= mAdvertAdapter.getCount()-1)
			mForward = false;
		if(!mForward && curItem <= 0)
			mForward = true;

		if(mForward)
			mPollingAdverts.setCurrentItem(++curItem, true);
		else
			mPollingAdverts.setCurrentItem(--curItem, true);
	}

	/**
	 *  改变通告状态回调
	 */
	public interface OnChangeNoticeStatusListener {
		/**
		 * Passed to the list adapter through setChangeNoticeStatusListener.
		 */
		public void changeStatus();
	}
}
