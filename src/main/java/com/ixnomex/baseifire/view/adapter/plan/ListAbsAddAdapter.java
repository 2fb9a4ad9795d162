/*
 * Base adapter for selectable lists where some rows are fixed by a list of models supplied from
 * outside. Subclasses sort each row into a code through isExternalSelectModel. autoSelectData
 * passes only SELECT_ENABLE rows on to the parent's automatic selection, and ViewHolder.updateView
 * uses the same code to lock a row's checkbox as checked or unchecked. Each row shows an icon and
 * a name from subclass hooks, plus a property text when mEnableProperty is set. The external list
 * is kept by reference, so the caller and this adapter share and mutate the same list.
 */
package com.ixnomex.baseifire.view.adapter.plan;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.adapter.ListAbsSelectAdapter;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public abstract class ListAbsAddAdapter<T> extends ListAbsSelectAdapter<T> {

    /**
     * Codes returned by isExternalSelectModel; only SELECT_ENABLE lets a row be auto-selected or
     * toggled by the user.
     */
    public static final int SELECT_ENABLE = 0x00;
    public static final int SELECT_ADD_NOT_ENABLE = 0x01;
    public static final int SELECT_DEL_NOT_ENABLE = 0x02;

    /**
     * Starts false in the constructor; while false, updateView blanks the property text on every
     * bind.
     */
    protected boolean mEnableProperty;
    /**
     * Models chosen elsewhere. It may be null, which the two subclasses in this package treat the
     * same as an empty list.
     */
    protected List<T> mExtenalSelectedModel;

    public ListAbsAddAdapter(Context context, OnLoadDataListener listener) {
        super(context, listener);
        mEnableProperty = false;
    }

    public void setProperty(boolean property) {
        this.mEnableProperty = property;
    }

    /**
     * The first call adopts the passed list object itself, even if it is null or empty. Later
     * calls append into the held list, so the caller's first list is mutated. Example: add([a])
     * then add([b]) leaves that first list as [a, b]. Null or empty input after the first call is
     * ignored.
     */
    public void addExternalSelectedModel(List<T> modelList) {
        if (mExtenalSelectedModel == null) {
            mExtenalSelectedModel = modelList;
        } else {
            if (modelList == null || modelList.isEmpty()) {
                return;
            }
            for (T model : modelList) {
                mExtenalSelectedModel.add(model);
            }
        }
    }

    /**
     * Replaces the held list outright; passing null makes every row SELECT_ENABLE again in both
     * subclasses below.
     */
    public void setExternalSelectedModel(List<T> modelList) {
        this.mExtenalSelectedModel = modelList;
    }

    public List<T> getEernalSelectedModel() {
        return mExtenalSelectedModel;
    }

    @Override
    protected void autoSelectData(T data) {
        int flag = isExternalSelectModel(data);
        if (flag == SELECT_ENABLE) {
            super.autoSelectData(data);
        }
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_plan_com_select, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    protected int getBackground() {
        return mContext.getResources().getColor(R.color.translucent);
    }

    protected int getSelectIcon() {
        return R.drawable.selector_checkbox_select;
    }

    /**
     * Drawable resource id, set as the icon's background on every bind.
     */
    protected abstract int getModelIcon(T data);

    protected abstract String getName(T data);

    /**
     * Defaults to null; it is shown only while mEnableProperty is true.
     */
    protected String getProperty(T data) {
        return null;
    }

    /**
     * 是否为其它添加的对象
     * 1 是不可选择添加的对象,2 是不可选择删除的对象 0 是可选的对象
     */
    protected abstract int isExternalSelectModel(T data);

    /**
     * Receives the row's model and its holder when the row is clicked.
     */
    protected abstract void getOnItemClick(T data, DtlAbsTransferAty.OnDtlDataChangeListener<T> listener);

    /**
     * Holds one row. onItemSelect returns whether the checkbox is enabled, so a locked row keeps
     * the checked state set in updateView.
     */
    protected class ViewHolder extends AbsSelectViewHolder {

        ImageView commentIcon;
        ImageView selection;
        TextView property;
        TextView name;

        @Override
        protected void initView(View view) {
            commentIcon = (ImageView) view.findViewById(R.id.iv_plan_icon);
            selection = (ImageView) view.findViewById(R.id.iv_plan_selection);
            property = (TextView) view.findViewById(R.id.tv_plan_select_property);
            name = (TextView) view.findViewById(R.id.tv_plan_select_name);

            // Cleared once here. updateView sets it on every bind and clears it when
            // mEnableProperty is false.
            property.setText(null);
            // The background and checkbox drawable come from overridable hooks and are applied
            // once per inflated view, not on each bind.
            view.setBackgroundColor(getBackground());
            selection.setImageResource(getSelectIcon());
        }

        @Override
        protected void updateView(T data) {
            commentIcon.setBackgroundResource(getModelIcon(data));
            name.setText(getName(data));
            property.setText(mEnableProperty ? getProperty(data) : null);

            // SELECT_ADD_NOT_ENABLE shows a disabled, checked box and SELECT_DEL_NOT_ENABLE a
            // disabled, unchecked box. Any other code re-enables the box but does not reset its
            // checked state here.
            int flag = isExternalSelectModel(data);
            if (flag == SELECT_ADD_NOT_ENABLE) {
                selection.setEnabled(false);
                selection.setSelected(true);
            } else if (flag == SELECT_DEL_NOT_ENABLE) {
                selection.setEnabled(false);
                selection.setSelected(false);
            } else {
                selection.setEnabled(true);
            }
        }

        @Override
        public void onSelectionEnable(boolean enable) {
            // In selection mode the checkbox takes the icon's place; outside it, only the icon
            // shows.
            commentIcon.setVisibility(enable ? View.GONE : View.VISIBLE);
            selection.setVisibility(enable ? View.VISIBLE : View.GONE);
        }

        @Override
        protected void onItemClick(View view) {
            getOnItemClick(mData, this);
        }

        @Override
        protected boolean onItemSelect(boolean select) {
            // A disabled (locked) checkbox is left unchanged, and the returned flag tells the
            // caller whether the request took effect.
            if (selection.isEnabled()) {
                selection.setSelected(select);
            }
            return selection.isEnabled();
        }

    }
}
