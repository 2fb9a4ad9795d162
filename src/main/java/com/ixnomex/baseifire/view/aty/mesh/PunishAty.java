/*
 * Collects a penalty for a task. The screen shows the task's checked items in an expandable list,
 * fed by an answer download when it opens. It also takes a penalty type picked from a dictionary
 * dialog, a money amount and a written reason. comfirm checks the inputs in a fixed order and
 * stops at the first failure with a toast. Only then does it submit through SuggestionPresenter,
 * whose callback hands the new id back to the caller and closes the screen.
 */
package com.ixnomex.baseifire.view.aty.mesh;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.mesh.SuggestionPresenter;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.SelDictDialog;
import com.ixnomex.baseifire.view.adapter.supervision.FormHiddenAdapter;
import com.ixnomex.baseifire.view.aty.supervision.ListHiddenAty;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.model.mix.InspectInfo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.StringUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.List;

public class PunishAty extends BaseActivity {
    /**
     * Intent extra keys read in onCreate and forwarded unchanged to ListHiddenAty, so both screens
     * work on the same form table.
     */
    public final static String TABLE_ID = "tableId";
    public final static String TABLE_VERSION = "tableVersion";

    FormHiddenAdapter mAdapter;
    /**
     * Read from the launching intent, each defaulting to 0 when missing; a 0 task id blocks
     * submission in comfirm.
     */
    protected long mTaskId;
    private long tableId;
    private long tableVersion;
    private EditText mEdtPunishType;
    private EditText mEdtPunishMoney;
    private EditText mSuggestion;
    private TextView mConfirmBtn;
    private ImageView mIvAdd;
    private ExpandableListView mLvProject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_add_punish);
        setTitle(R.string.supervision_add_punish);
        mTaskId = getIntent().getLongExtra("KEY_TASK_ID", 0);
        tableId = getIntent().getLongExtra(TABLE_ID, 0);
        tableVersion = getIntent().getLongExtra(TABLE_VERSION, 0);

        mIvAdd = (ImageView) findViewById(R.id.iv_add_project);
        mLvProject = (ExpandableListView) findViewById(R.id.list_project);
        mEdtPunishType = (EditText) findViewById(R.id.tv_punish_type);
        mEdtPunishMoney = (EditText) findViewById(R.id.tv_punish_money);
        mSuggestion = (EditText) findViewById(R.id.edt_punish_desc);
        mConfirmBtn = (TextView) findViewById(R.id.btn_com_operate);

        mIvAdd.setOnClickListener(clickListener);
        mEdtPunishType.setOnClickListener(clickListener);
        mConfirmBtn.setOnClickListener(clickListener);

        // The adapter gets the table id and version, binds to the expandable list and is then set
        // as its adapter.
        mAdapter = new FormHiddenAdapter(this, this, tableId, tableVersion, false, false, true, true);
        mAdapter.setListView(mLvProject);
        mLvProject.setAdapter(mAdapter);
        // Starts the answer download for this task; the result arrives in mInspectCallback, which
        // fills the adapter.
        new MeshPresenter.DownloadAnsPresenter(this, this, mInspectCallback, mTaskId, 2, 2).download();
    }

    @Override
    protected int customTheme() {
        return R.style.AppTheme_keyboard_overlay;//矫正键盘弹出location;
    }

    private OnGetDataListener<InspectInfo> mInspectCallback = new OnGetDataListener<InspectInfo>(){

        @Override
        public void onSuccess(String message, InspectInfo model) {
            // Clears the adapter before loading the downloaded answers and photos, then filters
            // the list by those same answers.
            mAdapter.clean();
            mAdapter.setAnswers(model.getAnswers(), model.getPhotos());
            mAdapter.setFilter(model.getAnswers());
        }
    };


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_com_operate:
                    comfirm();
                    break;
                case R.id.iv_add_project:
                    //添加隐患
                    Intent intent = new Intent(PunishAty.this, ListHiddenAty.class);
                    intent.putExtra("KEY_TASK_ID", mTaskId);
                    intent.putExtra(TABLE_ID, tableId);
                    intent.putExtra(TABLE_VERSION, tableVersion);
                    startActivity(intent);
                    break;
                case R.id.tv_punish_type:
                    //处罚类型
                    DictValue dictValue = SessionProxy.getDictValue();
                    // Falls back to 0 as the dictionary key for the dialog when the session holds
                    // no DictValue.
                    Long pType = dictValue == null ? 0 : dictValue.getVerdictTypeDictValue();
                    SelDictDialog.start(PunishAty.this, getString(R.string.supervision_punish_type), pType, new SelDictDialog.OnDictSelectListener() {
                        @Override
                        public void onDictSelect(Dict pDict) {
                            mEdtPunishType.setText(pDict.getDictName());
                            // The chosen Dict is kept in the view's tag so comfirm can read its
                            // id; until a pick is made the tag is null and comfirm rejects the
                            // form.
                            mEdtPunishType.setTag(pDict);
                        }
                    });
                    break;
            }
        }
    };

    /**
     * Checks task id, selected items, type, money and reason in that order; the first failure
     * shows a toast and returns, so nothing is submitted until all pass.
     */
    protected void comfirm() {
        //验证，提交，返回值
        if (mTaskId == 0) {
            ToastUtil.showToast(this, "unknow taskId");
            return;
        }
        List<Long> ids = mAdapter.getTitleIds();
        if (CommUtil.isEmptyList(ids)) {
            ToastUtil.showToast(this, getString(R.string.err_supervision_select_empty));
            return;
        }
        // Despite its name, time holds the selected title ids merged into one string, each id
        // written with toString, and is sent through setTime.
        String time = StringUtil.mergeItems(ids, new StringUtil.IStringPicker<Long>() {
            @Override
            public String getString(Long pT) {
                return pT.toString();
            }
        });

        Dict dict = (Dict) mEdtPunishType.getTag();
        long type = dict == null ? 0 : dict.getDictId();
        if (type == 0) {
            ToastUtil.showToast(this, getString(R.string.err_detail_select, getString(R.string.supervision_punish_type)));
            return;
        }

        int money;
        // Anything that is not a plain int becomes 0 and is rejected: an empty field, "12.5", or a
        // value past the int range all throw and give 0, "-5" fails the check below, and "150"
        // passes.
        try {
            money = Integer.valueOf(mEdtPunishMoney.getText().toString());
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (money <= 0) {
            ToastUtil.showToast(this, getString(R.string.err_detail_write, getString(R.string.supervision_punish_money)));
            return;
        }

        String reason = mSuggestion.getText().toString();
        if (TextUtils.isEmpty(reason)) {
            ToastUtil.showToast(this, R.string.err_input_emtpy);
            return;
        }
        // Submits as a penalty verdict with the reason and an empty final argument; the money,
        // type id and merged ids are set on the presenter before submit.
        SuggestionPresenter presenter = new SuggestionPresenter(this, this, comfirmCallback, mTaskId, WriteSuggestionAty.SUG_TYPE_ESTJ_VERDICT_PENALIZE, reason, "");
        presenter.setMoney(money);
        presenter.setResultType(type);
        presenter.setTime(time);
        presenter.submit();

    }

    protected OnGetDataListener<Long> comfirmCallback = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String message, Long s) {
            // Hands the returned id back under KEY_ATY_RESULT with RESULT_OK, shows the server
            // message, then closes.
            Intent intent = new Intent();
            intent.putExtra("KEY_ATY_RESULT", s);
            setResult(RESULT_OK, intent);
            ToastUtil.showToast(PunishAty.this, message);
            finish();
        }
    };
}
