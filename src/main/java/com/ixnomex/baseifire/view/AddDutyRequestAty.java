/*
 * Builds a duty request from typed content and one or more agencies, and the save button hands
 * both to AddDutyRequestPresenter. Each agency picked in SelAgencyAty is kept once in
 * mSelectAgencys and appended to the label. The comma-joined id list is then pushed to the
 * presenter with request type 3. When the presenter reports success through dutyCallback, its
 * message is shown and the screen closes.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.AddDutyRequestPresenter;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 发出一起值班请求
 */
public class AddDutyRequestAty extends BaseActivity {

    private EditText mEditText;
    private TextView mAgencySelect;
    private AddDutyRequestPresenter mPresenter;
    /**
     * Selected agencies in pick order, and addAgency keeps their ids unique.
     */
    private ArrayList<Agency> mSelectAgencys = new ArrayList<>();

    private OnGetDataListener<Long> dutyCallback = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String msg, Long agencyId) {
            showError(msg, -100);
            finish();
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_duty_request);

        mEditText = (EditText) findViewById(R.id.edit_duty_request);
        mAgencySelect = (TextView) findViewById(R.id.text_duty_request);
        mAgencySelect.setOnClickListener(mOnClickListener);

        setRigtBtnSrcId(R.mipmap.barbtn_save);
        setRightBtnVisibility(View.VISIBLE);
        setTitle(getString(R.string.add_duty_request));


        mPresenter = new AddDutyRequestPresenter(this, this, dutyCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRightBtnClick(View v) {
        mPresenter.setContent(mEditText.getText().toString());
        // A false return from add shows the empty-input toast. On true, the outcome arrives later
        // through dutyCallback.
        if(!mPresenter.add()) {
            ToastUtil.showToast(this, R.string.err_input_emtpy);
        }
    }

    /**
     * Returns false and changes nothing when an agency with the same id is already selected.
     * Otherwise it stores the agency, appends its name and a newline to the label, and resets the
     * presenter's custom agency list to every id chosen so far.
     */
    private boolean addAgency(Agency newAgency) {
        if(!mSelectAgencys.isEmpty()) {
            for(Agency agency : mSelectAgencys) {
                if(agency.getAgencyId() == newAgency.getAgencyId()) return false;    //已添加返回
            }
        }

        mSelectAgencys.add(newAgency);
        mAgencySelect.append(newAgency.getAgencyName() + "\n");
        mPresenter.setRequestType(3);  //自定义
        mPresenter.setCustomAgency(getAgencyIds());

        return true;
    }

    /**
     * Joins ids with commas and drops the trailing one, so ids 4 and 9 give "4,9". It is only
     * called right after an add, so the list is never empty here, and on an empty list
     * substring(0, -1) would throw.
     */
    private String getAgencyIds() {
        StringBuilder ids = new StringBuilder();
        for(Agency agency : mSelectAgencys) {
            ids.append(agency.getAgencyId() + ",");
        }

        return ids.substring(0, ids.length() - 1);  //去除最后一个","
    }

    /*******************************************  自定义Activity样式  ******************************************************/
    @Override
    protected int customTheme() {
        return R.style.AppTheme_show_keyboard;
    }

    /**
     * Each tap on the agency label opens SelAgencyAty, and every returned agency goes through
     * addAgency, so repeated picks are dropped.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SelAgencyAty.start(AddDutyRequestAty.this, new ListAbsAty.OnListSelectListener<Agency>() {
                @Override
                public void onListSelect(Agency info) {
                    addAgency(info);
                }
            }, SelAgencyAty.class, 1, 1);
        }
    };
}
