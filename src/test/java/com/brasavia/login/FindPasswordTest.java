/*
 * Walks the password reset from the login form: captcha pass, SMS code read from the test server's
 * log, new password, and the result handed back to the form. It then proves the new password logs
 * in. A second test dismisses the captcha dialog and checks the phone field is enabled. resetBack
 * drives the reset endpoints directly to put the seed password back, since other tests share the
 * server's accounts.
 */
package com.brasavia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import api.UrlHelper;

import com.brasavia.browser.WebTestSupport;
import com.brasavia.common.user.stuuser.UserInfoModel;
import com.brasavia.lib_auth.auth.AuthHelper;
import com.brasavia.login.find_password.FindPasswordActivity;
import com.brasavia.login.view.InputView;
import com.brasavia.student.TestLogin;
import com.drabelia.mkbase.http.MkHttp;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import path.LoginWebPath;

/**
 * Find and reset the password from the login screen: captcha, SMS code, new password; the login
 * form gets the account and the new password, which then logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {

    @Test
    public void smsCodeThenNewPasswordLogsIn() throws Exception {
        TestLogin.agreementAccepted();
        Activity form = Robolectric.buildActivity(CommLoginActivity.class).setup().get();
        form.findViewById(LoginIds.tv_forget_password).performClick();
        // The form starts the reset screen for a result; the same intent is kept to deliver that
        // result back below.
        Intent asked = shadowOf(form).getNextStartedActivityForResult().intent;
        ActivityController<FindPasswordActivity> controller = Robolectric.buildActivity(FindPasswordActivity.class, asked).setup();
        FindPasswordActivity screen = controller.get();
        // The captcha web view is created asynchronously; getWebView throws until it exists, which
        // counts here as not yet loaded.
        TestLogin.waitFor(() -> {
            try {
                return shadowOf(AuthHelper.INSTANCE.getWebView()).getLastLoadedUrl() != null;
            } catch (RuntimeException notYet) {
                return false;
            }
        });
        WebView captcha = AuthHelper.INSTANCE.getWebView();

        ((InputView) screen.findViewById(LoginIds.ll_PhoneNum)).setText("13800000002");
        screen.findViewById(LoginIds.tv_Get_CheckCode).performClick();
        // the captcha page reports a pass
        WebTestSupport.send(captcha, "onCodeGet", "{\"ret\":0,\"ticket\":\"t-1\",\"randstr\":\"r1\"}", "code");
        // This toast signals that the server accepted the captcha ticket and sent the SMS.
        TestLogin.waitFor(() -> "验证码已发送".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // the SMS that reached the phone: the stand-in's last line to this number, ending in the code
        List<String> sms = Files.readAllLines(Paths.get(System.getProperty("stubserver.dir"), "sms.txt"));
        // Keeps only the lines for this number; the last one is the most recent SMS, and its final
        // six characters are the code.
        sms.removeIf(line -> !line.startsWith("13800000002 "));
        // Throws if no line for the number exists, since get(-1) is out of range.
        String text = sms.get(sms.size() - 1);
        ((EditText) screen.findViewById(LoginIds.edt_CheckCode)).setText(text.substring(text.length() - 6));
        screen.findViewById(LoginIds.tv_Next).performClick();
        // The password fields exist only after the code step succeeds, so their appearance is the
        // signal to continue.
        TestLogin.waitFor(() -> screen.findViewById(LoginIds.ll_Password_One) != null);

        ((InputView) screen.findViewById(LoginIds.ll_Password_One)).setText("NewPass22");
        ((InputView) screen.findViewById(LoginIds.ll_Password_Two)).setText("NewPass22");
        screen.findViewById(LoginIds.tv_Finish).performClick();
        // The screen finishes itself after a successful reset.
        TestLogin.waitFor(screen::isFinishing);

        // The result carries the phone number as the account under PHONE_NAME and the new password
        // under PASSWORD.
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("13800000002", result.getStringExtra("PHONE_NAME"));
        assertEquals("NewPass22", result.getStringExtra("PASSWORD"));
        // the login form gets both
        shadowOf(form).receiveResult(asked, shadowOf(screen).getResultCode(), result);
        // The form fills both inputs from the result it received.
        assertEquals("13800000002", ((InputView) form.findViewById(LoginIds.ll_NameInput)).getEditText().getText().toString());
        assertEquals("NewPass22", ((InputView) form.findViewById(LoginIds.ll_PsdInput)).getEditText().getText().toString());
        // Logs in with the account stu02 rather than the phone number; code 1 is the success value
        // checked.
        UserInfoModel login = TestLogin.await(MkHttp.postForm(UrlHelper.getBaseLoginUrl())
                .add("account", "stu02").add("passWord", "NewPass22").requestAs(UserInfoModel.class));
        assertEquals(1, login.getCode());
        // Restores the seed password so other tests that log in as stu02 with 111111 still work.
        resetBack("13800000002", "111111");
    }

    @Test
    public void closingTheCaptchaLeavesThePhoneFieldEditable() throws Exception {
        TestLogin.agreementAccepted();
        // Built without an intent from the form, since only the dialog's dismissal matters here.
        FindPasswordActivity screen = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        InputView phone = screen.findViewById(LoginIds.ll_PhoneNum);
        phone.setText("13800000002");
        screen.findViewById(LoginIds.tv_Get_CheckCode).performClick();
        // Idling the main looper lets the AuthDialogFragment show before it is looked up by tag,
        // and idling again lets the dismissal's callbacks run.
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("AuthDialogFragment")).dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // The phone field must be enabled after the captcha is closed without a pass.
        assertTrue(phone.isEnabled());
    }

    /** The seed's password again, for the other tests on the same server. */
    private static void resetBack(String mobile, String password) {
        // A guid from the safety-id endpoint ties together the SMS lookup, the code validation and
        // the reset calls below.
        String guid = TestLogin.await(MkHttp.get(LoginWebPath.getsafetyid()).requestDataAs(String.class));
        // The server returns the SMS code for a mobile and guid, so no log file is read here.
        Map<?, ?> sms = TestLogin.await(MkHttp.get(LoginWebPath.findsmscodebymobile())
                .add("mobile", mobile).add("guid", guid).requestDataAs(Map.class));
        TestLogin.await(MkHttp.postForm(LoginWebPath.validateCheckCode()).add("guid", guid).add("mobile", mobile)
                .add("mobilecode", (String) sms.get("smsCode")).requestDataAs(Map.class));
        TestLogin.await(MkHttp.postForm(LoginWebPath.resetPasswordUrl()).add("guid", guid).add("mobile", mobile)
                .add("password", password).add("repassword", password).requestDataAs(Object.class));
    }
}
