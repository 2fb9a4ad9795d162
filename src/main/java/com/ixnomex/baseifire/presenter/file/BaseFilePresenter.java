/*
 * Uploads a list of file paths before a subclass's own request runs. doTask calls uploadFiles,
 * then passes the task id and whether every path now has a remote address to doTaskByUploadFiles.
 * remoteFiles maps each local path to its uploaded address and is kept between runs, so a later
 * run uploads only paths that are not yet mapped. The subclass supplies the uploader through
 * preferFileUploader and builds its request or its failure response from these maps.
 */
package com.ixnomex.baseifire.presenter.file;

import android.content.Context;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiError;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseFilePresenter extends BasePresenter{
    /**
     * setFiles stores the caller's list itself. The value may be null, and uploadFiles treats null
     * like an empty list.
     */
    protected List<String> localFiles;
    /**
     * Insertion-ordered, and uploadFiles refills it in localFiles order, so getRemoteFiles returns
     * the addresses in the order the paths were given.
     */
    protected Map<String,String> remoteFiles = new LinkedHashMap<>();
    /**
     * uploadFiles(List) fills this with the uploader's message for each path that failed, and
     * getFailPosition reads it.
     */
    protected Map<String,String> remoteErrors = new LinkedHashMap<>();

    protected BaseFilePresenter(Context context, OnLoadDataListener callback) {
        super(context, callback);
    }

    public void setFiles(List<String> files) {
        this.localFiles = files;
    }

    public List<String> getRemoteFiles() {
        return new ArrayList<>(remoteFiles.values());
    }

    public List<String> getCompleteFiles(){
        return getCompleteFiles(this.localFiles, this.remoteFiles);
    }

    /**
     * Swaps each local path for its mapped address and keeps unmapped paths as they are. For local
     * [a, b] and remote {a: u1} the result is [u1, b]. A null list gives an empty result.
     */
    public List<String> getCompleteFiles(List<String> localPhotos, Map<String, String> remotePhotos) {
        List<String> files = new ArrayList<>();
        if (localPhotos != null){
            for (String localPhoto : localPhotos){
                if(remotePhotos == null || !remotePhotos.containsKey(localPhoto)){
                    files.add(localPhoto);
                }else{
                    files.add(remotePhotos.get(localPhoto));
                }
            }
        }
        return files;
    }

    @Override
    protected void doTask(long taskId) {
        boolean isUploadSuccessful = uploadFiles();
        doTaskByUploadFiles(taskId, isUploadSuccessful);
    }

    protected abstract ApiResponse doTaskByUploadFiles(long taskId, boolean isUploadSuccess);

    protected abstract FileUploader preferFileUploader();

    /**
     * 需要上传文件
     */
    protected boolean uploadFiles() {
        // Taking a snapshot and then clearing means the map is rebuilt from the current
        // localFiles, so paths removed since the last run drop out.
        Map<String,String> lastRemoteFiles = new LinkedHashMap<>();
        lastRemoteFiles.putAll(this.remoteFiles);
        this.remoteFiles.clear();
        LogUtil.logd("last RemoteFiles count="+lastRemoteFiles.size());

        boolean uploadSuccessful = true;
        if(this.localFiles != null && !this.localFiles.isEmpty()){
            // Only paths with no address from the last run are uploaded again.
            List<String> newLocalFiles = new ArrayList<>();
            for (String file : this.localFiles){
                if(!lastRemoteFiles.containsKey(file)){
                    newLocalFiles.add(file);
                }
            }
            LogUtil.logd("this RemoteFiles to upload count="+newLocalFiles.size());
            Map<String,String> thisRemoteFiles = uploadFiles(newLocalFiles);
            for(String file : this.localFiles){
                if(thisRemoteFiles.containsKey(file)){
                    this.remoteFiles.put(file, thisRemoteFiles.get(file));
                    continue;
                }
                if(lastRemoteFiles.containsKey(file)){
                    this.remoteFiles.put(file, lastRemoteFiles.get(file));
                    continue;
                }

                // The run ends with false at the first path that has no address, and remoteFiles
                // then holds only the paths before it.
                return false;
            }
            LogUtil.logd("this RemoteFiles upload success count="+this.remoteFiles.size());

            // This is reached only when every path has an address. A path listed twice collapses
            // to one key, so the count is compared with the distinct paths.
            if(uploadSuccessful && this.remoteFiles.size() < new HashSet<>(this.localFiles).size()){
                uploadSuccessful = false;
            }
        }
        return uploadSuccessful;
    }


    /**
     * 文件上传
     * @param files
     * @return
     */
    public Map<String,String> uploadFiles(List<String> files) {
        Map<String,String> fileList = new LinkedHashMap<>();
        if(files == null || files.isEmpty()) return fileList;
        FileUploader uploader = preferFileUploader();
        if(uploader == null) return fileList;
        for(String file : files){
            // A path starting with "http", https included, counts as already remote and maps to
            // itself with no upload.
            if (file.startsWith("http")){
                fileList.put(file, file);
                LogUtil.logd("remotefile not need to upload ="+file);
                continue;
            }

            ApiResponse<String> response = uploader.upload(file);
            if(response.isSuccess()){
                LogUtil.logd("remotefile upload success="+response.getObj());
                fileList.put(file, response.getObj());
            }else{
                LogUtil.loge("remotefile upload failed "+response.getMsg()+","+file);
                remoteErrors.put(file, response.getMsg());
            }
        }
        return fileList;
    }

    /**
     * position counts from 1 and error holds the message from remoteErrors; getFailPosition never
     * sets describe.
     */
    public class FileUploadResult{
        public int position;
        public String error;
        public String describe;
        public boolean success;
    }

    /**
     * Finds the first path in files that is missing from remotePhotos. For files [a, b, c] with
     * only a mapped, position is 2. If every path is mapped or files is null, position stays 0 and
     * error stays null.
     */
    protected FileUploadResult getFailPosition(List<String> files, Map<String, String> remotePhotos) {
        FileUploadResult result = new FileUploadResult();
        if (files != null){
            for(int i = 0; i<files.size(); i++){
                String  localFile =  files.get(i);
                if (remotePhotos != null && remotePhotos.containsKey(localFile)){
                    continue;
                }else{
                    result.success = false;
                    result.position = i+1;
                    result.error =remoteErrors.get(localFile);
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * The message is the err_upload_file_exact text for the position, then a colon, then the
     * error, which prints as "null" when no message was recorded.
     */
    protected ApiResponse responseFileFail(FileUploadResult fail) {
        ApiResponse     response = new ApiResponse();
        response.setFlag(ApiError.ERROR_UPLOAD_FILE);// 文件上传失败
        response.setMsg(mContext.getString(R.string.err_upload_file_exact, fail.position)+":"+fail.error);
        response.setObj(fail.describe);
        return response;
    }

    /**
     * Locates the failure from the current localFiles and remoteFiles, so it fits right after
     * uploadFiles returned false.
     */
    protected ApiResponse responseFileFail() {
        ApiResponse     response = new ApiResponse();
        response.setFlag(ApiError.ERROR_UPLOAD_FILE);// 文件上传失败
        FileUploadResult fail = getFailPosition(this.localFiles, this.remoteFiles);
        response.setMsg(mContext.getString(R.string.err_upload_file_exact, fail.position)+":"+fail.error);
        response.setObj(fail.describe);
        return response;
    }
}
