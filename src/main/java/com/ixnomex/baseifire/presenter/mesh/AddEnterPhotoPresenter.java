/*
 * Uploads a list of local photo paths for one agency and reports the result to a listener. Callers
 * set the paths with setPhotos, may change the agency with setAgencyId, and then call add, which
 * will not start when there is nothing to send. doTask wraps each path as a file part under the
 * same field name and sends them all in one request. On success it posts a progress message with
 * the photo count before the result.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.commom.FileBean;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class AddEnterPhotoPresenter extends BasePresenter {

    private static final String PARAM_NAME = "photos";
    /**
     * Shared by all instances. The first constructor that finds it empty reads it from resources,
     * and later instances reuse it.
     */
    private static String PROCESS_FORMAT;


    private OnGetDataListener<Long> succb;
    private List<String> paths;
    private long mAgencyId;

    public AddEnterPhotoPresenter(Context context, OnLoadDataListener mLoadListener, OnGetDataListener<Long> succb, long agencyId){
        super(context, mLoadListener);

        this.succb = succb;
        this.mAgencyId = agencyId;
        if(TextUtils.isEmpty(PROCESS_FORMAT)){
            Resources res = context.getResources();
            PROCESS_FORMAT = res.getString(R.string.add_pic_sucess);
        }
    }


    public void setAgencyId(long agencyId){
        this.mAgencyId = agencyId;
    }

    public void setPhotos(List<String> paths){
        this.paths = paths;

    }


    /**
     * Returns false without starting anything when paths is null or empty, so the caller can
     * react. True means the task was started.
     */
    public boolean add() {
        if(paths == null || paths.isEmpty()){
            return false;
        }
        startTask();
        return true;
    }

    @Override
    protected void doTask(long taskId) {
        if(paths == null || paths.isEmpty()){
            return;
        }
        // Builds one FileBean per path in list order, all under the same field name, so the
        // request carries every file under "photos".
        FileBean[] fbs = new FileBean[paths.size()];
        int i = 0, size = paths.size();
        for(; i < size; i ++){
            fbs[i] = new FileBean(paths.get(i), PARAM_NAME);
        }
        ApiResponse response = mApiImpl.saveAgencyPhoto(getLoginUserId(), mAgencyId, fbs);
        if(response.isSuccess()){
            // With 3 paths the format is filled with 3. On failure no progress is posted, only
            // the result.
            postProcess(taskId, -100, String.format(PROCESS_FORMAT, paths.size()));
            postResult(taskId, response.getFlag(), response.getMsg(), (Long)response.getObj(), succb);
        } else {
            postResult(taskId, response.getFlag(), response.getMsg(), null, succb);
        }
    }
}
