/*
 * Base for list screens with a search box: subclasses opt in through overridable flags that switch
 * on a keyboard theme and the search input, and they can read a prefilled query from the launching
 * intent.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;

import com.ixnomex.baseifire.R;
import com.ixnomex.presenter.model.BaseModel;

/**
 * 带搜索框的列表界面基类
 */
public abstract class SearchAbsAty<T extends BaseModel> extends ListSingleAbsAty<T> {
    /**
     * Returns null when the launching intent carries no KEY_SEARCH_CONTENT.
     */
    protected String defSearchContent() {
        return getIntent().getStringExtra("KEY_SEARCH_CONTENT");
    }

    @Override
    protected int customTheme() {
        return this.autoShowKeyboard() ? R.style.AppTheme_show_keyboard : 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (autoshowInputBox()) {
            super.enableSearch(this.hintString());
        }
    }

    /**
     * 自动弹出虚拟键盘
     */
    protected boolean autoShowKeyboard() {
        return false;
    }

    protected boolean autoshowInputBox() {
        return false;
    }

    protected String hintString() {
        return "";
    }

}
