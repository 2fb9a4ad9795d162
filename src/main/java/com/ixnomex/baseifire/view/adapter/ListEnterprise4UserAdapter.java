/*
 * Lists agencies as numbered rows showing the agency name and level, loaded by
 * ListEnterprisePresenter with the given filter, type 1 and agencyId. Rows reuse a tag-held
 * ViewHolder, and the row number comes from the list position rather than from the data.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListEnterprisePresenter;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ListEnterprise4UserAdapter extends ListAbsAdapter<Agency> {

    public ListEnterprise4UserAdapter(Context context, OnLoadDataListener loadDataListener, long agencyId, Agency filter) {
        super(context, loadDataListener);
        super.setPresenter(new ListEnterprisePresenter(context, loadDataListener, this, filter, 1, agencyId));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_user_enterprise, null);
            vh = new ViewHolder();
            vh.init(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        if (vh != null) {
            vh.setData(position, getItem(position));
        }

        return convertView;
    }

    /**
     * A plain holder with no click handling, so these rows do nothing when tapped.
     */
    private class ViewHolder {
        private TextView sequence;
        private TextView agencyName;
        private TextView level;

        public void init(View view) {
            sequence = (TextView) view.findViewById(R.id.sequence);
            agencyName = (TextView) view.findViewById(R.id.agency);
            level = (TextView) view.findViewById(R.id.level);
        }

        public void setData(int pos, Agency agency) {
            // %02d sets only a minimum width. For example, position 0 shows "01", position 8 shows
            // "09" and position 99 shows "100".
            sequence.setText(String.format("%02d", pos + 1));
            update(agency);
        }

        private void update(Agency data) {
            agencyName.setText(data.getAgencyName());
            level.setText(data.getLevelName());
        }
    }
}
