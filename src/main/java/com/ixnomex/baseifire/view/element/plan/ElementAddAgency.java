/*
 * Agency-list plan element that declares a callback interface for lists of PlanAgency added or
 * deleted, and exposes list, id and select-all queries. As written, the queries return null or
 * false, and the setters and update methods ignore their arguments.
 */
package com.ixnomex.baseifire.view.element.plan;

import android.app.Activity;
import android.content.Intent;

import com.ixnomex.presenter.model.PlanAgency;

import java.util.List;

public class ElementAddAgency extends ElementPlanBase{

	public interface OnPlanAgencyChangedListener
	{
		void onPlanAgencyAdd(List<PlanAgency> addPlanAgencyList);
		void onPlanAgencyDel(List<PlanAgency> delPlanAgencyList);
	}
	
	public ElementAddAgency(Activity aty, CheckMoreListener listener, int layoutId) {
		super(aty, listener, layoutId);
		
	}
	
	public void setOnPlanAgencyChangedListener(OnPlanAgencyChangedListener onPlanAgencyChangedListener)
	{
		
	}
	
	/**
	 * Callers receive null here, so they must handle a missing list.
	 */
	public List<PlanAgency> getAgencyList()
	{
		return null;
	}
	
	/**
	 * Returns null rather than an id string, so callers must check for it.
	 */
	public String getSelectDataIds()
	{
		return null;
	}
	
	/**
	 * Always false here, whatever has been selected.
	 */
	public boolean isSelectAll()
	{
		return false;
	}
	
	public void setForceContentList(List<PlanAgency> contentList)
	{
		
	}
	public void updateContentList(List<PlanAgency> contentList, boolean isFromExternal)
	{
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		
	}
}
