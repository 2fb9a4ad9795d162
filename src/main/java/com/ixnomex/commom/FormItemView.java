/*
 * Shows one form question as a vertical layout: a title row (plain text or a checkbox, plus a
 * supplement text field), a strip of up to three photos, and one checkbox row per standard answer,
 * inserted between the title and the photos. Call init first, because it builds the title and
 * photo views. Then call setEditalbe to set the flags that later setFormItem calls read.
 * setFormItem fills the rows from a StandardForm and its earlier answers, and getAnswers reads the
 * current state back as FromAnswer records. The shared isInternalCheckState flag makes every
 * listener ignore checks, text and photo changes the code makes itself while the flag is set.
 */
package com.ixnomex.commom;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.presenter.model.from.StandardForm;
import com.ixnomex.presenter.model.from.StandardFormAnswer;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class FormItemView extends LinearLayout {

    private boolean isMultiSelect; //是否多选
    private boolean isAnsSupply; //是可否补充答案

    /**
     * When false, a row in a non-supplement form is shown only if an earlier answer matches it;
     * setAnswers reads this on each call.
     */
    private boolean isShowAllOptions;
    /**
     * setAnswers reads this to enable the rows' text fields and checkboxes, so a change applies to
     * them only on the next setFormItem.
     */
    private boolean isEnableEdit;

    private FormSupplyView mTitle;
    /**
     * Rows are kept and reused across setFormItem calls; row i is layout child i+1, after the
     * title, and its checkbox tag is i.
     */
    private List<FormSupplyView> mAnswerOptions = new ArrayList<>();

    private Context mContext;
    private SelectPhotoView mPhotoView;

    private FormItemView.OnSelectAnswerChangerListener mOnSelectAnswerListener;
    private OnSelectTitleChangeListener mOnSelectTitleListener;

    /**
     * Set around code-driven changes to checks, text and photos; every listener here returns or
     * skips notifying while it is true.
     */
    private boolean isInternalCheckState = false;
    /**
     * In single-select mode, a change to one box unchecks every other checked box; in multi-select
     * mode the loop changes nothing. The listener is then told that a check changed.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isInternalCheckState) {
                return;
            }
            // The tag is the row's position in mAnswerOptions, set when setAnswers inflated it.
            int index = (int) buttonView.getTag();
            for (int i = 0; i < mAnswerOptions.size(); i++) {
                CheckBox checkBox = (CheckBox) mAnswerOptions.get(i).getLeftView();
                if (!isMultiSelect && checkBox.isChecked()) {
                    if (i != index) {
                        // Without the flag, the nested onCheckedChanged caused by
                        // setChecked(false) would run the loop again and notify a second time.
                        isInternalCheckState = true;
                        checkBox.setChecked(false);
                        isInternalCheckState = false;
                    }
                }
            }

            if (mOnSelectAnswerListener != null) {
                mOnSelectAnswerListener.onSelectAnswerChange(OnSelectAnswerChangerListener.ANSWER_TYPE_CHECK);
            }
        }
    };

    /**
     * A deletion notifies at once; an added photo is queued by path and notifies only when that
     * path finishes loading, whether or not the load succeeded.
     */
    private SelectPhotoView.OnSelectPhotoChangeListener mOnSelectPhotoChangeListener = new SelectPhotoView.OnSelectPhotoChangeListener() {
        private ArrayList<String> changeList = new ArrayList<String>();

        @Override
        public void onPhotoChange(int type, String path) {
            LogUtil.logd("onPhotoChange[" + type + "]" + path);
            if (PHOTO_CHANGE_DELETE == type) {
                if (!isInternalCheckState && mOnSelectAnswerListener != null) {
                    mOnSelectAnswerListener.onSelectAnswerChange(OnSelectAnswerChangerListener.ANSWER_TYPE_PHOTO);
                }
            } else {
                // The path is removed again in onPhotoFinishLoad; only paths queued here lead to a
                // notification there.
                changeList.add(path);
            }
        }

        @Override
        public void onPhotoFinishLoad(LazyImageView imageView, boolean isSuccess) {
            LogUtil.logd("onPhotoChangeFinishLoad\n" + imageView.getPath() + "\n" + imageView.getLocalPath());

            if (changeList.contains(imageView.getPath())) {
                changeList.remove(imageView.getPath());
                if (!isInternalCheckState && mOnSelectAnswerListener != null) {
                    mOnSelectAnswerListener.onSelectAnswerChange(OnSelectAnswerChangerListener.ANSWER_TYPE_PHOTO);
                }
            }
        }
    };

    /**
     * Shared by the title's supplement field and every row's field, so any text edit is reported
     * as ANSWER_TYPE_TEXT.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!isInternalCheckState && mOnSelectAnswerListener != null) {
                mOnSelectAnswerListener.onSelectAnswerChange(OnSelectAnswerChangerListener.ANSWER_TYPE_TEXT);
            }
        }
    };


    public FormItemView(Context context) {
        super(context);
    }

    public FormItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * mTitle and mPhotoView exist only after this runs, so the other methods need it first. With
     * hasCheckBoxTitle the title is a CheckBox whose user toggles go to
     * OnSelectTitleChangeListener.
     */
    public void init(Context context, boolean hasCheckBoxTitle) {
        mContext = context;

        setOrientation(LinearLayout.VERTICAL);

        TextView leftView;
        if (hasCheckBoxTitle) {
            leftView = new CheckBox(context);
            CheckBox checkBox = (CheckBox)leftView;
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isInternalCheckState && mOnSelectTitleListener != null){
                        mOnSelectTitleListener.onSelectTitleChange(FormItemView.this, isChecked);
                    }
                }
            });
        }else{
            leftView = new TextView(context);
        }
        leftView.setTextAppearance(context, R.style.form_title);
        mTitle = new FormSupplyView(context, leftView);
        mTitle.getRigthView().addTextChangedListener(mTextWatcher);
        // The title goes in first and the photo view is appended after it; answer rows inserted at
        // i+1 land between them.
        addViewInLayout(mTitle, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        mPhotoView = new SelectPhotoView(context);
        // The strip cannot add photos itself and holds at most 3; selectPhoto is the way to add
        // one.
        mPhotoView.enableAddPhoto(false);
        mPhotoView.setMaxCount(3);
        mPhotoView.setPhotoChangeListener(mOnSelectPhotoChangeListener);
        addViewInLayout(mPhotoView, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        isShowAllOptions = true;
        isEnableEdit = true;
    }


    /**
     * Recycles the photos and clears the cache key that setFormItem and selectPhoto set.
     */
    public void destroy() {
        mPhotoView.recycle(false);
        mPhotoView.setUniqueKey(null);
    }

    /**
     * 设置是否可编辑
     *
     * @param enableEdit 均可编辑：是否可编辑
     */
    public void setEditalbe(boolean enableEdit) {
        setEditalbe(enableEdit, enableEdit);
    }

    /**
     * 设置是否可编辑
     *
     * @param enableEdit       是否可编辑
     * @param showMoreCheckBox 是否显示更多
     */
    public void setEditalbe(boolean enableEdit, boolean showMoreCheckBox) {
        isEnableEdit = enableEdit;
        isShowAllOptions = showMoreCheckBox;
        // Editable titles get 34dp of right padding. Only this padding and photo deletion change
        // at once; the fields wait for the next setFormItem.
        mTitle.setPadding(0, 0, isEnableEdit ? DisplayUtil.dip2px(34) : 0, 0);

        mPhotoView.enableDeletePhoto(isEnableEdit);
    }

    public void setOnSelectAnswerListener(OnSelectAnswerChangerListener listener) {
        mOnSelectAnswerListener = listener;
    }

    public void setOnSelectTitleListener(OnSelectTitleChangeListener listener){
        mOnSelectTitleListener = listener;
    }

    /**
     * This has an effect only when init was given hasCheckBoxTitle. The flag keeps
     * OnSelectTitleChangeListener from firing for this change.
     */
    public void setTitleCheck(boolean check){
        TextView tvTitle = mTitle.getLeftView();
        if(tvTitle instanceof CheckBox){
            isInternalCheckState = true;
            CheckBox cbTitle = (CheckBox)tvTitle;
            cbTitle.setChecked(check);
            isInternalCheckState = false;
        }
    }

    /**
     * Type 1 and type 3 become single-select forms with supplement rows, type 2 becomes
     * multi-select, and any other type is single-select without supplements. The photo key is
     * updated before setAnswers, so a cache lookup uses this form's id. With display 0 the title
     * is hidden. Otherwise index 0 and name "Q" show "1. Q", and the title's text field is shown
     * only when requireSupplement is nonzero.
     */
    public void setFormItem(StandardForm standardForm, int index, List<FromAnswer> rollAnswers, boolean hasLocalPhoto) {

        if(!CommUtil.isEmptyList(rollAnswers)){
            LogUtil.logd("FormItemView setFormItem " + index + "," + rollAnswers);
        }

        updatePhotoViewPickKey(standardForm);


        switch (standardForm.getType()) {
            case 1:
                isMultiSelect = false;
                isAnsSupply = true;
                break;
            case 2:
                isMultiSelect = true;
                isAnsSupply = false;
                break;
            case 3:
                isMultiSelect = false;
                isAnsSupply = true;
                break;
            default:
                isMultiSelect = false;
                isAnsSupply = false;
                break;
        }

        mTitle.setVisibility(standardForm.getDisplay() == 0 ? View.GONE : View.VISIBLE);
        if (standardForm.getDisplay() != 0) {
            mTitle.getLeftView().setText(String.format("%d. %s", index + 1, standardForm.getName()));
            mTitle.getRigthView().setVisibility(standardForm.getRequireSupplement() == 0 ? View.GONE : View.VISIBLE);
            mTitle.getRigthView().setEnabled(isEnableEdit);
        }

        setAnswers(standardForm.getStandardFormAnswerList(), rollAnswers, hasLocalPhoto);

    }

    /**
     * A null or empty answer list becomes empty, so the tail loop hides every existing row. The
     * flag stays set for the whole block, so none of the text, check or photo changes here notify.
     */
    private void setAnswers(List<StandardFormAnswer> standardAnswers, List<FromAnswer> rollAnswers, boolean hasLocalPhoto) {


        if (CommUtil.isEmptyList(standardAnswers)) {
            LogUtil.loge("setFormItem setAnswers empty answers");
            standardAnswers = new ArrayList<>();
        }

        {
            isInternalCheckState = true;
            String formSupply = null;
            List<String> bitmapList = null;

            // The first record with position -1 holds the form-level supplement and photos. If
            // there is none, the title text is set to null and the photos are cleared.
            if (!CommUtil.isEmptyList(rollAnswers)) {
                for (FromAnswer fromAnswer : rollAnswers) {
                    if (fromAnswer.position == -1) {
                        formSupply = fromAnswer.formSupplement;
                        bitmapList = fromAnswer.photos;
                        break;
                    }
                }
            }
            mTitle.getRigthView().setText(formSupply);
            mTitle.clearFocus();

            if (CommUtil.isEmptyList(bitmapList)) {
                mPhotoView.recycle(false);
            } else {
                mPhotoView.recycle(false);
                for (String url : bitmapList) {
                    mPhotoView.addPhotoUrl(url, 0, true);
                }
            }


            // Supplement forms are expected to have exactly one answer; any other count is only
            // logged.
            if (isAnsSupply && standardAnswers.size() != 1) {
                LogUtil.loge("=================== StandardForm isAnsSupply but answer size is " + standardAnswers.size());
            }

            int i = 0;
            for (; i < standardAnswers.size(); i++) {
                CheckBox checkBox = null;
                FormSupplyView contentView = null;

                // A reused row keeps the button drawable chosen when it was inflated, even if
                // isMultiSelect has since changed.
                if (mAnswerOptions.size() > i) {
                    contentView = mAnswerOptions.get(i);
                    checkBox = (CheckBox) contentView.getLeftView();
                } else {
                    checkBox = (CheckBox) View.inflate(getContext(), R.layout.com_form_checkbox, null);
                    checkBox.setTag(i);
                    checkBox.setChecked(false);
                    checkBox.setTextColor(Color.BLACK);
                    checkBox.setButtonDrawable(isMultiSelect ? R.drawable.selector_checkboxes_check : R.drawable.selector_checkbox_check);
                    checkBox.setOnCheckedChangeListener(mOnCheckedChangeListener);
                    contentView = new FormSupplyView(getContext(), checkBox);
                    contentView.getRigthView().addTextChangedListener(mTextWatcher);
                    mAnswerOptions.add(contentView);
                    addViewInLayout(contentView, i + 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                StandardFormAnswer standardAnswer = standardAnswers.get(i);
                String supply = null;
                boolean isRoll = false;

                // A standard answer matches an earlier answer by id; the first match marks the row
                // as answered and gives its supplement text.
                if (!CommUtil.isEmptyList(rollAnswers)) {
                    for (FromAnswer fAns : rollAnswers) {
                        if (standardAnswer.getId() == fAns.answerId) {
                            isRoll = true;
                            supply = fAns.ansSupplement;
                            break;
                        }
                    }
                }
                // In supplement mode the checkbox is hidden but checked, so getAnswers reports the
                // row whenever its text field is not empty. The field is shown only when isDef is
                // nonzero, and it carries the danger icon.
                if (isAnsSupply) { //支持填空
                    contentView.itemId = standardAnswer.getId();
                    contentView.setVisibility(VISIBLE);
                    contentView.clearFocus();
                    contentView.getRigthView().setText(supply);
                    contentView.getRigthView().setVisibility(standardAnswer.getIsDef() == 0 ? View.GONE : VISIBLE);
                    contentView.getRigthView().setEnabled(isEnableEdit);
                    contentView.getRigthView().setCompoundDrawablesWithIntrinsicBounds(getDangerDrawableId((int) standardAnswer.getLatentDangerDlevel()), 0, 0, 0);
                    checkBox.setChecked(true);
                    checkBox.setVisibility(View.GONE);
                } else {
                    // A row is shown if it was answered before, or if all options are shown. A
                    // hidden row is unchecked here.
                    if (isRoll || isShowAllOptions) {
                        contentView.itemId = standardAnswer.getId();
                        contentView.setVisibility(VISIBLE);
                        contentView.clearFocus();
                        contentView.getRigthView().setText(supply);
                        contentView.getRigthView().setVisibility(standardAnswer.getIsDef() == 0 ? View.GONE : VISIBLE);
                        contentView.getRigthView().setEnabled(isEnableEdit);
                        checkBox.setChecked(isRoll);
                        checkBox.setVisibility(View.VISIBLE);
                        checkBox.setText(standardAnswer.getName());
                        checkBox.setEnabled(isEnableEdit);
                        // The danger icon moves to the checkbox. The text field's drawable is
                        // cleared because a reused row may still hold one from supplement mode.
                        checkBox.setCompoundDrawablesWithIntrinsicBounds(getDangerDrawableId((int) standardAnswer.getLatentDangerDlevel()), 0, 0, 0);
                        contentView.getRigthView().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    } else {
                        checkBox.setChecked(false);
                        contentView.setVisibility(GONE);
                    }
                }

            }


            // Rows left over from a longer earlier form are hidden and unchecked, not removed.
            for (; i < mAnswerOptions.size(); i++) {
                ((CheckBox) mAnswerOptions.get(i).getLeftView()).setChecked(false);
                mAnswerOptions.get(i).setVisibility(GONE);
            }
        }


        // findCachePhoto runs after the flag is cleared, so any photo callbacks it triggers are
        // not suppressed.
        isInternalCheckState = false;

        if(hasLocalPhoto){
            mPhotoView.findCachePhoto();
        }
    }

    private void updatePhotoViewPickKey(StandardForm standardForm){
        // For example, form id 42 gives the key "FormItemViewFormId42".
        mPhotoView.setUniqueKey("FormItemViewFormId" + standardForm.getId());
    }
    /**
     * The key is set before takePhoto so the taken photo is tied to this form.
     */
    public void selectPhoto(StandardForm standardForm) {
        updatePhotoViewPickKey(standardForm);
        mPhotoView.takePhoto();
    }

    /**
     * With isPath the photos come from the photo view; otherwise the photos of the first position
     * -1 record in rollAnswers are reused.
     */
    public List<FromAnswer> getAnswers(boolean isPath, List<FromAnswer> rollAnswers) {
        List<FromAnswer> fromAnswers = new ArrayList<>();
        String text = mTitle.getRigthView().getText().toString();
        List<String> urls = null;
        {
            if (isPath) {
                urls = mPhotoView.getConvertPhotos();
            } else {
                if (rollAnswers != null) {
                    for (FromAnswer fromAnswer : rollAnswers) {
                        if (fromAnswer.position == -1) {
                            urls = fromAnswer.photos;
                            break;
                        }
                    }
                }
            }
        }
        // A form-level record is added only when the title text or the photo list is not empty.
        if (!TextUtils.isEmpty(text) || !CommUtil.isEmptyList(urls)) {
            FromAnswer fromAnswer = new FromAnswer();
            fromAnswer.position = -1;
            fromAnswer.formSupplement = text;
            fromAnswer.photos = urls;
            fromAnswers.add(fromAnswer);
        }

        // Each checked row gives a record with its position, its id and its text, plus the title
        // text. Hidden rows were unchecked by setAnswers, so they never appear. For example, with
        // title text "x", no photos and rows 0 and 2 checked, this returns records at positions
        // -1, 0 and 2.
        for (int i = 0; i < mAnswerOptions.size(); i++) {
            CheckBox checkBox = (CheckBox) mAnswerOptions.get(i).getLeftView();
            if (checkBox.isChecked()) {
                FromAnswer fromAnswer = new FromAnswer();
                fromAnswer.position = i;
                fromAnswer.answerId = mAnswerOptions.get(i).itemId;
                fromAnswer.ansSupplement = mAnswerOptions.get(i).getRigthView().getText().toString();
                fromAnswer.formSupplement = text;
                // In supplement mode a row with empty text is dropped, even though its hidden
                // checkbox is always checked.
                if (!isAnsSupply || !TextUtils.isEmpty(fromAnswer.ansSupplement)) {
                    fromAnswers.add(fromAnswer);
                }
            }
        }
        return fromAnswers;
    }


    /**
     * A horizontal row with a given left view (title text or answer checkbox) and a single-line
     * text field that starts hidden.
     */
    private class FormSupplyView extends LinearLayout {
        private TextView mLeftView;
        private EditText mRightView;
        /**
         * The standard answer id, set by setAnswers and read back by getAnswers.
         */
        public long itemId;

        public FormSupplyView(Context context, TextView leftView) {
            super(context);

            setOrientation(HORIZONTAL);
            this.mLeftView = leftView;
            mRightView = new EditText(context);
            mRightView.setMinWidth(DisplayUtil.dip2px(100));
            mRightView.setPadding(0, 0, 0, 2);
            mRightView.setSingleLine();
            mRightView.setCompoundDrawablePadding(DisplayUtil.dip2px(5));
            mRightView.setVisibility(GONE);
            mRightView.setBackgroundResource(R.drawable.bg_edit_underline);
            mRightView.setTextColor(Color.BLACK);

            this.addViewInLayout(this.mLeftView, -1, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            this.addViewInLayout(mRightView, -1, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        public TextView getLeftView() {
            return mLeftView;
        }

        public EditText getRigthView() {
            return mRightView;
        }

        @Override
        public void clearFocus() {
            super.clearFocus();
            mRightView.clearFocus();
        }
    }

    //处理选中答案
    public static class FromAnswer {
        public int position; //-1:表示表单补充
        public long answerId; //选中的答案id
        /**
         * The title's supplement text, copied into every record that getAnswers builds.
         */
        public String formSupplement;
        /**
         * The text from the answer row's own field.
         */
        public String ansSupplement;
        /**
         * getAnswers sets photos only on the position -1 record.
         */
        public List<String> photos;

        @Override
        public String toString() {
            return String.format("position:%d,answerId:%d,formSupplement:%s,ansSupplement:%s-", position, answerId, formSupplement, ansSupplement) + photos;
        }
    }

    /**
     * Levels 1 to 3 map to icons; any other level gives 0, which
     * setCompoundDrawablesWithIntrinsicBounds treats as no drawable.
     */
    private int getDangerDrawableId(int dangerLevel) {
        switch (dangerLevel) {
            case 1:
                return R.mipmap.icon_danger_lv1;
            case 2:
                return R.mipmap.icon_danger_lv2;
            case 3:
                return R.mipmap.icon_danger_lv3;
            default:
                return 0;
        }
    }

    /**
     * The constants tell the listener whether a check, a text field or a photo changed.
     */
    public interface OnSelectAnswerChangerListener {
        int ANSWER_TYPE_CHECK = 1;
        int ANSWER_TYPE_TEXT = 2;
        int ANSWER_TYPE_PHOTO = 3;

        void onSelectAnswerChange(int type);
    }


    /**
     * The view itself is passed so that one listener can serve many items.
     */
    public interface OnSelectTitleChangeListener{
        void onSelectTitleChange(FormItemView formItemView, boolean isChecked);
    }

}
