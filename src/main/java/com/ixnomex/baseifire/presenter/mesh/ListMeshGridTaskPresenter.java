/*
 * Loads pages of GridTask records filtered by search id, search type, task type, the base date
 * range and a longitude and latitude pair. The setters only store their values, and the next
 * doListTask reads them. setPage can pin every request to a fixed page instead of the base class's
 * mCurrentPage.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.GridTask;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 获取企业任务列表
 */
public class ListMeshGridTaskPresenter extends ListAbsPresenter<GridTask> {

	/**
	 * Values repeat across groups: GRID_ID and ALL are both 1, and TO_CHECK and CHECK_INSPECT are
	 * both 5. A value's meaning therefore depends on which parameter it is passed as.
	 */
	public static final int GRID_ID = 1;
	public static final int USER_ID = 2;
	public static final int AGENCY_ID = 3;
	public static final int ALL = 1;
	public static final int CHECKED = 2;      // 已查
	public static final int QUALIFIED = 3;   // 达标
	public static final int COMPLETED = 4;    //  已完成
	public static final int TO_CHECK = 5;    //  待查
	public static final int CHECK_INSPECT = 5;    //  待查
	public static final int CHECK_REINSPECT = 6;    //  待复查
	public static final int CHECK_REPORT = 7;    //  待举报
	public static final int CHECK_TURN = 8;    //  待整改复查
	public static final int CHECK_FEEDBACK = 9;    //  待问题反馈
	public static final int CHECK_CLOSE = 10;    //  待关闭
	public static final int INSPECT_FILE = 11;    //  巡查档案
	public static final int REINSPECT_FILE = 12;    //  复查档案
	public static final int CLOSED = 13;    //  已关闭
	public static final int CHECK_DAY = 14;    //  日数据
	public static final int CHECK_WEEK = 15;    //  周维度
	public static final int LAST_WEEK = 16;    //  上周维度
	public static final int LAST_MONTH = 17;    //  上月维度
	public static final int LAST_SEASON = 18;    //  上季维度

	public static final int HIDDEN_ORDINARY = 19;    // 一般隐患
	public static final int HIDDEN_SEVERE = 20;    // 重大隐患
	public static final int CLOSE_DOOR = 21;    // 已销号

	/**
	 * The task type starts at 1. Search id and search type stay 0, and lat and lng stay 0 until
	 * setAddress is called.
	 */
	private int mSearchGridTaskType = 1;
	private long mSearchId;
	private int mSearchType;
	private double lat, lng;
	private int page = -1;

	public ListMeshGridTaskPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<GridTask> listDataListener) {

		super(context, loadDataListener, listDataListener);
	}

	public void setSearchId(long searchId) {
		mSearchId = searchId;
	}

	public void setSearchGridTaskType(int searchGridTaskType) {
		mSearchGridTaskType = searchGridTaskType;
	}

	/**
	 * Takes longitude first, matching the order doListTask sends them in.
	 */
	public void setAddress(double lng, double lat) {
		this.lng = lng;
		this.lat = lat;
	}

	public void setPage(int page) {
		this.page = page;
	}

	/**
	 * A negative page, as with the default -1, falls back to mCurrentPage, and 0 or above is
	 * returned unchanged. Example: setPage(2) makes every load request page 3 whatever
	 * mCurrentPage is, and setPage(-1) restores normal paging.
	 */
	private int getPage() {
		if (page < 0) {

		return mCurrentPage;
		} else {
			return page;
		}
	}

	public void setSearchType(int mSearchType) {

		this.mSearchType = mSearchType;
	}

	@Override
	protected void doListTask(long taskId, int loadType) {

		// mStartDate and mEndDate come from the base class. lng is sent before lat, and the page
		// sent is getPage() + 1.
		ApiResponse response = mApiImpl.getMeshTaskList(getLoginUserId(), getLoginAgencyId(), mSearchId, mSearchType,mSearchGridTaskType,mStartDate,mEndDate,lng,lat,getPage() + 1, mPageSize, mSearchKey);
		boolean success = postListResult(taskId, response.getFlag(), response.getMsg(), (List<GridTask>) response.getObj(), loadType, mListDataListener);
		if (success) {
			checkListPage(response);
		}
	}
}
