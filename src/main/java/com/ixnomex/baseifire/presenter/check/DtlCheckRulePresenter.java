/*
 * Shows the detail of one check rule by building on DtlAbsPresenter, which holds the download and
 * upload listeners. downloadTask receives the rule ID as a parameter, fetches the rule with the
 * logged-in user and agency, and posts it to mDownloadListener. uploadTask has an empty body, so
 * uploads send no request.
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.presenter.model.check.CheckRule;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 查看检查规则详情
 *
 */
public class DtlCheckRulePresenter extends DtlAbsPresenter<CheckRule> {

	
	public DtlCheckRulePresenter(Context context, OnLoadDataListener loadDataListener,
			OnGetDataListener<CheckRule> downloadListener, OnGetDataListener<Long> uploadListener) {
		super(context, loadDataListener, downloadListener, uploadListener);
		
	}

	@Override
	protected void downloadTask(long taskId, long id) {
		
		ApiResponse<CheckRule> response = mApiImpl.getCheckRuleDetail(
						getLoginUserId(), getLoginAgencyId(), id);
		postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), mDownloadListener);
	}

	@Override
	protected void uploadTask(long taskId, CheckRule member) {
		//不需要实现
	}

}
