/*
 * Provides a menu screen with five entries. Law, training and query are disabled. The report and
 * knowledge entries both open ListNoticeAty: report with no extras, and knowledge with top-tab
 * position 1.
 */
package com.ixnomex.baseifire.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;

public class EducationAty extends BaseActivity implements View.OnClickListener {

    private TextView mLaw;
    private TextView mReport;
    private TextView mKnowledge;
    private TextView mTrain;
    private TextView mQuery;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_education);
        setTitle(getString(R.string.block_publicity_education));

        findView();
        initView();
    }

    private void findView() {
        mLaw = (TextView) findViewById(R.id.education_iv_law);
        mReport = (TextView) findViewById(R.id.education_iv_report);
        mKnowledge = (TextView) findViewById(R.id.education_iv_knowledge);
        mTrain = (TextView) findViewById(R.id.education_iv_train);
        mQuery = (TextView) findViewById(R.id.education_iv_query);

    }

    private void initView() {
        // These three entries are disabled but still get the listener. The switch in onClick has
        // no case for them.
        mLaw.setEnabled(false);
        mTrain.setEnabled(false);
        mQuery.setEnabled(false);

        mLaw.setOnClickListener(this);
        mReport.setOnClickListener(this);
        mKnowledge.setOnClickListener(this);
        mTrain.setOnClickListener(this);
        mQuery.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.education_iv_report:
                startActivity(new Intent(this, ListNoticeAty.class));
                break;
            case R.id.education_iv_knowledge:
                Intent i = new Intent(this, ListNoticeAty.class);
                // Passes top-tab position 1 under "KEY_TOP_INIT_POSITION".
                // EnterpriseAlarmAnalyzeAty's getTopInitPos reads an extra of the same name.
                i.putExtra("KEY_TOP_INIT_POSITION", 1);
                startActivity(i);
                break;
            // Clicks with any other id do nothing.
            default:
                break;
        }
    }


}
