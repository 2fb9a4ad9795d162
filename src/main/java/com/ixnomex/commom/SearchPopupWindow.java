/*
 * Shows a transparent, screen-wide, focusable popup listing Dict entries and narrows it as the
 * user types. setData stores the full list in mData and fills the adapter; setSearchKey and
 * checkData both read mData, so setData must be called before either. DictAdapter draws each row
 * with the entry name only, and row clicks go to the listener passed to setOnItemClickListener.
 */
package com.ixnomex.commom;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.presenter.model.Dict;

import java.util.Iterator;
import java.util.List;

public class SearchPopupWindow extends PopupWindow {
	private View contentView;
	private ListView mListView;
	private DictAdapter mAdapter;
	private List<Dict> mData;

	public SearchPopupWindow(Context context) {
		contentView = View.inflate(context, R.layout.popup_search_list, null);
		int height = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
		int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		setContentView(contentView);
		setWidth(width);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		ColorDrawable dw = new ColorDrawable(0x00000000);
		setBackgroundDrawable(dw);

		mListView = (ListView) contentView.findViewById(R.id.list_search);
		mAdapter = new DictAdapter(context, R.layout.item_search_simple);
		mListView.setAdapter(mAdapter);
	}

	public void setAdapter() {
	}

	/**
	 * 设置数据
	 *
	 * @param data
	 */
	public void setData(List<Dict> data) {
		mData = data;
		// The adapter is emptied first so repeated calls replace the rows instead of appending to
		// them.
		mAdapter.clear();
		for (Dict dict : mData) {
			mAdapter.add(dict);
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 核对弹窗中的值是否与指定的一致
	 * @param dictId
	 * @param content
	 * @return
	 */
	public boolean checkData(int dictId, String content) {
		Iterator<Dict> dds = mData.iterator();
		while (dds.hasNext()) {
			Dict dd = dds.next();
			// Only the first entry with a matching id is checked, and its name must equal content
			// ignoring case; for example, name "Pump" matches "pump". If no id matches, the result
			// is false.
			if (dd.getDictId() == dictId) {
				return dd.getDictName().equalsIgnoreCase(content);
			}
		}
		return false;
	}

	/**
	 * @return
	 */
	public int getCount() {
		return mAdapter.getCount();
	}

	/**
	 * 根据字符串更新
	 *
	 * @param str
	 */
	public void setSearchKey(String str) {
		mAdapter.clear();
		// A null or empty key restores the full list. Otherwise the rows kept are those whose
		// lowercased name contains the lowercased key; for example, key "PU" keeps both "Pump" and
		// "Input".
		if (str != null && str.length() > 0) {
			Iterator<Dict> dds = mData.iterator();
			while (dds.hasNext()) {
				Dict dd = dds.next();
				if (dd.getDictName().toLowerCase().contains(str.toLowerCase())) {
					mAdapter.add(dd);
				}
			}
		} else {
			setData(mData);
		}
	}

	/**
	 * 设置listview的item点击事件
	 *
	 * @param listener
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mListView.setOnItemClickListener(listener);
	}

	/**
	 * Inflates rows from the given layout and caches the TextView in a ViewHolder set as the view
	 * tag, so recycled rows skip findViewById.
	 */
	class DictAdapter extends ArrayAdapter<Dict> {
		private Context mContext;
		private int mResourceId;

		public DictAdapter(Context context, int resource) {
			super(context, resource);
			mContext = context;
			mResourceId = resource;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Dict item = getItem(position);
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(mContext, mResourceId, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.tv_search);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text.setText(item.getDictName());
			return convertView;
		}

		class ViewHolder {
			public TextView text;
		}
	}
}
