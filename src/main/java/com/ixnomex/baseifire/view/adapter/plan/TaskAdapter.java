/*
 * Groups inspection tasks by task date into an expandable drag-and-drop list shared by the arrange
 * and task screens, and sends each drag or delete to the server. The constructor builds a
 * ListArrangeTaskPresenter for the plan and date range and starts loading at once, and
 * onGroupingData turns the loaded tasks into date groups. The base adapter applies a drop locally
 * first. The drop is then recorded in mSwapPosition and sent by submitChanged, which rolls the
 * move back if the server refuses it. A delete goes through a confirmation dialog and removes the
 * row only after the server succeeds.
 */
package com.ixnomex.baseifire.view.adapter.plan;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.plan.ListArrangeTaskPresenter;
import com.ixnomex.baseifire.presenter.plan.ModifyArrangePresenter;
import com.ixnomex.baseifire.view.DialogHelper;
import com.ixnomex.commom.dragdrop.DragAbsAdapter;
import com.ixnomex.commom.dragdrop.DragNDropListView;
import com.ixnomex.presenter.model.InspectTask;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DateFmtUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * <p/>
 * 排班与任务列表共用的适配器
 * <p/>
 * 以任务日期作为组节点，其任务作为其子节点
 */
public class TaskAdapter extends DragAbsAdapter<InspectTask, Date> {

	/**
	 * Holds pending moves from one {group, child} position to a target position. int[] keys
	 * compare by identity, so each drop is its own entry even when the positions are equal. An
	 * entry is removed when its request finishes.
	 */
	private HashMap<int[], int[]> mSwapPosition = new HashMap<>();
	
	/**
	 * When true, only tasks marked as this time get an enabled type label.
	 */
	private boolean isArrange4Task = false;

	private OnArrangeChangeListener mOnArrangeChangeListener;
	
	/**
	 * 排班与任务列表共用的适配器的构造函数
	 * 
	 * @param context
	 * @param beginTime
	 * @param endTime
	 */
	public TaskAdapter(Context context, OnLoadDataListener pPresenter, Calendar beginTime, Calendar endTime, boolean isTodayArrange, long planId) {
		super(context, pPresenter);
		mListPresenter = new ListArrangeTaskPresenter(context, pPresenter, this);
		mListPresenter.setPlanId(planId);
		// The begin and end times are sent as formatted date-time strings.
		mListPresenter.setTime(DateFmtUtil.formatDtl(beginTime.getTime()), DateFmtUtil.formatDtl(endTime.getTime()));

		mListPresenter.load();
	}

	

	public void setOnArrangeChangeListener(OnArrangeChangeListener onArrangeChangeListener) {
		mOnArrangeChangeListener = onArrangeChangeListener;
	}
	
	public void setArrangeForTask(boolean isTask)
	{
		isArrange4Task = isTask;
	}
	/**
	 * 加载数据
	 */
	public void load() {
		if(mListPresenter != null) {
			mListPresenter.load();
		}
	}
	
	/**
	 * 刷新数据
	 */
	public void refresh() {
		if(mListPresenter != null) {
			mListPresenter.refresh();
		}
	}

	/**
	 * 提交改动到服务器，由于都是拖拽，可以不需要对本地数据进行modify
	 */
	public void submitChanged() {
		if (!mSwapPosition.isEmpty()) {
			if (mOnLoadDataListener != null) {
				mOnLoadDataListener.showLoading();
			}

			for (final int[] from : mSwapPosition.keySet()) {
				int[] to = mSwapPosition.get(from);
				// The base onDrop has already moved the task locally, so each pending move reads
				// the task now at its target. It sends that task's arrange id, agency id and the
				// target group's date.
				InspectTask itemModel = getChild(to[0], to[1]);

				Date date = getGroup(to[0]);

				new ModifyArrangePresenter(mContext, new OnGetDataListener<Long>() {

					@Override
					public void onSuccess(String message, Long data) {
						mSwapPosition.remove(from);

						// Loading is hidden only once the last pending request has finished,
						// whether it succeeded or failed.
						if (mSwapPosition.isEmpty() && mOnLoadDataListener != null) {
							mOnLoadDataListener.hideLoading();
						}
					}

					@Override
					public void onFailed(String message, int type, Long data) {
						mSwapPosition.remove(from);
						// The base onDrop reverses the move with the positions swapped. Calling it
						// on super keeps the undo out of mSwapPosition, so it is not sent again.
						TaskAdapter.super.onDrop(to, from);

						ToastUtil.showToast(mContext, message);

						if (mSwapPosition.isEmpty() && mOnLoadDataListener != null) {
							mOnLoadDataListener.hideLoading();
						}
					}

				}, itemModel.getArrangeId(), itemModel.getAgencyId(), DateFmtUtil.formatDtl(date)).modify();
			}
		}
	}

	@Override
	public void setListView(DragNDropListView listView, boolean isAllExpanded) {

		super.setListView(listView, isAllExpanded);

	}

	@Override
	protected LinkedHashMap<Date, ArrayList<InspectTask>> onGroupingData(List<InspectTask> listModels) {
		// LinkedHashMap keeps the groups in the order their dates first appear in the list.
		LinkedHashMap<Date, ArrayList<InspectTask>> mapLinkedHashMap = new LinkedHashMap<>();

		for (InspectTask item : listModels) {

			Date date = DateFmtUtil.parserString2Date(item.getTaskDate());
			ArrayList<InspectTask> dataPairs = mapLinkedHashMap.get(date);
			if (dataPairs == null) {
				dataPairs = new ArrayList<InspectTask>();

				mapLinkedHashMap.put(date, dataPairs);
			}

			
			// Tasks without a positive arrange id are left out, but their date group is still
			// created. A day holding only such tasks therefore shows as an empty group.
			if(item.getArrangeId() > 0)
			{
				dataPairs.add(item);
			}
		}

		return mapLinkedHashMap;
	}

	@Override
	public boolean onDrop(int[] from, int[] to) {
		boolean onDrop = super.onDrop(from, to);

		if (onDrop) {
			// A move is recorded only when the base adapter accepted the drop.
			mSwapPosition.put(from, to);

			submitChanged();

			// The listener is told only if moves are still pending after submitChanged returns.
			if (!mSwapPosition.isEmpty() && mOnArrangeChangeListener != null) {		
				mOnArrangeChangeListener.onArrangeChanged();
			}
		}

		return onDrop;
	}

	@Override
	public boolean onPick(int[] from) {
		// Only tasks whose getIsInspected is 0 can be picked up. A missing task or an inspected
		// one refuses the drag.
		InspectTask itemModel = getChild(from[0], from[1]);
		if (itemModel != null && itemModel.getIsInspected()==0) {
			return super.onPick(from);
		}

		return false;
	}

	@Override
	public void destory() {
		super.destory();
		
		DialogHelper.removeDialog(mContext);
	}

	static class ViewHolder {
		TextView text;
		TextView text2;
		ImageView delete;
		ImageView move;

		/**
		 * Holds the position of the row last bound to this holder, which the delete click handler
		 * reads.
		 */
		int[] from = new int[2];
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_arragne_child, null);
			viewHolder = new ViewHolder();

			viewHolder.text = (TextView) convertView.findViewById(R.id.text_maketask_agency);
			viewHolder.text.setTextColor(Color.BLACK);
			
			viewHolder.text2 = (TextView) convertView.findViewById(R.id.text_maketask_type);
			viewHolder.text2.setTextColor(Color.WHITE);
			
			viewHolder.move = (ImageView) convertView.findViewById(R.id.image_maketask_move);

			viewHolder.delete = (ImageView) convertView.findViewById(R.id.image_maketask_delete);
			viewHolder.delete.setOnClickListener(mOnClickListener);
			viewHolder.delete.setVisibility(View.GONE);

			convertView.setTag(viewHolder);
			// The delete icon carries the holder as its tag so the shared click listener can find
			// the row's current position.
			viewHolder.delete.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.from[0] = groupPosition;
		viewHolder.from[1] = childPosition;

		// The row at selectedGroup and selectedChild, tracked by the base adapter, is drawn
		// invisible and left unbound.
		int flag = (groupPosition == selectedGroup && childPosition == selectedChild) ? View.INVISIBLE : View.VISIBLE;

		if (flag == View.VISIBLE) {
			InspectTask itemModel = getChild(groupPosition, childPosition);

			viewHolder.text.setText(itemModel.getAgencyName());

			int planType = itemModel.getPlanType();

			// Routine supervise and grid inspect plans get the periodic abbreviation, and every
			// other plan type gets the temporary one.
			if(planType == Constant.PlanType.ROUTINE_SUPERVISE_PLAN || planType == Constant.PlanType.ROUTINE_GRID_INSPECT_PLAN)
				viewHolder.text2.setText(mContext.getString(R.string.plan_type_period_abridge));
			else
				viewHolder.text2.setText(mContext.getString(R.string.plan_type_temp_abridge));
			
			//已巡查的不能进行拖拽
			viewHolder.move.setVisibility(itemModel.getIsInspected()==0? View.VISIBLE:View.INVISIBLE);
			
			
			//排班任务中仅本次的任务标识可用
			viewHolder.text2.setEnabled(isArrange4Task==false||itemModel.isThisTime());
		}

		convertView.setVisibility(flag);

		return convertView;
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_arrange_group, null);
			viewHolder = new ViewHolder();
			viewHolder.text = (TextView) convertView.findViewById(R.id.text_maketask_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Expanded groups get black text, and collapsed ones get the assist colour.
		int color = mContext.getResources().getColor(isExpanded ? R.color.black : R.color.tv_assist);

		viewHolder.text.setTextColor(color);
		// The header shows the month and day, two spaces, then the short weekday name.
		viewHolder.text.setText(DateFmtUtil.customFormat(getGroup(groupPosition), "MM-dd  E"));

		return convertView;
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			ViewHolder viewHolder = (ViewHolder) v.getTag();
			deleteArrangeTask(viewHolder.from);
		}
	};

	private ListArrangeTaskPresenter mListPresenter;

	private void deleteArrangeTask(final int[] from) {	
		if (from != null) {
			final InspectTask itemModel = getChild(from[0], from[1]);
			// The task is looked up before the dialog opens. removeData runs only in the success
			// callback, so a failed request leaves the list unchanged and shows the server
			// message.
			String message = String.format(mContext.getString(R.string.plan_delete_inspect_agency), itemModel.getAgencyName());
			
			DialogHelper.showDialog(mContext, message, null, new DialogHelper.DialogListener() {
				@Override
				public void onDialogConfirm() {
					ModifyArrangePresenter arrangePresenter = new ModifyArrangePresenter(mContext, new OnGetDataListener<Long>() {

						@Override
						public void onSuccess(String message, Long data) {
							removeData(from);
						}

						@Override
						public void onFailed(String message, int type, Long data) {
							ToastUtil.showToast(mContext, message);
						}

						
					}, itemModel.getArrangeId(), itemModel.getAgencyId(), null);
					// A delete is sent with mode 2 and a null date, unlike the date sent for
					// moves.
					arrangePresenter.setMode(2);
					arrangePresenter.modify();
				}

				@Override
				public void onDialogCancel() {
				}
				
				@Override
				public void onDialogDismiss() {
				}
			});
		}
	}

	/**
	 * onDrop raises this callback after a move has been queued for the server.
	 */
	public interface OnArrangeChangeListener {
		void onArrangeChanged();	
	}
}
