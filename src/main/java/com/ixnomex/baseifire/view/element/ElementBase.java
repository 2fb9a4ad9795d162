/*
 * Base for UI elements that bundle a context, a load listener and an optional inflated root view.
 * Subclasses supply getPresenter and may override the empty destroy, pause, resume and
 * activity-result hooks.
 */
package com.ixnomex.baseifire.view.element;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.presenter.view.OnLoadDataListener;

public abstract class ElementBase {

    protected OnLoadDataListener mOnLoadDataListener;
    protected View mElement;
    protected Context mContext;

    public ElementBase(Context context, int layoutId, OnLoadDataListener onLoadDataListener) {
        mContext = context;
        mOnLoadDataListener = onLoadDataListener;
        // With a layoutId of 0 or less, nothing is inflated, and getElement returns null unless a
        // subclass sets mElement.
        if (layoutId > 0)
            mElement = View.inflate(context, layoutId, null);
    }

    public abstract IPresenter getPresenter();

    public View getElement() {
        return mElement;
    }

    /**
     * Empty lifecycle hooks; subclasses override only the ones they need.
     */
    public void destroy(){}

    public void pause() {

    }

    public void resume() {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
