package com.ixnomex.todo;

import android.app.Activity;
import android.view.View;

import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.presenter.model.Todo;

public interface TodoHandler {
    class TodoTaskType {
        public static final int TASK_PLAN = 0x2bb;
        public static final int TASK_SUPERVISE = 0x2bc;
        public static final int TASK_GRID = 0x2bd;
        public static final int TASK_PATROL = 0x2be;
        public static final int TASK_REPORT = 0x2bf;
        public static final int TASK_DANGER = 0x348;
    }



    /**
     * 功能描述：绑定界面与点击事件.
     */
    View initWith(Activity act, Todo todo, long handType);


    /**
     * 功能描述：打开原始界面
     */
    void openSoureDetail();

    /**
     * 功能描述： 更新按钮类型
     */
    public void updateHandleType(long handleType);


    /**
     * * 功能描述：Todo状态发生变化时的监听.
     */
    void setHandleTypeChangeListener(DtlAbsTransferAty.OnDtlDataChangeListener<Todo> listener);
}
