/*
 * Shows a selectable device list under a header with province and city pickers and a search box,
 * and binds the checked devices when the right title button is pressed. The chosen province or
 * city becomes the adapter's agency filter and is saved in MyShared so the next visit restores it.
 * The search box sets the adapter's search key. The menu selects all or none of the rows. Binding
 * asks for confirmation, joins the selected user codes with commas and passes them to
 * AddDevicePresenter. On success the activity finishes with RESULT_OK.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.AddDevicePresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.adapter.ListDeviceAdapter;
import com.ixnomex.commom.MyShared;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定设备
 */
public class BindDeviceAty extends ListSingleAbsAty<Device> {
    /**
     * MyShared keys for the last chosen province and city. Choosing a province removes both city
     * keys, so a saved city always belongs to the saved province.
     */
    private static final String KEY_BIND_DEVICE_SELECT_PROVINCE_ID = "KEY_BIND_DEVICE_SELECT_PROVINCE_ID";
    private static final String KEY_BIND_DEVICE_SELECT_PROVINCE_NAME = "KEY_BIND_DEVICE_SELECT_PROVINCE_NAME";
    private static final String KEY_BIND_DEVICE_SELECT_CITY_ID = "KEY_BIND_DEVICE_SELECT_CITY_ID";
    private static final String KEY_BIND_DEVICE_SELECT_CITY_NAME = "KEY_BIND_DEVICE_SELECT_CITY_NAME";

    private ListDeviceAdapter mAdapter;
    private AddDevicePresenter mAddPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.add_device));
        setRigtBtnSrcId(R.mipmap.barbtn_save);
        View view = getLayoutInflater().inflate(R.layout.frg_bind_device, null);
        // The inflated header is placed at full width above the list and made visible.
        mHeaderLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mHeaderLayout.setVisibility(View.VISIBLE);
        mAdapter = new ListDeviceAdapter(this, this, 6, 1);
        super.setAdapter(mAdapter, false);
        initText(view);
        initSearchBox(view);
    }

    @Override
    protected void onListViewPrepare(ListViewExt list) {
        // Loading and refreshing are both enabled, and the list hands them to the adapter through
        // these listeners. The casts assume the list's adapter is a ListAbsAdapter; any other
        // adapter would throw ClassCastException.
        list.setEnableLoad(true);
        list.setUseExternalLoading(true);
        list.setEnableRefresh(true);
        list.setUseExternalRefresh(true);
        list.setLoadingListener(new ListViewExt.OnLoadingListener() {
            @Override
            public void onLoading(ListAdapter adapter) {
                ((ListAbsAdapter) adapter).load(false);
            }
        });
        list.setRefreshListener(new ListViewExt.OnRefreshListener() {
            @Override
            public void onRefreshing(ListAdapter adapter) {
                ((ListAbsAdapter) adapter).refresh(false);
            }
        });
    }

    @Override
    protected boolean hasAddPermission() {
        // Adding is allowed only when the inherited isEnableModify flag is set.
        return isEnableModify;
    }

    @Override
    protected void onRightBtnClick(View v) {
        bindDevice();
    }

    /**
     * Wires the province and city text views to one shared listener, told apart by which view was
     * clicked. It then restores the saved selection. The province view's tag holds the chosen
     * province id as a string. The city picker reads that tag, so a city can only be chosen after
     * a province.
     */
    private void initText(View v) {
        final TextView province = (TextView) v.findViewById(R.id.spinner_select_province);
        final TextView city = (TextView) v.findViewById(R.id.spinner_select_city);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.equals(province)) {
                    SelDictDialog.start(BindDeviceAty.this, getString(R.string.select_province),
                            -1L, null, true, new SelDictDialog.OnDictSelectListener() {
                        @Override
                        public void onDictSelect(Dict dict) {
                            LogUtil.logd("onDictSelect " + dict);
                            province.setText(dict.getDictName());
                            // A new province clears the displayed city. The filter is set to the
                            // province id and the list reloads.
                            city.setText("");
                            province.setTag(Long.toString(dict.getDictId()));
                            Agency agency = new Agency();
                            agency.setAgencyId(dict.getDictId());
                            mAdapter.setAgency(agency);
                            mAdapter.refresh(false);
                            MyShared.saveLong(KEY_BIND_DEVICE_SELECT_PROVINCE_ID, dict.getDictId());
                            MyShared.saveString(KEY_BIND_DEVICE_SELECT_PROVINCE_NAME, dict.getDictName());
                            MyShared.remove(KEY_BIND_DEVICE_SELECT_CITY_ID);
                            MyShared.remove(KEY_BIND_DEVICE_SELECT_CITY_NAME);
                        }
                    });
                } else if (v.equals(city)) {
                    // If no province has been chosen yet, the tag is null or empty, and the user
                    // is prompted to pick a province instead of the city dialog opening.
                    String key = (String) province.getTag();
                    if (TextUtils.isEmpty(key)) {
                        ToastUtil.showToast(BindDeviceAty.this, R.string.select_province);
                    } else {
                        // The city dialog receives the province id string as its key, so its
                        // choices depend on the selected province. The chosen city id replaces the
                        // province id as the agency filter.
                        SelDictDialog.start(BindDeviceAty.this, getString(R.string.select_city), -2L, key, true, new SelDictDialog.OnDictSelectListener() {
                            @Override
                            public void onDictSelect(Dict dict) {
                                LogUtil.logd("onDictSelect " + dict);
                                city.setText(dict.getDictName());
                                Agency agency = new Agency();
                                agency.setAgencyId(dict.getDictId());
                                mAdapter.setAgency(agency);
                                mAdapter.refresh(false);
                                MyShared.saveLong(KEY_BIND_DEVICE_SELECT_CITY_ID, dict.getDictId());
                                MyShared.saveString(KEY_BIND_DEVICE_SELECT_CITY_NAME, dict.getDictName());
                            }
                        });
                    }
                }
            }
        };
        province.setOnClickListener(click);
        city.setOnClickListener(click);
        // Restores the saved selection only when the province id is non-zero and its name is
        // non-empty. A saved city is used only if it is valid too. If the city key exists but its
        // id is 0 or its name is empty, the agency is handed over with no id set. When no province
        // was ever saved, the user is prompted to pick one.
        if (MyShared.hasKey(KEY_BIND_DEVICE_SELECT_PROVINCE_ID)) {
            long proId = MyShared.getLong(KEY_BIND_DEVICE_SELECT_PROVINCE_ID, 0);
            String proName = MyShared.getString(KEY_BIND_DEVICE_SELECT_PROVINCE_NAME, "");
            if (proId != 0 && !TextUtils.isEmpty(proName)) {
                province.setText(proName);
                province.setTag(Long.toString(proId));
                Agency agency = new Agency();
                if (MyShared.hasKey(KEY_BIND_DEVICE_SELECT_CITY_ID)) {
                    long cityId = MyShared.getLong(KEY_BIND_DEVICE_SELECT_CITY_ID, 0);
                    String cityName = MyShared.getString(KEY_BIND_DEVICE_SELECT_CITY_NAME, "");
                    if (cityId != 0 && !TextUtils.isEmpty(cityName)) {
                        city.setText(cityName);
                        agency.setAgencyId(cityId);
                    }
                } else {
                    agency.setAgencyId(proId);
                }
                mAdapter.setAgency(agency);
            }
        } else {
            ToastUtil.showToast(this, R.string.select_province);
        }
    }

    /**
     * On the keyboard's search action, the typed text becomes the search key, the list refreshes
     * and the keyboard hides. Returning false lets the editor's default action handling continue.
     */
    private void initSearchBox(View view) {
        final EditText edit = ((EditText) view.findViewById(R.id.edit_search));
        edit.setHint(R.string.search_bind_device_hint);
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    LogUtil.logd("onEditorAction IME_ACTION_SEARCH");
                    ListAbsAdapter<Device> adapter = getAdapter();
                    if (adapter != null) {
                        adapter.setSearchKey(edit.getText().toString());
                        adapter.refresh(false);
                        CommUtil.hideKeyboard(edit);
                    }
                }
                return false;
            }
        });
        ((ImageView) view.findViewById(R.id.edit_clean)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListAbsAdapter<Device> adapter = getAdapter();
                if (adapter != null) {
                    edit.setText("");
                    adapter.setSearchKey(null);
                    adapter.clean();
                }
            }
        });
    }

    @Override
    protected List<Menu> onGetMenus() {
        // Menu ids 1 and 2 must match the cases in onMenuClick.
        List<Menu> list = new ArrayList<>();
        Menu menu = new Menu();
        menu.menuId = 1;
        menu.title = getString(R.string.menu_select_all);
        list.add(menu);
        menu = new Menu();
        menu.menuId = 2;
        menu.title = getString(R.string.select_dict_device);
        list.add(menu);
        return list;
    }

    @Override
    protected void onMenuClick(Menu menu) {
        switch (menu.menuId) {
            case 1:
                // Both menu actions are ignored on an empty list. Otherwise they change the
                // selection and switch the adapter to click mode 2.
                if (!mAdapter.isEmpty()) {
                    mAdapter.selectAll();
                    mAdapter.setClickMode(2);
                }
                break;

            case 2:
                if (!mAdapter.isEmpty()) {
                    mAdapter.selectNone();
                    mAdapter.setClickMode(2);
                }
                // The second menu item shows its original title while the list is empty, and the
                // select-none title otherwise.
                updateMenu(2, getString(mAdapter.isEmpty() ? R.string.select_dict_device : R.string.menu_select_none));
                break;
        }
    }

    /**
     * Shows a toast when nothing is selected. Otherwise it asks for confirmation, with the
     * selected count in the message. The presenter is created on first use and reused afterwards.
     * On confirm, the selection read before the dialog opened is sent, and the adapter returns to
     * click mode 1.
     */
    private void bindDevice() {
        final List<Device> selectData = mAdapter.getSelectData();
        if (selectData == null || selectData.size() <= 0) {
            ToastUtil.showToast(this, R.string.err_select_nodata);
        } else {
            if (mAddPresenter == null) {
                mAddPresenter = new AddDevicePresenter(this, this, addCallback);
            }
            showDailog(String.format(getString(R.string.add_custom_device_confirm), selectData.size()), null, new DialogHelper.DialogListener() {
                @Override
                public void onDialogConfirm() {
                    mAddPresenter.setUsercode(mergeDeviceId(selectData));
                    mAddPresenter.add();
                    mAdapter.setClickMode(1);
                }

                @Override
                public void onDialogCancel() {

                }

                @Override
                public void onDialogDismiss() {

                }
            });
        }
    }

    /**
     * Joins the user codes with commas and cuts the trailing one, so ["A1","B2"] gives "A1,B2,",
     * which becomes "A1,B2". The early return for an empty list keeps the substring end from going
     * negative.
     */
    private String mergeDeviceId(List<Device> list) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Device d : list) {
            sb.append(d.getUserCode()).append(",");
        }
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * After a successful add, the message is shown, RESULT_OK is set for the caller and the screen
     * closes.
     */
    private OnGetDataListener<Long> addCallback = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String msg, Long itemTag) {
            showError(msg, -100);
            setResult(RESULT_OK);
            finish();
        }
    };

    @Override
    protected int customTheme() {
        return R.style.AppTheme_keyboard_overlay;
    }
}
