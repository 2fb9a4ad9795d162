/*
 * Posts a reply to one duty, fixed at construction, with text and an optional position. add checks
 * that the content is non-empty before starting. doTask then sends the duty id, content and
 * coordinates and hands the Long result to the callback.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class AddDutyResponsePresenter extends BasePresenter {

    private OnGetDataListener<Long> succb;
    private String content;
    private long dutyId;

    /**
     * Both coordinates stay 0.0 unless setLatLng is called, and are sent that way.
     */
    private double lat;
    private double lng;

    public AddDutyResponsePresenter(Context context, OnLoadDataListener loadDataListener,
                                    OnGetDataListener<Long> succb, long dutyId) {
        super(context, loadDataListener);
        this.succb = succb;
        this.dutyId = dutyId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    /**
     * Returns what setLatLng stored, or 0.0 before it is called.
     */
    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public boolean add() {

        // Null or empty content returns false, and no request is made.
        if (TextUtils.isEmpty(content)) {
            return false;
        }

        startTask();
        return true;
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse response = mApiImpl.addDutyResponse(getLoginUserId(), getLoginAgencyId(),
                dutyId, content, lat, lng);
        postResult(taskId, response.getFlag(), response.getMsg(), (Long)response.getObj(), succb);
    }
}
