/*
 * Remembers, for each form question, whether its title was pressed, and reports the ids of the
 * pressed questions. FormAdapter stores a flag through onTitleStateChange and reads one through
 * getTitleState. Both go through a two-level sparse map keyed first by group position and then by
 * child position. getTitleIds walks every group and child and collects the ids of children whose
 * flag is true.
 */
package com.ixnomex.baseifire.view.adapter.supervision;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.ixnomex.baseifire.view.adapter.mesh.FormAdapter;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class FormHiddenAdapter extends FormAdapter {

    /**
     * Outer key is the group position and inner key the child position. Flags follow positions,
     * not item ids, so a flag stays at its position if the data under it changes.
     */
    private SparseArray<SparseBooleanArray> mTitleState;

    public FormHiddenAdapter(Context context, OnLoadDataListener callback, long taskId, long agencyId, boolean editable, boolean ignoreMode, boolean showAnswer) {
        super(context, callback, taskId, agencyId, editable, ignoreMode, showAnswer);
        mTitleState = new SparseArray<>();
    }

    public FormHiddenAdapter(Context context, OnLoadDataListener callback, long taskId, long agencyId, boolean editable, boolean ignoreMode, boolean showAnswer, boolean showTitle) {
        super(context, callback, taskId, agencyId, editable, ignoreMode, showAnswer, showTitle);
        mTitleState = new SparseArray<>();
    }

    /**
     * Ids come out in group-then-child order, e.g. pressed children (0,2) and (1,0) give the id at
     * (0,2) first and then the id at (1,0). An empty list means nothing is pressed.
     */
    public List<Long> getTitleIds() {
        List<Long> idList = new ArrayList<>();
        for (int i = 0; i < getGroupCount(); i++) {
            for (int j = 0; j < getChildrenCount(i); j++) {
                if (getTitleState(i, j)) {
                    idList.add(getChild(i, j).getId());
                }
            }
        }
        return idList;
    }

    private boolean getTitleChangeState(int groupPosition, int childPosition) {
        // Positions never written read as false, both when the group has no inner array and when
        // the child key is absent.
        boolean state = false;
        SparseBooleanArray stateArray = mTitleState.get(groupPosition);
        if (stateArray != null) {
            state = stateArray.get(childPosition);
        }
        return state;
    }

    private void putTitleChagenState(int groupPosition, int childPosition, boolean value) {
        LogUtil.logd("FormAdapter putPhotoChagenState " + groupPosition + "," + childPosition);
        SparseBooleanArray stateArray = mTitleState.get(groupPosition);
        // A group's inner array is created lazily on its first write, so groups that were never
        // touched use no storage.
        if (stateArray == null) {
            stateArray = new SparseBooleanArray();
            mTitleState.put(groupPosition, stateArray);
        }
        stateArray.put(childPosition, value);
    }

    @Override
    protected void onTitleStateChange(int groupPosition, int childPosition, boolean isPress) {
        putTitleChagenState(groupPosition, childPosition, isPress);
    }

    @Override
    protected boolean getTitleState(int groupPosition, int childPosition) {
        return getTitleChangeState(groupPosition, childPosition);
    }

}
