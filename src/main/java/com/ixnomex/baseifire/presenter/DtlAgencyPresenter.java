/*
 * Loads and saves agency details and converts contacts between two forms: separate contact and
 * mobile fields for the server, and one combined string per contact for editing. mergeContact
 * joins each pair after a download. Before a save, splitContact uses splitCMString to break each
 * combined string back into a name part and a phone part. The extra contacts are then sent as JSON
 * together with the uploaded photo names.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.CM;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DtlAgencyPresenter extends DtlAbsPresenter<Agency> {


    public DtlAgencyPresenter(Context pContext, OnLoadDataListener pOnLoadDataListener, OnGetDataListener<Agency> pDownloadListener, OnGetDataListener<Long> pUploadListener) {
        super(pContext, pOnLoadDataListener, pDownloadListener, pUploadListener);
    }

    @Override
    protected void downloadTask(long pTaskId, long pTaskDetailId) {
        ApiResponse<Agency> response = mApiImpl.getAgencyDetail(getLoginUserId(), pTaskDetailId);
        //合并电话
        mergeContact(response.getObj());
        postResult(pTaskId, response.getFlag(), response.getMsg(), response.getObj(), mDownloadListener);
    }

    private void mergeContact(Agency pModel) {
        //联系人和电话合并成一个字面串，其他联系人同样处理
        if(pModel != null) {
            // The two parts are joined with no separator, and splitCMString later finds the phone
            // part again by its digits.
            pModel.setContact_(pModel.getContact() + pModel.getMobile());
            if(!CommUtil.isEmptyList(pModel.getContactExtra())) {
                List<String> contact_extra_ = new ArrayList<>();
                for(CM cm : pModel.getContactExtra()) {
                    contact_extra_.add(StringUtil.format("%s%s", cm.getContact(), cm.getMobile()));
                }
                pModel.setContact_Extra_(contact_extra_);
            }
        }
    }

    @Override
    protected void uploadTask(long pTaskId, Agency pAgency) {
        //主电话
        splitContact(pAgency);
        //其他电话
        String contact_extra_ = null;
        // When there are no extra contacts, the field is sent as null.
        if(!CommUtil.isEmptyList(pAgency.getContactExtra())) {
            Gson gson = new Gson();
            contact_extra_ = gson.toJson(pAgency.getContactExtra());
        }

        ApiResponse<Long> response = mApiImpl.saveAgency(getLoginUserId(), pAgency.getParentId(), pAgency.getParentName(),
                pAgency.getAgencyId(), pAgency.getAgencyName(), pAgency.getAgencyType(),
                pAgency.getAddress(), pAgency.getProvince(), pAgency.getCity(),
                pAgency.getDistrict(), pAgency.getLng(), pAgency.getLat(),
                pAgency.getContact(), pAgency.getMobile(),
                contact_extra_,
                getRemotePhotos());
        postResult(pTaskId, response.getFlag(), response.getMsg(), response.getObj(), mUploadListener);
    }

    private void splitContact(Agency pAgency) {
        String[] contacts = new String[2];
        //主电话
        if (StringUtil.isPhoneNumber(pAgency.getContact_())) {
            splitCMString(pAgency.getContact_(), contacts);
            pAgency.setContact(contacts[0]);
            pAgency.setMobile(contacts[1]);
        }
        //其他电话
        if(!CommUtil.isEmptyList(pAgency.getContact_Extra_())) {
            List<CM> contactExtraList = new ArrayList<>();
            for(String contact_extra_ : pAgency.getContact_Extra_()) {
                // Empty entries are skipped and not saved as empty contacts.
                if(!TextUtils.isEmpty(contact_extra_)) {
                    CM cm = new CM();
                    // The same array is reused for every entry, and its two values are copied into
                    // the new CM before the next call overwrites them.
                    splitCMString(contact_extra_, contacts);
                    cm.setContact(contacts[0]);
                    cm.setMobile(contacts[1]);
                    contactExtraList.add(cm);
                }
            }
            pAgency.setContactExtra(contactExtraList);
        } else {
            // With no combined extra strings, the structured list is emptied, so no extra contacts
            // are sent.
            if(pAgency.getContactExtra() != null) {
                pAgency.getContactExtra().clear();
            }
        }
    }

    /**
     * 电话号码在字面上可能包含了别的说明文字，其中大串数字是电话号码，只取最后一个，比如
     *  fsdf3432543534535sdfsf34534534543sdfsdf会被匹配两个，但只去最后一个 34534534543
     */
    public static boolean splitCMString(String contact_, String[] outarray) {
        //Contact可能包含说明文字，如张三分机号
        //Mobile可能包含多个值，用逗号分隔，如021xxxx,021xxx
        if(TextUtils.isEmpty(contact_)) return false;

        // Matches 7 to 13 digits, optionally followed by a comma and more digits. For example,
        // "desk 1234567,89 ext" gives the name "desk " and the mobile "1234567,89", and the
        // trailing " ext" is dropped.
        String phoneReg = "[0-9]{7,13}(,[0-9]+)?";
        Pattern pattern = Pattern.compile(phoneReg);
        Matcher matcher = pattern.matcher(contact_);

        /*
        逐个匹配，只取最后一个
         */
        MatchResult lastMr = null;
        while (matcher.find()) {
            lastMr = matcher.toMatchResult();
        }

        /*
        如果匹配到电话号码，取包含和后的作为电话号码，前部作为姓名
         */
        if(lastMr != null) {
            String name_ = contact_.substring(0, lastMr.start());
            String mobile_ = contact_.substring(lastMr.start(), lastMr.end());


            outarray[0] = name_;
            outarray[1] = mobile_;
        } else {
            // Without a match, the whole text becomes the name, the mobile becomes empty, and
            // false is returned.
            outarray[0] = new String(contact_);
            outarray[1] = "";
        }
        return lastMr != null;
    }
}
