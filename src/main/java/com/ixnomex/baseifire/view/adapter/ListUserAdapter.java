/*
 * Lists users, each row showing name, agency, first role name and an enterprise count, built from
 * recycled item_user views and a static ViewHolder. The constructor hands the agency to a
 * ListUserPresenter. Permissions drive two actions: with ENTERPRISE_READ the enterprise area opens
 * ListEnterprise4UserAty, and with ENTERPRISE_MODIFY the more icon opens ListEnterpriseAty. Both
 * pass the bound user's id and name as extras. A row offers either action only when the user's
 * enterprise function is non-zero.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListUserPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.ListEnterprise4UserAty;
import com.ixnomex.baseifire.view.ListEnterpriseAty;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.User;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.CommUtil;

/**
 * 人员列表
 */
public class ListUserAdapter extends ListAbsAdapter<User> {

    public ListUserAdapter(Context context, OnLoadDataListener loadDataListener, int groupType, Agency agency) {
        super(context, loadDataListener, groupType);
        super.setPresenter(new ListUserPresenter(context, loadDataListener, this, agency, 1));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A holder is made once per inflated view and kept in its tag, so scrolling rebinds rather
        // than looking the views up again.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_user, null);
            holder = new ViewHolder();
            holder.init(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        if (holder != null) holder.setData(position, getItem(position));
        return convertView;
    }

    private static class ViewHolder {
        private TextView name;
        private TextView agency;
        private TextView typeName;
        private TextView count;
        private ImageView more;
        private View entLayout;

        private User user;

        public void init(View parent) {
            this.name = (TextView)parent.findViewById(R.id.name);
            this.agency = (TextView)parent.findViewById(R.id.agency_name);
            this.typeName = (TextView)parent.findViewById(R.id.type_name);
            this.count = (TextView)parent.findViewById(R.id.enterprise_count);
            this.more = (ImageView)parent.findViewById(R.id.more);
            this.entLayout = parent.findViewById(R.id.enterprise_layout);

            // Listeners are attached once here, based on the permissions held when the view is
            // inflated; update later only toggles enabled state and visibility.
            if (SessionProxy.hasPermission(Constant.PermissionBit.ENTERPRISE_READ)) {
                this.entLayout.setOnClickListener(mOnClickListener);
            }

            if (SessionProxy.hasPermission(Constant.PermissionBit.ENTERPRISE_MODIFY)) {
                this.more.setOnClickListener(mOnClickListener);
            }
        }

        public void setData(int position, User data) {
            update(data);
        }

        private void update(User data) {
            this.name.setText(data.getName());
            this.agency.setText(data.getAgencyName());
            // Writes -1 into the model's user type on every bind, so the item itself is changed,
            // not only the row.
            data.setUserType(-1);

            // Only the first role is shown, and its name is also stored back into the item as the
            // user type name; with no roles the text is cleared so a recycled row shows no old
            // role.
            if (!CommUtil.isEmptyList(data.getRole())) {
                data.setUserTypeName(data.getRole().get(0).getRoleName());
                this.typeName.setText(data.getUserTypeName());
            } else {
                this.typeName.setText("");
            }

            // Both conditions are needed: e.g. enterpriseFunction 1 without ENTERPRISE_READ leaves
            // the area disabled and the count invisible.
            if ((data.getEnterpriseFunction() != 0) && (SessionProxy.hasPermission(Constant.PermissionBit.ENTERPRISE_READ))) {
                this.entLayout.setEnabled(true);
                this.count.setVisibility(View.VISIBLE);
                this.count.setText(Integer.toString(data.getEnterpriseCount()));
            } else {
                this.entLayout.setEnabled(false);
                // INVISIBLE rather than GONE keeps the space for the count, so the row layout does
                // not shift.
                this.count.setVisibility(View.INVISIBLE);
            }

            // The more icon follows the same rule with ENTERPRISE_MODIFY, so a user may see the
            // count but not the icon, or the reverse.
            if ((data.getEnterpriseFunction() != 0) && SessionProxy.hasPermission(Constant.PermissionBit.ENTERPRISE_MODIFY)) {
                this.more.setVisibility(View.VISIBLE);
            } else {
                this.more.setVisibility(View.INVISIBLE);
            }

            // Kept for the click listener, which reads the id and name of the last bound item.
            this.user = data;
        }

        private View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tells the two clickable views apart by equals; name's context starts the
                // activity because the holder keeps no Context of its own.
                if (v.equals(more)) {
                    Intent intent = new Intent(name.getContext(), ListEnterpriseAty.class);
                    intent.putExtra("KEY_USER_ID", user.getUserId());
                    intent.putExtra("KEY_USER_NAME", user.getName());
                    name.getContext().startActivity(intent);
                } else if (v.equals(entLayout)) {
                    // A tap on the enterprise area does nothing when no item is bound yet or the
                    // count is zero or less, e.g. a count of 0 opens no screen.
                    if (user == null || user.getEnterpriseCount() <= 0) return;

                    Intent intent = new Intent(name.getContext(), ListEnterprise4UserAty.class);
                    intent.putExtra("KEY_USER_ID", user.getUserId());
                    intent.putExtra("KEY_USER_NAME", user.getName());
                    name.getContext().startActivity(intent);
                }
            }
        };
    }

}
