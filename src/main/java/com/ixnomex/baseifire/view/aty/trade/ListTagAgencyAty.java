/*
 * Shows tag agencies in a single list through ListTagAgencyAdapter. When the base class supplies
 * an input model, that model's own tag ids are merged into one string and handed to the adapter
 * before it is set.
 */
package com.ixnomex.baseifire.view.aty.trade;

import android.os.Bundle;

import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.adapter.ListTagAgencyAdapter;
import com.ixnomex.presenter.model.TagAgency;
import com.ixnomex.presenter.model.TagModel;
import com.ixnomex.utils.StringUtil;

public class ListTagAgencyAty extends ListSingleAbsAty<TagAgency> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListTagAgencyAdapter adapter = new ListTagAgencyAdapter(this, this);
        if (mInputTModel != null) {
            // Each TagModel contributes its tagId as a decimal string; how the strings are joined
            // is up to StringUtil.mergeItems.
            adapter.setTags(StringUtil.mergeItems(mInputTModel.getMyTags(), new StringUtil.IStringPicker<TagModel>() {
                @Override
                public String getString(TagModel model) {
                    return Long.toString(model.getTagId());
                }
            }));
        }
        setAdapter(adapter);
    }

}
