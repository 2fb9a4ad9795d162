/*
 * Lists dictionary entries as single text rows, optionally with a checkbox drawable for
 * multi-select. The full constructor chooses the presenter. When excludeEmpty is set it uses
 * ListDictSyncPresenter, which also receives the flag; otherwise it uses ListDictPresenter with
 * only the parent id, so a flag passed in that case is not used at construction. Checked state for
 * each row comes from the list given to setSelectDict.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListDictAbsPresenter;
import com.ixnomex.baseifire.presenter.ListDictPresenter;
import com.ixnomex.baseifire.presenter.ListDictSyncPresenter;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListDictAdapter extends ListAbsAdapter<Dict> {

    private ListDictAbsPresenter mPresenter;

    /**
     * Fixed at construction. getView depends on this, because a recycled row keeps the drawable it
     * was given when it was first inflated.
     */
    private boolean mIsMulti = false;

    // 已选数据
    private List<Dict> mSelectDict;

    public ListDictAdapter(Context context, OnLoadDataListener loadDataListener, Long dictPid) {
        // Single-select, with no flag, using ListDictPresenter.
        this(context, loadDataListener, dictPid, null, false, false);
    }

    public ListDictAdapter(Context context, OnLoadDataListener loadDataListener, Long dictPid, String dictFlag, boolean excludeEmpty) {
        this(context, loadDataListener, dictPid, dictFlag, excludeEmpty, false);
    }

    public ListDictAdapter(Context context, OnLoadDataListener loadDataListener, Long dictPid, String dictFlag, boolean excludeEmpty, boolean isMulti) {
        super(context, loadDataListener, 2);
        mIsMulti = isMulti;
        if (excludeEmpty) {
            mPresenter = new ListDictSyncPresenter(context, loadDataListener, this, dictPid, dictFlag);
        } else {
            mPresenter = new ListDictPresenter(context, loadDataListener, this, dictPid);
        }
        super.setPresenter(mPresenter);
    }

    public boolean setDictFlag(String dictFlag) {
        // Returns whatever the presenter's setFlag reports.
        return mPresenter.setFlag(dictFlag);
    }

    public void setSelectDict(List<Dict> selectDict) {
        mSelectDict = selectDict;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_dict, null);
            TextView textView = (TextView) convertView.findViewById(R.id.tv_dict_name);
            if (mIsMulti) {
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.selector_boxes_check);
                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are set from the drawable's minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView.setCompoundDrawables(drawable, null, null, null);
            }
            // The tag holds the TextView itself, not a holder object.
            convertView.setTag(textView);
        }
        Dict dict = getItem(position);
        ((TextView) convertView.getTag()).setText(dict.getDictName());

        if (mIsMulti) {
            if (mSelectDict != null) {
                // On every bind, the item's select flag is overwritten with its membership in the
                // selected list, which is decided by Dict equality. When no list has been set, the
                // item's own flag is used as it is.
                dict.setSelect(mSelectDict.contains(dict));
            }
            ((TextView) convertView.getTag()).setSelected(dict.isSelect());
        }

        return convertView;
    }
}
