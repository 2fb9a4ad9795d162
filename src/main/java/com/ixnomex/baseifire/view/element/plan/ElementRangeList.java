/*
 * Keeps two selection lists of ViewListModel, one under the low-level label and one under the
 * fireguard label, and shows each list's size in its TextView through a format string. Each add or
 * delete button records a mode in mSelectMode. It then starts ListRangeAddAty or ListRangeDelAty
 * with both current lists and mListener packed in a ListTransfer. When the picker calls
 * onListMultiSelect, mSelectMode decides which list changes and which label is redrawn. The
 * setters may replace either list, even with null. addViewModel and the add callbacks recreate a
 * null list before using it. getLowLevelIds and getFireguardIds join the ids of the current
 * entries.
 */
package com.ixnomex.baseifire.view.element.plan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.aty.plan.ListRangeAddAty;
import com.ixnomex.baseifire.view.aty.plan.ListRangeDelAty;
import com.ixnomex.presenter.model.ViewListModel;
import com.ixnomex.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Association: 关联低层、专职消防员
 */
public class ElementRangeList extends ElementPlanBase {

    /**
     * Values stored in mSelectMode: 1 and 2 mean add, 3 and 4 mean delete. addViewModel handles
     * only the two add values and does nothing for any other.
     */
    public static final int ADD_LOW_VIEWMODEL = 1;
    public static final int ADD_FIREGUARD_VIEWMODEL = 2;
    public static final int DEL_LOW_VIEWMODEL = 3;
    public static final int DEL_FIREGUARD_VIEWMODEL = 4;

    /**
     * Mode of the last add or delete click, read later by mListener. The picker result is
     * therefore applied to whichever button was pressed last. The initial 0 matches no case, so a
     * callback before any click changes nothing.
     */
    private int mSelectMode;

    private ImageView mRangeBtn;

    //低层
    private TextView mLowLevel;
    private ImageView mDelLowRange;
    private ImageView mAddLowRange;
    //专职消防员
    private TextView mFireguard;
    private ImageView mDelFireguardRange;
    private ImageView mAddFireguardRange;


    //低层
    private List<ViewListModel> mLowList;
    //专职消防员
    private List<ViewListModel> mFireguardList;

    public ElementRangeList(Activity aty, CheckMoreListener listener) {
        super(aty, listener, R.layout.ele_plan_range_list);

        // The header button asks the host for more detail with checkMore(3, 0).
        mRangeBtn = (ImageView) mRootView.findViewById(R.id.imgBtn_plan_range);
        mRangeBtn.setOnClickListener(mOnClickListener);

        mLowLevel = (TextView) mRootView.findViewById(R.id.tv_plan_low_level);
        mLowLevel.setOnClickListener(mOnClickListener);
        mDelLowRange = (ImageView) mRootView.findViewById(R.id.imgBtn_plan_delete_low_range);
        mDelLowRange.setOnClickListener(mOnClickListener);
        mAddLowRange = (ImageView) mRootView.findViewById(R.id.imgBtn_plan_add_low_range);
        mAddLowRange.setOnClickListener(mOnClickListener);

        mFireguard = (TextView) mRootView.findViewById(R.id.tv_plan_fireguard);
        mFireguard.setOnClickListener(mOnClickListener);
        mDelFireguardRange = (ImageView) mRootView.findViewById(R.id.imgBtn_plan_delete_fireguard_range);
        mDelFireguardRange.setOnClickListener(mOnClickListener);
        mAddFireguardRange = (ImageView) mRootView.findViewById(R.id.imgBtn_plan_add_fireguard_range);
        mAddFireguardRange.setOnClickListener(mOnClickListener);

        // Both lists start empty, so the two labels first show a count of 0.
        mLowList = new ArrayList<>();
        mFireguardList = new ArrayList<>();


        mLowLevel.setText(mAty.getString(R.string.plan_add_low_level, mLowList.size()));
        mFireguard.setText(mAty.getString(R.string.plan_add_fireguard, mFireguardList.size()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Sets the label text as given. The list setters and the add and delete paths pass the count
     * already formatted with R.string.plan_add_low_level.
     */
    public void setLowLevel(final String lowLevel) {
        mLowLevel.setText(lowLevel);
    }

    public void setFireguard(final String fireguard) {
        mFireguard.setText(fireguard);
    }

    /**
     * StringUtil.mergeItems joins the entries, using the picker to turn each model into its id as
     * a decimal string. For example, ids 5 and 9 become "5" and "9" before joining. The separator
     * and the handling of an empty or null list are decided by StringUtil.
     */
    public String getLowLevelIds() {
        String ids = StringUtil.mergeItems(mLowList, new StringUtil.IStringPicker<ViewListModel>() {
            @Override
            public String getString(ViewListModel item) {
                return Long.toString(item.getId());
            }
        });

        return ids;
    }

    /**
     * Returns the field itself, not a copy, so a caller's edits change this element's state.
     * Returns null after setLowLevel(null).
     */
    public List<ViewListModel> getLowLevel(){
        return mLowList;
    }

    /**
     * Keeps the caller's list reference, null included. A null list is shown as a count of 0, and
     * the next add creates a fresh list.
     */
    public void setLowLevel(List<ViewListModel> models){
        this.mLowList = models;
        setLowLevel(mAty.getString(R.string.plan_add_low_level, mLowList == null ? 0 : mLowList.size()));
    }

    public String getFireguardIds() {
        String ids = StringUtil.mergeItems(mFireguardList, new StringUtil.IStringPicker<ViewListModel>() {
            @Override
            public String getString(ViewListModel item) {
                return Long.toString(item.getId());
            }
        });

        return ids;
    }

    public List<ViewListModel> getFireguard(){
        return mFireguardList;
    }

    public void setFireguard(List<ViewListModel> models){
        this.mFireguardList = models;
        setFireguard(mAty.getString(R.string.plan_add_fireguard, mFireguardList == null ? 0 : mFireguardList.size()));
    }

    /**
     * 添加   低层、专职消防员
     *
     * @param viewModel
     */
    public void addViewModel(int mode, ViewListModel viewModel) {
        switch (mode) {
            case ADD_LOW_VIEWMODEL:
                if (mLowList == null) {
                    mLowList = new ArrayList<>();
                }

                if (mLowList.contains(viewModel)) {
                    return;
                }

                mLowList.add(viewModel);

                setLowLevel(mAty.getString(R.string.plan_add_low_level, mLowList.size()));
                break;
            case ADD_FIREGUARD_VIEWMODEL:
                if (mFireguardList == null) {
                    mFireguardList = new ArrayList<>();
                }

                if (mFireguardList.contains(viewModel)) {
                    return;
                }

                mFireguardList.add(viewModel);
                setFireguard(mAty.getString(R.string.plan_add_fireguard, mFireguardList.size()));

                break;
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The two add buttons share one branch, and so do the two delete buttons. Only the
            // mode and the index passed to the activity differ.
            switch (view.getId()) {
                case R.id.imgBtn_plan_add_low_range:
                case R.id.imgBtn_plan_add_fireguard_range:
                    // The mode must be set before the activity starts, because mListener reads it
                    // when the result comes back.
                    mSelectMode = view.getId() == R.id.imgBtn_plan_add_low_range ? ADD_LOW_VIEWMODEL : ADD_FIREGUARD_VIEWMODEL;
                    ListAbsAty.ListTransfer<ViewListModel> data = new ListAbsAty.ListTransfer<>();
                    data.multilistener = mListener;
                    data.inputMapList = new HashMap<String, List<ViewListModel>>();
                    // Both lists are always passed, whichever button was pressed. The last
                    // argument of start is 0 for the low-level button and 1 for the fireguard
                    // button.
                    data.inputMapList.put("KEY_BRANCH_AGENCY", mLowList);
                    data.inputMapList.put("KEY_FIRE_MAN", mFireguardList);

                    ListRangeAddAty.start(mAty, data, ListRangeAddAty.class, view.getId() == R.id.imgBtn_plan_add_low_range ? 0 : 1);
                    break;
                case R.id.imgBtn_plan_delete_low_range:
                case R.id.imgBtn_plan_delete_fireguard_range:
                    mSelectMode = view.getId() == R.id.imgBtn_plan_delete_low_range ? DEL_LOW_VIEWMODEL : DEL_FIREGUARD_VIEWMODEL;
                    ListAbsAty.ListTransfer<ViewListModel> delData = new ListAbsAty.ListTransfer<>();
                    delData.multilistener = mListener;
                    delData.inputMapList = new HashMap<String, List<ViewListModel>>();
                    delData.inputMapList.put("KEY_BRANCH_AGENCY", mLowList);
                    delData.inputMapList.put("KEY_FIRE_MAN", mFireguardList);

                    ListRangeDelAty.start(mAty, delData, ListRangeDelAty.class, view.getId() == R.id.imgBtn_plan_delete_low_range ? 0 : 1);
                    break;
                case R.id.imgBtn_plan_range:
                    checkMore(3, 0);
                    break;
            }
        }
    };

    /**
     * Applies the picker's result to the list picked by mSelectMode and refreshes that list's
     * count label.
     */
    private ListAbsAty.OnListMultiSelectListener<ViewListModel> mListener = new ListAbsAty.OnListMultiSelectListener<ViewListModel>() {
        @Override
        public void onListMultiSelect(HashMap<String, List<ViewListModel>> result) {
            switch (mSelectMode) {
                case ADD_LOW_VIEWMODEL:
                    if (mLowList == null) {
                        mLowList = new ArrayList<>();
                    }

                    // Appends the whole selection. Unlike addViewModel, there is no duplicate
                    // check here.
                    mLowList.addAll(result.get("KEY_BRANCH_AGENCY"));
                    setLowLevel(mAty.getString(R.string.plan_add_low_level, mLowList.size()));
                    break;
                case ADD_FIREGUARD_VIEWMODEL:
                    if (mFireguardList == null) {
                        mFireguardList = new ArrayList<>();
                    }

                    mFireguardList.addAll(result.get("KEY_FIRE_MAN"));
                    setFireguard(mAty.getString(R.string.plan_add_fireguard, mFireguardList.size()));
                    break;
                case DEL_LOW_VIEWMODEL:
                    // A missing or empty selection returns at once and leaves the list and label
                    // untouched.
                    List<ViewListModel> delLow = result.get("KEY_BRANCH_AGENCY");
                    if (delLow == null || delLow.isEmpty()) {
                        return;
                    }

                    // Removes entries whose id matches any selected model, using Iterator.remove
                    // so the list can change during the walk. For example, ids [5, 7, 9] with a
                    // selection of [7] leave [5, 9], and the label shows 2.
                    Iterator<ViewListModel> it = mLowList.iterator();
                    ViewListModel viewListModel = null;
                    while (it.hasNext()) {
                        viewListModel = it.next();

                        for(ViewListModel item : delLow) {
                            if(viewListModel.getId() == item.getId()) {
                                it.remove();
                                break;
                            }
                        }
                    }
                    setLowLevel(mAty.getString(R.string.plan_add_low_level, mLowList.size()));
                    break;
                case DEL_FIREGUARD_VIEWMODEL:
                    // Same steps as the low-level delete, applied to the fireguard list under the
                    // "KEY_FIRE_MAN" key.
                    List<ViewListModel> delFireGuard = result.get("KEY_FIRE_MAN");
                    if (delFireGuard == null || delFireGuard.isEmpty()) {
                        return;
                    }

                    Iterator<ViewListModel> fireIt = mFireguardList.iterator();
                    ViewListModel fireViewModel = null;
                    while (fireIt.hasNext()) {
                        fireViewModel = fireIt.next();
                        for(ViewListModel item : delFireGuard) {
                            if(fireViewModel.getId() == item.getId()) {
                                fireIt.remove();
                                break;
                            }
                        }
                    }
                    setFireguard(mAty.getString(R.string.plan_add_fireguard, mFireguardList.size()));
                    break;
            }
        }
    };


}
