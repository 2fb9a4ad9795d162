/*
 * Shows per-date check statistics, one row per CheckRecordSituation, with the self-check count,
 * expired count, qualified percent, qualified count and disqualified count. The presenter is built
 * with the search id and type, and setTime forwards its date range. The base adapter takes rows
 * from onGetItemView and holders from onGetViewHolder. Each holder formats its counts through
 * InterfaceUtil and StringUtil.formatHtml. Tapping a count opens ListCheckPatrolRecordAty for the
 * same search id and type, limited to that row's date and to a record-type code for the tapped
 * column. The selection hooks in the holder do nothing.
 */
package com.ixnomex.baseifire.view.adapter.check;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.check.ListCheckRecordSituationPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsSelectAdapter;
import com.ixnomex.baseifire.view.aty.check.ListCheckPatrolRecordAty;
import com.ixnomex.presenter.model.check.CheckRecordSituation;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DateFmtUtil;
import com.ixnomex.utils.InterfaceUtil;
import com.ixnomex.utils.StringUtil;

public class ListCheckReportSituationAdapter extends ListAbsSelectAdapter<CheckRecordSituation>
{
	/**
	 * The same instance is handed to the base as its presenter and kept here so setTime can reach
	 * it.
	 */
	private ListCheckRecordSituationPresenter mPresenter;

	/**
	 * Kept only to pass into the drill-down intents, so the opened list searches the same scope as
	 * these statistics.
	 */
	private long mSearchId;
	private int mSearchType;

	public ListCheckReportSituationAdapter(Context context, OnLoadDataListener listener, long searchId, int searchType, int... noSelectColumnIndex)
	{
		// noSelectColumnIndex goes to the base unchanged; the search id and type go both to the
		// fields and to the presenter.
		super(context, listener, noSelectColumnIndex);
		mSearchId = searchId;
		mSearchType = searchType;
		mPresenter = new ListCheckRecordSituationPresenter(context, listener, this, searchId, searchType);

		super.setPresenter(mPresenter);
	}

	@Override
	public void setTime(String startDate, String endDate)
	{
		// Forwards the strings unchanged; no refresh is triggered here.
		mPresenter.setTime(startDate, endDate);
	}

	@Override
	protected boolean isSameId(CheckRecordSituation source, CheckRecordSituation checkRecordSituation)
	{
		// Returns false for any pair, so no two rows are matched by id.
		return false;
	}

	@Override
	protected View onGetItemView()
	{
		// Supplies the row view; the base pairs it with a holder from onGetViewHolder.
		return View.inflate(mContext, R.layout.item_check_report_situation, null);
	}

	@Override
	protected AbsViewHolder onGetViewHolder()
	{
		return new ViewHolder();
	}

	class ViewHolder extends AbsSelectViewHolder
	{
		private TextView time;
		private TextView checkNum;
		private TextView overtimeNum;
		private TextView qualifiedPercent;
		private TextView qualified;
		private TextView ordinary;

		@Override
		protected boolean onItemSelect(boolean check)
		{
			// Returns false for both true and false.
			return false;
		}

		@Override
		public void onSelectionEnable(boolean enable)
		{

		}

		@Override
		protected void initView(View viewItem)
		{
			time = (TextView) viewItem.findViewById(R.id.tv_check_time);
			checkNum = (TextView) viewItem.findViewById(R.id.tv_check_num);
			overtimeNum = (TextView) viewItem.findViewById(R.id.tv_overtime_num);
			qualifiedPercent = (TextView) viewItem.findViewById(R.id.tv_qualified_percent);
			qualified = (TextView) viewItem.findViewById(R.id.tv_check_qualified);
			ordinary = (TextView) viewItem.findViewById(R.id.tv_check_ordinary);

			// Only the four count views get listeners; the time and percent views do not, so only
			// the counts can be tapped through to a record list.
			checkNum.setOnClickListener(this);
			overtimeNum.setOnClickListener(this);
			qualified.setOnClickListener(this);
			ordinary.setOnClickListener(this);
		}

		@Override
		protected void updateView(CheckRecordSituation data)
		{
			time.setText(data.getCheckTime());
			// InterfaceUtil picks the background from the count; isTwoLineGray picks either the
			// blue-and-gray or the plain gray two-line template. The count is formatted above its
			// caption. The same pattern repeats for the expired, qualified and disqualified
			// counts.
			checkNum.setBackgroundResource(InterfaceUtil.isClickEffect(data.getSelfCheckRecordCount()));
			checkNum.setText(
					StringUtil.formatHtml(  mContext,
                                            InterfaceUtil.isTwoLineGray(data.getSelfCheckRecordCount(), R.string.html_blue_string_br_gray, R.string.html_string_br_gray),
                                            data.getSelfCheckRecordCount(),
                                            mContext.getString(R.string.check_dtl_enter_self_check)));

			overtimeNum.setBackgroundResource(InterfaceUtil.isClickEffect(data.getRecordExpiredCount()));
			overtimeNum.setText(
					StringUtil.formatHtml(  mContext,
                                            InterfaceUtil.isTwoLineGray(data.getRecordExpiredCount(), R.string.html_blue_string_br_gray, R.string.html_string_br_gray),
                                            data.getRecordExpiredCount(),
                                            mContext.getString(R.string.check_dtl_enter_overtime_patrol)));
			
			// The percent always uses the plain gray template, with "%" appended to the value,
			// e.g. 85 becomes "85%".
			qualifiedPercent.setText(
					StringUtil.formatHtml(  mContext,
                                            R.string.html_string_br_gray,
                                            data.getRecordQualifiedPer() + "%",
                                            mContext.getString(R.string.check_record_qualified_percent)));

			qualified.setBackgroundResource(InterfaceUtil.isClickEffect(data.getRecordQualifiedCount()));
			qualified.setText(
					StringUtil.formatHtml(  mContext,
                                            InterfaceUtil.isTwoLineGray(data.getRecordQualifiedCount(), R.string.html_blue_string_br_gray, R.string.html_string_br_gray),
                                            data.getRecordQualifiedCount(),
                                            mContext.getString(R.string.check_common_qualified)));
			
			ordinary.setBackgroundResource(InterfaceUtil.isClickEffect(data.getRecordDisqualifiedCount()));
			ordinary.setText(
					StringUtil.formatHtml(  mContext,
                                            InterfaceUtil.isTwoLineGray(data.getRecordDisqualifiedCount(), R.string.html_blue_string_br_gray, R.string.html_string_br_gray),
                                            data.getRecordDisqualifiedCount(),
                                            mContext.getString(R.string.check_common_disqualifity)));
		}

		@Override
		protected void onItemClick(View view)
		{
			// The row's date text, matched as digit groups split by slashes, is rewritten as
			// yyyy/MM/dd. It is sent as both start and end, so the opened list covers that one day
			// only.
			String startTime = DateFmtUtil.changeDateFormat(mData.getCheckTime(), "\\d+/\\d+/\\d+", "yyyy/MM/dd");
			switch (view.getId())
			{
				// Each branch starts the activity only when InterfaceUtil.isClick accepts that
				// column's count. The codes sent are 1 for self-check, 6 for disqualified, 2 for
				// qualified and 3 for overtime.
				case R.id.tv_check_num:
					if (InterfaceUtil.isClick(mData.getSelfCheckRecordCount()))
					{
						Intent intent = new Intent(mContext, ListCheckPatrolRecordAty.class);
						intent.putExtra("searchId", mSearchId);
						intent.putExtra("searchType", mSearchType);
						intent.putExtra("searchCheckRecordType", 1);
						intent.putExtra("startDate", startTime);
						intent.putExtra("endDate", startTime);
						mContext.startActivity(intent);
					}
					break;

				case R.id.tv_check_ordinary:
					if(InterfaceUtil.isClick(mData.getRecordDisqualifiedCount()))
					{
						Intent intent = new Intent(mContext, ListCheckPatrolRecordAty.class);
						intent.putExtra("searchId", mSearchId);
						intent.putExtra("searchType", mSearchType);
						intent.putExtra("searchCheckRecordType", 6);
						intent.putExtra("startDate", startTime);
						intent.putExtra("endDate", startTime);
						mContext.startActivity(intent);
					}
					break;

				case R.id.tv_check_qualified:
					if(InterfaceUtil.isClick(mData.getRecordQualifiedCount()))
					{
						Intent intent = new Intent(mContext, ListCheckPatrolRecordAty.class);
						intent.putExtra("searchId", mSearchId);
						intent.putExtra("searchType", mSearchType);
						intent.putExtra("searchCheckRecordType", 2);
						intent.putExtra("startDate", startTime);
						intent.putExtra("endDate", startTime);
						mContext.startActivity(intent);
					}
					break;

				case R.id.tv_overtime_num:
					if(InterfaceUtil.isClick(mData.getRecordExpiredCount()))
					{
						Intent intent = new Intent(mContext, ListCheckPatrolRecordAty.class);
						intent.putExtra("searchId", mSearchId);
						intent.putExtra("searchType", mSearchType);
						intent.putExtra("searchCheckRecordType", 3);
						intent.putExtra("startDate", startTime);
						intent.putExtra("endDate", startTime);
						mContext.startActivity(intent);
					}
					break;
			}
		}
	}
}
