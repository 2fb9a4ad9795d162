/*
 * Shows one supervision plan's detail: a completion-rate ring, four counts, the plan's text fields
 * and an optional brigade row, and opens related lists or text dialogs on tap. The constructor
 * binds views, builds a SuperviseInspectPlanPresenter wired to two listener fields, and registers
 * click handlers. Callers set the plan key with setSearchId and then call refreshData. The
 * presenter reports back through getDataListener, which stores the plan in mData and redraws, or
 * through loadingListener, whose error path redraws with placeholders. Clicks read only mData, so
 * they do nothing until a load has delivered a non-null plan.
 */
package com.ixnomex.baseifire.view.element.supervise;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.presenter.supervise.SuperviseInspectPlanPresenter;
import com.ixnomex.baseifire.view.DialogHelper;
import com.ixnomex.baseifire.view.aty.supervise.ListSuperviseTaskAty;
import com.ixnomex.baseifire.view.aty.supervise.ListSuperviseUserAty;
import com.ixnomex.baseifire.view.element.ElementBase;
import com.ixnomex.commom.CircleProgressView;
import com.ixnomex.presenter.model.supervise.SupervisePlanDetail;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ElementSupervisePlanDetail extends ElementBase implements View.OnClickListener {
    private CircleProgressView mProgressView;
    private TextView mTvPlanCheckAgency;
    private TextView mTvFinishCheckAgency;
    private TextView mTvNotCheckAgency;
    private TextView mTvPlanCheckUser;
    private TextView mTvDetailPlanTitle;
    private TextView mTvDetailPlanStartTime;
    private TextView mTvDetailPlanEndTime;
    private LinearLayout mLlytDetailPlanBrigade;
    private TextView mTvDetailPlanBrigade;
    private View mLine;
    private TextView mTvDetailPlanCreateUser;
    private TextView mTvDetailPlanCreateTime;
    private TextView mTvDetailPlanDesc;
    /**
     * Created once in assignViews and never replaced; setSearchId and refreshData both reach the
     * data layer only through it.
     */
    private SuperviseInspectPlanPresenter mPresenter;
    //查询条件：计划主键
    private long mSearchId;
    //数据模型
    private SupervisePlanDetail mData;

    /**
     * Stores the plan key and hands it to the presenter, so the next refreshData loads that plan;
     * it does not start a load by itself.
     */
    public void setSearchId(long searchId) {
        mSearchId = searchId;
        if (mPresenter != null) {
            mPresenter.setSearchId(mSearchId);
        }
    }

    /**
     * super takes the layout id and sets up mElement, which assignViews searches, so assignViews
     * must run after it. setListener must come last because it uses the views assignViews bound.
     */
    public ElementSupervisePlanDetail(Context context, OnLoadDataListener loadingListener) {
        super(context, R.layout.element_supervise_plan_detail, loadingListener);
        assignViews();
        setListener();
    }

    private void assignViews() {
        mProgressView = (CircleProgressView) mElement.findViewById(R.id.progressView);
        mTvPlanCheckAgency = (TextView) mElement.findViewById(R.id.tv_plan_check_agency);
        mTvFinishCheckAgency = (TextView) mElement.findViewById(R.id.tv_finish_check_agency);
        mTvNotCheckAgency = (TextView) mElement.findViewById(R.id.tv_not_check_agency);
        mTvPlanCheckUser = (TextView) mElement.findViewById(R.id.tv_plan_check_user);

        mTvDetailPlanTitle = (TextView) mElement.findViewById(R.id.tv_detail_plan_title);
        mTvDetailPlanStartTime = (TextView) mElement.findViewById(R.id.tv_detail_plan_start_time);
        mTvDetailPlanEndTime = (TextView) mElement.findViewById(R.id.tv_detail_plan_end_time);
        mLlytDetailPlanBrigade = (LinearLayout) mElement.findViewById(R.id.llyt_detail_plan_brigade);
        mTvDetailPlanBrigade = (TextView) mElement.findViewById(R.id.tv_detail_plan_brigade);
        mLine = mElement.findViewById(R.id.view_line);
        mTvDetailPlanCreateUser = (TextView) mElement.findViewById(R.id.tv_detail_plan_create_user);
        mTvDetailPlanCreateTime = (TextView) mElement.findViewById(R.id.tv_detail_plan_create_time);
        mTvDetailPlanDesc = (TextView) mElement.findViewById(R.id.tv_detail_plan_desc);

        // The loadingListener here is the field declared below, not the constructor argument.
        // Field initializers have already run once the super constructor returned, so both
        // listeners given to the presenter are non-null.
        mPresenter = new SuperviseInspectPlanPresenter(mContext, loadingListener, getDataListener);
    }

    private void setListener() {
        mTvPlanCheckAgency.setOnClickListener(this);
        mTvFinishCheckAgency.setOnClickListener(this);
        mTvNotCheckAgency.setOnClickListener(this);
        mTvPlanCheckUser.setOnClickListener(this);
        mTvDetailPlanDesc.setOnClickListener(this);
        mTvDetailPlanBrigade.setOnClickListener(this);

        // Sets the fixed second hint label under the progress ring once; updateView later changes
        // only the progress value.
        mProgressView.setmTxtHint2("完成率");

    }

    @Override
    public void onClick(View v) {
        // Until onSuccess stores a non-null plan every tap is ignored, because each branch below
        // needs the plan id or its text.
        if (mData == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.tv_plan_check_agency:
                break;
            case R.id.tv_finish_check_agency: {
                // Both count views open ListSuperviseTaskAty for this plan's id. The only
                // difference between the two intents is TopInitPos, which is 1 here and 0 for the
                // not-checked count.
                Intent intent = new Intent(mContext, ListSuperviseTaskAty.class);
                intent.putExtra("searchId", mData.getPlanId());
                intent.putExtra("TopInitPos", 1);
                mContext.startActivity(intent);
            }
            break;
            case R.id.tv_not_check_agency: {
                Intent intent = new Intent(mContext, ListSuperviseTaskAty.class);
                intent.putExtra("searchId", mData.getPlanId());
                intent.putExtra("TopInitPos", 0);
                mContext.startActivity(intent);
            }
            break;
            case R.id.tv_plan_check_user: {
                // Opens the user list for the same plan id, with no TopInitPos extra.
                Intent intent = new Intent(mContext, ListSuperviseUserAty.class);
                intent.putExtra("searchId", mData.getPlanId());
                mContext.startActivity(intent);
            }
            break;
            case R.id.tv_detail_plan_brigade:
                // Shows the full brigade names in a dialog titled from a string resource; the
                // confirm callback is empty, so confirming triggers nothing further here.
                DialogHelper.showDialog(mContext, mContext.getString(R.string.supervise_plan_detail_plan_brigade), mData.getSendBridageNames(), new DialogHelper.DialogSuccessListener() {
                    @Override
                    public void onDialogConfirm() {
                    }
                });
                break;
            case R.id.tv_detail_plan_desc:
                // Same dialog pattern for the plan description, using its own title resource.
                DialogHelper.showDialog(mContext, mContext.getString(R.string.supervise_plan_detail_plan_plan_desc), mData.getDescribe(), new DialogHelper.DialogSuccessListener() {
                    @Override
                    public void onDialogConfirm() {
                    }
                });
                break;
        }
    }

    /**
     * Fills every view from one plan. When data is null, which happens on a load error or a null
     * success result, it resets the counts to zeros and the text fields to a no-data string.
     */
    private void updateView(SupervisePlanDetail data) {
        if (data != null) {
            mProgressView.setProgress(data.getFinishedPer());
            // Joining with "" turns each count into text, so a numeric count is shown as digits
            // and never reaches the setText overload that takes a resource id.
            mTvPlanCheckAgency.setText("" + data.getSendAgencyCount());
            mTvFinishCheckAgency.setText("" + data.getFinishedCount());
            mTvNotCheckAgency.setText("" + data.getUnfinishedCount());
            mTvPlanCheckUser.setText("" + data.getSendUserCount());
            mTvDetailPlanTitle.setText(data.getTitle());
            // Dates and the create stamp are shown exactly as the model returns them; no
            // formatting happens here.
            mTvDetailPlanStartTime.setText(data.getStartDate());
            mTvDetailPlanEndTime.setText(data.getEndDate());
            mTvDetailPlanCreateUser.setText(data.getCreateUserName());
            mTvDetailPlanCreateTime.setText(data.getCreateStamp());
            mTvDetailPlanDesc.setText(data.getDescribe());

            // The brigade row and divider are shown only when the plan has brigade names, and
            // hidden otherwise.
            if (!TextUtils.isEmpty(data.getSendBridageNames())) {
                mLlytDetailPlanBrigade.setVisibility(View.VISIBLE);
                mTvDetailPlanBrigade.setText(data.getSendBridageNames());
                mLine.setVisibility(View.VISIBLE);
            } else {
                mLlytDetailPlanBrigade.setVisibility(View.GONE);
                mLine.setVisibility(View.GONE);
            }
        } else {
            // The failure path leaves the progress value as the last load set it.
            mLlytDetailPlanBrigade.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
            mTvPlanCheckAgency.setText("0");
            mTvFinishCheckAgency.setText("0");
            mTvNotCheckAgency.setText("0");
            mTvPlanCheckUser.setText("0");
            mTvDetailPlanTitle.setText(mContext.getString(R.string.err_no_data));
            mTvDetailPlanStartTime.setText(mContext.getString(R.string.err_no_data));
            mTvDetailPlanEndTime.setText(mContext.getString(R.string.err_no_data));
            mTvDetailPlanCreateUser.setText(mContext.getString(R.string.err_no_data));
            mTvDetailPlanCreateTime.setText(mContext.getString(R.string.err_no_data));
            mTvDetailPlanDesc.setText(mContext.getString(R.string.err_no_data));
        }
    }

    /**
     * Wraps the base class's mOnLoadDataListener. Loading show and hide are forwarded unchanged,
     * but errors are not forwarded and instead become the placeholder view.
     */
    private OnLoadDataListener loadingListener = new OnLoadDataListener() {
        @Override
        public void showLoading() {
            mOnLoadDataListener.showLoading();
        }

        @Override
        public void hideLoading() {
            mOnLoadDataListener.hideLoading();
        }

        @Override
        public void showError(String msg, int type) {
            // msg and type are ignored, and mData keeps its previous value, so taps still act on
            // the last successfully loaded plan.
            updateView(null);
        }
    };

    private OnGetDataListener<SupervisePlanDetail> getDataListener = new OnGetDataListener<SupervisePlanDetail>() {
        @Override
        public void onSuccess(String token, SupervisePlanDetail data) {
            // Stored before redrawing so clicks act on the same plan the views show; a null result
            // also clears mData and so disables clicks.
            mData = data;

            updateView(data);
        }
    };

    /**
     * Starts a load for the id last given to setSearchId; the result arrives through
     * getDataListener or loadingListener.
     */
    public void refreshData() {
        if (mPresenter != null) {
            mPresenter.get();
        }
    }

    /**
     * Returns null; the plan presenter is reached only through setSearchId and refreshData.
     */
    @Override
    public IPresenter getPresenter() {
        return null;
    }
}
