/*
 * Shows a list of urge records, each row built from a recycled item_urge view and filled by a
 * private ViewHolder. A row renders a summary line of urge time, agency and user, then the alarm
 * time, detail, agency, user code and urged user, plus a device-type icon. The icon comes from
 * setIcon with the static ICON_PID and the item's icon id. syncDictionary returns true, and
 * getCacheDictValue refreshes ICON_PID from the session before returning it.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListUrgePresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.model.Urge;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 催办的Adapter
 */
public class ListUrgeAdapter extends ListAbsAdapter<Urge> {

    /**
     * Static, so one value is shared by every instance and every row; zero means no device-icon
     * dictionary id is known.
     */
    private static long ICON_PID;

    static {
        // A static block runs once, when the class loads, and ICON_PID is still 0 then.
        // getCacheDictValue reads it again from the session when an adapter is built.
        if (ICON_PID == 0) {
            DictValue dictValue = SessionProxy.getDictValue();
            ICON_PID = dictValue != null?Long.valueOf(dictValue.getDeviceIconDictValue()):0;
        }
    }

    public ListUrgeAdapter(Context context, OnLoadDataListener loadDataListener) {
        super(context, loadDataListener);
        super.setPresenter(new ListUrgePresenter(context, loadDataListener, this));
    }

    @Override
    protected boolean syncDictionary() {
        return true;
    }

    @Override
    protected Long[] getCacheDictValue() {
        // Read again from the session, so a later or changed DictValue is used.
        DictValue dictValue = SessionProxy.getDictValue();
        ICON_PID = dictValue != null ? Long.valueOf(dictValue.getDeviceIconDictValue()) : 0;
        // With no DictValue or a non-positive id this returns null rather than an empty array.
        return ICON_PID>0?new Long[] {ICON_PID}:null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh view is inflated only when none is offered for reuse; the holder is stored as
        // the view's tag so a reused view finds its widgets again.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_urge, null);
            holder = new ViewHolder();
            holder.init(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // The null check covers a reused view that carries no tag.
        if (holder != null) holder.setData(position, getItem(position));
        return convertView;
    }

    private class ViewHolder {
        View parent;
        private TextView director;
        private TextView time;
        private TextView event;
        private LazyImageView deviceType;
        private TextView agency;
        private TextView userCode;
        private TextView name;

        public void init(View parent) {
            this.parent = parent;
            this.director = (TextView)parent.findViewById(R.id.text_urge_director);
            this.time = (TextView)parent.findViewById(R.id.text_urge_time);
            this.event = (TextView)parent.findViewById(R.id.text_urge_event);
            this.deviceType = (LazyImageView)parent.findViewById(R.id.text_urge_device_type);
            this.agency = (TextView)parent.findViewById(R.id.text_byurge_agency);
            this.userCode = (TextView)parent.findViewById(R.id.text_byurge_usercode);
            this.name = (TextView)parent.findViewById(R.id.text_byurge_user);
        }

        public void setData(int position, Urge data) {
            // Row 0 gets the "first" background and every other row the normal one.
            parent.setBackgroundResource(position == 0?R.mipmap.bg_daily_first:R.mipmap.bg_daily_normal);
            update(data);
        }

        private void update(Urge data) {
            // Three values joined by three spaces each, e.g. "t   a   u" for urge time t, agency a
            // and user u.
            director.setText(String.format("%s   %s   %s", data.getUrgeTime(), data.getAgencyName(), data.getUserName()));
            time.setText(data.getAlarmTime());
            event.setText(data.getAlarmDetail());
            // Uses the shared ICON_PID as it stands at bind time, so the icon follows the latest
            // getCacheDictValue call.
            setIcon(deviceType, ICON_PID, data.getIconId());
            agency.setText(data.getAlarmAgencyName());
            userCode.setText(data.getAlarmUserCode());
            name.setText(data.getByUrgeUserName());
        }
    }
}
