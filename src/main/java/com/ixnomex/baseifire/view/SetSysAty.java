package com.ixnomex.baseifire.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;

// 系统设置模块
public class SetSysAty extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_set_sys);

        setTitle(R.string.block_system);

        boolean adminForAgency = SessionProxy.hasPermission(4)
                || SessionProxy.hasPermission(8);
        View agencyBtn = findViewById(R.id.btn_sys_agency_mgr);
        agencyBtn.setEnabled(adminForAgency);
        
        boolean adminForUser = SessionProxy.hasPermission(512)
                || SessionProxy.hasPermission(256);
        findViewById(R.id.btn_sys_user_mgr)
                .setEnabled(adminForUser);
    }

    public void onItemClick(View view) {

        int id = view.getId();
        if (id == R.id.btn_sys_agency_mgr) {
            if (SessionProxy.hasPermission(4)
                    || SessionProxy.hasPermission(8)) {
                startActivity(new Intent(this, ListAgencyAty.class));
            }
        } else if (id == R.id.btn_sys_user_mgr) {
            if (SessionProxy.hasPermission(512)
                    || SessionProxy.hasPermission(256)) {
                Intent intent = new Intent(this, ListUserAty.class);
                startActivity(intent);
            }
        }
    }
}
