/*
 * Submits feedback text and optional photos for a feedback id and type given at construction. add
 * starts the task only when the content is non-empty. doTask wraps the photo paths under the
 * "photos" field through getFileBean and sends everything in one call, then posts the Long result.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 用于添加反馈
 */
public class AddFeedbackPresenter extends CondPresenter {

    private long feedbackId;
    private int feedbackType = 1;   // 反馈类型
    private String content;
    /**
     * Paths set by setPhotos. The field is null until then and is passed to getFileBean as is.
     */
    private List<String> mPhotos;
    private OnGetDataListener<Long> succb;
    public AddFeedbackPresenter(Context context, OnLoadDataListener loadDataListener, OnGetDataListener<Long> succb, long feedbackId, int type) {
        super(context, loadDataListener);
        this.succb = succb;
        this.feedbackId = feedbackId;
        this.feedbackType = type;
    }

    public void setContent(String content){
        this.content = content;
    }

    public void setPhotos(List<String> photos){
        this.mPhotos = photos;
    }

    public boolean add(){
        if (TextUtils.isEmpty(content)) {
            return false;
        }

        startTask();
        return true;
    }

    @Override
    protected void doTask(long taskId) {
        // feedbackId and feedbackType come from the constructor; the user and agency come from the
        // login state.
        ApiResponse response = mApiImpl.addFeedback(getLoginUserId(), getLoginAgencyId(), feedbackId,
                feedbackType, content, getFileBean(mPhotos, "photos"));
        postResult(taskId, response.getFlag(), response.getMsg(), (Long)response.getObj(), succb);
    }
}
