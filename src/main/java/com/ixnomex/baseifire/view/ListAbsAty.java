/*
 * Base activity for list screens that receives its inputs from whoever starts it and supplies
 * shared list chrome. The static start overloads store the caller's model, listeners or a
 * ListTransfer bundle in static maps under a key from toKey(context). The intent carries only that
 * key, plus the int arguments saved under the key as the extra name. onInitParams reads the
 * entries back with get(), and onDestroy removes them once the activity is finishing. onCreate
 * wraps subclass content in a FrameLayout with an empty-data hint that showError toggles, and
 * helpers build a bottom tab bar, a search/choose header and a date-range picker that report
 * changes through hooks and listener interfaces.
 */
package com.ixnomex.baseifire.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiError;
import com.ixnomex.baseifire.view.element.ElementSearchScreen;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.utils.DateFmtUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 实现列表
 */
public abstract class ListAbsAty<T extends BaseModel> extends BaseActivity {

    public static final String KEY_TOP_INIT_POSITION = "KEY_TOP_INIT_POSITION";
    /**
     * getBottomInitPos reads this extra to choose the tab first selected in the bottom guide; a
     * missing extra gives position 0.
     */
    public static final String KEY_BOTTOM_INIT_POSITION = "KEY_BOTTOM_INIT_POSITION";


    /** 列表点击事件响应模式，查看 */
    public static final int CLICK_MODE_READ = 1;

    /** 列表点击事件响应模式，选择 */
    public static final int CLICK_MODE_SELECT = 2;

    /**
     * Each value is a single distinct bit (1, 4, 8, 16, 32, 64), so any of them can be OR-ed
     * together without overlapping.
     */
    public static final int SELECT_AGENCY_TYPE_ALL = 1;
    public static final int SELECT_AGENCY_TYPE_AGENCY = 4;
    public static final int SELECT_AGENCY_TYPE_ENTERPRISE = 8;
    public static final int SELECT_GRID_TYPE_ALL = 16;
    public static final int SELECT_GRID_TYPE_AGENCY = 32;
    public static final int SELECT_GRID_TYPE_ENTERPRISE = 64;


    /** 是否允许修改，比如删除、编辑等操作 */
    protected boolean isEnableModify = true;

    /** 底部的引导布局 */
    protected LinearLayout mBottomGuideLiner;
    /** 底部引导布局显示的文字列表 */
    protected List<Dict> mBottomGuide;
    /** 当前选中位置 */
    protected int mBottomGuidePosition;
    /** 单选回调 */
    protected OnListSelectListener<T> mOnListSelectListener;
    /** 多选回调 */
    protected OnListMultiSelectListener<T> mOnListMultiSelectListener;

    /**
     * These four fields are filled only in onInitParams. On the packed path all four come from the
     * ListTransfer. On the plain path mInputTModel comes from mDeliverModels and mTargetAgency
     * from the agency id and name extras, and the other two stay unset.
     */
    protected DtlAbsTransferAty.OnDtlDataChangeListener<T> mOnDtlDataChangeListener;
    protected Agency mTargetAgency;
    protected HashMap<String, List<T>> mInputMapListTModel;
    protected T mInputTModel;

    /**
     * Static, so entries outlive the starting activity. Each entry is keyed by toKey(context) and
     * removed in onDestroy when the started list finishes.
     */
    private static HashMap<String, OnListSelectListener<? extends BaseModel>> mListeners = new HashMap<String, OnListSelectListener<? extends BaseModel>>();
    /**
     * Multi-select counterpart of mListeners, filled by the same start call and released under the
     * same key.
     */
    private static HashMap<String, OnListMultiSelectListener<? extends BaseModel>> mMultiListeners = new HashMap<String, OnListMultiSelectListener<? extends BaseModel>>();



    /**
     * 传递当前页面的重要信息
     *
     * */
    public static class ListTransfer<T>{

        /**
         * Bundle for the packed start path: start copies only title into the intent, as
         * KEY_BAR_TITLE, and onInitParams copies each other field into the matching activity field
         * while the object itself stays in mListTransfers.
         */
        public String title;

        public boolean enableModify;

        public OnListSelectListener<T> singlelistener;

        public OnListMultiSelectListener<T> multilistener;

        public HashMap<String, List<T>> inputMapList;

        public T inputModel;

        public Agency branchAgency;

        public DtlAbsTransferAty.OnDtlDataChangeListener<T> dtlDataChangeListener;


    }

    /**
     * Holds ListTransfer bundles for the packed start path. An entry stays here until the started
     * activity finishes and removes it in onDestroy.
     */
    private static HashMap<String, ListTransfer<?>> mListTransfers = new HashMap<String, ListTransfer<?>>();


    /**
     * Plain start with no model or listeners and modification enabled; subclasses read the int
     * arguments back through getArgument.
     */
    public static <T extends BaseModel, E extends ListAbsAty<?>> void start(Context context, Class<E> clazz, int... arguments) {
        start(context, null, null, null, true, clazz, arguments);
    }

    @Deprecated
    public static <T extends BaseModel, E extends ListAbsAty<?>> void start(Context context, OnListSelectListener<T> listener, Class<E> clazz, int... arguments) {
        start(context, null, listener, null, true, clazz, arguments);
    }

    @Deprecated
    public static <T extends BaseModel, E extends ListAbsAty<?>> void start(Context context, OnListMultiSelectListener<T> listener, Class<E> clazz, int... arguments) {
        start(context, null, null, listener, true, clazz, arguments);
    }

    @Deprecated
    public static <T extends BaseModel, E extends ListAbsAty<?>> void start(Context context, T model, Class<E> clazz, int... arguments) {
        start(context, model, null, null, true, clazz, arguments);
    }

    @Deprecated
    public static <T extends BaseModel, E extends ListAbsAty<?>> void start(Context context, T model, OnListSelectListener<T> listener, Class<E> clazz, int... arguments) {
        start(context, model, listener, null, true, clazz, arguments);
    }

    @Deprecated
    public static <T extends BaseModel, E extends ListAbsAty<?>> void start(Context context, T model, OnListMultiSelectListener<T> listener, Class<E> clazz, int... arguments) {
        start(context, model, null, listener, true, clazz, arguments);
    }

    /**
     * Common target of the plain overloads. The model and listeners go into static maps rather
     * than the intent, so none of them is written into the intent, and the started activity finds
     * them through the key passed as KEY_TRANSPORT_INFO.
     */
    @Deprecated
    public static <T extends BaseModel, E extends ListAbsAty<?>> void start(Context context, T model, OnListSelectListener<T> listener, OnListMultiSelectListener<T> multiListenr, boolean enableModify, Class<E> clazz, int... arguments) {
        String key = toKey(context);

        // Null model and listeners are stored as well. The later get() then just yields null
        // for them.
        mDeliverModels.put(key, model);

        mListeners.put(key, listener);

        mMultiListeners.put(key, multiListenr);

        Intent intent = new Intent(context, clazz);
        intent.putExtra("KEY_TRANSPORT_INFO", key);
        // The arguments use the key itself as the extra name, which is why onInitParams reads
        // KEY_TRANSPORT_INFO first and then looks the arguments up with it.
        intent.putExtra(key, arguments);
        intent.putExtra("KEY_ENABLE_MODIFY", enableModify);

        context.startActivity(intent);
    }

    /**
     * 打包转发大批量的数据源，使用控制列表的形式
     *
     * @param listTransfer 传递的参数数据集
     * */
    public static <T extends BaseModel, E extends ListAbsAty<?>> void start(Context context, ListTransfer<T> listTransfer, Class<E> clazz, int... arguments){
        start(context, listTransfer, null, clazz, arguments);
    }

    /**
     * 打包转发大批量的数据源，使用控制列表的形式
     *
     * @param listTransfer 传递的参数数据集
     * @param intent 自定义的intent，内部的数据会在内部数据转发后被传递
     * */
    public static <T extends BaseModel, E extends ListAbsAty<?>> void start(Context context, ListTransfer<T> listTransfer, Intent intent, Class<E> clazz, int... arguments){
        // Same key scheme as the plain path, but one ListTransfer carries every value; a later
        // start under the same key replaces the entry, and onDestroy of the earlier list then
        // leaves the newer entry in place.
        String key = toKey(context);
        mListTransfers.put(key, listTransfer);

        Intent newIntent = new Intent(context, clazz);
        newIntent.putExtra("KEY_BAR_TITLE", listTransfer.title);
        newIntent.putExtra("KEY_TRANSPORT_INFO", key);
        newIntent.putExtra(key, arguments);
        // onInitParams only tests whether this extra exists, to choose the packed path; its value
        // is never read.
        newIntent.putExtra("isPackTransfer", 68695);
        // Caller extras are copied last, so an extra with the same name as one set above replaces
        // it.
        if(intent != null){
            newIntent.putExtras(intent);
        }
        context.startActivity(newIntent);
    }


    /**
     * Empty-data hint found inside the root layout; hidden in onCreate and shown or hidden by
     * showError.
     */
    private View mHintView;

    private FrameLayout mRootLayout;

    /**
     * Int arguments passed to start; null when the intent has none, a case getArgument handles.
     */
    private int[] mArgs;

    /**
     * Kept so that onDestroy can check whether mListTransfers still holds this activity's own
     * bundle before removing it.
     */
    private ListTransfer<T> mListTransfer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The root frame is set through super.setContentView because this class's own
        // setContentView overrides add views into mRootLayout instead of replacing the content.
        mRootLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.aty_abs_list, null);
        super.setContentView(mRootLayout);

        mHintView = mRootLayout.findViewById(R.id.hint_list_data);
        mHintView.setVisibility(View.GONE);

        // The add icon is always set, but the right button is shown only when a subclass's
        // hasAddPermission returns true.
        setRigtBtnSrcId(R.mipmap.barbtn_add);
        if(hasAddPermission())
            setRightBtnVisibility(View.VISIBLE);

        // initBottomGuide later resets this to 0 when it falls outside the entry list.
        mBottomGuidePosition = getBottomInitPos();
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {
        super.onInitParams(savedInstanceState);

        String transportKey = getIntent().getStringExtra("KEY_TRANSPORT_INFO");
        mArgs = getIntent().getIntArrayExtra(transportKey);

        if(getIntent().hasExtra("isPackTransfer")){

            // get() rather than remove(), so a recreated list reads the bundle again. onDestroy
            // releases it when the list finishes.
            ListTransfer<T> listTransfer = mListTransfer = (ListTransfer<T>) mListTransfers.get(transportKey);

            // A missing bundle leaves every field at its default, so for example isEnableModify
            // stays true.
            if(listTransfer != null) {
                mOnListSelectListener = listTransfer.singlelistener;
                mOnListMultiSelectListener = listTransfer.multilistener;

                mOnDtlDataChangeListener = listTransfer.dtlDataChangeListener;

                isEnableModify = listTransfer.enableModify;

                mTargetAgency = listTransfer.branchAgency;

                mInputMapListTModel = listTransfer.inputMapList;

                mInputTModel = listTransfer.inputModel;
            }
        }else{


            // Unchecked casts. The entries were stored by start() with the caller's T. They are
            // read with get(), so a recreated list reads them again; onDestroy releases them.
            mInputTModel = (T) mDeliverModels.get(transportKey);

            mOnListSelectListener = (OnListSelectListener<T>) mListeners.get(transportKey);
            mOnListMultiSelectListener = (OnListMultiSelectListener<T>) mMultiListeners.get(transportKey);

            isEnableModify = getIntent().getBooleanExtra("KEY_ENABLE_MODIFY", true);

            // An agency id of 0, which is also the default when the extra is absent, means no
            // target agency, so mTargetAgency stays null.
            long agencyId = getIntent().getLongExtra("KEY_AGENCY_ID_TRANSFER", 0);
            if(agencyId != 0) {
                mTargetAgency = new Agency();
                mTargetAgency.setAgencyId(agencyId);
                mTargetAgency.setAgencyName(getIntent().getStringExtra("KEY_AGENCY_NAME_TRANSFER"));
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released when this list finishes, unless the caller has started a newer list under the
        // same key since.
        String transportKey = getIntent().getStringExtra("KEY_TRANSPORT_INFO");
        // A destroy that is not a finish, as on recreation, removes nothing, so the new instance
        // can read the entries again. The plain path compares both listeners by identity but does
        // not compare the model.
        if (isFinishing() && getIntent().hasExtra("isPackTransfer")) {
            if (mListTransfers.get(transportKey) == mListTransfer)
                mListTransfers.remove(transportKey);
        } else if (isFinishing() && mListeners.get(transportKey) == mOnListSelectListener
                && mMultiListeners.get(transportKey) == mOnListMultiSelectListener) {
            mDeliverModels.remove(transportKey);
            mListeners.remove(transportKey);
            mMultiListeners.remove(transportKey);
        }
    }

    /**
     * 获取跳转参数
     * */
    protected int getArgument(int index, int defaultVal){
        // An index past the end yields the default. For example, with arguments {3, 7},
        // getArgument(1, 0) gives 7 and getArgument(2, 0) gives 0.
        if(mArgs != null && mArgs.length > index){
            return mArgs[index];
        }
        return defaultVal;
    }

    /**
     * 是否允许添加
     * */
    protected boolean hasAddPermission(){
        // Default denies adding; subclasses override it, and onCreate consults it once.
        return false;
    }

    /**
     * 是否自动加载数据
     * */
    protected boolean autoLoadData(){
        return true;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Subclass layouts are inflated into mRootLayout after its existing children, so the hint
        // view and the subclass content share one frame.
        getLayoutInflater().inflate(layoutResID, mRootLayout);
    }

    @Override
    public void setContentView(View view) {
        // The added view fills the frame in both directions.
        mRootLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected void setHintVisible(boolean visible){
        if(visible)
            mHintView.setVisibility(View.VISIBLE);
        else
            mHintView.setVisibility(View.GONE);
    }

    /**
     * Default reports empty, so without an override every ERROR_NO_DATA error shows the hint.
     */
    protected boolean isEmpty(){
        return true;
    }

    @Override
    public void showError(String msg, int errno) {
        super.showError(msg, errno);
        // Any other error code, or a no-data error while isEmpty returns false, hides the hint.
        if(errno == ApiError.ERROR_NO_DATA && isEmpty())
            setHintVisible(true);
        else
            setHintVisible(false);
    }

    /**
     * 初始化底部导航条
     * @param bottomGuideTexts      底部展示的文字集合
     * @param bottomGuideLiner      底部承载体
     * */
    protected void initBottomGuide(List<Dict> bottomGuideTexts, LinearLayout bottomGuideLiner){
        // A null container only clears mBottomGuideLiner and leaves mBottomGuide as it was.
        mBottomGuideLiner = bottomGuideLiner;
        if(mBottomGuideLiner != null){
            mBottomGuide = bottomGuideTexts;

            mBottomGuideLiner.setVisibility(View.VISIBLE);
            mBottomGuideLiner.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.height_guide_bottom));

            // A null list or one with fewer than two entries hides the bar; mBottomGuide still
            // keeps the list for getCurrentBottomDict.
            if(mBottomGuide != null && mBottomGuide.size() > 1){
                //多个选项
                if(mBottomGuidePosition >= mBottomGuide.size() || mBottomGuidePosition < 0){
                    mBottomGuidePosition = 0;
                }

                for(int i=0; i<mBottomGuide.size(); i++){
                    Dict dict = mBottomGuide.get(i);

                    BottomGuideView guideView = new BottomGuideView(this, dict.getDictName(), mBottomGuideLiner);
                    // The tag is the entry index, which the click listener reads back.
                    // onBottomGuideChange finds tabs by child index, so the container is expected
                    // to hold only these tabs, in list order.
                    guideView.setTag(i);
                    guideView.setOnClickListener(mOnBottomGuideClickListener);

                    if(i == mBottomGuidePosition){
                        guideView.setSelected(true);
                    }
                }
            }else{
                mBottomGuideLiner.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 底部子类型，需要根据业务指定
     * */
    protected int getBottomInitPos() {
        return getIntent().getIntExtra(KEY_BOTTOM_INIT_POSITION, 0);
    }

    private View.OnClickListener mOnBottomGuideClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the tab's index, set in initBottomGuide.
            int position = (Integer) v.getTag();

            onBottomGuideChange(position, true);
        }
    };

    /**
     * Tapping the tab that is already selected does nothing. Otherwise the method moves the
     * selected state from the old child to the new one and records the position before calling the
     * hook, so the hook already sees the new entry through getCurrentBottomDict.
     */
    private synchronized void onBottomGuideChange(int position, boolean select){
        if(mBottomGuidePosition != position) {
            View preGuide = mBottomGuideLiner.getChildAt(mBottomGuidePosition);
            preGuide.setSelected(false);

            View curGuide = mBottomGuideLiner.getChildAt(position);
            curGuide.setSelected(true);

            mBottomGuidePosition = position;

            onBottomGuideChangePosition(select);
        }
    }

    /**
     * Hook for subclasses, empty by default; select is true for user clicks, the only caller in
     * this class.
     */
    protected void onBottomGuideChangePosition(boolean select){

    }

    protected Dict getCurrentBottomDict(){
        // Null until initBottomGuide has run with a non-null container, or while the position is
        // outside the list (an empty list, or a single entry with a larger initial position).
        return mBottomGuide != null && mBottomGuidePosition >= 0 && mBottomGuidePosition < mBottomGuide.size() ? mBottomGuide.get(mBottomGuidePosition) : null;
    }

    /**
     * Search-only form of initSearchAndChoose, with the choose part disabled and its texts empty.
     */
    protected void initSearchEditText(ViewGroup searchEditTextLayout, String searchHint, String existewords, OnSearchContentChangeListener listener){
        initSearchAndChoose(searchEditTextLayout, true, searchHint, existewords, listener, false, "", "", null, null);
    }

    /**
     * Choose-only form of initSearchAndChoose, with the search part disabled.
     */
    protected void initChoose(ViewGroup chooseLayout, String title, String chooseHint, OnChooseChangeListener chooseChangeListener, List<Dict> chooseList){
        initSearchAndChoose(chooseLayout, false, "", "", null, true, title, chooseHint, chooseChangeListener, chooseList);
    }

    /**
     * A null layout does nothing; otherwise the layout is shown and an element built from
     * aty_search is appended at full width and its own height.
     */
    protected void initSearchAndChoose(ViewGroup layout, boolean requiredSearch, String searchHint, String existewords, OnSearchContentChangeListener listener, boolean requiredChoose, String title, String chooseHint, OnChooseChangeListener chooseChangeListener, List<Dict> chooseList){

        if(layout != null){

            layout.setVisibility(View.VISIBLE);

            ElementSearchScreen elementSearchScreen = new ElementSearchScreen(this, R.layout.aty_search, this,
                    requiredSearch, searchHint, existewords, listener,
                    requiredChoose, title, chooseHint, chooseChangeListener, chooseList);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            layout.addView(elementSearchScreen.getElement(), params);
        }
    }

    /**
     * defaultStart and defaultEnd must be non-null, because both are formatted at once for the
     * initial text; the tag holding the picked pair is set only after the first pick.
     */
    protected void initTimeSelection(ViewGroup countTimeLayout, final OnSelectTimeListener listener, Calendar defaultStart, Calendar defaultEnd){
        if(countTimeLayout != null){
            View view = View.inflate(this, R.layout.frg_count_time, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int distance = getResources().getDimensionPixelOffset(R.dimen.divide_distance_middle);
            params.setMargins(distance, distance, distance, distance);
            countTimeLayout.addView(view, params);
            countTimeLayout.setVisibility(View.VISIBLE);

            final TextView tvTime = (TextView) view.findViewById(R.id.tv_time);

            tvTime.setText(DateFmtUtil.formatSim(defaultStart.getTime()) + "~" + DateFmtUtil.formatSim(defaultEnd.getTime()));

            final DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int startYear, int startMonthOfYear, int startDayOfMonth, DatePicker viewEnd, int endYear, int endMonthOfYear, int endDayOfMonth) {

                    // Picked values are joined as year-month-day with hyphens and no zero padding,
                    // using the numbers exactly as the dialog passes them.
                    String start = startYear + "-" + startMonthOfYear + "-" + startDayOfMonth;
                    String end = endYear + "-" + endMonthOfYear + "-" + endDayOfMonth;

                    tvTime.setText(start +"~"+ end);
                    tvTime.setTag(new String[]{start, end});
                    // The listener's boolean result is ignored.
                    if(listener != null)
                        listener.onSelectTime(start, end);
                }
            }, defaultStart, defaultEnd);


            // Tapping anywhere on the inflated row opens the dialog, which is built once and
            // reused for every tap.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    datePickerDialog.show();
                }
            });
        }


    }

    public interface OnSearchContentChangeListener {

        /**
         * 搜索事件
         *
         * @param content 输入的内容
         *
         * */
        boolean onSearch(String content);

        /**
         * 清空搜索内容
         * */
        void onSearchClean();
    }

    public interface OnChooseChangeListener {

        void onChange(Dict dict);

    }

    public interface OnSelectTimeListener{
        boolean onSelectTime(String start, String end);
    }

    /**
     * Tab with an underline background. Like BottomGuideView, it adds itself to parentView with
     * zero width and weight 1, so the tabs in a row split the width equally; for example, four
     * tabs get a quarter each.
     */
    protected class GuideView extends TextView {

        public GuideView(Context context, String text, LinearLayout parentView){
            super(context);
            setBackgroundResource(R.drawable.selector_guide_multi_tab_underline);
            setGravity(Gravity.CENTER);
            setTextColor(getResources().getColorStateList(R.color.selector_guide_multi_tab_textcolor));
            setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.text_size_small));
            setText(text);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);

            parentView.addView(this, params);
        }
    }

    /**
     * Tab used by initBottomGuide; its text is fixed black instead of using GuideView's color
     * selector, so only the background selector shows the selected state.
     */
    protected class BottomGuideView extends TextView {

        public BottomGuideView(Context context, String text, LinearLayout parentView){
            super(context);
            setBackgroundResource(R.drawable.selector_guide_multi_tab);
            setGravity(Gravity.CENTER);
            setTextColor(Color.BLACK);
            setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.text_size_small));
            setText(text);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);

            parentView.addView(this, params);
        }
    }

    /**
     * 单选列表
     * */
    public interface OnListSelectListener<T>{
        void onListSelect(T model);
    }

    /**
     * 多选列表
     * */
    public interface OnListMultiSelectListener<T>{
        /**
         * Receives the selections as a map of lists, the same shape as ListTransfer.inputMapList.
         */
        void onListMultiSelect(HashMap<String, List<T>> mutliSelectedMap);
    }

}
