/*
 * Collects counts of warnings, fines, seals and detentions, an other-measures note and optional
 * photos, then submits them for a task. onCreate reads a single task id, a task id list and a
 * temporary flag from the launching Intent. The flag chooses the title and shows the close-info
 * block. In confirm it also picks MeshTaskClosePresenter, which takes the id list plus a required
 * close description, over MeshFeedbackPresenter, which takes the single id. Both presenters report
 * through comfirmCallback, which returns the task id under "KEY_ATY_RESULT" with RESULT_OK and
 * closes the screen.
 */
package com.ixnomex.baseifire.view.aty.mesh;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.mesh.MeshFeedbackPresenter;
import com.ixnomex.baseifire.presenter.mesh.MeshTaskClosePresenter;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.ToastUtil;

/**
 * 决定 问题告诫、罚款、查封/扣押、临时查封、处罚建议
 */
public class MeshFeedbackAty extends BaseActivity implements View.OnClickListener{
	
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

	
	private ImageView mIvCamear;
	private LinearLayout mLlyeAccessory;
	private LinearLayout mLlytCloseInfo;
	private TextView mBtnConfirm;
	
	private EditText mEdtCloseDesc;
	
	private SelectPhotoView mPhotoView;
	
	private long mTaskId;
	private int mType;
	private String mTaskIds;
	private boolean isTemporary;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_mesh_feedback);
        // Defaults to 0 when the extra is absent; confirm treats 0 together with an empty
        // "taskIds" as having no task.
        mTaskId = getIntent().getLongExtra("KEY_TASK_ID", 0);
        mType = getIntent().getIntExtra("KEY_SUG_TYPE",0);
        mTaskIds = getIntent().getStringExtra("taskIds");
        isTemporary = getIntent().getBooleanExtra("isTemporary", false);
        setTitle(isTemporary?R.string.title_mesh_close:R.string.title_mesh_feedback);
        initial();
        setListener();
    }
	
	private void initial(){
		mEdtWarn = (EditText)findViewById(R.id.edt_feedback_warn);
		mEdtFine = (EditText)findViewById(R.id.edt_feedback_fine);
		mEdtSeal = (EditText)findViewById(R.id.edt_feedback_seal);
		mEdtDetain = (EditText)findViewById(R.id.edt_feedback_detain);
		mEdtOther = (EditText)findViewById(R.id.edt_feedback_other);;
		

		mIvCamear = (ImageView)findViewById(R.id.iv_feedback_camera);
		mLlyeAccessory = (LinearLayout)findViewById(R.id.llyt_feedback_accessory);
		mLlytCloseInfo = (LinearLayout)findViewById(R.id.llyt_feedback_close_info);
		mEdtCloseDesc = (EditText)findViewById(R.id.edt_close_desc);
		
		mBtnConfirm = (TextView)findViewById(R.id.btn_com_operate);

		// The photo view is built in code and added to the accessory layout. It is capped at three
		// photos and stays hidden until onPhotoChange finds at least one.
		mPhotoView = new SelectPhotoView(this);
		mPhotoView.enableAddPhoto(false);;
		mPhotoView.setMaxCount(3);
		mPhotoView.setVisibility(View.GONE);
		mLlyeAccessory.addView(mPhotoView);
		
	}

	
	
	private void setListener(){
		mIvCamear.setOnClickListener(this);
		mPhotoView.setPhotoChangeListener(mOnSelectPhotoChangeListener);
		mBtnConfirm.setOnClickListener(this);
		// The close-info block holds the required description and is visible only in temporary
		// mode.
		mLlytCloseInfo.setVisibility(this.isTemporary?View.VISIBLE:View.GONE);
	}

	@Override
	public void onClick(View view) {
		int op = view.getId();
		switch (op) {
		case R.id.btn_com_operate://提交
			confirm();
			break;
		case R.id.iv_feedback_camera:
			mPhotoView.takePhoto();;
			break;
		default:
			break;
		}
	}
	
	
	/*******************方法********************/

	/**提交反馈，临时查封时提交关闭信息**/
	private void confirm() {
		// Stops only when both the single id and the id list are missing; the temporary branch
		// sends mTaskIds and the other branch sends mTaskId.
		if(mTaskId == 0&&TextUtils.isEmpty(mTaskIds)){
			
			ToastUtil.showToast(this, "unknow taskId");
			return;
		}
		// Blank fields count as 0 through valueOf; the other-measures text is sent as typed, even
		// when empty.
		int warn = valueOf(mEdtWarn.getText().toString());
		int fine = valueOf(mEdtFine.getText().toString());
		int seal = valueOf(mEdtSeal.getText().toString());
		int detain = valueOf(mEdtDetain.getText().toString());
		String other =  mEdtOther.getText().toString();
		
		if(isTemporary){
			String desc = mEdtCloseDesc.getText().toString();
			// An empty description ends the submit with a toast before any presenter is created.
			if(TextUtils.isEmpty(desc)){
				ToastUtil.showToast(this, getString(R.string.err_detail_write, getString(R.string.mesh_feedback_close_info)));
				return;
			}
			MeshTaskClosePresenter mPresenter=new MeshTaskClosePresenter(this, this, comfirmCallback);
			mPresenter.setTaskIds(mTaskIds);
			mPresenter.setFeedbackInfo(warn, fine, seal, detain, other);
			mPresenter.setDesc(desc);
			// Photos are attached only when getLocalPhotos is non-null; the same check guards the
			// feedback branch.
			if(mPhotoView.getLocalPhotos() != null){
				mPresenter.setFiles(mPhotoView.getLocalPhotos());
			}
			mPresenter.get();
		}else{
			MeshFeedbackPresenter mPresenter = new MeshFeedbackPresenter(this,this,comfirmCallback,mTaskId,warn,fine,seal,detain,other);
			if(mPhotoView.getLocalPhotos() != null){
				mPresenter.setPhotos(mPhotoView.getLocalPhotos());
			}
			mPresenter.submit();;
		}
		
	}
	
	/*******************回调********************/
	
	
	SelectPhotoView.OnSelectPhotoChangeListener mOnSelectPhotoChangeListener = new SelectPhotoView.OnSelectPhotoChangeListener() {
		@Override
		public void onPhotoFinishLoad(LazyImageView imageView, boolean loadFlag) {
		}
		
		@Override
		public void onPhotoChange(int type, String path) {
			// Shown while at least one photo remains and hidden again when the last one is
			// removed.
			mPhotoView.setVisibility(mPhotoView.isEmpty()?View.GONE : View.VISIBLE);
		};
	};
	
	/**
	 * Shared by both submit branches; the Long it receives is passed back unchanged as the
	 * activity result.
	 */
	protected OnGetDataListener<Long> comfirmCallback = new OnGetDataListener<Long>() {

		@Override
		public void onSuccess(String msg, Long taskId) {
			Intent intent = new Intent();
			intent.putExtra("KEY_ATY_RESULT", taskId);
			MeshFeedbackAty.this.setResult(RESULT_OK, intent);
			ToastUtil.showToast(MeshFeedbackAty.this, msg);
			finish();
		}
    };
	
	
	/**
	 * Turns field text into an int: "" gives 0 and "12" gives 12. Text that is not a decimal
	 * integer, such as "1.5", makes Integer.valueOf throw NumberFormatException.
	 */
	private int valueOf(String str){
		if(TextUtils.isEmpty(str)){
			return 0;
		}else{
			return Integer.valueOf(str);
		}
	}
	
	
}
