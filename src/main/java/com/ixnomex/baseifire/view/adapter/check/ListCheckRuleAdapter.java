/*
 * Lists check rules, one row each, with a one-based sequence number, rule name, cycle, check point
 * count and user count. The presenter is made and set in the constructor. getView inflates a row
 * only for a fresh view and keeps a ViewHolder in its tag, so the base item-view and holder hooks
 * return null. Tapping a row opens rule detail with one-element arrays holding the rule's id and
 * name. isSameId matches rules by rule id.
 */
package com.ixnomex.baseifire.view.adapter.check;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.check.ListCheckRulePresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.baseifire.view.aty.check.DtlCheckRuleAty;
import com.ixnomex.presenter.model.check.CheckRule;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 规则列表
 */
public class ListCheckRuleAdapter extends ListAbsViewHolderAdapter<CheckRule> {

    public ListCheckRuleAdapter(Context context, OnLoadDataListener listener) {
        super(context, listener);

        // The presenter is kept only by the base; this adapter holds no reference to it.
        super.setPresenter(new ListCheckRulePresenter(context, listener, this));
    }

    @Override
    protected View onGetItemView() {
        return null;
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a fresh view is inflated and given a holder; a recycled view reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_check_rule, null);
            holder = new ViewHolder();
            holder.init(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (holder != null) {
            holder.setData(position, getItem(position));
        }

        return convertView;
    }

    @Override
    protected boolean isSameId(CheckRule source, CheckRule checkRule) {
        // Two rules count as the same entry when their rule ids compare equal with ==.
        return source.getRuleId() == checkRule.getRuleId();
    }

    /**
     * Each holder belongs to one row view; it keeps the rule bound last so the click handler opens
     * the rule now shown.
     */
    class ViewHolder implements View.OnClickListener, DtlAbsTransferAty.OnDtlDataChangeListener<CheckRule> {
        private View convertView;
        private TextView mTvSequence;
        private TextView mTvName;
        private TextView mTvCycle;
        private TextView mTvPoint;
        private TextView mTvPointUser;
        private CheckRule mData;

        public void setData(int position, CheckRule checkRule) {
            // Even positions get the plain background and odd positions the gray one.
            if (position % 2 == 0) {
                convertView.setBackgroundResource(R.drawable.selector_item_rangle);
            } else {
                convertView.setBackgroundResource(R.drawable.selector_item_rangle_gray);
            }
            updata(position, checkRule);
        }

        public void init(View convertView) {
            mTvSequence = (TextView) convertView.findViewById(R.id.tv_sequence);
            mTvName = (TextView) convertView.findViewById(R.id.tv_rule_name);
            mTvCycle = (TextView) convertView.findViewById(R.id.tv_rule_cycle);
            mTvPoint = (TextView) convertView.findViewById(R.id.tv_rule_point);
            mTvPointUser = (TextView) convertView.findViewById(R.id.tv_rule_point_user);

            this.convertView = convertView;
            // Only the whole row is clickable; the individual text views get no listeners.
            this.convertView.setOnClickListener(this);
        }

        public void updata(int position, CheckRule checkRule) {
            mData = checkRule;
            // The sequence is the position plus one, e.g. position 0 shows "1".
            mTvSequence.setText(position + 1 + "");
            mTvName.setText(mData.getRuleName());
            // The cycle number and its unit text are joined into one string before going into the
            // template, e.g. 7 and a unit text give "7" followed by the unit.
            mTvCycle.setText(mContext.getResources().getString(R.string.check_rule_cycle, (mData.getCycle() + mData.getCycleUnitStr())));
            mTvPoint.setText(mContext.getResources().getString(R.string.check_rule_point_count, mData.getCheckPointCount()));
            mTvPointUser.setText(mContext.getResources().getString(R.string.check_rule_point_user_count, mData.getUserCount()));
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            // The detail screen gets arrays holding only this rule's id and name.
            Intent intent = new Intent(mContext, DtlCheckRuleAty.class);
            intent.putExtra("checkRuleIds", new long[]{mData.getRuleId()});
            intent.putExtra("checkRuleNames", new String[]{mData.getRuleName()});
            mContext.startActivity(intent);
        }

        @Override
        public void onDataChanged(CheckRule data) {

        }

        @Override
        public void onDataAdd(CheckRule data) {

        }
    }
}
