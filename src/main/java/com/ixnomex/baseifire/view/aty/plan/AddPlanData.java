/*
 * Process-wide singleton that holds the state of agency picking while a plan is created: a mode
 * string, the current grid, the selected agencies, grids and per-grid selections keyed by the grid
 * id as a string, a change listener and a load flag. getInstance creates it lazily. release only
 * drops the static reference, so the next getInstance returns an empty object, while callers that
 * kept the old one still see the old data. The setters replace references instead of copying, so
 * callers share these collections with it.
 */
package com.ixnomex.baseifire.view.aty.plan;

import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.presenter.model.Grid;
import com.ixnomex.presenter.model.PlanAgency;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：存储新建计划过程中的数据
 */

public class AddPlanData {

	private String currentMode;

	public String getCurrentMode() {
		return currentMode;
	}

	public void setCurrentMode(String currentMode) {
		this.currentMode = currentMode;
	}

	//当前的grid
	private Grid currentGrid;

	private List<PlanAgency> selectAgency = new ArrayList<>();

	private Map<String, Grid> gridMap = new HashMap<>();

	/**
	 * Keys are Long.toString of a grid id, for example grid 42 is stored under "42".
	 * getCurrentPlanAgency relies on this format.
	 */
	private Map<String, List<PlanAgency>> selectDataMap = new HashMap<>();

	private DtlAbsTransferAty.OnDtlDataChangeListener<String> dataChangeListener;

	private boolean isLoad;

	private static AddPlanData mInstance;

	public static AddPlanData getInstance(){
		if(mInstance == null){
			mInstance = new AddPlanData();
		}
		return mInstance;
	}

	public List<PlanAgency> getSelectAgency() {
		return selectAgency;
	}

	public void setSelectAgency(List<PlanAgency> selectAgency) {
		this.selectAgency = selectAgency;
	}

	public Map<String, Grid> getGridMap() {
		return gridMap;
	}

	public void setGridMap(Map<String, Grid> gridMap) {
		this.gridMap = gridMap;
	}

	public Map<String, List<PlanAgency>> getSelectDataMap() {
		return selectDataMap;
	}

	public void setSelectDataMap(Map<String, List<PlanAgency>> selectDataMap) {
		this.selectDataMap = selectDataMap;
	}

	public boolean isLoad() {
		return isLoad;
	}

	public void setLoad(boolean load) {
		isLoad = load;
	}

	public DtlAbsTransferAty.OnDtlDataChangeListener<String> getDataChangeListener() {
		return dataChangeListener;
	}

	public void setDataChangeListener(DtlAbsTransferAty.OnDtlDataChangeListener<String> dataChangeListener) {
		this.dataChangeListener = dataChangeListener;
	}

	public Grid getCurrentGrid() {
		return currentGrid;
	}

	public void setCurrentGrid(Grid currentGrid) {
		this.currentGrid = currentGrid;
	}


	/**
	 * Uses the grid passed in, not the currentGrid field. A grid with no entry gets a fresh empty
	 * list that is not put into the map, so adding to it does not store anything.
	 */
	public List<PlanAgency> getCurrentPlanAgency(Grid currentGrid){

		List<PlanAgency> result = selectDataMap.get(Long.toString(currentGrid.getGridId()));
		if(result == null){
			result = new ArrayList<>();
		}
		return result;
	}

	//清空数据
	public void release(){
		// The fields are not cleared. Only the shared reference is dropped, so the next
		// getInstance builds a new empty object.
		mInstance = null;
	}

	private AddPlanData(){

	}

}
