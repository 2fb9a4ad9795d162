/*
 * Fetches the safety detail for the current agency over the inherited date range. Before the
 * result is posted, each history entry's date is cut down to its day part, so the callback
 * receives those shortened dates.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.SafeData;
import com.ixnomex.presenter.model.mix.SafeDetail;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DtlSafePresenter extends CondPresenter {
	private OnGetDataListener<SafeDetail> mSucCallback;

	public DtlSafePresenter(Context context, OnLoadDataListener loadListener, OnGetDataListener<SafeDetail> sucCallback){
		// Uses the two-argument parent constructor, unlike the sibling presenters that pass a null
		// agency.
		super(context, loadListener);

		mSucCallback = sucCallback;
	}

	public void start(){
		startTask();
	}

	@Override
	public void doTask(long taskId) {
		// Queries by mCurrentAgency's id rather than getLoginAgencyId(), so the agency selected in
		// the parent decides the data.
		ApiResponse<SafeDetail> apiResponse = mApiImpl.getSafeDetail(getLoginUserId(), mCurrentAgency.getAgencyId(),
				mStartDate, mEndDate);
		if(apiResponse.getObj() != null){
			calcHistory(apiResponse.getObj().getSafeHistory());
		}
		postResult(taskId, apiResponse.getFlag(), apiResponse.getMsg(), apiResponse.getObj(), mSucCallback);
	}

	private void calcHistory(List<SafeData> datas){
		if(datas == null || datas.isEmpty()){
			return;
		}

		Pattern pattern = Pattern.compile("\\d+-\\d+-\\d+");
		for(SafeData data : datas){
			Matcher matcher = pattern.matcher(data.getDate());
			// Dates without a "digits-digits-digits" part are left unchanged. A date whose part
			// splits into [year, "05", "07"] becomes "07".
			if(matcher.find()){
				String s = matcher.group();
				String[] strs = s.split("-");
				data.setDate(strs[2]);
			}
		}
	}
}
