/*
 * Builds one labelled row of a detail form: a title, a content view that is a TextView or an
 * EditText depending on the row's property, an optional arrow, and icon buttons chosen from a bit
 * mask. Values move between the content view and a BaseModel subclass by reflection, using the
 * field itself, its public getter, or a List<String> field with the "Extra_" suffix for repeated
 * rows. Loading a row from a model also reloads its depend rows and can blank its hold rows. A
 * single static click listener finds the owning row through each view's tag and passes the click
 * to that row's listeners.
 */
package com.ixnomex.commom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.CrashHandler;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.db.DetailItemDBHelper;
import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.StringUtil;
import com.ixnomex.utils.ToastUtil;
import com.ixnomex.utils.ViewProUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 包装一组 详情页面 显示项
 */
public class DetailView {

    private static final String TAG = "DetailView";

    /**
     * Suffix added to a field name to find the List<String> field that holds the values of
     * repeated rows; for a field "phone" the list field is "phoneExtra_", and extraIndex picks the
     * element.
     */
    private static final String REPEAT_EXTRA= "Extra_";

    /**
     * Set to true just before a programmatic setText, so the TextWatcher skips that one callback
     * and resets the flag; text changes the watcher sees while it is false count as user edits.
     */
    private boolean changeTextBySet;
    /**
     * Becomes true on the first user-originated text change; nothing here sets it back to false.
     */
    private boolean isChanged = false;

    /**
     * Extended values, keyed by ExtendProperty.field_ex. setContent fills them from the model,
     * clear blanks them, and collectContent writes them back to the model.
     */
    private Map<String, String> mExtendContent = new HashMap<>();// key:field_ex_tab_name ; value: 内容/值

    private Context mContext;
    private View mRoot;
    private TextView mTitle;
    private ImageView mRightArrow;
    private TextView mCntView;
    private DetailConfig mConfig;
    /**
     * -1 for a standard row; 0 or more is the position of this row's value in the field's "Extra_"
     * list.
     */
    private int mExtraIndex;

    /**
     * Rows reloaded from the same model each time this row's model-based setContent runs.
     */
    private List<DetailView> mDependViews = new ArrayList<>();
    /**
     * Rows blanked when this row is loaded with clearHolds set to true.
     */
    private List<DetailView> mHoldViews = new ArrayList<>();
    private OnDetailViewCntClickListener mContentClickListener;
    private OnDetailViewTextChangeListener mTextChangeListener;
    private OnDetailViewIconClickListener mIconClickListener;
    private OnContentChangedListener mCntChangeListener;
    private OnHoldViewContentCleanListener mHoldViewCleanListener;
    /**
     * Shared by all instances: each clickable view carries its DetailView as its tag (the content
     * view in the constructor, icons in getImageButton), so one listener can route every click
     * back to its own row.
     */
    private static View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DetailView detail = (DetailView) v.getTag();
            LogUtil.logd(TAG, "onClick " + detail + "," + detail.getConfig().field);
            detail.notiyClick(v);
        }
    };

    public DetailView(Context context, boolean needProtect, DetailConfig config, boolean canEdit) {
        this(context, needProtect, config, canEdit, -1);
    }

    /**
     *
     * @param context
     * @param needProtect
     * @param config
     * @param canEdit
     * @param extraIndex  -1--->标准创建; >=0 ---> 重复子项
     */
    public DetailView(Context context, boolean needProtect, DetailConfig config, boolean canEdit, int extraIndex) {
        Resources res;
        mContext = context;
        mConfig = config;
        mExtraIndex = extraIndex;

        // Inflated with no parent, so the caller must attach getView() to its own container.
        mRoot = View.inflate(context, R.layout.com_detail_view, null);
        mTitle = (TextView) mRoot.findViewById(R.id.detail_title);
        res=context.getResources();
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelOffset(R.dimen.text_size_small));
        mTitle.setText(config.name);


        mRightArrow = (ImageView) mRoot.findViewById(R.id.detail_content_arrow);
        // The arrow stays visible only for LINK or SELECT rows that can be edited.
        if (!((config.property == DetailConfig.PROPERTY_LINK || config.property == DetailConfig.PROPERTY_SELECT) && canEdit)) {
            mRightArrow.setVisibility(View.GONE);
        }

        // iBtn holds the last button added, so each new button is laid out to its left. Buttons go
        // right to left from the arrow in this order: select, scan, repeat, info, phone. For
        // icon_type 6 (PHONE 2 | SELECT 4) on an editable row, select sits left of the arrow and
        // phone sits left of select.
        ImageButton iBtn = null;
        RelativeLayout relate = (RelativeLayout) mRoot.findViewById(R.id.detail_content_layout);
        // icon_type is a bit mask; each button's view id is its ICON_TYPE value, which is what the
        // icon click listener receives.
        if((config.icon_type & DetailView.DetailConfig.ICON_TYPE_SELECT)!=0 && canEdit){
            iBtn= getImageButton(context,DetailConfig.ICON_TYPE_SELECT, R.mipmap.arrow_item_right, null);
            relate.addView(iBtn);
        }

        if((config.icon_type & DetailView.DetailConfig.ICON_TYPE_SCAN)!=0 && canEdit){
            iBtn= getImageButton(context,DetailConfig.ICON_TYPE_SCAN,R.mipmap.icon_scan_qrcode,iBtn);
            relate.addView(iBtn);
        }

        if((config.icon_type & DetailView.DetailConfig.ICON_TYPE_REPEAT)!=0 && canEdit){
            // A repeated row gets a delete icon; a standard row gets an add icon, for creating
            // repeats.
            iBtn=getImageButton(context,DetailConfig.ICON_TYPE_REPEAT,isExtraItem()? R.mipmap.icon_item_del : R.mipmap.icon_item_add, iBtn);
            relate.addView(iBtn);
        }

        // needProtect suppresses the info and phone buttons whatever canEdit is.
        if(!needProtect){
            if((config.icon_type & DetailView.DetailConfig.ICON_TYPE_INFO)!=0){
                iBtn= getImageButton(context,DetailConfig.ICON_TYPE_INFO,R.mipmap.icon_dtl_info,iBtn);
                relate.addView(iBtn);
            }

            if((config.icon_type & DetailConfig.ICON_TYPE_PHONE)!=0){
                iBtn= getImageButton(context,DetailConfig.ICON_TYPE_PHONE,R.mipmap.icon_phone_blue,iBtn);
                relate.addView(iBtn);
            }
        }

        switch (config.property) {
            case DetailConfig.PROPERTY_LINK:
            case DetailConfig.PROPERTY_SELECT:
                mCntView = new TextView(context);
                mCntView.setBackgroundResource(R.drawable.selector_item_rangle);
                if (!TextUtils.isEmpty(config.hint)) {
                    mCntView.setHint(config.hint);
                } else {
                    // If no hint is configured, the default wording depends on whether the field
                    // is required.
                    mCntView.setHint(config.add_necessary ? R.string.hint_select : R.string.hint_select_not_necessary);
                }
                break;
            case DetailConfig.PROPERTY_WRITE:
                mCntView = new EditText(context);
                mCntView.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                mCntView.setBackgroundResource(R.drawable.bg_edit_transparent);
                // digits limits the characters the EditText accepts.
                if (!TextUtils.isEmpty(config.digits)) {
                    ((EditText)mCntView).setKeyListener(DigitsKeyListener.getInstance(config.digits));
                }
                if (!TextUtils.isEmpty(config.hint)) {
                    mCntView.setHint(config.hint);
                } else {
                    mCntView.setHint(config.add_necessary ? R.string.hint_write : R.string.hint_write_not_necessary);
                }
                break;
            case DetailConfig.PROPERTY_READONLY:
            default:
                // Unknown property values also land here and get a plain TextView with no hint.
                mCntView = new TextView(context);
                if (config.property==DetailConfig.PROPERTY_READONLY) {

                    if (TextUtils.isEmpty(config.hint)) {
                        mCntView.setHint(R.string.hint_auto);
                    } else {
                        mCntView.setHint(config.hint);
                    }
                }
                break;
        }

        // A line value above 1 caps the visible lines; 0 or 1 makes the row single-line, with
        // overflow ellipsized at the end.
        if(mConfig.line>1){
            mCntView.setMaxLines(mConfig.line);
        }
        else{
            mCntView.setSingleLine();
        }
        mCntView.setTag(this);
        mCntView.setEllipsize(TextUtils.TruncateAt.END);
        mCntView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelOffset(R.dimen.text_size_small));
        mCntView.setOnClickListener(mOnClickListener);
        // The content view copies the title's padding so both texts line up.
        mCntView.setPadding(mTitle.getPaddingLeft(), mTitle.getPaddingTop(), mTitle.getPaddingRight(), mTitle.getPaddingBottom());
        //输入类型
        int input_type = 0;
        // INPUT_TYPE_TEXT, INPUT_TYPE_AUTO and unknown values leave input_type at 0, so the view
        // keeps its default input type.
        switch (config.input_type) {
            case DetailConfig.INPUT_TYPE_NUMBER_DECIMAL:
                input_type = InputType.TYPE_CLASS_NUMBER |InputType.TYPE_NUMBER_FLAG_DECIMAL;
                break;
            case DetailConfig.INPUT_TYPE_NUMBER:
                input_type = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
                break;
            case DetailConfig.INPUT_TYPE_PHONE:
                input_type = InputType.TYPE_CLASS_PHONE;
                break;
            case DetailConfig.INPUT_TYPE_PSWD:
                input_type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                // The transformation method masks the shown characters, on top of the password
                // input type.
                mCntView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
            case DetailConfig.INPUT_TYPE_PSWD_VIS:
                input_type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
                break;
            case DetailConfig.INPUT_TYPE_TEXT:
                break;
        }
        if (input_type != 0) {
            mCntView.setInputType(input_type);
        }
        // On Android a disabled view neither accepts input nor receives clicks, so a read-only row
        // only reacts through its icons.
        mCntView.setEnabled(canEdit);
        mCntView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Consumes the flag set by a programmatic setText, so setContent never counts as a
                // user edit.
                if (changeTextBySet) {// 设置文本，无需处理
                    changeTextBySet = false;
                    return;
                }

                isChanged = true;
                LogUtil.logd("onTextChanged by user " + mConfig.field);
                if (mTextChangeListener != null) {
                    mTextChangeListener.onTextChange(DetailView.this);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        lParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Inserted at index 0, ahead of the icon buttons added earlier, so it is drawn beneath
        // them.
        relate.addView(mCntView, 0, lParams);
    }

    /**
     * Creates one icon button that shares the static click listener. It is tagged with this row,
     * uses the ICON_TYPE bit as its view id, and is laid out to the left of lastView, or of the
     * arrow when lastView is null.
     */
    private ImageButton getImageButton(Context context, @IdRes int id, @DrawableRes int res, View lastView){
        ImageButton iBtn= new ImageButton(context);
        iBtn.setId(id);
        iBtn.setImageResource(res);
        iBtn.setBackgroundResource(R.drawable.selector_press_normal);
        ViewProUtil.setPadding(iBtn,R.dimen.edge_distance_middle);
        iBtn.setTag(this);
        iBtn.setOnClickListener(mOnClickListener);
        RelativeLayout.LayoutParams para= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        para.addRule(RelativeLayout.CENTER_VERTICAL);
        para.addRule(RelativeLayout.LEFT_OF, (lastView!=null?lastView.getId():R.id.detail_content_arrow));
        // If the anchor is GONE, such as the hidden arrow, RelativeLayout aligns the button to the
        // parent edge instead.
        para.alignWithParent=true;
        iBtn.setLayoutParams(para);
        return iBtn;
    }

    /**
     * 依赖此Item内容的其他Item
     */
    public void addDependView(DetailView dv) {
        // Null and duplicate rows are ignored, so each depend row is reloaded at most once per
        // setContent.
        if (dv != null && !mDependViews.contains(dv)) {
            LogUtil.loge(mConfig.field + " depend " + dv.getConfig().field);
            mDependViews.add(dv);
        }
    }

    /**
     * 此Item内容变化时需要清空的其他Item
     */
    public void addHoldView(DetailView dv) {
        // Null and duplicate rows are ignored.
        if (dv != null && !mHoldViews.contains(dv)) {
            LogUtil.loge(mConfig.field + " hold " + dv.getConfig().field);
            mHoldViews.add(dv);
        }
    }

    public void setContentImeOptions(int options) {
        mCntView.setImeOptions(options);
    }

    public void setContentClickListener(OnDetailViewCntClickListener contentClickListener) {
        mContentClickListener = contentClickListener;
    }

    public void setTextChangeListener(OnDetailViewTextChangeListener textChangeListener) {
        mTextChangeListener = textChangeListener;
    }

    public void setIconClickListener(OnDetailViewIconClickListener iconClickListener) {
        mIconClickListener = iconClickListener;
    }

    public void setContentChangeListener(OnContentChangedListener listener){
        this.mCntChangeListener = listener;
    }

    public void setHoldViewContentCleanListener(OnHoldViewContentCleanListener listener){
        this.mHoldViewCleanListener=listener;
    }

    /**
     * 获取此Item对于同类别之间的标识<br/>
     * -1 --- 标准创建<br/>
     * 0~x --- 重复子项
     * @return
     */
    public int getExtraIndex(){
        return mExtraIndex;
    }

    /**
     * 此Item是否是重复子项
     *
     * @return
     */
    public boolean isExtraItem() {
        return mExtraIndex >= 0;
    }

    public boolean isVisable() {
        return mRoot.getVisibility() == View.VISIBLE;
    }

    public boolean isChanged() {
        return isChanged;
    }

    public View getView() {
        return mRoot;
    }

    public TextView getEdit(){return mCntView;}

    public DetailConfig getConfig() {
        return mConfig;
    }

    /**
     * 获取当前页面的编辑内容
     *
     * @return String 内容
     */
    public String getContent() {
        // Returns the raw text without trimming, unlike collectContent, which trims before
        // storing.
        return mCntView.getText().toString();
    }

    public <T extends BaseModel> String getContentOfModel(T cls){
        // Reads this row's own field from a model, using this row's extraIndex.
        return getContent(cls, mConfig.field, mExtraIndex);
    }

    public <T extends BaseModel> String getContentOfModel(T cls, String tabName){
        return getContent(cls, tabName, mExtraIndex);
    }

    public <T extends BaseModel> boolean removeExtra(T cls){
       // Deletes this row's element from the model's "Extra_" list, using this row's field and
       // extraIndex.
       return removeExtra(cls, mConfig.field, mExtraIndex);
    }

    /**
     * Walks from the model's runtime class toward BaseModel and stops at the first class that
     * declares tabName+"Extra_". It returns true only when that list exists and has an element at
     * extraIndex; with a list [a,b] and extraIndex 1, "b" is removed. An index of -1, a short or
     * null list, or no class declaring the field gives false.
     */
    private static <T extends BaseModel> boolean removeExtra(T cls, String tabName, int extraIndex){
        if(extraIndex >=0){
            Class cur = cls.getClass();
            while(cur != BaseModel.class){
                try {
                    Field field_ext= cur.getDeclaredField(tabName+REPEAT_EXTRA);
                    field_ext.setAccessible(true);
                    List<String> obj= (List<String>) field_ext.get(cls);
                    if(obj!=null && obj.size()>extraIndex){
                        String removed= obj.remove(extraIndex);
                        LogUtil.logd("removeExtra success ["+tabName+"-"+extraIndex+"] : "+removed);
                        return true;
                    }
                    // The field was found but the list is too short, so the superclasses are not
                    // searched.
                    break;
                } catch (Exception e) {
                    // A missing field or failed access moves the search up one class.
                    cur =cur.getSuperclass();
                }
            }
        }
        LogUtil.logd("removeExtra failed :"+tabName+","+extraIndex);
        return false;

    }

    /**
     * 仅设置界面显示，不设置model对应字段
     */
    public void setContent(String srcCnt) {
        // Marks the change as programmatic, so the watcher does not flag it as a user edit.
        changeTextBySet = true;
        mCntView.setText(srcCnt);
    }

    public void setContentHint(String hint) {
        mCntView.setHint(hint);
    }

    public <T extends BaseModel> void setContent(T cls) {
        String srcCnt = getContent(cls, mConfig.field, mExtraIndex);
        setContent(srcCnt, cls, false, false);
    }

    public <T extends BaseModel> void setContent(T cls, boolean relateDependField, boolean clearHolds) {
        String srcCnt = getContent(cls, mConfig.field, mExtraIndex);
        setContent(srcCnt, cls, relateDependField, clearHolds);
    }

    public <T extends BaseModel> void setContent(String srcCnt, T cls, boolean relateDependField, boolean clearHolds) {
        // Keeps the unmasked value, which collectContent restores if the shown masked text was not
        // edited.
        srcContent = srcCnt;
        // 联系电话显示时隐藏部分号码
        if ("contact_".equals(mConfig.field)) {
            srcCnt = StringUtil.protectPhoneNumber(srcCnt);
            // Stores the masked text that collectContent compares the trimmed input against.
            protectContent = StringUtil.protectPhoneNumber(srcCnt);
            Log.e("TAG", "setContent: protectContent = " + protectContent);
        }
        changeTextBySet = true;
        // Depend rows reload from the same model with the same flags, and may cascade to their own
        // depend rows.
        for (DetailView dv : mDependViews) {
            dv.setContent(cls, relateDependField, clearHolds);
        }

        if (clearHolds) {
            for (DetailView dv : mHoldViews) {
                dv.clear();
            }
        }

        mCntView.setText(srcCnt);
        // Fires after every model-based load, but not for user typing or for setContent(String).
        if(mCntChangeListener!=null){
            mCntChangeListener.onDetailViewContentChanged(this);
        }

        if (mConfig.extend != null) {
            for (DetailItemDBHelper.ExtendProperty ep : mConfig.extend) {
                // With relateDependField true, the value is read through ep.field_getter;
                // otherwise it is read from ep.field_ex. Either way it is stored under field_ex.
                String content = getContent(cls, relateDependField ? ep.field_getter : ep.field_ex, mExtraIndex);
                mExtendContent.put(ep.field_ex, content);
            }
        }
    }

    /**
     * Blanks the text and every extended value, then tells the clean listener. Because
     * changeTextBySet is not set here, the watcher treats the change like a user edit. Always
     * returns true.
     */
    private boolean clear() {
        mCntView.setText("");

        // 清理当前控件关联控件
        if (mConfig.extend != null) {
            for (DetailItemDBHelper.ExtendProperty ep : mConfig.extend) {
                mExtendContent.put(ep.field_ex, "");
            }
        }
        if(mHoldViewCleanListener!=null){
            mHoldViewCleanListener.onHoldViewContentClean(this);
        }
        return true;
    }

    public <T extends BaseModel> boolean collectContent(T cls) {
        // Strict mode: stops at the first failure and shows a toast.
        return collectContent(cls, false, true);
    }

    /**
     * 收集当前已有的内容
     *
     * @param cls  收集完数据保存的对象
     * @param islogic 是否是逻辑判断，true：验证全部，false：部分校验且提示
     */
    public <T extends BaseModel> boolean collectContent(T cls, boolean islogic, boolean isToast) {
        // Text is trimmed, so input made only of spaces counts as empty.
        String cnt = mCntView.getText().toString().trim();
        Log.e("TAG", "collectContent mConfig.field: " + mConfig.field);
        // If the contact text is still the masked form, the original number is saved instead of
        // the asterisked one.
        if ("contact_".equals(mConfig.field)) {
            if (cnt.equals(protectContent)) {
                cnt = srcContent;
            }
        }

        // Failures are ignored for READONLY rows. For example, an empty required WRITE row with
        // islogic false shows err_detail_write and returns false. With islogic true, checking goes
        // on to the extended fields and the method still ends by returning true.
        if (!setContentToModel(cls, mConfig.field, cnt, mConfig.add_necessary, mExtraIndex) && mConfig.property != DetailConfig.PROPERTY_READONLY) {
            if (isToast) {
                // LINK rows get no toast on failure.
                switch (mConfig.property) {
                    case DetailConfig.PROPERTY_SELECT:
                        ToastUtil.showToast(mContext, String.format(mContext.getString(R.string.err_detail_select), mConfig.name));
                        break;
                    case DetailConfig.PROPERTY_WRITE:
                        ToastUtil.showToast(mContext, String.format(mContext.getString(R.string.err_detail_write), mConfig.name));
                        break;
                }
            }

            if (!islogic) {
                return false;
            }
        }

        if (mConfig.extend != null) {
            for (DetailItemDBHelper.ExtendProperty ep : mConfig.extend) {
                // The value is null if setContent never stored this key; setContentToModel treats
                // null like an empty string.
                String exend= mExtendContent.get(ep.field_ex);
                if (!setContentToModel(cls, ep.field_ex, exend, ep.necessary, mExtraIndex)) {
                    if (isToast) {
                        // Extended-field failures reuse the select error message, formatted with
                        // the row name.
                        ToastUtil.showToast(mContext, String.format(mContext.getString(R.string.err_detail_select), mConfig.name));
                    }
                    if (!islogic) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private String srcContent = "";
    private String protectContent = "";

    /**
     * Clicks on the content view go to the content listener; clicks on an icon go to the icon
     * listener with the button's ICON_TYPE id.
     */
    private void notiyClick(View v) {
        if (v.equals(mCntView)) {
            if (mContentClickListener != null) {
                mContentClickListener.onDetailViewContentClick(this);
            }
        } else if (v instanceof ImageButton) {
            if (mIconClickListener != null) {
                mIconClickListener.onDetailViewIconClick(this, v.getId());
            }
        }
    }

    /**
     * @param cls
     * @param fieldName
     * @param cnt
     * @param notEmpty
     * @param index     -1---》普通内容; 其他数值表示重复
     * @param <T>
     */
    private static <T extends BaseModel> boolean setContentToModel(T cls, String fieldName, String cnt, boolean notEmpty, int index) {
        // An empty value fails at once only for a required standard row (index -1). Repeated rows
        // store empty values even when the field is required.
        boolean isEmpty = TextUtils.isEmpty(cnt); // null 与 ""都是返回true
        if (isEmpty) {
            LogUtil.loge(TAG, fieldName + " setContent on empty content, notEmpty = " + notEmpty);
            if(notEmpty && index==-1){
                return false;
            }

        }

        // Searches from the runtime class up to BaseModel for the first class that declares
        // fieldName, recording each class's exception along the way. If cls is exactly a
        // BaseModel, the loop never runs and the result is false.
        Class cur = cls.getClass();
        boolean success = false;
        Exception exception = null;
        Map<Class, Exception> exceptionMap = null;
        while (cur != BaseModel.class) {
            try {
                Field field = cur.getDeclaredField(fieldName);
                String fieldType = field.getType().getName();
                field.setAccessible(true);
                if (fieldType.equals(String.class.getName())) {
                    // Repeated string values go into the "Extra_" list. Writing index 0 clears the
                    // list first, so writing rows in the order 0, 1, 2 rebuilds it: [a,b,c]
                    // becomes [x] after index 0, then [x,y] after index 1.
                    if(index>=0){
                        Field field_ext= cur.getDeclaredField(fieldName+REPEAT_EXTRA);
                        field_ext.setAccessible(true);
                        List<String> obj= (List<String>) field_ext.get(cls);
                        if(obj==null){
                            obj= new ArrayList<>();
                            field_ext.set(cls,obj);
                        }
                        if(index==0 && obj!=null)obj.clear();
                        if(index<obj.size()){
                            obj.set(index,cnt);
                        }
                        else{
                            obj.add(cnt);
                        }
                    }
                    else{
                        field.set(cls, cnt);
                    }
                    success = true;
                } else if (fieldType.equals(int.class.getName()) || fieldType.equals(Integer.class.getName())) {
                    // An empty value becomes 0. Text that does not parse, such as "abc", throws;
                    // the search then moves to the superclasses, and if none succeeds the method
                    // returns false.
                    if (isEmpty) {
                        cnt = "0";
                    }
                    field.set(cls, Integer.parseInt(cnt));
                    success = true;
                } else if (fieldType.equals(long.class.getName()) || fieldType.equals(Long.class.getName())) {
                    if (isEmpty) {
                        cnt = "0";
                    }
                    field.set(cls, Long.parseLong(cnt));
                    success = true;
                } else if (fieldType.equals(double.class.getName()) || fieldType.equals(Double.class.getName())) {
                    if (isEmpty) {
                        cnt = "0";
                    }
                    field.set(cls, Double.parseDouble(cnt));
                    success = true;
                } else {
                    // Other field types are skipped: the loop stops with no recorded failure, and
                    // the method returns false.
                    LogUtil.logw(TAG, String.format("isIgnore setContent %s %s %s [%s]", cur.getSimpleName(), fieldName, cnt, fieldType));
                }

                if (success) {
                    LogUtil.logi(TAG, String.format("success setContent %s %s %s [%s]", cur.getSimpleName(), fieldName, cnt, fieldType));
                }
                exception = null;
                break;
            } catch (Exception e) {
                exception = e;
                if (exceptionMap == null) {
                    exceptionMap = new HashMap<>();
                }
                exceptionMap.put(cur, e);
                cur = cur.getSuperclass();
            }
        }
        // Only when no class succeeded: every recorded exception is logged and saved through
        // CrashHandler.
        if (!success && exception != null && exceptionMap != null) {
            for (Class<BaseModel> key : exceptionMap.keySet()) {
                exception = exceptionMap.get(key);
                String content = String.format("failed setContent %s %s %s", key.getSimpleName(), fieldName, cnt);
                LogUtil.loge(TAG, content);
                exception.printStackTrace();
                CrashHandler.saveCrash2File(exception, content);
            }
        }
        return success;
    }

    private static <T extends BaseModel> String getContent(T cls, String fieldName) {
        // Reads a standard row value, with index -1.
        return getContent(cls, fieldName, -1);
    }


    /**
     * @param cls
     * @param fieldName
     * @param index     -1---》普通内容; 其他数值表示重复 ->
     * @param <T>
     * @return
     */
    private static <T extends BaseModel> String getContent(T cls, String fieldName, int index) {
        // Stays "" if nothing is read, including a repeated index past the end of the list or a
        // field of an unsupported type.
        String cnt = "";
        Exception exception = null;
        Map<Class, Exception> exceptionMap = null;
        boolean success = false;
        Class cur = cls.getClass();
        while (cur != BaseModel.class) {
            try {
                Field field = null;
                try {
                    field = cur.getDeclaredField(fieldName);
                } catch (NoSuchFieldException e) {
                    // Falls back to public fields, which getField also finds in superclasses and
                    // interfaces.
                    field = cur.getField(fieldName);
                }
                String fieldType = field.getType().getName();
                // Builds the getter name by upper-casing the first letter: "name" becomes
                // "getName". Without a public getter, getMethod throws and the next superclass is
                // tried.
                StringBuilder fieldGetter = new StringBuilder();
                fieldGetter.append("get");
                fieldGetter.append(fieldName.substring(0, 1).toUpperCase());
                fieldGetter.append(fieldName.substring(1));

                Method method = cur.getMethod(fieldGetter.toString());
                if (fieldType.equals(String.class.getName())) {
                    if(index>=0){
                        Field field_ext= cur.getDeclaredField(fieldName+REPEAT_EXTRA);
                        field_ext.setAccessible(true);
                        List<String> obj= (List<String>) field_ext.get(cls);
                        if(obj!=null && obj.size()>index){
                            cnt = obj.get(index);
                        }
                    }
                    else {
                        // Whatever the getter returns, null included, is returned as is.
                        cnt = (String) method.invoke(cls);
                    }
                } else if (fieldType.equals(int.class.getName()) || fieldType.equals(Integer.class.getName())) {
                    // A null boxed value throws on unboxing; the exception is caught and the
                    // superclass is tried.
                    cnt = Integer.toString((Integer) method.invoke(cls));
                } else if (fieldType.equals(long.class.getName()) || fieldType.equals(Long.class.getName())) {
                    cnt = Long.toString((Long) method.invoke(cls));
                } else if (fieldType.equals(double.class.getName()) || fieldType.equals(Double.class.getName())) {
                    cnt = Double.toString((Double) method.invoke(cls));
                }
                LogUtil.logi(TAG, String.format("success getContent %s %s [%s] --> %s", cur.getSimpleName(), fieldName, fieldType, cnt));
                exception = null;
                // Also counts as success for an unsupported type that has a getter; that case
                // returns "".
                success = true;
                break;
            } catch (Exception e) {
                exception = e;
                if (exceptionMap == null) {
                    exceptionMap = new HashMap<>();
                }
                exceptionMap.put(cur, e);
                cur = cur.getSuperclass();
            }
        }

        // Failures are only reported when no class in the chain could be read.
        if (!success && exception != null && exceptionMap != null) {
            for (Class<BaseModel> key : exceptionMap.keySet()) {
                exception = exceptionMap.get(key);
                String content = String.format("failed getContent %s %s", key.getSimpleName(), fieldName);
                LogUtil.loge(TAG, content);
                exception.printStackTrace();
                CrashHandler.saveCrash2File(exception, content);
            }
        }
        return cnt;
    }

    /**
     * Plain settings for one row. The constructor reads them once, and the content methods read
     * field, property, add_necessary and extend each time they run.
     */
    public static class DetailConfig {

        /**
         * The ICON_TYPE values are bit flags combined in icon_type, and each one also serves as
         * the view id of its button.
         */
        @IdRes public static final int ICON_TYPE_SELECT = 4;
        @SuppressLint("ResourceType")
        @IdRes public static final int ICON_TYPE_INFO = 1;
        @IdRes public static final int ICON_TYPE_PHONE = 2;
        @IdRes public static final int ICON_TYPE_SCAN = 8;
        @IdRes public static final int ICON_TYPE_REPEAT = 16;

        /**
         * 单选内容
         */
        public static final int PROPERTY_SELECT = 1;
        /**
         * 手动填写
         */
        public static final int PROPERTY_WRITE = 2;
        /**
         * 不可手动修改,  不可单击
         */
        public static final int PROPERTY_READONLY = 3;
        /**
         * 不可手动修改,可单击
         */
        public static final int PROPERTY_LINK = 4;

        public static final int INPUT_TYPE_TEXT = 1;
        public static final int INPUT_TYPE_NUMBER = 2;
        public static final int INPUT_TYPE_PHONE = 3;
        public static final int INPUT_TYPE_PSWD = 4;
        public static final int INPUT_TYPE_PSWD_VIS = 5;
        /**
         * Not matched by the constructor's switch, so the row keeps the view's default input type.
         */
        public static final int INPUT_TYPE_AUTO = 6;
        public static final int INPUT_TYPE_NUMBER_DECIMAL = 7;

        /**
         * 新增时可见
         */
        public static final int TYPE_RW_WRITE = 2;// bit 1
        /**
         * 阅览可见
         */
        public static final int TYPE_RW_READ = 1;// bit 0

        /**
         * 控件名称
         */
        public String name;
        /**
         * 控件类型
         */
        public int property;

        /**
         * 关联字段 名称
         */
        public String field;
        /**
         * 依赖字段名(NULL没有依赖)
         */
        public String depend;
        /**
         * 重置字段名(NULL没有依赖)
         */
        public String hold;
        /**
         * 输入类型属性
         */
        public int input_type;

        public int sequence;
        /**
         * Maximum number of visible lines; values of 1 or less mean a single line.
         */
        public int line;
        /**
         * 提示
         */
        public String hint;
        public boolean modifible;

        /**
         * 添加限定
         */
        public int add_option;
        /**
         * 是否为必填项
         */
        public boolean add_necessary;
        /**
         * 扩展字段
         */
        public List<DetailItemDBHelper.ExtendProperty> extend;
        /**
         * 输入时可接受的字符
         */
        public String digits;

        /**
         * Bit mask of ICON_TYPE flags. For example, 12 (SELECT 4 | SCAN 8) adds the select and
         * scan buttons on an editable row.
         */
        public int icon_type;
    }

    public interface OnDetailViewCntClickListener {
        /**
         * Called when the row's content view is clicked.
         */
        public void onDetailViewContentClick(DetailView dv);
    }

    public interface OnDetailViewTextChangeListener {
        /**
         * Called only for text changes the watcher counts as user edits, which includes clear().
         */
        public void onTextChange(DetailView dv);
    }

    public interface OnDetailViewIconClickListener {
        /**
         * id is the ICON_TYPE value of the clicked button.
         */
        void onDetailViewIconClick(DetailView detailView, @IdRes int id);
    }

    public interface OnContentChangedListener{
        /**
         * Called after each model-based setContent has set the text.
         */
        public void onDetailViewContentChanged(DetailView dv);
    }

    public interface OnHoldViewContentCleanListener{
        /**
         * Called after clear() has blanked this row.
         */
        public void onHoldViewContentClean(DetailView dv);
    }
}
