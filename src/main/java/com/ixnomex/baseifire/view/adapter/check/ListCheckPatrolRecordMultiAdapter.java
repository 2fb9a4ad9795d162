/*
 * Shows check records as detailed rows with a severity colour, status text, check time and user,
 * type icon, point name and position. Presenter setup, the time filter and the icon id all come
 * from ListCheckPatrolRecordAdapter. Tapping the name opens the point's detail, built from its
 * point id alone; any other tap opens the record detail.
 */
package com.ixnomex.baseifire.view.adapter.check;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.check.ListCheckPatrolRecordPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.baseifire.view.aty.check.DtlCheckPatrolPointAty;
import com.ixnomex.baseifire.view.aty.check.DtlCheckRecordAty;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.presenter.model.check.CheckPoint;
import com.ixnomex.presenter.model.check.CheckRecord;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.StringUtil;

public class ListCheckPatrolRecordMultiAdapter extends ListCheckPatrolRecordAdapter{

	private ListCheckPatrolRecordPresenter mPresenter;
	public ListCheckPatrolRecordMultiAdapter(Context context, OnLoadDataListener onLoadDataListener, long agencyId, int checkRecordType, int pageIndex, String start, String end, int... position) {
		// All presenter and filter setup happens in the parent constructor, and the position
		// varargs are passed through unchanged.
		super(context, onLoadDataListener, agencyId, checkRecordType, pageIndex, start, end, position);
	}

	@Override
	protected View onGetItemView() {
		return View.inflate(mContext, R.layout.item_check_record_multi, null);
	}

	@Override
	protected AbsViewHolder onGetViewHolder() {
		return new ViewHolder();
	}

	class ViewHolder extends AbsViewHolder{
		private TextView state;
		private LazyImageView status;
		private TextView name;
		private TextView location;
		private TextView time;
		
		@Override
		protected void initView(View view) {
			state = (TextView) view.findViewById(R.id.tv_state);
			time = (TextView) view.findViewById(R.id.tv_check_time);
			status = (LazyImageView) view.findViewById(R.id.item_point_image_status);		
			name = (TextView) view.findViewById(R.id.tv_check_point_name);
			location = (TextView) view.findViewById(R.id.tv_check_point_location);
			
			// The root and the name both go to onClick, where the name's id selects the
			// point-detail branch.
			view.setOnClickListener(this);
			name.setOnClickListener(this);
		}

		@Override
		protected void update(CheckRecord itemData) {
			// Levels 0, 1 and 3 each pick a colour. Other levels leave the background as it was.
			if (itemData.getdLevel() == 0){
				state.setBackgroundColor(mContext.getResources().getColor(R.color.bg_mesh_enterprise_normal));
			}else if (itemData.getdLevel() == 1){
				state.setBackgroundColor(mContext.getResources().getColor(R.color.bg_mesh_enterprise_ordinary));
			}else if (itemData.getdLevel() == 3){
				state.setBackgroundColor(mContext.getResources().getColor(R.color.bg_mesh_enterprise_severe));
			}
			state.setText(itemData.getCheckStatus());

			// The time line reads, for example, "time - user".
			time.setText(itemData.getCheckTime() + " - " + itemData.getCheckUserName());
			
			// ICON_PID is the parent's static field, refreshed whenever getCacheDictValue runs.
			setIcon(status, ICON_PID, itemData.getPointTypeId());
			CharSequence fmtName = StringUtil.formatHtml(mContext, R.string.html_check_point_name, itemData.getPointTypeName(), itemData.getPointName());
			name.setText(fmtName);
			
			location.setText(itemData.getPosition());
		}

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.tv_check_point_name:
				// The point detail gets a new CheckPoint holding only the point id, and null is
				// passed for its change listener.
				CheckPoint data = new CheckPoint();
				data.setPointId(mData.getPointId());
				DtlCheckPatrolPointAty.start(mContext, data, null, DtlCheckPatrolPointAty.class);
				break;
				
			default:
				// The record detail receives the full record object from this row.
				DtlCheckRecordAty.start(mContext, mData, DtlCheckRecordAty.class);
				break;
			}
		}
	}
}
