/*
 * Adapts GridAgency records to the shared add/select list base, with a ListGridAgencyPresenter
 * that has bind relation enabled as its data source. Every other constructor chains to the
 * two-argument one, which creates and installs that presenter. The longer constructors then fetch
 * it back with getPresenter, set a search type and id, or a grid id and load type, and install it
 * again. A row's selection state checks the external selection by agency id before it checks the
 * record's in-task flag. The inTask field decides whether the secondary text is an in-task label
 * or the grid user name.
 */
package com.ixnomex.baseifire.view.adapter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.mesh.ListGridAgencyPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.adapter.plan.ListAbsAddAdapter;
import com.ixnomex.baseifire.view.aty.mesh.DtlMeshGridAgencyAty;
import com.ixnomex.presenter.model.GridAgency;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ListGridAgencyAdapter extends ListAbsAddAdapter<GridAgency> {
    /**
     * When true, getProperty shows the in-task label instead of the grid user name. It changes
     * only through setTask.
     */
    private boolean inTask = false;

    /**
     * The property flag is applied after the presenter is wired, so setProperty runs on a fully
     * built adapter.
     */
    public ListGridAgencyAdapter(Context mContext, OnLoadDataListener listener, boolean property) {
        this(mContext, listener);
        setProperty(property);
    }

    public ListGridAgencyAdapter(Context mContext, OnLoadDataListener listener) {
        super(mContext, listener);
        ListGridAgencyPresenter presenter = new ListGridAgencyPresenter(mContext, listener, this);
        presenter.setBindRelationEnable(true);
        super.setPresenter(presenter);
    }

    public ListGridAgencyAdapter(Context context, OnLoadDataListener listener, boolean property, int searchType, long searchId) {
        this(context, listener, searchType, searchId);
        setProperty(property);
    }

    public ListGridAgencyAdapter(Context mContext, OnLoadDataListener listener, int searchType, long searchId) {
        this(mContext, listener);
        // The cast depends on the two-argument constructor having installed a
        // ListGridAgencyPresenter, and it fails if that presenter type changes.
        ListGridAgencyPresenter presenter = (ListGridAgencyPresenter) super.getPresenter();
        presenter.setSearchType(searchType, searchId);
        super.setPresenter(presenter);
    }

    public ListGridAgencyAdapter(Context context, OnLoadDataListener listener, boolean property, int searchType, long searchId, int loadType, long gridId) {
        this(context, listener);
        ListGridAgencyPresenter presenter = (ListGridAgencyPresenter) super.getPresenter();
        presenter.setSearchType(searchType, searchId);
        presenter.setGridId(gridId);
        presenter.setLoadType(loadType);
        setProperty(property);
        super.setPresenter(presenter);
    }

    /**
     * Returns 1 when an agency with the same id is in the external selection, otherwise 2 when
     * inTask is 1, otherwise 0. The external match is checked first, so agency 5 that is both
     * selected and in a task reports 1. A null or empty selection goes straight to the in-task
     * check.
     */
    @Override
    public int isExternalSelectModel(GridAgency data) {
        if (mExtenalSelectedModel != null && !mExtenalSelectedModel.isEmpty()) {
            for (GridAgency agency : mExtenalSelectedModel) {
                if (agency.getAgencyId() == data.getAgencyId()) {
                    return 1;
                }
            }
        }

        if (data.getInTask() == 1) {
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    protected void getOnItemClick(GridAgency data, DtlAbsTransferAty.OnDtlDataChangeListener<GridAgency> listener) {
        DtlMeshGridAgencyAty.start(mContext, false, data, listener, DtlMeshGridAgencyAty.class);
    }

    @Override
    protected String getName(GridAgency data) {
        return data.getAgencyName();
    }

    public void setTask(boolean task) {
        this.inTask = task;
    }

    @Override
    protected String getProperty(GridAgency data) {
        if (inTask) {
            // In task mode a record with inTask 0 gets an empty string, and any other value gets
            // the localized in-task text.
            return data.getInTask() == 0 ? "" : mContext.getString(R.string.mesh_user_agency_in_task);
        }
        return data.getGridUserName();
    }

    @Override
    protected boolean isSameId(GridAgency data1, GridAgency data2) {
        return data1.getAgencyId() == data2.getAgencyId();
    }

    @Override
    protected int getModelIcon(GridAgency data) {
        return R.mipmap.icon_plan_low_level;
    }
}
