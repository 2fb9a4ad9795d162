/*
 * Backs the login screen's account auto-complete with cached users, filtering them by what has
 * been typed. A full list (allUsers) is kept apart from the displayed list that the base adapter
 * holds. The Filter copies the full list under a lock, matches accounts by case-insensitive
 * substring and rebuilds the displayed list from the result. Deleting through the row's clear
 * button removes the user from the local account store first, and only on success from both lists.
 */
package com.ixnomex.module.login;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.db.UserAccountHelper;
import com.ixnomex.baseifire.view.DialogHelper;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.presenter.model.User;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteUserAdapter extends ListAbsViewHolderAdapter<User> implements Filterable {
    private Filter mFilter;

    /**
     * Full, unfiltered list that the filter reads; the displayed list is rebuilt from filtered
     * copies of it.
     */
    private List<User> allUsers;

    /**
     * Keeps the given list by reference as the filter source and also appends its users to the
     * displayed list.
     */
    public void setAllUsers(List<User> users){
        this.allUsers = users;
        mListData.addAll(allUsers);
    }
    public List<User> getAllUsers(){
        return allUsers;
    }

    public AutoCompleteUserAdapter(Context ctx, OnLoadDataListener load) {
        super(ctx, load);
    }

    @Override
    public void addData(List<User> data) {
        super.addData(data);
    }

    /**
     * Deletes the account from the local store first; only when that succeeds is the user taken
     * out of allUsers, under the same lock the filter uses for its snapshot, and out of the
     * displayed list. A failed delete changes nothing and returns false.
     */
    @Override
    public boolean remove(User user) {
        if(UserAccountHelper.getInstance().deleteUser(user.getUserAccount())){
            LogUtil.loge("delete cache user success " + user.getUserAccount());
            synchronized (this) {
                allUsers.remove(user);
            }
            return super.remove(user);
        }
        return false;
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_user_cache, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new UserViewHolder();
    }

    /**
     * Rows count as the same item when the two users are equal by equals().
     */
    @Override
    protected boolean isSameId(User user1, User user2) {
        return user1.equals(user2);
    }


    /**
     * Created once on first request and reused for every later lookup.
     */
    @Override
    public Filter getFilter() {
        if(mFilter == null){
            mFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new Filter.FilterResults();
                    List<User> snapshot;
                    synchronized (AutoCompleteUserAdapter.this) {
                        snapshot = new ArrayList<>(allUsers);
                    }
                    if(!TextUtils.isEmpty(constraint)) {
                        List<User> matchedUsers = new ArrayList<>();
                        for (User user : snapshot) {
                            // Case-insensitive substring match on the account: typing "AB" matches
                            // "xab1" but not "a_b".
                            if (user.getUserAccount().toLowerCase().contains(constraint.toString().toLowerCase())) {
                                matchedUsers.add(user);
                            }
                        }
                        results.values = matchedUsers;
                        results.count = matchedUsers.size();
                    }else {
                        results.values = snapshot;
                        results.count = snapshot.size();
                    }
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    clean(false);
                    addData((List<User>) results.values);
                }
            };
        }
        return mFilter;
    }

    /**
     * Row holder showing a user's account, with a clear button that asks before deleting that
     * user.
     */
    private class UserViewHolder extends AbsViewHolder{

        TextView user;
        ImageView clearBtn;

        @Override
        protected void initView(View view) {
            user = view.findViewById(R.id.tv_login_user_cache);
            clearBtn = view.findViewById(R.id.btn_login_user_clear);
            clearBtn.setOnClickListener(this);
        }

        @Override
        protected void update(User data) {
            user.setText(data.getUserAccount());
        }

        /**
         * The clear button opens a confirmation dialog built from the account name, and the outer
         * remove is called only when it is confirmed.
         */
        @Override
        public void onClick(View v) {
            if(v.equals(clearBtn)) {
                LogUtil.logd("UserViewHolder onClick clearBtn" + mData.getUserAccount());
                String tip = String.format(mContext.getString(R.string.plan_delete_inspect_agency), mData.getUserAccount());
                DialogHelper.showDialog(mContext, tip, null, new DialogHelper.DialogSuccessListener() {
                    @Override
                    public void onDialogConfirm() {
                        remove(mData);
                    }
                });

            }
        }
    }
}
