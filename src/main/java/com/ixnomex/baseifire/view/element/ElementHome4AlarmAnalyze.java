/*
 * Shows alarm analysis in a GuideMultiView with three top tabs: alert, warning and fault, with
 * dict ids 1 to 3. For each tab's content, ViewMaker builds an agency or an enterprise analysis
 * element according to the session, stores it keyed by its root view, and refreshes it the first
 * time that view appears. Changing the agency, from outside or from the agency element's own
 * listener, stores the new id, resets the appearance flags and refreshes the guide, so each tab
 * reloads for that agency when next shown.
 */
package com.ixnomex.baseifire.view.element;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.GuideMultiView;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ElementHome4AlarmAnalyze extends ElementBase{
	
	private LinearLayout mLinearLayout;
	private GuideMultiView mView;
	private ElementDeviceCount.OnChangerAgencyListener mChangeAgencyListener;
	private long mCurrentAgencyId;
	private Map<View, ElementBase> mElementView = new HashMap<>();
	
	public ElementHome4AlarmAnalyze(Context context, OnLoadDataListener loadDataListener) {
		super(context, R.layout.aty_main_alarm, loadDataListener);
		// The starting agency is the session's own agency.
		mCurrentAgencyId = SessionProxy.getInstance().getSessionInfo().getAgencyId(); 
		mLinearLayout = (LinearLayout) mElement.findViewById(R.id.ly_view);
		mView = new GuideMultiView(mContext, new ViewMaker());
		mLinearLayout.removeAllViews();
		mLinearLayout.addView(mView);
	}
	
	public void setCurrentAgencyId(long agencyId) {
		mCurrentAgencyId = agencyId;
		mView.resetApperedFlag();
		mView.refreshGuide();
	}
	
	public long getCurrentAgencyId() {
		return mCurrentAgencyId;
	}
	
	public void setChangeAgencyListener(ElementDeviceCount.OnChangerAgencyListener changeAgencyListener) {
		mChangeAgencyListener = changeAgencyListener;
	}
	
	@Override
	public IPresenter getPresenter() {
		return null;
	}
	
	private class ViewMaker implements GuideMultiView.IGuideViewMaker {

		@Override
		public List<Dict> getTopGuide() {
			List<Dict> ds = new ArrayList<Dict>();
			ds.add(new Dict(1, mContext.getString(R.string.block_alert)));
			ds.add(new Dict(2, mContext.getString(R.string.block_warning)));
			ds.add(new Dict(3, mContext.getString(R.string.block_fault)));
			return ds;
		}

		@Override
		public View onRequestContentView(Context context, Dict topGuide, Dict bottomGuide) {
			ElementBase elementAnalyze = null;
			View elementView = null;
			
			if (!SessionProxy.getInstance().isEnterprise()) {
				ElementAgencyAlarmAnalyze mElementAgencyAlarmAnalyze = new ElementAgencyAlarmAnalyze(mContext,
						mOnLoadDataListener, mCurrentAgencyId, topGuide.getDictId());
				// An agency picked inside the analysis is first reported to the outer listener,
				// then becomes the current agency for every tab.
				mElementAgencyAlarmAnalyze.setChangeAgencyListener(new ElementDeviceCount.OnChangerAgencyListener() {
					
					@Override
					public void changeAgency(Agency agency) {
						if (mChangeAgencyListener != null) {
							mChangeAgencyListener.changeAgency(agency);
						}
						mCurrentAgencyId = agency.getAgencyId();
						mView.resetApperedFlag();
						mView.refreshGuide();
					}
				});
				elementAnalyze = mElementAgencyAlarmAnalyze;
			} else {
				elementAnalyze = new ElementEnterpriseAlarmAnalyze(mContext, mOnLoadDataListener,
						mCurrentAgencyId, topGuide.getDictId());
			}
			elementView = elementAnalyze.getElement();
			if (mElementView != null) {
				// The map lets onViewFirstApper find the element behind a view it is handed.
				mElementView.put(elementView, elementAnalyze);
			}
			return elementView;
		}

		@Override
		public void onViewAdd(View v, int index) {
			
		}

		@Override
		public void onViewFirstApper(final View v, int index) {
			if (mElementView != null) {
				ElementBase elementAnalyze;
				if (!SessionProxy.getInstance().isEnterprise()) {
					elementAnalyze = mElementView.get(v);
					if (elementAnalyze != null) {
						((ElementAgencyAlarmAnalyze)elementAnalyze).setTargetAgencyId(mCurrentAgencyId);
						((ElementAgencyAlarmAnalyze)elementAnalyze).refreshData();
					}
				} else {
					elementAnalyze = mElementView.get(v);
					if (elementAnalyze != null) {
						((ElementEnterpriseAlarmAnalyze)elementAnalyze).refreshData();
					}
				}
				
			}
		}

		@Override
		public int getTopInitPos() {
			return 0;
		}

		@Override
		public int getBottomInitPos() {	
			return 0;
		}
		
	}
	
}
