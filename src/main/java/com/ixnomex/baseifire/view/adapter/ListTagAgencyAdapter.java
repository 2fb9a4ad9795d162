/*
 * Binds TagAgency items into the tagged-row layout, with the agency name as the main line, its
 * address as the secondary line, and the regular-trade colour on the number badge. The constructor
 * installs a ListTagAgencyPresenter right after super, so getPresenter is ready for setTags.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.trade.ListTagAgencyPresenter;
import com.ixnomex.presenter.model.TagAgency;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ListTagAgencyAdapter extends ListTagAbsAdapter<TagAgency> {

    public ListTagAgencyAdapter(Context context, OnLoadDataListener loadDataListener) {
        super(context, loadDataListener);
        super.setPresenter(new ListTagAgencyPresenter(context, loadDataListener, this));
    }

    @Override
    protected boolean isSameId(TagAgency tagAgency, TagAgency t) {
        // Two rows are the same item when their agency ids are equal by ==.
        return tagAgency.getAgencyId() == t.getAgencyId();
    }

    public void setTags(String tagIds) {
        ListTagAgencyPresenter presenter = (ListTagAgencyPresenter)super.getPresenter();
        // The tag id string goes to the presenter unchanged.
        presenter.setTagId(tagIds);
    }

    @Override
    protected int getTagBackgroundColorId() {
        return R.color.bg_trade_regular;
    }

    @Override
    protected boolean onGetUpdateInfo(TagAgency data, TagInfo info) {
        info.name = data.getAgencyName();
        info.name_assist = data.getAddress();
        info.tags = data.getTags();
        return true;
    }
}
