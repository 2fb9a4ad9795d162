/*
 * Backs an expandable list of inspection forms: groups are StandardForms, and children are the
 * StandardForm items, each drawn as a FormItemView. FormPresenter downloads the map of groups to
 * items and hands it to mCallback, which installs the map and applies any answers that setAnswers
 * queued before data arrived. Answers live in mAnswers per group position and form id. An entry
 * with position -1 holds supplement text and photos, and entries with position 0 or more name a
 * chosen option. Choosing an option that owns sub-forms records them in mEnableSubFormIds, which
 * getChildrenCount and getChild consult to show or hide those sub-forms; getAnswers,
 * getPhotoOfAnswers, getUnAnswer and hasDangerAnswer read the stored state back out.
 */
package com.ixnomex.baseifire.view.adapter.mesh;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.mesh.FormPresenter;
import com.ixnomex.baseifire.view.adapter.ListExpandAbsAdapter;
import com.ixnomex.commom.FormItemView;
import com.ixnomex.commom.FormItemView.FromAnswer;
import com.ixnomex.presenter.model.from.InspectionRecordsAnswer;
import com.ixnomex.presenter.model.from.StandardForm;
import com.ixnomex.presenter.model.from.StandardFormAnswer;
import com.ixnomex.presenter.model.from.StandardForms;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ViewProUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Child positions seen by the list count only visible forms, while stored state is keyed by form
 * id, so answers stay attached to the right form when sub-forms appear or vanish and shift later
 * positions.
 */
public class FormAdapter extends ListExpandAbsAdapter<StandardForms, StandardForm> {

    /**
     * Called after each user change to an item's answers or photos, once the new answers are
     * stored.
     */
    public interface OnAnswerChangedListener {
        void onAnswerChanged();
    }

    /**
     * Supplies the form data and the sub-form lookups, and reports each download through
     * mCallback.
     */
    private FormPresenter mFormPresenter;
    /**
     * Answers and photos handed to setAnswers before any data had loaded; onSuccess applies them
     * once and resets both to null.
     */
    private List<InspectionRecordsAnswer> mInputAnswer;
    private Map<Long,List<String>> mInputPhotoOfAnser;

    /**
     * form answer 信息集 <br/>
     * key:父表单位置,value:form answer 信息集<br/>
     * key1:{@link StandardForm#getId()}<br/>
     * */
    private final SparseArray<Map<Long, List<FromAnswer>>> mAnswers = new SparseArray<>();
    /**
     * formItem 是否有图片的改变
     */
    private final SparseArray<Map<Long,Boolean>> mPhotoState = new SparseArray<>();
    /**
     * 记录由那个选项范围的子表单
     * eg:(30,Arrays[20,21])
     * */
    private final Map<Long,List<Long>> mEnableSubFormIds = new HashMap<>();

    /**
     * When true, every group is expanded after each successful download.
     */
    private boolean isExpandOnDataChange = false;

    /**
     * Both flags are passed to every FormItemView through setEditalbe; isEnableEdit also shows or
     * hides the photo button.
     */
    private boolean isEnableEdit;
    private boolean isShowAllOptions;

    private OnAnswerChangedListener mOnAnswerChangedListener;

    /**
     * Passed to FormItemView.init; only the second constructor sets it, and the first leaves it
     * false.
     */
    private boolean isTitleSelect;

    /**
     * Builds the presenter around mCallback; when isDownService is true a download starts at once,
     * otherwise nothing loads until refresh or setFilter is called.
     */
    public FormAdapter(Context context,OnLoadDataListener onLoadDataListener,
                       long formId,long inspectionReportId,boolean enableEdit,
                       boolean showAllOptions, boolean isDownService){
        super(context);
        isEnableEdit = enableEdit;
        isShowAllOptions = showAllOptions;
        // mCallback is set by a field initializer, which runs before this constructor body, so the
        // presenter receives a non-null listener.
        mFormPresenter = new FormPresenter(context,onLoadDataListener,mCallback,
                formId,inspectionReportId);
        if(isDownService){
            mFormPresenter.download(formId);
        }
    }

    public FormAdapter(Context context,OnLoadDataListener onLoadDataListener,
                       long formId,long inspectionReportId,boolean enableEdit,
                       boolean showAllOptions,boolean selectTitle, boolean isDownService){
        super(context);
        isEnableEdit = enableEdit;
        isShowAllOptions = showAllOptions;
        isTitleSelect = selectTitle;
        mFormPresenter = new FormPresenter(context,onLoadDataListener,mCallback,
                formId,inspectionReportId);
        if(isDownService){
            mFormPresenter.download(formId);
        }

    }

    public void setOnAnswerChangedListener(OnAnswerChangedListener l){
        mOnAnswerChangedListener = l;
    }
    public void setExpandOnDataChange(boolean b){
        isExpandOnDataChange = b;
    }

    /**
     * Stays false until setAnswers runs with data loaded, even when there is nothing to apply;
     * FormItemView receives it on every child update.
     */
    private boolean isAnswerPrepare = false;


    /**
     * Receives each download result, so it runs again after every refresh and setFilter call.
     */
    private OnGetDataListener<LinkedHashMap<StandardForms,List<StandardForm>>> mCallback
            = new OnGetDataListener<LinkedHashMap<StandardForms, List<StandardForm>>>() {
        @Override
        public void onSuccess(String szTag, LinkedHashMap<StandardForms, List<StandardForm>> data) {
            setData(data);
            // Queued input exists only if setAnswers ran before any data loaded; otherwise a plain
            // notify redraws the new data.
            if(null == mInputAnswer && null == mInputPhotoOfAnser){
                notifyDataSetChanged();
            }else{
                List<InspectionRecordsAnswer> answers = mInputAnswer;
                Map<Long,List<String>> photoes = mInputPhotoOfAnser;
                // Cleared before applying so that a later download does not apply the same answers
                // again; setAnswers then notifies the list itself.
                mInputAnswer = null;
                mInputPhotoOfAnser = null;
                setAnswers(answers,photoes);
            }
            if(isExpandOnDataChange){
                int count = getGroupCount();
                for(int i = 0;i<count;i++){
                    mListView.expandGroup(i);
                }
            }
        }
    };

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts the group's forms but skips sub-forms that no selected option has enabled; for
        // [A, S1, B] with S1 not enabled, the count is 2.
        int childCount = 0;
        // The group position indexes the map's values in iteration order, so the map's order
        // decides which group sits at which position.
        List<StandardForm> forms = new ArrayList<>(mMapData.values()).get(groupPosition);
        for(StandardForm sform : forms){
            if(sform.isSubForm() && !isEnableSubForm(sform)){
                continue;
            }
            childCount+=1;
        }
        return childCount;
    }

    @Override
    public StandardForm getChild(int groupPosition, int childPosition) {
        // Applies the same filter as getChildrenCount, so visible position 1 in [A, S1 hidden, B]
        // resolves to B.
        int realChildPos = 0;
        List<StandardForm> forms = new ArrayList<>(mMapData.values()).get(groupPosition);
        for(StandardForm sform : forms){
            if(sform.isSubForm() && !isEnableSubForm(sform)){
                continue;
            }
            if(realChildPos == childPosition){
                return sform;
            }
            realChildPos+=1;
        }
        // Reached only when childPosition lies past the visible forms; the base class decides the
        // result.
        return super.getChild(groupPosition, childPosition);
    }

    /**
     * A form is enabled when any list in mEnableSubFormIds contains its id; the map spans all
     * groups, not only this form's group.
     */
    private boolean isEnableSubForm(StandardForm sForm){
        Collection<List<Long>> pvalues = mEnableSubFormIds.values();
        for(List<Long> subIds : pvalues){
            if(subIds.contains(sForm.getId())){
                return true;
            }
        }
        return false;

    }

    /**
     * A null or empty list changes nothing; otherwise the presenter filters to the records' form
     * ids and downloads again, and the result reaches onSuccess.
     */
    public void setFilter(List<InspectionRecordsAnswer> records){
        if(!CommUtil.isEmptyList(records)){
            mFormPresenter.setFilter(getFormFilter(records));
            mFormPresenter.download(mFormPresenter.getFormId());
        }
    }

    /**
     * Works like the one-argument form, but first passes neceVisible to the presenter.
     */
    public void setFilter(List<InspectionRecordsAnswer> records,
                          Map<Long,List<String>> photos,
                          boolean neceVisible){
        if(!CommUtil.isEmptyList(records)){
            mFormPresenter.setNeceFormItemVisable(neceVisible);
            mFormPresenter.setFilter(getFormFilter(records,photos));
            mFormPresenter.download(mFormPresenter.getFormId());
        }
    }

    /**
     * Downloads the current form again; the new data arrives through mCallback and replaces the
     * adapter's data.
     */
    @Override
    public void refresh() {
        mFormPresenter.download(mFormPresenter.getFormId());
    }

    private List<Long> getFormFilter(List<InspectionRecordsAnswer> records){
        return getFormFilter(records,null);
    }

    /**
     * Collects each record's form id in record order, keeping duplicates; the photos map plays no
     * part in the result.
     */
    private List<Long> getFormFilter(List<InspectionRecordsAnswer> records,
                                     Map<Long,List<String>> photos){
        List<Long> formIds = new ArrayList<>();
        for(InspectionRecordsAnswer answer : records){
            formIds.add(answer.getStandardFormId());
        }
        return formIds;
    }

    /**
     * @param groupPosition 父表单位置
     * @param childPosition 子表单位置
     */
    private List<FromAnswer> getAnswer(int groupPosition, int childPosition){
        // Returns null when the group has no map yet, when the child position resolves to no form,
        // or when the form has no stored entry.
        Map<Long,List<FromAnswer>> answer = mAnswers.get(groupPosition);
        StandardForm sform = getChild(groupPosition, childPosition);
        if(null != sform && null != answer){
            return answer.get(sform.getId());
        }
        return null;
    }

    /**
     * @see #getAnswer(int, int)
     *
     * @param groupPosition 父表单位置
     * @param childPosition 子表单位置
     * @param fa form选择信息集
     */
    private void putAnswer(int groupPosition, int childPosition, List<FromAnswer> fa){
        LogUtil.logd("FormAdapter putAnswer " + groupPosition + "," + childPosition);
        // Creates the group's map on the first write; if the child position resolves to no form,
        // the list is not stored.
        Map<Long,List<FromAnswer>> answer = mAnswers.get(groupPosition);
        if(null == answer){
            answer = new LinkedHashMap<>();
            mAnswers.put(groupPosition, answer);
        }
        StandardForm sform = getChild(groupPosition, childPosition);
        if(null != sform){
            answer.put(sform.getId(), fa);
        }

    }
    private boolean getPhotoChangeState(int groupPosition,int childPosition){
        // Reports whether the user changed this item's photos since setAnswers last cleared the
        // marks; a missing record means false.
        Map<Long,Boolean> changes = mPhotoState.get(groupPosition);
        StandardForm form = getChild(groupPosition,childPosition);
        if(null != changes && null != form){
            Boolean state = changes.get(form.getId());
            return state != null ?state : false;
        }
        return false;
    }
    private void putPhotoChagenState(int groupPosition,int childPositon,boolean state){
        LogUtil.logd("FormAdapter putPhotoChagenState " + groupPosition + "," + childPositon);
        // Marks a photo change for the form at this position, creating the group's map on first
        // use; only setAnswers clears the marks.
        Map<Long,Boolean> changes = mPhotoState.get(groupPosition);
        if(null == changes){
            changes = new LinkedHashMap<>();
            mPhotoState.put(groupPosition,changes);
        }
        StandardForm form = getChild(groupPosition,childPositon);
        if(null != form){
            changes.put(form.getId(),state);
        }
    }

    public boolean hasFinish(){
        // True only when getUnAnswer finds no required item that lacks a chosen option.
        return getUnAnswer() == null;
    }

    /**
     * 是否有选择危险答案
     * @return true —— 有
     */
    public boolean hasDangerAnswer(){
        // Scans only visible children. An entry counts as dangerous when its position is an option
        // index whose latent danger level is above zero.
        for(int i=0;i<getGroupCount();i++){
				for(int j=0;j<getChildrenCount(i);j++){

                List<FromAnswer> answers = getAnswer(i, j);
                if(!CommUtil.isEmptyList(answers)){
                    StandardForm sform = getChild(i, j);
                    for(FromAnswer answer : answers){
                        if(answer.position >=0 && isDangerAnswer(sform.getStandardFormAnswerList(),answer.position)){
                            return true;
                        }
                    }
                }

            }
        }
        return false;
    }

    public List<InspectionRecordsAnswer> getAnswers(long inspectionId){
        return getAnswers(false,inspectionId);
    }

    public List<InspectionRecordsAnswer> getAnswers(boolean onlyDanger, long inspectionId){
        // Builds one record for each chosen option across all visible forms; with onlyDanger true,
        // options whose danger level is 0 are left out.
        List<InspectionRecordsAnswer> answers = new ArrayList<>();
        LogUtil.logd("start getAnswers only danger " + onlyDanger);
        Log.e("TAG", "getAnswers: GroupCount = "+getGroupCount() );
        Log.e("TAG", "getAnswers: mMapData = "+mMapData.values());
        for(int i=0;i<getGroupCount();i++){
            Log.e("TAG", "getAnswers: ChildrenCount = "+getChildrenCount(i) );
            for(int j=0;j<getChildrenCount(i);j++){
                StandardForm sform = getChild(i, j);
                Log.e("TAG", "getAnswers: FormId = "+sform.getId() );
                List<FromAnswer> formAnswers = getAnswer(i,j);
                if(!CommUtil.isEmptyList(formAnswers)){
                    StandardForm sform1 = getChild(i, j);
                    for(FromAnswer formAnswer : formAnswers){
                        // Skips the supplement entry at position -1, so only chosen options
                        // produce records.
                        if(formAnswer.position < 0){
                            continue;
                        }
                        if(!onlyDanger || isDangerAnswer(sform1.getStandardFormAnswerList(),formAnswer.position)){

                            InspectionRecordsAnswer answer = new InspectionRecordsAnswer();
                            answer.setInspectionRecordsId(inspectionId);
                            answer.setStandardFormsId(sform1.getStandardFormsId());
                            answer.setStandardFormId(sform1.getId());
                            Log.e("TAG", "getAnswers: FormId = "+sform1.getId() );
                            answer.setStandardFormAnswerId(formAnswer.answerId);
                            Log.e("TAG", "getAnswers: AnswerId = "+formAnswer.answerId);
                            answer.setAnswerDef(formAnswer.ansSupplement);
                            answer.setSupplement(formAnswer.formSupplement);
                            // keepPhoto is 0 when this item's photos were changed and 1 when they
                            // were not.
                            answer.setKeepPhoto(getPhotoChangeState(i,j) ? 0 : 1);
                            answers.add(answer);
                            LogUtil.logd(String.format("[%d,%d]getAnswers %d,%d,%d,%b",i,j,formAnswer.position,sform1.getId(),
                                    formAnswer.answerId, getPhotoChangeState(i, j)));
                        }
                    }
                }
            }
        }
        return answers;
    }

    /**
     * @param includeRawPheto true: 只选择本地图片
     */
    public Map<Long,List<String>> getPhotoOfAnswers(boolean includeRawPheto){
        // Maps each form id to the photo list of the form's first supplement entry; forms without
        // photos get no key.
        Map<Long,List<String>> answers = new LinkedHashMap<>();
        for(int i=0;i<getGroupCount();i++){
            for(int j=0;j<getChildrenCount(i);j++){
                List<FromAnswer> formAnswers = getAnswer(i,j);
                if(!CommUtil.isEmptyList(formAnswers)){
                    StandardForm sform = getChild(i,j);
                    for(FromAnswer formAnswer : formAnswers){
                        if(formAnswer.position != -1){
                            continue;
                        }
                        if(!CommUtil.isEmptyList(formAnswer.photos)){
                            List<String> photos = new ArrayList<>(formAnswer.photos);
                            // Works on a copy, so removing remote entries never alters the stored
                            // answer.
                            if(includeRawPheto){
                                peedRawPhoto(photos);
                            }
                            if(!CommUtil.isEmptyList(photos)){
                                answers.put(sform.getId(),photos);
                                LogUtil.logd(String.format("[%d,%d]getPhotoOfAnswers put %d, %s",i,j,sform.getId(),photos.toString()));
                            }
                        }
                        // only the first supplement entry carries the photos
                        break;
                    }
                }
            }
        }
        return answers;
    }

    /**
     * Removes in place every entry that starts with "http", leaving only local paths; removing
     * through the iterator makes deletion during the walk allowed.
     */
    private void peedRawPhoto(List<String> photos){
        if(!CommUtil.isEmptyList(photos)){
            Iterator<String> iterator = photos.iterator();
            while(iterator.hasNext()){
                if(iterator.next().startsWith("http")){
                    iterator.remove();
                }
            }
        }
    }

    public boolean setAnswers(List<InspectionRecordsAnswer> answers,Map<Long,List<String>> photoOfAnswer){
        // Returns false when data is not loaded yet, with the input queued for onSuccess, or when
        // both inputs are empty; returns true after the answers are rebuilt.
        if(null == mMapData){
            mInputAnswer = answers;
            mInputPhotoOfAnser = photoOfAnswer;
            return false;
        }
        // Drops every earlier answer, photo mark and enabled sub-form, so the input fully replaces
        // the current state.
        isAnswerPrepare = true;
        mPhotoState.clear();
        mAnswers.clear();
        mEnableSubFormIds.clear();
        LogUtil.logw("FormAdapter clear the old answers!!!!");
        // With nothing to apply, the list is still redrawn so that the cleared items show as
        // empty.
        if(CommUtil.isEmptyList(answers) && CommUtil.isEmptyMap(photoOfAnswer)){
            notifyDataSetChanged();
            return false;
        }
        for(int i=0;i<getGroupCount();i++){
            // getChildrenCount is read again on each pass, so a sub-form enabled by an earlier
            // answer in this walk becomes visible and can receive its own answers later in the
            // walk.
            for(int j=0;j<getChildrenCount(i);j++){
                StandardForm sform = getChild(i,j);
                boolean isAdd=false;
                // A null list is treated as empty, so the photo-only step below still runs.
                Iterator<InspectionRecordsAnswer> iterator = null != answers ? answers.iterator()
                        : new ArrayList<InspectionRecordsAnswer>().iterator();
                while(iterator.hasNext()){
                    InspectionRecordsAnswer answer = iterator.next();
                    // A record matches only when both its form id and its parent group id agree
                    // with this form.
                    if( answer.getStandardFormId() == sform.getId() &&
                            answer.getStandardFormsId() == sform.getStandardFormsId()){
                        isAdd = true;
                        // Matched records are removed from the caller's list, so each record is
                        // applied once and the list shrinks as it is consumed.
                        iterator.remove();
                        List<FromAnswer> formAnser = getAnswer(i,j);
                        if(null == formAnser){
                            formAnser = new ArrayList<>();
                            putAnswer(i, j, formAnser);
                        }
                        List<StandardFormAnswer> ans = sform.getStandardFormAnswerList();
                        FromAnswer supplementAnswer;
                        // An existing supplement at index 0 is reused, so several records for one
                        // form add options without adding a second supplement.
                        if(formAnser.size()>0 && formAnser.get(0).position == -1){
                            supplementAnswer = formAnser.get(0);
                        }else{
                            supplementAnswer = new FromAnswer();
                            supplementAnswer.position = -1;
                            supplementAnswer.formSupplement = answer.getSupplement();
                            // Photos for this form are taken out of the map, which keeps the
                            // photo-only step below from adding them a second time.
                            if(photoOfAnswer != null && !photoOfAnswer.isEmpty()){
                                supplementAnswer.photos = photoOfAnswer.remove(sform.getId());
                            }
                            // The supplement is kept only if it has text or photos, and it goes to
                            // index 0, where getPhotoOfAnswers expects it.
                            if(!TextUtils.isEmpty(supplementAnswer.formSupplement) || !CommUtil.isEmptyList(supplementAnswer.photos)){
                                formAnser.add(0,supplementAnswer);
                            }
                        }

                        // Finds the option whose id the record names and stores its index k as the
                        // position; a record naming the third option stores position 2.
                        for(int k=0;k<ans.size();k++){
                            StandardFormAnswer a = ans.get(k);
                            if(a.getId() != answer.getStandardFormAnswerId()){
                                continue;
                            }
                            FromAnswer da = new FromAnswer();
                            da.position = k;
                            da.answerId = a.getId();
                            da.ansSupplement = answer.getAnswerDef();
                            formAnser.add(da);
                            LogUtil.logd("--------------> StandardForm " + sform.getId() + " answer " + da.answerId + "-" + da.ansSupplement);
                            // If the chosen option owns sub-forms, they are enabled right away so
                            // that this walk and the list both show them.
                            List<Long> subStandardFormIds = mFormPresenter.getSubFormIds(a.getId());
                            if(!CommUtil.isEmptyList(subStandardFormIds)){
                                mEnableSubFormIds.put(a.getId(),subStandardFormIds);
                            }
                            break;
                        }
                    }
                }
                // Forms with no matching record but with photos in the map get a supplement entry
                // that holds only those photos.
                if(!isAdd && null != photoOfAnswer && !photoOfAnswer.isEmpty() && photoOfAnswer.containsKey(sform.getId())){
                    List<FromAnswer> formAnser = getAnswer(i,j);
                    if(null == formAnser){
                        formAnser = new ArrayList<>();
                        putAnswer(i, j, formAnser);
                    }
                    FromAnswer supplementAnswer;
                    if(formAnser.size()>0 && formAnser.get(0).position == -1){
                        supplementAnswer = formAnser.get(0);
                    }else{
                        supplementAnswer = new FromAnswer();
                    }
                    // Position is set to -1 so that the entry, whether reused or new, is read as
                    // the supplement.
                    supplementAnswer.position = -1;
                    supplementAnswer.photos = photoOfAnswer.remove(sform.getId());
                    if(!CommUtil.isEmptyList(supplementAnswer.photos)){
                        formAnser.add(0,supplementAnswer);
                        LogUtil.logd("--------------> StandardForm " + sform.getId() + " getPhotos");
                    }
                }
            }
        }

        notifyDataSetChanged();
        return true;
    }

    /**
     * 如果存在未完成的且不能为空的表单项，返回[groupIndex,childIndex]<br/>
     * 全部填写完整的话，返回null
     */
    public int[] getUnAnswer(){
        // Scans visible items in order and stops at the first required one without a chosen
        // option; a supplement alone does not count, so an item with only text or photos is still
        // unanswered.
        for(int i=0;i<getGroupCount();i++){
            for(int j=0;j<getChildrenCount(i);j++){
                StandardForm sform = getChild(i,j);
                // A required value of 0 marks an optional item.
                if(sform.getRequired() == 0){
                    continue;
                }
                List<FromAnswer> answers = getAnswer(i,j);
                if(CommUtil.isEmptyList(answers)){
                    return new int[]{i,j};
                }
                // Entries at positions [-1, 2] finish the item; an item with only the entry at -1
                // stays unfinished.
                boolean isFinish = false;
                for(FromAnswer da : answers){
                    if(da.position<0){
                        continue;
                    }
                    isFinish = true;
                    break;
                }
                if(!isFinish){
                    return new int[]{i,j};
                }
            }
        }
        return null;
    }

    private boolean isDangerAnswer(List<StandardFormAnswer> ans,int position){
        // A null list and an index past the end both give false.
        if(CommUtil.isEmptyList(ans) || ans.size() <=position ){
            return false;
        }
        return ans.get(position).getLatentDangerDlevel()>0;
    }

    @Override
    protected View onGetGroupView() {
        return new TextView(mContext);
    }

    @Override
    protected View onGetChildView() {
        // The layout holds the FormItemView and the photo button that ChildViewHolder looks up.
        return View.inflate(mContext, R.layout.item_form, null);
    }

    @Override
    protected AbsGroupViewHolder<StandardForms> onGetGroupViewHolder() {
        return new GroupViewHolder();
    }

    @Override
    protected AbsChildViewHolder<StandardForm> onGetChildViewHolder() {
        return new ChildViewHolder();
    }

    /**
     * 选择项改变了，根据设置的启用表单，生成子表单
     * @see StandardForm
     * @param gLoc 父表单位置
     * @param cLoc 子表单位置
     * @param formAnser form选择信息集
     */
    protected void onAnswerSelectionChanged(int gLoc,int cLoc,List<FromAnswer> formAnser){
        // Checks every option of the changed form against mEnableSubFormIds and notifies the list
        // only if an entry was added or removed.
        boolean isRefresh = false;
        StandardForm sform = getChild(gLoc, cLoc);
        List<StandardFormAnswer> sAnwers = sform.getStandardFormAnswerList();
        for(StandardFormAnswer s : sAnwers){
            boolean myIsRefresh = true;
            // Selected and not yet enabled: its sub-forms are enabled. Selected but already
            // enabled, or without sub-forms: no change.
            if(hasSelectionAnswer(s.getId(),formAnser)){
                List<Long> subStandardFormIds = mFormPresenter.getSubFormIds(s.getId());
                if(CommUtil.isEmptyList(subStandardFormIds)){
                    myIsRefresh = false;
                }else if(mEnableSubFormIds.containsKey(s.getId())){
                    myIsRefresh = false;
                }else{
                    mEnableSubFormIds.put(s.getId(),subStandardFormIds);
                }
            }else{
                // Not selected: its sub-forms are dropped if they were enabled, which hides them
                // on the next redraw; deselecting option 7 that enabled [12, 13] removes key 7,
                // unless another selected option also lists those forms.
                if(mEnableSubFormIds.containsKey(s.getId())){
                    mEnableSubFormIds.remove(s.getId());
                }else{
                    myIsRefresh = false;
                }
            }
            isRefresh = isRefresh || myIsRefresh;
        }
        if(isRefresh){
            notifyDataSetChanged();
        }
    }

    protected boolean hasSelectionAnswer(long sformAnswerId,List<FromAnswer> formAnser){
        // Matches entries on answer id, not on position.
        for(FromAnswer da : formAnser){
            if(da.answerId ==  sformAnswerId){
                return true;
            }
        }
        return false;
    }

    /**
     * Hooks for subclasses: by default no title is checked and title changes are ignored.
     */
    protected boolean getTitleState(int gLoc,int cLoc){
        return false;
    }

    protected void onTitleStateChange(int gLoc,int cLoc,boolean isCheck){}

    private class GroupViewHolder extends AbsGroupViewHolder<StandardForms>{

        @Override
        protected void initView(View v) {
            // The group view from onGetGroupView is a bare TextView, so mParent is cast to
            // TextView and styled as the header.
            TextView mtv = (TextView) mParent;
            mtv.setGravity(Gravity.CENTER);
            ViewProUtil.setTextSize(mtv, R.dimen.text_size_large);
            mtv.setBackgroundColor(Color.WHITE);
        }

        @Override
        protected void update(StandardForms data) {
            ((TextView)mParent).setText(data.getName());
        }

        @Override
        public void onClick(View v) {

        }
    }

    private class ChildViewHolder extends AbsChildViewHolder<StandardForm>{

        private FormItemView itemView;
        private ImageButton addBtn;

        @Override
        protected void initView(View v) {
            itemView = (FormItemView) v.findViewById(R.id.cus_form_view);
            itemView.init(mContext,isTitleSelect);
            itemView.setEditalbe(isEnableEdit,isShowAllOptions);
            // Both listeners are fields of this holder, so each event reports the positions this
            // holder is currently bound to.
            itemView.setOnSelectAnswerListener(mOnSelectAnswerListener);
            itemView.setOnSelectTitleListener(mOnSelectTitleListener);
            addBtn = (ImageButton) v.findViewById(R.id.btn_form_take_photo);
            addBtn.setOnClickListener(this);
            // Photos can be added only when editing is enabled.
            addBtn.setVisibility(isEnableEdit ? View.VISIBLE : View.GONE);

        }

        @Override
        public void destroy() {
            itemView.destroy();
        }

        @Override
        protected void update(StandardForm data) {
            // Passes the stored answers for this position, which are null for an item with no
            // entry yet.
            itemView.setFormItem(data,mChildPosition,getAnswer(mGroupPosition,mChildPosition),isAnswerPrepare);
            itemView.setTitleCheck(getTitleState(mGroupPosition, mChildPosition));
        }

        @Override
        public void onClick(View v) {
            if(v.equals(addBtn)){
                itemView.selectPhoto(mData);
            }
        }

        /**
         * 表单item 状态更改
         */
        private FormItemView.OnSelectAnswerChangerListener mOnSelectAnswerListener = new FormItemView.OnSelectAnswerChangerListener() {
            /**
             *
             * @param changeType 改变的类型：1 —— 选择答案，3 —— 照片有改变
             */
            @Override
            public void onSelectAnswerChange(int changeType) {
                // The photo change is marked before the answers are read, so itemView.getAnswers
                // already sees the changed state and getAnswers later reports keepPhoto as 0.
                if(changeType == 3){
                    putPhotoChagenState(mGroupPosition,mChildPosition,true);
                }
                List<FromAnswer> answers = itemView.getAnswers(getPhotoChangeState(mGroupPosition,mChildPosition)
                        ,getAnswer(mGroupPosition, mChildPosition));
                LogUtil.logd(String.format("FormAdapter [%d,%d]getAnswers ",mGroupPosition,mChildPosition)+answers);
                // Stored before sub-forms are checked, so any redraw that the check triggers shows
                // the new answers.
                putAnswer(mGroupPosition,mChildPosition,answers);
                // Only option changes (type 1) can enable or disable sub-forms; photo changes skip
                // this step.
                if(changeType == 1){
                    onAnswerSelectionChanged(mGroupPosition,mChildPosition,answers);
                }
                if(mOnAnswerChangedListener != null){
                    mOnAnswerChangedListener.onAnswerChanged();
                }
            }
        };

        /**
         * 表单item 标题 点击监听事件
         */
        private FormItemView.OnSelectTitleChangeListener mOnSelectTitleListener = new FormItemView.OnSelectTitleChangeListener() {
            @Override
            public void onSelectTitleChange(FormItemView v, boolean isSelect) {
                // Forwards to the overridable hook with the positions this holder is currently
                // bound to.
                onTitleStateChange(mGroupPosition,mChildPosition,isSelect);
            }
        };
    }
}
