/*
 * Tests changing the avatar as a second account. It opens UpdateHeadActivity, waits for the four
 * avatars from the server to be listed and bound, taps the third, and confirms. It then checks the
 * change in three ways: the locally stored avatar, a fresh fetch of the user from the server, and
 * the screen closing.
 */
package com.brasavia.student.homepage.me.head;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.brasavia.common.user.stuuser.StuUserHelper;
import com.brasavia.common.user.stuuser.UserInfoModel;
import com.brasavia.student.TestLogin;
import com.drabelia.mkbase.http.MkHttp;
import com.drabelia.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import path.LoginWebPath;

/** Changing the avatar: the server's avatars are listed, the one tapped is saved on the server. */
@RunWith(RobolectricTestRunner.class)
public class UpdateHeadActivityTest {

    @Test
    public void tappedAvatarIsSavedOnTheServer() throws Exception {
        TestLogin.as("stu02", "111111");
        Activity screen = Robolectric.buildActivity(UpdateHeadActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_select);
        // Both counts must reach 4, so that the row at position 2 is laid out and
        // findViewHolderForAdapterPosition returns a holder instead of null.
        TestLogin.waitFor(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() == 4);

        // Position 2 is the third avatar, which is why the expected path ends in a3.png.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        screen.findViewById(R.id.tv_sure).performClick();
        TestLogin.waitFor(() -> StuUserHelper.getAvatar().endsWith("seed/avatar/a3.png"));

        // A separate request for the user's info reads the avatar back from the server, so the
        // assertion does not rest only on the locally cached value.
        UserInfoModel onServer = TestLogin.await(MkHttp.get(LoginWebPath.checkUserEnabled())
                .add("userId", "s2").requestAs(UserInfoModel.class));
        assertEquals("seed/avatar/a3.png", onServer.getData().getAvatar());
        assertTrue(screen.isFinishing());
    }
}
