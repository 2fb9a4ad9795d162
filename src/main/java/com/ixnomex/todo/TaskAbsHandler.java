package com.ixnomex.todo;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.presenter.model.Todo;

import java.util.ArrayList;

public abstract class TaskAbsHandler<T> implements TodoHandlerImpl.TaskHandler<T>,
        DtlAbsTransferAty.OnDtlDataChangeListener<T> {

    protected Activity mContext;
    protected LinearLayout mRootView;
    /**
     * One horizontal row per three buttons; the index mBtnCnt / 3 selects the row for the next
     * button.
     */
    protected ArrayList<LinearLayout> mBtnWarpper;
    /**
     * Buttons placed since the last rebuild, reset to 0 by setBtnFunctions.
     */
    protected int mBtnCnt;
    protected T mInputTModel;
    private DtlAbsTransferAty.OnDtlDataChangeListener<T> mHandleTypeTListener;
    private DtlAbsTransferAty.OnDtlDataChangeListener<Todo> mHandleTypeTodoListener;
    private Todo mTodoItem;

    /**
     * Pixel gap used both as each row's bottom padding and as the left margin between buttons;
     * initWith reloads it from resources, so an earlier setBtnDivide value is replaced.
     */
    private int mDivide;

    public TaskAbsHandler() {
        mBtnWarpper = new ArrayList<>();
    }

    @Override
    public View initWith(Activity context, Todo todo, long hType) {
        mTodoItem = todo;
        return initWith(context, convertModel(todo), hType);
    }

    @Override
    public void updateData(T t) {
        mInputTModel = t;
        if (mInputTModel != null) {
            // 更新数据,更新按钮
            updateHandleType(getHandleType(mInputTModel));
        }
    }

    @Override
    public View initWith(Activity context, T t, long hType) {
        mContext = context;
        mInputTModel = t;

        // A new root is inflated on every call, so views from an earlier call are not reused.
        mRootView = (LinearLayout) View.inflate(mContext, R.layout.ele_plan_buttons, null);
        mDivide = mContext.getResources().getDimensionPixelOffset(R.dimen.divide_distance_small);
        if (!this.setBtnFunctions(hType)) {
            mRootView.removeAllViews();
        }

        return mRootView;
    }

    @Override
    public void setTHandleTypeChangeListener(DtlAbsTransferAty.OnDtlDataChangeListener<T> listener) {
        mHandleTypeTListener = listener;
    }

    @Override
    public void setHandleTypeChangeListener(DtlAbsTransferAty.OnDtlDataChangeListener<Todo> listener) {
        mHandleTypeTodoListener = listener;
    }

    public void setBtnDivide(int divide) {
        mDivide = divide;
    }

    @Override
    public void onDataChanged(T t) {
        if (mHandleTypeTListener != null) mHandleTypeTListener.onDataChanged(t);
        if (mHandleTypeTodoListener != null) mHandleTypeTodoListener.onDataChanged(mTodoItem);
    }

    @Override
    public void onDataAdd(T t) {
        if (mHandleTypeTListener != null) mHandleTypeTListener.onDataAdd(t);
        if (mHandleTypeTodoListener != null) mHandleTypeTodoListener.onDataAdd(mTodoItem);
    }

    @Override
    public void updateHandleType(long hType) {
        setBtnFunctions(hType);
    }

    /**
     * Returns true if at least one button was created. Example: hType 11 (binary 1011) with
     * maximum 8 tries bit values 1, 2 and 8; hType 18 (binary 10010) places 2, then stops at 16
     * because it exceeds 8.
     */
    public boolean setBtnFunctions(long hType) {
        mBtnCnt = 0;
        mBtnWarpper.clear();
        mRootView.removeAllViews();

        // each set bit of hType enables the function with the matching bit value
        int operVal = 1;
        boolean enable = false;
        int maxFV = getMaxFunctionValue();
        while (hType > 0) {
            if ((hType & 0x01) != 0) {
                // The first set bit above the maximum ends the scan, so all higher bits are
                // ignored while buttons already made stay.
                if (operVal > maxFV) return enable;
                // initBtn4Function is evaluated before the ||, so every set bit is still tried
                // after enable becomes true.
                enable = initBtn4Function(operVal) || enable;
            }
            hType >>= 1;
            operVal <<= 1;
        }
        return enable;
    }

    /**
     * Init Button Based on Handle Type
     */
    protected boolean initBtn4Function(int operVal) {
        // An id of zero or less means this value has no button, and false is returned with nothing
        // added.
        int strId = getFunctionDescribe(operVal);
        if (strId > 0) {
            // Buttons 0, 3, 6 and so on each open a new centred row; the fifth button (mBtnCnt 4)
            // goes into row 4 / 3 = 1 with a left margin, since 4 % 3 is not 0.
            if (mBtnCnt % 3 == 0) {
                LinearLayout ll = new LinearLayout(mContext);
                ll.setOrientation(LinearLayout.HORIZONTAL);
                ll.setPadding(0, 0, 0, mDivide);
                ll.setGravity(Gravity.CENTER_HORIZONTAL);
                mBtnWarpper.add(ll);
                mRootView.addView(ll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }

            TextView btnView = (TextView) View.inflate(mContext, R.layout.com_operate_btn, null);
            btnView.setOnClickListener(mOnClickListener);
            btnView.setText(mContext.getString(strId));
            // The bit value is kept on the view so the shared click listener can tell which
            // function was pressed.
            btnView.setTag(operVal);
            LinearLayout row = mBtnWarpper.get(mBtnCnt / 3);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            if (mBtnCnt % 3 != 0) lp.leftMargin = mDivide;
            row.addView(btnView, lp);

            ++mBtnCnt;
            return true;
        }
        return false;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cast relies on initBtn4Function having stored an int tag.
            int tag = (int) v.getTag();
            TaskAbsHandler.this.onFunctionClick(tag);
        }
    };

    protected abstract T convertModel(Todo todo);

    protected abstract void onFunctionClick(int operVal);

    protected abstract long getHandleType(T t);

    protected abstract int getFunctionDescribe(int operVal);

    /**
     * The default puts no limit on bit values; subclasses return their highest function value.
     */
    protected int getMaxFunctionValue() {
        return Integer.MAX_VALUE;
    }
}
