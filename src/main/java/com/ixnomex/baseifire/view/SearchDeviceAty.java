/*
 * Device search page: the text from defSearchContent becomes the adapter's search key, and
 * setAdapter gets true only when that text is non-empty.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ListDeviceAdapter;
import com.ixnomex.presenter.model.Device;

/**
 * 设备搜索
 */
public class SearchDeviceAty extends SearchAbsAty<Device>{
    private ListDeviceAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.search_device_title)   );
        mAdapter = new ListDeviceAdapter(this, this, 1, 1);
        String key = defSearchContent();
        mAdapter.setSearchKey(key);
        // Null and empty text both take the false branch.
        if (TextUtils.isEmpty(key)) {
            super.setAdapter(mAdapter, false);
        } else {
            super.setAdapter(mAdapter, true);
        }
    }

    @Override
    protected String hintString() {
        return getString(R.string.search_device_hint);
    }

    @Override
    protected boolean autoLoadData() {
        return false;
    }

    @Override
    protected boolean autoShowKeyboard() {
        return true;
    }

    @Override
    protected boolean autoshowInputBox() {
        return true;
    }
}
