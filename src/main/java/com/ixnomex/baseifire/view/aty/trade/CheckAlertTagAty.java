/*
 * Shows the check record detail layout in a window stretched to full screen width with its height
 * wrapping the content, and hides the left title button.
 */
package com.ixnomex.baseifire.view.aty.trade;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.presenter.model.TagModel;

import java.util.List;

public class CheckAlertTagAty extends BaseActivity implements View.OnClickListener {


    private LinearLayout                  mAttach;
    private Button                        mBtnClose;
    private List<TagModel>                mData;
    @Override
    protected int getStatusBarColor() {
        // Overrides the base activity's status bar colour with 0.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_check_record_dtl);
        // Runs after setContentView so the layout change applies to the inflated window.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        initial();

        dealData();

        this.setLeftBtnVisibility(View.GONE);
    }

    private void initial() {

    }

    private void dealData() {

    }

    @Override
    public void onClick(View v) {

    }
}
