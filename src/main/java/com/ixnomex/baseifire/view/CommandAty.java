/*
 * Edits, reads and sends measurement parameters for one device as a stack of CommandView rows.
 * start parks the device in the shared mDeliverModels map under a key passed in the intent, and
 * onCreate takes it back out. Each row offers the parameter dictionary, which is loaded once and
 * kept in a static field for later instances. Read fills rows from the device's current values,
 * adding rows as needed. Set collects the rows' parameters and sends them.
 */
package com.ixnomex.baseifire.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.CmdReadPresenter;
import com.ixnomex.baseifire.presenter.CmdSendPresenter;
import com.ixnomex.baseifire.presenter.ListDictPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.commom.CommandView;
import com.ixnomex.presenter.model.CmdParam;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnListDataSucListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 命令
 */
public class CommandAty extends BaseActivity {
    private LinearLayout mParamsLayout;
    private TextView mAgency;
    private TextView mPosition;
    private Button mAddBtn;
    private Button mDelBtn;
    private Button mReadBtn;
    private Button mSetBtn;
    private CmdSendPresenter mSendPresenter;
    private CmdReadPresenter mReadPresenter;

    private ArrayList<CommandView> mCmdViews = new ArrayList<>();
    private Device mDevice;
    /**
     * Static, so the dictionary loaded by the first instance is reused by later ones in the same
     * process. It is loaded again only while it is null or empty.
     */
    private static List<Dict> mParams;

    public static void start(Context context, Device device) {
        final String key = toKey(context);
        // The device travels through the static map, not the intent. onCreate removes it by the
        // same key, so each entry is used once.
        mDeliverModels.put(key, device);
        Intent it = new Intent(context, CommandAty.class);
        it.putExtra("KEY_TRANSPORT_INFO", key);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.cmd_title));
        String key = getIntent().getStringExtra("KEY_TRANSPORT_INFO");
        mDevice = (Device) mDeliverModels.remove(key);
        setContentView(R.layout.aty_command);
        setRigtBtnSrcId(R.mipmap.barbtn_save);
        mParamsLayout = (LinearLayout) findViewById(R.id.layout_params);
        mAgency = (TextView) findViewById(R.id.text_cmd_agency);
        mPosition = (TextView) findViewById(R.id.text_cmd_position);
        mAddBtn = (Button) findViewById(R.id.btn_add_cmd);
        mDelBtn = (Button) findViewById(R.id.btn_del_cmd);
        mReadBtn = (Button) findViewById(R.id.btn_read_cmd);
        mSetBtn = (Button) findViewById(R.id.btn_set_cmd);
        mAddBtn.setOnClickListener(mOnClickListener);
        mDelBtn.setOnClickListener(mOnClickListener);
        mReadBtn.setOnClickListener(mOnClickListener);
        mSetBtn.setOnClickListener(mOnClickListener);
        // Reading and setting are enabled only for users holding the matching permission bits.
        mReadBtn.setEnabled(SessionProxy.hasPermission(Constant.PermissionBit.DEVICE_MEASURE_READ));
        mSetBtn.setEnabled(SessionProxy.hasPermission(Constant.PermissionBit.DEVICE_MEASURE_MODIFY));
        // Without a device, both labels keep their layout text, and the presenters later get 0 as
        // unit id and property.
        if (mDevice != null) {
            mAgency.setText(String.format("%s - %s", mDevice.getAgencyName(), mDevice.getPosition()));
            mPosition.setText(String.format("%s - %s", mDevice.getPosition(), mDevice.getUserCode()));
        }
        // Rows are added only after the dictionary is available. On a first visit that happens in
        // the load callback. The dictionary id comes from the session's DictValue, or 0 when there
        // is none.
        if (mParams == null || mParams.isEmpty()) {
            DictValue dv = SessionProxy.getDictValue();
            new ListDictPresenter(this, this, new OnListDataSucListener<Dict>() {
                @Override
                public void onSuccess(String msg, List<Dict> items, int count) {
                    mParams = items;
                    LogUtil.logd("CommandAty dict " + mParams.toString());
                    addCommandView();
                }
            }, dv != null ? dv.getDeviceMeasureDictValue() : 0L).load();
        } else {
            addCommandView();
        }
    }

    @Override
    protected void onRightBtnClick(View v) {
        // The right button is shown only in delete mode, and pressing it leaves delete mode.
        setDeleteMode(false);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(mAddBtn)) {
                addCommandView();
            } else if (v.equals(mDelBtn)) {
                CommUtil.hideKeyboard(v);
                setDeleteMode(true);
            } else if (v.equals(mReadBtn)) {
                CommUtil.hideKeyboard(v);
                readCommand();
            } else if (v.equals(mSetBtn)) {
                CommUtil.hideKeyboard(v);
                setCommand();
            }
        }
    };

    private CommandView.OnDeleteCommandListener mDL = new CommandView.OnDeleteCommandListener() {
        @Override
        public void onDeleteMode(boolean isDelete) {
            setDeleteMode(isDelete);
        }

        @Override
        public void onDelete(CommandView cview) {
            // Removes the row from both the list and the layout. Once no rows remain, delete mode
            // ends, which also hides the right button.
            mCmdViews.remove(cview);
            mParamsLayout.removeView(cview.getView());
            if (mCmdViews.isEmpty()) {
                setDeleteMode(false);
            }
        }
    };

    /**
     * Returns null, after a toast, while the dictionary is missing. Callers must check for null.
     */
    private CommandView addCommandView() {
        if (mParams == null || mParams.isEmpty()) {
            ToastUtil.showToast(this, R.string.err_cmd_nodata);
            return null;
        }
        CommandView commandView = new CommandView(this, mParams, mDL);
        mParamsLayout.addView(commandView.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mCmdViews.add(commandView);
        return commandView;
    }

    private void setDeleteMode(boolean isDelete) {
        // The right button is visible only while deleting and while rows exist.
        setRightBtnVisibility(isDelete && !mCmdViews.isEmpty() ? View.VISIBLE : View.GONE);
        if (mCmdViews.isEmpty()) {
            return;
        }
        for (CommandView v : mCmdViews) {
            v.setDeleteMode(isDelete);
        }
    }

    /**
     * Writes the read values into the existing rows in order, then adds a row for each leftover
     * value. For example, 2 rows and 3 values: rows 0 and 1 are overwritten and one new row gets
     * value 2. Extra rows beyond the value count keep their contents.
     */
    private void updateParams(List<CmdParam> params) {
        if (params == null || params.isEmpty()) {
            return;
        }
        int count = params.size();
        int minSize = Math.min(mCmdViews.size(), count);
        for (int i = 0; i < minSize; i++) {
            mCmdViews.get(i).setValue(params.get(i));
        }
        for (int i = minSize; i < count; i++) {
            CommandView cv = addCommandView();
            if (cv != null) {
                cv.setValue(params.get(i));
            }
        }
    }

    /**
     * The presenter is built on first use with the unit id at that moment, then reused.
     */
    private void readCommand() {
        if (mReadPresenter == null) {
            long unitId = (mDevice != null ? mDevice.getUnitId() : 0);
            mReadPresenter = new CmdReadPresenter(this, this, new OnListDataSucListener<CmdParam>() {
                @Override
                public void onSuccess(String msg, List<CmdParam> items, int count) {
                    updateParams(items);
                }
            }, unitId);
        }
        mReadPresenter.read();
    }

    private void setCommand() {
        ArrayList<CmdParam> params = new ArrayList<>();
        CmdParam p;
        // Rows whose getParam returns null are skipped. If none remain, a toast is shown and
        // nothing is sent.
        for (CommandView v : mCmdViews) {
            p = v.getParam();
            if (p != null) {
                params.add(p);
            }
        }
        if (params.isEmpty()) {
            ToastUtil.showToast(this, R.string.err_cmd_nodata);
            return;
        }
        // Built once with the device's unit id and property. Each send replaces its parameter
        // list.
        if (mSendPresenter == null) {
            long unitId = (mDevice != null ? mDevice.getUnitId() : 0);
            long property = (mDevice != null ? mDevice.getProperty() : 0);
            mSendPresenter = new CmdSendPresenter(this, this, new OnGetDataListener<Long>() {
                @Override
                public void onSuccess(String msg, Long itemTag) {
                    showError(msg, -100);
                }
            }, unitId, property);
        }
        mSendPresenter.setParams(params);
        mSendPresenter.send();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
