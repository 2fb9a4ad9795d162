/*
 * Base for dictionary list presenters. It holds a dictionary flag and a parent id for subclasses
 * to use when they load dictionaries.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public abstract class ListDictAbsPresenter extends ListAbsPresenter<Dict>{

    protected String mFlag;
    /**
     * Subclasses set this themselves, for example from their constructor; it is not set here.
     */
    protected long mDictPid;

    public ListDictAbsPresenter(Context context, OnLoadDataListener loadCallback, OnListDataListener<Dict> callback) {
        super(context, loadCallback, callback);
    }

    /***
     * 设置字典类型
     * @param flag
     * @return true 数值发生变化，false 字典类型中不变化，或flag为null
     */
    public boolean setFlag(String flag){
        // Null or empty input returns false and keeps the old flag. Otherwise it returns true only
        // on a change: with mFlag "a", setFlag("a") returns false and setFlag("b") stores "b" and
        // returns true.
        if (!TextUtils.isEmpty(flag) && !flag.equals(mFlag)){
            this.mFlag = flag;
            return true;
        }else{
            return false;
        }
    }
}
