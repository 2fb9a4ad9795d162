/*
 * Shows supervise plans for the session agency under two top tabs, current and history.
 * GuideMultiView asks ViewMaker for the tab titles, the start tab and a content view per tab. Each
 * view comes from its own plan-list element and is stored in mElements, keyed by the view. That
 * lets the element be found again when its view is first shown, and only then does it load its
 * data.
 */
package com.ixnomex.baseifire.view.aty.supervise;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.GuideMultiView;
import com.ixnomex.baseifire.view.element.ElementBase;
import com.ixnomex.baseifire.view.element.supervise.ElementListSupervisePlan;
import com.ixnomex.presenter.model.Dict;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 监管平台中，战队点击的各列表信息
 */
public class ListSuperviseBrigadePlanAty extends BaseActivity {

    private GuideMultiView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mView = new GuideMultiView(this, new ViewMaker());
        setContentView(mView);

        setTitle(R.string.title_supervise_brigade_plan);
    }

    private class ViewMaker implements GuideMultiView.IGuideViewMaker {

        @Override
        public List<Dict> getTopGuide() {
            List<Dict> list = new ArrayList<Dict>();
            list.add(new Dict(1, getString(R.string.supervise_guide_current_plan)));
            list.add(new Dict(2, getString(R.string.supervise_guide_history_plan)));
            return list;
        }

        @Override
        public int getTopInitPos() {
            // Start tab from the intent extra "TopInitPos", or the first tab when the extra is
            // absent.
            return getIntent().getIntExtra("TopInitPos", 0);
        }

        @Override
        public int getBottomInitPos() {
            return 0;
        }

        @Override
        public View onRequestContentView(Context context, Dict topGuide, Dict bottomGuide) {
            ElementListSupervisePlan listSupervisePlan = new ElementListSupervisePlan(ListSuperviseBrigadePlanAty.this
                    , ListSuperviseBrigadePlanAty.this
                    , SessionProxy.getInstance().getSessionInfo().getAgencyId()
                    , 2
                    , 2
                    , topGuide.getDictId());
            listSupervisePlan.setShowTime(topGuide.getDictId() == 2);
            listSupervisePlan.setShowAgencyName(true);
            View view = listSupervisePlan.getElement();
            mElements.put(view, listSupervisePlan);
            return view;
        }

        @Override
        public void onViewAdd(View view, int position) {
        }

        @Override
        public void onViewFirstApper(View view, int position) {
            if (mElements != null){
                ElementBase element = mElements.get(view);
                if (element == null || !(element instanceof ElementListSupervisePlan)){
                    return;
                }
                ((ElementListSupervisePlan) element).refreshData();
            }
        }
    }

    //缓存View
    private Map<View, ElementBase> mElements = new HashMap<View, ElementBase>();
}
