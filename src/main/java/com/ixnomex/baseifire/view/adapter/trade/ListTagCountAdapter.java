/*
 * Shows one row per tag with a running number, the tag name and counts of agencies and users,
 * loaded through a ListTagCountPresenter. Tapping the agency count opens ListTagAgencyAty and
 * tapping the user count opens ListTagUserAty, both for that tag. The row's tag id and name are
 * wrapped in a one-element tag list inside a TagAgency or TagUser model. That model is passed as
 * the input model of a ListTransfer titled with the tag name.
 */
package com.ixnomex.baseifire.view.adapter.trade;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.trade.ListTagCountPresenter;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.baseifire.view.aty.trade.ListTagAgencyAty;
import com.ixnomex.baseifire.view.aty.trade.ListTagUserAty;
import com.ixnomex.presenter.model.TagAgency;
import com.ixnomex.presenter.model.TagModel;
import com.ixnomex.presenter.model.TagUser;
import com.ixnomex.presenter.model.trade.TagCount;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.ArrayList;
import java.util.List;

public class ListTagCountAdapter extends ListAbsViewHolderAdapter<TagCount> {

    public ListTagCountAdapter(Context context, OnLoadDataListener listener) {
        super(context, listener);
        setPresenter(new ListTagCountPresenter(context, listener, this));
    }

    @Override
    protected boolean isSameId(TagCount data, TagCount d) {
        return false;
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_tag_count, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    private class ViewHolder extends AbsViewHolder {

        private TextView tvSequence, tvTag, tvEntCount, tvUserCount;

        @Override
        public void onClick(View view) {
            // Only the two count views have this listener, so any other view passes both branches
            // and nothing happens.
            if (view.equals(tvEntCount)) {
                TagAgency tagAgency = new TagAgency();
                // The target screen receives the tag as a single-item list set as the model's own
                // tags.
                List<TagModel> tags = new ArrayList<>();
                TagModel tagModel = new TagModel();
                tagModel.setTagId(mData.getTagId());
                tagModel.setTagName(mData.getTagName());
                tags.add(tagModel);
                tagAgency.setMyTags(tags);

                ListAbsAty.ListTransfer<TagAgency> transfer = new ListAbsAty.ListTransfer<>();
                transfer.inputModel = tagAgency;
                transfer.title = mData.getTagName();
                ListTagAgencyAty.start(mContext, transfer, ListTagAgencyAty.class);

            } else if (view.equals(tvUserCount)) {
                TagUser tagUser = new TagUser();
                List<TagModel> tags = new ArrayList<>();
                TagModel tagModel = new TagModel();
                tagModel.setTagId(mData.getTagId());
                tagModel.setTagName(mData.getTagName());
                tags.add(tagModel);
                tagUser.setMyTags(tags);

                ListAbsAty.ListTransfer<TagUser> transfer = new ListAbsAty.ListTransfer<>();
                transfer.inputModel = tagUser;
                transfer.title = mData.getTagName();
                ListTagUserAty.start(mContext, transfer, ListTagUserAty.class);

            }
        }

        @Override
        protected void initView(View view) {
            tvSequence = view.findViewById(R.id.tv_sequence);
            tvTag = view.findViewById(R.id.name);
            tvEntCount = view.findViewById(R.id.tv_ent_count);
            tvUserCount = view.findViewById(R.id.tv_user_count);

            // The sequence and tag name views get no listener; only the counts respond to taps.
            tvEntCount.setOnClickListener(this);
            tvUserCount.setOnClickListener(this);
        }

        @Override
        protected void update(TagCount data) {
            // Numbers go through Integer.toString because TextView.setText(int) would treat them
            // as string resource ids; the sequence is one-based, so position 0 shows 1.
            tvSequence.setText(Integer.toString(mPosition + 1));
            tvTag.setText(data.getTagName());
            tvEntCount.setText(Integer.toString(data.getAgencyCount()));
            tvUserCount.setText(Integer.toString(data.getUserCount()));
        }
    }
}
