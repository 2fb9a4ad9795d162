/*
 * Adapts a generic list of lower-level items for the shared add-style list base, supplying each
 * item's icon, name, description and external-selection flag. The icon set depends on a model
 * type. The model type and plan id go to a ListViewListModelPresenter, which loads the data.
 * setSearchType changes the type in both the adapter and the presenter, so icon choice and loading
 * stay in step.
 */
package com.ixnomex.baseifire.view.adapter.plan;

import android.content.Context;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.plan.ListViewListModelPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.presenter.model.ViewListModel;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 通用查看下级列表适配器
 */

public class ListViewListModelAdapter extends ListAbsAddAdapter<ViewListModel> {

    protected int mModelType;
    protected long mPlanId;

    /**
     * Shorthand for the full constructor with the property line hidden.
     */
    public ListViewListModelAdapter(Context context, OnLoadDataListener onLoadDataListener, long planId, int modelType) {
        this(context, onLoadDataListener, planId, modelType, false);
    }

    public ListViewListModelAdapter(Context context, OnLoadDataListener onLoadDataListener, long planId, int modelType, boolean isShowProperty) {
        super(context, onLoadDataListener);
        mModelType = modelType;
        mPlanId = planId;

        ListViewListModelPresenter presenter = new ListViewListModelPresenter(context, onLoadDataListener, this, planId, modelType);
        setProperty(isShowProperty);
        super.setPresenter(presenter);
    }

    public void setSearchType(int pModType) {
        mModelType = pModType;
        ((ListViewListModelPresenter)getPresenter()).setSearchType(pModType);
    }

    /**
     * A getIsFinish value equal to this constant picks the normal icon, and any other value picks
     * the red variant.
     */
    private static final int IS_FINISH = 2;

    @Override
    public int isExternalSelectModel(ViewListModel pListModel) {
        // Items are compared by id against the externally selected list. A null or empty list
        // gives 0 and a match gives 1, e.g. id 7 present in the list returns 1.
        boolean isContainsPlan = false;

        if(mExtenalSelectedModel!= null && !mExtenalSelectedModel.isEmpty()) {
            for(ViewListModel item:mExtenalSelectedModel) {
                if(item.getId() == pListModel.getId()) {
                    isContainsPlan = true;
                    break;
                }
            }
        }

        return isContainsPlan? 1: 0;
    }

    @Override
    protected void getOnItemClick(ViewListModel plan, DtlAbsTransferAty.OnDtlDataChangeListener<ViewListModel> listener) {

    }


    @Override
    protected int getModelIcon(ViewListModel pListModel) {
        int resourceId = R.mipmap.icon_agency_key;
        // Types 1 and 2 choose between a normal and a red icon by finish state. Type 3 chooses by
        // whether the item type is 1. Any other model type keeps the default icon set above.
        switch(mModelType) {
            case 1:
                resourceId = (pListModel.getIsFinish() == IS_FINISH)? R.mipmap.icon_plan_low_level: R.mipmap.icon_plan_low_level_red;
                break;
            case 2:
                resourceId = pListModel.getIsFinish() == IS_FINISH? R.mipmap.icon_user_detail: R.mipmap.icon_user_detail_red;
                break;
            case 3:
                resourceId = pListModel.getType() == 1? R.mipmap.icon_agency_key: R.mipmap.icon_agency_general;
                break;
        }

        return resourceId;
    }

    @Override
    protected String getName(ViewListModel pListModel) {
        return pListModel.getName();
    }

    @Override
    protected String getProperty(ViewListModel pListModel) {
        return pListModel.getDescribe();
    }

    @Override
    protected boolean isSameId(ViewListModel model, ViewListModel otherModel) {
        return model.getId() == otherModel.getId();
    }
}
