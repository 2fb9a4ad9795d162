/*
 * Shows what a scanned QR code refers to. ScanSituationHelper loads the entries for the code taken
 * from the intent's "qrCode" extra. If checkDefSkip accepts the loaded list, the screen closes at
 * once. Otherwise the filtered entries are turned into views and appended in order to llyt_pager.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnomex.baseifire.R;
import com.ixnomex.presenter.model.ScanSituationInfo;
import com.ixnomex.presenter.view.OnListDataSucListener;

import java.util.List;

/**
 * 扫码情况界面
 */

public class ScanSituationAty extends BaseActivity{

    @Override
    protected void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        setContentView(R.layout.aty_scan_situation);
        setTitle(R.string.block_richscan);

        LinearLayout pagerLayout = (LinearLayout) findViewById(R.id.llyt_pager);
        String qrCode = getIntent().getStringExtra("qrCode");
        final ScanSituationHelper helper = new ScanSituationHelper();
        helper.load(qrCode, this, this, new OnListDataSucListener<ScanSituationInfo>() {
            @Override
            public void onSuccess(String msg, List<ScanSituationInfo> tList, int totalCount) {
                // When checkDefSkip returns true, this screen finishes without building any views.
                if(helper.checkDefSkip(ScanSituationAty.this, ScanSituationAty.this, tList, qrCode)) {
                    finish();
                } else {
                    // Entries are filtered before view creation, so createGroupView only sees the
                    // cleaned list.
                    tList = helper.cleanUselessData(tList);
                    List<View> viewList = helper.createGroupView(ScanSituationAty.this, tList, qrCode);
                    // A null or empty view list leaves the pager layout empty.
                    if(viewList != null && !viewList.isEmpty()) {
                        for(View view : viewList) {
                           pagerLayout.addView(view);
                        }
                    }
                }
            }
        });

    }
}
