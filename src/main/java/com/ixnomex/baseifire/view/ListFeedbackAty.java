/*
 * Shows feedback lists under one or two top tabs and lets the user post a new question from a
 * footer on the "mine" tab. getTopGuide builds the tabs: id 2 for the branch list, only when the
 * session agency is not a leaf, and id 1 for the user's own list. onRequestAdapter gives each tab
 * an adapter keyed by that id. setBottom adds the question box only to tab 1, and its button sends
 * the text through mPresenter; a successful send reaches feedbackCallback, which refreshes tab 1
 * so the new entry appears.
 */
package com.ixnomex.baseifire.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.AddFeedbackPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.adapter.ListFeedbackAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.Feedback;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.CommUtil;

import java.util.ArrayList;
import java.util.List;

public class ListFeedbackAty extends ListMultiAbsAty<Feedback> {
    private AddFeedbackPresenter mPresenter;
    /**
     * Runs after the presenter reports a successful add. Only the id-1 tab is refreshed, because
     * that is the tab that posts are made from.
     */
    private OnGetDataListener<Long> feedbackCallback = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String msg, Long obj) {
            refreshDict(1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.block_feedback));
        setParentBackgroundColor(Color.WHITE);
        setRightBtnVisibility(View.GONE);
        // Takes feedbackCallback, so every successful add leads to a refresh of tab 1.
        mPresenter = new AddFeedbackPresenter(this, this, feedbackCallback, 0, 1);
    }

    @Override
    protected boolean hasAddPermission() {
        return isEnableModify;
    }

    @Override
    protected void onListViewPrepare(ListViewExt listView) {
        super.onListViewPrepare(listView);
        listView.setDividerHeight(0);
    }

    @Override
    protected void setBottom(ListMultiAbsAty<Feedback>.ListViewWrapper wrapper, Dict dict) {
        super.setBottom(wrapper, dict);
        // Only the tab with id 1 gets the question footer. For the branch tab, id 2, the footer
        // stays as the base class left it.
        if (dict.getDictId() == 1) {
            View question = getLayoutInflater().inflate(R.layout.aty_question, null);
            wrapper.footerLayout.addView(question, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            final EditText editText = (EditText) question.findViewById(R.id.edt_question);
            TextView btnUpdate = (TextView) question.findViewById(R.id.btn_update);
            btnUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is read and trimmed before the field is cleared, so the typed text
                    // is what gets sent; for example "  help " becomes "help".
                    String text = editText.getText().toString().trim();
                    mPresenter.setContent(text);
                    mPresenter.add();
                    CommUtil.hideKeyboard(editText);
                    editText.setText("");
                }
            });
            wrapper.footerLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected ListAbsAdapter<Feedback> onRequestAdapter(Dict topDict, Dict bottomDict) {
        // bottomDict is not used. The adapter learns which tab it serves from topDict's id, 1 or
        // 2.
        return new ListFeedbackAdapter(this, this, topDict.getDictId());
    }

    @Override
    protected void onRightBtnClick(View rightView) {
        startActivity(new Intent(this, AddFeedbackAty.class));
    }

    @Override
    protected List<Dict> getTopGuide() {
        ArrayList<Dict> tab = new ArrayList<>();
        Dict feedbackDict = new Dict();
        // For a non-leaf agency a fresh Dict is made after the branch tab is added; otherwise the
        // setters below would overwrite the entry already in the list.
        if (!SessionProxy.getInstance().isLeafAgency()) {
            feedbackDict.setDictId(2);
            feedbackDict.setDictName(getString(R.string.guide_feedback_branch));
            tab.add(feedbackDict);
            feedbackDict = new Dict();
        }
        feedbackDict.setDictId(1);
        feedbackDict.setDictName(getString(R.string.guide_feedback_mine));
        tab.add(feedbackDict);
        return tab;
    }

    @Override
    protected List<Dict> getBottomGuide() {
        // Returns null, so no bottom guide list is supplied by this screen.
        return null;
    }

    @Override
    protected int getTopInitPos() {
        // Index 0 is the first entry from getTopGuide: the branch tab for a non-leaf agency and
        // the mine tab for a leaf agency.
        return 0;
    }

    @Override
    protected int getBottomInitPos() {
        return 0;
    }
}
