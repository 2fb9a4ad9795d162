/*
 * Lists check points in a jurisdiction through the add-list base adapter, supplying that base with
 * each point's name and icon, its identity by point id, and whether the point is already selected
 * outside the list. Tapping a point opens its detail screen.
 */
package com.ixnomex.baseifire.view.adapter.check;

import android.content.Context;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.adapter.plan.ListAbsAddAdapter;
import com.ixnomex.baseifire.view.aty.check.DtlCheckPatrolPointAty;
import com.ixnomex.presenter.model.check.CheckPoint;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 辖区内用于检查的检查点
 */
public class ListRulePointAdapter extends ListAbsAddAdapter<CheckPoint> {
    public ListRulePointAdapter(Context context, OnLoadDataListener listener) {
        super(context, listener);
    }

    /**
     * Returns 1 when any externally selected point has the same point id. It returns 0 when none
     * matches, including when that list is null or empty.
     */
    @Override
    protected int isExternalSelectModel(CheckPoint targetModel) {
        if (mExtenalSelectedModel == null || mExtenalSelectedModel.isEmpty()) {
            return 0;
        }
        for (CheckPoint model : mExtenalSelectedModel) {
            if (model.getPointId() == targetModel.getPointId()) {
                return 1;
            }
        }
        return 0;

    }

    @Override
    protected void getOnItemClick(CheckPoint aData, DtlAbsTransferAty.OnDtlDataChangeListener<CheckPoint> aListener) {
        // The change listener is not used here; the tap only opens the point's detail screen.
        DtlCheckPatrolPointAty.start(mContext, aData, DtlCheckPatrolPointAty.class);
    }

    @Override
    protected String getName(CheckPoint aData) {
        return aData.getPointName();
    }

    @Override
    protected boolean isSameId(CheckPoint aModel, CheckPoint compareModel) {
        return aModel.getPointId() == compareModel.getPointId();
    }

    @Override
    protected int getModelIcon(CheckPoint targetModel) {
        // Every point gets the same icon, whatever its data.
        return R.mipmap.icon_rule_adress;
    }
}
