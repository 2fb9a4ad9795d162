/*
 * Edits tags for several agencies at once. onCreate reads the agency list stored under "input" in
 * mInputMapListTModel, shows it through a ListTagAgencyAdapter, and collects every agency's tags
 * into one list that is added to the tag area when mergeAllTag accepts it. When the base class
 * calls syncTags, the agency ids, the added tags (mLocalTags) and the removed tags (mDeleteTags)
 * are each joined into one string. These strings go to AgencyGroupTagPresenter, which sends
 * additions first and deletions second in a background task and reports to mTagCallback.
 */
package com.ixnomex.baseifire.view.aty.trade;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.CondPresenter;
import com.ixnomex.baseifire.view.adapter.ListTagAgencyAdapter;
import com.ixnomex.presenter.model.TagAgency;
import com.ixnomex.presenter.model.TagModel;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class TagAgencyGroupManagerAty extends TagAbsGroupManagerAty<TagAgency> {
	/**
	 * Set once in onCreate and read again in syncTags to build the id string, so syncTags depends
	 * on onCreate having run.
	 */
	private List<TagAgency> mInputAgencys;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.trade_tag_mgr_enterprise_group);
		// The caller must put a list under the "input" key, because the loop below iterates it
		// with no null check.
		mInputAgencys = mInputMapListTModel.get("input");

		ListTagAgencyAdapter adapter = new ListTagAgencyAdapter(this, this);
		adapter.addData(mInputAgencys);
		super.setAdapter(adapter, false);

		List<TagModel> agencyTags = new ArrayList<TagModel>();
		// Tags from all agencies go into one flat list, so a tag held by three agencies appears
		// three times before mergeAllTag sees it; the list is passed to addTags only when
		// mergeAllTag returns true.
		for (TagAgency agency : mInputAgencys)
			agencyTags.addAll(agency.getTags());

		if (mergeAllTag(agencyTags))
			super.addTags(agencyTags);
		agencyTags.clear();
		mTvMyTagInfo.setBackgroundResource(R.color.bg_trade_regular);
	}

	@Override
	protected List<TagModel> getMyTags() {
		return mInputTModel != null ? mInputTModel.getMyTags() : null;
	}

	@Override
	protected void syncTags() {
		LogUtil.logd("TagAgencyGroupManagerAty local " + mLocalTags.toString());
		LogUtil.logd("TagAgencyGroupManagerAty delete " + mDeleteTags.toString());

		// Agency ids are joined into a single string, so agencies 12 and 34 become one value sent
		// as the target of both requests.
		String userIds = StringUtil.mergeItems(mInputAgencys, new StringUtil.IStringPicker<TagAgency>() {
			@Override
			public String getString(TagAgency item) {
				return Long.toString(item.getAgencyId());
			}
		});

		AgencyGroupTagPresenter tagPresenter = new AgencyGroupTagPresenter(this, this, userIds, mTagCallback);
		// Both tag strings are built from tag names, not ids.
		String addTags2Server = StringUtil.mergeItems(mLocalTags, new StringUtil.IStringPicker<TagModel>() {
			@Override
			public String getString(TagModel item) {
				return item.getTagName();
			}
		});

		String deleteTags2Server = StringUtil.mergeItems(mDeleteTags, new StringUtil.IStringPicker<TagModel>() {
			@Override
			public String getString(TagModel item) {
				return item.getTagName();
			}
		});

		// When both strings are empty, saveTag starts no task, so an unchanged tag set makes no
		// request.
		tagPresenter.setTags(addTags2Server, deleteTags2Server);
		tagPresenter.saveTag();
	}

	@Override
	protected boolean onSyncTags2LocalModel(TagAgency tModel) {
		return true;
	}

	/**
	 * Inner (non-static) class, so each presenter holds a reference to the enclosing activity.
	 */
	public class AgencyGroupTagPresenter extends CondPresenter {
		private String mAgencyId;
		private String mAddTags;
		private String mDeleteTags;
		private OnGetDataListener<Long> mCallback;

		public AgencyGroupTagPresenter(Context baseContext, OnLoadDataListener loadListener, String agencyId,
									   OnGetDataListener<Long> callback) {
			super(baseContext, loadListener);
			mAgencyId = agencyId;
			mCallback = callback;
		}

		public void setTags(String addTags, String deleteTags) {
			mAddTags = addTags;
			mDeleteTags = deleteTags;
		}

		public void saveTag() {
			// A task starts when at least one of the two strings has content, which guarantees
			// doTask has something to send.
			if (!TextUtils.isEmpty(mAddTags) || !TextUtils.isEmpty(mDeleteTags))
				startTask();
		}

		@Override
		protected void doTask(long tId) {
			LogUtil.logd("mAddTags = " + mAddTags);
			LogUtil.logd("mDeleteTags = " + mDeleteTags);
			// 先增加
			if (!TextUtils.isEmpty(mAddTags)) {
				// Additions are sent with last argument 3 and deletions below with 2; both target
				// every id in mAgencyId.
				ApiResponse response = mApiImpl.saveTag4Agency(getLoginUserId(), getLoginAgencyId(), mAgencyId, "???",
																mAddTags, 3);
				// A failed add ends the task without attempting the delete, and with nothing to
				// delete the add result is the final one; either way, a task started through
				// saveTag posts exactly one result to mCallback.
				if (!response.isSuccess() || TextUtils.isEmpty(mDeleteTags)) {
					postResult(tId, response.getFlag(), response.getMsg(), (Long) response.getObj(), mCallback);
					return;
				}
			}

			// 再删除
			if (!TextUtils.isEmpty(mDeleteTags)) {
				ApiResponse response = mApiImpl.saveTag4Agency(getLoginUserId(), getLoginAgencyId(), mAgencyId, "???",
																mDeleteTags, 2);
				postResult(tId, response.getFlag(), response.getMsg(), (Long) response.getObj(), mCallback);
			}
		}

	}
}
