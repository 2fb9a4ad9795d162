/*
 * Provides a shared tag editor shown as a header above a list: server tags come in through
 * addTags, names the user types become local tags, and removed server tags are remembered so a
 * subclass can send both kinds of change in syncTags. Three lists hold the state: mMergeTags for
 * server tags still present, mDeleteTags for server tags removed in this session, and mLocalTags
 * for new tags with negative ids. The confirm menu calls syncTags only when something was removed
 * or added. mTagCallback closes the screen once that sync succeeds, after asking the subclass to
 * copy the result into its model.
 */
package com.ixnomex.baseifire.view.aty.trade;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.commom.TagLayout;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.TagModel;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class TagAbsGroupManagerAty<T extends BaseModel> extends ListSingleAbsAty<T> {
    //设置标签
    private TagLayout mMyTagLayout;
    protected TextView mTvMyTagInfo;

    protected EditText mEdtAdd;
    protected TextView mBtnAdd;
    //标签
    protected TagLayout mTagLayout;
    /**
     * Server tags with positive ids that are still shown. deleteTag moves an entry from here to
     * mDeleteTags, and addStringTag moves it back when the same name is typed again.
     */
    protected List<TagModel> mMergeTags = new ArrayList<>();
    protected List<TagModel> mDeleteTags = new ArrayList<>();

    /**
     * Tags typed in this session, each with a negative id from natvieId, so they never collide
     * with server ids and deleteTag can tell them apart.
     */
    protected List<TagModel> mLocalTags = new ArrayList<>();
    /**
     * Counter for local ids. addStringTag decrements it before use, so the first new tag gets -2
     * and the next -3.
     */
    private int natvieId = -1;
    /**
     * Read once when the activity object is constructed, so a permission change while the screen
     * is open is not seen.
     */
    private boolean isUnlimitPermission = SessionProxy.hasOperatePermission(PermissionV2.TAG_MODIFY_UNLIMIT);
    /**
     * Success handler for the subclass's sync request. The detail listener hears of an added item
     * only when it is set and onSyncTags2LocalModel reports that the input model changed. The
     * server message is shown and the screen closes in either case.
     */
    protected OnGetDataListener<Long> mTagCallback = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String str, Long data) {
            if (mOnDtlDataChangeListener != null && onSyncTags2LocalModel(mInputTModel))
                mOnDtlDataChangeListener.onDataAdd(null);
            ToastUtil.showToast(TagAbsGroupManagerAty.this, str);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent and then added to mHeaderLayout, so the tag editor sits above
        // the list provided by the base class.
        View headerView = View.inflate(this, R.layout.aty_tag_group_manager, null);

        mTvMyTagInfo = (TextView)headerView.findViewById(R.id.tv_tag_mytag);
        mMyTagLayout = (TagLayout)headerView.findViewById(R.id.taglayout_tag_mine);
        mEdtAdd = (EditText) headerView.findViewById(R.id.edt_tag_input);
        mBtnAdd = (TextView) headerView.findViewById(R.id.btn_tag_add);
        mTagLayout = (TagLayout) headerView.findViewById(R.id.taglayout_tag);
        mBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is cleared and the keyboard hidden only when the tag was accepted, so
                // a rejected or duplicate entry stays editable.
                if (addStringTag(mEdtAdd.getText().toString())) {
                    mEdtAdd.setText(null);
                    CommUtil.hideKeyboard(mEdtAdd);
                }
            }
        });
        mHeaderLayout.addView(headerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mHeaderLayout.setVisibility(View.VISIBLE);

        // Without unlimited permission, a typed tag must contain one of the user's own tag names,
        // and the hint says so.
        if (!isUnlimitPermission) {
            mEdtAdd.setHint(R.string.trade_tag_limit);
        }

        setMyTags(getMyTags());
    }

    /**
     * Shows the user's own tags as chips without a delete listener; tapping one inserts its name
     * into the input. Entries whose id is not positive are logged and skipped.
     */
    protected void setMyTags(List<TagModel> myTags){
        if (!CommUtil.isEmptyList(myTags)) {
            for (TagModel model : myTags) {
                if (model.getTagId() > 0) {
                    TagViewHolder holder = TagViewHolder.generateTagView(this, false, mTagClickListener, null);
                    holder.textView.setText(model.getTagName());
                    holder.tagId = (int)model.getTagId();
                    mMyTagLayout.addView(holder.layout,
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    LogUtil.loge("set my tag, but using err id[" + model.getTagId() + "]" + model.getTagName());
                }
            }
        }
    }

    /**
     * Removes duplicate ids in place, keeping the first occurrence and the original order, so ids
     * [5, 7, 5] become [5, 7]. Returns true for any non-empty list, even when nothing was removed,
     * and false when CommUtil.isEmptyList reports it empty.
     */
    protected boolean mergeAllTag(List<TagModel> allList){
        if (!CommUtil.isEmptyList(allList)) {
            LogUtil.logd("mergeAllTag allList size " + allList.size());
            List<TagModel> repeateTags = new ArrayList<>();
            for (TagModel model : allList) {
                int i = 0;
                for (; i < repeateTags.size(); i++) {
                    TagModel repeateTag = repeateTags.get(i);
                    if (model.getTagId() == repeateTag.getTagId())
                        break;
                }
                // i reaches repeateTags.size() only when no kept tag had the same id.
                if (i >= repeateTags.size()) {
                    repeateTags.add(model);
                }
            }
            allList.clear();
            allList.addAll(repeateTags);
            return true;
        }
        return false;
    }

    @Override
    protected List<Menu> onGetMenus() {
        List<Menu> list = new ArrayList<>();
        Menu menu = new Menu();
        menu.menuId = 1;
        menu.title = getString(R.string.menu_select_cancle);
        list.add(menu);

        menu = new Menu();
        menu.menuId = 2;
        menu.title = getString(R.string.menu_select_sure);
        list.add(menu);
        return list;
    }

    @Override
    protected boolean isEmpty() {
        return false;
    }


    @Override
    protected void onSearchBtnClick(View v) {}

    @Override
    protected void onListViewPrepare(ListViewExt listView) {}

    @Override
    protected void onMenuClick(Menu menu) {
        switch (menu.menuId) {
            case 1:
                finish();
                break;
            case 2:
                // Nothing is sent when no server tag was removed and no new tag was added. A
                // server tag that was removed and then retyped is back in mMergeTags, so it does
                // not count as a change.
                if (CommUtil.isEmptyList(mDeleteTags) && CommUtil.isEmptyList(mLocalTags))
                    ToastUtil.showToast(this, R.string.err_tag_no_changed);
                else
                    syncTags();
                break;
        }
    }

    protected abstract void syncTags();

    public List<TagModel> getLocalTags(){
        return mLocalTags;
    }

    //region 标签
    private OnClickListener mTagDeleteClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            deleteTag(v);
        }
    };
    private OnClickListener mTagClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            TagViewHolder holder = (TagViewHolder)v.getTag();
            if (holder != null) {
                // Inserts the tapped name at the cursor instead of replacing the text, so it can
                // be extended into a longer name.
                int start = mEdtAdd.getSelectionStart();
                mEdtAdd.getText().insert(start, holder.textView.getText());
            }
        }
    };

    /**
     * Looks up the chip's id first in mMergeTags, where a match is also recorded in mDeleteTags
     * for the sync, then in mLocalTags, where a match is simply dropped. Returns false when the
     * view has no holder or no list holds that id.
     */
    protected boolean deleteTag(View view) {
        TagViewHolder holder = (TagViewHolder)view.getTag();
        if (holder != null) {
            Iterator<TagModel> iterator = mMergeTags.iterator();
            while(iterator.hasNext()) {
                TagModel model = iterator.next();
                if (model.getTagId() == holder.tagId) {
                    iterator.remove();
                    mTagLayout.removeView(holder.layout);
                    mDeleteTags.add(model);
                    return true;
                }
            }

            Iterator<TagModel> iter = mLocalTags.iterator();
            while(iter.hasNext()) {
                TagModel model = iter.next();
                if (model.getTagId() == holder.tagId) {
                    iter.remove();
                    mTagLayout.removeView(holder.layout);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Empty names are refused without a message. With unlimited permission any name passes.
     * Otherwise the name must contain one of the user's tag names as a substring, so an own tag
     * "VIP" allows "VIP North". If the user has no own tags the result is false and no toast
     * appears, even when isShowErr is true.
     */
    protected boolean hasPermission4Tag(String tagName, boolean isShowErr) {
        if (!TextUtils.isEmpty(tagName)) {
            if (isUnlimitPermission) {
                return true;
            }
            List<TagModel> myTags = getMyTags();
            if (!CommUtil.isEmptyList(myTags)) {
                for (TagModel model : myTags) {
                    if (tagName.contains(model.getTagName())) {
                        return true;
                    }
                }
                if (isShowErr)
                    ToastUtil.showToast(this, R.string.trade_tag_limit_tip);
                return false;
            }
        }
        return false;
    }

    /**
     * Appends server tags as deletable chips and records them in mMergeTags; each name's quiet
     * permission result is passed to the chip builder. Ids that are not positive are logged and
     * skipped, because local tags must come through addStringTag.
     */
    protected void addTags(List<TagModel> tags) {
        if (!CommUtil.isEmptyList(tags)) {
            for (TagModel model : tags) {
                if (model.getTagId() > 0) {
                    TagViewHolder holder = TagViewHolder.generateTagView(this,
                            hasPermission4Tag(model.getTagName(), false), mTagClickListener, mTagDeleteClickListener);
                    holder.textView.setText(model.getTagName());
                    holder.tagId = (int)model.getTagId();
                    mTagLayout.addView(holder.layout,
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mMergeTags.add(model);
                } else {
                    LogUtil.loge("if u want add a local tag, please use addStringTag for id[" + model.getTagId() + "]" + model.getTagName());
                }
            }
        }
    }

    /**
     * Accepts a typed name only if it passes hasPermission4Tag and matches no name in mMergeTags
     * or mLocalTags, using an exact, case-sensitive compare. A name found in mDeleteTags is
     * restored with its server id instead of being created anew, so the removal is undone rather
     * than becoming a delete plus an add. The chip is inserted at position 0, ahead of the
     * existing chips.
     */
    protected boolean addStringTag(String str) {
        if (hasPermission4Tag(str, true)) {
            boolean isRepeat = false;
            for (TagModel item : mMergeTags) {
                if (str.equals(item.getTagName())) {
                    isRepeat = true;
                    break;
                }
            }
            if (!isRepeat) {
                for (TagModel item : mLocalTags) {
                    if (str.equals(item.getTagName())) {
                        isRepeat = true;
                        break;
                    }
                }
            }
            if (!isRepeat) {
                boolean isFind = false;
                TagModel model = null;
                Iterator<TagModel> iterator = mDeleteTags.iterator();
                while (iterator.hasNext()) {
                    model = iterator.next();
                    if (str.equals(model.getTagName())) {
                        iterator.remove();
                        isFind = true;
                        break;
                    }
                }
                if (!isFind) {
                    natvieId--;
                    model = new TagModel();
                    model.setTagId(natvieId);
                    model.setTagName(str);
                    mLocalTags.add(model);
                } else {
                    mMergeTags.add(model);
                }
                TagViewHolder holder = TagViewHolder.generateTagView(this, true, mTagClickListener, mTagDeleteClickListener);
                holder.textView.setText(str);
                holder.tagId = (int)model.getTagId();
                mTagLayout.addView(holder.layout, 0);
                return true;
            } else
                ToastUtil.showToast(this, R.string.err_tag_duplicate);
        }
        return false;
    }

    /**
     * mDeleteTags is left as it is, so removals recorded earlier still make the confirm menu call
     * syncTags.
     */
    protected void cleanTags() {
        mLocalTags.clear();
        mMergeTags.clear();
        mTagLayout.removeAllViews();
    }
    //endregion 标签

    @Override
    protected int customTheme() {
        return R.style.AppTheme_keyboard_overlay;
    }

    protected abstract boolean onSyncTags2LocalModel(T model);

    protected abstract List<TagModel> getMyTags();
}
