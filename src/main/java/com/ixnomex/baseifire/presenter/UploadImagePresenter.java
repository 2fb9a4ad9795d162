/*
 * Uploads the files registered under the "photos" parameter one at a time and reports the list of
 * resulting image URLs. mSuccessUrl maps filename to URL for the presenter's lifetime, so a later
 * submit after a partial failure reuses earlier uploads and sends only the rest. The first
 * unsuccessful or empty response stops the loop and posts flag -100 with counts of failed and
 * succeeded images; otherwise the whole URL list is posted.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixnomex.baseifire.api.ApiError;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.commom.FileBean;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadImagePresenter extends ListAbsPresenter<String> {
    private Map<String, String> mSuccessUrl = new HashMap<>();
    /**
     * Set when the inner search finds an earlier upload, so the outer loop skips the request; it
     * is reset right away for the next file.
     */
    private boolean isContinue = false;

    public UploadImagePresenter(Context context, OnLoadDataListener callback, OnListDataListener<String> succb) {
        super(context, callback, succb);
    }

    public void submit() {
        startTask();
    }

    @Override
    protected void doListTask(long taskId, int loadType) {
        List<String> resultList = new ArrayList<>();
        FileBean[] beans = getFileBean("photos");
        // With no files registered, nothing is posted and the list listener is not called.
        if(beans != null && beans.length > 0) {
            for(FileBean fileBean : beans) {
                // reuse the url of a file that was already uploaded
                for(String key : mSuccessUrl.keySet()) {
                    if(fileBean.getFilename().equals(key)) {
                        resultList.add(mSuccessUrl.get(fileBean.getFilename()));
                        isContinue = true;
                        break;
                    }
                }

                if(isContinue) {
                    isContinue = false;
                    continue;
                }

                ApiResponse<String> response = mApiImpl.uploadImage(getLoginUserId(), getLoginAgencyId(), fileBean);

                if(!response.isSuccess()) {
                    // The failed count includes files not yet attempted. For example, with 5 files
                    // and a failure on the third, 2 URLs are held, so the message reports 3 failed
                    // and 2 succeeded.
                    postListResult(taskId, -100, "上传图片过程中失败" + (beans.length - resultList.size()) + "张，成功" + resultList.size() + "张",
                                null, loadType, mListDataListener);
                    return;
                }

                String imgUrl = response.getObj();
                if (TextUtils.isEmpty(imgUrl)) {
                    postListResult(taskId, -100, "上传图片过程中失败" + (beans.length - resultList.size()) + "张，成功" + resultList.size() + "张",
                                null, loadType, mListDataListener);
                    return;
                }

                resultList.add(imgUrl);
                // Remembered by filename, so a retry with the same filename reuses this URL.
                mSuccessUrl.put(fileBean.getFilename(), imgUrl);
            }
            if (resultList.size() > 0) {
                postListResult(taskId, ApiError.ERROR_NONE, "上传图片", resultList, loadType, mListDataListener);
            } else {
                postListResult(taskId, -100, "上传图片失败", null, loadType, mListDataListener);
            }
        }
    }
}
