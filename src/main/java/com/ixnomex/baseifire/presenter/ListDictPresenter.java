/*
 * Supplies the dictionary entries under one parent id, looking first in the local database for the
 * current session's dictionary version. If that version has no entries there, it downloads the
 * dictionaries, writes them to the database on a background thread and uses the downloaded entries
 * for this parent id. The lookup and download run inside a block locked on the class, so only one
 * instance at a time can do them. A non-empty list is posted as success; anything else is posted
 * with code -100 and a string resource.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiError;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.db.DictDBHelper;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.mix.DictDetial;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.LogUtil;

import java.util.List;
import java.util.Map;

public class ListDictPresenter extends ListDictAbsPresenter {

    private final boolean isDownloadAllDicts = false;

    /**
     * dictPid is unboxed into a long field, so passing null throws a NullPointerException.
     */
    public ListDictPresenter(Context context, OnLoadDataListener loadCallback, OnListDataListener<Dict> callback, Long dictPid) {
        super(context, loadCallback, callback);
        this.mDictPid = dictPid;
    }


    @Override
    protected void doListTask(long taskId, int loadType) {
        List<Dict> dicts = null;
        // The lock is on the class, so tasks from different instances run this lookup one at a
        // time rather than in parallel.
        synchronized (ListDictPresenter.class) {
            // With no session, the version stays -1 and is used as the key into the database map.
            long saveVersion = -1;//当前会话的字典版本
            SessionProxy.SessionInfo session = SessionProxy.getInstance().getSessionInfo();
            if(session != null){
                saveVersion = session.getDictVersion();
            }
            // The returned map is keyed by dictionary version, so the get below picks only the
            // current session's version.
            Map<Long, ? extends List<Dict>> dbDicts = DictDBHelper.getDicts(mDictPid);//本地数据库字典列表，只找出当前字典的列表数据
                dicts = dbDicts.get(saveVersion);//取当前用户的当前版本的字典数据
                // A missing or empty list for that version triggers a network download.
                if (CommUtil.isEmptyList(dicts)) {
                    //如果数据库里没有当前版本的字典，就尝试从网络下载字典列表
                    ApiResponse<DictDetial> response = mApiImpl.getStaticDictionary(getLoginUserId(), getLoginAgencyId(), mDictPid);
                    if (response.isSuccess()) {
                        // The downloaded map is keyed by parent id, unlike the version-keyed map
                        // read from the database.
                        final Map<Long, List<Dict>> responseDicts = response.getObj().getDicts();//先下载下来
                        final int version = response.getObj().getVersion();
                        // The database write runs on its own thread, so this task does not wait
                        // for it and the downloaded entries are used right away.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                //在新的线程中将字典写入数据库
                                DictDBHelper.updateDicts(responseDicts, version);
                            }
                        }).start();
                        // If the download has no entry for this parent id, dicts stays null and
                        // the error branch below runs.
                        if (responseDicts.containsKey(mDictPid)) {
                            dicts = responseDicts.get(mDictPid);//取当前用户的当前版本的新的字典数据
                        }
                    } else {
                        LogUtil.loge("ListDictPresenter err " + response.getFlag() + "," + response.getMsg());
                    }
                }
        }
        // Both a null list and an empty one lead to the error result.
        if (null != dicts && !dicts.isEmpty()) {
            //指定分类的字典数据加载出来，成功
            postListResult(taskId, ApiError.ERROR_NONE, "", dicts, loadType, mListDataListener);
        } else {
            LogUtil.loge("can not find dict type " + mDictPid);
            // Posts code -100 with the err_dict_type_nofound string resource and a null list.
            postListResult(taskId, -100, R.string.err_dict_type_nofound, null, loadType, mListDataListener);
        }

    }

}
