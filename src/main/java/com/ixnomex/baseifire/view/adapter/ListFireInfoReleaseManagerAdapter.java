/*
 * Lists notice statistics, one row per NoticeStatInfo, showing its title with a type icon and
 * three formatted counts: contributed, released and clicks. The constructor creates a
 * ListNoticeStatInfoPresenter with the search id and type and registers it with the base adapter.
 * The search id, type and time setters forward to that presenter, so later loads use the new
 * values. The search id and dates are also kept here for the intent sent on tap. Tapping the
 * contributed or released count opens FireInfoReleaseAty for that row's type, on tab 0 or tab 1.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListNoticeStatInfoPresenter;
import com.ixnomex.baseifire.view.FireInfoReleaseAty;
import com.ixnomex.presenter.model.NoticeStatInfo;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.StringUtil;

public class ListFireInfoReleaseManagerAdapter extends ListAbsViewHolderAdapter<NoticeStatInfo> {

    private long mSearchId;
    private ListNoticeStatInfoPresenter mPresenter;
    private String mStartDate;
    private String mEndDate;

    public ListFireInfoReleaseManagerAdapter(Context context, OnLoadDataListener onLoadDataListener, long searchId, int type, int... layoutId) {
        super(context, onLoadDataListener, layoutId);
        // The presenter gets this adapter and must exist before setPresenter, because the setters
        // below assume it is non-null.
        mPresenter = new ListNoticeStatInfoPresenter(context, onLoadDataListener, this, searchId, type);
        this.mSearchId = searchId;
        super.setPresenter(mPresenter);
    }

    public void setSearchId(long searchId) {
        this.mSearchId = searchId;
        // Kept locally for the tap intent and forwarded so the presenter's next load uses the same
        // id.
        mPresenter.setSearchId(searchId);
    }

    public void setSearchType(int type) {
        mPresenter.setSearchType(type);
    }

    @Override
    public void setTime(String startDate, String endDate) {
        // The dates go to the presenter for loading and are also kept for the intent extras.
        mPresenter.setTime(startDate, endDate);
        mStartDate = startDate;
        mEndDate = endDate;
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_fire_info_release_manager, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected boolean isSameId(NoticeStatInfo oldData, NoticeStatInfo newData) {
        // Rows are matched by notice type id, so the list is expected to hold at most one row per
        // type.
        return oldData.getDictId() == newData.getDictId();
    }

    public class ViewHolder extends AbsViewHolder{
        private TextView fireName;
        private TextView contribute;
        private TextView released;
        private TextView clickRate;


        @Override
        protected void initView(View view) {
            fireName = (TextView) view.findViewById(R.id.tv_fire_info_name);
            contribute = (TextView) view.findViewById(R.id.tv_contribute);
            released = (TextView) view.findViewById(R.id.tv_released);
            clickRate = (TextView) view.findViewById(R.id.tv_click_rate);

            contribute.setOnClickListener(this);
            released.setOnClickListener(this);
        }

        @Override
        protected void update(NoticeStatInfo itemData) {
            fireName.setText(itemData.getTitle());
            Drawable drawable;
            // Unknown type ids fall back to the same icon as type 221.
            switch (itemData.getDictId()) {
                case 219: // 政策法规
                    drawable = mContext.getResources().getDrawable(R.mipmap.aty_fire_info_policies_regulations);
                    break;
                case 220: // 通知公告
                    drawable = mContext.getResources().getDrawable(R.mipmap.aty_fire_info_notice);
                    break;
                case 221: // 消防动态
                    drawable = mContext.getResources().getDrawable(R.mipmap.aty_fire_info_fire_control_news);
                    break;
                case 222: // 消防知识
                    drawable = mContext.getResources().getDrawable(R.mipmap.aty_fire_info_fire_control_knowledge);
                    break;
                case 460: // 工作
                    drawable = mContext.getResources().getDrawable(R.mipmap.aty_fire_info_work);
                    break;
                default:
                    drawable = mContext.getResources().getDrawable(R.mipmap.aty_fire_info_fire_control_news);
                    break;
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            fireName.setCompoundDrawables(drawable, null, null, null);

            // Each count is turned into a string and placed, with its own colour pair and label
            // text, into the shared html_choose_color_br template by StringUtil.formatHtml.
            contribute.setText(StringUtil.formatHtml(mContext, R.string.html_choose_color_br, "#018EA2", "#727272", itemData.getSubmission() + "", mContext.getString(R.string.item_fire_contribute)));
            released.setText(StringUtil.formatHtml(mContext, R.string.html_choose_color_br, "#FF7D2D", "#727272", itemData.getRelease() + "", mContext.getString(R.string.item_fire_released)));
            clickRate.setText(StringUtil.formatHtml(mContext, R.string.html_choose_color_br, "#015EA3", "#727272", itemData.getHits() + "", mContext.getString(R.string.item_fire_click_rate)));
        }

        @Override
        public void onClick(View v) {
            int vId = v.getId();
            // The click-rate view has no listener, so only these two views reach this branch.
            if (vId == R.id.tv_contribute || vId == R.id.tv_released) {
                Intent intent = new Intent(mContext, FireInfoReleaseAty.class);
                intent.putExtra("searchId", mSearchId);
                // mData comes from the base holder and is the item this row was last bound to.
                intent.putExtra("noticeType", mData.getDictId());
                intent.putExtra("title", mData.getTitle());
                // Released opens tab 1 and contributed opens tab 0.
                intent.putExtra("KEY_TOP_INIT_POSITION", v.getId() == R.id.tv_released ? 1 : 0);
                // searchType is 3 here, where the district chart adapter passes 2. No
                // isHideManager extra is added.
                intent.putExtra("searchType", 3);
                intent.putExtra("startDate", mStartDate);
                intent.putExtra("endDate", mEndDate);
                mContext.startActivity(intent);
            }
        }
    }
}
