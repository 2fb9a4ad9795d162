/*
 * Shows a two-tab list of records for the signed-in user, split into not yet handled and handled,
 * with the base multi-list activity building one adapter per tab.
 */
package com.ixnomex.baseifire.view.aty.scheck;

import android.os.Bundle;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.ListMultiAbsAty;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.adapter.scheck.ListCheckSmallAgencyBindRecordAdapter;
import com.ixnomex.presenter.model.Dict;

import java.util.ArrayList;
import java.util.List;

public class ListCheckSmallAgencyBindRecordAty extends ListMultiAbsAty {
	
	private static final int GUIDE_NOT_DEAL = 1;
	private static final int GUIDE_DEALED = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitle(R.string.check_title_list_feedback);
	}
	
	@Override
	protected ListAbsAdapter<?> onRequestAdapter(Dict headerItem,
			Dict footerItem) {
		// The tab's dict id, 1 for not handled or 2 for handled, is passed as the adapter's filter
		// together with the session's user id.
		return new ListCheckSmallAgencyBindRecordAdapter(this, this, SessionProxy.getInstance().getSessionInfo().getUserId(), headerItem.getDictId());
	}

	@Override
	protected List<Dict> getTopGuide() {
		List<Dict> list = new ArrayList<Dict>();
		list.add(new Dict(GUIDE_NOT_DEAL, getString(R.string.guide_data_manage_no)));
		list.add(new Dict(GUIDE_DEALED, getString(R.string.guide_data_manage_is)));
		return list;
	}

	@Override
	protected List<Dict> getBottomGuide() {
		// There are no bottom tabs, so null is returned instead of a list.
		return null;
	}

}
