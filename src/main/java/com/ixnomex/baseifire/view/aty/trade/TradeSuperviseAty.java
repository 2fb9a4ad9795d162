/*
 * Shows a supervision summary screen: metric labels filled from a report object, with a header
 * that filters by tags and by a reporting period. On create, a tag presenter loads the user's
 * tags, and its callback selects them all and then asks the report presenter for data. The report
 * callback stores the result and rewrites every metric label. One popup window serves two modes: a
 * tag checklist, applied only when Confirm is pressed, and a period list, applied on tap. Both
 * modes feed the presenter's tag ids and date type before it fetches again. Each summary row opens
 * a detail screen that is given the same joined tag ids and date type.
 */
package com.ixnomex.baseifire.view.aty.trade;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.trade.ListTagPresenter;
import com.ixnomex.baseifire.presenter.trade.TradeSuppervisePresenter;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.commom.FlowLayout;
import com.ixnomex.module.login.LoginAty;
import com.ixnomex.presenter.model.TagAgency;
import com.ixnomex.presenter.model.TagModel;
import com.ixnomex.presenter.model.TagUser;
import com.ixnomex.presenter.model.trade.TradeAlarmAgency;
import com.ixnomex.presenter.model.trade.TradeInspectAgency;
import com.ixnomex.presenter.model.trade.TradeReport;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 行业监管
 */
public class TradeSuperviseAty extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys under which the joined tag-id string and the date type are passed to the
     * detail screens opened from onClick.
     */
    public static final String TAG_IDS = "TagIds";
    public static final String DATE_TYPE = "DateType";

    private LinearLayout mLlytTag;
    private FlowLayout mFlytTag;
    private ImageView mIvTag;
    private LinearLayout mLlytTime;
    private TextView mTvTime;

    private ScrollView mScrollView;
    private FlowLayout mTagContainer;
    private TextView mBtnConfirm;
    private FlowLayout mTimeContainer;
    private PopupWindow mPopupWindow;

    private TextView mTvAgency;
    private TextView mTvUser;

    private LinearLayout mLlytChecked;
    private TextView mTvChecked;
    private LinearLayout mLlytFire;
    private TextView mTvFire;
    private LinearLayout mLlytHiddle;
    private TextView mTvHiddle;
    private LinearLayout mLlytDevice;
    private TextView mTvDevice;
    private LinearLayout mLlytReport;
    private TextView mTvReport;
    private LinearLayout mLlytCheck;
    private TextView mTvCheck;
    private LinearLayout mLlytTrain;
    private TextView mTvTrain;
    /**
     * Chips built in the popup's tag checklist. Index i matches index i of mChooseTags, and
     * onClick and showAllTable rely on that pairing.
     */
    private List<TextView> mTvList;

    /**
     * Period labels paired by index with TIME_TAG. The chip for label i stores TIME_TAG[i] as its
     * view tag, so picking index 3 yields date type 7.
     */
    private static final String[] TIME_NAME = {"上周","本周","上月","本月","上季","本季","上年","本年",};
    private static final long[] TIME_TAG = {1,3,5,7,9,11,13,15,};

    private TextView mCurrentTime;
    /**
     * Set to false after the period chips are built, so showAllTime adds them to the container
     * only once.
     */
    private boolean isFirst = true;
    public static final int NORMAL_TIME = 1;

    /**
     * Starts at TIME_TAG[0], which is 1, to match the first label that setListener writes into the
     * period header.
     */
    private int mSelectDateType = (int) TIME_TAG[0];
    private List<TagModel> mChooseTags;
    /**
     * Ids of the tags currently applied as the filter. Every request and detail screen gets them
     * through dealSelectTagIds.
     */
    private List<Long> mSelectTagId;

    private TradeSuppervisePresenter mPresenter;
    private TradeReport mData;

    private OnGetDataListener<List<TagModel>> mTagDataListener = new OnGetDataListener<List<TagModel>>() {

        @Override
        public void onSuccess(String methodName, List<TagModel> data) {
            // The loaded tags start fully selected: each is flagged and its id recorded before the
            // header is redrawn and the report is fetched with those ids.
            LogUtil.logi("IndustrySuperviseAty",data.toString());
            mChooseTags = data;
            for (TagModel tags : mChooseTags){
                tags.setSelect(true);
                mSelectTagId.add(tags.getTagId());
            }
            dealTag();
            mPresenter.setTagIds(dealSelectTagIds());
            mPresenter.get();
        }

        @Override
        public void onFailed(String methodName, int errCode, List<TagModel> data) {
            // On failure the report is still fetched, using whatever tag ids the presenter already
            // holds.
            mPresenter.get();
        }
    };

    private OnGetDataListener<TradeReport> mDelDataListener = new OnGetDataListener<TradeReport>() {

        @Override
        public void onSuccess(String methodName, TradeReport report) {
            LogUtil.logi("IndustrySuperviseAty",report.toString());
            // The report is stored first because dealData reads the field rather than a parameter.
            mData = report;
            dealData();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_industry_supervise);
        setTitle(R.string.title_trade_supervise);

        // These lists must exist before the tag request starts, because its success callback
        // writes into mChooseTags and mSelectTagId.
        mTvList = new ArrayList<>();
        mChooseTags = new ArrayList<>();
        mSelectTagId = new ArrayList<>();
        new ListTagPresenter(this,this,mTagDataListener).get();
        mPresenter = new TradeSuppervisePresenter(this,this,mDelDataListener,"",NORMAL_TIME);
        // initial() must come before setListener(), which writes text into and adds listeners to
        // the views that initial() looks up.
        initial();
        setListener();

        // The tag-management button is shown only with one of the two tag-modify permissions, and
        // it opens ListTagManagerAty.
        if(SessionProxy.hasOperatePermission(PermissionV2.TAG_MODIFY_UNLIMIT)
                || SessionProxy.hasOperatePermission(PermissionV2.TAG_MODIFY_LIMIT)){
            setRigtBtnSrcId(R.mipmap.barbtn_tag);
            setRightBtnVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onRightBtnClick(View rightBtn) {
        startActivity(new Intent(this,ListTagManagerAty.class));
    }

    /**
     * Layout params that createTextView assigns to the views it builds, after setting 10dp top and
     * left margins on them.
     */
    final FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(NumberPicker.LayoutParams.WRAP_CONTENT,
            NumberPicker.LayoutParams.WRAP_CONTENT);

    private void initial(){
        mLlytTag = (LinearLayout) findViewById(R.id.llytTag);
        mFlytTag = (FlowLayout) findViewById(R.id.flytTag);
        mFlytTag.setIsSing(true);
        mIvTag = (ImageView) findViewById(R.id.ivMore);
        mLlytTime = (LinearLayout) findViewById(R.id.btnTime);
        mTvTime = (TextView) findViewById(R.id.tvTime);

        // Inflates the one popup that holds both the tag scroll list and the period container.
        // showAllTable and showAllTime each show one of them and hide the other.
        View view = View.inflate(this, R.layout.popup_all_table,null);
        View popBg = view.findViewById(R.id.popupBg);
        mScrollView = (ScrollView) view.findViewById(R.id.scroll);
        mTagContainer = (FlowLayout) view.findViewById(R.id.tableWindow);
        mBtnConfirm = (TextView) view.findViewById(R.id.btnConfirm);
        mTimeContainer = (FlowLayout) view.findViewById(R.id.timeWindow);
        mPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.MATCH_PARENT,true);
        // Tapping the popup's background closes it and resets the selected state of the header's
        // more icon.
        popBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWindow();
                mIvTag.setSelected(false);
            }
        });
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);

        mTvAgency= (TextView) findViewById(R.id.tvAgency);
        mTvUser= (TextView) findViewById(R.id.tvUser);

        mLlytChecked = (LinearLayout) findViewById(R.id.llytIndustryCheck);
        mTvChecked = (TextView) findViewById(R.id.tvIndustryCheck);
        mLlytFire = (LinearLayout) findViewById(R.id.llytIndustryFire);
        mTvFire = (TextView) findViewById(R.id.tvIndustryFire);
        mLlytHiddle = (LinearLayout) findViewById(R.id.llytIndustryHiddle);
        mTvHiddle = (TextView) findViewById(R.id.tvIndustryHiddle);
        mLlytDevice = (LinearLayout) findViewById(R.id.llytIndustryDevice);
        mTvDevice = (TextView) findViewById(R.id.tvIndustryDevice);
        mLlytReport = (LinearLayout) findViewById(R.id.llytIndustryReport);
        mTvReport = (TextView) findViewById(R.id.tvIndustryReport);
        mLlytCheck = (LinearLayout) findViewById(R.id.llytIndustryCheckPoint);
        mTvCheck = (TextView) findViewById(R.id.tvIndustryCheckPoint);
        mLlytTrain = (LinearLayout) findViewById(R.id.llytIndustryTrain);
        mTvTrain = (TextView) findViewById(R.id.tvIndustryTrain);
    }

    @Override
    public void showError(String error, int errCode) {
        // Only code -10 is acted on: the login screen is opened with a session-timeout action.
        // Other codes are ignored here.
        if(errCode == -10){
            Intent sessionTimeOutIntent = new Intent(this, LoginAty.class);
            sessionTimeOutIntent.setAction("ACTION_SESSION_TIME_OUT");
            startActivity(sessionTimeOutIntent);
        }
    }

    private void setListener(){
        // Puts the "no tags" message in the header until the tag request finishes. dealTag clears
        // it with removeAllViews.
        dealNotTag(false);
        mTvTime.setText(TIME_NAME[0]);

        // The agency and user labels start with a count of "0" until a report arrives.
        mTvAgency.setText(Html.fromHtml(getString(R.string.trade_agency,"0")));
        mTvUser.setText(Html.fromHtml(getString(R.string.trade_user,"0")));

        mTvAgency.setOnClickListener(this);
        mTvUser.setOnClickListener(this);

        mLlytTag.setOnClickListener(this);
        mLlytTime.setOnClickListener(this);
        mLlytChecked.setOnClickListener(this);
        mLlytFire.setOnClickListener(this);
        mLlytHiddle.setOnClickListener(this);
        mLlytDevice.setOnClickListener(this);
        mLlytReport.setOnClickListener(this);
        mLlytCheck.setOnClickListener(this);
        mLlytTrain.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
    }

    private void showAllTable(){
        // The popup takes the width of its anchor each time it opens, since the tag and period
        // anchors can differ in width.
        mPopupWindow.setWidth(mLlytTag.getWidth());
        mScrollView.setVisibility(View.VISIBLE);
        mTimeContainer.setVisibility(View.GONE);

        // Chips are built only on the first open, one per tag in mChooseTags order. Every tag is
        // marked selected as it is built.
        if(mTvList.size() == 0) {
            for (int i = 0; i < mChooseTags.size(); i++) {
                final TagModel tags = mChooseTags.get(i);
                tags.setSelect(true);
                TextView mTv = createTextView(tags.getTagName(), tags.getTagId(), true, tags.isSelect());
                int padding = DisplayUtil.dp2px(5);
                mTv.setPadding(padding, padding, padding, padding);
                mTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A chip tap only toggles the view. The model keeps its state until
                        // Confirm copies the selection back.
                        v.setSelected(!v.isSelected());
                    }
                });
                mTvList.add(mTv);
                mTagContainer.addView(mTv);
            }
        }else{
            for(int i=0;i <mTvList.size();i++){
                // On later opens each chip is reset from its model, so toggles made before closing
                // without Confirm are dropped.
                mTvList.get(i).setSelected(mChooseTags.get(i).isSelect());
            }
        }
        mPopupWindow.showAsDropDown(mLlytTag);
    }

    private void showAllTime(){
        mPopupWindow.setWidth(mLlytTime.getWidth());
        mScrollView.setVisibility(View.GONE);
        mTimeContainer.setVisibility(View.VISIBLE);
        if(isFirst) {
            for (int i = 0; i < TIME_NAME.length; i++) {
                // Period chips are single-choice, so they get no checkbox drawable. The currently
                // selected one is tracked in mCurrentTime, starting with the first chip.
                TextView mTv = createTextView(TIME_NAME[i], TIME_TAG[i],false,false);
                if(i == 0) {
                    mCurrentTime = mTv;
                    mCurrentTime.setSelected(true);
                }
                mTv.setBackgroundResource(R.drawable.selector_item_corner);
                mTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView mTv = ((TextView) v);
                        // Tapping the chip that is already current only closes the popup. Any
                        // other chip moves the selection, updates the header text and fetches
                        // again with the new date type.
                        if (mTv != mCurrentTime) {
                            mTvTime.setText(mTv.getText().toString());
                            mCurrentTime.setSelected(false);
                            mCurrentTime = mTv;
                            mCurrentTime.setSelected(true);
                            // createTextView stored the long id through setTag, so the tag comes
                            // back as a boxed Long and unboxes to long here.
                            long tag = (long) mTv.getTag();
                            mSelectDateType = (int) tag;
                            mPresenter.setDateType(mSelectDateType);
                            mPresenter.get();
                        }
                        dismissWindow();
                    }
                });
                mTimeContainer.addView(mTv);
            }
            isFirst = false;
        }
        mPopupWindow.showAsDropDown(mLlytTime);
    }

    /**
     * Builds a chip with 10dp padding, 15sp centred text and the id as its view tag. Only when
     * canClick is set does it get a right-hand checkbox drawable, whose look follows the chip's
     * selected state.
     */
    private TextView createTextView(String text, long id,boolean canClick, boolean isSelect) {
        TextView textView = new TextView(this);
        int dp = DisplayUtil.dp2px(10);
        int padding = DisplayUtil.dp2px(10);
        params.topMargin = dp;
        params.leftMargin = dp;
        textView.setClickable(true);
        textView.setPadding(padding,padding,padding,padding);
        textView.setLayoutParams(params);
        textView.setBackgroundResource(R.drawable.bg_edit_gray_corner);
        textView.setText(text);
        textView.setTextSize((float) 15.0);
        textView.setGravity(Gravity.CENTER);
        textView.setTag(id);
        if(canClick) {
            textView.setSelected(isSelect);
            Drawable drawable = getResources().getDrawable(R.drawable.selector_checkbox_select);
            // The drawable is given bounds from its own minimum size, since setCompoundDrawables
            // draws nothing without bounds.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawable, null);
            textView.setCompoundDrawablePadding(padding);
        }
        return textView;
    }

    private void dealData(){
        // With no report yet, the labels keep their current text. Each label passes its report
        // value into a format string and renders the result through Html.fromHtml.
        if(mData != null){
            mTvAgency.setText(Html.fromHtml(getString(R.string.trade_agency,mData.getAgencyCount())));
            mTvUser.setText(Html.fromHtml(getString(R.string.trade_user,mData.getUserCount())));
            mTvChecked.setText(Html.fromHtml(getString(R.string.trade_checked,mData.getInspectPassRate())));
            mTvFire.setText(Html.fromHtml(getString(R.string.trade_fire,mData.getAlertManageRate())));
            mTvHiddle.setText(Html.fromHtml(getString(R.string.trade_hiddle,mData.getSeriousDangerRate())));
            mTvDevice.setText(Html.fromHtml(getString(R.string.trade_device,mData.getAlertDeviceRate())));
            mTvReport.setText(Html.fromHtml(getString(R.string.trade_report,mData.getTodayAlertCount())));
            mTvCheck.setText(Html.fromHtml(getString(R.string.trade_check,mData.getCheckPointCount())));
            // The training label is the only one that takes two values: the publish count and the
            // reading count.
            mTvTrain.setText(Html.fromHtml(getString(R.string.trade_train,mData.getPublishCount(),mData.getReadingCount())));
        }
    }

    FlowLayout.LayoutParams tagParams = new FlowLayout.LayoutParams(NumberPicker.LayoutParams.WRAP_CONTENT,
            NumberPicker.LayoutParams.WRAP_CONTENT );

    /**
     * Rebuilds the header tag strip from scratch, with one unclickable chip for each selected tag,
     * no top margin, a 10dp left margin and 5dp padding.
     */
    private void dealTag(){
        mFlytTag.removeAllViews();
        // Chips are drawn only when there are tags and at least one selected id. Otherwise a
        // message is shown instead.
        if(mChooseTags.size() > 0 && mSelectTagId.size() > 0) {
            for (TagModel tags : mChooseTags) {
                if (tags.isSelect()) {
                    TextView mTv = createTextView(tags.getTagName(), tags.getTagId(), false, false);
                    tagParams.topMargin = DisplayUtil.dp2px(0);
                    tagParams.leftMargin = DisplayUtil.dp2px(10);
                    mTv.setLayoutParams(tagParams);

                    int padding = DisplayUtil.dp2px(5);
                    mTv.setPadding(padding, padding, padding, padding);
                    mFlytTag.addView(mTv);
                }
            }
        }else{
            // The message depends on whether tags exist: with tags but none chosen, the
            // select-a-tag message; with no tags, the no-tags message.
            dealNotTag(mChooseTags.size() > 0);
        }
    }

    private void dealNotTag(boolean isMine){
        // The message chip carries id 0 and has its background cleared, so it reads as plain text
        // rather than a tag.
        TextView mTv = createTextView(getString(isMine? R.string.err_select_notag : R.string.err_tag_nonentity),0,false,false);
        tagParams.topMargin = DisplayUtil.dp2px(0);
        tagParams.leftMargin = DisplayUtil.dp2px(10);
        mTv.setLayoutParams(tagParams);
        int padding = DisplayUtil.dip2px(5);
        mTv.setPadding(padding,padding,padding,padding);
        mTv.setBackground(null);
        mFlytTag.addView(mTv);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId){
            case R.id.llytTag:
                // The tag popup opens only after tags have loaded, because showAllTable builds its
                // chips from mChooseTags.
                if(mChooseTags.size() > 0) showAllTable();
                break;
            case R.id.btnTime:
                showAllTime();
                break;
            case R.id.btnConfirm:
                List<Long> selectIds = new ArrayList<>();
                // Collects the ids of checked chips by index, relying on mTvList and mChooseTags
                // being in the same order.
                for(int i=0;i<mTvList.size();i++){
                    if(mTvList.get(i).isSelected()){
                        selectIds.add(mChooseTags.get(i).getTagId());
                    }
                }
                // At least one tag must stay checked. With none, a toast is shown and the popup
                // stays open with the filter unchanged.
                if(selectIds.size() > 0){
                    mSelectTagId = selectIds;
                    for(int i=0;i<mTvList.size();i++){
                        // Copies the chip states back into the models so that dealTag and later
                        // popup opens see the confirmed selection.
                        mChooseTags.get(i).setSelect(mTvList.get(i).isSelected());
                    }
                    dealTag();
                    mPresenter.setTagIds(dealSelectTagIds());
                    mPresenter.get();
                    dismissWindow();
                }else{
                    ToastUtil.showToast(this,R.string.err_select_notag);
                }
                break;
            case R.id.llytIndustryCheck:
                // The inspection and alarm lists get their filter through request objects. The
                // other detail screens below get the same values as intent extras.
                TradeInspectAgency inspectAgency = new TradeInspectAgency();
                inspectAgency.setTagIds(dealSelectTagIds());
                inspectAgency.setDateType(mSelectDateType);
                ListTradeCheckedAty.start(this, inspectAgency, ListTradeCheckedAty.class);
                break;
            case R.id.llytIndustryFire:
                TradeAlarmAgency alarmAgency = new TradeAlarmAgency();
                alarmAgency.setTagIds(dealSelectTagIds());
                alarmAgency.setDateType(mSelectDateType);
                ListTradeAlarmAty.start(this, alarmAgency, ListTradeAlarmAty.class);
                break;
            case R.id.llytIndustryHiddle:
                Intent intent = new Intent(this, HiddleAnalyAty.class);
                intent.putExtra(TAG_IDS, dealSelectTagIds());
                intent.putExtra(DATE_TYPE, mSelectDateType);
                startActivity(intent);
                break;
            case R.id.llytIndustryDevice:
                intent = new Intent(this,DeviceAnalyAty.class);
                intent.putExtra(TAG_IDS,dealSelectTagIds());
                intent.putExtra(DATE_TYPE,mSelectDateType);
                startActivity(intent);
                break;
            case R.id.llytIndustryReport:
                intent = new Intent(this,ListTagReportAty.class);
                intent.putExtra(TAG_IDS,dealSelectTagIds());
                intent.putExtra(DATE_TYPE,mSelectDateType);
                startActivity(intent);
                break;
            case R.id.llytIndustryCheckPoint:
                intent = new Intent(this,CheckAnalyAty.class);
                intent.putExtra(TAG_IDS, dealSelectTagIds());
                intent.putExtra(DATE_TYPE, mSelectDateType);
                startActivity(intent);
                break;
            case R.id.tvAgency:
                TagAgency agency = new TagAgency();
                List<TagModel> listTag = new ArrayList<>();
                // Each selected id is wrapped in a new TagModel that carries only the id, which is
                // the form the agency request takes for its tag list.
                for(long id : mSelectTagId){
                    TagModel model = new TagModel();
                    model.setTagId(id);
                    listTag.add(model);
                }
                agency.setMyTags(listTag);
                ListAbsAty.ListTransfer<TagAgency> transfer = new ListAbsAty.ListTransfer<>();
                transfer.inputModel = agency;
                transfer.title = getString(R.string.list_unit);
                ListTagAgencyAty.start(this, transfer, ListTagAgencyAty.class);
                break;
            case R.id.tvUser:
                TagUser user = new TagUser();
                // Same wrapping as for the agency list, here passed to the user list request.
                listTag = new ArrayList<>();
                for(long id : mSelectTagId){
                    TagModel model = new TagModel();
                    model.setTagId(id);
                    listTag.add(model);
                }
                user.setMyTags(listTag);
                ListAbsAty.ListTransfer<TagUser> transferUser = new ListAbsAty.ListTransfer<>();
                transferUser.inputModel = user;
                transferUser.title = getString(R.string.list_user);
                ListTagUserAty.start(this, transferUser, ListTagUserAty.class);
                break;
            case R.id.llytIndustryTrain:
                break;
        }
    }

    private void dismissWindow(){
        // Checks isShowing first, so the period and confirm handlers can call this whether or not
        // the popup is open.
        if(mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }
    }

    /**
     * Joins mSelectTagId with commas in list order, for example ids 3, 7 and 12 give "3,7,12".
     */
    private String dealSelectTagIds(){
        int size = mSelectTagId.size();
        String mTagIds = "";
        for(int i=0;i<size;i++){
            mTagIds += String.valueOf(mSelectTagId.get(i));
            // Stopping on the last index means no comma is added after the final id.
            if(i == size - 1){
                break;
            }
            mTagIds += ",";
        }
        return mTagIds;
    }
}
