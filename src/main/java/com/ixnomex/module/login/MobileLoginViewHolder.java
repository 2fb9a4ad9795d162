/*
 * Holds the login screen's shared views and walks them through numbered steps. next() and back()
 * change the step, and step() hides every view, shows those of the new step, then calls the
 * matching OnStepChangeListener hook. Login goes 1, 2, 3 and registration 1, 5, 6. The listener
 * must be set before the first next(), since each shown step calls it.
 */
package com.ixnomex.module.login;

import android.view.View;

import com.ixnomex.baseifire.view.BaseActivity;

class MobileLoginViewHolder extends LoginViewHolder {

    /**
     * 初始状态，回到此步时关闭界面
     */
    public static final int STEP_NONE = 0;

    /**
     * 手机号输入界面
     */
    public static final int STEP_INPUT_PHONE = 1;

    /**
     * 验证码界面
     */
    public static final int STEP_WAIT_CODE = 2;

    /**
     * 用户选择界面(已注册用户)
     */
    public static final int STEP_SELECT_ACCOUNT = 3;

    /**
     * 返回到输入手机
     */
    public static final int STEP_REGISTER_BACK = 4;

    /**
     * 注册验证码界面
     */
    public static final int STEP_REGISTER_WAIT_CODE = 5;

    /**
     * 设置密码界面
     */
    public static final int STEP_REGISTER_SET_PASSWORD = 6;

    /**
     * Hooks called after a step's views are shown, letting the activity bind that step's actions.
     */
    public interface OnStepChangeListener {
        void onInputMobile();

        void onWaitCode();

        void onSelectAccount();

        void onRegisterWaitCode();

        void onRegisterSetPassword();
    }

    private OnStepChangeListener listener;
    /**
     * Current step; stays STEP_NONE until the first next().
     */
    private int step = STEP_NONE;

    public MobileLoginViewHolder(BaseActivity activity) {
        super(activity);
    }

    public void setListener(OnStepChangeListener listener) {
        this.listener = listener;
    }

    public int getStep() {
        return step;
    }

    public void next() {
        next(false);
    }

    /**
     * Registration jumps straight to STEP_REGISTER_WAIT_CODE; otherwise the step increments, so
     * STEP_INPUT_PHONE becomes STEP_WAIT_CODE and then STEP_SELECT_ACCOUNT.
     */
    public void next(boolean isRegister) {
        if (isRegister) {
            step = STEP_REGISTER_WAIT_CODE;
        } else {
            step++;
        }

        step(step);
    }

    /**
     * Decrements one step: from STEP_REGISTER_WAIT_CODE this lands on STEP_REGISTER_BACK, which
     * redirects to phone input, and from STEP_INPUT_PHONE it reaches STEP_NONE, which closes the
     * activity.
     */
    public void back() {
        step(--step);
    }

    private void step(int step) {
        // The previous step's views are hidden first, so each case only shows what it needs.
        hideAllView();

        switch (step) {
            case STEP_NONE: {
                activity.finish();
            }
            break;
            case STEP_INPUT_PHONE: {
                activity.setTitle("");

                title.setVisibility(View.VISIBLE);
                title.setText("验证码登录");

                subTitle.setVisibility(View.VISIBLE);
                subTitle.setText("未注册手机号验证后即可登录");

                mobilePhoneHolder.setVisibility(View.VISIBLE);
                mobilePhone.setText("");
                mobilePhone.setHint("请输入手机号");

                button.setVisibility(View.VISIBLE);
                button.setEnabled(false);
                button.setText("发送验证码");

                agreementHolder.setVisibility(View.VISIBLE);

                listener.onInputMobile();
            }
            break;
            case STEP_SELECT_ACCOUNT: {
                activity.setTitle("选择账号");

                title.setVisibility(View.VISIBLE);
                title.setText("已绑定账号");

                subTitle.setVisibility(View.VISIBLE);
                subTitle.setText("当前手机号码绑定多个账号，请选择");

                recyclerView.setVisibility(View.VISIBLE);

                button.setVisibility(View.VISIBLE);
                button.setEnabled(true);
                button.setText("确认账号");

                listener.onSelectAccount();
            }
            break;
            case STEP_WAIT_CODE: {
                activity.setTitle("验证码登录");

                mobileCodeSentHolder.setVisibility(View.VISIBLE);
                mobileCodeHolder.setVisibility(View.VISIBLE);
                mobileCode.setText("");

                button.setVisibility(View.VISIBLE);
                button.setEnabled(false);
                button.setText("确认登录");

                listener.onWaitCode();
            }
            break;
            case STEP_REGISTER_BACK: {
                // Assigns the field through the outer reference because the parameter shadows it,
                // then re-enters with STEP_INPUT_PHONE.
                MobileLoginViewHolder.this.step = STEP_INPUT_PHONE;
                step(MobileLoginViewHolder.this.step);
            }
            break;
            case STEP_REGISTER_WAIT_CODE: {
                activity.setTitle("用户注册");

                mobileCodeSentHolder.setVisibility(View.VISIBLE);
                mobileCodeHolder.setVisibility(View.VISIBLE);
                mobileCode.setText("");
                mobileCode.requestFocus();

                button.setVisibility(View.VISIBLE);
                button.setEnabled(false);
                button.setText("下一步");

                listener.onRegisterWaitCode();
            }
            break;
            case STEP_REGISTER_SET_PASSWORD: {
                activity.setTitle("");

                title.setVisibility(View.VISIBLE);
                title.setText("用户注册");

                subTitle.setVisibility(View.VISIBLE);
                subTitle.setText("账号名默认手机号码，可修改");

                marginView.setVisibility(View.VISIBLE);

                accountHolder.setVisibility(View.VISIBLE);
                // Cleared before the hook runs, so the hook can refill it.
                account.setText("");

                passwordHolder.setVisibility(View.VISIBLE);
                password.setText("");

                passwordCheckHolder.setVisibility(View.VISIBLE);
                passwordCheck.setText("");

                button.setVisibility(View.VISIBLE);
                button.setEnabled(true);
                button.setText("确认");

                agreementHolder.setVisibility(View.VISIBLE);

                listener.onRegisterSetPassword();
            }
            break;
            // Unknown steps leave every view hidden and call no hook.
            default:
                break;
        }
    }
}
