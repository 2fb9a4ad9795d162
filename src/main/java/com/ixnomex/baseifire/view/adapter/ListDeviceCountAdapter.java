/*
 * Shows per-type device counts for one agency in a plain list; the data is loaded by a
 * ListDeviceCountPresenter built from that agency. getView follows the view-holder pattern: each
 * newly inflated item_device_count row gets a ViewHolder stored in its tag, and recycled rows
 * reuse it. setSearchType and setAgencyType only forward their values to the presenter.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListDeviceCountPresenter;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.DeviceCount;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ListDeviceCountAdapter extends ListAbsAdapter<DeviceCount> {

    ListDeviceCountPresenter mPresenter;

    public ListDeviceCountAdapter(Context context, OnLoadDataListener onLoadDataListener, Agency agency) {
        super(context, onLoadDataListener);
        mPresenter = new ListDeviceCountPresenter(context, onLoadDataListener, this, agency);
        super.setPresenter(mPresenter);
    }

    public void setSearchType(int searchType) {
        // Only passes the value to the presenter; this adapter starts no reload here.
        mPresenter.setSearchType(searchType);
    }

    public void setAgencyType(int agencyType) {
        mPresenter.setAgencyType(agencyType);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;

        // A holder is created once per inflated row and kept in the tag, so findViewById runs only
        // when a row is first built.
        if (view == null) {

            view = View.inflate(mContext, R.layout.item_device_count, null);

            holder = new ViewHolder();
            holder.init(view);

            view.setTag(holder);
        } else {

            holder = (ViewHolder) view.getTag();
        }

        // Binding is skipped if a recycled view carries no holder in its tag.
        if (holder != null) {

            holder.setData(i, getItem(i));
        }

        return view;
    }

    private class ViewHolder implements View.OnClickListener {

        LazyImageView icon;
        TextView deviceName;
        TextView count;

        public void init(View rootView) {

            icon = (LazyImageView) rootView.findViewById(R.id.image_device_count_icon);
            deviceName = (TextView) rootView.findViewById(R.id.text_device_count_name);
            count = (TextView) rootView.findViewById(R.id.text_device_count);

        }

        public void setData(int pos, DeviceCount data) {

            update(data);
        }

        private void update(DeviceCount data) {


            deviceName.setText(data.getDeviceTypeName());
            count.setText(data.getCount());
            // Falls back to the unknown-type icon when the item has no icon path, so a recycled
            // row never keeps the previous item's image.
            if(!TextUtils.isEmpty(data.getUnitIcon())){
                icon.setPath(data.getUnitIcon());
            }else {
                icon.setImageResource(R.mipmap.icon_devtype_unknow);
            }

        }

        @Override
        public void onClick(View v) {



        }
    }
}
