/*
 * Shows one GridUser for adding or editing: the base activity drives the cycle, with
 * onDownloadInfoAtFirst fetching the user by id, updateUI filling the fields, collectInfo copying
 * them back into a model and checkEidtModel validating it. The chosen grid id and role list live
 * in the tags of mUserGrid and mUserRole between picking and collecting, so collectInfo only
 * overrides the model's grid or roles after a pick. Picking a grid, picking a role, or changing
 * the agency list each calls requestSave at once. onCreateUI must run before updateUI, since it
 * creates every view that updateUI writes to.
 */
package com.ixnomex.baseifire.view.aty.mesh;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.baseifire.presenter.ListSubRolePresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.mesh.DtlMeshUserPresenter;
import com.ixnomex.baseifire.view.DtlAbsAty;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.SelListDialog;
import com.ixnomex.baseifire.view.element.mesh.ElementAddGridAgency;
import com.ixnomex.baseifire.view.element.plan.ElementAddBase;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.presenter.model.Grid;
import com.ixnomex.presenter.model.GridAgency;
import com.ixnomex.presenter.model.GridUser;
import com.ixnomex.presenter.model.Role;
import com.ixnomex.presenter.view.OnListDataSucListener;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.StringUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * isAddMode and mInputTModel are inherited; together with the modify permission they decide which
 * fields can be edited and whether the agency list exists.
 */
public class DtlMeshUserAty extends DtlAbsAty<GridUser> implements View.OnClickListener{

    private LinearLayout mRootLayout;
    /**
     * Its tag holds the picked grid id as a Long and stays null until the user picks a grid.
     */
    private TextView mUserGrid;
    /**
     * Its tag holds a one-element List<Role> after a pick and stays null otherwise.
     */
    private TextView mUserRole;
    private TextView mUserName;
    private TextView mUserMobile;
    private TextView mUserAccount;

    /**
     * Created only when adding or when the input model reports hasEnterpriseFunction, so every use
     * checks for null.
     */
    ElementAddGridAgency mElementAddGridAgency;

    @Override
    protected DtlAbsPresenter<GridUser> getDtlPresenter() {
        return new DtlMeshUserPresenter(this,this,downloadListener,uploadListener);
    }

    @Override
    protected boolean hasModifyPermission() {
        return SessionProxy.hasOperatePermission(PermissionV2.GRID_USER_MODIFY);
    }

    @Override
    protected void onCreateUI(Bundle savedInstanceState) {
        setTitle(getString(isAddMode?R.string.mesh_user_add:R.string.mesh_user_detail));
        mRootLayout = (LinearLayout) View.inflate(this, R.layout.aty_mesh_user,null);

        final int DIVIDER_DISTANCE = getResources().getDimensionPixelOffset(R.dimen.divide_distance_small);
        if(isAddMode || mInputTModel.hasEnterpriseFunction()){
            mElementAddGridAgency  = new ElementAddGridAgency(this,null, 5,2);
            mElementAddGridAgency.setOnDataChangeListener(mOnDataChangeListener);
            // A height of 0 with weight 1 lets the agency list take the vertical space left below
            // the inflated fields.
            LinearLayout.LayoutParams contentparams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0,1.0F);

            contentparams.bottomMargin = DIVIDER_DISTANCE;
            // Adding and deleting agencies follow the same modify permission as the other fields.
            mElementAddGridAgency.setAddEnable(hasModifyPermission());
            mElementAddGridAgency.setDelEnable(hasModifyPermission());
            mRootLayout.addView(mElementAddGridAgency.getRootView(),contentparams);
        }

        setContentView(mRootLayout);

        // Must follow setContentView, because findViewById searches the content view set there.
        initViews();
    }

    private void initViews(){
        mUserGrid = (TextView) findViewById(R.id.tv_mesh_user_grid);
        mUserRole = (TextView) findViewById(R.id.tv_mesh_user_role);
        mUserName = (TextView) findViewById(R.id.edt_mesh_user_name);
        mUserMobile = (TextView) findViewById(R.id.edt_mesh_user_mobile);
        mUserAccount = (TextView) findViewById(R.id.edt_mesh_user_account);

        // Account and mobile can be typed only while adding; afterwards they stay fixed.
        mUserAccount.setEnabled(isAddMode);
        mUserMobile.setEnabled(isAddMode);

        if(hasModifyPermission()){
            mUserGrid.setEnabled(true);
            mUserRole.setEnabled(true);
            mUserName.setEnabled(true);
        }else{
            mUserGrid.setEnabled(false);
            mUserRole.setEnabled(false);
            mUserName.setEnabled(false);
        }

        // The listeners are attached even without permission, because a disabled view does not
        // deliver clicks.
        mUserGrid.setOnClickListener(this);
        mUserRole.setOnClickListener(this);
    }

    @Override
    public void onClick(View v){
        if(v.equals(mUserGrid)){//选择网格
            // Once any agency is attached, the grid cannot change; the user gets a toast and no
            // picker opens.
            if(mElementAddGridAgency != null && mElementAddGridAgency.getAgencyCount() != 0){
                ToastUtil.showToast(this,R.string.err_mesh_user_change_grid);
                return;
            }
            // The transfer object carries the selection callback into SelGridAty.
            final ListAbsAty.ListTransfer<Grid> singlelistener = new ListAbsAty.ListTransfer<Grid>();
            singlelistener.singlelistener = new ListAbsAty.OnListSelectListener<Grid>(){
                @Override
                public void onListSelect(Grid select) {
                    LogUtil.logd("onGridSelect " + select.getAgencyName());
                    mUserGrid.setText(select.getAgencyName());
                    // Stored as a Long so that collectInfo can cast the tag back directly.
                    mUserGrid.setTag(Long.valueOf(select.getAgencyId()));

                    if(mElementAddGridAgency != null){
                        // Keeps the agency list tied to the newly chosen grid.
                        mElementAddGridAgency.setGridId(select.getAgencyId());
                    }

                    requestSave();
                }
            };

            SelGridAty.start(DtlMeshUserAty.this, singlelistener, SelGridAty.class, 16, 1);
        }else if(v.equals(mUserRole)){//选择角色
            // Roles are loaded again on each click, and the dialog opens only from the success
            // callback.
            final ListSubRolePresenter listSubPresenter = new ListSubRolePresenter(this,this,new OnListDataSucListener<Role>(){
                @Override
                public void onSuccess(String rsptMsg, List<Role> list, int tActionType) {
                    SelListDialog.start(DtlMeshUserAty.this, DtlMeshUserAty.this.getString(R.string.select_dict_role), list, new StringUtil.IStringPicker<Role>() {
                        @Override
                        public String getString(Role item) {
                            return item.getRoleName();
                        }
                    }, new SelListDialog.OnListSelectListener<Role>() {
                        @Override
                        public void onListSelect(Role select) {
                            LogUtil.logd("onListSelect " + select);
                            // Wrapping the single pick in a list gives the tag the same type as
                            // the model's role list.
                            List<Role> tempList = new ArrayList<Role>();
                            tempList.add(select);
                            mUserRole.setText(select.getRoleName());
                            mUserRole.setTag(tempList);
                            requestSave();
                        }
                    });
                }
            });
            listSubPresenter.start();
        }
    }

    @Override
    protected void onInitModelWithNotCache(GridUser eidtModel) {
        if(mInputTModel != null){
            eidtModel.setGridId(mInputTModel.getGridId());
            eidtModel.setGridName(mInputTModel.getGridName());
        }
    }

    @Override
    protected void onDownloadInfoAtFirst(DtlAbsPresenter<GridUser> dtlPresenter) {
        // With no input model, as when adding, nothing is downloaded and the fields start empty.
        if(mInputTModel != null){
            dtlPresenter.download(mInputTModel.getUserId());
        }
    }

    @Override
    protected GridUser onInitRawEditModel() {
        return new GridUser();
    }

    @Override
    protected void updateUI(GridUser model) {
        // Only the text is set here, not the tag, so an unchanged grid is never copied back from
        // the view.
        mUserGrid.setText(model.getGridName());
        mUserRole.setText(StringUtil.mergeItems(model.getRole(),new StringUtil.IStringPicker<Role>() {
            @Override
            public String getString(Role item) {
                return item.getRoleName();
            }
        },","));
        mUserName.setText(model.getName());
        mUserMobile.setText(StringUtil.protectPhoneNumber(model.getMobile()));
        mUserAccount.setText(model.getUserAccount());

        if(mElementAddGridAgency != null){
            mElementAddGridAgency.updateContentList(model.getGridAgency(),true);
            // Gives the agency list the user id it belongs to.
            mElementAddGridAgency.setPid(model.getUserId());
        }
    }

    @Override
    protected boolean collectInfo(GridUser collectModel,boolean isCache) {
        // A null tag means no grid was picked, and the model keeps the grid it already had.
        Long tag = (Long) mUserGrid.getTag();
        if(tag != null){
            collectModel.setGridName(mUserGrid.getText().toString());
            collectModel.setGridId(tag);
        }
        collectModel.setName(mUserName.getText().toString());
        // Outside add mode the field shows the masked number, so the model keeps its own.
        if(isAddMode)
            collectModel.setMobile(mUserMobile.getText().toString());
        collectModel.setUserAccount(mUserAccount.getText().toString());

        // Without the agency list, the ids come from the input model's agencies, comma-joined;
        // agencies 3 and 7 give "3,7".
        if(mElementAddGridAgency != null ){
            collectModel.setGridAgencyIds(mElementAddGridAgency.getSelectDataIds());
        }else{
            collectModel.setGridAgencyIds(StringUtil.mergeItems(mInputTModel.getGridAgency(),new StringUtil.IStringPicker<GridAgency>() {
                @Override
                public String getString(GridAgency item) {
                    return Long.toString(item.getAgencyId());
                }
            },","));
        }

        // The tag holds a list only after a pick; otherwise the model's existing roles are kept.
        List<Role> roleList = (List<Role>)mUserRole.getTag();
        if(roleList != null && !roleList.isEmpty()){
            collectModel.setRole(roleList);
        }
        // Role ids are rebuilt from whichever role list the model ends up with; one role with id
        // 12 gives "12".
        collectModel.setRoleIds(StringUtil.mergeItems(collectModel.getRole(),new StringUtil.IStringPicker<Role>() {
            @Override
            public String getString(Role item) {
                return Long.toString(item.getRoleId());
            }
        },","));

        // Always succeeds here, because the checks happen in checkEidtModel.
        return true;
    }

    @Override
    protected boolean checkEidtModel(GridUser model) {
        // Grid id 0 means no grid was chosen. The checks run in order and stop at the first
        // failure, so the user sees one toast at a time.
        if(model.getGridId() == 0l){
            ToastUtil.showToast(this, String.format(getString(R.string.err_select_emtpy_fmt), getString(R.string.mesh_user_grid)));
            return false;
        }else if(TextUtils.isEmpty(model.getRoleIds())){
            ToastUtil.showToast(this, String.format(getString(R.string.err_select_emtpy_fmt), getString(R.string.user_role)));
            return false;
        }else if(TextUtils.isEmpty(model.getName())){
            ToastUtil.showToast(this, String.format(getString(R.string.err_input_emtpy_fmt), getString(R.string.user_name)));
            return false;
        }else if(TextUtils.isEmpty(model.getMobile())){
            ToastUtil.showToast(this, String.format(getString(R.string.err_input_emtpy_fmt), getString(R.string.user_mobile)));
            return false;
        }else if(TextUtils.isEmpty(model.getUserAccount())){
            ToastUtil.showToast(this, String.format(getString(R.string.err_input_emtpy_fmt), getString(R.string.user_account)));
            return false;
        }

        // The base class check runs only after every local field passes.
        return super.checkEidtModel(model);
    }

    /**
     * Field initializers run during construction, so this listener exists before onCreateUI hands
     * it to the agency list; each add or delete there saves right away.
     */
    private ElementAddBase.OnDataChangeListener mOnDataChangeListener = new ElementAddBase.OnDataChangeListener(){
        @Override
        public void onDataChange(boolean newAdd) {
            requestSave();
        }
    };
}
