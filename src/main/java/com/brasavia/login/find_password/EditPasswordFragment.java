/*
 * Final step of the find-password flow: shows the account's avatar, real name and user name, takes
 * a new password twice and posts the reset to the server. newInstance packs the safe id, phone,
 * names and avatar path into the arguments. initViews reads the display fields from them, and
 * onClick reads the safe id and phone when finish is tapped. Typing in either field rechecks
 * whether finish is enabled; a tap validates, disables the inputs and starts a single request
 * whose end re-enables them. On success the hosting FindPasswordActivity receives the phone and
 * password as its result and closes.
 */
package com.brasavia.login.find_password;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brasavia.common.user.stuuser.StuUserHelper;
import com.brasavia.common.utils.NetworkUtils;
import com.brasavia.login.Colors;
import com.brasavia.login.DimenRes;
import com.brasavia.login.LayoutIds;
import com.brasavia.login.LoginDrawables;
import com.brasavia.login.LoginIds;
import com.brasavia.login.LoginStrings;
import com.brasavia.login.view.InputView;
import com.gyf.immersionbar.ImmersionBar;
import com.drabelia.mkbase.base.BaseFragment;
import com.drabelia.mkbase.ext.DimenExt;
import com.drabelia.mkbase.http.MkHttp;
import com.drabelia.mkbase.utils.KeyboardHelper;
import com.drabelia.mkbase.utils.LogUtils;
import com.drabelia.mkbase.utils.RxSchedulers;
import com.drabelia.mkbase.utils.SpanUtils;
import com.drabelia.mkbase.utils.ToastUtils;
import com.rxjava.rxlife.RxLife;

import api.UrlHelper;

import transform.RoundedCornersTransform;

import io.reactivex.disposables.Disposable;

import path.LoginWebPath;

/**
 * 修改密码
 */
public class EditPasswordFragment extends BaseFragment implements View.OnClickListener, InputView.TextChangeListener {
    private InputView passwordOneView;
    private InputView passwordTwoView;
    private TextView finishButton;
    /**
     * Holds the reset request in flight. changePassword uses it to ignore new taps while a request
     * is running, and onDestroyView disposes it.
     */
    private Disposable disposable;
    private TextView realNameView;
    private TextView userNameView;
    private ImageView avatarView;

    /**
     * 更新提交按钮的状态
     */
    private void updateFinishEnabled() {
        // The button is enabled only when both fields are non-empty; length and equality are
        // checked later, on tap.
        String passwordOne = passwordOneView.getText();
        String passwordTwo = passwordTwoView.getText();
        finishButton.setEnabled(isNotEmpty(passwordOne) && isNotEmpty(passwordTwo));
    }

    /**
     * 验证输入
     *
     * @return true 不合法 false合法
     */
    private boolean validateInputs(String passwordOne, String passwordTwo) {
        // The keyboard is hidden before any toast is shown, whether or not the input passes.
        hideKeyboard();
        boolean isError = false;
        // Only the first password's length is checked, and the second only has to match it.
        // Because of the else-if, only one error is shown. For example, "abc12" (5 chars) fails
        // here, while "abc123" and "abc124" pass the length check but fail the match.
        if (!isValidLength(passwordOne)) {
            isError = true;
            ToastUtils.showRes(LoginStrings.edit_password_error_invalid);
        } else if (!isSamePassword(passwordOne, passwordTwo)) {
            isError = true;
            ToastUtils.showRes(LoginStrings.edit_password_error_no_same_password);
        }
        return isError;
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // getActivity() is dereferenced, so this requires the fragment to be attached.
        InputMethodManager inputMethodManager = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * 提交数据期间禁用所有的输入
     */
    private void disableInputs() {
        finishButton.setEnabled(false);
        passwordOneView.setEnabled(false);
        passwordTwoView.setEnabled(false);
    }

    private boolean isValidLength(String inputText) {
        // Both bounds are inclusive: 6 and 16 characters pass, 5 and 17 fail. The 16 matches the
        // value passed to the input filters in initViews.
        return inputText.length() >= 6 && inputText.length() <= 16;
    }

    private boolean isSamePassword(String passwordOne, String passwordTwo) {
        // TextUtils.equals is null-safe and treats two nulls as equal.
        return TextUtils.equals(passwordOne, passwordTwo);
    }

    private boolean isNotEmpty(String inputText) {
        return !TextUtils.isEmpty(inputText);
    }

    /**
     * The caller passes the phone number as userName, so the activity result carries the phone
     * number and the password that was sent.
     */
    private void onChangePasswordSuccess(String userName, String password, Object object) {
        LogUtils.saveLog(StuUserHelper.getUserLabel() + " 密码修改成功");
        ToastUtils.show("密码修改成功");
        ((FindPasswordActivity) mActivity).setResultAndFinish(userName, password);
    }

    /**
     * Static so it can be used as a method reference in subscribe. It toasts and logs the
     * throwable's message.
     */
    private static void onChangePasswordError(Throwable throwable) {
        ToastUtils.show(throwable.getMessage());
        LogUtils.saveLog(StuUserHelper.getUserLabel() + " 密码修改失败" + throwable.getMessage());
    }

    /**
     * The argument keys written here must match the ones read in initViews and onClick.
     */
    public static EditPasswordFragment newInstance(String safeId, String phoneName, String userName, String realName, String userHead) {
        Bundle args = new Bundle();
        args.putString("SAFE_ID", safeId);
        args.putString("PHONE_NAME", phoneName);
        args.putString("USER_NAME", userName);
        args.putString("REAL_NAME", realName);
        args.putString("USER_HEAD", userHead);
        EditPasswordFragment fragment = new EditPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void enableInputs() {
        finishButton.setEnabled(true);
        passwordOneView.setEnabled(true);
        passwordTwoView.setEnabled(true);
    }

    /**
     * 修改密码
     *
     * @param safeId      安全令牌
     * @param phoneName   手机号码
     * @param password    第一次输入的密码
     * @param rePassword  第二次输入的密码
     */
    private void changePassword(String safeId, String phoneName, String password, String rePassword) {
        // Returns early while an earlier request is still active, so repeated taps send only one
        // request.
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }
        // doFinally re-enables the inputs after success, error or disposal, undoing the
        // disableInputs call made in onClick. RxLife binds the subscription to this fragment's
        // lifecycle.
        disposable = MkHttp.postForm(LoginWebPath.resetPasswordUrl())
                .add("guid", safeId)
                .add("userType", "2")
                .add("mobile", phoneName)
                .add("password", password)
                .add("repassword",rePassword)
                .asResponse(Object.class)
                .doFinally(this::enableInputs)
                .compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.checkResult())
                .as(RxLife.a(this))
                .subscribe(objectResponse -> onChangePasswordSuccess(phoneName, password, objectResponse), EditPasswordFragment::onChangePasswordError);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_edit_password;
    }

    @Override
    protected void initViews() {
        passwordOneView = (InputView) findView(LoginIds.ll_Password_One);
        passwordTwoView = (InputView) findView(LoginIds.ll_Password_Two);
        finishButton = (TextView) findView(LoginIds.tv_Finish);
        realNameView = (TextView) this.findView(LoginIds.tv_real_name);
        userNameView = (TextView) this.findView(LoginIds.tv_user_name);
        avatarView = (ImageView) findView(LoginIds.iv_header);

        passwordOneView.setTextChangeListener(this);
        passwordTwoView.setTextChangeListener(this);
        // Both fields get the same three filters; the 16 passed here lines up with the upper bound
        // in isValidLength.
        passwordOneView.getEditText().setFilters(new InputFilter[]{
                new KeyboardHelper.EmojiInputFilter(),
                new KeyboardHelper.MaxLengthHideKeyboardFilter(16, getActivity()),
                new KeyboardHelper.WhitespaceInputFilter(),
        });
        passwordTwoView.getEditText().setFilters(new InputFilter[]{
                new KeyboardHelper.EmojiInputFilter(),
                new KeyboardHelper.MaxLengthHideKeyboardFilter(16, getActivity()),
                new KeyboardHelper.WhitespaceInputFilter(),
        });

        finishButton.setOnClickListener(this);
        findView(LoginIds.iv_back).setOnClickListener(this);

        // Sets the initial button state before any text-change callback arrives, so the button
        // starts disabled while the fields are empty.
        updateFinishEnabled();

        final String userName;
        final String realName;
        final String userHead;
        // With no arguments, every display field falls back to empty. userHead has no default and
        // is null when its key is absent.
        if (getArguments() != null) {
            userName = getArguments().getString("USER_NAME", "");
            realName = getArguments().getString("REAL_NAME", "");
            userHead = getArguments().getString("USER_HEAD");
        } else {
            userHead = "";
            realName = "";
            userName = "";
        }
        final String userNameTemp;
        // An empty or missing name is displayed as "未知".
        if (TextUtils.isEmpty(userName)) {
            userNameTemp = "未知";
        } else {
            userNameTemp = userName;
        }

        final String realNameTemp;
        if (TextUtils.isEmpty(realName)) {
            realNameTemp = "未知";
        } else {
            realNameTemp = realName;
        }

        // The avatar path is expanded to a full URL. The home_avatar drawable shows while loading
        // and on any load error.
        Glide.with(getContext())
                .load(UrlHelper.toFullUrl(userHead))
                .apply(new RequestOptions()
                        .transform(new RoundedCornersTransform(DimenExt.dimenToPx(DimenRes.dp_5)))
                        .error(LoginDrawables.home_avatar)
                        .placeholder(LoginDrawables.home_avatar))
                .into(avatarView);

        // Shows the real name in 16sp dark text, followed by a smaller grey " （当前学生）" suffix.
        SpanUtils.with(realNameView)
                .append(realNameTemp)
                .setFontSize(DimenExt.dimenToPx(DimenRes.sp_16))
                .setForegroundColor(ContextCompat.getColor(getContext(), Colors.text_black_3))
                .append(" （当前学生）")
                .setFontSize(DimenExt.dimenToPx(DimenRes.sp_12))
                .setForegroundColor(ContextCompat.getColor(getContext(), Colors.text_black_9))
                .create();
        userNameView.setText(String.format("用户名：%s", userNameTemp));
        // ImmersionBar adjusts rl_title to fit under the status bar.
        ImmersionBar.with(this)
                .titleBar(LoginIds.rl_title)
                .init();
    }

    @Override
    public void onClick(View v) {
        // Both passwords are read and trimmed on every click, including back. The trimmed values
        // are the ones validated and sent.
        final String passwordOne = passwordOneView.getText().trim();
        final String passwordTwo = passwordTwoView.getText().trim();
        int id = v.getId();
        if (id == LoginIds.tv_Finish) {
            // Checks run in order: network, then safe id, then the inputs. Each failure shows a
            // toast and leaves the inputs enabled.
            if (!NetworkUtils.isConnected(getContext())) {
                ToastUtils.show(getString(LoginStrings.check_network));
                return;
            }
            final Bundle bundle = getArguments();
            // With no arguments, a tap on finish does nothing.
            if (bundle != null) {
                final String safeId = getArguments().getString("SAFE_ID");
                final String phoneName = getArguments().getString("PHONE_NAME");
                // Without a safe id no request is sent, and the check-code error toast is shown
                // instead.
                if (!isNotEmpty(safeId)) {
                    ToastUtils.show(getString(LoginStrings.find_password_error_get_check_code));
                    return;
                }
                boolean isError = validateInputs(passwordOne, passwordTwo);
                if (!isError) {
                    // The inputs are disabled before the request starts and re-enabled by
                    // doFinally in changePassword.
                    disableInputs();
                    changePassword(safeId, phoneName, passwordOne, passwordTwo);
                }
            }
        } else if (id == LoginIds.iv_back) {
            pop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes any pending request when the view is destroyed, so it cannot call back into a
        // view that is gone.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onInputChanged(String inputText) {
        updateFinishEnabled();
    }
}
