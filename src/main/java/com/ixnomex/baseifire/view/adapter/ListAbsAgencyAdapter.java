/*
 * Base adapter for agency lists that adds hierarchy navigation on top of the selectable list
 * adapter. It hands agency type, load type, reset, branch and trunk calls to its own
 * ListAbsAgencyPresenter field. Rows inflate item_agency and are bound by AgencyViewHolder, which
 * picks an enterprise or agency icon and reports row clicks to the item-click listener. Two rows
 * count as the same agency when their agency ids match.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListAbsAgencyPresenter;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 机构列表的数据视图联动
 * 1.ui,逻辑模块的绑定
 * 2.ui，数据层的对象绑定
 * 3.ui 链接 逻辑模块数据层被触发响应，通知UI刷新
 *
 * @param <T> 机构的数据类型
 */
public abstract class ListAbsAgencyAdapter<T extends Agency>
        extends ListAbsSelectAdapter<T> {

    /**
     * This field is separate from the private presenter that the base class's setPresenter stores.
     * The methods in this class dereference it without a null check, so a subclass has to assign
     * it before they are called.
     */
    protected ListAbsAgencyPresenter<T> mPresenter;

    protected ListAbsAgencyAdapter(Context context, OnLoadDataListener listener, int... args) {
        super(context, listener, args);
    }

    /**
     * 设置抽象的分级
     *
     * @param agencyType 机构结构类型
     * @return 是否支持此参数类型查询and显示
     */
    public boolean setAgencyType(int agencyType) {
        return mPresenter.setAgencyType(agencyType);
    }

    /**
     * 设置当前机构的加载类型
     *
     * @param loadType 机构的加载类型
     * @return 是否支持此参数类型
     */
    public boolean setLoadType(int loadType) {
        return mPresenter.setLoadType(loadType);
    }

    /**
     * 重新返回当前机构的顶级
     */
    @Override
    public void resetAgency() {
        mPresenter.resetAgency();
    }

    /**
     * 作下层携带已选中机构的准备
     */
    public void branch(Agency selAgency) {
        mPresenter.branch(selAgency);
    }

    /**
     * 将父辈设置为最新机构
     */
    public boolean trunk() {
        return mPresenter.trunk();
    }

    /**
     * Argument 0 selects the display mode. Example: with no constructor arguments it returns
     * DISPLAY_TYPE_MANAGER, which is 2.
     */
    protected int getDisplayType() {
        return getArgument(0, DISPLAY_TYPE_MANAGER);
    }

    /**
     * Subclasses finish the binding; this holder looks up the shared row views and makes the
     * "more" button click into the holder.
     */
    public abstract class AgencyViewHolder extends AbsSelectViewHolder {
        protected ImageView more, detail;
        protected TextView name, name_assist, count;

        protected AgencyViewHolder() {
            super();
        }

        @Override
        protected void initView(View view) {
            detail = (ImageView) view.findViewById(R.id.detail);
            name = (TextView) view.findViewById(R.id.name);
            name_assist = (TextView) view.findViewById(R.id.name_assist);
            count = (TextView) view.findViewById(R.id.count);
            more = (ImageView) view.findViewById(R.id.more);
            more.setOnClickListener(this);
            //避免控件获得焦点
            more.setFocusable(false);
        }

        @Override
        protected void updateView(T t) {
            if (t.isEnterprise()) {
                //企业
                detail.setImageResource(R.mipmap.icon_enterprise);
            } else {
                detail.setImageResource(R.mipmap.icon_agency);
            }
        }

        @Override
        public void onItemClick(View itemView) {
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(ListAbsAgencyAdapter.this, mData, this);
        }
    }

    @Override
    public Agency getCurrentAgency() {
        return mPresenter.getCurrentAgency();
    }

    @Override
    protected boolean isSameId(T t1, T t2) {
        // Only the agency id decides identity; other fields may differ.
        return t1.getAgencyId() == t2.getAgencyId();
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_agency, null);
    }
}
