/*
 * Settings screen that shows the logged-in user's name, account, signature, mobile and agency, and
 * routes taps on its rows to other screens. onCreate wires the views and loads the user from
 * DtlUserPresenter. It hides the agency and user management rows unless the session holds the
 * matching read or modify permission, and the click handler checks those permissions again before
 * opening the list screens. The save button stores the signature field's text as a server address
 * when it looks like a dotted IPv4 address with an optional port. Logout, once confirmed, opens
 * the login screen, logs out, notifies every listener in the static list and then empties it.
 */
package com.ixnomex.baseifire.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.DtlUserPresenter;
import com.ixnomex.baseifire.presenter.LogoutPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.commom.MyShared;
import com.ixnomex.module.login.LoginAty;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.User;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.StringUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// 系统设置子模块
public class SetAty  extends BaseActivity{

    public interface OnUserLogoutListener{
        void onLogout();
    }

    /**
     * Shared by all instances. Listeners stay registered until they are removed or a logout clears
     * the list.
     */
    public static List<OnUserLogoutListener> mListeners = new ArrayList<>();

    /**
     * contains uses equals, so adding the same listener twice leaves one entry, which is called
     * once per logout.
     */
    public static void addLogoutListener(OnUserLogoutListener listener){
        if (!mListeners.contains(listener)){
            mListeners.add(listener);
        }
    }

    public static void removeLogoutListener(OnUserLogoutListener listener){
        mListeners.remove(listener);
    }

    private TextView mUserName;
    private TextView mUserAccount;
    private View mItemsLayout;
    private View mAgencyNameLayout;
    private View mPswdLayout;
    private View mWarnLayout;
    private View mAboutLayout;
    private View mLogoutLayout;
    private View mAgencyLayout;
    private View mUserLayout;

    private EditText mSignEdit;
    private TextView mMobileEdit;
    private TextView mAgencyName;

    private User mUser;
    private DtlUserPresenter mLoginUserPresenter;


    protected OnGetDataListener<User> downloadListener = new OnGetDataListener<User>() {
        @Override
        public void onSuccess(String msg, User model) {
        }
    };

    protected OnGetDataListener<Long> uploadListener = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String msg, Long result) {
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // One listener serves every row, so the branch is chosen by comparing the clicked view
            // with each stored row view.
            if (view.equals(mAgencyNameLayout)){
                // 注册用户不打开单位详情
                if (!SessionProxy.getInstance().isRegisterUser()) {
                    // Builds an Agency from the logged-in user's agency id and name to open the
                    // agency detail screen.
                    User user = mLoginUserPresenter.getLoginUser();
                    Agency agency = new Agency();
                    agency.setAgencyId(user.getAgencyId());
                    agency.setAgencyName(user.getAgencyName());
                    DtlAgencyAty.start(SetAty.this, false, agency, null, DtlAgencyAty.class);
                }
            }else if (view.equals(mPswdLayout)){
                Intent intent = new Intent(SetAty.this, SetPasswordAty.class);
                // Passes the account under "KEY_USER_ACCOUNT" with no verify code extra, which
                // makes SetPasswordAty open in modify mode with the old password required.
                intent.putExtra("KEY_USER_ACCOUNT", mLoginUserPresenter.getLoginUser().getUserAccount());
                startActivity(intent);
            }else if (view.equals(mWarnLayout)){
                Intent intent = new Intent(SetAty.this, SoundAty.class);
                startActivity(intent);
            }else if (view.equals(mAboutLayout)){
                Intent intent = new Intent(SetAty.this, AboutAty.class);
                startActivity(intent);
            }else if (view.equals(mAgencyLayout)){
                // Checks permission again at click time, using the same rule that decides the
                // row's visibility in onCreate.
                if (SessionProxy.hasPermission(Constant.PermissionBit.AGENCY_READ)
                        || SessionProxy.hasPermission(Constant.PermissionBit.AGENCY_MODIFY)) {
                    Intent intent = new Intent(SetAty.this, ListAgencyAty.class);
                    startActivity(intent);
                }
            }else if (view.equals(mUserLayout)){
                if (SessionProxy.hasPermission(Constant.PermissionBit.USER_MODIFY)
                        || SessionProxy.hasPermission(Constant.PermissionBit.USER_READ)) {
                    Intent intent = new Intent(SetAty.this, ListUserAty.class);
                    startActivity(intent);
                }
            }else if (view.equals(mLogoutLayout)){
                // Logout runs only on confirm; cancel and dismiss leave the session as it is.
                showDailog(getString(R.string.set_logout), null, new DialogHelper.DialogListener() {
                    @Override
                    public void onDialogConfirm() {
                        executeLogout();
                    }

                    @Override
                    public void onDialogCancel() {
                        // pass
                    }

                    @Override
                    public void onDialogDismiss() {
                        // pass
                    }
                });

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_set);

        mUserName = (TextView) findViewById(R.id.set_user_name);
        mUserAccount = (TextView) findViewById(R.id.set_user_account);
        mItemsLayout = findViewById(R.id.set_layout_items);
        mSignEdit = (EditText) findViewById(R.id.set_edit_sign);
        mMobileEdit = (TextView) findViewById(R.id.set_text_mobile);
        mAgencyName = (TextView) findViewById(R.id.set_text_agency);
        mAgencyNameLayout = findViewById(R.id.set_layout_agency_name);
        mPswdLayout = findViewById(R.id.set_layout_pwsd);
        mWarnLayout = findViewById(R.id.set_layout_warn);
        mAboutLayout = findViewById(R.id.set_layout_about);
        mAgencyLayout = findViewById(R.id.set_layout_agency);
        mUserLayout = findViewById(R.id.set_layout_user);
        mLogoutLayout = findViewById(R.id.set_layout_logout);
        // The agency and user rows get this listener further down, and only when they stay
        // visible.
        mAgencyNameLayout.setOnClickListener(mOnClickListener);
        mPswdLayout.setOnClickListener(mOnClickListener);
        mWarnLayout.setOnClickListener(mOnClickListener);
        mAboutLayout.setOnClickListener(mOnClickListener);
        mLogoutLayout.setOnClickListener(mOnClickListener);

        mLoginUserPresenter = new DtlUserPresenter(this, this, downloadListener, uploadListener);

        // updateUser ignores null, so with no logged-in user the fields keep their layout text.
        updateUser(mLoginUserPresenter.getLoginUser());

        // 根据当前部门是否为叶子节点、是否为企业及当前用户的权限，决定是否隐藏"辖区管理"
        boolean hasAgencyReadPermission = SessionProxy.hasPermission(Constant.PermissionBit.AGENCY_READ);
        boolean hasAgencyModifyPermission = SessionProxy.hasPermission(Constant.PermissionBit.AGENCY_MODIFY);
        boolean hasAgencyPermission = hasAgencyReadPermission || hasAgencyModifyPermission;
        // The row is hidden when neither agency permission is held, or when the current agency is
        // both a leaf and an enterprise. For example, a user with read permission at a leaf
        // enterprise agency still does not see it.
        if (!hasAgencyPermission || (SessionProxy.getInstance().isLeafAgency() && SessionProxy.getInstance().isEnterprise())) {
            mAgencyLayout.setVisibility(View.GONE);
        }else {
            mAgencyLayout.setOnClickListener(mOnClickListener);
        }
        // 有“用户修改”或“用户查询”权限时才显示
        boolean hasUserReadPermission = SessionProxy.hasPermission(Constant.PermissionBit.USER_READ);
        boolean hasUserModifyPermission = SessionProxy.hasPermission(Constant.PermissionBit.USER_MODIFY);
        boolean hasUserPermission = hasUserReadPermission || hasUserModifyPermission;
        if (!hasUserPermission) {
            mUserLayout.setVisibility(View.GONE);
        } else {
            mUserLayout.setOnClickListener(mOnClickListener);
        }

        // Shows the save icon on the right button; tapping it runs onRightBtnClick.
        setRigtBtnSrcId(R.mipmap.barbtn_save);
        setRightBtnVisibility(View.VISIBLE);
    }

    @Override
    protected void onRightBtnClick(View view) {
        // Hides the keyboard and moves focus to the items layout so the edit field loses focus
        // before its text is read.
        CommUtil.hideKeyboard(view);
        mItemsLayout.requestFocus();

        // 配置服务器地址
        String address = mSignEdit.getText().toString();
        String regex = "\\d+\\.\\d+\\.\\d+\\.\\d+(:\\d+)?";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(address);
        if (matcher.matches()){
            MyShared.saveString("KEY_CONFIGURE_SERVER_ADDR", address);
            ToastUtil.showToast(this, "set " + address);
        }

    }

    private void updateUser(User user){
        if (user != null){
            mUser = user;

            mUserName.setText(user.getName());
            mUserAccount.setText(user.getUserAccount());
            mSignEdit.setText(user.getSignature());
            mMobileEdit.setText(StringUtil.protectPhoneNumber(user.getMobile()));
            mAgencyName.setText(user.getAgencyName() + " - " + user.getUserTypeName());
        }
    }

    private void executeLogout() {

        // Starts the login screen with the logout action first, then runs the presenter's logout.
        Intent intent = new Intent(this, LoginAty.class);
        intent.setAction("ACTION_SESSION_LOGOUT");
        startActivity(intent);

        LogoutPresenter presenter = new LogoutPresenter(this, null, null);
        presenter.logout();

        // 通知登出监听者，遍历副本以免回调中修改列表
        if (!mListeners.isEmpty()){
            OnUserLogoutListener[] copy = new OnUserLogoutListener[mListeners.size()];
            mListeners.toArray(copy);
            for (OnUserLogoutListener listener : copy){
                listener.onLogout();
            }
        }

        // Clears the list after notifying, so each listener is called at most once per logout and
        // must register again to hear the next one.
        mListeners.clear();
    }
}
