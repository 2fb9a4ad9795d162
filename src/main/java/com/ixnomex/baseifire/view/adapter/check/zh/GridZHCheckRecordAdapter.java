/*
 * Grid adapter for ZHCheckRecordInfo rows; its data comes from a ZHCheckAgencyRecordInfoPresenter
 * built in the constructor and handed to the base class. getView calls getItemString for each row,
 * which writes that row's icon and prompt into the shared fields mIconId and mPrompt, and getView
 * reads them right after. Because of this, getItemString must run before those fields are read for
 * a row. The icon depends on the record's interval code, the isRecord flag and the search type,
 * and the prompt depends on the record's message and the session's operate permissions. When a
 * load succeeds, the optional success listener is told after the base class has handled the list.
 */
package com.ixnomex.baseifire.view.adapter.check.zh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.check.zh.ZHCheckAgencyRecordInfoPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.adapter.mesh.ListMeshTaskGridInfoAdapter;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.presenter.model.check.zh.ZHCheckRecordInfo;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class GridZHCheckRecordAdapter extends ListAbsAdapter<ZHCheckRecordInfo> {
    /**
     * Interval codes that getItemString compares against getInterval(); the switch uses String
     * equality, so an interval must match one of these strings exactly to pick an icon.
     */
    public static final String RULE_HOUR = "3600";
    public static final String RULE_DAY = "86400";
    public static final String RULE_MOUSE = "2592000";
    /**
     * Only LEVEL_QUALIFIED is tested in getItemString; on a valid record, any other dlevel gets
     * the disqualified icon.
     */
    public static final int LEVEL_QUALIFIED = 0;                          //合格
    public static final int LEVEL_DISQUALIFIED = 3;                       //不合格

    /**
     * Per-row outputs of getItemString, read by getView straight after the call; between calls
     * they still hold the values from the last row that was bound.
     */
    protected int mIconId;
    protected String mPrompt;

    ZHCheckAgencyRecordInfoPresenter mPresenter;
    private View.OnClickListener mCountListener;
    private ListMeshTaskGridInfoAdapter.OnLoadFailedListener mSuccessListener;
    /**
     * When this equals 1, the qualified and disqualified icons are not used, even in record mode.
     */
    private int mSearchType;
    /**
     * Set through isRecord(boolean). When true, getView clears the prompt text and the
     * leader-style prompt is built.
     */
    private boolean isRecord;

    /**
     * The records varargs go unchanged to the base class. The presenter gets this adapter, the id
     * and the search type, and is registered with the base only after mSearchType is stored.
     */
    public GridZHCheckRecordAdapter(Context context, OnLoadDataListener loadDataListener,
                                    long id, int searchType, int... records) {
        super(context, loadDataListener, records);
        mPresenter = new ZHCheckAgencyRecordInfoPresenter(context, loadDataListener, this, id, searchType);
        mSearchType = searchType;
        super.setPresenter(mPresenter);
    }

    public void setSuccessListener(ListMeshTaskGridInfoAdapter.OnLoadFailedListener mSuccessListener) {
        this.mSuccessListener = mSuccessListener;
    }

    @Override
    public void onSuccess(String cmdId, List<ZHCheckRecordInfo> list, int hasData) {
        super.onSuccess(cmdId, list, hasData);
        if (mSuccessListener != null)
            mSuccessListener.onSuccess();
    }

    /**
     * Forwards the id to the presenter; the adapter keeps no copy of it.
     */
    public void setSearchId(long searchId) {
        mPresenter.setSearchId(searchId);
    }

    public void setCountListener(View.OnClickListener countListener) {
        this.mCountListener = countListener;
    }

    // 巡检记录vp中不需要匹配，只需要数据统计
    public void isRecord(boolean isRecord) {
        this.isRecord = isRecord;
    }

    /**
     * Example: a valid RULE_DAY record with dlevel 0, in record mode with search type 2, gets
     * icon_zh_check_day_qualified. The same record outside record mode gets
     * icon_zh_check_day_patrol. An invalid record gets the gray day icon in both modes. The
     * RULE_HOUR and RULE_MOUSE branches follow the same pattern with the hour and month icons.
     */
    protected void getItemString(ZHCheckRecordInfo recordInfo) {
        switch (recordInfo.getInterval()) {
            case RULE_DAY:
                if (isRecord && mSearchType != 1) {
                    int mid = R.mipmap.icon_zh_check_day_gray;
                    if (recordInfo.isValid()) {
                        mid = recordInfo.getDlevel() == LEVEL_QUALIFIED ? R.mipmap.icon_zh_check_day_qualified :
                                R.mipmap.icon_zh_check_day_disqualified;
                    }
                    mIconId = mid;
                } else {
                    mIconId = recordInfo.isValid() ? R.mipmap.icon_zh_check_day_patrol : R.mipmap.icon_zh_check_day_gray;
                }
                break;
            case RULE_HOUR:
                if (isRecord && mSearchType != 1) {
                    int mid = R.mipmap.icon_zh_check_hour_gray;
                    if (recordInfo.isValid()) {
                        mid = recordInfo.getDlevel() == LEVEL_QUALIFIED ? R.mipmap.icon_zh_check_hour_qualified :
                                R.mipmap.icon_zh_check_hour_disqualified;
                    }
                    mIconId = mid;
                } else {
                    mIconId = recordInfo.isValid() ? R.mipmap.icon_zh_check_hour_patrol : R.mipmap.icon_zh_check_hour_gray;
                }

                break;
            case RULE_MOUSE:
                if (isRecord && mSearchType != 1) {
                    int mid = R.mipmap.icon_zh_check_month_gray;
                    if (recordInfo.isValid()) {
                        mid = recordInfo.getDlevel() == LEVEL_QUALIFIED ? R.mipmap.icon_zh_check_month_qualified :
                                R.mipmap.icon_zh_check_month_disqualified;
                    }
                    mIconId = mid;
                } else {
                    mIconId = recordInfo.isValid() ? R.mipmap.icon_zh_check_month_patrol : R.mipmap.icon_zh_check_month_gray;
                }
                break;
        }

        // With no message, the leader prompt is used when the user lacks both check permissions or
        // when in record mode. For example, a self-check count of 12 and a disqualified count of 3
        // produce the text "12/3". Otherwise the count is the need-check count for users with
        // CHECK_POINT_CHECK, and the need-deal count for the rest, each paired with its own label.
        if (TextUtils.isEmpty(recordInfo.getMessage())) {
            if (!hasPermission() || isRecord) {
                mPrompt = mContext.getString(R.string.html_string_tangerine_br_gray, recordInfo.getSelfCheckRecordCount() + "/" +
                        recordInfo.getRecordDisQualifiedCount(), mContext.getString(R.string.zh_check_situation_grid_prompt_leader));
            } else {
                mPrompt = mContext.getString(R.string.html_string_tangerine_br_gray, (SessionProxy.hasOperatePermission(PermissionV2.CHECK_POINT_CHECK) ?
                        recordInfo.getRecordNeedCheckCount() : recordInfo.getRecordNeedDealCount()) + "", SessionProxy.hasOperatePermission(PermissionV2.CHECK_POINT_CHECK) ?
                        mContext.getString(R.string.zh_check_situation_grid_prompt_user) : mContext.getString(R.string.zh_check_situation_grid_prompt_admin));
            }
        } else {
            // A non-empty message replaces the counts: the template gets an empty first argument
            // and the message as its second.
            mPrompt = mContext.getString(R.string.html_string_tangerine_br_gray, "", recordInfo.getMessage());
        }
    }

    /**
     * True when the session has either CHECK_POINT_CHECK or CHECK_POINT_MODIFY.
     */
    private boolean hasPermission() {
        return SessionProxy.hasOperatePermission(PermissionV2.CHECK_POINT_CHECK) ||
                SessionProxy.hasOperatePermission(PermissionV2.CHECK_POINT_MODIFY);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Standard holder reuse: the holder is created and attached with setTag only when a new
        // row is inflated, and recycled rows get their holder back from getTag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_zh_check_grid_record, null);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_zh_check_record_title);
            holder.tvQualified = (TextView) convertView.findViewById(R.id.tv_zh_check_record_qualified);
            holder.barQualified = (ProgressBar) convertView.findViewById(R.id.progress);
            holder.tvOvertime = (TextView) convertView.findViewById(R.id.tv_zh_check_record_overtime);
            holder.tvPrompt = (TextView) convertView.findViewById(R.id.tv_zh_check_record_prompt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ZHCheckRecordInfo info = getItem(position);
        getItemString(info);
        holder.tvTitle.setText(info.getTitleName());
        if (mIconId != 0) {
            Drawable drawable = mContext.getResources().getDrawable(mIconId);
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to
            // its minimum size before it is placed below the prompt text.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tvPrompt.setCompoundDrawables(null, null, null, drawable);
        }

        // Only users with CHECK_POINT_CHECK outside record mode see the prompt. In every other
        // case the text is set to empty, so a recycled view does not keep the previous row's text.
        if (SessionProxy.hasOperatePermission(PermissionV2.CHECK_POINT_CHECK) && !isRecord) {
            holder.tvPrompt.setText(Html.fromHtml(mPrompt));
        } else {
            holder.tvPrompt.setText("");
        }

        holder.tvQualified.setText(Html.fromHtml(mContext.getString(R.string.html_count_scan_record_qualified, info.getRecordDisQualifiedCount(),
                info.getRecordQualifiedCount(), mContext.getString(R.string.zh_check_situation_scan_record_qualified))));
        holder.tvOvertime.setText(Html.fromHtml(mContext.getString(R.string.html_count_scan_record_overtime, info.getRecordExpiredCount(),
                info.getSelfCheckRecordCount(), mContext.getString(R.string.zh_check_situation_scan_record_overtime))));
        // The progress bar's maximum is the self-check count, its primary progress is the
        // disqualified count, and its secondary progress is qualified plus disqualified. For
        // example, with 10 self-checks, 2 disqualified and 5 qualified, the primary bar sits at
        // 2/10 and the secondary bar at 7/10.
        holder.barQualified.setMax(info.getSelfCheckRecordCount());
        holder.barQualified.setProgress(info.getRecordDisQualifiedCount());
        holder.barQualified.setSecondaryProgress(info.getRecordQualifiedCount() + info.getRecordDisQualifiedCount());

        // The row's record is stored as the prompt's tag so the shared click listener can find out
        // which row was tapped. Without a listener the background is set to null, so a recycled
        // row does not keep the pressed-state selector.
        if (mCountListener != null) {
            holder.tvPrompt.setBackground(mContext.getResources().getDrawable(R.drawable.selector_press_normal));
            holder.tvPrompt.setOnClickListener(mCountListener);
            holder.tvPrompt.setTag(info);
        } else {
            holder.tvPrompt.setBackground(null);
        }

        return convertView;
    }

    /**
     * Caches the five views of one grid cell so findViewById runs only when the cell is first
     * inflated.
     */
    class ViewHolder {
        TextView tvTitle;
        TextView tvQualified;
        ProgressBar barQualified;
        TextView tvOvertime;
        TextView tvPrompt;
    }
}
