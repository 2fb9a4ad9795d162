/*
 * Drives a forgot-password flow in four screens on a view holder. The step field counts from
 * STEP_NONE (0) up to STEP_RESET_PASSWORD (4). Each numbered step hides every view through
 * hideAllView(), then shows and fills only the views that step uses, and then notifies the
 * listener. The listener must be set before next() or back() reaches steps 1 to 4, because those
 * cases call it without a null check. Calling back() from step 1 returns to STEP_NONE, which
 * closes the activity.
 */
package com.ixnomex.module.login;

import android.view.View;

import com.ixnomex.baseifire.view.BaseActivity;

    class ForgetPasswordViewHolder extends LoginViewHolder {
        public static final int  STEP_NONE 					= 0;
        public static final int  STEP_INPUT_PHONE 	= 1;
        public static final int  STEP_WAIT_CODE 		= 2;
        public static final int  STEP_SELECT_ACCOUNT= 3;
        public static final int  STEP_RESET_PASSWORD= 4;

        /**
         * Current step. next() and back() change it before step(int) reads it, so the field and
         * the screen stay in step.
         */
        private int step = STEP_NONE;

        private OnStepChangeListener listener;
        public void setListener(OnStepChangeListener listener) {this.listener = listener;}

        public ForgetPasswordViewHolder(BaseActivity activity) {super(activity);}

        /**
         * Pre-increment stores the new value before the call. For example, from STEP_NONE (0) this
         * shows the phone-input step (1).
         */
        public void next() {step(++step);}

        /**
         * From STEP_INPUT_PHONE (1) this goes to STEP_NONE (0), which finishes the hosting
         * activity instead of drawing a screen.
         */
        public void back() {step(--step);}

        public interface OnStepChangeListener {
            void onInputMobile();
            void onWaitCode();
            void onSelectAccount();
            void onResetPassword();
        }

        @SuppressWarnings("all")
        private void step(int step) {
            // Runs before the switch so views from the previous step do not stay visible.
            hideAllView();
            switch (step) {
                case STEP_NONE:
                    activity.finish();
                    break;

                case STEP_INPUT_PHONE:
                    activity.setTitle("找回登录密码");

                    title.setVisibility(View.VISIBLE);
                    title.setText("请填写您的手机号码");

                    mobilePhoneHolder.setVisibility(View.VISIBLE);
                    mobilePhone.setText("");
                    mobilePhone.setHint("请输入手机号");
                    clearMobilePhone.setVisibility(View.GONE);

                    button.setVisibility(View.VISIBLE);
                    // Starts disabled because the phone field was just cleared. Nothing in this
                    // class enables the button again.
                    button.setEnabled(false);
                    button.setText("发送验证码");

                    listener.onInputMobile();
                    break;
                case STEP_WAIT_CODE:
                    activity.setTitle("找回登录密码");

                    mobileCodeSentHolder.setVisibility(View.VISIBLE);

                    mobileCodeHolder.setVisibility(View.VISIBLE);
                    mobileCode.setText("");
                    // Focus goes to the code field so the user can type the received code at once.
                    mobileCode.requestFocus();

                    button.setVisibility(View.VISIBLE);
                    button.setEnabled(false);
                    button.setText("下一步");

                    listener.onWaitCode();
                    break;
                case STEP_SELECT_ACCOUNT:
                    activity.setTitle("选择账号");

                    title.setVisibility(View.VISIBLE);
                    title.setText("已绑定账号");

                    subTitle.setVisibility(View.VISIBLE);
                    subTitle.setText("当前手机号码绑定多个账号，请选择");

                    recyclerView.setVisibility(View.VISIBLE);

                    button.setVisibility(View.VISIBLE);
                    // Starts enabled, unlike the input steps, because the list step has no text to
                    // check first.
                    button.setEnabled(true);
                    button.setText("确认账号");

                    listener.onSelectAccount();
                    break;
                case STEP_RESET_PASSWORD:
                    activity.setTitle("找回登录密码");
                    title.setVisibility(View.VISIBLE);
                    title.setText("重新设置密码");

                    marginView.setVisibility(View.VISIBLE);

                    passwordHolder.setVisibility(View.VISIBLE);
                    password.setText("");
                    password.setHint("请设置您的密码");

                    passwordCheckHolder.setVisibility(View.VISIBLE);
                    passwordCheck.setText("");
                    passwordCheck.setHint("再次确认密码");

                    button.setVisibility(View.VISIBLE);
                    button.setEnabled(true);
                    button.setText("确认修改");
                    listener.onResetPassword();
                    break;
            }
        }
    }
