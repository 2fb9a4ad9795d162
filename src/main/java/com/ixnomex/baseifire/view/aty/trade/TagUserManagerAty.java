/*
 * Edits the tags of a single user. onCreate shows the user's name and agency name in the header
 * and loads the user's tags, and the save (right) button sends the complete tag set.
 * onRightBtnClick joins remote tag ids and edited tag names and gives them to UserTagPresenter,
 * whose background task calls saveTag4User once and reports through mTagCallback.
 * onSyncTags2LocalModel copies the edited tags back into the user model.
 */
package com.ixnomex.baseifire.view.aty.trade;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.CondPresenter;
import com.ixnomex.presenter.model.TagModel;
import com.ixnomex.presenter.model.TagUser;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.StringUtil;

import java.util.List;

public class TagUserManagerAty extends TagAbsManagerAty<TagUser> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without an input model the header and starting tags stay empty, and onRightBtnClick
		// saves nothing.
		if (mInputTModel != null) {
			setMainInfo(mInputTModel.getName());
			setHelpInfo(mInputTModel.getAgencyName());
			addTags(mInputTModel.getTags());
		}

		setRigtBtnSrcId(R.mipmap.barbtn_save);
		setRightBtnVisibility(View.VISIBLE);

		setTitle(R.string.trade_tag_user);
		// The tag-area label reuses the title string.
		setTagInfo(getString(R.string.trade_tag_user));
		mTvMyTagInfo.setBackgroundResource(R.color.bg_trade_general);
		mTvTagInfo.setBackgroundResource(R.color.bg_trade_general);
	}

	@Override
	protected List<TagModel> getMyTags() {
		return mInputTModel != null ? mInputTModel.getMyTags() : null;
	}

	@Override
	protected void onRightBtnClick(View view) {
		// Without an input model there is no user to save tags for.
		if (mInputTModel == null)
			return;
		UserTagPresenter tagPresenter = new UserTagPresenter(this, this, mInputTModel.getUserId(), mTagCallback);
		// Remote tags are sent by id and the edited set by name; remote ids 3 and 4 with edited
		// names "X" and "Y" send both ids and both names in one request.
		String remoteTags = StringUtil.mergeItems(getRemoteTags(),
				new StringUtil.IStringPicker<TagModel>() {
					@Override
					public String getString(TagModel item) {
						return Long.toString(item.getTagId());
					}
				});

		String localTags = StringUtil.mergeItems(getAllTags(), new StringUtil.IStringPicker<TagModel>() {
			@Override
			public String getString(TagModel item) {
				return item.getTagName();
			}
		});

		// The request goes out even when both strings are empty, so removing every tag is saved too.
		tagPresenter.setTags(remoteTags, localTags);
		tagPresenter.saveTag();
	}

	@Override
	protected boolean onSyncTags2LocalModel(TagUser tModel) {
		// Overwrites the model's tags with the edited list and returns true unconditionally.
		tModel.setTags(getAllTags());
		return true;
	}

	/**
	 * Static nested class, so it keeps no implicit reference to the activity.
	 */
	public static class UserTagPresenter extends CondPresenter {
		private long mUserId;
		private String mRemoteTags;
		private String mLocalTags;
		private OnGetDataListener<Long> mCallback;

		public UserTagPresenter(Context baseContext, OnLoadDataListener loadListener, long userId,
				OnGetDataListener<Long> callback) {
			super(baseContext, loadListener);
			mUserId = userId;
			mCallback = callback;
		}

		public void setTags(String remoteTags, String localTags) {
			mRemoteTags = remoteTags;
			mLocalTags = localTags;
		}

		public void saveTag() {
			// Only a null name string prevents the request; an empty one still starts it.
			if (mLocalTags != null)
				startTask();
		}

		@Override
		protected void doTask(long tId) {
			LogUtil.logd("mRemoteTags = " + mRemoteTags);
			LogUtil.logd("mLocalTags = " + mLocalTags);
			// Remote ids go in the fourth argument, edited names in the fifth, and 1 in the last;
			// the response is posted to mCallback.
			ApiResponse response = mApiImpl.saveTag4User(getLoginUserId(), getLoginAgencyId(),
					Long.toString(mUserId), mRemoteTags, mLocalTags, 1);
			postResult(tId, response.getFlag(), response.getMsg(), (Long) response.getObj(), mCallback);
		}
	}
}
