/*
 * Provides the user detail screen, used both to add and to view or edit users, on top of
 * DtlAbsLineAty's field-based detail views. onRequestInitModel picks the mode, creates
 * DtlUserPresenter, seeds the model and records its agency in mAgencyId. Picking an agency updates
 * mAgencyId, and the next user-type pick loads roles for that agency, so the agency choice narrows
 * the role list. Editing needs the modify permission and is blocked when the user is viewing their
 * own account. In add mode, a note about the default password is added below the fields.
 */
package com.ixnomex.baseifire.view;

import android.annotation.SuppressLint;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.DtlUserPresenter;
import com.ixnomex.baseifire.presenter.ListSubRolePresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.commom.DetailView;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.Role;
import com.ixnomex.presenter.model.User;
import com.ixnomex.presenter.view.OnListDataSucListener;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.StringUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.List;

public class DtlUserAty extends DtlAbsLineAty<User> {

    /**
     * These keys are compared case-insensitively with a detail view's configured field to decide
     * which picker to open.
     */
    private static final String SELECT_USER_TYEP_FIELD = "userTypeName";
    private static final String SELECT_AGNECY_FIELD = "agencyName";

    private LinearLayout mPwdLayout;
    private DtlUserPresenter mPresenter;
    /**
     * Set when the model is initialised and whenever an agency is picked, and read when loading
     * roles for the user-type field.
     */
    private long mAgencyId;

    private boolean isUserSelf = false;


    @Override
    protected boolean hasModifyPermission() {
        // All three conditions must hold, so even a user with the permission cannot modify their
        // own record here.
        return (SessionProxy.hasPermission(Constant.PermissionBit.USER_MODIFY)) && isEnableModify && !isUserSelf;
    }

    @Override
    protected void onRequestInitModel(boolean isAddModel, User inputModel, DtlAbsTransferAty.OnDtlDataChangeListener<User> dataChangeListener) {

        setTitle(getString(isAddModel ? R.string.add_user : R.string.detail_user));

        mPresenter = new DtlUserPresenter(this, this, downloadListener, uploadListener);
        setDtlPresenter(mPresenter);

        // Edit path, taken when there is an existing user and the screen is not in add mode.
        if (inputModel != null && !isAddModel) {
            mAgencyId = inputModel.getAgencyId();
            initModel(inputModel, new User(), false, dataChangeListener);
            long userId = SessionProxy.getInstance().getUserInfo().getUserId();
            // A logged-in user id of 0 never counts as the viewed user.
            isUserSelf = (userId != 0 && userId == inputModel.getUserId());
        } else {
            User model = new User();
            // Add mode starts from a blank user. Without input it takes the presenter's current
            // agency; with input it copies only the agency from that model.
            if (inputModel == null) {
                model.setAgencyId(mPresenter.getCurrentAgency().getAgencyId());
                model.setAgencyName(mPresenter.getCurrentAgency().getAgencyName());
            } else {
                model.setAgencyId(inputModel.getAgencyId());
                model.setAgencyName(inputModel.getAgencyName());
            }
            mAgencyId = model.getAgencyId();
            initModel(model, new User(), false, dataChangeListener);
        }
        showEditInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SelDictDialog.destroy(this);
    }

    @Override
    protected boolean checkEidtModel(User model) {
        // Rejects accounts shorter than four characters, so "abc" fails and "abcd" passes on to
        // the base checks.
        if (model.getUserAccount().length() < 4) {
            ToastUtil.showToast(this, R.string.err_user_account);
            return false;
        }
        return super.checkEidtModel(model);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCustomDetail(ViewGroup contentView, User detailModel) {
        // The note is built only in add mode and only once. The null check keeps repeated calls
        // from adding a second copy.
        if (mPwdLayout == null && isAddMode) {
            mPwdLayout = new LinearLayout(this);
            mPwdLayout.setOrientation(LinearLayout.HORIZONTAL);

            TextView tv = new TextView(this);
            tv.setText(getString(R.string.remark_def_user_password));
            tv.setTextColor(getResources().getColor(R.color.darkgray));
            int verticalPadding = DisplayUtil.dp2px(5);
            int horziontalPadding = DisplayUtil.dp2px(15);
            tv.setPadding(horziontalPadding, verticalPadding,
                    horziontalPadding, verticalPadding);

            mPwdLayout.addView(tv);
            contentView.addView(mPwdLayout);
        }
    }

    @Override
    public void onDetailViewContentClick(final DetailView detailView) {
        String field = detailView.getConfig().field;
        if (SELECT_AGNECY_FIELD.equalsIgnoreCase(field)) {
            // Opens the agency picker. The choice updates mAgencyId before the detail view shows
            // it, so later role lookups use the new agency.
            SelAgencyAty.start(this, new ListAbsAty.OnListSelectListener<Agency>() {
                @Override
                public void onListSelect(Agency model) {
                    LogUtil.logd("onAgencySelect " + model.getAgencyName());
                    mAgencyId = model.getAgencyId();
                    detailView.setContent(model, false, true);
                }
            }, SelAgencyAty.class, 1, 1);

        } else if (SELECT_USER_TYEP_FIELD.equalsIgnoreCase(field)) {
            // Loads roles for the agency in mAgencyId at the time of the click and lists them by
            // role name.
            ListSubRolePresenter presenter = new ListSubRolePresenter(this, this, new OnListDataSucListener<Role>() {
                @Override
                public void onSuccess(String str, List<Role> dataList, int requestCode) {
                    SelListDialog.start(DtlUserAty.this, detailView.getConfig().name, dataList, new StringUtil.IStringPicker<Role>() {
                        @Override
                        public String getString(Role role) {
                            return role.getRoleName();
                        }
                    }, new SelListDialog.OnListSelectListener<Role>() {
                        @Override
                        public void onListSelect(Role roleModel) {
                            LogUtil.logd("onListSelect " + roleModel);
                            // Wraps the chosen role as a Dict, using the role name and role id,
                            // before handing it to the detail view.
                            Dict model = new Dict();
                            model.setDictName(roleModel.getRoleName());
                            model.setDictId(roleModel.getRoleId());
                            detailView.setContent(model.getDictName(), model, true, true);
                        }
                    });
                }
            });
            presenter.setAgencyId(mAgencyId);
            presenter.start();
        }
    }

    @Override
    protected List<BaseActivity.Menu> onGetMenus() {
        // Returns null, which supplies no menus for this screen.
        return null;
    }

}
