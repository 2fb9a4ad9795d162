/*
 * Detail screen for a monitor record, in add mode or in view mode, built on the line-detail base
 * class. onRequestInitModel creates the presenter, registers it with setDtlPresenter, calls
 * initModel with either a default model or the given one, and then calls showEditInfo. Only the
 * agency field has its own picker, and mobile has extra collection and validation rules.
 */
package com.ixnomex.baseifire.view;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.DtlMonitorPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.commom.DetailView;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.Monitor;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.StringUtil;
import com.ixnomex.utils.ToastUtil;

public class DtlMonitorAty extends DtlAbsLineAty<Monitor> {

    private DtlMonitorPresenter mPresenter;

    @Override
    protected boolean hasModifyPermission() {
        // Editing needs both the session's AGENCY_MODIFY permission bit and the isEnableModify
        // flag.
        return SessionProxy.hasPermission(Constant.PermissionBit.AGENCY_MODIFY) && isEnableModify;
    }

    @Override
    protected void onRequestInitModel(boolean isAddMode, Monitor dataModel, DtlAbsTransferAty.OnDtlDataChangeListener<Monitor> listener) {
		setTitle(getString(isAddMode ? R.string.add_monitor : R.string.detail_monitor));
        mPresenter = new DtlMonitorPresenter(this, this, downloadListener, uploadListener);
        setDtlPresenter(mPresenter);
        // In add mode, or with no model, a default named by defstr_monitor is used; it takes the
        // agency of the given model only when that id is nonzero and the model is a leaf.
        if(dataModel == null || isAddMode){
            Monitor defModel = new Monitor();
            if(dataModel != null && dataModel.getAgencyId() != 0L && dataModel.isLeaf()){
                defModel.setAgencyId(dataModel.getAgencyId());
                defModel.setAgencyName(dataModel.getAgencyName());
            }
            defModel.setMonitorName(getString(R.string.defstr_monitor));
            initModel(defModel, new Monitor(), false, listener);
        }else{
            // An existing model in view mode is shown as it is; both branches pass a fresh Monitor
            // as the second argument.
            initModel(dataModel, new Monitor(), false, listener);
        }
        showEditInfo();
    }

    @Override
    public void onDetailViewContentClick(DetailView detailView) {
        final String field = detailView.getConfig().field;
        if("agencyName".equalsIgnoreCase(field)){
            Agency initSeledted = new Agency();
            if(mInputTModel != null){
                initSeledted.setAgencyId(mInputTModel.getAgencyId());
                initSeledted.setAgencyName(mInputTModel.getAgencyName());
            }
            SelAgencyAty.start(this, new ListAbsAty.OnListSelectListener<Agency>() {

                @Override
                public void onListSelect(Agency selected) {
                    LogUtil.logd("onAgencyChange " + selected.getAgencyName());
                    // The whole chosen Agency is handed to the view.
                    detailView.setContent(selected);
                }
            }, SelAgencyAty.class, 8, 1);
        }
    }


    /*********************************************************************/
    // override for DetailView

    @Override
    protected boolean needCollect(DetailView v) {
        final String field = v.getConfig().field;
        if("mobile".equals(field)){
            // Mobile is collected only when changed; other fields follow the base rule.
            return v.isChanged();
        }
        return super.needCollect(v);
    }

    @Override
    protected boolean onCollectItem(DetailView v, Monitor model, boolean hasEmpty) {
        // When no field is empty, an invalid mobile number shows a toast and returns false.
        final String field = v.getConfig().field;
        //手机号码
        if(!hasEmpty && "mobile".equals(field) && !StringUtil.isPhoneNumber(model.getMobile())){
            ToastUtil.showToast(this, R.string.err_phone_number);
            return false;
        }
        return true;
    }
}
