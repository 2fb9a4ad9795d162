/*
 * Lists grid agencies with name, level, grid user and last inspection date, loading them through a
 * ListSupervisionAgencyPresenter that is given this adapter. Tapping a row copies the agency's id,
 * name, address and leaf flag into an Agency and opens the agency detail screen. Edits made there
 * come back through a listener: a changed agency with the row's id replaces and redraws that row,
 * while an added agency reloads the whole list.
 */
package com.ixnomex.baseifire.view.adapter.supervision;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.mesh.ListSupervisionAgencyPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.DtlAgencyAty;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.GridAgency;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * Function: 隐患报备界面,单位信息列表适配器
 */
public class ListSupervisionEnterpriseAdapter extends ListAbsViewHolderAdapter<GridAgency> {

    public ListSupervisionEnterpriseAdapter(Context context, OnLoadDataListener listener) {
        super(context, listener);
        //初始化对应的Presenter
        ListSupervisionAgencyPresenter mListSuperviesionAgencyPresenter = new ListSupervisionAgencyPresenter(context, listener, this);
        super.setPresenter(mListSuperviesionAgencyPresenter);
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_supervision_agency, null);
    }

    @Override
    protected ListAbsViewHolderAdapter<GridAgency>.AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected boolean isSameId(GridAgency data, GridAgency d) {
        // Two rows match when their agency ids are equal; the detail callback uses this to decide
        // whether its result still belongs to this row.
        return (data.getAgencyId() == d.getAgencyId());
    }

    protected class ViewHolder extends AbsViewHolder {

        protected TextView name, agencyLevel, fireguard, time;

        @Override
        protected void initView(View view) {
            name = (TextView) view.findViewById(R.id.name);
            agencyLevel = (TextView) view.findViewById(R.id.tv_agency_level);
            fireguard = (TextView) view.findViewById(R.id.tv_fireguard);
            time = (TextView) view.findViewById(R.id.tv_last_check);
            // The whole row view is the click target, handled by onClick below.
            view.setOnClickListener(this);
        }

        @Override
        protected void update(GridAgency data) {
            name.setText(data.getAgencyName());
            agencyLevel.setText(data.getLevelName());
            fireguard.setText(data.getGridUserName());
            // A non-empty date is appended after the mesh_enterprise_last_inspect label; otherwise
            // the text is cleared so a reused row view does not keep an earlier date.
            if (!TextUtils.isEmpty(data.getLastInspectDate())) {
                time.setText(R.string.mesh_enterprise_last_inspect);
                time.append(data.getLastInspectDate());
            } else {
                time.setText("");
            }
        }

        @Override
        public void onClick(View view) {
            Agency agency = new Agency();
            agency.setAgencyId(mData.getAgencyId());
            agency.setAgencyName(mData.getAgencyName());
            agency.setAddress(mData.getAddress());
            agency.setIsLeaf(mData.getIsLeaf());
            // The listener is called after this click returns, so results are checked against
            // mData at callback time rather than at click time.
            DtlAgencyAty.start(mContext, agency, new DtlAbsTransferAty.OnDtlDataChangeListener<Agency>() {
                @Override
                public void onDataChanged(Agency data) {
                    GridAgency grid = new GridAgency();
                    grid.setAgencyId(data.getAgencyId());
                    grid.setAgencyName(data.getAgencyName());
                    grid.setAddress(data.getAddress());
                    grid.setIsLeaf(data.getIsLeaf());

                    // The holder may have been bound to another agency while the detail screen was
                    // open, so only a result with the same agency id replaces mData and redraws
                    // the row.
                    if (mData != null && ListSupervisionEnterpriseAdapter.this.isSameId(mData, grid)) {
                        mData = grid;
                        update(mData);
                    }
                }

                @Override
                public void onDataAdd(Agency data) {
                    // An added agency has no existing row to update, so the adapter reloads its
                    // data instead.
                    ListSupervisionEnterpriseAdapter.this.refresh();
                }
            }, DtlAgencyAty.class);
        }
    }

}
