/*
 * Builds an editable detail screen for a model type T from a list of field configs looked up by
 * table name. Each config becomes one DetailView row, stacked in a vertical layout inside the
 * scroll view. updateUI refreshes the existing rows or builds them, while reLoad first gathers
 * pending input and then rebuilds them. Content-change and focus callbacks show the right button
 * and set isSaveParent, which onRightBtnClick reads to choose between showing edit info, deferring
 * to the superclass or saving. collectInfo walks the rows in order to copy input back into a
 * model, and subclasses shape every step through the protected hooks.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.db.DetailItemDBHelper;
import com.ixnomex.baseifire.presenter.DtlAgencyPresenter;
import com.ixnomex.commom.DetailView;
import com.ixnomex.commom.DetailView.DetailConfig;
import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ToastUtil;

import java.lang.reflect.ParameterizedType;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class DtlAbsLineAty2<T extends BaseModel> extends DtlAbsAty<T> implements DetailView.OnDetailViewCntClickListener, DetailView.OnDetailViewIconClickListener, View.OnFocusChangeListener {

    /**
     * Keys of mDetailViews are config field names, so subclasses can pass these names to reLoad
     * and the setView helpers to reach a row.
     */
    protected static final String FIELD_AGNECY = "agencyName";
    protected static final String FIELD_PARENT_AGNECY = "parentName";
    protected static final String FIELD_AGNECY_TYPE = "agencyTypeName";
    protected static final String FIELD_AGNECY_ADDRESS = "address";
    protected static final String FIELD_CONTACT = "contact";
    protected static final String FIELD_MOBILE = "mobile";
    protected static final String FIELD_USERCODE = "userCode";
    protected static final String FIELD_VERIFYCODE = "validateCode";
    protected static final String FIELD_TYPE = "unitTypeName";

    protected static final String FIELD_BUILDING = "buildingName";
    protected static final String FIELD_DTU = "dtuName";
    protected static final String FIELD_MODEL = "modelName";
    protected static final String FIELD_MAXVALUE = "maxValue";
    protected static final String FIELD_MINVALUE = "minValue";
    protected static final String FIELD_RELATE_DEVICE_COUNT = "deviceCount";
    protected static final String FIELD_SUB_DEVICE_COUNT = "subDeviceCount";

    private ScrollView mFrameLayout;
    private LinearLayout mMenuLayout;
    private LinearLayout mEditView;
    /**
     * Insertion order follows the configs, so collectInfo and the depend/hold pass visit rows in
     * config order. A repeated config adds keys such as "contact", "contact0" and "contact1".
     */
    private Map<String, DetailView> mDetailViews = new LinkedHashMap<>();

    //用于标识当前视图所界面模式
    private int mMode;
    /**
     * Lower-cased simple name of T, for example a model class FooModel gives "foomodel". It is the
     * key for every getEditConfig call here.
     */
    private String mTableName;
    /**
     * True while editModel fills rows, so that content-change callbacks fired by setContent are
     * not treated as user edits.
     */
    private boolean isInternalCase = true;
    /**
     * Marks that the user changed something. It is saved in onSaveInstanceState and read back in
     * onCreateUI so that it survives recreation.
     */
    private boolean isSaveParent = false;

    public DtlAbsLineAty2() {
        // Reads T from the direct generic superclass. The concrete activity must therefore extend
        // DtlAbsLineAty2 with a concrete model type, otherwise this cast to ParameterizedType
        // fails.
        Class<?> clazz = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        mTableName = clazz.getSimpleName().toLowerCase();
    }


    @Override
    protected void onCreateUI(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            isSaveParent = savedInstanceState.getBoolean("isSaveParent");
        }

        setContentView(R.layout.aty_abs_detail);

        mFrameLayout = (ScrollView) findViewById(R.id.layout_detail_scroll);
        mMenuLayout = (LinearLayout) findViewById(R.id.layout_detail_menu);

        super.initMenus(onGetMenus(), mMenuLayout);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("isSaveParent", isSaveParent);
    }

    /**
     * Rebuilds all rows after the named row has changed. An unknown field does nothing.
     */
    protected void reLoad(String field) {
        DetailView detailView = mDetailViews.get(field);
        if (detailView != null)
            reLoad(true, detailView);
    }

    /**
     * 重新加载界面
     */
    protected void reLoad(boolean needUpdateEditModel, DetailView detailView) {
        final List<DetailConfig> configs = DetailItemDBHelper.getEditConfig(mTableName);
        isAutoHideRightButton = false;
        // With edit rights or in add mode, the rows are rebuilt from mEditModel after the current
        // input has been copied into it, so typed values survive. Otherwise they are rebuilt from
        // the untouched input model.
        if (hasModifyPermission() || isAddMode) {
            if (needUpdateEditModel) {
                collectTempEditInfo();
                // An extra row removes its own extra data from the model before the rebuild.
                if (detailView.isExtraItem()) {
                    detailView.removeExtra(mEditModel);
                }
            }
            editModel(mEditModel, configs, true);

        } else {
            editModel(mInputTModel, configs, true);
        }
        isAutoHideRightButton = true;
    }

    @Override
    protected void updateUI(T t) {
        final List<DetailConfig> configs = DetailItemDBHelper.getEditConfig(mTableName);
        // needCreate false reuses the existing rows when there are any and only builds them on the
        // first call.
        editModel(t, configs, false);
    }

    @Override
    protected void onInitLongTimeEvent() {
        final String tableName = mTableName;
        LogUtil.logd("DtlAbsLineAty", "onInitLongTimeEvent table name = " + tableName);
        DetailItemDBHelper.getEditConfig(tableName);
    }

    protected boolean onConfigShow(boolean isAddMode, T t, DetailConfig detailConfig) {
        // In add mode a config with add_option 0 is hidden; outside add mode every config is
        // shown.
        return !isAddMode || detailConfig.add_option != 0;
    }

    protected boolean onConfigEnable(boolean isAddMode, T t, DetailConfig detailConfig) {
        // A read-only config is never enabled. Otherwise a row is enabled in add mode, when it is
        // modifiable and the user has modify permission, or when it is a link. A link is enabled
        // even without permission.
        return (detailConfig.property != DetailConfig.PROPERTY_READONLY) && (isAddMode || (detailConfig.modifible && hasModifyPermission()) || detailConfig.property == DetailConfig.PROPERTY_LINK);
    }

    /**
     * Extra copies of a config's row, see the loop in editModel. Returning 0 gives a single row.
     */
    protected int onConfigRepeat(boolean isAddMode, T t, DetailConfig detailConfig) {
        return 0;
    }

    protected boolean onSaveCustomInfo(T t) {
        return false;
    }

    @Override
    protected boolean onUploadSuccess(T t, Long aLong) {
        // A successful upload returns true unless onSaveCustomInfo reports that it handled the
        // save itself.
        return !onSaveCustomInfo(t);
    }

    @Override
    protected boolean onFindModelCache(T t) {
        return onFindModelCache(t, DetailItemDBHelper.getEditConfig(mTableName));
    }

    protected boolean onFindModelCache(T t, List<DetailConfig> configs) {
        return false;
    }

    @Override
    protected void onRightBtnClick(View view) {
        // After a user edit, the button shows edit info until the rows are built (mMode 2) and
        // then defers to the superclass. Without a pending edit, the subclass custom save runs
        // first, and only if it returns false is a plain save requested and the button hidden.
        if (isSaveParent) {
            if (mMode != 2) {
                showEditInfo();
            } else {
                super.onRightBtnClick(view);
            }

        } else {
            boolean hasChecked = onSaveCustomInfo(mEditModel);
            if (!hasChecked) {
                requestSave(false);
                setRightBtnVisibility(View.GONE);
            }
        }
    }

    @Override
    protected boolean collectInfo(T t, boolean checkEmpty) {
        Collection<DetailView> detailViews = mDetailViews.values();
        // Only visible rows that pass needCollect are read. The first row whose content or
        // onCollectItem check fails stops collection with false, and the custom info is then
        // skipped.
        for (DetailView detailView : detailViews) {
            if (detailView.isVisable()) {
                if (needCollect(detailView) && (!detailView.collectContent(t, checkEmpty, !checkEmpty) || !onCollectItem(detailView, t, checkEmpty))) {
                    return false;
                }
            }
        }

        return collectCustomInfo(t, checkEmpty);
    }

    protected boolean collectCustomInfo(T t, boolean checkEmpty) {
        return true;
    }

    protected boolean needCollect(DetailView detailView) {
        return true;
    }

    protected boolean onCollectItem(DetailView detailView, T t, boolean checkEmpty) {
        return true;
    }


    /**
     * A null model or an empty config list only logs, leaving the rows and mMode as they were.
     * isInternalCase is still cleared at the end.
     */
    private void editModel(T t, List<DetailConfig> configs, boolean needCreate) {
        isInternalCase = true;
        if (t == null) {
            LogUtil.loge("DtlAbsAty", "editModel failed!!! empty model");
        } else if (configs == null || configs.size() <= 0) {
            LogUtil.loge("DtlAbsAty", "editModel failed!!! empty configs");
        } else {
            // The container is created once and added as the scroll view's content, then reused by
            // every later call.
            if (mEditView == null) {
                mEditView = new LinearLayout(this);
                mEditView.setOrientation(LinearLayout.VERTICAL);
                mFrameLayout.addView(mEditView);
            }

            // Refresh path: rows are looked up by the bare field name, so for a repeated config
            // only its unsuffixed row is updated. Rows that onConfigShow rejects are not hidden
            // here.
            if (!needCreate && !mDetailViews.isEmpty()) {
                for (DetailConfig detailConfig : configs) {
                    if (onConfigShow(isAddMode, t, detailConfig)) {
                        DetailView detailView = mDetailViews.get(detailConfig.field);
                        if (detailView != null) {
                            if (!detailView.isVisable()) {
                                detailView.getView().setVisibility(View.VISIBLE);
                            }
                            detailView.setContent(t);
                        }
                    }
                }
            } else {
                // Rebuild path: both the map and the layout are emptied, so the keys and views
                // stay in step.
                mDetailViews.clear();
                mEditView.removeAllViews();
                int index = -1;
                DetailView lastIsChild = null;

                for (DetailConfig detailConfig : configs) {
                    int count = onConfigRepeat(isAddMode, t, detailConfig);
                    index = -1;
                    // The do-while gives count+1 rows. For count 2, index goes -1, 0, 1, producing
                    // keys field, field0 and field1; with count 0 only the index -1 row is made.
                    do {
                        DetailView detailView = new DetailView(this, isAddMode, detailConfig, onConfigEnable(isAddMode, t, detailConfig), index);
                        detailView.setContent(t);
                        detailView.setContentClickListener(this);
                        detailView.setIconClickListener(this);
                        detailView.setContentChangeListener(mOnContentChangedListener);
                        onSetListeners(detailView);

                        mEditView.addView(detailView.getView(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        if (index >= 0) {
                            mDetailViews.put(detailConfig.field + index, detailView);
                        } else {
                            mDetailViews.put(detailConfig.field, detailView);
                        }
                        // lastIsChild ends as the last shown writable row, which alone gets the
                        // keyboard Done action.
                        if (onConfigShow(isAddMode, t, detailConfig)) {
                            if (detailConfig.property == DetailConfig.PROPERTY_WRITE) {
                                lastIsChild = detailView;
                            }
                        } else {
                            detailView.getView().setVisibility(View.GONE);
                        }
                    } while (count > ++index);
                }

                if (lastIsChild != null) {
                    lastIsChild.setContentImeOptions(EditorInfo.IME_ACTION_DONE);
                }

                // Links run in a second pass so that a row can depend on or hold a row created
                // after it. A missing key passes null to addDependView.
                for (DetailView detailView : mDetailViews.values()) {
                    detailView.addDependView(mDetailViews.get(detailView.getConfig().depend));
                    DetailView holdView = mDetailViews.get(detailView.getConfig().hold);
                    if (holdView != null) {
                        detailView.addHoldView(holdView);
                        holdView.setHoldViewContentCleanListener(mOnHoldViewContentCleanListener);
                    }
                }
            }

            // The button is hidden only on the refresh from updateUI; reLoad passes true and
            // leaves it.
            if (!needCreate) {
                requestHideRightButton();
            }

            onCustomDetail(mEditView, t);
            // Mode 2 records that the rows exist, which onRightBtnClick checks.
            mMode = 2;
        }
        isInternalCase = false;
    }

    protected void onCustomDetail(ViewGroup editLayout, T t) {

    }

    /**
     * All setView helpers look rows up by key and silently ignore an unknown field.
     */
    protected void setViewVisable(String filed, boolean visable) {
        DetailView detailView = mDetailViews.get(filed);
        if (detailView != null) {
            detailView.getView().setVisibility(visable ? View.VISIBLE : View.GONE);
        }
    }

    protected void setViewEnable(String field, boolean enable) {
        DetailView detailView = mDetailViews.get(field);
        if (detailView != null) {
            detailView.getView().setEnabled(enable);
        }
    }

    protected void setViewContent(String field, String content) {
        DetailView detailView = mDetailViews.get(field);
        if (detailView != null) {
            detailView.setContent(content);
        }
    }

    protected <E extends BaseModel> void setViewContent(String field, String contentValue, E contentModel, boolean updateContent, boolean needSearch) {
        DetailView detailView = mDetailViews.get(field);
        if (detailView != null) {
            detailView.setContent(contentValue, contentModel, updateContent, needSearch);
        }
    }

    protected void setViewContentHint(String field, String contentValue) {
        DetailView detailView = mDetailViews.get(field);
        if (detailView != null) {
            detailView.setContentHint(contentValue);
        }
    }

    /**
     * Gaining focus hides the button when auto-hide is on. Losing focus with modify permission
     * shows the button and marks a pending save.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        LogUtil.logd("mEditView onFocusChange " + hasFocus);
        if (hasFocus) {
            if (isAutoHideRightButton()) {
                setRightBtnVisibility(View.GONE);
            }

        } else if (hasModifyPermission()) {
            setRightBtnVisibility(View.VISIBLE);
            isSaveParent = true;
        }
    }

    /**
     * Changes made by editModel itself are ignored through isInternalCase. Only user edits made
     * with permission reveal the button and set isSaveParent.
     */
    private DetailView.OnContentChangedListener mOnContentChangedListener = new DetailView.OnContentChangedListener() {
        @Override
        public void onDetailViewContentChanged(DetailView detailView) {
            LogUtil.logd("mEditView onContentChange " + isInternalCase);
            if (!isInternalCase && hasModifyPermission()) {
                setRightBtnVisibility(View.VISIBLE);
                isSaveParent = true;
            }
        }
    };

    protected void onSetListeners(DetailView detailView) {
    }

    /**
     * The flag is stored before the superclass save starts. onRightBtnClick passes false here.
     */
    protected void requestSave(boolean isSaveParent) {
        this.isSaveParent = isSaveParent;
        super.requestSave();
    }

    @Override
    public void onDetailViewIconClick(DetailView view, int iconType) {
        switch (iconType) {
            case DetailConfig.ICON_TYPE_PHONE:
                String content = view.getContentOfModel(mEditModel);
                String[] infos = new String[2];
                boolean success = DtlAgencyPresenter.splitCMString(content, infos);
                if (success) {
                    CommUtil.callPhoneNumber(this, infos[1]);
                } else {
                    ToastUtil.showToast(this, R.string.err_phone_format);
                }
                break;
        }
    }

    /**
     * Forwards the cleared hold row's config, together with the current edit model, to the
     * subclass hook.
     */
    private DetailView.OnHoldViewContentCleanListener mOnHoldViewContentCleanListener = new DetailView.OnHoldViewContentCleanListener() {
        @Override
        public void onHoldViewContentClean(DetailView target) {
            onDetailViewContentClean(target.getConfig(), mEditModel);
        }
    };

    protected void onDetailViewContentClean(DetailConfig  detailConfig, T t) {
    }
}
