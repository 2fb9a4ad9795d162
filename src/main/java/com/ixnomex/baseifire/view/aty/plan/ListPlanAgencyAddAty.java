/*
 * Builds a screen for picking agencies, with a keyword field and a numeric count field in the
 * header, and feeds both values into the adapter before reloading it. Pressing Done on either
 * field, or either menu entry while the list is empty, runs callForResult. That method stores the
 * trimmed keyword, parses the count and sets the search key. Then, if there is a count or a
 * keyword, it sets the plan count and refreshes. Once rows are present, the confirm entry calls
 * doSelect instead of searching again.
 */
package com.ixnomex.baseifire.view.aty.plan;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.adapter.plan.ListAbsAddAdapter;
import com.ixnomex.baseifire.view.adapter.plan.ListAddInspectAgencyAdapter;
import com.ixnomex.presenter.model.PlanAgency;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * mCount and mParams keep the last accepted count and keyword between searches, so a later search
 * with an empty count field reuses the earlier count.
 */
public class ListPlanAgencyAddAty extends ListAbsAddAty<PlanAgency> {

    private static final int MENU_ID_RESET = 1;

    private static final int MENU_ID_OK = 2;
    private int mCount;
    private String mParams;
    private EditText mEdtSearchKey;
    private EditText mEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEdtSearchKey = new EditText(this);
        mEdtSearchKey.setHint(R.string.search_hint_mesh_enterprise);
        mEdtSearchKey.setBackgroundResource(R.drawable.bg_edit_app_style);
        mEdtSearchKey.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Returning false leaves the default Done handling in place after the search runs.
        mEdtSearchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    callForResult();
                    CommUtil.hideKeyboard(mEdtSearchKey);
                }
                return false;
            }
        });

        mEditText = new EditText(this);
        mEditText.setHint(R.string.count_agency);
        mEditText.setBackgroundResource(R.drawable.bg_edit_app_style);
        // Number-only input keeps the field to digits, though parserGenCount still scans the text
        // for a run of digits.
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    callForResult();
                    CommUtil.hideKeyboard(mEditText);
                }
                return false;
            }
        });


        mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
        int padding = getResources().getDimensionPixelOffset(R.dimen.edge_distance_small);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mHeaderLayout.addView(mEdtSearchKey, params);
        params.topMargin = padding;
        mHeaderLayout.addView(mEditText, params);
        mHeaderLayout.setPadding(padding, padding, padding, padding);
        mHeaderLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onMenuClick(BaseActivity.Menu menu) {
        switch (menu.menuId) {
            // The reset entry runs the same search path as Done; it does not clear either field.
            case MENU_ID_RESET:
                callForResult();
                break;
            case MENU_ID_OK:

                // A nonempty list is treated as the result to confirm. An empty one is searched
                // again instead.
                if (!mAdapter.isEmpty()) {
                    doSelect();
                } else {
                    callForResult();
                }

                break;

            default:
                break;
        }
    }

    private void callForResult() {

        String params = mEdtSearchKey.getText().toString().trim();
        if (!params.equals(mParams)) {
            // 关键词改变
            mParams = params;
        }
        int count = parserGenCount();
        // A parsed count of 0, from an empty field or text with no digits, leaves the earlier
        // mCount in place; for example, a count of 5 followed by a cleared field still searches
        // with 5.
        if (count > 0 && count != mCount) {
            // 数量改变
            mCount = count;
        }
        // The search key is set before generateAgency, so that its refresh already uses the new
        // keyword.
        searchAgency();
        generateAgency();
    }

    @Override
    protected List<BaseActivity.Menu> onGetMenus() {
        List<BaseActivity.Menu> menus = new ArrayList<>();
        BaseActivity.Menu menu1 = new BaseActivity.Menu();
        menu1.menuId = MENU_ID_RESET;
        menu1.title = getString(R.string.menu_select_reset);
        menus.add(menu1);

        BaseActivity.Menu menu2 = new BaseActivity.Menu();
        menu2.menuId = MENU_ID_OK;
        menu2.title = getString(R.string.menu_select_sure);
        menus.add(menu2);
        return menus;
    }

    private boolean generateAgency() {
        // Nothing reloads when the count is 0 and the keyword is empty, even though searchAgency
        // has already stored the empty key.
        if (mCount > 0 || !TextUtils.isEmpty(mParams)) {
            LogUtil.logd("generateAgency count = " + mCount);
            ((ListAddInspectAgencyAdapter) mAdapter).setPlanCount(mCount);
            mAdapter.refresh();
            CommUtil.hideKeyboard(mEditText);
            return true;
        } else {
            return false;
        }
    }

    private void searchAgency() {
        LogUtil.logd("searchAgency mParams = " + mParams);
        ((ListAddInspectAgencyAdapter) mAdapter).setSearchKey(mParams);
        CommUtil.hideKeyboard(mEdtSearchKey);
    }

    @Override
    protected ListAbsAddAdapter<PlanAgency> initAdapter() {
        // This is the same adapter class the delete screen uses, but it is given this screen's two
        // arguments instead of zeros.
        ListAddInspectAgencyAdapter adapter = new ListAddInspectAgencyAdapter(this, this, getArgument(0, 0), getArgument(1, 742), true);
        return adapter;
    }

    @Override
    protected boolean autoLoadData() {
        return false;
    }

    @Override
    protected void updateAllCount() {

    }

    @Override
    protected int customTheme() {
        return R.style.AppTheme_show_keyboard;
    }

    /**
     * Takes the first run of digits anywhere in the text, so "ab12c5" gives 12. A run beyond int
     * range gives 0. Empty text gives 0, and the toast appears
     * only when the keyword is empty too.
     */
    private int parserGenCount() {
        String text = mEditText.getText().toString();
        int count = 0;
        if (!TextUtils.isEmpty(text)) {
            Pattern p = Pattern.compile("\\d+");
            Matcher m = p.matcher(text);
            if (m.find()) {
                try {
                    count = Integer.parseInt(m.group());
                } catch (NumberFormatException e) {
                    count = 0;
                }
            }
        } else {
            if (TextUtils.isEmpty(mParams)) {
                ToastUtil.showToast(this, R.string.err_input_emtpy);
            }
        }

        return count;
    }

    @Override
    protected boolean autoSelectData() {
        return true;
    }
}
