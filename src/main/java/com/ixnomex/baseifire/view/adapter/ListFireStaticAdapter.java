/*
 * Lays out fire-info function entries two per row, so each row of the list binds the items at even
 * index mPosition*2 and the next odd index. A ListFireStaticPresenter loads the entries and hands
 * them back through onSuccess, which appends a local "for me" entry before the base class takes
 * the list. getCount halves the data size rounding up, and the holder hides the right half on the
 * last row of an odd-length list. A tap on a half either goes through dealClick for the special
 * permission ids or opens GuideFireInfoAty with that entry's dict id and title. Row backgrounds
 * cycle through four drawables by row index.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListFireStaticPresenter;
import com.ixnomex.baseifire.view.ContributorInfoAty;
import com.ixnomex.baseifire.view.FireInfoManagerAty;
import com.ixnomex.baseifire.view.GuideFireInfoAty;
import com.ixnomex.presenter.model.FireStatic;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListFireStaticAdapter extends ListAbsViewHolderAdapter<FireStatic> {

    private ListFireStaticPresenter mPresenter;
    /**
     * Four row backgrounds picked by row index modulo 4: rows 0 to 3 get first to fourth, and row
     * 4 starts over with first.
     */
    private int[] background;

    public ListFireStaticAdapter(Context context, OnLoadDataListener listener, int... viewTypes) {
        super(context, listener, viewTypes);
        // The presenter is given this adapter so its results come back through onSuccess below,
        // and it is then registered with the base class.
        mPresenter = new ListFireStaticPresenter(context, listener, this);
        super.setPresenter(mPresenter);
        background = new int[]{
                R.drawable.bg_fire_info_func_first,
                R.drawable.bg_fire_info_func_second,
                R.drawable.bg_fire_info_func_third,
                R.drawable.bg_fire_info_func_fourth};
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_fire_static, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected boolean isSameId(FireStatic o1, FireStatic o2) {
        return o1.getId() == o2.getId();
    }

    // Two items are shown per row
    @Override
    public int getCount() {
        // Rounds up so an odd last item still gets a row: 5 items give (5+1)/2 = 3 rows with the
        // left half alone on row 2, 4 items give 2 rows, and an empty list gives 0.
        return (mListData.size() + 1) / 2;
    }

    @Override
    public void onSuccess(String s, List<FireStatic> list, int i) {
        // Each successful load appends this locally built FIRE_ME_ARTICE entry to the end of the
        // received list before the base class handles it, so it shows as the last cell.
        FireStatic myStatic = new FireStatic();
        myStatic.setId(Constant.FirePermission.FIRE_ME_ARTICE);
        myStatic.setTitle(mContext.getString(R.string.fire_info_for_me));
        list.add(myStatic);
        super.onSuccess(s, list, i);
    }

    private class ViewHolder extends AbsViewHolder {

        private LinearLayout llytLeft;
        private TextView tvLeftName;
        private ImageView ivLeftIcon;
        private LinearLayout llytRight;
        private TextView tvRightName;
        private ImageView ivRightIcon;

        @Override
        protected void initView(View view) {
            llytLeft = view.findViewById(R.id.llyt_left);
            tvLeftName = view.findViewById(R.id.tv_left_name);
            ivLeftIcon = view.findViewById(R.id.iv_left_icon);

            llytRight = view.findViewById(R.id.llyt_right);
            tvRightName = view.findViewById(R.id.tv_right_name);
            ivRightIcon = view.findViewById(R.id.iv_right_icon);

            // Both halves share this holder as their click listener, and onClick tells them apart
            // by view id.
            llytLeft.setOnClickListener(this);
            llytRight.setOnClickListener(this);
        }

        @Override
        protected void update(FireStatic fireStatic) {
            // The passed item is not used; both halves are read by row index, so row 2 shows items
            // 4 and 5.
            setBackGround();
            FireStatic left = getItem(mPosition * 2);
            if (left != null) {
                llytLeft.setVisibility(View.VISIBLE);
                tvLeftName.setText(left.getTitle());
                ivLeftIcon.setImageResource(getIcon(left.getId()));
                // Training and audit-search entries are shown but not clickable; the else branch
                // re-enables the half because holders are reused for other rows.
                if (left.getId() == Constant.FirePermission.FIRE_TRAIN || left.getId() == Constant.FirePermission.FIRE_AUDIT_SEARCH)
                    llytLeft.setEnabled(false);
                else llytLeft.setEnabled(true);
            } else {
                // INVISIBLE rather than GONE keeps the half's space so the row layout does not
                // shift.
                llytLeft.setVisibility(View.INVISIBLE);
            }

            // Checks the right index before getItem on an odd-length list: with 5 items, row 2
            // gives index 5 >= 5, so the right half is hidden and update stops here.
            if (mPosition * 2 + 1 >= mListData.size()) {
                llytRight.setVisibility(View.INVISIBLE);
                return;
            }
            FireStatic right = getItem(mPosition * 2 + 1);
            if (right != null) {
                llytRight.setVisibility(View.VISIBLE);
                tvRightName.setText(right.getTitle());
                ivRightIcon.setImageResource(getIcon(right.getId()));
                if (right.getId() == Constant.FirePermission.FIRE_TRAIN || right.getId() == Constant.FirePermission.FIRE_AUDIT_SEARCH)
                    llytRight.setEnabled(false);
                else llytRight.setEnabled(true);
            } else {
                llytRight.setVisibility(View.INVISIBLE);
            }

        }

        public void setBackGround() {
            // Both halves of a row get the same background; row 5 uses 5 % 4 = 1, the second
            // drawable.
            llytLeft.setBackgroundResource(background[mPosition % 4]);
            llytRight.setBackgroundResource(background[mPosition % 4]);
        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.llyt_left) {
                final FireStatic left = getItem(mPosition * 2);
                if (left != null) {
                    // The four special ids go to dealClick; every other entry opens the guide
                    // screen with its dict id, its title as both name and screen title, and status
                    // 0.
                    if (left.getId() == Constant.FirePermission.FIRE_TRAIN || left.getId() == Constant.FirePermission.FIRE_AUDIT_SEARCH
                            || left.getId() == Constant.FirePermission.FIRE_MANAGER
                            || left.getId() == Constant.FirePermission.FIRE_ME_ARTICE) {
                        dealClick(left);
                    } else {
                        Intent intent = new Intent(mContext, GuideFireInfoAty.class);
                        intent.putExtra("fireDictId", left.getDictId());
                        intent.putExtra("fireDictName", left.getTitle());
                        intent.putExtra("title", left.getTitle());
                        intent.putExtra("status", 0);
                        mContext.startActivity(intent);
                    }
                }
            } else if (viewId == R.id.llyt_right) {
                // The right half maps to the odd index after the left one; e.g. row 3 reads item
                // 7.
                final FireStatic right = getItem(mPosition * 2 + 1);
                if (right != null) {
                    if (right.getId() == Constant.FirePermission.FIRE_TRAIN || right.getId() == Constant.FirePermission.FIRE_AUDIT_SEARCH
                            || right.getId() == Constant.FirePermission.FIRE_MANAGER
                            || right.getId() == Constant.FirePermission.FIRE_ME_ARTICE) {
                        dealClick(right);
                    } else {
                        Intent intent = new Intent(mContext, GuideFireInfoAty.class);
                        intent.putExtra("fireDictId", right.getDictId());
                        intent.putExtra("fireDictName", right.getTitle());
                        intent.putExtra("title", right.getTitle());
                        intent.putExtra("status", 0);
                        mContext.startActivity(intent);
                    }
                }
            }
        }

        public void dealClick(FireStatic fireStatic) {
            Intent intent;
            long id = fireStatic.getId();
            // Training and audit-search entries have no screen to open, so a click on them does
            // nothing.
            if (id == Constant.FirePermission.FIRE_TRAIN || id == Constant.FirePermission.FIRE_AUDIT_SEARCH) return;
            if (id == Constant.FirePermission.FIRE_MANAGER) {    //消防对象管理
                intent = new Intent(mContext, FireInfoManagerAty.class);
                mContext.startActivity(intent);
            } else if (id == Constant.FirePermission.FIRE_ME_ARTICE) {  //建议投稿
                intent = new Intent(mContext, ContributorInfoAty.class);
                mContext.startActivity(intent);
            }
        }

        /**
         * Maps a permission id to its icon; any id not listed falls back to the news icon.
         */
        private int getIcon(long id) {
            if (id == Constant.FirePermission.FIRE_CONTROL_NEWS) {
                return R.mipmap.aty_fire_info_fire_control_news_white;
            } else if (id == Constant.FirePermission.FIRE_CONTROL_KNOWLEDGE) {
                return R.mipmap.aty_fire_info_control_kuowledge_white;
            } else if (id == Constant.FirePermission.FIRE_POLICIES_REGULATIONS) {
                return R.mipmap.aty_fire_info_policies_regulation_white;
            } else if (id == Constant.FirePermission.FIRE_NOTICE) {
                return R.mipmap.aty_fire_info_notice_white;
            } else if (id == Constant.FirePermission.FIRE_WORK) {
                return R.mipmap.aty_fire_info_work_white;
            } else if (id == Constant.FirePermission.FIRE_TRAIN) {
                return R.mipmap.aty_fire_info_train_white;
            } else if (id == Constant.FirePermission.FIRE_AUDIT_SEARCH) {
                return R.mipmap.aty_fire_info_audit_search;
            } else if (id == Constant.FirePermission.FIRE_MANAGER) {
                return R.mipmap.aty_fire_info_manager_white;
            } else if (id == Constant.FirePermission.FIRE_ME_ARTICE) {
                return R.mipmap.aty_fire_info_article_white;
            }
            return R.mipmap.aty_fire_info_fire_control_news_white;
        }
    }

}
