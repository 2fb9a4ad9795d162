/*
 * Selectable list of grids for a task, loaded by a MeshTaskGridPresenter with search type 2. Each
 * row shows how many agencies are already picked out of the grid's plan agencies. The picks live
 * in the shared AddPlanData instance: binding reads the current agencies for each grid, and a
 * click stores the grid as current and opens ListPlanEnterpriseAty with the search text. Row
 * selection is refused, so rows act only as links to that screen.
 */
package com.ixnomex.baseifire.view.adapter.plan;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.mesh.MeshTaskGridPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsSelectAdapter;
import com.ixnomex.baseifire.view.aty.plan.AddPlanData;
import com.ixnomex.baseifire.view.aty.plan.ListPlanEnterpriseAty;
import com.ixnomex.presenter.model.Grid;
import com.ixnomex.presenter.model.PlanAgency;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.ArrayList;
import java.util.List;

public class ListPlanGridAdapter extends ListAbsSelectAdapter<Grid> {
    private MeshTaskGridPresenter mPresenter;
    private String searchString;

    public ListPlanGridAdapter(Context context, OnLoadDataListener listener, long taskId) {
        super(context, listener);
        mPresenter = new MeshTaskGridPresenter(context, listener, this, "", "");
        // The taskId argument is passed to setGridId.
        mPresenter.setGridId(taskId);
        mPresenter.setSearchType(2);
        setPresenter(mPresenter);
    }

    /**
     * Only stored here: it decides whether rows show a match count and is passed on when a row is
     * opened. It is not sent to the presenter.
     */
    public void setSearchString(String searchText) {
        this.searchString = searchText;
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.aty_plan_grid, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected boolean isSameId(Grid d1, Grid d2) {
        return false;
    }

    class ViewHolder extends AbsSelectViewHolder {
        private TextView gridName;
        private TextView enterpriseNum;
        private TextView conformSearch;
        List<PlanAgency> currentAgency;

        @Override
        protected void initView(View view) {
            // Each holder owns its own list, which is refilled on every bind.
            currentAgency = new ArrayList<>();
            gridName = (TextView) view.findViewById(R.id.tv_grid_name);
            enterpriseNum = (TextView) view.findViewById(R.id.tv_enterprise_num);
            conformSearch = (TextView) view.findViewById(R.id.tv_conform_search);
            view.setOnClickListener(this);
        }

        @Override
        protected void updateView(Grid data) {
            gridName.setText(data.getGridName());
            // Cleared before refilling so a reused holder never keeps another grid's agencies.
            currentAgency.clear();
            currentAgency.addAll(AddPlanData.getInstance().getCurrentPlanAgency(data));
            // Shows picked / available; for example, 3 / 10 when three of the grid's ten plan
            // agencies are selected.
            enterpriseNum.setText(currentAgency.size() + " / " + data.getPlanAgencyCount());
            // With no search text the match-count line is blanked; otherwise it shows the grid's
            // search count through the plan_agency_search string.
            if (TextUtils.isEmpty(searchString)) {
                conformSearch.setText("");
            } else {
                conformSearch.setText(mContext.getString(R.string.plan_agency_search, data.getSearchCount()));
            }
        }

        @Override
        protected void onItemClick(View view) {
            Intent intent = new Intent(mContext, ListPlanEnterpriseAty.class);
            // Must run before the activity starts, because ListPlanEnterpriseAdapter reads the
            // current grid from AddPlanData in its constructor.
            AddPlanData.getInstance().setCurrentGrid(getItem(mPosition));
            intent.putExtra("searchKey", searchString);
            mContext.startActivity(intent);
        }

        @Override
        protected boolean onItemSelect(boolean select) {
            // Refuses selection for every grid row, so rows are never checked.
            return false;
        }

        @Override
        public void onSelectionEnable(boolean enable) {
        }
    }

}
