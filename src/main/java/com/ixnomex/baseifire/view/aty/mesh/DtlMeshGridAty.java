/*
 * Edits or creates a grid record. The inflated form is wrapped in a DragLayout, and two selectable
 * lists are added under it, one for grid users and one for grid agencies. Data goes into the views
 * through updateUI and comes back through collectInfo, which reads the typed name, the ids stored
 * as tags on the two parent pickers, and the ids selected in both lists. checkEidtModel then
 * rejects a missing name, owning agency or parent grid. The GRID_MODIFY permission decides whether
 * the fields and the list add/delete controls can be used, and every field or list change calls
 * requestSave.
 */
package com.ixnomex.baseifire.view.aty.mesh;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.mesh.DtlMeshGridPresenter;
import com.ixnomex.baseifire.view.DtlAbsAty;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.SelAgencyAty;
import com.ixnomex.baseifire.view.element.mesh.ElementAddGridAgency;
import com.ixnomex.baseifire.view.element.mesh.ElementAddGridUser;
import com.ixnomex.baseifire.view.element.plan.ElementAddBase;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.commom.DragLayout;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.Grid;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ToastUtil;

public class DtlMeshGridAty extends DtlAbsAty<Grid> implements View.OnClickListener {

    private DragLayout mDragLayout;
    private LinearLayout mRootLayout;
    private TextView mGridName;
    private TextView mGridParent;
    private TextView mAgencyParent;
    private TextView mArea;
    private ElementAddGridUser mElementAddGridUser;
    private ElementAddGridAgency mElementAddGridAgency;

    /**
     * Each call builds a new presenter, passing this activity twice along with the download and
     * upload listeners inherited from the base class.
     */
    @Override
    protected DtlAbsPresenter<Grid> getDtlPresenter() {
        return new DtlMeshGridPresenter(this, this, downloadListener, uploadListener);
    }

    @Override
    protected boolean hasModifyPermission() {
        // Checked on every call rather than cached, so onCreateUI and initViews each query
        // SessionProxy for GRID_MODIFY.
        return SessionProxy.hasOperatePermission(PermissionV2.GRID_MODIFY);
    }

    @Override
    protected void onCreateUI(Bundle savedInstanceState) {
        setTitle(getString(isAddMode ? R.string.mesh_grid_add : R.string.mesh_grid_detail));

        // The form becomes the DragLayout's topper view, and the DragLayout becomes the content
        // view. With user motion disabled, the only drag action in this class is the close() call
        // in onLeftBtnClick.
        mDragLayout = new DragLayout(this);
        mDragLayout.setDragOrientation(DragLayout.DragOrientation.LEFT);
        mDragLayout.setDragViewZoomScale(1.0f);
        mDragLayout.setUserMotionEnable(false);

        mRootLayout = (LinearLayout)View.inflate(this, R.layout.aty_mesh_grid, null);
        mDragLayout.setTopperView(mRootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Small divider dimension in pixels, used as the bottom margin under each list.
        int distance = getResources().getDimensionPixelOffset(R.dimen.divide_distance_small);

        mElementAddGridUser = new ElementAddGridUser(this, null, 4);
        mElementAddGridUser.setOnDataChangeListener(mOnDataChangeListener);
        // Height 0 with weight 1.5 makes the list take a share of mRootLayout's remaining height
        // instead of sizing to its content. The agency list gets the same weight, so the two lists
        // split that space evenly.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.5f);
        params.bottomMargin = distance;
        mElementAddGridUser.setAddEnable(hasModifyPermission());
        mElementAddGridUser.setDelEnable(hasModifyPermission());
        mRootLayout.addView(mElementAddGridUser.getRootView(), params);

        mElementAddGridAgency = new ElementAddGridAgency(this, null, 4);
        mElementAddGridAgency.setOnDataChangeListener(mOnDataChangeListener);
        // A new LayoutParams object is built instead of reusing the first one. The first is
        // already attached to the user list's view, and changing it would alter that view too.
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.5f);
        params.bottomMargin = distance;
        mElementAddGridAgency.setAddEnable(hasModifyPermission());
        mElementAddGridAgency.setDelEnable(hasModifyPermission());
        mRootLayout.addView(mElementAddGridAgency.getRootView(), params);

        // Must come before initViews, because findViewById there searches the content view that
        // now holds mRootLayout.
        setContentView(mDragLayout);

        initViews();
    }

    /**
     * Runs requestSave on every list change and ignores whether the change is the initial fill.
     */
    private ElementAddBase.OnDataChangeListener mOnDataChangeListener = new ElementAddBase.OnDataChangeListener() {
        @Override
        public void onDataChange(boolean isInitial) {
            requestSave();
        }
    };

    private void initViews() {
        mGridName = (TextView)findViewById(R.id.tv_mesh_grid_name);
        mGridParent = (TextView)findViewById(R.id.tv_mesh_grid_parent_grid);
        mAgencyParent = (TextView)findViewById(R.id.tv_mesh_grid_parent_agency);
        mArea = (TextView)findViewById(R.id.tv_mesh_grid_area);
        mGridParent.setOnClickListener(this);
        mAgencyParent.setOnClickListener(this);
        mArea.setOnClickListener(this);
        if (hasModifyPermission()) {
            mGridName.setEnabled(true);
            // The parent grid can be chosen only when adding. On an existing grid it stays
            // disabled even with permission, while the name, parent agency and area stay enabled.
            mGridParent.setEnabled(isAddMode);
            mAgencyParent.setEnabled(true);
            mArea.setEnabled(true);
        } else {
            mGridName.setEnabled(false);
            mGridParent.setEnabled(false);
            mAgencyParent.setEnabled(false);
            mArea.setEnabled(false);
        }
        // Called once after the views are bound; this is the same call that every later edit
        // makes.
        requestSave();
    }

    @Override
    protected void onDownloadInfoAtFirst(DtlAbsPresenter<Grid> presenter) {
        // Skipped when no input model was passed; otherwise the grid is fetched by the input
        // model's grid id.
        if (mInputTModel != null) {
            presenter.download(mInputTModel.getGridId());
        }
    }

    @Override
    protected void onInitModelWithNotCache(Grid grid) {
        // Seeds a fresh grid with the parent grid and the owning agency from the input model, so
        // those two values are present before the user picks anything.
        if (mInputTModel != null) {
            grid.setParentId(mInputTModel.getParentId());
            grid.setParentName(mInputTModel.getParentName());
            grid.setBelongAgencyId(mInputTModel.getBelongAgencyId());
            grid.setBelongAgencyName(mInputTModel.getBelongAgencyName());
        }
    }

    @Override
    protected Grid onCleanModelInfo(Grid grid) {
        // The passed grid is ignored. The result is a new Grid that keeps only the parent and
        // agency ids and names from the input model, or nothing at all when there is no input.
        Grid clean = new Grid();
        if (mInputTModel != null) {
            clean.setParentId(mInputTModel.getParentId());
            clean.setParentName(mInputTModel.getParentName());
            clean.setBelongAgencyId(mInputTModel.getBelongAgencyId());
            clean.setBelongAgencyName(mInputTModel.getBelongAgencyName());
        }
        return clean;
    }

    @Override
    protected Grid onInitRawEditModel() {
        return new Grid();
    }

    @Override
    protected void onLeftBtnClick(View view) {
        // While the drag layer is open, the left button closes it instead of running the base
        // handler.
        if (mDragLayout.getStatus() == DragLayout.DragStatus.OPEN) {
            mDragLayout.close();
        } else {
            super.onLeftBtnClick(view);
        }
    }

    @Override
    protected void updateUI(Grid grid) {
        // The grid's own name is read from the agencyName field, the same field collectInfo writes
        // and checkEidtModel checks.
        mGridName.setText(grid.getAgencyName());
        mGridParent.setText(grid.getParentName());
        mAgencyParent.setText(grid.getBelongAgencyName());
        mArea.setText(grid.getAreaName());
        mElementAddGridUser.updateContentList(grid.getGridUser(), true);
        mElementAddGridUser.setPid(grid.getAgencyId());
        // For an existing grid whose isLeaf is 0, the agency list is hidden with INVISIBLE, which
        // keeps its space. In add mode, or when isLeaf is non-zero, the list is shown and
        // refilled. Example: editing a grid with isLeaf 0 leaves the list hidden and its contents
        // not refreshed.
        if (grid.getIsLeaf() == 0 && !isAddMode) {
            mElementAddGridAgency.getRootView().setVisibility(View.INVISIBLE);
        } else {
            mElementAddGridAgency.getRootView().setVisibility(View.VISIBLE);
            mElementAddGridAgency.updateContentList(grid.getGridAgency(), true);
            mElementAddGridAgency.setPid(grid.getAgencyId());
        }
    }

    @Override
    protected boolean collectInfo(Grid grid, boolean isSave) {
        grid.setAgencyName(mGridName.getText().toString());
        // The tags hold the ids set by the picker callbacks in onClick. A null tag means nothing
        // was picked, so the model keeps the id it already had. This method always returns true.
        Long pid = (Long)mAgencyParent.getTag();
        if (pid != null) {
            grid.setBelongAgencyId(pid);
        }
        pid = (Long)mGridParent.getTag();
        if (pid != null) {
            grid.setParentId(pid);
        }
        grid.setGridAgencyIds(mElementAddGridAgency.getSelectDataIds());
        grid.setGridUserIds(mElementAddGridUser.getSelectDataIds());
        return true;
    }

    @Override
    protected boolean checkEidtModel(Grid grid) {
        // Checks run in order: name, owning agency, then parent grid. The first failure shows a
        // toast naming the field and returns false, and an id of 0 counts as not selected. The
        // base check runs only when all three pass.
        if (TextUtils.isEmpty(grid.getAgencyName())) {
            ToastUtil.showToast(this, String.format(getString(R.string.err_input_emtpy_fmt), getString(R.string.mesh_grid_name)));
            return false;
        }
        if (grid.getBelongAgencyId() == 0) {
            ToastUtil.showToast(this, String.format(getString(R.string.err_select_emtpy_fmt), getString(R.string.mesh_grid_parent_agency)));
            return false;
        }
        if (grid.getParentId() == 0) {
            ToastUtil.showToast(this, String.format(getString(R.string.err_select_emtpy_fmt), getString(R.string.mesh_grid_parent_grid)));
            return false;
        }
        return super.checkEidtModel(grid);
    }

    @Override
    public void onClick(View view) {
        // Each picker receives a ListTransfer whose single-select callback shows the chosen name,
        // stores its id as the view's tag for collectInfo, and calls requestSave.
        if (view.equals(mGridParent)) {
            ListAbsAty.ListTransfer transfer = new ListAbsAty.ListTransfer();
            transfer.singlelistener = new ListAbsAty.OnListSelectListener<Grid>() {
                @Override
                public void onListSelect(Grid model) {
                    LogUtil.logd("onGridSelect " + model.getAgencyName());
                    mGridParent.setText(model.getAgencyName());
                    mGridParent.setTag(model.getAgencyId());
                    requestSave();
                }
            };
            SelGridAty.start(this, transfer, SelGridAty.class, 32, 1);
        } else if (view.equals(mAgencyParent)) {
            ListAbsAty.ListTransfer transfer = new ListAbsAty.ListTransfer();
            transfer.singlelistener = new ListAbsAty.OnListSelectListener<Agency>() {
                @Override
                public void onListSelect(Agency model) {
                    LogUtil.logd("onAgencySelect " + model.getAgencyName());
                    mAgencyParent.setText(model.getAgencyName());
                    mAgencyParent.setTag(model.getAgencyId());
                    requestSave();
                }
            };
            SelAgencyAty.start(this, transfer, SelAgencyAty.class, 4, 1);
        } else if (view.equals(mArea)) {

        }
    }
}
