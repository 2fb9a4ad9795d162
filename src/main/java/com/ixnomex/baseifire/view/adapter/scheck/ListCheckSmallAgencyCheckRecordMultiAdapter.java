/*
 * Renders each self-check record as a list row: a state label coloured by danger level, the agency
 * name with an optional affirmed or rejected badge, the address, a line with check time and
 * checker, and ordinary and severe hazard counts. The base adapter gets the row layout from
 * onGetItemView and a holder from onGetViewHolder. Each holder wires its views and click targets
 * in initView, fills them per record in update, and in onClick uses its bound record mData to open
 * the agency detail, a map, or the form screen. The search type from the constructor also decides
 * the label colour, and setHideIcon suppresses the badges.
 */
package com.ixnomex.baseifire.view.adapter.scheck;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.scheck.ListCheckSmallAgencyRecordPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.aty.scheck.DtlCheckSmallAgencyAty;
import com.ixnomex.baseifire.view.aty.scheck.FormAty;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.scheck.SelfCheckAgency;
import com.ixnomex.presenter.model.scheck.SelfCheckRecord;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.InterfaceUtil;

import java.util.ArrayList;

/**
 * describe: 多个状态
 */
public class ListCheckSmallAgencyCheckRecordMultiAdapter extends ListCheckSmallAgencyCheckRecordAdapter {
    /**
     * Submit status ids for which update shows the affirmed or rejected badge; any other id shows
     * no badge.
     */
    private static final int RECORD_AFFIRMED = 1272;
    private static final int RECORD_REJECTED = 1273;
    /**
     * Starts false, so badges show until setHideIcon(true) is called; rows pick up the change only
     * when update next runs for them.
     */
    private boolean isHideIcon;
    /**
     * Kept here as well as being passed to super, because update compares it against the
     * presenter's record types.
     */
    private int mSearchCheckRecordType;

    public ListCheckSmallAgencyCheckRecordMultiAdapter(Context context, OnLoadDataListener iOnLoadDataListener, long total, int pager, int searchCheckRecordType) {
        super(context, iOnLoadDataListener, total, pager, searchCheckRecordType);
        this.mSearchCheckRecordType = searchCheckRecordType;
    }


    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_scheck_check_record, null);
    }

    public void setHideIcon(boolean hideIcon) {
        isHideIcon = hideIcon;
    }




    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    class ViewHolder extends AbsViewHolder {


        private TextView mTvState;

        private TextView mTvSmallAgencyName;
        private ImageView mIvSmallDealReason;
        private TextView mTvSmallAgencyAddress;
        private TextView mTvSmallAgencyRecord;

        private LinearLayout mLlytCheckHidden;
        private TextView mTvCheckOrdinary;
        private TextView mTvCheckSever;

        @Override
        protected void initView(View parent) {
            // Runs once per holder, so listeners and backgrounds set here persist while update
            // runs repeatedly for different records.
            mTvState=(TextView) parent.findViewById(R.id.tv_state);
            mTvSmallAgencyName=(TextView) parent.findViewById(R.id.tv_small_agency_name);
            mIvSmallDealReason=(ImageView) parent.findViewById(R.id.iv_deal_reason);
            mTvSmallAgencyAddress=(TextView) parent.findViewById(R.id.tv_small_agency_address);
            mTvSmallAgencyRecord=(TextView) parent.findViewById(R.id.tv_small_agency_record);
            mLlytCheckHidden=(LinearLayout) parent.findViewById(R.id.llyt_check_hidden);
            mTvCheckOrdinary=(TextView) parent.findViewById(R.id.tv_check_ordinary);
            mTvCheckSever=(TextView) parent.findViewById(R.id.tv_check_sever);

            // The holder is the listener for the name, address, both counts and the whole row;
            // onClick tells them apart by view id, and a row tap lands in the default branch.
            mTvSmallAgencyName.setOnClickListener(this);
            //查看位置
            mTvSmallAgencyAddress.setOnClickListener(this);

            mTvCheckOrdinary.setOnClickListener(this);

            mTvCheckSever.setOnClickListener(this);


            // Pressed-state selector gives visual feedback on the two tappable text fields.
            mTvSmallAgencyName.setBackground(mContext.getResources().getDrawable(R.drawable.selector_press_normal));
            mTvSmallAgencyAddress.setBackground(mContext.getResources().getDrawable(R.drawable.selector_press_normal));

            parent.setOnClickListener(this);

        }

        @Override
        protected void update(SelfCheckRecord selfCheckRecord) {
            // A null record leaves every view as it was last set.
            if(selfCheckRecord!=null){
                //隐患信息默认显示
                mLlytCheckHidden.setVisibility(View.VISIBLE);


                // Level 0 hides the hazard block; levels 1 and 3 only recolour the label. Any
                // other level, such as 2, keeps whatever background the view had before.
                // Visibility is reset to VISIBLE first so a row hidden for an earlier record shows
                // again.
                if(selfCheckRecord.getDLevel() == 0){
                    mTvState.setBackgroundColor(mContext.getResources().getColor(R.color.bg_mesh_enterprise_normal));
                    mLlytCheckHidden.setVisibility(View.GONE);
                }else if(selfCheckRecord.getDLevel() == 1){
                    mTvState.setBackgroundColor(mContext.getResources().getColor(R.color.bg_mesh_enterprise_ordinary));
                }else if(selfCheckRecord.getDLevel() == 3){
                    mTvState.setBackgroundColor(mContext.getResources().getColor(R.color.bg_mesh_enterprise_severe));
                }

                // For the two deal search types the finished colour overrides the level colour,
                // but hazard visibility still follows the level.
                if(mSearchCheckRecordType == ListCheckSmallAgencyRecordPresenter.RECORD_TYPE_TO_USER_DEAL||mSearchCheckRecordType == ListCheckSmallAgencyRecordPresenter.RECORD_TYPE_BY_USER_DEAL){
                    //已完成中的巡检
                    mTvState.setBackgroundColor(mContext.getResources().getColor(R.color.bg_state_finish));
                }



                mTvState.setText(selfCheckRecord.getCheckStatus());

                /**
                 * 驳回（审核未通过）、确认（审核通过）：
                 * 这里只需要提示已经通过和已经驳回
                 */
                if(selfCheckRecord.getSubmitStatusId()==RECORD_AFFIRMED && !isHideIcon){
                    // Weight 1 lets the name fill the remaining row width beside the badge. The
                    // else branch drops the weight. Params are set on every update because the
                    // same views are reused for different records.
                    mTvSmallAgencyName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1));
                    mIvSmallDealReason.setVisibility(View.VISIBLE);
                    mIvSmallDealReason.setImageResource(R.mipmap.icon_scheck_affirmed);
                }else if(selfCheckRecord.getSubmitStatusId()==RECORD_REJECTED && !isHideIcon){
                    mTvSmallAgencyName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1));
                    mIvSmallDealReason.setVisibility(View.VISIBLE);
                    mIvSmallDealReason.setImageResource(R.mipmap.icon_scheck_reject);
                }else {
                    mTvSmallAgencyName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                    mIvSmallDealReason.setVisibility(View.GONE);
                }

                mTvSmallAgencyName.setText(selfCheckRecord.getAgencyName());
                mTvSmallAgencyAddress.setText(selfCheckRecord.getAddress());
                // Builds "label : time - name/mobile", e.g. "label : 10:00 - Li/139...".
                mTvSmallAgencyRecord.setText(mContext.getString(R.string.check_small_agency_check) + " : " + selfCheckRecord.getCheckTime() + " - " + selfCheckRecord.getCheckUserName() + "/" + selfCheckRecord.getCheckUserMobile() );

                // Counts are only filled when the hazard block is visible, that is when the level
                // is not 0.
                if(mLlytCheckHidden.getVisibility()==View.VISIBLE) {
                    mTvCheckOrdinary.setText(Html.fromHtml(mContext.getString(R.string.mesh_task_hidden_ordinary, selfCheckRecord.getDangerCommonCount())));
                    mTvCheckSever.setText(Html.fromHtml(mContext.getString(R.string.mesh_task_hidden_severe, selfCheckRecord.getDangerSeriousCount())));
                }

            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_small_agency_name:
                    // The detail screen is given only the agency id.
                    SelfCheckAgency agency = new SelfCheckAgency();
                    agency.setAgencyId(mData.getAgencyId());
                    DtlCheckSmallAgencyAty.start(mContext, agency, DtlCheckSmallAgencyAty.class);
                    break;


                case R.id.tv_small_agency_address:
                    // A one-element list makes the map show just this record, with mGetModelLatLng
                    // supplying its coordinates.
                    ArrayList<SelfCheckRecord> dataMap = new ArrayList<>();
                    dataMap.add(mData);
                    MapHelper.show(mContext, dataMap, mGetModelLatLng);

                    break;

                case R.id.tv_check_ordinary:
                case R.id.tv_check_sever:
                    //------------------------------------------
                    // 过滤点击
                    // ------------------------------------------
                    int number=v.getId()==R.id.tv_check_ordinary?mData.getDangerCommonCount():mData.getDangerSeriousCount();
                    if(!InterfaceUtil.isClick(number)) return;
                    agency = new SelfCheckAgency();
                    agency.setAgencyId(mData.getAgencyId());
                    agency.setTableId(mData.getTableId());
                    agency.setTableVersion(mData.getTableVersion());
                    Intent intent = new Intent();
                    // Form type 8 is used for hazard counts. No change listener is passed, so the
                    // list is not refreshed afterwards.
                    intent.putExtra("KEY_FORM_TYPE", 8);
                    intent.putExtra("CheckId", mData.getRecordId());
                    FormAty.start(mContext, false, agency, null, intent, true, FormAty.class, true, 10);
                    break;

                default:
                    //常规功能
                    agency = new SelfCheckAgency();
                    agency.setAgencyId(mData.getAgencyId());
                    agency.setTableId(mData.getTableId());
                    agency.setTableVersion(mData.getTableVersion());
                    intent = new Intent();
                    // Button permission 0 opens form type 2, any other value opens type 4; for
                    // example, permission 1 gives type 4. The raw permission is also passed as
                    // "Button".
                    intent.putExtra("KEY_FORM_TYPE", mData.getButtonPermission()==0?2:4);
                    intent.putExtra("Button", mData.getButtonPermission());
                    intent.putExtra("CheckId", mData.getRecordId());
                    // Only onDataChanged acts: it reloads the whole adapter so the edited record's
                    // state redraws. Additions are ignored.
                    FormAty.start(mContext, false, agency, new DtlAbsTransferAty.OnDtlDataChangeListener<SelfCheckAgency>() {
                        @Override
                        public void onDataAdd(SelfCheckAgency selfCheckAgency) {

                        }

                        @Override
                        public void onDataChanged(SelfCheckAgency selfCheckAgency) {
                            //刷新
                            ListCheckSmallAgencyCheckRecordMultiAdapter.this.refresh();

                        }
                    }, intent, true, FormAty.class, true, 10);
            }
        }

        /**
         * Copies the record's lat and lng into a new ChgLatLng on every call, for MapHelper to
         * place the marker.
         */
        private MapHelper.GetModelLatLng<SelfCheckRecord> mGetModelLatLng=new MapHelper.GetModelLatLng<SelfCheckRecord>() {
            @Override
            public ChgLatLng getLatLng(SelfCheckRecord selfCheckRecord) {
                ChgLatLng latLng = new ChgLatLng();
                latLng.lat = selfCheckRecord.getLat();
                latLng.lng = selfCheckRecord.getLng();
                return latLng;
            }
        };
    }


}
