/*
 * Lists device levels from the dictionary whose parent id comes from the session's DictValue, or 0
 * when none is cached. Selection is tracked through the single mCurrentView, so at most one level
 * view shows as selected. Every selection, including the automatic one for row 0, reports that
 * row's Dict to the item-click listener.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListDictPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ListDeviceLevelAdapter extends ListAbsViewHolderAdapter<Dict> {

	private ListDictPresenter mPresenter;
	/**
	 * The currently selected level view, shared by all rows; it is null until the first selection.
	 */
	private View mCurrentView;

	public ListDeviceLevelAdapter(Context context, OnLoadDataListener onLoadDataListener, int... types) {
		super(context, onLoadDataListener, types);
		DictValue dictValue = SessionProxy.getDictValue();
		// Without a cached DictValue the presenter is asked for the dictionary under parent id 0.
		Long pid = dictValue != null ? dictValue.getDeviceLevelDictValue() : 0L;
		mPresenter = new ListDictPresenter(context, onLoadDataListener, this, pid);
		super.setPresenter(mPresenter);
	}

	@Override
	protected View onGetItemView() {

		return View.inflate(mContext, R.layout.item_device_level, null);
	}

	@Override
	protected AbsViewHolder onGetViewHolder() {
		return new ViewHolder();
	}

	@Override
	protected boolean isSameId(Dict oldData, Dict newData) {
		return oldData.getDictId() == newData.getDictId();
	}

	private class ViewHolder extends AbsViewHolder {

		private TextView level;

		@Override
		protected void initView(View convertView) {
			level = (TextView) convertView.findViewById(R.id.tv_device_level);

			level.setOnClickListener(this);
		}

		@Override
		protected void update(Dict data) {
			// The first binding of row 0 selects it and notifies the listener, before its text and
			// tag are set. Later rebinds keep the user's choice.
			if (mPosition == 0 && mCurrentView == null) onClick(level);
			level.setText(data.getDictName());
			level.setTag(data.getDictId());
		}

		@Override
		public void onClick(View v) {
			// The previous selection is cleared first, so only the newly chosen view shows as
			// selected.
			if (mCurrentView != null) {
				mCurrentView.setSelected(false);
			}
			mCurrentView = v;
			mCurrentView.setSelected(true);
			if (mOnItemClickListener != null) {
				// Reports this holder's Dict with a null view argument, and only if a listener has
				// been set.
				mOnItemClickListener.onItemClick(ListDeviceLevelAdapter.this, mData, null);
			}
		}
	}
}
