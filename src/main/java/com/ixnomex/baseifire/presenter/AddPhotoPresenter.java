/*
 * Uploads a list of photos for a device one at a time and reports progress after each one. The
 * device and paths are set first, and add starts only with a non-empty list. doTask sends one
 * request per photo. After the last one it posts the list of uploaded paths together with the last
 * failure, if any.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.commom.FileBean;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.ArrayList;
import java.util.List;

public class AddPhotoPresenter extends BasePresenter {

    private long deviceId;

    private static final String PARAM_NAME = "photos";
    /**
     * Static, so the first constructor that finds it empty loads it from resources, and all
     * instances then share it.
     */
    private static String PROCESS_FORMAT;

    private List<String> paths;

    private OnGetDataListener<List<String>> succb;

    public AddPhotoPresenter(Context context, OnLoadDataListener loadDataListener, OnGetDataListener<List<String>> succb, long deviceId) {
        super(context, loadDataListener);
        this.succb = succb;
        this.deviceId = deviceId;
        if (TextUtils.isEmpty(PROCESS_FORMAT)) {
            PROCESS_FORMAT = context.getResources().getString(R.string.add_pic_sucess);
        }
    }

    public void setDeviceId(long deviceId){
        this.deviceId = deviceId;
    }

    public void setPhotos(List<String> paths){
        this.paths = paths;
    }

    public boolean add(){
        if (paths == null || paths.isEmpty()) return false;
        startTask();
        return true;
    }

    @Override
    protected void doTask(long taskId) {
        // Checked again when the task runs. An empty list here ends the task without posting any
        // result.
        if (paths == null || paths.isEmpty()) return;

        // One single-element array is reused, so each request carries exactly one file.
        FileBean[] fileBeans = new FileBean[1];
        int sum = paths.size();
        ApiResponse response;
        // Keeps 0 and the success message unless some upload fails, and a later failure overwrites
        // an earlier one. For three photos where the second fails, the result holds two paths plus
        // the second response's flag and message.
        int errFlag = 0;
        String errMsg = mContext.getString(R.string.err_save_success);
        List<String> result = new ArrayList<String>();
        for (int i = 0 ; i < sum ; i ++){

            fileBeans[0] = new FileBean(paths.get(i), PARAM_NAME);

            response = mApiImpl.addPhotos4Device(getLoginUserId(), deviceId, fileBeans);
            // On success the progress text is PROCESS_FORMAT formatted with i+1, so the first
            // photo reports 1, and the uploaded file's path is added to result.
            if (response.isSuccess()){
                //单张图片上传成功
                postProcess(taskId, -100, String.format(PROCESS_FORMAT, i+1));
                result.add(fileBeans[0].getFile().getPath());
            } else {
                errFlag = response.getFlag();
                errMsg  = response.getMsg();
                postProcess(taskId, response.getFlag(), response.getMsg());
            }
            // The result is posted inside the loop but only at the last index, so it is sent once,
            // after every photo has been tried.
            if(i == sum - 1){
                postResult(taskId, errFlag, errMsg, result, succb);
            }

        }
    }
}
