/*
 * Manages the agency selection for a new inspection plan, offering three exclusive modes: all
 * agencies, agencies picked directly, or agencies picked through grids. Tapping a mode label
 * toggles the three labels and their buttons like radio buttons and reloads mAgencyList from the
 * AddPlanData singleton. Add and delete buttons record mSelectMode and the source mode in
 * AddPlanData, then open an enterprise or grid list activity. Picked results arrive through
 * mListener and are appended to or removed from mAgencyList. AddPlanData calls dataChangeListener
 * back to reload the list. The list's size drives the counter on the selected label, and its
 * agency ids become the comma-joined result of getSelectDataIds.
 */
package com.ixnomex.baseifire.view.element.plan;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.aty.plan.AddPlanData;
import com.ixnomex.baseifire.view.aty.plan.ListPlanEnterpriseAty;
import com.ixnomex.baseifire.view.aty.plan.ListPlanGridAty;
import com.ixnomex.presenter.model.Grid;
import com.ixnomex.presenter.model.PlanAgency;
import com.ixnomex.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 功能描述:巡检.新增巡检户(巡检任务)
 */

public class ElementGridAddAgency extends ElementAddAgency implements StringUtil.IStringPicker<PlanAgency>{
    /**
     * Source-mode strings stored as AddPlanData's current mode; the same strings come back through
     * dataChangeListener.onDataChanged and choose how mAgencyList is rebuilt.
     */
    public final static String BY_ENTERPRISE="ByEnterprise";
    public final static String BY_GRID="ByGrid";

    /**
     * Values for mSelectMode, which decide whether a multi-select result is appended to
     * mAgencyList or removed from it.
     */
    public final static int ADD_PLANAGENCY = 0x01;
    public final static int DEL_PLANAGENCY = 0x02;

    /**
     * Agencies picked in direct or grid mode; its size feeds the counters and its ids feed
     * getSelectDataIds.
     */
    private List<PlanAgency> mAgencyList;
    private String mAgencySum;
    private List<PlanAgency> mExtenalSelectedModel;

    private int mPlanId;
    private int mPlanType;
    private OnPlanAgencyChangedListener mOnPlanAgencyChangedListener;

    /**
     * Only item id 1 has an effect: it sets add mode and the grid source in AddPlanData, then
     * opens the grid list.
     */
    private PopupMenu.OnMenuItemClickListener mOnPopMenuItemClickListener = new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if(item.getItemId() == 1){
                mSelectMode = ADD_PLANAGENCY;
                AddPlanData.getInstance().setCurrentMode(BY_GRID);
                AddPlanData.getInstance().setLoad(true);
                mAty.startActivity(new Intent(mAty,ListPlanGridAty.class));
            }
            return true;
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent ;
            // The three text ids behave as radio buttons: each path selects one of all, direct or
            // by-grid and deselects the other two.
            switch (v.getId()) {
                case R.id.imgBtn_plan_range:
                    checkMore(PLAN_INSPECTAGENCY, 0);
                    break;
                case R.id.tv_all_agency:
                    // Guarded so tapping the already selected "all" label does nothing.
                    if (!mAllAgency.isSelected()) {
                        selectAllAgency(true);
                        selectAgency(false);
                        selectAgencyByGrid(false);
                    }
                    break;
                // No guard here, so tapping the direct label again reloads mAgencyList from
                // AddPlanData's selected agencies through selectEnterprise.
                case R.id.tv_add_agency:
                    selectAllAgency(false);
                    selectAgency(true);
                    selectAgencyByGrid(false);
                    break;
                case R.id.tv_add_agency_by_grid:
                    if(!mAgencyByGrid.isSelected()){
                        selectAllAgency(false);
                        selectAgency(false);
                        selectAgencyByGrid(true);
                    }
                    break;
                case R.id.imgBtn_add_agency://通过单位新增
                    mSelectMode = ADD_PLANAGENCY;
                    AddPlanData.getInstance().setCurrentMode(BY_ENTERPRISE);
                    AddPlanData.getInstance().setLoad(true);
                    // AddPlanData's current grid is replaced by a new Grid holding only the
                    // session's grid id before the enterprise list opens.
                    Grid grid = new Grid();
                    grid.setGridId(SessionProxy.getInstance().getSessionInfo().getGridId());
                    AddPlanData.getInstance().setCurrentGrid(grid);
                    intent = new Intent(mAty,ListPlanEnterpriseAty.class);
                    mAty.startActivity(intent);
                    break;
                case R.id.imgBtn_add_agency_by_grid:
                    // The popup menu is built once on first tap and reused afterwards.
                    if(mPopupMenu == null){
                        mPopupMenu = new PopupMenu(mAty,mAddAgencyByGrid);
                        mPopupMenu.setOnMenuItemClickListener(mOnPopMenuItemClickListener);

                        Menu menu = mPopupMenu.getMenu();
                        menu.add(Menu.NONE,1, Menu.NONE,mAty.getString(R.string.popmenu_auto_get_agency));
                        menu.add(Menu.NONE,2, 1,mAty.getString(R.string.popmenu_get_agency));
                    }
                    // The menu is never shown; its first item, id 1, goes straight to the handler,
                    // so this button always opens the grid list in add mode.
                    mOnPopMenuItemClickListener.onMenuItemClick(mPopupMenu.getMenu().getItem(0));
                    break;
                case R.id.imgBtn_delete_agency://通过单位移除
                    // Mirrors the add-by-enterprise path, but sets delete mode and passes false to
                    // setLoad.
                    mSelectMode = DEL_PLANAGENCY;
                    AddPlanData.getInstance().setCurrentMode(BY_ENTERPRISE);
                    AddPlanData.getInstance().setLoad(false);
                    Grid grid1 = new Grid();
                    grid1.setGridId(SessionProxy.getInstance().getSessionInfo().getGridId());
                    AddPlanData.getInstance().setCurrentGrid(grid1);
                    intent = new Intent(mAty,ListPlanEnterpriseAty.class);
                    mAty.startActivity(intent);
                    break;
                case R.id.imgBtn_delete_agency_by_grid:
                    mSelectMode = DEL_PLANAGENCY;
                    AddPlanData.getInstance().setCurrentMode(BY_GRID);
                    AddPlanData.getInstance().setLoad(false);
                    intent = new Intent(mAty,ListPlanGridAty.class);
                    mAty.startActivity(intent);
                    break;
            }
        }
    };
    private ImageView mRangeBtn;
    private TextView mAllAgency;
    private TextView mAgency;
    private ImageView mAddAgency;
    private ImageView mDelAgency;
    private LinearLayout mLlyeAgencyByGrid;
    private TextView mAgencyByGrid;
    private ImageView mAddAgencyByGrid;
    private ImageView mDelAgencyByGrid;
    private PopupMenu mPopupMenu;

    /**
     * Last add or delete choice. It starts at 0, which matches neither case in mListener, so a
     * result is ignored until an add or delete button has been tapped.
     */
    private int mSelectMode;

    /**
     * Registered with the AddPlanData singleton in the constructor. onDataChanged rebuilds
     * mAgencyList from AddPlanData for a BY_ENTERPRISE or BY_GRID string and refreshes the
     * counter, and ignores any other string; onDataAdd does nothing.
     */
    private DtlAbsTransferAty.OnDtlDataChangeListener<String> dataChangeListener = new DtlAbsTransferAty.OnDtlDataChangeListener<String>() {
        @Override
        public void onDataAdd(String s) {

        }

        @Override
        public void onDataChanged(String s) {
            if(s.equals(BY_ENTERPRISE)){
                selectEnterprise();
                updateSelectCount(mAgencyList.size());
            }else if(s.equals(BY_GRID)){
                selectGrid();
                updateSelectCount(mAgencyList.size());
            }
        }
    };


    /**
     * Reads the picked agencies under "SELECTED_T_LIST", the key getTransferKey returns. Add
     * appends them as they are. Delete removes every list element equal to one of them. The change
     * listener gets only the changed items, not the whole list.
     */
    private ListAbsAty.OnListMultiSelectListener<PlanAgency> mListener = new ListAbsAty.OnListMultiSelectListener<PlanAgency>(){

        @Override
        public void onListMultiSelect(HashMap<String, List<PlanAgency>> selectData) {

            switch (mSelectMode) {
                case ADD_PLANAGENCY:
                    List<PlanAgency> addAgencies = selectData.get("SELECTED_T_LIST");
                    mAgencyList.addAll(addAgencies);
                    updateSelectCount(mAgencyList.size());
                    if(mOnPlanAgencyChangedListener != null){
                        mOnPlanAgencyChangedListener.onPlanAgencyAdd(addAgencies);
                    }
                    break;
                case DEL_PLANAGENCY:
                    List<PlanAgency> delAgencies = selectData.get("SELECTED_T_LIST");
                    mAgencyList.removeAll(delAgencies);
                    updateSelectCount(mAgencyList.size());
                    if(mOnPlanAgencyChangedListener != null){
                        mOnPlanAgencyChangedListener.onPlanAgencyDel(delAgencies);
                    }
                    break;
            }
        }
    };


    /**
     * mAgencyList is created only after the initial select calls. Those calls pass false, which
     * skips the list reload, so passing true there would hit a null list.
     */
    public ElementGridAddAgency(Activity aty, CheckMoreListener listener, int planId, int planType, String agencySum) {
        super(aty, listener, R.layout.ele_plan_add_agency);

        mRangeBtn = (ImageView) mRootView.findViewById(R.id.imgBtn_plan_range);
        mAllAgency = (TextView) mRootView.findViewById(R.id.tv_all_agency);
        mAgency = (TextView) mRootView.findViewById(R.id.tv_add_agency);
        mAddAgency = (ImageView) mRootView.findViewById(R.id.imgBtn_add_agency);
        mDelAgency = (ImageView) mRootView.findViewById(R.id.imgBtn_delete_agency);

        mLlyeAgencyByGrid = (LinearLayout) mRootView.findViewById(R.id.llyt_agency_by_grid);
        mAgencyByGrid = (TextView) mRootView.findViewById(R.id.tv_add_agency_by_grid);
        mAddAgencyByGrid = (ImageView) mRootView.findViewById(R.id.imgBtn_add_agency_by_grid);
        mDelAgencyByGrid = (ImageView) mRootView.findViewById(R.id.imgBtn_delete_agency_by_grid);

        mAllAgency.setOnClickListener(mOnClickListener);
        mAgency.setOnClickListener(mOnClickListener);
        mAddAgency.setOnClickListener(mOnClickListener);
        mDelAgency.setOnClickListener(mOnClickListener);
        mAgencyByGrid.setOnClickListener(mOnClickListener);
        mRangeBtn.setOnClickListener(mOnClickListener);
        mAddAgencyByGrid.setOnClickListener(mOnClickListener);
        mDelAgencyByGrid.setOnClickListener(mOnClickListener);

        AddPlanData.getInstance().setDataChangeListener(dataChangeListener);

        mAgencySum = agencySum;
        mAllAgency.setSelected(true);
        selectAllAgency(true);
        selectAgency(false);
        selectAgencyByGrid(false);
        // Shows "?" when agencySum is null or empty.
        mAllAgency.setText(mAty.getString(R.string.plan_add_all_agency, TextUtils.isEmpty(agencySum) ? "?" : agencySum));
        mAgencyList = new ArrayList<>();

        mPlanId = planId;
        mPlanType = planType;
        // Both counters start at 0 because the list is empty.
        mAgency.setText(mAty.getString(R.string.plan_add_agency_direct,mAgencyList.size()));
        mAgencyByGrid.setText(mAty.getString(R.string.plan_add_agency_by_grid,mAgencyList.size()));
    }

    @Override
    public boolean isSelectAll() {
        return mAllAgency.isSelected();
    }


    @Override
    public String getSelectDataIds() {
        return StringUtil.mergeItems(mAgencyList,this,",");
    }

    /**
     * 通过此方法,将外部已选中的数据传递给该类的工具
     * @param selectedModel
     */
    @Override
    public void setForceContentList(List<PlanAgency> selectedModel){
        updateContentList(selectedModel,false);
    }


    @Override
    public void updateContentList(List<PlanAgency> selectedModel,boolean isSelectAll){
        mExtenalSelectedModel = isSelectAll ? null : selectedModel;

        mAgencyList.clear();
        mAgencyList.addAll(selectedModel);
        updateSelectCount(mAgencyList.size());
        if(mOnPlanAgencyChangedListener != null){
            mOnPlanAgencyChangedListener.onPlanAgencyAdd(selectedModel);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The label is chosen by priority: all, then direct, then by grid. The count is the raw
     * mAgencySum for "all", otherwise the list size; for example, 4 picked agencies gives "4".
     */
    public String selectContent() {
        String type =mAty.getString(mAllAgency.isSelected()? R.string.plan_add_all_agency_text:
                mAgency.isSelected()?R.string.plan_add_agency_direct_text:R.string.plan_add_agency_by_grid_text);
        String sum = mAllAgency.isSelected()?mAgencySum:Integer.toString(mAgencyList.size());
        return mAty.getString(R.string.plan_dialog_add_agency, type,sum);
    }

    public void hideGridAgency(){
        mLlyeAgencyByGrid.setVisibility(View.GONE);
    }


    @Override
    public void setOnPlanAgencyChangedListener(OnPlanAgencyChangedListener onPlanAgencyChangedListener) {
        mOnPlanAgencyChangedListener = onPlanAgencyChangedListener;
    }

    /**
     * Only the currently selected mode's label is updated; while "all" is selected the call
     * changes nothing.
     */
    protected void updateSelectCount(int selectCount) {
        if(mAgency.isSelected()){
            mAgency.setText(mAty.getString(R.string.plan_add_agency_direct,selectCount));
        }else if(mAgencyByGrid.isSelected()){
            mAgencyByGrid.setText(mAty.getString(R.string.plan_add_agency_by_grid,selectCount));
        }
    }

    protected String getTransferKey() {
        return "SELECTED_T_LIST";
    }

    private void selectAllAgency(boolean select) {
        mAllAgency.setSelected(select);
    }


    /**
     * Selecting reloads the list first. Deselecting leaves mAgencyList untouched. INVISIBLE keeps
     * the range button's layout space.
     */
    private void selectAgency(boolean select) {
        if(select){
            selectEnterprise();
        }
        mAddAgency.setEnabled(select);
        mDelAgency.setEnabled(select);
        mRangeBtn.setVisibility(select ? View.VISIBLE : View.INVISIBLE);
        mAgency.setSelected(select);
    }

    private void selectAgencyByGrid(boolean select) {
        if (select){
            selectGrid();
        }
        mAddAgencyByGrid.setEnabled(select);
        mDelAgencyByGrid.setEnabled(select);
        mAgencyByGrid.setSelected(select);
    }

    /**
     * Replaces the list contents with AddPlanData's selected agencies.
     */
    private void selectEnterprise(){
        mAgencyList.clear();
        List<PlanAgency> agencys = AddPlanData.getInstance().getSelectAgency();
        mAgencyList.addAll(agencys);
    }

    /**
     * Flattens every per-key list in AddPlanData's map into mAgencyList; for example, lists of 3
     * and 2 agencies give 5 entries, in the map's iteration order.
     */
    private void selectGrid(){
        Map<String,List<PlanAgency>> selectData = AddPlanData.getInstance().getSelectDataMap();
        Set<String> keys = selectData.keySet();
        Iterator<String> iterator = keys.iterator();
        mAgencyList.clear();
        while (iterator.hasNext()){
            String  key= iterator.next();
            List<PlanAgency> planAgencies= selectData.get(key);
            mAgencyList.addAll(planAgencies);
        }
    }

    @Override
    public String getString(PlanAgency planAgency) {
        return Long.toString(planAgency.getAgencyId());
    }

    @Override
    public List<PlanAgency> getAgencyList() {
        return mAgencyList;
    }
}
