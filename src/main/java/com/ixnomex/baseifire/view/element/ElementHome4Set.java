/*
 * Builds the home settings page: a header showing the logged-in user's name, account and a
 * one-letter avatar, above an embedded ElementSet that fills the rest of the layout. The
 * constructor reads the login user through DtlUserPresenter and stores it in a static field that
 * getLoginUser exposes to other code. pause is forwarded to the embedded ElementSet.
 */
package com.ixnomex.baseifire.view.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.DtlUserPresenter;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.presenter.model.User;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.ResourceUtil;

/**
 * 首页-设置界面
 *
 */

public class ElementHome4Set extends  ElementBase {

    protected OnGetDataListener<User> downloadListener =  new OnGetDataListener<User>() {
        @Override
        public void onSuccess(String tag, User user) {
        }
    };

    protected OnGetDataListener<Long> uploadListener =  new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String tag, Long aLong) {

        }
    };

    /**
     * Field initializers run after ElementBase's constructor returns, so mElement is already
     * inflated when these lookups run.
     */
    private ImageView   mUserIcon    =   (ImageView) mElement.findViewById(R.id.icon);
    private TextView mUserName =   (TextView) mElement.findViewById(R.id.tv_user_name);
    private TextView mUserAccount = (TextView) mElement.findViewById(R.id.tv_user_account);

    private LinearLayout mLayout = (LinearLayout)mElement.findViewById(R.id.ly_view);

    private ElementSet mElementSet;
    /**
     * Static, so the user read by the most recent instance is shared by all callers of
     * getLoginUser; it is null if the presenter returned no user.
     */
    private static User mUser;

    private DtlUserPresenter mLoginUserPresenter;

    public static User getLoginUser() {
        return mUser;
    }

    public ElementHome4Set(Context context, OnLoadDataListener listener) {
        super(context, R.layout.aty_main_set, listener);

        mLoginUserPresenter = new DtlUserPresenter(mContext, mOnLoadDataListener, downloadListener,uploadListener);
        mUser = mLoginUserPresenter.getLoginUser();

        // With no user, the header texts and icon keep their layout defaults.
        if(mUser != null){
            mUserName.setText(mContext.getString(R.string.name)+" : "+mUser.getName());
            mUserAccount.setText(mContext.getString(R.string.account)+" : "+mUser.getUserAccount());
            mUserIcon.setImageDrawable(getDefaultIcon(mUser.getName()));

        }

        if(mElementSet == null){
            mElementSet = new ElementSet(mContext, mOnLoadDataListener);
        }

        // Clears any children already in the container, so only the ElementSet view fills it.
        mLayout.removeAllViews();
        mLayout.addView(mElementSet.getView(), FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Inflates a small layout, writes the first character of the name into it (or "无" when the
     * name is null or empty), and renders it into a bitmap used as the avatar.
     */
    private Drawable getDefaultIcon(String name){
        View icon = LayoutInflater.from(mContext).inflate(R.layout.item_home_default_icon, null);
        TextView textView = (TextView) icon.findViewById(R.id.text);

        if (TextUtils.isEmpty(name)) {
            textView.setText("无");
        } else {
            textView.setText(name.substring(0, 1));
        }

        Bitmap bm = ResourceUtil.getViewBitmap(icon, 1, 1);
        return new BitmapDrawable(mContext.getResources(), bm);
    }


    @Override
    public void pause() {
        // The embedded ElementSet is created in the constructor, so it exists here.
        mElementSet.pause();
    }

    @Override
    public IPresenter getPresenter() {
        return null;
    }
}
