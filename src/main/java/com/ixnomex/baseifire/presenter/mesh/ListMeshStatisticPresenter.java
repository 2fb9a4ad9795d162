/*
 * Declares a Grid-typed list presenter on the shared list base class, passing the context and both
 * listeners straight to the superclass.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.Grid;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ListMeshStatisticPresenter extends ListAbsPresenter<Grid> {

	public ListMeshStatisticPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<Grid> listDataListener) {

		super(context, loadDataListener, listDataListener);
	}

	@Override
	protected void doListTask(long taskId, int loadType) {
	}
}
