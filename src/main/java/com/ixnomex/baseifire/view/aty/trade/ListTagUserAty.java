/*
 * Lists TagUser rows, narrowed to the tags of the input model when one was passed in.
 */
package com.ixnomex.baseifire.view.aty.trade;

import android.os.Bundle;

import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.adapter.ListTagUserAdapter;
import com.ixnomex.presenter.model.TagModel;
import com.ixnomex.presenter.model.TagUser;
import com.ixnomex.utils.StringUtil;

public class ListTagUserAty extends ListSingleAbsAty<TagUser> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListTagUserAdapter userAdapter = new ListTagUserAdapter(this,this);
        if (mInputTModel!=null){
            // The input model's tags are reduced to their numeric ids as strings and merged by
            // StringUtil.mergeItems into one value for the adapter. Without an input model, no
            // tags are set.
            userAdapter.setTags(StringUtil.mergeItems(mInputTModel.getMyTags(), new StringUtil.IStringPicker<TagModel>() {
                @Override
                public String getString(TagModel model) {
                    return Long.toString(model.getTagId());
                }
            }));
        }
        setAdapter(userAdapter);
    }
}
