/*
 * Shows one notice list page whose category depends on the initial top position, without a visible
 * top guide bar. getTopGuide builds that single page, onCreate takes the page name as the title,
 * and onRequestAdapter passes the page's dict id to ListNoticeAdapter.
 */
package com.ixnomex.baseifire.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.adapter.ListNoticeAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.Notice;
import com.ixnomex.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class ListNoticeAty extends ListMultiAbsAty<Notice> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getTopGuide builds a fresh one-entry list here, so the title always matches the single
        // page shown.
        setTitle(getTopGuide().get(0).getDictName());
        mTopGuideLiner.setVisibility(View.GONE);
    }

    @Override
    protected void onListViewPrepare(ListViewExt listViewExt) {
        super.onListViewPrepare(listViewExt);
        // Rows are separated by a light gray divider 1 dp high, and the list padding is cleared.
        listViewExt.setDivider(new ColorDrawable(0xffDDDDDD));
        listViewExt.setDividerHeight(DisplayUtil.dip2px(1));
        listViewExt.setPadding(0, 0, 0, 0);
    }

    @Override
    protected ListAbsAdapter<Notice> onRequestAdapter(Dict topViewDict, Dict bottomViewDict) {
        return new ListNoticeAdapter(this, this,
                topViewDict.getDictId());
    }

    private int topKey;
    @Override
    protected List<Dict> getTopGuide() {
        ArrayList<Dict> list = new ArrayList<Dict>();
        Dict dict = new Dict();

        // Initial position 0 selects dict id 1 with the doc title; any other position selects dict
        // id 3 with the publicity title.
        if(getTopInitPos() == 0) {
            dict.setDictId(1);
            dict.setDictName(getString(R.string.guide_notice_doc));
        } else {
            dict.setDictId(3);
            dict.setDictName(getString(R.string.guide_notice_publicity));
        }
        list.add(dict);
        return list;
    }

    @Override
    protected List<Dict> getBottomGuide() {
        return null;
    }

}
