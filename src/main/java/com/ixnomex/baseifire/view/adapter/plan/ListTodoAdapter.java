/*
 * Lists to-do tasks of one type loaded by a ListTodoPresenter. Each row shows the task's time
 * span, status, type, name and read marker, and a tap opens the task detail screen. The base
 * adapter creates a ViewHolder per inflated row, calls initView once and then calls update
 * whenever a task is bound.
 */
package com.ixnomex.baseifire.view.adapter.plan;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.plan.ListTodoPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.baseifire.view.aty.plan.DtlTodoAty;
import com.ixnomex.presenter.model.Todo;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DateFmtUtil;

/**
 * 待办任务列表适配器
 */

public class ListTodoAdapter extends ListAbsViewHolderAdapter<Todo> {

	public ListTodoAdapter(Context context, OnLoadDataListener onLoadDataListener, int todoType) {
		super(context, onLoadDataListener, 2); 
		super.setPresenter(new ListTodoPresenter(context,onLoadDataListener, this, todoType));
	}
	
	@Override
	protected View onGetItemView() {
		return View.inflate(mContext, R.layout.item_todo,null);
	}

	@Override
	protected AbsViewHolder onGetViewHolder() {
		return new ViewHolder();
	}
	
	/**
	 * Tasks are matched by to-do id only.
	 */
	@Override
	protected boolean isSameId(Todo model, Todo otherModel) {
		return model.getTodoId() == otherModel.getTodoId();
	}

	/**
	 * ViewHolder
	 */
	private class ViewHolder extends AbsViewHolder {
		TextView time;
		TextView state;
		TextView type;
		TextView name;
		TextView read;
		
		@Override
		protected void initView(View view) {
			time = (TextView) view.findViewById(R.id.time);
			state = (TextView) view.findViewById(R.id.state);
			type = (TextView) view.findViewById(R.id.type);
			name = (TextView) view.findViewById(R.id.name);
			read = (TextView) view.findViewById(R.id.read);
			
			view.setOnClickListener(this);
		}
		
		@Override
		public void update(Todo model) {
			// The span runs from the task's down time to its limit time, each reformatted and
			// joined by "~".
			String lowTime = DateFmtUtil.formatSim(DateFmtUtil.parserString2Date(model.getDownTime()));
			String highTime = DateFmtUtil.formatSim(DateFmtUtil.parserString2Date(model.getLimitTime()));
			final String timeContent = lowTime + "~" + highTime;
			
			time.setText(timeContent);
			state.setText(model.getTodoStatusName());

			// Overtime wins over the finished state, so an overtime task gets the overtime colour
			// even if it is finished. Otherwise finished and normal tasks get their own colours.
			if(model.isOverTime()) {
				state.setBackgroundResource(R.color.bg_state_overtime);
			} else {
				int todoState = model.isFinish()? R.color.bg_state_finish: R.color.bg_state_normal;
				state.setBackgroundResource(todoState);
			}
			
			type.setText(model.getTodoTypeName());
			name.setText(model.getTodoName());
			
			int isRead = model.getIsRead();


			// Any nonzero read value shows the read icon. Zero clears the background to
			// transparent so a recycled row does not keep an earlier icon.
			if(isRead != 0) {
				read.setBackgroundResource(R.mipmap.todo_read);
			} else {
				read.setBackgroundColor(Color.TRANSPARENT);
			}
		}

		@Override
		public void onClick(View v) {
			// Passes the holder's current model and the holder itself to the detail screen, with
			// false as the first flag.
			DtlTodoAty.start(mContext, false, mData, this, DtlTodoAty.class);
		}
	}
}
