/*
 * Provides a shared tag editor for a detail screen: server tags come in through addTags, names the
 * user types become local tags with negative ids, and deleting a chip simply drops it from its
 * list. mRemoteTags and mLocalTags together hold the current selection, which getAllTags combines
 * for a subclass to send. Unlike TagAbsGroupManagerAty, removed tags are not kept, so only the
 * final set is available, not a list of changes. mTagCallback closes the screen after a successful
 * sync and passes the updated input model to the detail listener when the subclass reports a
 * change.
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
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.commom.TagLayout;
import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.TagModel;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class TagAbsManagerAty<T extends BaseModel> extends DtlAbsTransferAty<T> {

    protected TextView mTvMainInfo;
    protected TextView mTvHelpInfo;
    protected TextView mTvTagInfo;
    private TagLayout mMyTagLayout;
    protected TextView mTvMyTagInfo;
    protected EditText mEdtAdd;
    protected TextView mBtnAdd;
    private TagLayout mTagLayout;
    /**
     * Server tags still selected. They have positive ids only, because addTags skips the rest.
     */
    protected List<TagModel> mRemoteTags = new ArrayList<>();
    /**
     * Tags typed in this session, with ids -1, -2 and so on taken from natvieId.
     */
    protected List<TagModel> mLocalTags = new ArrayList<>();
    /**
     * Next local id. addStringTag uses it first and decrements it afterwards, so the first typed
     * tag gets -1 and the second -2.
     */
    private int natvieId = -1;
    /**
     * Read once when the activity object is constructed.
     */
    private boolean isUnlimitPermission = SessionProxy.hasOperatePermission(PermissionV2.TAG_MODIFY_UNLIMIT);
    /**
     * On success the detail listener receives the input model itself, and only when
     * onSyncTags2LocalModel says it changed. The message is shown and the screen finishes either
     * way.
     */
    protected OnGetDataListener<Long> mTagCallback = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String str, Long data) {
            if (mDtlDataChangeListener != null && onSyncTags2LocalModel(mInputTModel))
                mDtlDataChangeListener.onDataChanged(mInputTModel);
            ToastUtil.showToast(TagAbsManagerAty.this, str);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The whole content view is the tag layout, so every view below is looked up on the
        // activity itself.
        setContentView(R.layout.aty_tag_manager);

        mTvMyTagInfo = (TextView)findViewById(R.id.tv_tag_mytag);
        mMyTagLayout = (TagLayout)findViewById(R.id.taglayout_tag_mine);
        mTvTagInfo = (TextView)findViewById(R.id.tv_tag_info);
        mTvMainInfo = (TextView)findViewById(R.id.tv_tag_agency_info);
        mTvHelpInfo = (TextView)findViewById(R.id.tv_tag_agency_adress);
        mEdtAdd = (EditText) findViewById(R.id.edt_tag_input);
        mBtnAdd = (TextView) findViewById(R.id.btn_tag_add);
        mTagLayout = (TagLayout) findViewById(R.id.taglayout_tag);
        mBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the input and hides the keyboard only after a successful add, so rejected
                // text stays for correction.
                if (addStringTag(mEdtAdd.getText().toString())) {
                    mEdtAdd.setText(null);
                    CommUtil.hideKeyboard(mEdtAdd);
                }
            }
        });
        if (!isUnlimitPermission) {
            mEdtAdd.setHint(R.string.trade_tag_limit);
        }
        setMyTags(getMyTags());
    }

    public List<TagModel> getLocalTags(){
        return mLocalTags;
    }

    public List<TagModel> getRemoteTags(){
        return mRemoteTags;
    }

    /**
     * Returns a new list with local tags first and remote tags after, so callers can change it
     * without touching the activity's lists.
     */
    public List<TagModel> getAllTags(){
        List<TagModel> allTags = new ArrayList<>();
        allTags.addAll(mLocalTags);
        allTags.addAll(mRemoteTags);
        return allTags;
    }

    @Override
    protected void onSearchBtnClick(View view) {}

    protected void setMainInfo(String info){
        mTvMainInfo.setText(info);
    }

    protected void setHelpInfo(String info){
        mTvHelpInfo.setText(info);
    }

    protected void setTagInfo(String info){
        mTvTagInfo.setText(info);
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
                int start = mEdtAdd.getSelectionStart();
                mEdtAdd.getText().insert(start, holder.textView.getText());
            }
        }
    };

    /**
     * Tries mRemoteTags before mLocalTags. A removed server tag is not remembered, so typing its
     * name again later creates a new local tag with a negative id instead of restoring the server
     * one.
     */
    protected boolean deleteTag(View view) {
        TagViewHolder holder = (TagViewHolder)view.getTag();
        if (holder != null) {
            Iterator<TagModel> iterator = mRemoteTags.iterator();
            while(iterator.hasNext()) {
                TagModel model = iterator.next();
                if (model.getTagId() == holder.tagId) {
                    iterator.remove();
                    mTagLayout.removeView(holder.layout);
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
     * Empty names fail without a message, and unlimited permission lets any name pass. Otherwise
     * the name must contain one of the user's own tag names; if the user has none, it fails
     * without a toast.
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
     * Adds the user's own tags as chips without delete buttons; tapping one copies its name into
     * the input. Entries whose id is not positive are logged and skipped.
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
     * Appends positive-id server tags as deletable chips and records them in mRemoteTags. Each
     * name's quiet permission result goes to the chip builder.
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
                    mRemoteTags.add(model);
                } else {
                    LogUtil.loge("if u want add a local tag, please use addStringTag for id[" + model.getTagId() + "]" + model.getTagName());
                }
            }
        }
    }

    /**
     * Rejects a name that fails hasPermission4Tag or is equal, case-sensitively, to any selected
     * tag. Otherwise it adds a local tag and puts its chip first in the layout. natvieId is
     * decremented only after a successful add, so rejected input uses up no id.
     */
    protected boolean addStringTag(String str) {
        if (hasPermission4Tag(str, true)) {
            boolean isRepeat = false;
            for (TagModel item : mLocalTags) {
                if (str.equals(item.getTagName())) {
                    isRepeat = true;
                    break;
                }
            }
            if (!isRepeat) {
                for (TagModel item : mRemoteTags) {
                    if (str.equals(item.getTagName())) {
                        isRepeat = true;
                        break;
                    }
                }
            }
            if (!isRepeat) {
                TagModel model = new TagModel();
                model.setTagId(natvieId);
                model.setTagName(str);
                mLocalTags.add(model);
                TagViewHolder holder = TagViewHolder.generateTagView(this, true, mTagClickListener, mTagDeleteClickListener);
                holder.textView.setText(str);
                holder.tagId = natvieId;
                mTagLayout.addView(holder.layout, 0);
                natvieId--;
                return true;
            } else
                ToastUtil.showToast(this, R.string.err_tag_duplicate);
        }
        return false;
    }

    /**
     * Empties both selections and removes every chip from the editable layout; the chips for the
     * user's own tags stay.
     */
    protected void cleanTags() {
        mLocalTags.clear();
        mRemoteTags.clear();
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
