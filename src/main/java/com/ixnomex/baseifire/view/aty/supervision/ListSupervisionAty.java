/*
 * Hosts the supervision screen as a two-level tabbed list: four top tabs keyed by the int ids
 * below, and a two-entry bottom bar. The base ListMultiAbsAty asks onRequestAdapter for the
 * adapter of a top/bottom pair. Tab switches relabel or hide the bottom bar and set the right
 * title button's icon and visibility from the session's permissions. The right button and search
 * both dispatch on the current top tab's id, so these constants must match the ids used in
 * getTopGuide.
 */
package com.ixnomex.baseifire.view.aty.supervision;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.DtlAgencyAty;
import com.ixnomex.baseifire.view.ListMultiAbsAty;
import com.ixnomex.baseifire.view.SearchAty;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.baseifire.view.adapter.mesh.ListMeshTaskAdapter;
import com.ixnomex.baseifire.view.adapter.supervision.ListPunishAdapter;
import com.ixnomex.baseifire.view.adapter.supervision.ListRegisterAdapter;
import com.ixnomex.baseifire.view.adapter.supervision.ListSupervisionEnterpriseAdapter;
import com.ixnomex.baseifire.view.aty.plan.MakeTaskAty;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.Dict;

import java.util.ArrayList;
import java.util.List;

public class ListSupervisionAty extends ListMultiAbsAty {

    /**
     * Ids of the top tabs; getTopGuide, onRequestAdapter, onTopGuideChanged, onRightBtnClick and
     * onSearchBtnClick all switch on these values.
     */
    public static final int SUPERVISION_TASK          = 1;
    public static final int SUPERVISION_AGENCY        = 2;
    public static final int SUPERVISION_REGISTER      = 3;
    public static final int SUPERVISION_PUNISH        = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.block_supervision);
        // Mirrors the task case of onTopGuideChanged at creation: the arrange icon is shown only
        // if the session holds the arrange-task permission. Other tabs get no right-button setup
        // here.
        if (getCurrentTopDict().getDictId() == SUPERVISION_TASK) {
            setRigtBtnSrcId(R.mipmap.barbtn_arrange);
            setRightBtnVisibility(SessionProxy.hasOperatePermission(PermissionV2.ARRANGE_TASK) ? View.VISIBLE : View.GONE);
        }
        setSearchEnable(true);
    }

    @Override
    protected ListAbsAdapter onRequestAdapter(Dict topDict, Dict bottom) {
        ListAbsViewHolderAdapter adapter;

        // Chosen by top tab only; the bottom Dict is not read. An unknown id falls back to the
        // task adapter, built with the same extra argument 1.
        switch (topDict.getDictId()) {
            case SUPERVISION_TASK:
                adapter = new ListMeshTaskAdapter(this, this, 1);
                break;
            case SUPERVISION_AGENCY:
                adapter = new ListSupervisionEnterpriseAdapter(this, this);
                break;
            case SUPERVISION_REGISTER:
                adapter = new ListRegisterAdapter(this, this);
                break;
            case SUPERVISION_PUNISH:
                adapter = new ListPunishAdapter(this, this);
                break;

            default:
                adapter = new ListMeshTaskAdapter(this, this, 1);
                break;
        }

        return adapter;
    }

    @Override
    protected List<Dict> getTopGuide() {
        // Insertion order sets tab positions: task 0, enterprise 1, register 2, punish 3. The
        // position-0 check in onTopGuideChanged and the indices in
        // onBottomGuideChangeRefreshPosition line up with this order.
        List<Dict> guide = new ArrayList<>();

        guide.add(new Dict(SUPERVISION_TASK, getString(R.string.guide_mesh_task)));
        guide.add(new Dict(SUPERVISION_AGENCY, getString(R.string.guide_mesh_enterprise)));
        guide.add(new Dict(SUPERVISION_REGISTER, getString(R.string.supervision_register)));
        guide.add(new Dict(SUPERVISION_PUNISH, getString(R.string.supervision_punish)));

        return guide;
    }

    @Override
    protected List<Dict> getBottomGuide() {
        // Two bottom entries with ids 1 and 2; their labels are later rewritten through the views
        // tagged 0 and 1, so the visible text depends on the active top tab.
        List<Dict> guide = new ArrayList<>();
        guide.add(new Dict(1, getString(R.string.guide_task_now)));
        guide.add(new Dict(2, getString(R.string.guide_task_history)));
        return guide;
    }

    @Override
    protected void onTopGuideChanged(View view, Dict topData) {
        // Default: shown only at top position 0. Every known id below overrides this, so it only
        // holds for the default branch.
        setBottomGuideVisible(mTopGuidePosition == 0);
        switch (topData.getDictId()) {
            case SUPERVISION_TASK:
                setBottomGuideVisible(true);
                // Bottom entries are found by view tag 0 and 1, not by Dict id. The task case
                // restores the now/history labels that the register case may have replaced.
                TextView ivNow = (TextView)mBottomGuideLiner.findViewWithTag(0);
                ivNow.setText(getString(R.string.guide_task_now));

                TextView tvHistory = (TextView)mBottomGuideLiner.findViewWithTag(1);
                tvHistory.setText(getString(R.string.guide_task_history));

                setRigtBtnSrcId(R.mipmap.barbtn_arrange);
                setRightBtnVisibility(SessionProxy.hasOperatePermission(PermissionV2.ARRANGE_TASK) ? View.VISIBLE : View.GONE);
                break;
            case SUPERVISION_AGENCY:
                setBottomGuideVisible(false);
                // Enterprise tab uses an add icon gated by the AGENCY_MODIFY permission bit rather
                // than the operate permission the task tab checks.
                setRigtBtnSrcId(R.mipmap.barbtn_add);
                setRightBtnVisibility(SessionProxy.hasPermission(Constant.PermissionBit.AGENCY_MODIFY) ? View.VISIBLE : View.GONE);
                break;
            case SUPERVISION_REGISTER:
                setBottomGuideVisible(true);
                TextView tvNow = (TextView)mBottomGuideLiner.findViewWithTag(0);
                tvNow.setText(getString(R.string.supervision_register_now));

                TextView tvHis = (TextView)mBottomGuideLiner.findViewWithTag(1);
                tvHis.setText(getString(R.string.supervision_register_history));

                // Register and punish have no right-button action, so the button is hidden and
                // onRightBtnClick ignores them.
                setRightBtnVisibility(View.GONE);
                break;
            case SUPERVISION_PUNISH:
                setBottomGuideVisible(false);

                setRightBtnVisibility(View.GONE);
                break;
            default:
                setRightBtnVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onBottomGuideChangeRefreshPosition() {
        setUnLoaded(0);
        setUnLoaded(2);
    }

    @Override
    protected void onClearData4Content(View view, boolean bottomChanged) {
        // Content is cleared only on a bottom-tab change; a top-tab switch keeps what was already
        // loaded.
        if (bottomChanged) {
            super.onClearData4Content(view, bottomChanged);
        }
    }

    @Override
    protected void onRightBtnClick(View view) {
        switch (getCurrentTopDict().getDictId()) {
            case SUPERVISION_TASK:
                this.startActivity(new Intent(this, MakeTaskAty.class));
                break;
            case SUPERVISION_AGENCY:
                // Opens the agency detail screen for a new entry (true, null). Only onDataAdd
                // reloads the list; onDataChanged does nothing, so edits there do not refresh it.
                DtlAgencyAty.start(this, true, null, new DtlAbsTransferAty.OnDtlDataChangeListener<Agency>() {
                    @Override
                    public void onDataChanged(Agency agency) {}

                    @Override
                    public void onDataAdd(Agency agency) {
                        ListSupervisionAty.this.getCurrentAdapter().refresh();   //新增单位后，刷新界面
                    }
                }, DtlAgencyAty.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSearchBtnClick(View view) {
        // A fresh adapter is built for the search screen. The task case uses the two-argument
        // constructor, unlike onRequestAdapter, and the last three tabs share the enterprise hint.
        // An unknown id leaves adapter null and no search starts.
        ListAbsViewHolderAdapter adapter = null;
        String hint = null;
        switch (getCurrentTopDict().getDictId()) {
            case SUPERVISION_TASK:
                adapter = new ListMeshTaskAdapter(this, this);
                hint = getString(R.string.search_hint_mesh_task);
                break;
            case SUPERVISION_AGENCY:
                adapter = new ListSupervisionEnterpriseAdapter(this, this);
                hint = getString(R.string.search_hint_mesh_enterprise);
                break;
            case SUPERVISION_REGISTER:
                adapter = new ListRegisterAdapter(this, this);
                hint = getString(R.string.search_hint_mesh_enterprise);
                break;
            case SUPERVISION_PUNISH:
                adapter = new ListPunishAdapter(this, this);
                hint = getString(R.string.search_hint_mesh_enterprise);
                break;
            default:
                break;
        }
        if (adapter != null) {
            SearchAty.search(this, getCurrentTopDict().getDictName(), hint, adapter);
        }
    }
}
