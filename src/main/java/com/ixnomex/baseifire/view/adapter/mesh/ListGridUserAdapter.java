/*
 * Adapts GridUser records to the shared add/select list base, loading them through a
 * ListGridUserPresenter. Selection state and row identity follow the user id, and the inTask field
 * switches the secondary text between an in-task label and the user's grid name. Unlike the agency
 * list, no constructor here enables bind relation on the presenter.
 */
package com.ixnomex.baseifire.view.adapter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.mesh.ListGridUserPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.adapter.plan.ListAbsAddAdapter;
import com.ixnomex.baseifire.view.aty.mesh.DtlMeshUserAty;
import com.ixnomex.presenter.model.GridUser;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ListGridUserAdapter extends ListAbsAddAdapter<GridUser> {
    private boolean inTask = false;

    public ListGridUserAdapter(Context context, OnLoadDataListener listener) {
        super(context, listener);
        super.setPresenter(new ListGridUserPresenter(context, listener, this));
    }

    public ListGridUserAdapter(Context context, OnLoadDataListener listener, boolean property) {
        this(context, listener);
        setProperty(property);
    }

    /**
     * Builds its own presenter instead of chaining, so the search type is set before the base
     * receives the presenter. The property flag is applied last.
     */
    public ListGridUserAdapter(Context context, OnLoadDataListener listener, boolean property, int searchType, long searchId) {
        super(context, listener);
        ListGridUserPresenter presenter = new ListGridUserPresenter(context, listener, this);
        presenter.setSearchType(searchType, searchId);
        super.setPresenter(presenter);
        setProperty(property);
    }

    /**
     * Returns 1 when a user with the same id is in the external selection, otherwise 2 when inTask
     * is 1, otherwise 0. User 7 that is both selected and in a task reports 1, because the
     * selection loop returns first.
     */
    @Override
    public int isExternalSelectModel(GridUser data) {
        if (mExtenalSelectedModel != null && !mExtenalSelectedModel.isEmpty()) {
            for (GridUser user : mExtenalSelectedModel) {
                if (user.getUserId() == data.getUserId()) {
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
    protected void getOnItemClick(GridUser data, DtlAbsTransferAty.OnDtlDataChangeListener<GridUser> listener) {
        DtlMeshUserAty.start(mContext, false, data, listener, DtlMeshUserAty.class);
    }

    @Override
    protected String getName(GridUser data) {
        return data.getName();
    }

    public void setTask(boolean task) {
        this.inTask = task;
    }

    @Override
    protected String getProperty(GridUser data) {
        if (inTask) {
            // In task mode inTask 0 yields an empty string, and any other value yields the
            // localized in-task label.
            return data.getInTask() == 0 ? "" : mContext.getString(R.string.mesh_user_agency_in_task);
        }
        return data.getGridName();
    }

    @Override
    protected boolean isSameId(GridUser data1, GridUser data2) {
        // Rows are matched by user id alone, so two records with the same id count as one item.
        return data1.getUserId() == data2.getUserId();
    }

    @Override
    protected int getModelIcon(GridUser data) {
        return R.mipmap.icon_user_detail;
    }
}
