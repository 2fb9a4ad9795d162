/*
 * Holds two background presenters for grid inspection records and the JSON shapes that carry
 * answers to the server. DownloadAnsPresenter fetches the record list for an arrangement and
 * inspection time. When local cache use is on and the fetch succeeds, it overlays answers and
 * photos stored on the device. SubmitPresenter is filled through its setters, then either saves
 * everything to FormAnsDatabase (save) or uploads each form's photos and posts the answers as an
 * InspectResult list (submit). Each save or submit call stores a TaskInfo under its task id, and
 * doTask takes it back to choose the path.
 */
package com.ixnomex.baseifire.view.aty.mesh;

import android.content.Context;
import android.text.TextUtils;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiError;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.baseifire.presenter.file.BaseFilePresenter;
import com.ixnomex.baseifire.presenter.file.BasePhotoPresenter;
import com.ixnomex.baseifire.presenter.file.FileUploader;
import com.ixnomex.baseifire.presenter.file.PhotoServer;
import com.ixnomex.commom.singleinst.FormAnsDatabase;
import com.ixnomex.presenter.model.from.InspectionRecordsAnswer;
import com.ixnomex.presenter.model.mix.InspectInfo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.JsonUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MeshPresenter {

	public static class AnswerResult {
        /**答案id**/
        public long answerId;
        /**答案定义**/
        public String answerDef;
    }

	/**
	 * One entry of the JSON list sent by SubmitPresenter; entries built only for extra photos
	 * leave the answer list and supplement null.
	 */
	public static class InspectResult {
        /**表单id**/
        public long formId;
        /**表单name**/
        public String formName;
        /**附加属性**/
        public String supplement;
        /**对应选中答案对象列表**/
        public List<AnswerResult> answerList;
        /**对应图片地址列表**/
        public List<String> formPhotos;
        public Integer type;
    }
	
	public static class DownloadAnsPresenter extends BasePresenter{
		private long arrangeId;
		private int inspectTime;
		private int inspectRecordType;
		private OnGetDataListener<InspectInfo> callback;
		private boolean useLocalAnswer;
		
		public DownloadAnsPresenter(Context context, OnLoadDataListener dataListener,
				OnGetDataListener<InspectInfo> callback,long arrangeId, int inspectTime, int inspectRecordType) {
			super(context, dataListener);
			this.arrangeId = arrangeId;
			this.inspectTime = inspectTime;
			this.inspectRecordType = inspectRecordType;
			this.callback = callback;
		}
		
		/**
		 * Off by default; when on, doTask merges the device cache into a successful response.
		 */
		public void setUsingLocalCache(boolean is){
			useLocalAnswer = is;
		}
		
		@SuppressWarnings("unchecked")
		public void download(){
			startTask();
		}

		@Override
		protected void doTask(long taskId) {
			ApiResponse response = mApiImpl.getGridInspectRecordList(getLoginUserId(), getLoginAgencyId(), arrangeId, inspectTime, inspectRecordType);
			// The cache is read only after a successful fetch. Server answers stay when the cached
			// list is empty, and server photos stay when the cached map is empty.
			if(useLocalAnswer && response.isSuccess()){
				List<InspectionRecordsAnswer> answerList = FormAnsDatabase.getAns4Task(arrangeId, inspectTime);
				if(!CommUtil.isEmptyList(answerList)){
					((InspectInfo)response.getObj()).setAnswers(answerList);
				}
				Map<Long, List<String>> photoList = FormAnsDatabase.getPhoto4Task(arrangeId, inspectTime);
				if(!CommUtil.isEmptyMap(photoList)){
					((InspectInfo)response.getObj()).setPhotos(FormAnsDatabase.getPhoto4Task(arrangeId, inspectTime));
				}
			}
			postResult(taskId, response.getFlag(), response.getMsg(), (InspectInfo)response.getObj(),callback);
		}
	}
	
	public static class SubmitPresenter extends BasePhotoPresenter {
		
		/**
		 * Keyed by the id startTask returns. doTask removes the entry, so each entry is read once.
		 * startTask and the put run under the map's lock, so doTask finds the entry.
		 */
		private Map<Long, TaskInfo> mTaskType = new HashMap<Long, TaskInfo>();
		private OnGetDataListener<Long> ansCallback;
		private OnGetDataListener<Map<Long, List<String>>> photoCallback;
		private long inspectId;
		private long tableId;
		private long tableVersion;
		private int formType;
		private int inspectTime;
		private String agency;
		private String agencyAddr;
		private String deadline;
		
		private double lng;
		private double lat;
		private String position;
		private boolean hasDanger;
		private boolean hasFinish;
		private List<InspectionRecordsAnswer> answerList;
		private Map<Long, List<String>> answerPhotos;
		
		private String reviewTime;//检查结果，复查时间

		/**
		 * Static, so it is loaded once, by the first constructor that finds it empty, and then
		 * shared by all instances.
		 */
		private static String PROCESS_FORMAT;
		
		public SubmitPresenter(Context context, OnLoadDataListener dataListener,
				OnGetDataListener<Long> ansCallback, OnGetDataListener<Map<Long, List<String>>> photoCallback, 
				long inspectId,long tableId,long tableVersion,int formType,int inspectTime,String agency,String agencyAddr,String deadline) {
			super(context, dataListener);
			this.inspectId = inspectId;
			this.tableId = tableId;
			this.tableVersion = tableVersion;
			this.formType = formType;
			this.inspectTime = inspectTime;
			this.agency =agency;
			this.agencyAddr = agencyAddr;
			this.deadline = deadline;
			
			this.ansCallback = ansCallback;
			this.photoCallback = photoCallback;
			
			if (TextUtils.isEmpty(PROCESS_FORMAT)) {
				PROCESS_FORMAT = context.getString(R.string.add_pic_sucess);
			}
			
		}
		
		public void setAnswer(List<InspectionRecordsAnswer> answerList, boolean hasDanger, boolean hasFinish){
			this.answerList = answerList;
			this.hasDanger = hasDanger;
			this.hasFinish = hasFinish;
		}
		
		//复查时间
		public void setReviewTime(String reviewTime){
			this.reviewTime = reviewTime;
		}
		
		public void setPhotos(Map<Long, List<String>> photos){
			// The device cache gives null for a form without photos.
			this.answerPhotos = photos != null ? photos : new HashMap<Long, List<String>>();
		}
		
		public void setLocation(double lng, double lat, String position){
			this.lng = lng;
			this.lat = lat;
			this.position = position;
		}
		
		/**
		 * saveType 2 with saveLocal left false sends doTask to super.doTask, the upload path.
		 */
		public void submit(){
			TaskInfo info = new TaskInfo();
			info.saveType = 2;
			info.onlyUploadPhotos = false;
			synchronized (mTaskType) {
				long taskId = startTask();
				mTaskType.put(taskId, info);
			}
		}
		
		/**
		 * saveType 1 with saveLocal true makes doTask write to the device cache instead of
		 * uploading.
		 */
		public void save(){
			TaskInfo info = new TaskInfo();
			info.saveType = 1;
			info.saveLocal = true;
			info.onlyUploadPhotos = false;
			synchronized (mTaskType) {
				long taskId = startTask();
				mTaskType.put(taskId, info);
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void doTask(long taskId) {
			TaskInfo info;
			synchronized (mTaskType) {
				info = mTaskType.remove(taskId);
			}
			// A missing entry ends the task with flag -100, a client error message and -1 as the
			// result.
			if(info == null) {
				LogUtil.loge("can not get task info of taskId "+taskId);
				postResult(taskId, -100, mContext.getString(R.string.err_client), -1L, ansCallback);
				return;
			}
			if(info.saveLocal && info.saveType == 1){
				// Flag 0 means saved and -100 means failed. The result value is the saveType, 1,
				// compared with the 2 posted after an upload submit.
				int flag = saveLocal() ? 0 : -100;
				int msg = flag == 0 ? R.string.err_save_success : R.string.err_save_failed;
				postResult(taskId, flag, msg, (long)info.saveType, ansCallback);
			}else{
				super.doTask(taskId);
			}
		}
		
		@Override
		protected FileUploader preferFileUploader() {
			return new PhotoServer();
		}
		
		
		/**
		 * Runs on the upload path, and every exit returns null. The outcome reaches the caller
		 * only through postResult: on photoCallback for photo failures and on ansCallback
		 * otherwise.
		 */
		@Override
		protected ApiResponse doTaskByUploadFiles(long taskId, boolean uploadResult) {
			
			ToastUtil.showToast(mContext, R.string.add_pic_tip);
			
			if(!CommUtil.isEmptyMap(answerPhotos)){
				// startIndex counts the photos of forms already uploaded, so the reported position
				// spans all forms. With 2 photos done and a failure at position 1 of the next
				// form, the message names 3.
				int startIndex = 0;
				for(long answerId : answerPhotos.keySet()){//上传图片
					List<String> photos = answerPhotos.get(answerId);
					// This is the inherited list overload, not the Map setter above; it loads one
					// form's paths for uploadFiles.
					setPhotos(photos);
					if(uploadFiles()){
						List<String> urls = getCompleteFiles();
						for(int i = 0; i < urls.size(); i++){
							String url = urls.get(i);
							// Any URL lacking "http" counts as a failed upload even when
							// uploadFiles returned true. The whole submit stops, and photoCallback
							// gets answerPhotos with earlier forms already holding remote URLs.
							if(!url.contains("http")){
								BaseFilePresenter.FileUploadResult uploadResult1 = getFailPosition(localFiles, remoteFiles);
								int exact = uploadResult1.position + startIndex;
								String msg = mContext.getString(R.string.err_upload_photo_exact, exact);
								msg += ":" + uploadResult1.error;
								postResult(taskId, ApiError.ERROR_UPLOAD_FILE, msg, answerPhotos, photoCallback);
								return null;
							}
						}
						// This form's local paths are replaced by their remote URLs under the same
						// key.
						answerPhotos.put(answerId, urls);
						startIndex += photos.size();
					}else{
						BaseFilePresenter.FileUploadResult fail = getFailPosition(localFiles, remoteFiles);
						int exact = fail.position + startIndex;
						String msg = mContext.getString(R.string.err_upload_photo_exact, exact);
						msg += ":" +fail.error;
						postResult(taskId, ApiError.ERROR_UPLOAD_FILE, msg, answerPhotos,photoCallback);
						return null;
					}
				}
			}
			
			//上传答题
			List<InspectResult> resultList = new ArrayList<InspectResult>();
			// Each answer becomes one InspectResult with a single AnswerResult. remove hands a
			// form's photos to the first answer with that form id, so later answers for the same
			// form get none.
			for(InspectionRecordsAnswer answer : answerList){
				AnswerResult answerInfo = new AnswerResult();
				answerInfo.answerId = answer.getStandardFormAnswerId();
				answerInfo.answerDef = answer.getAnswerDef();
				
				InspectResult result = new InspectResult();
				result.formId = answer.getStandardFormId();
				result.supplement = answer.getSupplement();
				result.formPhotos = answerPhotos.remove(result.formId);
				result.answerList = Arrays.asList(answerInfo);
				resultList.add(result);
			}
			
			//添加附加图片
			if(!answerPhotos.isEmpty()){
				Iterator<Long> iterator = answerPhotos.keySet().iterator();
				while(iterator.hasNext()){
					Long key = iterator.next();
					InspectResult result = new InspectResult();
					result.formId = key;
					result.formPhotos = answerPhotos.get(key);
					resultList.add(result);
					iterator.remove();
				}
			}
			
			LogUtil.logd(JsonUtil.toJson(resultList));
			ApiResponse response = mApiImpl.saveGridInspectResult2(getLoginUserId(), getLoginAgencyId(), 
					inspectId, tableId, JsonUtil.toJson(resultList), inspectTime, reviewTime, lng, lat, position);
			// The local cache is deleted only after the server accepts the submit, so a failed
			// submit keeps the saved copy.
			if(response.isSuccess()){
				FormAnsDatabase.removeTask(inspectId, inspectTime);//删除缓存
			}
			// Result value 2 matches the submit saveType.
			postResult(taskId, response.getFlag(), response.getMsg(), 2L, ansCallback);
			return null;
		}
		
		/**
		 * Writes the task header, its answers and its photo map to FormAnsDatabase. The booleans
		 * are stored as 1 or 0, and saveTime is the current epoch millis. The result is true, so
		 * doTask posts the save-success message.
		 */
		private boolean saveLocal(){
			FormAnsDatabase.TaskCache task = new FormAnsDatabase.TaskCache();
			task.inspectId = inspectId;
			task.tableId = tableId;
			task.tableVersion = tableVersion;
			task.lng = lng;
			task.lat = lat;
			task.position = position;
			task.inspectTime = inspectTime;
			task.hasDanger = hasDanger ?  1 : 0;
			task.hasFinish = hasFinish ? 1 : 0;
			task.reviewTime = reviewTime;
			task.agency = agency;
			task.agencyAddr = agencyAddr;
			task.deadline = deadline;
			task.saveTime = System.currentTimeMillis();
			FormAnsDatabase.insertTask(task,getLoginUserId());
			
			FormAnsDatabase.insertAns4Task(inspectId, inspectTime, answerList);
			FormAnsDatabase.insertPhoto4Task(inspectId, inspectTime, answerPhotos);
			FormAnsDatabase.getSqlHelper().output();
			return true;
		}
		
		/**
		 * Per-call options stored by save or submit and read once by doTask to pick local saving
		 * or uploading.
		 */
		private class TaskInfo {
			int saveType;
			boolean onlyUploadPhotos;
			boolean saveLocal;
		}
	}

}
