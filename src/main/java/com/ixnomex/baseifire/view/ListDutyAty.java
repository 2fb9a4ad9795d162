/*
 * Shows duties in tabs on top of ListMultiAbsAty. getTopGuide builds the tabs from the user's
 * permissions, there is no bottom guide, and onRequestAdapter picks an adapter by the tab's dict
 * id. Users with ADD_DUTY_REQUEST see a request tab followed by a response tab; others see only
 * the response tab. The right button opens AddDutyRequestAty under the same permission check.
 */
package com.ixnomex.baseifire.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.adapter.ListDutyRequestAdapter;
import com.ixnomex.baseifire.view.adapter.ListDutyResponseAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.mix.Duty;

import java.util.ArrayList;
import java.util.List;

public class ListDutyAty extends ListMultiAbsAty<Duty>
{
    /**
     * The tab ids are compared against REQUEST_ID in onRequestAdapter to choose the request or
     * response adapter.
     */
    private static final int REQUEST_ID = 1;
    private static final int RESPONSE_ID = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.block_duty));
        setParentBackgroundColor(0xFFFFFFFF);
    }

    @Override
    protected void onListViewPrepare(ListViewExt viewExt)
    {
        super.onListViewPrepare(viewExt);
        viewExt.setDividerHeight(0);
    }

    @Override
    protected boolean hasAddPermission()
    {
        // Both the permission bit and isEnableModify are required.
        return SessionProxy.hasPermission(Constant.PermissionBit.ADD_DUTY_REQUEST) && isEnableModify;
    }

    @Override
    protected List<Dict> getTopGuide()
    {
        List<Dict> list = new ArrayList<>();

        // A single Dict is filled for the request tab. It is replaced by a new instance before the
        // response entry is written, so the request entry already in the list is not overwritten.
        // With the permission the list is [REQUEST_ID, RESPONSE_ID]; without it, [RESPONSE_ID].
        Dict dict = new Dict();

        if (SessionProxy.hasPermission(Constant.PermissionBit.ADD_DUTY_REQUEST))
        {
            dict.setDictId(REQUEST_ID);
            dict.setDictName(getString(R.string.guide_duty_request));
            list.add(dict);

            dict = new Dict();
        }

        dict.setDictId(RESPONSE_ID);
        dict.setDictName(getString(R.string.guide_duty_response));
        list.add(dict);

        return list;
    }

    @Override
    protected List<Dict> getBottomGuide()
    {
        return null;
    }

    @Override
    protected int getTopInitPos()
    {
        // Position 0 is the request tab when permitted, and otherwise the only tab, response.
        return 0;
    }

    @Override
    protected int getBottomInitPos()
    {
        return 0;
    }

    @Override
    protected ListAbsAdapter<Duty> onRequestAdapter(Dict topGuideDict, Dict bottomGuideDict)
    {
        ListAbsAdapter<Duty> adapter;

        // Any id other than REQUEST_ID, including RESPONSE_ID, gets the response adapter.
        if (topGuideDict.getDictId() == REQUEST_ID)
        {
            adapter = new ListDutyRequestAdapter(this, this);
        }
        else
        {
            adapter = new ListDutyResponseAdapter(this, this);
        }

        return adapter;
    }

    @Override
    protected void onRightBtnClick(View view)
    {
        // The permission is checked again at click time before the add screen opens.
        if (SessionProxy.hasPermission(Constant.PermissionBit.ADD_DUTY_REQUEST))
        {
            startActivity(new Intent(this, AddDutyRequestAty.class));
        }
    }
}
