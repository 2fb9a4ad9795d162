/*
 * Pages through check rule details, one page per id in the "checkRuleIds" intent extra. Each
 * page's ElementCheckRule is built on first request and cached by position. Its data is loaded
 * when that page is first shown, and the title tracks the position as "n/total".
 */
package com.ixnomex.baseifire.view.aty.check;

import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.GuideMultiAbsAty;
import com.ixnomex.baseifire.view.element.mesh.ElementCheckRule;
import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.Dict;

import java.util.ArrayList;
import java.util.List;

public class DtlCheckRuleAty extends GuideMultiAbsAty<View, BaseModel> {

    private ElementCheckRule[] mCheckRules;
    private long[] mRuleIds;
    private String[] mRuleNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mCheckRules is allocated in getTopGuide, and its length is the number of ids. With a
        // single rule the title has no counter.
        if(mCheckRules.length > 1){
            setTitle(getString(R.string.check_rule_detail) + " 1/" + mCheckRules.length);
        }else{
            setTitle(getString(R.string.check_rule_detail));
        }

        mTopGuideLiner.setVisibility(View.GONE);
    }

    @Override
    protected List<Dict> getTopGuide() {
        List<Dict> guideList = new ArrayList<>();
        mRuleIds = getIntent().getLongArrayExtra("checkRuleIds");
        mRuleNames = getIntent().getStringArrayExtra("checkRuleNames");
        // One cache slot per rule id, filled lazily by onRequestContentView.
        mCheckRules = new ElementCheckRule[mRuleIds.length];
        for(int i = 0; i < mRuleIds.length; i++){
            // Each guide's name holds its zero-based index as text, which onTopGuideChanged parses
            // back. Index 0 becomes "0" and shows as "1/3" when there are three rules.
            guideList.add(new Dict(mRuleIds[i], Integer.toString(i)));
        }

        return guideList;
    }

    @Override
    protected void onClearData4Content(View contentView, boolean resetUI) {

    }

    @Override
    protected View onRequestContentView(Dict topDict, Dict bottomDict) {
        // The first id matching the guide picks the cache slot. An id not in the list returns
        // null.
        for(int i = 0; i < mRuleIds.length; i++){
            if(topDict.getDictId() == mRuleIds[i]){
                if(mCheckRules[i] == null){
                    mCheckRules[i] = new ElementCheckRule(this, 0,this, mRuleIds[i]);
                }
                return mCheckRules[i].getElement();
            }
        }
        return null;
    }

    @Override
    protected void onFirstLoadData4Content(View contentView) {
        // Refreshes only the rule whose element is the content view being shown.
        for(int i = 0; i < mCheckRules.length; i ++){
            if(mCheckRules[i] != null && contentView == mCheckRules[i].getElement()){
                mCheckRules[i].refreshData();
            }
        }
    }

    @Override
    protected void onTopGuideChanged(View contentView, Dict topDict) {
        setTitle(getString(R.string.check_rule_detail) + " " + (Integer.valueOf(topDict.getDictName()) + 1) + "/" + mCheckRules.length);
    }

    @Override
    protected List<Dict> getBottomGuide() {
        return null;
    }

    @Override
    protected void onBottomGuideChanged(View contentView, Dict bottomDict) {

    }
}
