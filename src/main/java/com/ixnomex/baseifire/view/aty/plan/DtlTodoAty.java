package com.ixnomex.baseifire.view.aty.plan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.baseifire.presenter.plan.DtlTodoPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.adapter.plan.ListTodoStepsAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Todo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.todo.TodoHandlerImpl;
import com.ixnomex.utils.DateFmtUtil;

public class DtlTodoAty extends DtlAbsTransferAty<Todo> implements View.OnClickListener {
    private LinearLayout mRootLayout;
    private ListViewExt mListView;
    private TextView state;//待办状态
    private TextView name;//待办名称
    private TextView read;
    private TextView time;//待办时间
    private TextView type;//待办类型
    private TextView time_down;//下达时间
    private TextView resource;//关联信息
    private TextView sender;//发布者
    private TextView describe;//描述
    private int ISREAD = 1;

    private TodoHandlerImpl mTodoHandler;
    private DtlTodoPresenter mPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if( null == mInputTModel ) {
            finish();
            return;
        }

        super.setTitle(getString(R.string.todo_detail));
        mRootLayout = (LinearLayout) View.inflate(this, R.layout.aty_todo_detail, null);
        setContentView(mRootLayout);
        state = (TextView) findViewById(R.id.state);
        name = (TextView) findViewById(R.id.name);
        read = (TextView) findViewById(R.id.read);
        time = (TextView) findViewById(R.id.time);
        type = (TextView) findViewById(R.id.type);
        time_down = (TextView) findViewById(R.id.time_down);
        resource = (TextView) findViewById(R.id.resource);
        describe = (TextView) findViewById(R.id.describe);
        sender = (TextView) findViewById(R.id.sender);
        // Shows the passed-in copy right away, before the presenter returns fresh data.
        updateInfo(mInputTModel);

        FrameLayout layout = (FrameLayout) mRootLayout.findViewById(R.id.step);
        // The step list is inflated on its own and placed inside the step frame of the layout.
        mListView = (ListViewExt) getLayoutInflater().inflate(R.layout.com_listview, null);
        layout.addView(mListView);

        resource.setOnClickListener(this);

        mTodoHandler = new TodoHandlerImpl();
        View actionLayout = mTodoHandler.initWith(this, mInputTModel, mInputTModel.getManagePermassion());
        mTodoHandler.setHandleTypeChangeListener(mHandleTypeChangeListener);
        if (actionLayout != null) {
            mRootLayout.addView(actionLayout,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            );
        }
        SessionProxy.hasOperatePermission(PermissionV2.AGENT_TODO);
        mPresenter = new DtlTodoPresenter( this, this, callback, mInputTModel.getTodoId(), mInputTModel.getStepId(), mInputTModel.getTodoType(), mInputTModel.getSourceId() );
        super.setPresenter(mPresenter);
        mPresenter.updateData();

    }

    private void updateInfo(Todo item){
        state.setText(item.getTodoStatusName());
        if(item.isOverTime()){
            state.setBackgroundResource(R.color.bg_state_overtime);
        }else {
            state.setBackgroundResource(item.isFinish()?R.color.bg_state_finish:R.color.bg_state_normal);
        }

        name.setText(item.getTodoName());

        if(item.getIsRead() == ISREAD){
            read.setBackgroundResource(R.mipmap.todo_read);
        }

        time.setText(DateFmtUtil.formatSim(DateFmtUtil.parserString2Date(item.getDownTime())) + "~" + DateFmtUtil.formatSim(DateFmtUtil.parserString2Date(item.getLimitTime())));
        type.setText(item.getTodoTypeName());
        time_down.setText(item.getDownTime());
        sender.setText(item.getSendUserName());
        resource.setText(item.getSource());
        describe.setText(item.getDescribe());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(( requestCode == 10 || requestCode == 32156 ) && resultCode == RESULT_OK) {
            mPresenter.updateData();
        }
    }


    @Override
    public void onClick(View v) {

        // Only the source field is wired to this listener; tapping it opens the source detail
        // through the handler.
        if(v.equals(resource) ) {
            if( null != mTodoHandler ) {
                mTodoHandler.openSoureDetail();
            }
        }

    }

    /**
     * After the handler acts, the caller is notified through onDataAdd with null rather than
     * onDataChanged, and the screen closes.
     */
    private OnDtlDataChangeListener<Todo> mHandleTypeChangeListener = new OnDtlDataChangeListener<Todo>() {
        @Override
        public void onDataChanged(Todo item) {
            if (mDtlDataChangeListener != null) {
                mDtlDataChangeListener.onDataAdd(null);
            }
            finish();
        }

        @Override
        public void onDataAdd(Todo item) {

        }
    };



    /**
     * Each success builds a new adapter from the steps instead of appending to the old one, so
     * repeated reloads do not duplicate steps.
     */
    private OnGetDataListener<Todo> callback = new OnGetDataListener<Todo>() {
        @Override
        public void onSuccess(String info, Todo data) {
            if( null != mDtlDataChangeListener ) {
                mDtlDataChangeListener.onDataChanged(data);
            }
            ListTodoStepsAdapter adapter = new ListTodoStepsAdapter(DtlTodoAty.this, DtlTodoAty.this);
            adapter.addData(data.getTodoSteps());
            mListView.setAdapter(adapter);
            updateInfo(data);
            mTodoHandler.updateHandleType(data.getManagePermassion());

        }

    };


}
