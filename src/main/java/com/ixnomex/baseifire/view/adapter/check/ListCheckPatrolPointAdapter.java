/*
 * Shows an agency's check points as a paged list. Each row shows a severity colour, a type icon,
 * the name, an overdue notice or the cycle, the position, a QR button and the last check. The
 * constructor builds a ListCheckPatrolPointPresenter from the paging and filter values and
 * registers it with the base adapter. Tapping a row opens the point detail, and tapping the
 * last-check line opens that record. The QR button either opens the bound code or starts a scan. A
 * successful scan leads to a confirm dialog, then BindCodePresenter binds the code, and the
 * success callback marks the row bound and redraws it.
 */
package com.ixnomex.baseifire.view.adapter.check;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.check.BindCodePresenter;
import com.ixnomex.baseifire.presenter.check.ListCheckPatrolPointPresenter;
import com.ixnomex.baseifire.view.DialogHelper;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.baseifire.view.aty.check.DtlCheckPatrolPointAty;
import com.ixnomex.baseifire.view.aty.check.DtlCheckQrCodeAty;
import com.ixnomex.baseifire.view.aty.check.DtlCheckRecordAty;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.baseifire.view.scan.CaptureActivity;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.model.check.CheckPoint;
import com.ixnomex.presenter.model.check.CheckRecord;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.StringUtil;
import com.ixnomex.utils.ToastUtil;

public class ListCheckPatrolPointAdapter extends ListAbsViewHolderAdapter<CheckPoint> {

	private ListCheckPatrolPointPresenter mPresenter;
	public ListCheckPatrolPointAdapter(Context context, OnLoadDataListener onLoadDataListener, long agencyId, int checkPointType, int pageIndex, int pageSize, int... position) {
		super(context, onLoadDataListener, position);

		// The presenter gets this adapter and the load listener, and it must exist before
		// setPresenter because both the base adapter and setSearchCheckPointType use mPresenter.
		mPresenter = new ListCheckPatrolPointPresenter(context, onLoadDataListener, this, agencyId, checkPointType, pageIndex, pageSize);
		super.setPresenter(mPresenter);
	}

	/**
	 * The new type is stored in the presenter before refresh is called, so the reload already uses
	 * the new filter.
	 */
	public void setSearchCheckPointType(int checkPointType){
		mPresenter.setSearchCheckPointType(checkPointType);
		refresh();
	}
	
	@Override
	protected View onGetItemView() {
		return View.inflate(mContext, R.layout.item_check_patorl_point, null);
	}

	@Override
	protected AbsViewHolder onGetViewHolder() {
		return new ViewHolder();
	}

	
	/**
	 * This is static, so every instance shares it and ViewHolder.update reads it for setIcon. A
	 * value of 0 means no DictValue was found.
	 */
	private static long ICON_PID;
	// Icon dictionary id is resolved when the class is loaded and again in getCacheDictValue
	static {
		// This runs once, when the class is loaded. getCacheDictValue reads the id again from the
		// session each time an adapter is built.
		if (ICON_PID == 0) {
			DictValue dictValue = SessionProxy.getDictValue();
			ICON_PID = dictValue != null ? Long.valueOf(dictValue.getCheckPointIconDictValue()) : 0;
		}
	}

	@Override
	protected Long[] getCacheDictValue() {
		// Read again from the session, so a later or changed DictValue is used.
		DictValue dictValue = SessionProxy.getDictValue();
		// The session is read again on each call, so a DictValue that arrives after class loading
		// still takes effect.
		ICON_PID = dictValue != null ? Long.valueOf(dictValue.getCheckPointIconDictValue()) : 0;
		// A positive id gives a one-element array, for example 12 gives {12}. A missing DictValue
		// leaves ICON_PID at 0, and null is returned.
		return (ICON_PID > 0) ? new Long[]{ICON_PID} : null;
	}
	
	@Override
	protected boolean isSameId(CheckPoint item1, CheckPoint item2) {
		// Two items count as the same point when their point ids match, whatever their other
		// fields hold.
		return (item1.getPointId() == item2.getPointId());
	}
	
	@Override
	protected boolean syncDictionary() {
		return true;
	}

	class ViewHolder extends AbsViewHolder{
		private TextView state;
		private LazyImageView status;
		private TextView name;
		private TextView period;
		private TextView location;
		private ImageView qrCode;
		private TextView lastCheck;
		
		@Override
		protected void initView(View view) {
			state = (TextView) view.findViewById(R.id.tv_state);
			status = (LazyImageView) view.findViewById(R.id.item_point_image_status);		
			name = (TextView) view.findViewById(R.id.tv_check_point_name);
			period = (TextView) view.findViewById(R.id.tv_check_rule);
			location = (TextView) view.findViewById(R.id.tv_check_point_location);
			qrCode = (ImageView) view.findViewById(R.id.iv_qr_code);
			lastCheck = (TextView) view.findViewById(R.id.tv_check_point_last_check);
			
			// This holder is the listener for the row root, the QR icon and the last-check text.
			// onClick tells them apart by view id, and the root falls to the default case.
			view.setOnClickListener(this);
			qrCode.setOnClickListener(this);
			lastCheck.setOnClickListener(this);
		}

		@Override
		protected void update(CheckPoint itemData) {
			state.setText(itemData.getCheckStatus());
			// dLevel 0, 1 and 3 each pick a colour. Any other value, 2 included, clears the
			// background with resource 0, so a reused row does not keep an earlier colour.
			if (itemData.getdLevel() == 0){
				state.setBackgroundColor(mContext.getResources().getColor(R.color.bg_mesh_enterprise_normal));
			}else if (itemData.getdLevel() == 1){
				state.setBackgroundColor(mContext.getResources().getColor(R.color.bg_mesh_enterprise_ordinary));
			}else if (itemData.getdLevel() == 3){
				state.setBackgroundColor(mContext.getResources().getColor(R.color.bg_mesh_enterprise_severe));
			}else {
				state.setBackgroundResource(0);
			}
			// The point type id is widened to long and looked up in the icon dictionary that
			// ICON_PID names.
			setIcon(status, ICON_PID, (long) itemData.getPointTypeId());
			
			CharSequence fmtName = StringUtil.formatHtml(mContext, R.string.html_check_point_name, itemData.getPointTypeName(), itemData.getPointName());
			name.setText(fmtName);
			
			// Overtime is checked first, so an overdue point shows the not-patrolled text in the
			// severe colour even if it has a cycle. With neither overtime nor a cycle, the text is
			// emptied.
			if (itemData.isOvertime()){
				period.setText(mContext.getString(R.string.check_not_patrol));
				period.setTextColor(mContext.getResources().getColor(R.color.bg_mesh_enterprise_severe));
			}else if (!TextUtils.isEmpty(itemData.getCycle())){
				String check_reason = mContext.getString(R.string.check_rule_dtl_cycle) + " : " + itemData.getCycle();
				period.setText(check_reason);
				period.setTextColor(mContext.getResources().getColor(R.color.tv_prompt));
			}else {
				period.setText("");
			}
			
			location.setText(itemData.getPosition());
			
			// Bound points show the scan icon, and unbound points show the QR icon, which matches
			// the two branches of onClick.
			qrCode.setImageResource(itemData.isBind() ? R.mipmap.icon_check_scan : R.mipmap.icon_check_qrcode);
			// A pressable background is set only when a last-check time exists, and the text reads
			// "label : time - user". Otherwise the background is cleared, which matches onClick
			// ignoring taps when the time is empty.
			if (!TextUtils.isEmpty(itemData.getLastCheckTime())){
				lastCheck.setBackgroundResource(R.drawable.selector_press_normal);
				String lastCheckString = mContext.getString(R.string.check_dtl_point_last_check) + " : " + itemData.getLastCheckTime() + " - " + itemData.getLastCheckUserName();
				lastCheck.setText(lastCheckString);
			}else {
				lastCheck.setBackgroundResource(0);
				lastCheck.setText(mContext.getString(R.string.check_no_record));
			}
		}

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.iv_qr_code:
				// A bound point opens its QR detail with mChangeQrCodeListener, so a change there
				// starts a rebinding scan.
				if(mData.isBind()){
				    DtlCheckQrCodeAty.start(mContext, mData, mChangeQrCodeListener, DtlCheckQrCodeAty.class);
                } else {
					// An unbound point can be scanned only when the user holds CHECK_POINT_MODIFY
					// and the point's agency equals the session agency. Otherwise the tap does
					// nothing.
					if (!SessionProxy.hasOperatePermission(PermissionV2.CHECK_POINT_MODIFY) || getItem(mPosition).getAgencyId() != SessionProxy.getInstance().getSessionInfo().getAgencyId()){
						return;
					}
					CaptureActivity.scan(mContext, 1, mOnScanListener);
				}
				break;

			case R.id.tv_check_point_last_check:
				if (TextUtils.isEmpty(mData.getLastCheckTime())){
					return;
				}
				// The record detail screen receives a CheckRecord that carries only the last
				// record id.
				CheckRecord checkRecord = new CheckRecord();
				checkRecord.setRecordId(mData.getLastRecordId());
				DtlCheckRecordAty.start(mContext, checkRecord, DtlCheckRecordAty.class);
				break;

			default:
				DtlCheckPatrolPointAty.start(mContext, mData, DtlCheckPatrolPointAty.class);
				break;
			}
		}
		
		/**
		 * onDataChanged starts a new scan with the same scan listener. onDataAdd does nothing.
		 */
		private DtlAbsTransferAty.OnDtlDataChangeListener<CheckPoint> mChangeQrCodeListener = new DtlAbsTransferAty.OnDtlDataChangeListener<CheckPoint>() {
			@Override
			public void onDataChanged(CheckPoint changedData) {
				CaptureActivity.scan(mContext, 1, mOnScanListener);
			}

			@Override
			public void onDataAdd(CheckPoint addedData) {}
		};
		
		private CaptureActivity.OnScanListener mOnScanListener = new CaptureActivity.OnScanListener() {
			@Override
			public void onScanSuccess(int actionId, final String scanResult) {
				// The confirm text depends on the current bind state, so a point that is already
				// bound asks about replacing its code. scanResult is final so the dialog callback
				// can capture it.
				int stringId = mData.isBind() ? R.string.check_bind_code_confirm2 : R.string.check_bind_code_confirm;
				String message = mContext.getString(stringId);
				DialogHelper.showDialog(mContext, message, null, new DialogHelper.DialogSuccessListener() {
					@Override
					public void onDialogConfirm() {
						// The bind request runs only after the user confirms, and it pairs the
						// point id with the scanned text.
						new BindCodePresenter(mContext, mOnLoadDataListener, successCallback, mData.getPointId(), scanResult).bind();
					}
				});
			}

			@Override
			public boolean onScanFailed(int actionId, int errorCode, String message, String scanResult) {
				return false;
			}
		};
		
		private OnGetDataListener<Long> successCallback = new OnGetDataListener<Long>() {
			
			@Override
			public void onSuccess(String message, Long result) {
				ToastUtil.showToast(mContext, message);
				// The message is picked before setIsBind(1). After that call isBind would always
				// be true, and a first bind would wrongly report a change.
				int stringId = mData.isBind() ? R.string.check_change_qr_code_success : R.string.check_bind_qr_code_success;
				ToastUtil.showToast(mContext, stringId);
				mData.setIsBind(1);
				// Redrawing from mData updates the QR icon in place without reloading the list.
				update(mData);
			}
		};
	}
}
