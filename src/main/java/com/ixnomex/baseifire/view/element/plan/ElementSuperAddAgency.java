/*
 * Keeps the list of inspected agencies attached to a plan. It shows how many are chosen, opens one
 * screen to add agencies and another to remove them, and merges what those screens return into
 * mAgencyList. Both screens report through the single mListener. mSelectMode, set just before each
 * screen starts, tells that callback whether to append or remove. Outside code can replace the
 * whole list through updateContentList, and each of the three change paths notifies the
 * OnPlanAgencyChangedListener if one is set.
 */
package com.ixnomex.baseifire.view.element.plan;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.aty.plan.ListPlanAgencyAddAty;
import com.ixnomex.baseifire.view.aty.plan.ListPlanAgencyDelAty;
import com.ixnomex.presenter.model.PlanAgency;
import com.ixnomex.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 计划中添加巡查主体
 */
public class ElementSuperAddAgency extends ElementAddAgency implements StringUtil.IStringPicker<PlanAgency> {
    private ImageView mRangeBtn;
    private ImageView mAddAgency;
    private ImageView mDelAgency;
    /**
     * Live selection. getAgencyList hands out this same list, and the count label changes only
     * when the methods of this class update it, not when a caller edits the list directly.
     */
    private List<PlanAgency> mAgencyList;
    private TextView mAgency;

    /**
     * These values serve both as the popup menu item ids and as the values of mSelectMode.
     */
    public static final int ADD_PLANAGENCY = 1;
    public static final int DEL_PLANAGENCY = 2;

    private int mSelectMode;

    private int mPlanId;
    private int mPlanType;


    /**
     * Holds the list last passed to setForceContentList, or to updateContentList with isClear
     * false. It is null until then and after a clearing update. The delete screen receives it
     * under "KEY_FORCE_T_LIST".
     */
    private List<PlanAgency> mExtenalSelectedModel;



    public ElementSuperAddAgency(Activity activity, ElementPlanBase.CheckMoreListener checkMoreListener,int planId,int planType) {
        super(activity,checkMoreListener, R.layout.ele_plan_super_add_agency);
        mRangeBtn = (ImageView) mRootView.findViewById(R.id.imgBtn_plan_range);
        // mOnClickListener is a field initializer, so it is already assigned when the constructor
        // body runs. All three buttons share it and it branches on the view id.
        mRangeBtn.setOnClickListener(mOnClickListener);
        mAgency = (TextView) mRootView.findViewById(R.id.tv_plan_title_add_agency);
        mAddAgency = (ImageView) mRootView.findViewById(R.id.imgBtn_plan_add_agency);
        mAddAgency.setOnClickListener(mOnClickListener);
        mDelAgency = (ImageView) mRootView.findViewById(R.id.imgBtn_plan_delete_agency);
        mDelAgency.setOnClickListener(mOnClickListener);
        mAgencyList = new ArrayList<>();
        mPlanId = planId;
        mPlanType = planType;
        // The list is empty here, so the label starts with a count of 0.
        mAgency.setText(mAty.getString(R.string.plan_add_inspect_agency, mAgencyList.size()));
    }

    @Override
    public String getSelectDataIds() {
        // Passes this object as the picker, so each agency contributes its id through getString.
        // For ids 12 and 7 the picker yields "12" and "7", with "," given as the separator.
        return StringUtil.mergeItems(mAgencyList, this, ",");
    }

    private OnPlanAgencyChangedListener mOnPlanAgencyChangedListener;

    @Override
    public void setOnPlanAgencyChangedListener(OnPlanAgencyChangedListener listener) {
        mOnPlanAgencyChangedListener = listener;
    }

    @Override
    public void setForceContentList(List<PlanAgency> list) {
        updateContentList(list, false);
    }

    @Override
    public void updateContentList(List<PlanAgency> list,boolean isClear) {
        // When isClear is true, the forced list is dropped and the delete screen gets null for it.
        // The list argument must be non-null, because addAll below throws on null.
        mExtenalSelectedModel = isClear ? null : list;
        mAgencyList.clear();
        mAgencyList.addAll(list);
        updateSelectCount(mAgencyList.size());
        if(mOnPlanAgencyChangedListener != null){
            // The listener is told about the whole new list as an add, not just the difference
            // from the old contents.
            mOnPlanAgencyChangedListener.onPlanAgencyAdd(list);
        }
    }

    /**
     * Picker results in this class arrive through mListener, which is passed inside the
     * ListTransfer.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    protected void updateSelectCount(int itemCount){
        mAgency.setText(mAty.getString(R.string.plan_add_inspect_agency, itemCount));
    }

    @Override
    public List<PlanAgency> getAgencyList(){
        return mAgencyList;
    }


    private PopupMenu mPopupMenu;
    private PopupMenu.OnMenuItemClickListener mOnPopMenuItemClickListener = new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int itemId = item.getItemId();
            if (itemId == ADD_PLANAGENCY) {
                // Recorded before launching, so the shared mListener knows to append what the add
                // screen returns.
                mSelectMode = ADD_PLANAGENCY;
                ListAbsAty.ListTransfer<PlanAgency> listTransfer = new ListAbsAty.ListTransfer<>();
                listTransfer.multilistener = mListener;
                listTransfer.inputMapList = new HashMap<>();
                // The screen gets the current list under the transfer key. With the default key
                // this is the same "SELECTED_T_LIST" slot that the callback reads back.
                listTransfer.inputMapList.put(getTransferKey(), mAgencyList);
                ListPlanAgencyAddAty.start(mAty, listTransfer, ListPlanAgencyAddAty.class,mPlanId,mPlanType);
            }
            return true;
        }
    };

    protected String getTransferKey(){
        return "SELECTED_T_LIST";
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.imgBtn_plan_range:
                    checkMore(4, 0);
                    break;
                case R.id.imgBtn_plan_add_agency:
                    // The menu is built once and reused. Its two entries carry ADD_PLANAGENCY and
                    // DEL_PLANAGENCY as item ids. show is never called, so only the first item is
                    // acted on here, and removal goes through the delete button instead.
                    if (mPopupMenu == null) {
                        mPopupMenu = new PopupMenu(mAty, mAddAgency);
                        mPopupMenu.setOnMenuItemClickListener(mOnPopMenuItemClickListener);
                        Menu menu = mPopupMenu.getMenu();
                        menu.add(0, ADD_PLANAGENCY, 0, mAty.getString(R.string.popmenu_auto_get_agency));
                        menu.add(0, DEL_PLANAGENCY, 1, mAty.getString(R.string.popmenu_get_agency));

                    }
                    // 直接触发第一个菜单项，不弹出菜单
                    mOnPopMenuItemClickListener.onMenuItemClick(mPopupMenu.getMenu().getItem(0));
                    break;

                case R.id.imgBtn_plan_delete_agency:
                    // Set before launching, so mListener removes what the delete screen returns
                    // rather than appending it.
                    mSelectMode = DEL_PLANAGENCY;
                    ListAbsAty.ListTransfer<PlanAgency> transfer = new ListAbsAty.ListTransfer<>();
                    transfer.multilistener = mListener;
                    transfer.inputMapList = new HashMap<>();
                    transfer.inputMapList.put(getTransferKey(), mAgencyList);
                    // This may be null when no forced list was set or when the last update cleared
                    // it.
                    transfer.inputMapList.put("KEY_FORCE_T_LIST", mExtenalSelectedModel);
                    ListPlanAgencyDelAty.start(mAty, transfer, ListPlanAgencyDelAty.class);
                    break;
            }
        }
    };

    private ListAbsAty.OnListMultiSelectListener<PlanAgency> mListener = new ListAbsAty.OnListMultiSelectListener<PlanAgency>() {
        @Override
        public void onListMultiSelect(HashMap<String, List<PlanAgency>> hashMap) {
            switch (mSelectMode) {
                case ADD_PLANAGENCY:
                    // The returned items are appended as they come, with no duplicate check here.
                    // With 3 already chosen and 2 returned, the label shows 5.
                    List<PlanAgency> list = hashMap.get("SELECTED_T_LIST");
                    mAgencyList.addAll(list);
                    mAgency.setText(mAty.getString(R.string.plan_add_inspect_agency, mAgencyList.size()));
                    if(mOnPlanAgencyChangedListener != null){
                        mOnPlanAgencyChangedListener.onPlanAgencyAdd(list);
                    }
                    break;
                case DEL_PLANAGENCY:
                    List<PlanAgency> delData = hashMap.get("SELECTED_T_LIST");
                    // removeAll matches entries by PlanAgency.equals. Removing 1 of 5 leaves a
                    // count of 4, and only the removed items are reported to the listener.
                    mAgencyList.removeAll(delData);
                    mAgency.setText(mAty.getString(R.string.plan_add_inspect_agency, mAgencyList.size()));
                    if(mOnPlanAgencyChangedListener != null){
                        mOnPlanAgencyChangedListener.onPlanAgencyDel(delData);
                    }
                    break;
            }

        }
    };
    @Override
    public String getString(PlanAgency planAgency) {
        // Picker hook for getSelectDataIds that returns the agency id as a decimal string, so 12
        // becomes "12".
        return Long.toString(planAgency.getAgencyId());
    }
}
