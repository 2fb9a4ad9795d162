/*
 * Shows a dashboard card of six spot-check record counts, each a clickable tile, plus a notice
 * that is shown only when every count is zero. The constructor binds the views, builds a
 * CheckSAgencyPromptPresenter and attaches click handlers. getData or refreshData asks the
 * presenter for an AgencyPrompt, whose result arrives in getDataListener. That listener caches the
 * prompt in mData and renders it. onClick reads the cached prompt to decide whether a tile opens
 * ListCheckSmallAgencyCheckRecordAty, and which search extras it passes.
 */
package com.ixnomex.baseifire.view.element.scheck;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.scheck.CheckSAgencyPromptPresenter;
import com.ixnomex.baseifire.view.aty.scheck.ListCheckSmallAgencyCheckRecordAty;
import com.ixnomex.baseifire.view.element.ElementBase;
import com.ixnomex.presenter.model.scheck.AgencyPrompt;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DateFmtUtil;
import com.ixnomex.utils.InterfaceUtil;
import com.ixnomex.utils.StringUtil;

import java.util.Calendar;

/**
 * Each tile is a TextView whose text, background and clickability all derive from a single count
 * string in the loaded AgencyPrompt.
 */
public class ElementSCheckRecordSituation extends ElementBase implements View.OnClickListener {
    private TextView mTvScheckAffirmMe, mTvScheckDealMe;
    private TextView mTvScheckAffirmOwner, mTvScheckDealOwner;
    private TextView mTvScheckQuarterRecord, mTvScheckYearRecord;
    private TextView mTvScheckNotRecord;
    /**
     * Built once in assignViews and only driven through getData and refreshData, never through
     * getPresenter.
     */
    private CheckSAgencyPromptPresenter mPresenter;
    /**
     * The last prompt delivered to the listener. It stays null until a load succeeds, and it gates
     * both getData and onClick.
     */
    private AgencyPrompt mData;

    /**
     * The order matters: super must run first because assignViews reads mElement and mContext, and
     * setListener must follow assignViews because it dereferences the TextViews.
     */
    public ElementSCheckRecordSituation(Context context, int bsgId, OnLoadDataListener onLoadDataListener) {
        super(context, bsgId, onLoadDataListener);
        assignViews();
        setListener();
    }

    /**
     * Besides binding views, this creates the presenter, which is possible here because field
     * initializers such as getDataListener run right after super returns, before this body
     * executes.
     */
    private void assignViews() {
        mTvScheckAffirmMe = (TextView) mElement.findViewById(R.id.tv_scheck_affirm_me);
        mTvScheckDealMe = (TextView) mElement.findViewById(R.id.tv_scheck_deal_me);

        mTvScheckAffirmOwner = (TextView) mElement.findViewById(R.id.tv_scheck_affirm_owner);
        mTvScheckDealOwner = (TextView) mElement.findViewById(R.id.tv_scheck_deal_owner);

        mTvScheckQuarterRecord = (TextView) mElement.findViewById(R.id.tv_scheck_quarter_record);
        mTvScheckYearRecord = (TextView) mElement.findViewById(R.id.tv_scheck_year_record);

        // The notice view is bound for visibility changes only, so it receives no click listener
        // in setListener.
        mTvScheckNotRecord = (TextView) mElement.findViewById(R.id.tv_scheck_not_record);


        mPresenter = new CheckSAgencyPromptPresenter(mContext, mOnLoadDataListener, getDataListener);
    }

    /**
     * The same instance handles all six tiles, and onClick tells them apart by view id.
     */
    private void setListener() {
        mTvScheckAffirmMe.setOnClickListener(this);
        mTvScheckDealMe.setOnClickListener(this);
        mTvScheckAffirmOwner.setOnClickListener(this);
        mTvScheckDealOwner.setOnClickListener(this);
        mTvScheckQuarterRecord.setOnClickListener(this);
        mTvScheckYearRecord.setOnClickListener(this);
    }

    /**
     * Results are delivered here rather than returned from get, so mData and the views change only
     * when the presenter reports success.
     */
    private OnGetDataListener<AgencyPrompt> getDataListener = new OnGetDataListener<AgencyPrompt>() {

        @Override
        public void onSuccess(String tag, AgencyPrompt agencyPrompt) {
            // mData is cached before rendering, so clicks use the same prompt the tiles show; a
            // null prompt clears the cache and makes getData fetch again.
            mData = agencyPrompt;
            dealPromptData(agencyPrompt);
        }
    };

    /**
     * Every tile follows one pattern: the count picks the background through isClickEffect, picks
     * one of the two HTML templates through isTwoLineGray, and is formatted into that template
     * together with the tile's caption.
     */
    private void dealPromptData(AgencyPrompt agencyPrompt) {
        if (agencyPrompt == null) {
            // On a null prompt nothing is redrawn, so the tiles keep whatever they showed before.
            return;
        }

        mTvScheckAffirmMe.setBackgroundResource(InterfaceUtil.isClickEffect(agencyPrompt.getRecordSubmitToMeUnchecked()));
        mTvScheckAffirmMe.setText(
                StringUtil.formatHtml(
                        mContext,
                        InterfaceUtil.isTwoLineGray(agencyPrompt.getRecordSubmitToMeUnchecked(), R.string.html_tangerine_string_br_black, R.string.html_string_br_black),
                        agencyPrompt.getRecordSubmitToMeUnchecked(),
                        mContext.getString(R.string.check_small_affirm_by_me)
                )
        );
        // This tile reuses the check_small_deal caption, as does the owner tile below, so the two
        // are told apart only by their position in the layout.
        mTvScheckDealMe.setBackgroundResource(InterfaceUtil.isClickEffect(agencyPrompt.getRecordSubmitToMeChecked()));
        mTvScheckDealMe.setText(
                StringUtil.formatHtml(
                        mContext,
                        InterfaceUtil.isTwoLineGray(agencyPrompt.getRecordSubmitToMeChecked(), R.string.html_tangerine_string_br_black, R.string.html_string_br_black),
                        agencyPrompt.getRecordSubmitToMeChecked(),
                        mContext.getString(R.string.check_small_deal)
                )
        );

        mTvScheckAffirmOwner.setBackgroundResource(InterfaceUtil.isClickEffect(agencyPrompt.getRecordSubmitByMeUnchecked()));
        mTvScheckAffirmOwner.setText(
                StringUtil.formatHtml(
                        mContext,
                        InterfaceUtil.isTwoLineGray(agencyPrompt.getRecordSubmitByMeUnchecked(), R.string.html_tangerine_string_br_black, R.string.html_string_br_black),
                        agencyPrompt.getRecordSubmitByMeUnchecked(),
                        mContext.getString(R.string.check_small_affirm_by_owner)
                )
        );
        mTvScheckDealOwner.setBackgroundResource(InterfaceUtil.isClickEffect(agencyPrompt.getRecordSubmitByMeChecked()));
        mTvScheckDealOwner.setText(
                StringUtil.formatHtml(
                        mContext,
                        InterfaceUtil.isTwoLineGray(agencyPrompt.getRecordSubmitByMeChecked(), R.string.html_tangerine_string_br_black, R.string.html_string_br_black),
                        agencyPrompt.getRecordSubmitByMeChecked(),
                        mContext.getString(R.string.check_small_deal)
                )
        );

        mTvScheckQuarterRecord.setBackgroundResource(InterfaceUtil.isClickEffect(agencyPrompt.getRecordSubmitToMeInQuarter()));
        mTvScheckQuarterRecord.setText(
                StringUtil.formatHtml(
                        mContext,
                        InterfaceUtil.isTwoLineGray(agencyPrompt.getRecordSubmitToMeInQuarter(), R.string.html_tangerine_string_br_black, R.string.html_string_br_black),
                        agencyPrompt.getRecordSubmitToMeInQuarter(),
                        mContext.getString(R.string.check_small_check_in_quarter)
                )
        );
        mTvScheckYearRecord.setBackgroundResource(InterfaceUtil.isClickEffect(agencyPrompt.getRecordSubmitToMeInYear()));
        mTvScheckYearRecord.setText(
                StringUtil.formatHtml(
                        mContext,
                        InterfaceUtil.isTwoLineGray(agencyPrompt.getRecordSubmitToMeInYear(), R.string.html_tangerine_string_br_black, R.string.html_string_br_black),
                        agencyPrompt.getRecordSubmitToMeInYear(),
                        mContext.getString(R.string.check_small_check_in_year)
                )
        );

        // Each count string is converted through changeToInteger before summing; for example,
        // counts 0, 2, 0, 0, 1, 0 give 3.
        int pendingCount = InterfaceUtil.changeToInteger(agencyPrompt.getRecordSubmitToMeUnchecked())
                + InterfaceUtil.changeToInteger(agencyPrompt.getRecordSubmitToMeChecked())
                + InterfaceUtil.changeToInteger(agencyPrompt.getRecordSubmitByMeUnchecked())
                + InterfaceUtil.changeToInteger(agencyPrompt.getRecordSubmitByMeChecked())
                + InterfaceUtil.changeToInteger(agencyPrompt.getRecordSubmitToMeInQuarter())
                + InterfaceUtil.changeToInteger(agencyPrompt.getRecordSubmitToMeInYear());

        // A positive sum hides the notice, as in the example above where 3 gives GONE; an all-zero
        // sum shows it.
        mTvScheckNotRecord.setVisibility(pendingCount > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * This is a lazy load: once a prompt is cached it does nothing, so callers that need fresh
     * counts must use refreshData.
     */
    public void getData() {
        if (mData == null) {
            refreshData();
        }
    }

    /**
     * This fetches unconditionally and leaves the result to getDataListener, so the tiles update
     * asynchronously.
     */
    public void refreshData() {
        if (mPresenter != null) {
            mPresenter.get();
        }
    }

    @Override
    public void onClick(View v) {
        // nothing to open until the prompt data has been loaded
        if (mData == null) {
            return;
        }
        // The intent stays null when the tapped tile's count fails isClick or the view id matches
        // no case, and then nothing is started.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tv_scheck_affirm_me:
//                需要我确认点检计划
                if (InterfaceUtil.isClick(mData.getRecordSubmitToMeUnchecked())) {
                    intent = new Intent(mContext, ListCheckSmallAgencyCheckRecordAty.class);
                    intent.putExtra("SCheckGuideName", mContext.getString(R.string.check_small_affirm_by_me));
                    intent.putExtra("title", mContext.getString(R.string.check_small_check_to_me));
                    // searchId is always the current session user, while searchType separates the
                    // two groups: 2 for the to-me tiles and 3 for the by-me tiles.
                    intent.putExtra("searchId", SessionProxy.getInstance().getSessionInfo().getUserId());
                    intent.putExtra("searchType", 2);
                }
                break;
            case R.id.tv_scheck_deal_me:
//                需要我处理点检记录
                if (InterfaceUtil.isClick(mData.getRecordSubmitToMeChecked())) {
                    intent = new Intent(mContext, ListCheckSmallAgencyCheckRecordAty.class);
                    intent.putExtra("SCheckGuideName", mContext.getString(R.string.check_small_affirm_by_me));
                    intent.putExtra("title", mContext.getString(R.string.check_small_check_to_me));
                    intent.putExtra("searchId", SessionProxy.getInstance().getSessionInfo().getUserId());
                    intent.putExtra("searchType", 2);

                    // The deal tiles send the same extras as their affirm partners plus this
                    // position, so both tiles open the same list with a different initial tab.
                    intent.putExtra("KEY_TOP_INIT_POSITION", 1);
                }
                break;
            case R.id.tv_scheck_affirm_owner:
//                需要别人确认点检计划
                if (InterfaceUtil.isClick(mData.getRecordSubmitByMeUnchecked())) {
                    intent = new Intent(mContext, ListCheckSmallAgencyCheckRecordAty.class);
                    intent.putExtra("SCheckGuideName", mContext.getString(R.string.check_small_affirm_by_owner));
                    intent.putExtra("title", mContext.getString(R.string.check_small_check_by_me));
                    intent.putExtra("searchId", SessionProxy.getInstance().getSessionInfo().getUserId());
                    intent.putExtra("searchType", 3);
                }
                break;
            case R.id.tv_scheck_deal_owner:
//                需要别人处理点检记录
                if (InterfaceUtil.isClick(mData.getRecordSubmitByMeChecked())) {
                    intent = new Intent(mContext, ListCheckSmallAgencyCheckRecordAty.class);
                    intent.putExtra("SCheckGuideName", mContext.getString(R.string.check_small_affirm_by_owner));
                    intent.putExtra("title", mContext.getString(R.string.check_small_check_by_me));
                    intent.putExtra("searchId", SessionProxy.getInstance().getSessionInfo().getUserId());
                    intent.putExtra("searchType", 3);

                    intent.putExtra("KEY_TOP_INIT_POSITION", 1);
                }
                break;
            case R.id.tv_scheck_quarter_record:
//                本季度点检信息
                if (InterfaceUtil.isClick(mData.getRecordSubmitToMeInQuarter())) {
                    intent = new Intent(mContext, ListCheckSmallAgencyCheckRecordAty.class);
                    intent.putExtra("title", mContext.getString(R.string.check_small_check_oneself));
                    intent.putExtra("searchId", SessionProxy.getInstance().getSessionInfo().getUserId());
                    intent.putExtra("searchType", 2);
                    // The two period tiles send no SCheckGuideName. Instead they pass
                    // searchCheckRecordType 10 and a date range.
                    intent.putExtra("searchCheckRecordType", 10);

                    Calendar calendar = Calendar.getInstance();
                    // endDate is formatted before the same Calendar is moved back to the period
                    // start, so swapping these steps would send the start date twice.
                    intent.putExtra("endDate", DateFmtUtil.formatSim(calendar.getTime()));

                    // first day of the current quarter
                    calendar.set(calendar.get(Calendar.YEAR), ((calendar.get(Calendar.MONTH) / 3 * 3)), 1, 0, 0, 0);
                    intent.putExtra("startDate", DateFmtUtil.formatSim(calendar.getTime()));

                    intent.putExtra("SCheckShowTime", true);
                    intent.putExtra("SCheckHideIcon", true);
                }
                break;
            case R.id.tv_scheck_year_record:
//                本年度点检信息
                if (InterfaceUtil.isClick(mData.getRecordSubmitToMeInYear())) {
                    intent = new Intent(mContext, ListCheckSmallAgencyCheckRecordAty.class);
                    intent.putExtra("title", mContext.getString(R.string.check_small_check_oneself));
                    intent.putExtra("searchId", SessionProxy.getInstance().getSessionInfo().getUserId());
                    intent.putExtra("searchType", 2);
                    intent.putExtra("searchCheckRecordType", 10);

                    Calendar calendar = Calendar.getInstance();
                    intent.putExtra("endDate", DateFmtUtil.formatSim(calendar.getTime()));

                    // Month 0, day 1 and midnight give January 1 of the current year as the start
                    // of the range.
                    calendar.set(calendar.get(Calendar.YEAR), 0, 1, 0, 0, 0);
                    intent.putExtra("startDate", DateFmtUtil.formatSim(calendar.getTime()));

                    intent.putExtra("SCheckShowTime", true);
                    intent.putExtra("SCheckHideIcon", true);
                }
                break;
        }

        // Starting from mContext relies on whatever context the element was built with.
        if (intent != null) {
            mContext.startActivity(intent);
        }
    }


    /**
     * This returns null; the prompt presenter is reached only through mPresenter.
     */
    @Override
    public IPresenter getPresenter() {
        return null;
    }
}
