/*
 * Builds a detail screen that shows one model as a column of DetailView rows, one row per config
 * item, and lets the user switch from viewing to editing and saving. The subclass supplies the
 * models through onRequestInitModel and initModel, and the presenter through setDtlPresenter.
 * EditAsync reads the row configs for mTableName on a background thread, then editModel builds or
 * refreshes the rows on the main thread. In collect mode EditAsync reads the rows into mEditModel,
 * checks it, caches it and passes it to the presenter for upload. uploadListener and
 * downloadListener copy results between mReadModel and mEditModel and redraw, while focus and
 * content callbacks show or hide the save button.
 */
package com.ixnomex.baseifire.view;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.db.DetailItemDBHelper;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.commom.DetailView;
import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.LogUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 *     desc   : 详情, 一行一项
 * </pre>
 */
@Deprecated
public abstract class DtlAbsLineAty<T extends BaseModel> extends DtlAbsTransferAty<T>
                                            implements DetailView.OnDetailViewCntClickListener, DetailView.OnDetailViewIconClickListener, View.OnFocusChangeListener {

    //下文分别为地址，类型，代理商类型，代理商，父代理商，联系人，dtu, 手机号（点击时打电话），子设备数，建筑物，型号名所在的key，初始化时使用
    protected static final String SELECT_AGNECY_ADDRESS = "address";

    protected static final String SELECT_TYPE_FIELD = "typeName";

    protected static final String SELECT_AGNECY_TYPE_FIELD = "agencyTypeName";

    protected static final String SELECT_AGNECY_FIELD = "agencyName";

    protected static final String SELECT_PARENT_AGNECY_FIELD = "parentName";

    protected static final String SELECT_CONTACT_FIELD = "contact";

    protected static final String SELECT_DTU_FIELD = "dtuName";

    /**
     * A row whose config field equals this key makes onDetailViewIconClick dial the number it
     * holds.
     */
    protected static final String SELECT_PHONE_FIELD = "mobile";

    protected static final String SELECT_SUB_DEVICE_COUNT = "subDeviceCount";

    protected static final String SELECT_BUILDING_FIELD = "buildingName";

    protected static final String SELECT_MODEL_FIELD = "modelName";

    //下为详情获取字段用的key

    protected static final String INFO_ICON_USERCODE = "userCode";
    protected static final String INFO_ICON_CONTACT = "contact";
    protected static final String INFO_ICON_PHONE = "mobile";
    protected static final String INFO_ICON_AGENCY = "agencyName";
    protected static final String INFO_ICON_BUILDING = "";

    /**
     * Holds the last confirmed state: phone numbers are read from it, and it is overwritten only
     * after a successful upload or download.
     */
    private T mReadModel;//初次从父类获取到的model

    /**
     * Rows write into this instance on collect; in edit mode it starts as a copy of mReadModel, so
     * edits leave mReadModel untouched until an upload succeeds.
     */
    private T mEditModel;//用于编辑和最后提交的类实例

    /**
     * 本地缓存操作时使用
     */
    private String mTableName;

    /**
     *缓存当前详情的key：DetailView.DetailConfig.field;
     */
    private Map<String, DetailView> mDetailViews = new LinkedHashMap<>();

    /**
     * Null until setDtlPresenter runs; upload2Server checks for null, so without a presenter a
     * collect just ends.
     */
    private DtlAbsPresenter<T> mDtlAbsPresenter;

    /**
     * Scroll container whose single child is replaced by mEditView on each full rebuild; it is
     * also the view handed to hideKeyboard.
     */
    private ScrollView mFrameLayout;
    private LinearLayout mMenuLayout;


    //以下为编辑详情时使用
    private static final int DETAIL_MODE_COLLECT = 3;
    /**
     * Used both as an EditAsync request type and as the value of mMode once editModel has
     * finished; DETAIL_MODE_COLLECT is only ever a request type.
     */
    public static final int DETAIL_MODE_EDIT = 2;
    /**
     * Starts at 0, so the first allowed right-button press goes to showEditInfo rather than
     * collecting.
     */
    private int mMode;

    /**
     * Null until the first full build in editModel; requestHideRightButton is only reached from
     * the refresh branch, where it is already set.
     */
    private LinearLayout mEditView;

    /**
     * Limits the cache lookup to the first edit task of an add-mode screen.
     */
    private boolean isFirstEdit = true;
    /**
     * True while editModel fills rows, so the change events fired by setContent do not count as
     * user edits; it starts true and stays true until the first editModel finishes.
     */
    private boolean isInternalCase = true;
    /**
     * Gates onRightBtnClick; it becomes true on focus loss or a user edit (both only with modify
     * permission), or when a cached model is restored.
     */
    private boolean isSaveParent = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_abs_detail);
        mFrameLayout = (ScrollView) findViewById(R.id.layout_detail_scroll);
        mMenuLayout = (LinearLayout) findViewById(R.id.layout_detail_menu);

        //设置和监听标题栏中的两个按钮
        setRigtBtnSrcId(R.mipmap.barbtn_save);
        setSearchBtnSrcId(R.mipmap.barbtn_delete);

        // The subclass sets up the models and presenter here, before the menus are built.
        onRequestInitModel(isAddMode, mInputTModel, mDtlDataChangeListener);

        super.initMenus(onGetMenus(), mMenuLayout);
    }

    protected abstract void onRequestInitModel(boolean mIsAddMode, T mInputTModel, OnDtlDataChangeListener<T> mDtlDataChangeListener);

    /**
     * editModel时，判断该项RecView是否需要显示，当mIsAddMode为false时(edit mode)直接显示！，为true时需add_option不为0
     * @param mIsAddMode
     * @param model
     * @param mDetailConfig
     * @return
     */
    protected boolean onConfigShow(boolean mIsAddMode, T model, DetailView.DetailConfig mDetailConfig) {

        // Example: in add mode a config with add_option 0 is hidden; outside add mode every row is
        // shown.
        if (mIsAddMode && mDetailConfig.add_option == 0) {
            return false;
        }

        return true;
    }

    protected boolean onConfigEnable(boolean mIsAddMode, T model, DetailView.DetailConfig mDetailConfig) {
        // Read-only wins over everything, even add mode; otherwise add mode enables every row, and
        // edit mode needs modifible plus permission, except link rows, which are always enabled.
        if (mDetailConfig.property == DetailView.DetailConfig.PROPERTY_READONLY) {
            return false;
        }

        return mIsAddMode || (mDetailConfig.modifible && hasModifyPermission())
                || mDetailConfig.property == DetailView.DetailConfig.PROPERTY_LINK ;
    }

    protected boolean hasModifyPermission() {
        // With the default false, edit mode enables only link rows, and the focus and content
        // handlers never show the save button or set isSaveParent.
        return false;
    }

    protected T onCleanModelInfo(T model) {
        // The default ignores the argument and returns the current edit model, so the add-mode
        // clear button only redraws the same data unless a subclass returns a cleared instance.
        return mEditModel;
    }

    /* *************************************************************************
    * model init
    **************************************************************************/
    protected void initModel(T readModel, T editModel, boolean isAddMode, OnDtlDataChangeListener<T> changedListener) {
        mReadModel = readModel;
        mEditModel = editModel;
        if(!isAddMode) {
            // Only an existing record is copied; in add mode the edit model is used as passed in.
            mEditModel.copy(mReadModel);
        }
        mDtlDataChangeListener = changedListener;

        // The lowercased simple class name is the key for the local config lookup; for example a
        // model class named DeviceInfo gives "deviceinfo".
        mTableName = editModel.getClass().getSimpleName().toLowerCase();
        LogUtil.logd("DtlEditAbsAty", "initModel table name = " + mTableName);
    }

    protected void setDtlPresenter(DtlAbsPresenter<T> presenter) {
        mDtlAbsPresenter = presenter;
        super.setPresenter(presenter);
    }

    /* *************************************************************************
    *  right menu operation
    **************************************************************************/
    @Override
    protected void onRightBtnClick(View v) {
        // Nothing happens until isSaveParent is set; after that, a press enters edit mode if it is
        // not active yet, and otherwise collects and uploads.
        if(isSaveParent) {
            if (mMode != DETAIL_MODE_EDIT) {
                showEditInfo();//转为编辑模式
            } else {
                collectEditInfo();//收集编辑模式数据，提交服务器
            }
        }
    }

    @Override
    protected void onSearchBtnClick(View v) {
        //新增模式下清空已填写的内容
        if(isAddMode) {
                // The clear button is disabled again, and the rows are refreshed from the returned
                // model without being rebuilt.
                mEditModel = onCleanModelInfo(mEditModel);
                setSearchEnable(false);
                showEditInfo();
        }
    }

    protected void showEditInfo() {
        // reloadItems is false here, so existing rows are reused and only refilled.
        new EditAsync(DETAIL_MODE_EDIT).execute();
    }

    protected void showEditInfo(boolean reload) {
        new EditAsync(DETAIL_MODE_EDIT, reload).execute();
    }

    private void collectEditInfo() {
        //点击右上角保存之时，让 keyboard 消失
        CommUtil.hideKeyboard(mFrameLayout);

        // The rows are actually read in EditAsync.onPreExecute, on the main thread.
        new EditAsync(DETAIL_MODE_COLLECT).execute();
    }

    private void upload2Server(T model) {
        if(mDtlAbsPresenter != null) {
            mDtlAbsPresenter.upload(model);
        }
    }

    /* *************************************************
    * collect info
    ***************************************************/
    protected boolean collectInfo2Model(T model) {
        // Rows are visited in config order, because the map keeps insertion order; the first
        // failure stops collection, and fields written before it stay in the model.
        for(DetailView detailView : mDetailViews.values()) {
            if(detailView.isVisable() && needCollect(detailView)) {
                if(!detailView.collectContent(model)) {
                    return false;
                }

                if(!onCollectItem(detailView, model, false)) {
                    return false;
                }
            }
        }

        // Subclass-specific fields are collected only after every visible row has succeeded.
        return collectCustomInfo(model);
    }

    protected boolean needCollect(DetailView detailView) {
        return true;
    }

    protected boolean onCollectItem(DetailView detailView, T model, boolean isUploadDB) {
        return true;
    }

    protected boolean collectCustomInfo(T model) {

        return true;
    }

    private void editModel(T model, List<DetailView.DetailConfig> editConfig, boolean reloadItems) {
        isInternalCase = true;
        if (model != null) {
            if (editConfig != null && editConfig.size() > 0) {
                // A full rebuild happens on the first call or when a reload is asked for;
                // otherwise the existing rows are updated in place.
                if (mEditView == null || reloadItems) {
                    mEditView = new LinearLayout(this);
                    mEditView.setOrientation(LinearLayout.VERTICAL);
                    mEditView.setFocusable(true);
                    mEditView.setFocusableInTouchMode(true);
                    mEditView.setOnFocusChangeListener(this);

                    // Cleared so that depend and hold lookups below see only rows from this build.
                    mDetailViews.clear();
                    DetailView lastDetailView = null;
                    for (DetailView.DetailConfig detailConfig : editConfig) {
                        //根据edit config 创建每一行的DetailView
                        DetailView recDetailView = new DetailView(this, isAddMode, detailConfig, onConfigEnable(isAddMode, model, detailConfig));
                        //根据model的内容填充item信息
                        recDetailView.setContent(model);
                        recDetailView.setContentClickListener(this);
                        recDetailView.setIconClickListener(this);
                        recDetailView.setContentChangeListener(mOnContentChangedListener);

                        mEditView.addView(recDetailView.getView(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Rows are keyed by field; two configs with the same field leave both
                        // views in the layout, but only the later one in the map.
                        mDetailViews.put(detailConfig.field, recDetailView);

                        //对于一些隐藏的项，加入是为了让其他View在需要时方便找到
                        if (onConfigShow(isAddMode, model, detailConfig)) {
                            if (detailConfig.property == DetailView.DetailConfig.PROPERTY_WRITE) {
                                // This tracks the last visible writable row, whose keyboard action
                                // becomes Done so input ends there.
                                lastDetailView = recDetailView;
                            }
                        } else {
                            //onConfigShow返回false，表示该项不需要显示
                            recDetailView.getView().setVisibility(View.GONE);
                        }
                    }

                    if (lastDetailView != null) {
                        lastDetailView.setContentImeOptions(EditorInfo.IME_ACTION_DONE);
                    }

                    // A second pass is needed because a row may depend on, or hold, a row that
                    // appears later in the config list.
                    for (DetailView detailView : mDetailViews.values()) {
                        detailView.addDependView(mDetailViews.get(detailView.getConfig().depend));

                        DetailView holdDetailView = mDetailViews.get(detailView.getConfig().hold);
                        if(holdDetailView != null) {
                            detailView.addHoldView(holdDetailView);
                            // Clearing a hold row is routed to onDetailViewContentClean, so the
                            // subclass can reset the matching model fields.
                            holdDetailView.setHoldViewContentCleanListener(mOnHoldViewContentCleanListener);
                        }
                    }

                    mFrameLayout.removeAllViews();
                    mFrameLayout.addView(mEditView);
                    // Focusing the container keeps every field unfocused after a build, and its
                    // focus change hides the save button.
                    LogUtil.logd("mEditView init finish, requestFocus " + mEditView.requestFocus());
                } else {
                    // Refresh path: rows accepted by onConfigShow are made visible and refilled;
                    // other rows keep their current visibility.
                    for (DetailView.DetailConfig detailConfig : editConfig) {
                        if (onConfigShow(isAddMode, model, detailConfig)) {
                            DetailView recDetailView = mDetailViews.get(detailConfig.field);
                            if (recDetailView != null) {
                                if (!recDetailView.isVisable()) {
                                    recDetailView.getView().setVisibility(View.VISIBLE);
                                }
                                recDetailView.setContent(model);
                            }
                        }
                    }

                    requestHideRightButton();
                }

                //添加自定义的视图
                onCustomDetail(mEditView, model);
                // The mode is set only when both the model and the config list are present.
                mMode = DETAIL_MODE_EDIT;
            } else {
                LogUtil.loge("DtlAbsAty", "editModel failed!!! empty configs");
            }
        } else {
            LogUtil.loge("DtlAbsAty", "editModel failed!!! empty model");
        }

        // Reset on every path, so later content changes count as user edits.
        isInternalCase = false;
    }

    protected void onCustomDetail(ViewGroup mEditView, T model) {

    }

    /**
     * This and the two helpers below do nothing for a field with no row.
     */
    protected void setViewVisable(String field, boolean visable) {
        DetailView recDetailView = mDetailViews.get(field);
        if (recDetailView != null) {
            recDetailView.getView().setVisibility(visable ? View.VISIBLE : View.GONE);
        }
    }

    protected void setViewContent(String field, String content) {
        DetailView recDetailView = mDetailViews.get(field);
        if (recDetailView != null) {
            recDetailView.setContent(content);
        }
    }

    protected void setViewContentHint(String field, String content) {
        DetailView recDetailView = mDetailViews.get(field);
        if (recDetailView != null) {
            recDetailView.setContentHint(content);
        }
    }

    protected void requestHideRightButton() {
        // If the container already has focus, requestFocus fires no focus change, so the button is
        // hidden directly.
        if(mEditView.hasFocus()) {
            LogUtil.logd("mEditView already hasFocus");
            setRightBtnVisibility(View.GONE);
        }

        LogUtil.logd("mEditView requestFocus " + mEditView.requestFocus());
    }

    /**
     * Shows the button without setting isSaveParent, so a press has no effect unless another path
     * has already set it.
     */
    protected void requestSave(){setRightBtnVisibility(View.VISIBLE);}

    private DetailView.OnContentChangedListener mOnContentChangedListener = new DetailView.OnContentChangedListener() {

        @Override
        public void onDetailViewContentChanged(DetailView detailView) {//实时监控RecordView的内容变化情况，以便及时刷新UI
            LogUtil.logd("mEditView onContentChange " + isInternalCase);

            // Fills made by editModel are ignored; only user edits can enable saving.
            if(!isInternalCase) {
                // Allow saving when any DetailView changes
                if(hasModifyPermission()) {
                    setRightBtnVisibility(View.VISIBLE);
                    isSaveParent = true;
                }
            }
        }
    };

    private DetailView.OnHoldViewContentCleanListener mOnHoldViewContentCleanListener = new DetailView.OnHoldViewContentCleanListener() {
        @Override
        public void onHoldViewContentClean(DetailView detailView) {
            // The subclass is handed the screen's edit model, not the model the row was filled
            // from.
            onDetailViewContentClean(detailView.getConfig(), mEditModel);
        }
    };

    protected void onDetailViewContentClean(DetailView.DetailConfig config, T model) {
        //子类在此清除相应的属性
    }

    /* *************************************************************************
    * onFocusChange
    *
    *
    **************************************************************************/
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        LogUtil.logd("mEditView onFocusChange " + hasFocus);

        // The container holds focus when no field is being edited, so the save button is hidden;
        // once focus moves to a field, the button appears if the user has permission.
        if(hasFocus){
            setRightBtnVisibility(View.GONE);
        }else{
            if(hasModifyPermission()) {
                setRightBtnVisibility(View.VISIBLE);
                isSaveParent = true;
            }
        }

    }

    /* ****************************************************
    * HostDeivce agent
    ******************************************************/
    @Override
    public void onDetailViewIconClick(DetailView detailView, int iconId){
        if (SELECT_PHONE_FIELD.equals(detailView.getConfig().field)){
            // The number comes from the saved model, so unsaved edits to the phone row are not
            // dialed.
            String number = detailView.getContentOfModel(mReadModel);

            CommUtil.callPhoneNumber(this, number);
        }
    }

    /* *************************************************************************
    * Editing
    *
    **************************************************************************/
    private class EditAsync extends AsyncTask<Integer, Integer, Boolean> {
        private List<DetailView.DetailConfig> editConfig;
        private int reqType;
        private boolean reloadItems;
        /**
         * Set only by the one-time cache lookup; when true, onPostExecute enables the clear and
         * save buttons.
         */
        private boolean findcahce;
        /**
         * Collect result computed on the main thread in onPreExecute and read by doInBackground.
         */
        private boolean collectState;
        public EditAsync(int reqType) {
            this.reqType = reqType;
            this.reloadItems = false;
            findcahce = false;
        }
        public EditAsync(int reqType, boolean reload) {
            this.reqType = reqType;
            this.reloadItems = reload;
            findcahce = false;
        }
        @Override
        protected void onPreExecute() {
            showLoading();
            if(reqType == DETAIL_MODE_COLLECT) {
                // Form views are read on the main thread. The model check runs only if
                // collection succeeded.
                collectState = (collectInfo2Model(mEditModel) && checkEidtModel(mEditModel));
            }
        }
        @Override
        protected Boolean doInBackground(Integer... arg) {
            if(reqType == DETAIL_MODE_EDIT) {
                // The config is read from the local database off the main thread; editModel uses
                // it in onPostExecute.
                editConfig = DetailItemDBHelper.getEditConfig(mTableName);

                if(isFirstEdit && isAddMode) {
                    isFirstEdit = false;
                    findcahce = onFindModelCache(mEditModel, editConfig);
                }
                return true;
            } else if(reqType == DETAIL_MODE_COLLECT) {
                // Only valid add-mode data is cached, and the collect result decides whether
                // upload2Server runs.
                if(collectState && isAddMode) {
                    onModelCache(mEditModel);
                }
                return collectState;
            }

            // Any other request type just hides the loading indicator.
            return false;
        }
        @Override
        protected void onPostExecute(Boolean result) {
            if(result) {
                if(reqType == DETAIL_MODE_COLLECT) {
                    upload2Server(mEditModel);
                } else {
                    editModel(mEditModel, editConfig, reloadItems);
                    if(findcahce) {
                        setSearchEnable(true);
                        setRightBtnVisibility(View.VISIBLE);
                        isSaveParent = true;
                    }
                }
            }
            // The loading indicator shown in onPreExecute is hidden whether or not the task
            // succeeded.
            hideLoading();
        }
    }

    protected void onModelCache(T editModel) {
    }

    protected boolean onFindModelCache(T model, List<DetailView.DetailConfig> editConfig) {
        // Default finds no cache, so in add mode the save and clear buttons stay as they were.
        return false;
    }

    protected boolean onUploadSuccess(T model, Long detailId) {
        return true;
    }

    protected void onDownloadSuccess(T model) {
        //需要注意，从服务器端取到的数据可能需要转换，可以在这个地方进行调整
    }

    protected boolean checkEidtModel(T model) {
        return true;
    }


    protected OnGetDataListener<Long> uploadListener = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String desc, Long detailId) {
            // 1.提示结果
            showError(desc, -100);

            // 2.刷新页面
            boolean uploadHandled = onUploadSuccess(mEditModel, detailId);
            // The saved state now matches the submitted edits; showEditInfo then refills the rows
            // from mEditModel.
            mReadModel.copy(mEditModel);
            showEditInfo();

            //如果是新增，则返回并刷新数据； 如果不是则只会刷新数据
            if (mDtlDataChangeListener != null) {
                // Add mode reports a new record and edit mode reports a change, both with the
                // refreshed read model.
                if (isAddMode) {
                    mDtlDataChangeListener.onDataAdd(mReadModel);
                } else {
                    mDtlDataChangeListener.onDataChanged(mReadModel);
                }
            }
            // 如果是新增，则返回
            if(isAddMode && uploadHandled) {
                finish();
            }

        }
    };
    protected OnGetDataListener<T> downloadListener = new OnGetDataListener<T>() {
        @Override
        public void onSuccess(String desc, T model) {
            // 1.从服务器获取数据
            mReadModel.copy(model);
            mEditModel.copy(model);

            // 2.刷新页面
            onDownloadSuccess(mEditModel);
            // Hook first, then redraw, so any conversions made in onDownloadSuccess appear in the
            // rows.
            showEditInfo();

            // 返回，做一次主页面数据更新之用
            if(mDtlDataChangeListener != null) {
                mDtlDataChangeListener.onDataChanged(mReadModel);
            }
        }
    };
}
