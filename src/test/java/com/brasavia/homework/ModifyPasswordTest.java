/*
 * Drives the password-change screen the way the me tab's entry opens it, first with a too-short
 * new password and then with a valid one. It then checks the stored login user and the server's
 * login answers for both passwords. change() opens the entry through ThemeOpenApp, fills the three
 * fields and clicks submit, and login() posts stu02's credentials and waits for the parsed model.
 * The test changes stu02's password on the server, so restore() runs after it to put OLD back.
 */
package com.brasavia.homework;

import static com.brasavia.homework.HomeworkTestSupport.signIn;
import static com.brasavia.homework.HomeworkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import api.UrlHelper;

import com.brasavia.common.user.UserManager;
import com.brasavia.common.user.stuuser.UserInfoModel;
import com.brasavia.homework.stuhomeworklist.ModifyPasswordActivity;
import com.brasavia.student.themeapp.ThemeOpenApp;
import com.brasavia.student.themeapp.model.ThemeAppModel;
import com.drabelia.mkbase.http.MkHttp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import res.ViewIds;

/** Change password from the me tab's entry: the new one signs in, the old one is refused. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordTest {
    /**
     * OLD has to match stu02's seeded password, because the test signs in with it first.
     */
    private static final String OLD = "111111";
    private static final String NEW = "Next2025";

    private static UserInfoModel login(String password) {
        // The test and restore() read the returned code as 1 for an accepted password and 0 for a
        // refused one.
        return HomeworkTestSupport.await(MkHttp.postForm(UrlHelper.getBaseLoginUrl())
                .add("account", "stu02").add("passWord", password).requestAs(UserInfoModel.class));
    }

    private static ModifyPasswordActivity change(String from, String to, String confirm) {
        // the "修改密码" entry of the me tab, as ThemeOpenApp opens it
        FragmentActivity me = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ThemeAppModel entry = new ThemeAppModel();
        entry.setAppPackageName("datedu.student.inapp.me.editpassword");
        entry.setAppName("修改密码");
        entry.setAppType("app_inside");
        ThemeOpenApp.INSTANCE.openApp(me, entry);
        // The test checks only which activity the entry starts, then builds that activity from the
        // same intent so its extras reach the screen.
        Intent started = shadowOf(me).getNextStartedActivity();
        assertEquals(ModifyPasswordActivity.class.getName(), started.getComponent().getClassName());
        ModifyPasswordActivity activity = Robolectric.buildActivity(ModifyPasswordActivity.class, started).setup().get();
        ((EditText) activity.findViewById(ViewIds.et_oldpassword)).setText(from);
        ((EditText) activity.findViewById(ViewIds.et_newpassword)).setText(to);
        ((EditText) activity.findViewById(ViewIds.et_cnewpassword)).setText(confirm);
        // The activity is returned so the caller can read field errors or wait for a toast.
        activity.findViewById(ViewIds.btn_modify_password).performClick();
        return activity;
    }

    @Test
    public void newPasswordSignsInAndTheOldOneIsRefused() throws Exception {
        signIn("stu02", OLD);

        // "12345" has five characters, one short of the 6–16 the screen asks for, so the error
        // lands on the new-password field.
        ModifyPasswordActivity tooShort = change(OLD, "12345", "12345");
        assertEquals("请输入6-16位密码", String.valueOf(((EditText) tooShort.findViewById(ViewIds.et_newpassword)).getError()));
        // A null toast shows the click stopped before any answer arrived.
        assertTrue("refused before any request", ShadowToast.getLatestToast() == null);

        change(OLD, NEW, NEW);
        waitUntil(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(NEW, UserManager.getLoginUser().getPassword());
        assertEquals(0, login(OLD).getCode());
        assertEquals(1, login(NEW).getCode());
    }

    /** Puts the seeded password back for the other tests of this run. */
    @After
    public void restore() throws Exception {
        UserInfoModel user = login(NEW);
        // If the change never happened, NEW does not sign in and nothing is reverted.
        if (user.getCode() == 1) {
            // The user's own id goes in both userId and optUserId.
            HomeworkTestSupport.await(MkHttp.postForm(UrlHelper.getModifyPasswordUrl())
                    .add("userId", user.getData().getId()).add("optUserId", user.getData().getId())
                    .add("oldPassWord", NEW).add("newPassWord", OLD).asResponse(Object.class));
        }
    }
}
