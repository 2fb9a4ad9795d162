/*
 * Agency or enterprise picker built on the agency list, with search turned off. Argument 0 is the
 * select type (default 1) and decides the title, the agency type to load and which clicked items
 * are accepted; argument 1 decides whether adding is offered.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;

import com.ixnomex.baseifire.R;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.utils.ToastUtil;

/**
 * 机构选择类
 */
public class SelAgencyAty extends ListAgencyAty {
    public static final int DISABLE_ADD = 1;
    public static final int ENABLE_ADD = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSearchEnable(false); // 禁用搜索

        int selectType = getSelectType();
        if (selectType == 4) {
            setTitle(getString(R.string.select_agency));
        } else if (selectType == 8) {
            setTitle(getString(R.string.select_enterprise));
        }
    }

    @Override
    protected int getAgencyType() {
        // Type 4 asks for agency type 2 and type 8 for type 3, but both fall back to 1 when
        // mAgencyLoadType is 2; any other select type gets 1.
        int selectType = getSelectType();
        if (selectType == 4) {
            return mAgencyLoadType == 2 ? 1 : 2;
        } else if (selectType == 8) {
            return mAgencyLoadType == 2 ? 1 : 3;
        }
        return 1;
    }

    /**
     * 选择类型
     */
    protected int getSelectType() {
        return getArgument(0, 1);
    }

    @Override
    protected boolean hasAddPermission() {
        // Only ENABLE_ADD defers to the base permission check; the default 0 and DISABLE_ADD both
        // deny adding.
        if (getArgument(1, 0) == ENABLE_ADD) {
            return super.hasAddPermission();
        } else {
            return false;
        }
    }

    @Override
    protected void onItemClick(Agency data, DtlAbsTransferAty.OnDtlDataChangeListener<Agency> listener) {
        int selectType = getSelectType();
        // Without a listener, clicks do nothing. Type 1 accepts any item, type 4 only
        // non-enterprise items and type 8 only enterprise items; a rejected item shows an error
        // toast and the page stays open.
        if (mOnListSelectListener != null) {
            if (selectType == 1) {
                mOnListSelectListener.onListSelect(data);
                finish();
            } else if (selectType == 4) {
                if (!data.isEnterprise()) {
                    mOnListSelectListener.onListSelect(data);
                    finish();
                } else if (!data.isLeaf()) {
                    ToastUtil.showToast(this, R.string.err_select_agency);
                } else {
                    ToastUtil.showToast(this, R.string.err_select_agency);
                }
            } else if (selectType == 8) {
                if (data.isEnterprise()) {
                    mOnListSelectListener.onListSelect(data);
                    finish();
                } else if (!data.isLeaf()) {
                    ToastUtil.showToast(this, R.string.err_select_enterprise);
                } else {
                    ToastUtil.showToast(this, R.string.err_select_enterprise);
                }
            }
        }
    }

    @Override
    protected int getDisplayType() {
        return 1;
    }
}
