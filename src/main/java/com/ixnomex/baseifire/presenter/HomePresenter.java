/*
 * Drives the home screen's three data feeds: adverts, the safety index and today's alarm count.
 * Callers request feeds by OR-ing the REQUEST_FLAG bits into update(). The bits build up in mFlag
 * under a lock until doTask takes and clears them, so requests made before the task runs are
 * merged into one run. Auto refresh hands this Runnable to a TimerHandler, and run() calls update
 * with the stored flags. Advert results are cached as JSON in MyShared and replayed when the
 * server call fails.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnomex.baseifire.api.ApiError;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.commom.MyShared;
import com.ixnomex.commom.TimerHandler;
import com.ixnomex.presenter.model.AlarmsCount;
import com.ixnomex.presenter.model.Photo;
import com.ixnomex.presenter.model.SafeData;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.LogUtil;

import java.lang.reflect.Type;
import java.util.List;

public class HomePresenter extends BasePresenter implements Runnable{
	private static final String KEY_HOEM_ADVERTS = "KEY_HOEM_ADVERTS";
	/**
	 * 1000 * 60 * 5 = 300000 ms, five minutes between auto refreshes.
	 */
	private static final int DEF_FREQUNCY = 1000 * 60 * 5;

	/**
	 * Each request flag is a separate bit, so the values 1, 2 and 4 can be combined; for example,
	 * 3 asks for adverts and alarms.
	 */
	public static final int REQUEST_FLAG_ADVERTS    = 1;
	public static final int REQUEST_FLAG_ALARMS     = 2;
	public static final int REQUEST_FLAG_SAFE       = 4;

	private OnGetDataListener<List<Photo>> 	mAdvertCallback;			//广告回调
	private OnGetDataListener<AlarmsCount> 	mAlarmCallback;          	//告警回调
	private OnGetDataListener<SafeData> 	mSafeDataCallback;			//安全指数回调

	/**
	 * Bits requested but not yet taken by doTask; it is guarded by synchronized(this).
	 */
	private int mFlag 		= 0;
	private int mAutoFlag 	= 0;	//自动刷新flag
	private long mFrequncy 	= 0;	//自动刷新频率

	private TimerHandler mTimerHandler;

	public HomePresenter(Context context, OnLoadDataListener loadListener){
		super(context, loadListener);
	}

	public void setCallbacks(OnGetDataListener<List<Photo>> advertCallback, OnGetDataListener<AlarmsCount> alarmCallback,
							 OnGetDataListener<SafeData> safeDataCallback){
		mAdvertCallback = advertCallback;
		mAlarmCallback  = alarmCallback;
		mSafeDataCallback = safeDataCallback;
	}

	public void update(int flag){
		synchronized (this) {
			// Flags requested while others are pending are merged with them, and a task is still
			// started.
			mFlag |= flag;
		}
		startTask();
	}

	public void startAutoUpdate(int flag){
		startAutoUpdate(flag, DEF_FREQUNCY);
	}

	public void startAutoUpdate(int flag, long frequency){
		LogUtil.logd("HomePresenter startAutoUpdate " + flag + "," + frequency);
		mAutoFlag = flag;
		// A zero or negative frequency falls back to the five-minute default.
		mFrequncy = frequency > 0 ? frequency : DEF_FREQUNCY;
		if(mTimerHandler == null){
			mTimerHandler = new TimerHandler(this);
		}

		// With a flag of 0 the handler is created but not started, so no refresh is scheduled.
		if(mAutoFlag != 0){
			mTimerHandler.start(mFrequncy);
		}
	}

	public void stopAutoUpdate(){
		LogUtil.logd("HomePresenter stopAutoUpdate");
		if(mTimerHandler != null){
			mTimerHandler.stop();
			// The handler is dropped, so the next startAutoUpdate builds a new one.
			mTimerHandler = null;
		}
	}

	@Override
	public void run() {
		// Reads the flags the last startAutoUpdate stored, and does nothing if they are 0.
		if(mAutoFlag != 0){
			update(mAutoFlag);
		}
	}

	private void cachePhotos(List<Photo> photos){
		Gson gson = new Gson();
		String json = gson.toJson(photos);
		MyShared.saveString(KEY_HOEM_ADVERTS, json);
	}

	private List<Photo> getPhotosCache(){
		try{
			// Returns null when nothing is stored or the JSON fails to parse; the exception is
			// swallowed.
			String json = MyShared.getString(KEY_HOEM_ADVERTS, null);
			if(!TextUtils.isEmpty(json)) {
				Type type = new TypeToken<List<Photo>>(){}.getType();
				Gson gson = new Gson();
				return gson.fromJson(json, type);
			}
		}catch(Exception e){

		}

		return null;
	}

	@Override
	protected void doTask(long taskId) {
		int flag = 0;
		synchronized (this) {
			// The flags are taken and cleared atomically, so a later update() starts from zero and
			// no request is handled twice. For example, update(1) followed by update(2) before the
			// task runs gives flag 3 here.
			flag = mFlag;
			mFlag = 0;
		}

		//advert
		if((flag & REQUEST_FLAG_ADVERTS) != 0) {
			ApiResponse<List<Photo>> advertsRep = mApiImpl.getMainAdverts(getLoginUserId(),
					getLoginAgencyId());
			if(!advertsRep.isSuccess()){//本地缓存
				List<Photo> photos = getPhotosCache();
				if(!CommUtil.isEmptyList(photos)){
					// A failed advert call with a non-empty cache is reported as success
					// (ERROR_NONE, empty message) with the cached list.
					postResult(taskId, ApiError.ERROR_NONE, "", photos, mAdvertCallback);
				}else {
					postResult(taskId, advertsRep.getFlag(), advertsRep.getMsg(), advertsRep.getObj(), mAdvertCallback);
				}
			}else{
				postResult(taskId, advertsRep.getFlag(), advertsRep.getMsg(), advertsRep.getObj(), mAdvertCallback);
				// Only successful advert results overwrite the cache.
				cachePhotos(advertsRep.getObj());
			}
		}

		//safe
		if((flag & REQUEST_FLAG_SAFE) != 0) {
			ApiResponse<SafeData> safeRep = mApiImpl.getSafeData(getLoginUserId(), getLoginAgencyId());
			postResult(taskId, safeRep.getFlag(), safeRep.getMsg(), safeRep.getObj(), mSafeDataCallback);
		}

		//alarm
		if((flag & REQUEST_FLAG_ALARMS) != 0) {
			ApiResponse<AlarmsCount> alarmsRep = mApiImpl.getToadyAlarm(getLoginUserId(), getLoginAgencyId());
			postResult(taskId, alarmsRep.getFlag(), alarmsRep.getMsg(), alarmsRep.getObj(), mAlarmCallback);
		}
	}

	@Override
	public void destory() {
		super.destory();

		// Also stops the refresh timer, so it does not keep calling run() after the presenter is
		// destroyed.
		stopAutoUpdate();
	}
}
