/*
 * Looks up every view of a login screen from the given activity once, in the constructor, and
 * keeps them as fields so callers can show or hide the phone, account, password, code and
 * account-picker sections. The lookups must finish before setupEvent runs, because every listener
 * it installs reads these fields. Input listeners tie the text fields to the clear icons and the
 * main button. The two agreement links open an article screen. The nested adapter lists account
 * entries, tracks one selected row and can cap the list's height at a number of rows.
 */
package com.ixnomex.module.login;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixnomex.baseifire.view.ArticleAty;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.ResourceUtil;

import java.util.List;

/**
 * Holds only the activity and view references and keeps no other state, so which section is
 * visible depends on callers toggling these fields.
 */
class LoginViewHolder {
    /**
     * Serves both as the source of every view lookup and as the context for starting the agreement
     * screens.
     */
    protected BaseActivity activity;

    TextView title;
    TextView subTitle;

    RelativeLayout mobilePhoneHolder;
    EditText mobilePhone;
    ImageView clearMobilePhone;

    TextView unregisterHint;
    View marginView;

    RelativeLayout accountHolder;
    EditText account;
    ImageView clearAccount;
    LinearLayout passwordHolder;
    EditText password;
    LinearLayout passwordCheckHolder;
    EditText passwordCheck;

    RelativeLayout mobileCodeSentHolder;
    TextView mobileCodeSent;
    RelativeLayout mobileCodeHolder;
    EditText mobileCode;
    TextView mobileCodeCount;

    RecyclerView recyclerView;
    Button button;

    LinearLayout agreementHolder;
    CheckBox agreementCheckbox;
    TextView userProtocol;
    TextView userPrivacy;


    /**
     * Must be built after the activity's content view is set, or each findViewById returns null
     * and setupEvent fails on the first listener.
     */
    public LoginViewHolder(BaseActivity activity) {
        this.activity = activity;
        title = activity.findViewById(R.id.title);
        subTitle = activity.findViewById(com.ixnomex.baseifire.R.id.sub_title);

        mobilePhoneHolder = activity.findViewById(com.ixnomex.baseifire.R.id.mobile_phone_holder);
        mobilePhone = activity.findViewById(com.ixnomex.baseifire.R.id.mobile_phone);
        clearMobilePhone = activity.findViewById(com.ixnomex.baseifire.R.id.clear_mobile_phone);
        unregisterHint = activity.findViewById(com.ixnomex.baseifire.R.id.unregister_hint);
        marginView = activity.findViewById(com.ixnomex.baseifire.R.id.margin_view);

        accountHolder = activity.findViewById(com.ixnomex.baseifire.R.id.account_holder);
        account = activity.findViewById(com.ixnomex.baseifire.R.id.account);
        clearAccount = activity.findViewById(com.ixnomex.baseifire.R.id.clear_account);
        passwordHolder = activity.findViewById(com.ixnomex.baseifire.R.id.password_holder);
        password = activity.findViewById(com.ixnomex.baseifire.R.id.password);
        passwordCheckHolder = activity.findViewById(com.ixnomex.baseifire.R.id.password_check_holder);
        passwordCheck = activity.findViewById(com.ixnomex.baseifire.R.id.password_check);

        mobileCodeSentHolder = activity.findViewById(com.ixnomex.baseifire.R.id.mobile_code_sent_holder);
        mobileCodeSent = activity.findViewById(com.ixnomex.baseifire.R.id.mobile_code_sent);
        mobileCodeHolder = activity.findViewById(com.ixnomex.baseifire.R.id.mobile_code_holder);
        mobileCode = activity.findViewById(com.ixnomex.baseifire.R.id.mobile_code);
        mobileCodeCount = activity.findViewById(com.ixnomex.baseifire.R.id.mobile_code_count);

        recyclerView = activity.findViewById(com.ixnomex.baseifire.R.id.user_recycler);
        button = activity.findViewById(com.ixnomex.baseifire.R.id.button);

        agreementHolder = activity.findViewById(com.ixnomex.baseifire.R.id.agreement_holder);
        agreementCheckbox = activity.findViewById(com.ixnomex.baseifire.R.id.agreement_checkbox);
        userProtocol = activity.findViewById(com.ixnomex.baseifire.R.id.user_protocol);
        userPrivacy = activity.findViewById(com.ixnomex.baseifire.R.id.user_privacy);

        // Runs last because the listeners it attaches dereference the fields found above.
        setupEvent();
    }

    private void setupEvent() {
        clearMobilePhone.setOnClickListener(view -> mobilePhone.setText(""));
        // Emptying the field triggers the account watcher below, which then hides this icon.
        clearAccount.setOnClickListener(view -> account.setText(""));

        mobileCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The button is enabled only when the code is exactly six characters. Typing the
                // sixth enables it, and a seventh character or a deletion back to five disables it
                // again.
                int lengthLimit = 6;
                button.setEnabled(charSequence.toString().length() == lengthLimit);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text hides the clear icon with GONE, so it takes no space. Any character
                // shows it again.
                if(TextUtils.isEmpty(charSequence.toString())){
                    clearAccount.setVisibility(View.GONE);
                }else {
                    clearAccount.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        clickAgreementLink();
    }

    private void clickAgreementLink() {
        userProtocol.setOnClickListener(view -> {
            // The same page address goes in twice, as the intent data and as the notice-url extra,
            // so the article screen can read it either way. The bar title comes from a string
            // resource.
            String title = ResourceUtil.getString(com.ixnomex.baseifire.R.string.login_user_protocol);
            Intent intent = new Intent(activity, ArticleAty.class);
            intent.setData(Uri.parse("http://www.vendor.example/serviceAgreement.html"));
            intent.putExtra("KEY_BAR_TITLE", title);
            intent.putExtra("INTENT_KEY_NOTICE_URL", "http://www.vendor.example/serviceAgreement.html");
            activity.startActivity(intent);
        });

        userPrivacy.setOnClickListener(view -> {
            // Follows the same pattern as the protocol link, with the privacy title and page.
            String title = ResourceUtil.getString(com.ixnomex.baseifire.R.string.login_user_privacy);
            Intent intent = new Intent(activity, ArticleAty.class);
            intent.setData(Uri.parse("http://www.vendor.example/privacyPolicy.html"));
            intent.putExtra("KEY_BAR_TITLE", title);
            intent.putExtra("INTENT_KEY_NOTICE_URL", "http://www.vendor.example/privacyPolicy.html");
            activity.startActivity(intent);
        });
    }

    public void setupRecyclerView(UserInfoAdapter adapter){
        //使用 setHasFixedSize(true) 来提升效率
        recyclerView.setHasFixedSize(true);
        //创建管理器对象
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        //设置布局管理器
        recyclerView.setLayoutManager(linearLayoutManager);
        // Turns off the base adapter's load-more footer before the adapter is attached, so the
        // list never requests further pages.
        adapter.setEnableLoadMore(false);
        //设置适配器
        recyclerView.setAdapter(adapter);
    }

    /**
     * Hides the section containers and headings rather than each field inside them. Afterwards,
     * only views that a caller makes visible again will show.
     */
    protected void hideAllView(){
        title.setVisibility(View.GONE);
        subTitle.setVisibility(View.GONE);
        mobilePhoneHolder.setVisibility(View.GONE);
        unregisterHint.setVisibility(View.GONE);
        marginView.setVisibility(View.GONE);
        accountHolder.setVisibility(View.GONE);
        passwordHolder.setVisibility(View.GONE);
        passwordCheckHolder.setVisibility(View.GONE);
        mobileCodeSentHolder.setVisibility(View.GONE);
        mobileCodeHolder.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        button.setVisibility(View.GONE);
        agreementHolder.setVisibility(View.GONE);
    }

    /**
     * Shows each account's full name and an agency-role line joined with a hyphen, and highlights
     * at most one selected row.
     */
    public static class UserInfoAdapter extends BaseQuickAdapter<AccountUserInfo, BaseViewHolder> {
        /**
         * A value of -1 means no row is selected, since adapter positions start at 0.
         */
        private int selectPosition  = -1;

        public void setSelectPosition(int selectPosition) {
            this.selectPosition = selectPosition;
        }

        public int getSelectPosition() {
            return selectPosition;
        }

        public UserInfoAdapter(int layoutResId, @Nullable List<AccountUserInfo> data) {
            super(layoutResId, data);
            // Each click stores the position and redraws every row, so the previously selected row
            // reverts to gray while the new one turns blue.
            setOnItemClickListener((adapter, view, position) -> {
                selectPosition = position;
                notifyDataSetChanged();
            });
        }

        @Override
        protected void convert(BaseViewHolder helper, AccountUserInfo item) {
            helper.setText(com.ixnomex.baseifire.R.id.name, item.getFullName())
                .setText(com.ixnomex.baseifire.R.id.character, item.getAgencyName() + "-" + item.getRoleName());

            // Compares against the holder's adapter position. While selectPosition is -1, every
            // row takes the gray, unchecked branch.
            if(helper.getAdapterPosition() == selectPosition){
                helper.setBackgroundRes(com.ixnomex.baseifire.R.id.root, com.ixnomex.baseifire.R.drawable.bg_login_rect_blue);
                helper.setBackgroundRes(com.ixnomex.baseifire.R.id.check_icon, com.ixnomex.baseifire.R.drawable.bg_chk_checked_enable);
            }else {
                helper.setBackgroundRes(com.ixnomex.baseifire.R.id.root, com.ixnomex.baseifire.R.drawable.bg_login_rect_gray);
                helper.setBackgroundRes(com.ixnomex.baseifire.R.id.check_icon, com.ixnomex.baseifire.R.drawable.bg_chk_checked_disable);
            }

            // Only the first row shows the last-login marker, whichever row is selected.
            helper.setVisible(com.ixnomex.baseifire.R.id.last_login_holder, helper.getAdapterPosition() == 0);
        }

        /**
         * Once the list has numbLimit entries, its height is fixed at that many rows, so any
         * further rows scroll inside it.
         */
        public void  notifyWithLimitItemNumb(int numbLimit, int itemHightInDp,  RecyclerView recyclerView){
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            // A value of -1 equals MATCH_PARENT, so the list fills its parent's width.
            layoutParams.width = -1;
            // Fewer entries than the limit make the list wrap to its content, while equal or more
            // fix its height. For example, with numbLimit 3 and 60dp rows, two entries wrap. Three
            // or ten entries get three times dp2px(60), which is 360 pixels if dp2px yields 120.
            if(getData().size() < numbLimit){
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }else {
                layoutParams.height = DisplayUtil.dp2px(itemHightInDp) * numbLimit;
            }
            recyclerView.setLayoutParams(layoutParams);
            // Rebinds the rows after the new layout params are applied.
            notifyDataSetChanged();

        }
    }
}
