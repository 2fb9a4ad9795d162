/*
 * System settings menu with agency and user management buttons. onCreate enables each button only
 * when the session holds the read or modify permission for that area. onItemClick checks the same
 * permissions again before starting ListAgencyAty or ListUserAty, and ignores any other view id.
 */
package com.ixnomex.baseifire.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;

// 系统设置模块
public class SetSysAty extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_set_sys);

        setTitle(R.string.block_system);

        // Either the read or the modify permission is enough to enable agency management.
        boolean adminForAgency = SessionProxy.hasPermission(Constant.PermissionBit.AGENCY_READ)
                || SessionProxy.hasPermission(Constant.PermissionBit.AGENCY_MODIFY);
        View agencyBtn = findViewById(R.id.btn_sys_agency_mgr);
        agencyBtn.setEnabled(adminForAgency);
        
        boolean adminForUser = SessionProxy.hasPermission(Constant.PermissionBit.USER_MODIFY)
                || SessionProxy.hasPermission(Constant.PermissionBit.USER_READ);
        findViewById(R.id.btn_sys_user_mgr)
                .setEnabled(adminForUser);
    }

    public void onItemClick(View view) {

        int id = view.getId();
        // Dispatches on the clicked view's id; views with other ids fall through and nothing
        // happens.
        if (id == R.id.btn_sys_agency_mgr) {
            if (SessionProxy.hasPermission(Constant.PermissionBit.AGENCY_READ)
                    || SessionProxy.hasPermission(Constant.PermissionBit.AGENCY_MODIFY)) {
                startActivity(new Intent(this, ListAgencyAty.class));
            }
        } else if (id == R.id.btn_sys_user_mgr) {
            if (SessionProxy.hasPermission(Constant.PermissionBit.USER_MODIFY)
                    || SessionProxy.hasPermission(Constant.PermissionBit.USER_READ)) {
                Intent intent = new Intent(this, ListUserAty.class);
                startActivity(intent);
            }
        }
    }
}
