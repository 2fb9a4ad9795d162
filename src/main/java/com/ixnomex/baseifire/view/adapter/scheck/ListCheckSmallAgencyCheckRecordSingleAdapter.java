/*
 * Renders each self-check record as a compact row: an icon chosen by danger level and one
 * HTML-formatted line whose wording depends on whether the check was on schedule. Only the whole
 * row listens for clicks, so every tap opens the form screen in view type 2 for that record.
 */
package com.ixnomex.baseifire.view.adapter.scheck;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.aty.scheck.FormAty;
import com.ixnomex.presenter.model.scheck.SelfCheckAgency;
import com.ixnomex.presenter.model.scheck.SelfCheckRecord;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.StringUtil;

public class ListCheckSmallAgencyCheckRecordSingleAdapter extends ListCheckSmallAgencyCheckRecordAdapter {
    public ListCheckSmallAgencyCheckRecordSingleAdapter(Context context, OnLoadDataListener iOnLoadDataListener, long total, int pager, int searchCheckRecordType) {
        super(context, iOnLoadDataListener, total, pager,searchCheckRecordType);
    }


    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_check_record_single, null);
    }




    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    class ViewHolder extends AbsViewHolder {

        private ImageView mIvstate;

        private TextView mTvname;
        @Override
        protected void initView(View parent) {
            mIvstate=(ImageView) parent.findViewById(R.id.iv_state);
            mTvname=(TextView) parent.findViewById(R.id.tv_name);

            // The row is the only click target, so onClick always takes its default branch.
            parent.setOnClickListener(this);
        }

        @Override
        protected void update(SelfCheckRecord selfCheckRecord) {
            if(selfCheckRecord!=null){
                // The qualified icon is the fallback for any level other than 3 or 1, including 0.
                int id=R.mipmap.icon_check_qualified;
                if(selfCheckRecord.getDLevel() == 3){
                    id=R.mipmap.icon_check_sever;
                }else if(selfCheckRecord.getDLevel() == 1){
                    id=R.mipmap.icon_check_ordinary;
                }
                mIvstate.setImageResource(id);

                // isNormal selects both the template and its last argument together. The template
                // is filled with check time, checker name and the second string.
                int resId1=selfCheckRecord.isNormal()?R.string.check_record_schedule:R.string.check_record_overtime;
                int resId2=selfCheckRecord.isNormal()?R.string.check_record_patrol_schedule:R.string.check_record_patrol_overtime;
                mTvname.setText(StringUtil.formatHtml(mContext, resId1, selfCheckRecord.getCheckTime(), selfCheckRecord.getCheckUserName(), mContext.getString(resId2)));
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                default:
                    //常规功能
                    SelfCheckAgency agency = new SelfCheckAgency();
                    agency.setAgencyId(mData.getAgencyId());
                    agency.setTableId(mData.getTableId());
                    agency.setTableVersion(mData.getTableVersion());
                    Intent intent = new Intent();
                    intent.putExtra("KEY_FORM_TYPE", 2);
                    intent.putExtra("CheckId", mData.getRecordId());
                    // A null listener means edits made in the form do not refresh this list.
                    FormAty.start(mContext, false, agency, null, intent, true, FormAty.class, true, 10);
            }
        }
    }


}
