/*
 * Generic list element with add, delete and more buttons above a list whose rows come from a
 * subclass-supplied adapter. An add or delete click records the mode in mSelectMode and calls the
 * subclass handler. When a selection later reaches mListener, it appends or removes items by that
 * mode, notifies the adapter, runs the onAddData/onDeleteData hooks and the change listener, then
 * rewrites the title with the row count. Contents can also be replaced or extended directly
 * through updateContentList and addContentList.
 */
package com.ixnomex.baseifire.view.element.plan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.adapter.plan.ListAbsAddAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class ElementAddBase<T> extends ElementPlanBase implements StringUtil.IStringPicker<T>{
	
	public static final int ADD_DATA_MODE = 0x01;
	public static final int DEL_DATA_MODE = 0x02;
	private OnDataChangeListener mOnDataChangeListener;
	public interface OnDataChangeListener
	{
		void onDataChange(boolean isAdded);
	}

	protected ImageView mDeleteBtn;
	protected ImageView mAddBtn;
	
	protected ImageView mMoreBtn;
	protected TextView mTextView;
	protected ListViewExt mListView;

	protected ListAbsAddAdapter<T> mAdapter;

	/**
	 * Starts at 0, which matches neither mode, so a selection delivered before any add or delete
	 * click changes no rows.
	 */
	protected int mSelectMode;
	protected String mTitle;
	
	/**
	 * Always inflates ele_com_add; id and subId are passed only to initAdapter, and the more
	 * button starts hidden.
	 */
	protected ElementAddBase(Activity activity, String title, CheckMoreListener listener, int id, int subId) {
		super(activity, listener, R.layout.ele_com_add);
		
		mDeleteBtn = (ImageView)mRootView.findViewById(R.id.imgBtn_plan_delete_agency);
		mAddBtn = (ImageView)mRootView.findViewById(R.id.imgBtn_plan_add_agency);
		mMoreBtn = (ImageView)mRootView.findViewById(R.id.imgBtn_plan_read_more);
		mTextView = (TextView)mRootView.findViewById(R.id.tv_plan_title_add_agency);
		mListView = (ListViewExt)mRootView.findViewById(R.id.com_listview);
		
		mListView.setDivider(mAty.getResources().getDrawable(R.drawable.divide_line));
		mListView.setDividerHeight(1);
		
		// mOnClickListener is a field initializer, so it has already run by the time the
		// constructor body attaches it here.
		mAddBtn.setOnClickListener(mOnClickListener);
		mDeleteBtn.setOnClickListener(mOnClickListener);
		mMoreBtn.setOnClickListener(mOnClickListener);
		
		// initAdapter runs inside this constructor, so a subclass's own field initializers have
		// not run yet when it is called.
		mAdapter = initAdapter(activity, id, subId);
		mListView.setAdapter(mAdapter);
		mTitle = title;
		mTextView.setText(title);
        setMoreEnable(false);
	}
	
	protected abstract ListAbsAddAdapter<T> initAdapter(Activity activity, int id, int subId);
	protected abstract void onDelBtnClick(View view);
	protected abstract void onAddBtnClick(View view);
	protected abstract boolean isEqual(T itemA, T itemB);
	protected abstract String getTransferKey();

	/**
	 * For example, title "Units" and count 3 give "Units(3)".
	 */
	protected void updateSelectCount(int count)
	{
		mTextView.setText(String.format("%s(%d)", mTitle, count));
	}
	
	public void setOnDataChangeListener(OnDataChangeListener onDataChangeListener)
	{
		this.mOnDataChangeListener = onDataChangeListener;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if(view.equals(mAddBtn))
			{
				mSelectMode = ADD_DATA_MODE;
				onAddBtnClick(view);
			}else if(view.equals(mDeleteBtn))
			{
				mSelectMode = DEL_DATA_MODE;
				onDelBtnClick(view);
			}else if(view.equals(mMoreBtn))
			{//更多按钮的处理
				onMoreBtnClick(view);
			}
		}
	};
	
	protected ListAbsAty.OnListMultiSelectListener<T> mListener = new ListAbsAty.OnListMultiSelectListener<T>() {
		@Override
		public void onListMultiSelect(HashMap<String, List<T>> selects) {
			// An empty map or a missing or empty list for the transfer key returns early, leaving
			// the title count untouched.
			if(selects.isEmpty())
			{
				return;
			}
			List<T> transfers = selects.get(getTransferKey());
			if(transfers == null || transfers.isEmpty())
			{
				return;
			}
			if(mSelectMode == ADD_DATA_MODE)
			{
				mAdapter.addData(transfers);
				mAdapter.notifyDataSetChanged();
				onAddData(transfers);
				if(mOnDataChangeListener != null)
				{
					mOnDataChangeListener.onDataChange(true);
				}
			}else if(mSelectMode == DEL_DATA_MODE)
			{
				List<T> delList = new ArrayList<T>();
				boolean isDel = false;
				// Each selected item removes at most the first matching row; for rows [A, A, B]
				// and selection [A], the rows become [A, B].
				for(int i = 0; i < transfers.size(); i ++)
				{
					T beDel = transfers.get(i);
					for(Iterator<T> it = mAdapter.getData().iterator(); it.hasNext(); )
					{
						T beSure = it.next();
						if(isEqual(beDel, beSure))
						{
							it.remove();
							// The hook receives the removed rows, not the selected items they
							// matched.
							delList.add(beSure);
							isDel = true;
							break;
						}
					}
				}
				// Notifications and callbacks fire only when at least one row matched.
				if(isDel)
				{
					mAdapter.notifyDataSetChanged();
					onDeleteData(delList);
					if(mOnDataChangeListener != null)
					{
						mOnDataChangeListener.onDataChange(false);
					}					
				}
			}
			updateSelectCount(mAdapter.getCount());
		}
	};
	
	/*
	 * 默认添加到外部引用列表 ********************那么更新方法中 就要 oepposite**************************************
	 * */
	public void setForceContentList(List<T> model) {
		updateContentList(model, false);
	}

	public void updateContentList(List<T> model, boolean isOposite)
	{
		// true clears the external selected model to null; false sets it to the new list. Existing
		// rows are then cleaned before the new ones are added.
		mAdapter.setExternalSelectedModel(isOposite ? null : model);
		mAdapter.clean(false);
		mAdapter.addData(model);
		updateSelectCount(mAdapter.getCount());
	}
	
	/**
	 * Appends without clearing existing rows, and registers the list as external only when
	 * isOposite is false.
	 */
	public void addContentList(List<T> model, boolean isOposite)
	{
		if(!isOposite)
		{
			mAdapter.addExternalSelectedModel(model);
		}
		mAdapter.addData(model);
		updateSelectCount(mAdapter.getCount());
	}
	
	
	public void setAddEnable(boolean enable) {					//设置添加按钮 状态
		// INVISIBLE keeps the button's space, while the more button uses GONE so its space
		// collapses.
		mAddBtn.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}
	public void setDelEnable(boolean enable){						//设置删除按钮 状态
		mDeleteBtn.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}
	public void setMoreEnable(boolean versionValid){					//设置更多按钮 状态
		mMoreBtn.setVisibility(versionValid ? View.VISIBLE : View.GONE);			//版本适合 测显示更多
	}
	/**list 数据拼装*/
	public String getSelectDataIds() {
		// Joins one string per row with commas, taken through this class's IStringPicker
		// implementation, for example "3,7" for two rows.
		return StringUtil.mergeItems(mAdapter.getData(), this, ",");
	}
	
	//=========================主要用于子类继承========================
	protected void onAddData(List<T> transfers)
	{//添加的数据
		
	}
	
	protected void onDeleteData(List<T> delList)
	{//需要删除的数据
	}
	
	protected void onMoreBtnClick(View view) {
		
	}
}
