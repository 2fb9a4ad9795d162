/*
 * Shows fire-information statistics per district for a chosen date range and agency, grouped into
 * three categories: contribution, release and click rate. The constructor finds the views, builds
 * the presenter and the three fixed category rows, then sets the range to the current
 * Monday-to-Sunday week and wires up the adapter, pull-to-refresh and the time row. Loaded records
 * arrive in mOnListDataListener, which splits each NoticeStatInfo into one count per category and
 * hands the rows to the adapter. Errors reaching loadDataListener empty the rows instead. Agency
 * and date-range changes update the presenter and adapter state and start a new refresh.
 */
package com.ixnomex.baseifire.view.element;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.presenter.ListNoticeStatInfoPresenter;
import com.ixnomex.baseifire.view.DatePickerDialog;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.SelAgencyAty;
import com.ixnomex.baseifire.view.adapter.ListFireInfoDistrictCountAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.NoticeStatInfo;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DateFmtUtil;
import com.ixnomex.utils.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ElementFireInfoDistrictCount extends ElementBase implements View.OnClickListener {

    private LinearLayout mLlytTime;
    private TextView mTvTime;
    private ListViewExt mList;

    private ListFireInfoDistrictCountAdapter mAdapter;
    private ListNoticeStatInfoPresenter mPresenter;

    /**
     * Raw records from the last successful load, also handed to the adapter through setInfoData
     * alongside the grouped rows.
     */
    private List<NoticeStatInfo> mData;

    /**贡献率*/
    public static final int CONTRIBUTE = 1;
    /**发布量*/
    public static final int RELEASE = 2;
    /**点击量*/
    public static final int CLICKRATE = 3;

    /**
     * The fields are always updated, but the adapter and presenter only once they exist; the
     * presenter then reloads with the new agency.
     */
    public void setSearchId(long mSearchId,String searchName) {
        this.mSearchId = mSearchId;
        this.mSearchName = searchName;
        if (mAdapter != null){
            mAdapter.setSearchId(this.mSearchId);
            mAdapter.setSearchName(this.mSearchName);
        }
        if (mPresenter != null){
            mPresenter.setSearchId(this.mSearchId);
            mPresenter.refresh();
        }
    }

    public long getSearchId() {
        return mSearchId;
    }

    /**
     * One list row: either a category header (id, title, iconId, fireInfo) from the four-argument
     * constructor, or a single district entry (name, count) from the two-argument one, kept in a
     * header's fireInfo. As a non-static inner class, each instance holds a reference to the
     * enclosing element.
     */
    public class Model extends BaseModel{

        private String title;
        private int    iconId;
        private long   id;
        private String name;
        private int    count;
        private List<Model> fireInfo;

        public Model(String name,int count) {
            this.name = name;
            this.count = count;
        }

        public Model(long id, String title, int iconId, List<Model> fireInfo) {
            this.id = id;
            this.title = title;
            this.iconId = iconId;
            this.fireInfo = fireInfo;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getIconId() {
            return iconId;
        }

        public void setIconId(int iconId) {
            this.iconId = iconId;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<Model> getFireInfo() {
            return fireInfo;
        }

        public void setFireInfo(List<Model> fireInfo) {
            this.fireInfo = fireInfo;
        }
    }
    /**
     * The three category headers in the fixed order CONTRIBUTE, RELEASE, CLICKRATE; the listeners
     * address them by index 0 to 2, so this order must not change.
     */
    private List<Model> mDatas;

    /**
     * Read only when the presenter is built, so later changes to it do not reach the presenter.
     */
    private int mSearchType;
    private long mSearchId;
    private String mSearchName;


    public ElementFireInfoDistrictCount(Context context,OnLoadDataListener loadDataListener,
                               long agencyId,String agencyName, int agencyType) {
        super(context,R.layout.element_fire_info_district_count,loadDataListener);

        // Assigned before assignViews because the presenter is created there from mSearchId and
        // mSearchType.
        mSearchId = agencyId;
        mSearchName = agencyName;
        this.mSearchType = agencyType;

        assignViews();
        setListener();
    }

    private void assignViews() {

        mLlytTime = (LinearLayout) mElement.findViewById(R.id.llyt_time);
        mTvTime = (TextView) mElement.findViewById(R.id.tv_time);

        mList = (ListViewExt) mElement.findViewById(R.id.list_fire_count);

        // loadDataListener here is the field declared below, not the constructor parameter; field
        // initializers have already run when the constructor body calls this method.
        mPresenter = new ListNoticeStatInfoPresenter(mContext,loadDataListener,mOnListDataListener,mSearchId,mSearchType);

        mDatas = new ArrayList<>();
        // The category constants double as header ids, widened from int to long.
        mDatas.add(new Model(CONTRIBUTE,mContext.getString(R.string.fire_info_contribute),
                R.mipmap.aty_fire_info_contribute,null));
        mDatas.add(new Model(RELEASE,mContext.getString(R.string.fire_info_release),
                R.mipmap.aty_fire_info_issue,null));
        mDatas.add(new Model(CLICKRATE,mContext.getString(R.string.fire_info_click_rate),
                R.mipmap.aty_fire_info_click_rate,null));
    }

    private void setListener() {

        // The default range is the current week; the same two strings go to the label, the
        // presenter and the adapter so all three agree.
        mStartDate = DateFmtUtil.getMondayOfThisWeek();
        mEndDate = DateFmtUtil.getSundayOfThisWeek();
        mTvTime.setText(mStartDate + " ～ " + mEndDate);

        // The presenter needs the range before its first refresh, which may come from
        // pull-to-refresh or refreshData.
        mPresenter.setTime(mStartDate,mEndDate);

        mAdapter = new ListFireInfoDistrictCountAdapter(mContext,mOnLoadDataListener);
        mAdapter.setSearchId(mSearchId);
        mAdapter.setSearchName(mSearchName);
        mAdapter.setTime(mStartDate,mEndDate);
        mAdapter.setIsHideManager(true);
        // The adapter calls back when the user asks to change agency. The agency picked in
        // SelAgencyAty replaces the search id and name in the presenter and adapter, and the
        // presenter reloads.
        mAdapter.setChangeAgencyListener(new ElementDeviceCount.OnChangerAgencyListener() {
            @Override
            public void changeAgency(Agency agency) {
                SelAgencyAty.start(mContext, new ListAbsAty.OnListSelectListener<Agency>() {
                    @Override
                    public void onListSelect(Agency data) {
                        if (mPresenter != null){
                            mPresenter.setSearchId(data.getAgencyId());
                            mPresenter.refresh();

                            // These assignments sit inside the presenter check, so without a
                            // presenter the selection is only logged.
                            mSearchId = data.getAgencyId();
                            mSearchName = data.getAgencyName();
                            mAdapter.setSearchId(data.getAgencyId());
                            mAdapter.setSearchName(data.getAgencyName());
                        }
                        LogUtil.logd("onAgencySelect " + data.getAgencyName() + "," + data.getAgencyId());
                    }
                }, SelAgencyAty.class, 4, 2);

            }
        });

        mList.setAdapter(mAdapter);
        mList.setDivider(null);
        mList.setEnableRefresh(true);
        // With external refresh, pulling the list calls onRefreshing, which asks the presenter to
        // reload; the results come back through mOnListDataListener.
        mList.setUseExternalRefresh(true);
        mList.setRefreshListener(new ListViewExt.OnRefreshListener() {

            @Override
            public void onRefreshing(ListAdapter adapter) {
                if (mPresenter != null)
                    mPresenter.refresh();
            }
        });

        mLlytTime.setOnClickListener(this);
    }

    /**
     * Passes the loading state through to the base listener mOnLoadDataListener. On error it
     * empties all three categories, so the list keeps its headers but drops stale counts.
     */
    private OnLoadDataListener loadDataListener = new OnLoadDataListener() {

        @Override
        public void showLoading() {
           mOnLoadDataListener.showLoading();
        }

        @Override
        public void hideLoading() {
            mOnLoadDataListener.hideLoading();
        }

        @Override
        public void showError(String errorMsg, int errorCode) {
            // Indexes 0 to 2 rely on assignViews having built exactly three headers.
            mDatas.get(0).setFireInfo(null);
            mDatas.get(1).setFireInfo(null);
            mDatas.get(2).setFireInfo(null);
            mAdapter.setData(mDatas);
            mAdapter.notifyDataSetChanged();
        }
    };

    private OnListDataListener<NoticeStatInfo> mOnListDataListener = new OnListDataListener<NoticeStatInfo>() {
        @Override
        public void onFailed(String failedMsg, int errorCode, int extra) {

        }

        @Override
        public void onSuccess(String resultMsg, List<NoticeStatInfo> data, int code) {
            // Keeps the records and hands them to the adapter before the grouped rows are rebuilt.
            mData = data;
            mAdapter.setInfoData(mData);

            // Each record adds one entry with the same title to every category: submission to
            // contribution, release to release, hits to click rate. For example, records A(5,3,10)
            // and B(1,0,4) give [A:5, B:1], [A:3, B:0] and [A:10, B:4].
            List<Model> list0 = new ArrayList<>();
            List<Model> list1 = new ArrayList<>();
            List<Model> list2 = new ArrayList<>();
            for (NoticeStatInfo info : data){
                list0.add(new Model(info.getTitle(),info.getSubmission()));
                list1.add(new Model(info.getTitle(),info.getRelease()));
                list2.add(new Model(info.getTitle(),info.getHits()));
            }
            // Only the headers' child lists are replaced, so the header titles and icons persist
            // across reloads.
            mDatas.get(0).setFireInfo(list0);
            mDatas.get(1).setFireInfo(list1);
            mDatas.get(2).setFireInfo(list2);
            mAdapter.setData(mDatas);
            mAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public IPresenter getPresenter() {
        return null;
    }

    /**刷新数据*/
    public void refreshData() {
        if (mPresenter != null)
            mPresenter.refresh();
    }

    private String mStartDate;
    private String mEndDate;

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.llyt_time:
                // The range strings shown are parsed back into calendars so the dialog opens on
                // the range already displayed.
                Date startTime = DateFmtUtil.parserString2Date(mStartDate);
                Calendar startCalendar = Calendar.getInstance();
                startCalendar.setTime(startTime);
                Date endTime = DateFmtUtil.parserString2Date(mEndDate);
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTime(endTime);
                DatePickerDialog dialog = new DatePickerDialog(mContext,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker startDatePicker, int startYear, int startMonth, int startDay,
                                                  DatePicker endDatePicker, int endYear, int endMonth, int endDay) {
                                // The range is joined from the picked numbers without zero
                                // padding, e.g. month 3 and day 7 end in "-3-7". It replaces the
                                // label and the presenter's and adapter's range, and the presenter
                                // reloads.
                                mStartDate = startYear + "-" + startMonth + "-" + startDay;
                                mEndDate = endYear + "-" + endMonth + "-" + endDay;
                                mTvTime.setText(mStartDate + " ～ " + mEndDate);
                                if (mPresenter != null){
                                    mPresenter.setTime(mStartDate,mEndDate);
                                    mPresenter.refresh();
                                    mAdapter.setTime(mStartDate,mEndDate);
                                }
                            }
                        },
                        startCalendar, endCalendar, true);
                dialog.show();
                break;
        }

    }
}
