/*
 * Shows fire information the user has contributed, split into three top tabs: unpublished,
 * returned and published. The tabs are keyed by dictionary ids 1, 3 and 2. Each tab's content is
 * an ElementFireInfoList for the session's agency. The map from content view to element lets the
 * search button and first-appearance refresh reach the list of the visible tab.
 */
package com.ixnomex.baseifire.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.element.ElementFireInfoList;
import com.ixnomex.presenter.model.Dict;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提供者查看消息
 */
public class ContributorInfoAty extends BaseActivity {
    private GuideMultiView mView;
    /**
     * Filled in onRequestContentView. Lookups for a view not yet created return null and are
     * skipped.
     */
    private Map<View, ElementFireInfoList> mElement = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.fire_info_for_me);
        mView = new GuideMultiView(this, new ViewMaker());
        setContentView(mView);
        setSearchEnable(true);
    }

    @Override
    protected void onSearchBtnClick(View v) {
        if (mElement != null) {
            ElementFireInfoList el = mElement.get(mView.getCurrentView());
            if (el != null) {
                el.showSearch();
            }
        }
    }

    private class ViewMaker implements GuideMultiView.IGuideViewMaker {
        @Override
        public List<Dict> getTopGuide() {
            List<Dict> guidList = new ArrayList<>();
            // Tabs appear in list order, so id 3 sits between 1 and 2. With an initial position of
            // 0, the tab with id 1 opens first.
            guidList.add(new Dict(1, "未发布"));
            guidList.add(new Dict(3, "退回"));
            guidList.add(new Dict(2, "已发布"));
            return guidList;
        }

        @Override
        public void onViewAdd(View view, int position) {

        }

        @Override
        public int getBottomInitPos() {
            return 0;
        }

        @Override
        public int getTopInitPos() {
            return 0;
        }

        @Override
        public void onViewFirstApper(View view, int position) {
            if (mElement != null) {
                ElementFireInfoList el = mElement.get(view);
                if (el != null) {
                    el.refreshData();
                }
            }
        }

        @Override
        public View onRequestContentView(Context context, Dict topGuide, Dict bottomGuid) {
            // The top tab's dictionary id is passed to the element, which ties each tab's list to
            // one status.
            ElementFireInfoList el = new ElementFireInfoList(ContributorInfoAty.this, ContributorInfoAty.this, SessionProxy.getInstance().getSessionInfo().getAgencyId(), 4, 0, topGuide.getDictId(), true);
            el.setSearchPictureType(0);
            el.setIsHideManager(true);
            el.setIsShowRead(false);
            // When an item's status changes, every tab is marked as not yet shown and the guide is
            // redrawn. Each tab then reloads the next time it appears, through onViewFirstApper.
            el.setChangeNoticeStatusListener(new ElementFireInfoList.OnChangeNoticeStatusListener() {
                @Override
                public void changeStatus() {
                    mView.resetApperedFlag();
                    mView.refreshGuide();
                }
            });
            View content = el.getElement();
            mElement.put(content, el);
            return content;
        }
    }
}
