/*
 * Builds a list with one row per check point type in mTypeList. Each row shows either the type's
 * standard items or its disqualified items, depending on mItemType. For each type the code uses a
 * cached server list if one is present; otherwise it asks the server and caches a non-empty reply
 * in one of two static maps shared by all instances. Only the first element of each list becomes a
 * row, and a type with no usable reply gets a placeholder row built from its id and name. The
 * whole result is posted as one list, with no paging step.
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiError;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.check.CheckPointResult;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.CommUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListCheckPointResultPresenter extends ListAbsPresenter<CheckPointResult> {

    // 显示巡检点的巡检项
    public static final int PATROL_STANDARD = 0;
    // 显示巡检点不合格项
    public static final int DISQUALIFIED_REASON = 1;

    // 巡检点的不合格项
    private static Map<Long, List<CheckPointResult>> mResultMap = new HashMap<>();
    // 巡检点的巡检项
    private static Map<Long, List<CheckPointResult>> mStandardMap = new HashMap<>();

    /**
     * The check point types to look up. Null or empty gives an empty result, which takes the error
     * path.
     */
    private List<CheckPointResult> mTypeList;

    /**
     * Starts as PATROL_STANDARD (0). setRuleId and setItemType should be called before loading, or
     * 0 is sent for both.
     */
    private int mItemType = 0;
    private long mRuleId;

    public ListCheckPointResultPresenter(Context context, OnLoadDataListener onLoadDataListener,
                                         OnListDataListener<CheckPointResult> onListDataListener) {
        super(context, onLoadDataListener, onListDataListener);
    }

    public void setTypeList(List<CheckPointResult> mTypeList) {
        this.mTypeList = mTypeList;
    }

    public void setRuleId(long mRuleId) {
        this.mRuleId = mRuleId;
    }

    public void setItemType(int mItemType) {
        this.mItemType = mItemType;
    }

    @Override
    protected void doListTask(long taskId, int loadType) {
        List<CheckPointResult> resultList = new ArrayList<>();
        if (mTypeList != null && !CommUtil.isEmptyList(mTypeList)) {
            for (CheckPointResult type : mTypeList) {
                // 判定缓存，防止多次调用同一个巡检点的不合格项
                if (mResultMap != null && mResultMap.size() > 0) {
                    List<CheckPointResult> cachedList;
                    if (mItemType == DISQUALIFIED_REASON) {
                        cachedList = mResultMap.get(type.getId());
                    } else {
                        cachedList = mStandardMap.get(type.getId());
                    }

                    if (cachedList != null) {
                        // Lists are cached only when non-empty, so get(0) always finds an element.
                        resultList.add(cachedList.get(0));
                        continue;
                    }
                }

                // One request per uncached type, so n uncached types cost n calls within this one
                // task.
                ApiResponse<List<CheckPointResult>> apiResponse = mApiImpl.getCheckReqStaItem(getLoginUserId(), getLoginAgencyId(),
                        type.getId(), mRuleId, mItemType);
                // A reply counts only when it is successful and non-empty. Failed and empty
                // replies are not cached, so they are requested again on the next load.
                if (apiResponse.isSuccess() && apiResponse.getObj() != null && apiResponse.getObj().size() > 0) {
                    resultList.add(apiResponse.getObj().get(0));
                    if (mItemType == DISQUALIFIED_REASON) {
                        mResultMap.put(type.getId(), apiResponse.getObj());
                    } else if (mItemType == PATROL_STANDARD) {
                        mStandardMap.put(type.getId(), apiResponse.getObj());
                    }
                } else {// 若此巡检点查询不到不合格项，则构建空的不合格项
                    resultList.add(new CheckPointResult(type.getId(), type.getName()));
                }
            }
        }

        // Every type adds a row, so the result is empty only when mTypeList was null or empty.
        // Success is posted with ApiError.ERROR_NONE and an empty message.
        if (!resultList.isEmpty()) {
            postListResult(taskId, ApiError.ERROR_NONE, "", resultList, loadType, mListDataListener);
        } else {
            // The error path passes a string resource in place of a message, and a null list.
            postListResult(taskId, -100, R.string.err_dict_type_nofound, null, loadType, mListDataListener);
        }
    }
}
