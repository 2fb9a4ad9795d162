/*
 * Supplies a shared row layout and view holder for selectable lists whose rows show a running
 * number, a name, a secondary line and one line of tags. Subclasses only decide how to fill a
 * TagInfo from an item and which background the number badge uses. The holder calls
 * onGetUpdateInfo on every bind and renders whatever it fills. Tapping the tag strip, or any tag
 * in it, opens TagDisplayDialog with the full tag list when the strip is limited, and destory
 * tears that dialog down for this context.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.aty.trade.TagDisplayDialog;
import com.ixnomex.baseifire.view.aty.trade.TagViewHolder;
import com.ixnomex.commom.TagLayout;
import com.ixnomex.presenter.model.TagModel;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.CommUtil;

import java.util.List;

/**
 * 含标签的标准化ViewHolder
 */
public abstract class ListTagAbsAdapter<T> extends ListAbsSelectAdapter<T> {

    public ListTagAbsAdapter(Context context, OnLoadDataListener loadDataListener) {
        super(context, loadDataListener);
    }

    /**
     * Each holder pairs with a view from onGetItemView, so both must agree on the item_agency_tag
     * ids looked up in initView.
     */
    @Override
    protected ListAbsViewHolderAdapter<T>.AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_agency_tag, null);
    }

    @Override
    public void destory() {
        // 清理弹窗
        TagDisplayDialog.destroy(mContext);
    }

    protected class ViewHolder extends AbsSelectViewHolder {

        protected ImageView icon;
        protected TextView sequence;
        protected TextView name;
        protected TextView name_assist;
        protected TagLayout tagLayout;

        /**
         * One TagInfo per holder, overwritten on every bind, so the dialog always shows the tags
         * of the row's current item.
         */
        private TagInfo info = new TagInfo();

        @Override
        protected void initView(View layout) {
            icon = (ImageView)layout.findViewById(R.id.iv_icon);
            sequence = (TextView)layout.findViewById(R.id.tv_sequence);
            name = (TextView)layout.findViewById(R.id.name);
            name_assist = (TextView)layout.findViewById(R.id.name_assist);
            tagLayout = (TagLayout)layout.findViewById(R.id.taglayout_agency_tag);
            tagLayout.setOnClickListener(mTagClickListener);
            tagLayout.setMaxLine(1);
            // The badge background comes from the subclass and is set once per inflated view, not
            // on each bind.
            sequence.setBackgroundResource(getTagBackgroundColorId());
        }

        @Override
        protected void updateView(T data) {
            // mPosition is zero-based, so the first row shows "1".
            sequence.setText(Integer.toString(mPosition+1));
            // If onGetUpdateInfo returns false, the name, secondary text and tags keep whatever
            // the recycled row showed before.
            if (onGetUpdateInfo(data, info)) {
                name.setText(info.name);
                name_assist.setText(info.name_assist);
                // Clearing first stops tags from a previous item piling up when the row is reused.
                tagLayout.removeAllViews();
                if (!CommUtil.isEmptyList(info.tags)) {
                    for (TagModel tag: info.tags) {
                        // Each tag view gets the same listener as the strip, so tapping a single
                        // tag also opens the full-list dialog.
                        TagViewHolder tagView = TagViewHolder.generateTagView(mContext, false, mTagClickListener, null);
                        tagView.textView.setText(tag.getTagName());
                        tagLayout.addView(tagView.layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                }
            }
        }

        @Override
        public void onSelectionEnable(boolean enable) {
            // In selection mode the row uses the plain corner background and shows the check icon;
            // otherwise it goes back to the pressable selector and hides the icon.
            mParent.setBackgroundResource(enable?R.drawable.bg_item_corner:R.drawable.selector_item_corner);
            icon.setVisibility(enable?View.VISIBLE:View.GONE);
        }

        @Override
        protected boolean onItemSelect(boolean selected) {
            // The icon's selected state shows whether this row is chosen.
            icon.setSelected(selected);
            return true;
        }

        @Override
        protected void onItemClick(View v) {
            if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(ListTagAbsAdapter.this, mData, this);
        }

        private View.OnClickListener mTagClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAllDialog();
            }
        };

        private void showAllDialog() {
            // Opens the dialog only when tagLayout.isLimited() is true and the item has tags;
            // otherwise the tap does nothing.
            if (tagLayout.isLimited() && !CommUtil.isEmptyList(info.tags)) {
                TagDisplayDialog.start(mContext, info.name, info.tags);
            }
        }
    }

    // 获取背景ID
    protected abstract int getTagBackgroundColorId();

    // 获取显示内容
    protected abstract boolean onGetUpdateInfo(T data, ListTagAbsAdapter<T>.TagInfo info);

    /**
     * Filled by onGetUpdateInfo; tags may be null or empty, in which case the strip stays empty.
     */
    protected class TagInfo {
        String name;
        String name_assist;
        List<TagModel> tags;
    }
}
