/*
 * Binds TagUser items into the tagged-row layout, with the user's name as the main line, the
 * agency name as the secondary line, and the general-trade colour on the number badge.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.trade.ListTagUserPresenter;
import com.ixnomex.presenter.model.TagUser;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ListTagUserAdapter extends ListTagAbsAdapter<TagUser> {

    public ListTagUserAdapter(Context context, OnLoadDataListener loadDataListener) {
        super(context, loadDataListener);
        super.setPresenter(new ListTagUserPresenter(context, loadDataListener, this));
    }

    @Override
    protected boolean isSameId(TagUser tagUser, TagUser t) {
        return tagUser.getUserId() == t.getUserId();
    }

    /**
     * Casts the presenter installed by the constructor and passes the tag id string to it
     * unchanged.
     */
    public void setTags(String tagId) {
        ListTagUserPresenter presenter = (ListTagUserPresenter)super.getPresenter();
        presenter.setTagId(tagId);
    }

    @Override
    protected int getTagBackgroundColorId() {
        return R.color.bg_trade_general;
    }

    @Override
    protected boolean onGetUpdateInfo(TagUser data, TagInfo info) {
        info.name = data.getName();
        info.name_assist = data.getAgencyName();
        info.tags = data.getTags();
        // Always true, so every bind overwrites the row's text and tags.
        return true;
    }
}
