/*
 * Screen where a student changes the password. The three fields are checked in order, then a
 * request is sent with the user id and the old and new passwords. On success the new password is
 * written into the stored user info and the saved login user, a second request is sent whose
 * result is ignored, and the screen closes. A global layout listener, added in onCreate and
 * removed in onDestroy, tracks whether the soft keyboard is up so that onDestroy can hide it.
 */
package com.brasavia.homework.stuhomeworklist;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.flags.ApiUrls;

import com.brasavia.common.user.UserManager;
import com.brasavia.common.user.stuuser.UserInfoModel;
import com.brasavia.common.user.stuuser.StuUserHelper;
import com.brasavia.common.user.tchuser.LoginUserBean;
import com.drabelia.mkbase.base.BaseActivity;
import com.drabelia.mkbase.http.MkHttp;
import com.drabelia.mkbase.utils.LogUtils;
import com.drabelia.mkbase.utils.RxSchedulers;
import com.drabelia.mkbase.utils.DeviceUtils;
import com.drabelia.mkbase.utils.ToastUtils;
import com.drabelia.mkbase.utils.KeyboardHelper;

import res.LayoutIds;
import res.ViewIds;

/**
 * 修改密码
 */
public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;

    /**
     * Visible window height from the first layout pass; 0 means it has not been recorded yet.
     */
    private int lastVisibleHeight = 0;
    private Boolean isKeyboardShow = false;
    /**
     * Held in a field so the same listener instance can be removed in onDestroy.
     */
    private ViewTreeObserver.OnGlobalLayoutListener listener = () -> onLayoutChanged();

    public static void start(Context context) {
        Intent starter = new Intent(context, ModifyPasswordActivity.class);
        context.startActivity(starter);
    }


    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_modify_password;
    }


    @Override
    protected void initViews() {
        // Tablets are locked to landscape and other devices to portrait.
        if (DeviceUtils.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        oldPasswordEdit = findViewById(ViewIds.et_oldpassword);
        newPasswordEdit = findViewById(ViewIds.et_newpassword);
        confirmPasswordEdit = findViewById(ViewIds.et_cnewpassword);

        // All three fields get the same filters, with 16 passed to the length filter to match the
        // upper bound in isValidPassword.
        oldPasswordEdit.setFilters(new InputFilter[]{new KeyboardHelper.EmojiInputFilter(), new KeyboardHelper.MaxLengthHideKeyboardFilter(16, this), new KeyboardHelper.WhitespaceInputFilter()});
        newPasswordEdit.setFilters(new InputFilter[]{new KeyboardHelper.EmojiInputFilter(), new KeyboardHelper.MaxLengthHideKeyboardFilter(16, this), new KeyboardHelper.WhitespaceInputFilter()});
        confirmPasswordEdit.setFilters(new InputFilter[]{new KeyboardHelper.EmojiInputFilter(), new KeyboardHelper.MaxLengthHideKeyboardFilter(16, this), new KeyboardHelper.WhitespaceInputFilter()});
        ImageView backImage = findViewById(ViewIds.iv_back);
        View submitButton = findViewById(ViewIds.btn_modify_password);
        backImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * 修改密码
     */
    private void attemptModifyPassword() {
        // Errors left from a previous attempt are cleared before the checks run.
        oldPasswordEdit.setError(null);
        newPasswordEdit.setError(null);
        confirmPasswordEdit.setError(null);
        String oldPassword = oldPasswordEdit.getText().toString();
        String newPassword = newPasswordEdit.getText().toString();
        String confirmPassword = confirmPasswordEdit.getText().toString();
        // The checks run in this order and stop at the first failure, focusing that field: empty
        // fields first, then the new password's length, then the match. Only the new password is
        // length-checked; the confirm copy must equal it.
        if (TextUtils.isEmpty(oldPassword)) {
            oldPasswordEdit.requestFocus();
            oldPasswordEdit.setError("请输入旧密码");
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            newPasswordEdit.requestFocus();
            newPasswordEdit.setError("请输入新密码");
            return;
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            confirmPasswordEdit.requestFocus();
            confirmPasswordEdit.setError("请再次输入新密码");
            return;
        }
        if (!isValidPassword(newPassword)) {
            newPasswordEdit.requestFocus();
            newPasswordEdit.setError("请输入6-16位密码");
            return;
        }
        if (!TextUtils.equals(newPassword, confirmPassword)) {
            confirmPasswordEdit.requestFocus();
            confirmPasswordEdit.setError("两次新密码不一致");
            return;
        }

        // Copy captured by the success callback, which writes it to local storage.
        String password = newPassword;
        // The same user id is sent as both userId and optUserId; success goes to onPasswordChanged
        // and errors go to showError, on the schedulers set by applySchedulers.
        MkHttp.create(ApiUrls.getModifyPasswordUrl())
                .add("userId", StuUserHelper.getUserId())
                .add("oldPassWord", oldPasswordEdit.getText().toString())
                .add("newPassWord", newPassword)
                .add("optUserId", StuUserHelper.getUserId())
                .asResponse(Object.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(o -> onPasswordChanged(password, o), ModifyPasswordActivity::showError)
                .isDisposed();
    }

    private static void showError(Throwable throwable) {
        // Nothing is shown when the error or its message is null.
        if (throwable == null || throwable.getMessage() == null) {
            return;
        }
        ToastUtils.show(throwable.getMessage());
    }

    private void onPasswordChanged(String password, Object result) {
        ToastUtils.show("密码修改成功");
        //修改本地密码
        //登录用户
        UserInfoModel userInfo = StuUserHelper.getUserInfo(this);
        // Local user info is updated only if it and its login bean exist; the saved login user is
        // updated separately, only if it is present.
        if (userInfo != null && userInfo.getLoginUserInfoBean() != null) {
            UserInfoModel.LoginUserInfoBean user = userInfo.getLoginUserInfoBean();
            user.initNewPassword(password);
            userInfo.setLoginUserInfoBean(user);
            LoginUserBean userBean = UserManager.getLoginUser();
            if (userBean != null) {
                userBean.setPassword(password);
                UserManager.saveLoginUser(userBean);
            }
            StuUserHelper.saveUserInfo(this, userInfo);
        }
        // The follow-up request and finish run even when no local user info was found.
        refreshUserInfo();
        finish();

    }

    private static void logError(Throwable e) {
        if (e == null || e.getMessage() == null) {
            return;
        }
        LogUtils.error(e.getMessage());
    }

    private static void ignoreResult(Object result) {

    }

    public void refreshUserInfo() {
        // Calls the modify-password URL again with only userId; a successful result is discarded
        // and errors are only logged.
        MkHttp.create(ApiUrls.getModifyPasswordUrl())
                .add("userId", StuUserHelper.getUserId())
                .asResponse(Object.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(ModifyPasswordActivity::ignoreResult, ModifyPasswordActivity::logError)
                .isDisposed();
    }


    /**
     * 密码长度为6-16位
     */
    private boolean isValidPassword(String password) {
        // Example: "abc12" (5 characters) fails and "abc123" passes.
        return password.length() >= 6 && password.length() <= 16;
    }


    /**
     * 强制收起软键盘
     */
    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Uses the decor view's window token, so it works whichever field has focus.
            inputMethodManager.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View view) {
        // Back hides the keyboard before it closes the screen.
        if (view.getId() == ViewIds.iv_back) {
            hideKeyboard();
            finish();
        } else if (view.getId() == ViewIds.btn_modify_password) {
            attemptModifyPassword();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        // The keyboard is hidden only if onLayoutChanged last recorded it as shown.
        if (isKeyboardShow) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    private void onLayoutChanged() {
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.height();
        // The first layout pass sets the baseline height, with the keyboard taken as hidden.
        if (lastVisibleHeight == 0) {
            lastVisibleHeight = visibleHeight;
            isKeyboardShow = false;
            return;
        }
        // Each height is compared with the fixed baseline: an equal height means hidden, a smaller
        // one means the keyboard took space, and a taller one leaves the flag as it was. E.g. with
        // baseline 1800, a height of 1000 marks the keyboard shown, and back at 1800 it is marked
        // hidden.
        if (lastVisibleHeight == visibleHeight) {
            isKeyboardShow = false;
        } else if (visibleHeight < lastVisibleHeight) {
            isKeyboardShow = true;
        }
    }
}
