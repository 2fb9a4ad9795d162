/*
 * Shows a saved feedback record for one task, read-only, on the feedback form layout. onCreate
 * binds the views, disables the inputs and hides the submit button and camera icon. It then starts
 * MeshFeedbackRecordPresenter with the task id from "KEY_TASK_ID". When the record arrives,
 * getDataListener stores it in mData, and updateView copies its counts, other text, close
 * description and photo URLs into the views.
 */
package com.ixnomex.baseifire.view.aty.mesh;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.mesh.MeshFeedbackRecordPresenter;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.presenter.model.Photo;
import com.ixnomex.presenter.model.mesh.FeedbackRecord;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.CommUtil;

import java.util.List;

public class MeshFeedbackRecordAty extends BaseActivity implements View.OnClickListener{
	
	/**警告**/
	private EditText mEdtWarn;
	/**罚款**/
	private EditText mEdtFine;
	/**查封/扣押**/
	private EditText mEdtSeal;
	/**临时查封**/
	private EditText mEdtDetain;
	/**其他**/
	private EditText mEdtOther;
	
	private LinearLayout mLlytAnnex;
	private ImageView mIvCamear;
	private LinearLayout mLlyeAccessory;
	private TextView mBtnConfirm;
	private LinearLayout mLlytCloseInfo;
	private EditText mEdtCloseDesc;

	private SelectPhotoView mPhotoView;
	
	private long mTaskId;
	private MeshFeedbackRecordPresenter mPresenter;
	private FeedbackRecord mData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_mesh_feedback_record);
        setTitle(R.string.title_mesh_feedback_record);
        // Defaults to 0 when the extra is absent and is passed to the presenter as is.
        mTaskId = getIntent().getLongExtra("KEY_TASK_ID", 0);
        initial();
        setListener();
        // Views are bound and locked before the request starts, so updateView finds them when the
        // record arrives.
        mPresenter = new MeshFeedbackRecordPresenter(this, this, getDataListener);
        mPresenter.setTaskId(mTaskId);
        mPresenter.get();
    }
	
	private void initial(){
		mEdtWarn = (EditText)findViewById(R.id.edt_feedback_warn);
		mEdtFine = (EditText)findViewById(R.id.edt_feedback_fine);
		mEdtSeal = (EditText)findViewById(R.id.edt_feedback_seal);
		mEdtDetain = (EditText)findViewById(R.id.edt_feedback_detain);
		mEdtOther = (EditText)findViewById(R.id.edt_feedback_other);;
		
		mIvCamear = (ImageView)findViewById(R.id.iv_feedback_camera);
		mLlytAnnex = (LinearLayout)findViewById(R.id.llyt_annex_text);
		mLlyeAccessory = (LinearLayout)findViewById(R.id.llyt_feedback_accessory);
		
		mBtnConfirm = (TextView)findViewById(R.id.btn_com_operate);;
		
		mLlytCloseInfo = (LinearLayout)findViewById(R.id.llyt_close_info);
		mEdtCloseDesc = (EditText)findViewById(R.id.tv_edt_close_desc);
		
		mPhotoView = new SelectPhotoView(this);
		mPhotoView.enableAddPhoto(false);;
		mPhotoView.setMaxCount(3);
		mPhotoView.setVisibility(View.GONE);
		mLlyeAccessory.addView(mPhotoView);
	}
	
	
	private void setListener(){
		// Locks the form rather than attaching listeners: no click listener is set here, and every
		// input is disabled so the record cannot be edited.
		mBtnConfirm.setVisibility(View.GONE);
		mIvCamear.setVisibility(View.GONE);
		mEdtWarn.setEnabled(false);
		mEdtFine.setEnabled(false);
		mEdtSeal.setEnabled(false);
		mEdtDetain.setEnabled(false);
		mEdtOther.setEnabled(false);
		mEdtCloseDesc.setEnabled(false);
	}

	@Override
	public void onClick(View view) {
		int op = view.getId();
		switch (op) {
		case R.id.iv_feedback_camera:
			mPhotoView.takePhoto();;
			break;
		default:
			break;
		}
	}
	
	
	/*******************方法********************/
	
	private void updateView(){
		// Appending "" turns each count into text, e.g. a fine count of 3 becomes "3".
		mEdtWarn.setText(mData.getWarn()+"");
		mEdtFine.setText(mData.getFine()+"");
		mEdtSeal.setText(mData.getSeal()+"");
		mEdtDetain.setText(mData.getDetain()+"");
		mEdtOther.setText(mData.getOther());
		
		// The close block shows only when the record carries a close description.
		mLlytCloseInfo.setVisibility(TextUtils.isEmpty(mData.getCloseDesc())?View.GONE:View.VISIBLE);
		mEdtCloseDesc.setText(mData.getCloseDesc());
		
		List<Photo> photos = mData.getPhotos();
		// The annex label, accessory layout and photo view are shown or hidden together, depending
		// on whether the record has photos. recycle runs before the network URLs are added.
		if(!CommUtil.isEmptyList(photos)){
			mLlytAnnex.setVisibility(View.VISIBLE);
			mLlyeAccessory.setVisibility(View.VISIBLE);
			mPhotoView.setVisibility(View.VISIBLE);
			mPhotoView.recycle();
			mPhotoView.addNetUrls(photos);
		}else{
			mLlytAnnex.setVisibility(View.GONE);
			mLlyeAccessory.setVisibility(View.GONE);
			mPhotoView.setVisibility(View.GONE);
		}
	}
	
	/*******************回调********************/
	private OnGetDataListener<FeedbackRecord> getDataListener = new OnGetDataListener<FeedbackRecord>() {
		@Override
		public void onSuccess(String msg, FeedbackRecord data) {
			// mData has to be set first because updateView reads every value from it.
			mData = data;
			updateView();
		}
	};
	
	
}
