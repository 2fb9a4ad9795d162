/*
 * Shows agencies through ListAgencyAdapter and lets the user switch the list between load type 1
 * and load type 2, from the options menu or from the two-entry bottom guide. Both paths run the
 * same steps on the adapter and change nothing unless setLoadType accepts the new type. The chosen
 * type lives in a static field, so it seeds the adapter and the initial bottom position the next
 * time the screen is created. Tapping an item opens DtlAgencyAty to view it, and the right button
 * opens it to add under the adapter's current agency.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.adapter.ListAgencyAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.Dict;

import java.util.ArrayList;
import java.util.List;

public class ListAgencyAty extends ListSingleAbsAty<Agency> {

    private static final int MENU_ID_AGENCY_ALL = 1;
    private static final int MENU_ID_AGENCY_LAYER   = 2;
    /**
     * Static, so every instance and subclass in the process shares it; it starts at 2 and changes
     * only after the adapter accepts a switch.
     */
    protected static int	mAgencyLoadType = 2;

    protected ListAgencyAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        // Built from the static load type and the overridable getters, so a subclass changes
        // agency or display type by overriding those methods.
        mAdapter = new ListAgencyAdapter(this, this, getAgencyType(), getLoadType(), mInputTModel, getDisplayType());
        mAdapter.setAddPermissionEnable(hasAddPermission());
        super.setAdapter(mAdapter);

        setTitle(getString(R.string.list_agency));
        enableSearch(getString(R.string.search_agency_hint));
    }

    @Override
    protected int getBottomInitPos() 
    {
    	int initPos = 0;
        // getBottomGuide puts dict id 2 at position 0 and id 1 at position 1, so load type 1
        // returns 1 and any other value returns 0, keeping the highlighted entry in step with the
        // adapter.
        switch(getLoadType())
        {
        case 1:
            initPos = 1;
            break;
        }
        return initPos;
    }

    protected int getAgencyType() {
        return 1;
    }
    
    protected int getLoadType() {
    	return mAgencyLoadType;
    }
    
    protected int getDisplayType() {
    	return 2;
    }
    
    @Override
    protected boolean hasAddPermission() {
       return SessionProxy.hasPermission(Constant.PermissionBit.AGENCY_MODIFY) && isEnableModify;
    }
    
    @Override
    protected void onListViewPrepare(ListViewExt listView) {
    	super.onListViewPrepare(listView);
    	listView.setPadding(0, 0, 0, 0);
    }

    @Override
    protected void onMenuClick(Menu menu) 
    {
        switch(menu.menuId)
        {
        case MENU_ID_AGENCY_ALL:
        	// The field, agency and refresh change only when setLoadType returns true. For type 1
        	// the agency goes back to mInputTModel, or is reset when the screen was opened without
        	// one.
        	if(mAdapter.setLoadType(1)) {
	        	mAgencyLoadType = 1;  
	        	if(null != mInputTModel) {
	        		mAdapter.setAgency(mInputTModel);
	        	}
	        	else {
	        		mAdapter.resetAgency();
	        	}
	            mAdapter.setAgencyType(getAgencyType());
	            mAdapter.refresh();
        	}
            break;
        case MENU_ID_AGENCY_LAYER:
        	if(mAdapter.setLoadType(2)) {
	        	mAgencyLoadType = 2;
	            // Type 2 uses a fixed agency type of 1, not getAgencyType(), so a subclass
	            // override does not apply here.
	            mAdapter.setAgencyType(1);
	            mAdapter.refresh();
        	}
            break;
        }
    }

    @Override
    protected void onBottomGuideChangePosition(boolean forceRefresh){
    	Dict dict = getCurrentBottomDict();
    	// A null current dict or any id other than 1 or 2 does nothing; the base handler runs only
    	// after the adapter accepts the switch.
    	if(null != dict) {
    		switch(dict.getDictId()) {
    		case 1:
    			if(mAdapter.setLoadType(1)) {
    				mAgencyLoadType = 1;
    				if(null != mInputTModel) {
    					mAdapter.setAgency(mInputTModel);
    				}
    				else {
    					mAdapter.resetAgency();
    				}
    				mAdapter.setAgencyType(getAgencyType());
    				mAdapter.refresh();
    				super.onBottomGuideChangePosition(forceRefresh);
    			}
    			break;
    		case 2:
    			if(mAdapter.setLoadType(2)) {
    				mAgencyLoadType = 2;
    				mAdapter.setAgencyType(1);
    				mAdapter.refresh();
    				super.onBottomGuideChangePosition(forceRefresh);
    			}
    			break;
    		}
    	}
    }
    
    @Override
    protected List<Dict> getBottomGuide() {
    	List<Dict> dicts = new ArrayList<Dict>();
    	
    	Dict dict;
    	dict = new Dict();
    	dict.setDictId(2);
    	dict.setDictName(getString(R.string.menu_agency_layer));
    	dicts.add(dict);
    	
    	dict = new Dict();
    	dict.setDictId(1);
    	dict.setDictName(getString(R.string.menu_agency_all));
    	dicts.add(dict);
    	
    	return dicts;
    }
    
    @Override
    protected List<Menu> onGetMenus() {
        List<Menu> menus = new ArrayList<Menu>();

        Menu menu;

        menu = new Menu();
        menu.menuId = MENU_ID_AGENCY_LAYER;
        menu.title = getString(R.string.menu_agency_layer);
        menus.add(menu);

        menu = new Menu();
        menu.menuId = MENU_ID_AGENCY_ALL;
        menu.title = getString(R.string.menu_agency_all);
        menus.add(menu);

        return menus;
    }

    @Override
    protected void onItemClick(Agency t, DtlAbsTransferAty.OnDtlDataChangeListener<Agency> listener) 
    {
    	DtlAgencyAty.start(this, false, t, listener, DtlAgencyAty.class);
    }

    @Override
    protected void onLeftBtnClick(View v) 
    {
        // When trunk() returns true the adapter has handled the tap and the screen stays open;
        // only a false result falls through to the default behaviour.
        if(mAdapter.trunk())
        {
            //trunk success, do nothing
        }
        else
        {
            super.onLeftBtnClick(v);
        }
    }
    
    @Override
    protected int getFooterType() {
    	return 1;
    }

    @Override
    protected void onRightBtnClick(View v) 
    {
       DtlAgencyAty.start(this, true, mAdapter.getCurrentAgency(), this, DtlAgencyAty.class);
    }
    @Override
	protected int customTheme() {
    	return R.style.AppTheme_keyboard_overlay;
	}
}
