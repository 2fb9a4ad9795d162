/*
 * Hosts two tabbed pages for managing fire information: a district count page (guide id 2) and a
 * release manager page (guide id 3), both scoped to the agency of the current session. ViewMaker
 * supplies the tab list to a GuideMultiView and builds each page's element on request. Each
 * element is stored in mElement under its content view, so later callbacks can find it from the
 * view alone. The first time a page is shown its element is refreshed. A back press may be used to
 * reset the district page to the session agency instead of leaving the screen.
 */
package com.ixnomex.baseifire.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.element.ElementBase;
import com.ixnomex.baseifire.view.element.ElementFireInfoDistrictCount;
import com.ixnomex.baseifire.view.element.ElementFireInfoReleaseManager;
import com.ixnomex.presenter.model.Dict;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FireInfoManagerAty extends BaseActivity
{
    /**
     * Filled only in onRequestContentView. It is read back in onLeftBtnClick and onViewFirstApper,
     * using the content view returned by getElement() as the key.
     */
    private Map<View, ElementBase> mElement = new HashMap<>();
    private ViewMaker mViewMaker;
    private GuideMultiView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mViewMaker = new ViewMaker();
        mView = new GuideMultiView(this, mViewMaker);
        setContentView(mView);
        setTitle(R.string.fire_info_manager);
    }

    @Override
    protected void onLeftBtnClick(View view)
    {
        // Lookup yields null if the current view was not built here; instanceof is then false and
        // the press falls through to the default back handling.
        ElementBase element = mElement.get(mView.getCurrentView());
        if (element instanceof ElementFireInfoDistrictCount)
        {
            ElementFireInfoDistrictCount elementFireInfoDistrict = (ElementFireInfoDistrictCount) element;
            // If the district page has moved to another search id, the press resets it to the
            // session agency and is consumed. For example, with session agency 10 and search id
            // 25, the first back press sets the id to 10 and stays on screen. A second press finds
            // the ids equal and calls super.
            if (elementFireInfoDistrict.getSearchId() != SessionProxy.getInstance().getSessionInfo().getAgencyId())
            {
                elementFireInfoDistrict.setSearchId(SessionProxy.getInstance().getSessionInfo().getAgencyId(), SessionProxy.getInstance().getSessionInfo().getAgencyName());
                return;
            }
        }
        super.onLeftBtnClick(view);
    }

    private class ViewMaker implements GuideMultiView.IGuideViewMaker
    {
        @Override
        public List<Dict> getTopGuide()
        {
            List<Dict> list = new ArrayList<>();
            // The ids 2 and 3 are the values switched on in onRequestContentView, so changing one
            // here needs the matching case changed too.
            list.add(new Dict(2, getString(R.string.fire_info_district_count)));
            list.add(new Dict(3, getString(R.string.fire_info_release_manager)));
            return list;
        }

        @Override
        public int getTopInitPos()
        {
            // Both initial positions are 0, so the screen opens on the district count tab.
            return 0;
        }

        @Override
        public int getBottomInitPos()
        {
            return 0;
        }

        @Override
        public View onRequestContentView(Context context, Dict topGuide, Dict bottomGuide)
        {
            View view = null;
            switch (topGuide.getDictId())
            {
                case 2:
                {
                    // Both pages take the session agency id, but only the district page also gets
                    // the agency name, which the back handler restores alongside the id.
                    ElementFireInfoDistrictCount element = new ElementFireInfoDistrictCount(FireInfoManagerAty.this, FireInfoManagerAty.this
                            , SessionProxy.getInstance().getSessionInfo().getAgencyId(), SessionProxy.getInstance().getSessionInfo().getAgencyName(), topGuide.getDictId());
                    view = element.getElement();
                    mElement.put(view, element);
                }
                break;
                case 3:
                {
                    ElementFireInfoReleaseManager element = new ElementFireInfoReleaseManager(FireInfoManagerAty.this, FireInfoManagerAty.this
                            , SessionProxy.getInstance().getSessionInfo().getAgencyId(), topGuide.getDictId());
                    view = element.getElement();
                    mElement.put(view, element);
                }
                break;
                // Any id other than 3 that is not 2 still gets a district count page, so a new
                // guide added without its own case shows that page.
                default:
                {
                    ElementFireInfoDistrictCount element = new ElementFireInfoDistrictCount(FireInfoManagerAty.this, FireInfoManagerAty.this, SessionProxy.getInstance().getSessionInfo().getAgencyId()
                            , SessionProxy.getInstance().getSessionInfo().getAgencyName(), topGuide.getDictId());
                    view = element.getElement();
                    mElement.put(view, element);
                }
            }
            return view;
        }

        @Override
        public void onViewAdd(View newView, int newGuide)
        {

        }

        @Override
        public void onViewFirstApper(View newView, int newGuide)
        {
            if (mElement != null)
            {
                // Null for views this maker did not create; those are ignored.
                ElementBase elementBase = mElement.get(newView);
                if (elementBase != null)
                {
                    // Only the two known element types are refreshed; any other ElementBase found
                    // here gets no refresh on first appearance.
                    if (elementBase instanceof ElementFireInfoDistrictCount)
                    {
                        ElementFireInfoDistrictCount element = (ElementFireInfoDistrictCount) elementBase;
                        element.refreshData();
                    }
                    else if (elementBase instanceof ElementFireInfoReleaseManager)
                    {
                        ElementFireInfoReleaseManager element = (ElementFireInfoReleaseManager) elementBase;
                        element.refreshData();
                    }
                }
            }
        }
    }
}
