/*
 * Builds the questions of one check table, identified by table id and version, grouped by section.
 * downloadTask takes the table from memory first, then from the local database, and only when both
 * miss does it download the table and store it locally. It keeps each section's forms, optionally
 * narrowed by a filter, and records which forms each answer points to. It then flags every form
 * named by an answer as a sub-form and posts the grouped map to the download listener. isSubForm
 * and getSubFormIds answer later queries from that recorded mapping.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiError;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.db.CheckFormDBHelper;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.presenter.model.from.StandardForm;
import com.ixnomex.presenter.model.from.StandardFormAnswer;
import com.ixnomex.presenter.model.from.StandardForms;
import com.ixnomex.presenter.model.from.StandardTable;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class FormPresenter extends DtlAbsPresenter<LinkedHashMap<StandardForms,List<StandardForm>>> {

    private final long mTableId;
    private final long mTableVersion;
    private List<Long> mFilter;
    private boolean isShowNeceFormItem;
    /**
     * Cached table that later downloads reuse while its id and version match the requested ones.
     */
    private StandardTable mStandardTable;

    /**
     * Keys are answer ids, and each value lists the form ids named in that answer's
     * standardFormIds string. A later answer with the same id replaces the earlier list.
     */
    private HashMap<Long, List<Long>> mSubFormIds = new HashMap<Long, List<Long>>();

    public FormPresenter(Context context, OnLoadDataListener mLoadListener, OnGetDataListener<LinkedHashMap<StandardForms,List<StandardForm>>> succb, long tableId, long tableVersion) {
        super(context, mLoadListener, succb, null);

        this.mTableId = tableId;
        this.mTableVersion = tableVersion;
    }

    public long getFormId(){
        return mTableId;
    }

    public StandardTable getStandardTable(){
        return mStandardTable;
    }

    public void setFilter(List<Long> filter){
        mFilter = filter;
    }

    /**
     * True when any recorded answer lists formId. Each call scans every list, so the cost grows
     * with the number of answers.
     */
    public boolean isSubForm(long formId){
        Collection<List<Long>> cols = mSubFormIds.values();
        for(List<Long> formIds : cols){
            if(formIds.contains(formId)){
                return true;
            }
        }
        return false;
    }

    public void setNeceFormItemVisable(boolean checked){
        this.isShowNeceFormItem = checked;
    }

    /**
     * The key is an answer id as stored during download. Returns null when that answer named no
     * forms.
     */
    public List<Long> getSubFormIds(long formId){
        return mSubFormIds.get(formId);
    }

    @Override
    protected void downloadTask(long taskId, long id){

        // Reloads from the database only when nothing is cached or the cached table has a
        // different id or version.
        if(mStandardTable == null || mStandardTable.getId() != mTableId || mStandardTable.getVersion() != mTableVersion) {
            mStandardTable = CheckFormDBHelper.getForm(mTableId, mTableVersion);
        }
        LinkedHashMap<StandardForms,List<StandardForm>> result = new LinkedHashMap<StandardForms, List<StandardForm>>();
        if(mStandardTable == null){
            // 查询本地异常失败 就从网络上面来查询

            ApiResponse response = mApiImpl.downloadGridInspectTable(getLoginUserId(), getLoginAgencyId(), mTableId,mTableVersion);

            if(response.isSuccess()){
                    // The download is kept only if storing it locally succeeds. If insert fails,
                    // mStandardTable stays null and the error result below is posted.
                    boolean isSucess = CheckFormDBHelper.insert((StandardTable) response.getObj());
                if(isSucess){
                    LogUtil.logi("FormPresenter update success !!!");
                    mStandardTable = (StandardTable)response.getObj();
                }else{
                    LogUtil.logd("FormPresenter update failed --" + mTableId + "," + mTableVersion);
                }
            }
        }

        if(mStandardTable != null){
            List<StandardForms> standardForms = mStandardTable.getStandardForms();
            if(!CommUtil.isEmptyList(standardForms)){
                List<StandardForm> tempList = null;
                for(StandardForms forms : standardForms) {
                    List<StandardForm> standardFormList;
                    // With no filter, every form of the section is used as is.
                    if(CommUtil.isEmptyList(mFilter)){
                        standardFormList = forms.getStandardFormList();
                    }else {

                        standardFormList = forms.getStandardFormList();
                        tempList = new ArrayList<StandardForm>();
                        if(!CommUtil.isEmptyList(standardFormList)) {
                            for (StandardForm standardForm : standardFormList) {
                                long formId = standardForm.getId();
                                // A form is kept when its id is in the filter, or when the switch
                                // is on and the form's isShow is true. With filter [5] and the
                                // switch on, form 5 is kept, form 7 with isShow true is kept, and
                                // form 8 with isShow false is dropped. With the switch off, only
                                // form 5 remains.
                                if (!mFilter.contains(formId) && (!isShowNeceFormItem || (!standardForm.isShow()))) {
                                    //过去不再的数据或者必要出现的
                                    continue;
                                }
                                tempList.add(standardForm);
                            }
                        }
                        standardFormList = tempList;
                    }
                    // Sections left with no forms are not put in the map, so the result holds only
                    // sections with something to show, in table order.
                    if(!CommUtil.isEmptyList(standardFormList)) {
                        result.put(forms, standardFormList);

                        for (StandardForm standardForm : standardFormList) {
                            List<StandardFormAnswer> answers = standardForm.getStandardFormAnswerList();
                            if(!CommUtil.isEmptyList(answers)){
                                for(StandardFormAnswer answer : answers){
                                    // Each item of the answer's id string is turned into a Long
                                    // with Long.parseLong.
                                    List<Long> subForms = StringUtil.separateItems(answer.getStandardFormIds(), new StringUtil.IObjectParser<Long>() {
                                        @Override
                                        public Long getObject(String text) {
                                            return Long.parseLong(text);
                                        }
                                    });
                                    if(!CommUtil.isEmptyList(subForms)){
                                        mSubFormIds.put(answer.getId(), subForms);
                                    }
                                }
                            }

                        }
                    }
                }
            }

            // Marking runs only after all sections are processed, because an answer in a later
            // section may name a form in an earlier one. It only ever sets the flag to true and
            // never clears it.
            Collection<List<StandardForm>> cols = result.values();
            for(List<StandardForm> formList : cols ){
                for(StandardForm form : formList){
                    if(isSubForm(form.getId())){
                        form.setSubForm(true);
                    }
                }
            }

            postResult(taskId, ApiError.ERROR_NONE, "", result, mDownloadListener);
        }else{
            LogUtil.loge("can not find table type " + mTableId);
            // Reached when neither the database nor the network yields the table. The listener
            // gets a string resource id as the message and null data.
            postResult(taskId, -100, R.string.err_table_type_nofound, null, mDownloadListener);
        }
    }

    @Override
    protected void uploadTask(long taskId, LinkedHashMap<StandardForms, List<StandardForm>> data) {

    }

}
