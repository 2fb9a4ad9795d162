/*
 * Shows the detail of one duty request in two tabs, responded and unresponded. The inherited input
 * model, mInputTModel, supplies the duty id for each tab's adapter and the counts used to choose
 * the starting tab. Each adapter receives the duty id and its tab's dict id.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.adapter.ListDutyRequestDetailAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.mix.Duty;

import java.util.ArrayList;
import java.util.List;

public class ListDutyRequestDetailAty extends ListMultiAbsAty<Duty>
{
    /**
     * These ids are passed to ListDutyRequestDetailAdapter as the tab's dict id, and list order
     * makes responded index 0 and unresponded index 1.
     */
    private static final int RESPONSED = 1;
    private static final int UNRESPONSE = 2;

    private long mDutyId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.detail_duty));
        setParentBackgroundColor(0xFFFFFFFF);
    }

    @Override
    protected void onListViewPrepare(ListViewExt viewExt)
    {
        super.onListViewPrepare(viewExt);
    }

    @Override
    protected List<Dict> getTopGuide()
    {
        List<Dict> list = new ArrayList<>();

        Dict dict = new Dict();
        dict.setDictId(RESPONSED);
        dict.setDictName(getString(R.string.guide_duty_responsed));
        list.add(dict);

        dict = new Dict();
        dict.setDictId(UNRESPONSE);
        dict.setDictName(getString(R.string.guide_duty_unresponse));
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
        // Starts on the unresponded tab only when nothing has responded but something is waiting.
        // Counts 0 and 3 give 1; counts 2 and 5 give 0; a null model gives 0.
        if (mInputTModel != null && mInputTModel.getResponseCount() <= 0 && mInputTModel.getUnresponseCount() > 0)
        {
            return 1;
        }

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
        // Recomputed for each adapter request; it falls back to 0 when there is no input model.
        mDutyId = mInputTModel != null ? mInputTModel.getDutyId() : 0;

        ListAbsAdapter adapter = new ListDutyRequestDetailAdapter(this, this, mDutyId, topGuideDict.getDictId());

        return adapter;
    }
}
